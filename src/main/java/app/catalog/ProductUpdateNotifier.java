/*
 * Posts a single notification titled with the updates string, using the application context.
 */
package app.catalog;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.paragon.dictionary.LaunchApplication;

import de.pons.schule.woerterbuch.R;

/**
 * Tells the user, in a notification, that the catalog has updates.
 */
public class ProductUpdateNotifier {

    public void notifyUpdates() {
        Context context = LaunchApplication.instance;
        String title = context.getString(R.string.updates_available);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Creating the channel on every call does no harm, because an existing channel with this
        // id is kept. This call needs API 26 or later.
        manager.createNotificationChannel(new NotificationChannel("updates", title, NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id 1 makes a new notice replace the previous one instead of stacking up.
        manager.notify(1, new Notification.Builder(context, "updates")
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .build());
    }
}
