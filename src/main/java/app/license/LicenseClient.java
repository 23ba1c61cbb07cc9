/*
 * Asks a separate licensing service package, through a bound service and a Messenger exchange,
 * whether this app is licensed. bind marks the client busy and binds to the service's
 * ADrmInformerService action. onServiceConnected then creates a LicenseHandler, which schedules a
 * timeout, and sends a drminfo request whose reply arrives in handleMessage. A reply, a send
 * failure or the timeout all go through LicenseHandler.deliverResult, which calls the callback and
 * then unbinds and clears bound. A failed bind is posted straight to the callback. release drops a
 * pending request without delivering anything.
 */
package app.license;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.license.LicenseResponse.LicenseError;

public class LicenseClient implements ServiceConnection {

    public final Context context;
    public final String servicePackage;
    /**
     * Read when each LicenseHandler is built, so a change applies only to later connections.
     */
    public long timeoutMillis = 15000;
    public LicenseCallback listener;
    /**
     * Blocks a second request while one is pending. bind sets it; release and deliverResult clear
     * it.
     */
    public boolean bound;

    public LicenseHandler handler = null;

    public LicenseClient(Context mContext, String packageName) {
        this.context = mContext;
        this.servicePackage = packageName;
        this.bound = false;
    }

    /**
     * Cancels a pending request: the handler drops its listener so no callback runs, removes the
     * timeout and unbinds.
     */
    public synchronized void release() {
        if (handler != null) {
            handler.cancelTimeout();
            handler = null;
        }
        bound = false;
    }

    public synchronized boolean bind(LicenseCallback callback) {
        // If a request is already pending, bind returns false and does not store the new callback.
        if (bound) {
            return false;
        }
        bound = true;
        listener = callback;
        final Intent intent = new Intent(servicePackage + ".ADrmInformerService")
                .putExtra("package", context.getPackageName())
                .setPackage(servicePackage);
        // This local variable shadows the field, so the field stays true whatever bindService
        // returns.
        boolean bound = false;
        try {
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // The error is posted so the callback runs after bind returns. new Handler() uses the
        // calling thread's looper, so bind has to be called on a looper thread.
        if (!bound) {
            final LicenseError error = LicenseError.IPC_ERROR;
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    listener.deliverResult(LicenseResponse.fromError(error));
                }
            });
        }
        // Returns true whenever a request was started, even if binding failed; in that case the
        // failure arrives through the callback.
        return true;
    }

    public interface LicenseCallback {
        void deliverResult(LicenseResponse response);
    }

    /**
     * Lives for one request. Its constructor schedules the timeout, and it receives the service's
     * reply through the Messenger set as replyTo.
     */
    static class LicenseHandler extends Handler {
        public final LicenseClient client;
        public final TimeoutRunnable timeoutTask;
        public LicenseCallback listener = null;

        public LicenseHandler(LicenseCallback listener, LicenseClient client) {
            this.client = client;
            this.listener = listener;
            this.timeoutTask = new TimeoutRunnable(this);
            // Timing starts when the service connects, not when bind is called.
            postDelayed(timeoutTask, client.timeoutMillis);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bundle bundle = msg.getData();
            final String resultCode = bundle.getString("extra_response_code");
            final Uri data = bundle.getParcelable("extra_value");
            LicenseResponse response;
            // A missing code or result_error reads the numeric error query parameter. A missing or
            // non-numeric value such as error=abc falls back to STANDALONE_LIC_SERVICE_ERROR.
            if (resultCode == null || "result_error".equals(resultCode)) {
                final String code = data.getQueryParameter("error");
                LicenseError error;
                try {
                    error = LicenseError.fromCode(Integer.valueOf(code));
                } catch (Exception e) {
                    error = LicenseError.STANDALONE_LIC_SERVICE_ERROR;
                }
                response = new LicenseResponse(error, data, false);
            } else if ("result_ok".equals(resultCode)) {
                // Boolean.valueOf gives true only for "true" in any letter case, so an absent or
                // other value means not licensed.
                final String result = data.getQueryParameter("licensed");
                response = new LicenseResponse(null, data, Boolean.valueOf(result));
            } else {
                response = LicenseResponse.fromError(LicenseError.INVALID_RESPONSE_FORMAT);
            }
            deliverResult(response);
        }

        public final void deliverResult(LicenseResponse response) {
            try {
                // A null listener means the request was cancelled. The finally block still unbinds
                // and clears bound.
                if (listener != null) {
                    removeCallbacks(timeoutTask);
                    listener.deliverResult(response);
                }
            } finally {
                client.unbindService();
                client.bound = false;
            }
        }

        public void cancelTimeout() {
            listener = null;
            removeCallbacks(timeoutTask);
            client.unbindService();
        }

        public void deliverError(LicenseError error) {
            LicenseResponse resp = LicenseResponse.fromError(error);
            deliverResult(resp);
        }

        static class TimeoutRunnable implements Runnable {
            public final LicenseHandler handler;

            public TimeoutRunnable(LicenseHandler handler) {
                this.handler = handler;
            }

            @Override
            public void run() {
                // Holds the handler's lock while it delivers TIMEOUT. cancelTimeout then drops the
                // listener, so a late reply isn't delivered, and unbinds a second time.
                synchronized (handler) {
                    LicenseResponse resp = LicenseResponse
                            .fromError(LicenseError.TIMEOUT);
                    handler.deliverResult(resp);
                    handler.cancelTimeout();
                }
            }
        }
    }

    /**
     * Catches failures such as the IllegalArgumentException thrown when unbinding a connection
     * that is already unbound. This happens because several paths unbind the same request.
     */
    public final void unbindService() {
        try {
            context.unbindService(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public synchronized void onServiceConnected(ComponentName comp, IBinder binder) {
        // Takes the listener stored by bind, so bind must come before the connection.
        handler = new LicenseHandler(listener, this);
        final Message msg = Message.obtain();
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("request").authority("drminfo");
        msg.getData().putParcelable("extra_value", builder.build());
        msg.replyTo = new Messenger(handler);
        try {
            new Messenger(binder).send(msg);
        } catch (Exception e) {
            // deliverError unbinds again through deliverResult, and unbindService's catch absorbs
            // that second call.
            unbindService();
            handler.deliverError(LicenseError.IPC_ERROR);
        }
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName comp) {
        // Only unbinds and delivers nothing. A pending request's handler still has its timeout
        // scheduled, so it ends with TIMEOUT.
        unbindService();
    }
}
