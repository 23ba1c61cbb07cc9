package app.license;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Stand-in for the licensing service that LicenseClient binds, which is not rebuilt: a Messenger
 * service that answers every request with result_ok and licensed=false, so it always refuses.
 * Runs bind it in place of the real one through Robolectric's bindService hook.
 */
public class LicenseServiceStub extends Service {
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message request) {
            Message reply = Message.obtain();
            reply.getData().putString("extra_response_code", "result_ok");
            reply.getData().putParcelable("extra_value", Uri.parse("response://drminfo?licensed=false"));
            try {
                request.replyTo.send(reply);
            } catch (RemoteException e) {
                Log.w("LicenseServiceStub", e);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
