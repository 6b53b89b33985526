/*
 * Application class that registers the Warning and Danger notification channels at startup with
 * localized names and descriptions. AlarmReceiver posts to the same channel IDs.
 */
package hu.norrelia.freezer;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;

public class Notification extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Warning gets default importance and Danger high importance, matching the priorities
        // AlarmReceiver gives the week and tomorrow alerts.
        NotificationChannel channel1 = new NotificationChannel("Warning",
                getResources().getString(R.string.notification_warning_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        channel1.setDescription(getResources().getString(R.string.notification_warning_description));
        NotificationChannel channel2 = new NotificationChannel("Danger",
                getResources().getString(R.string.notification_danger_channel_name),
                NotificationManager.IMPORTANCE_HIGH);
        channel2.setDescription(getResources().getString(R.string.notification_danger_description));
        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(channel1);
        manager.createNotificationChannel(channel2);
    }
}
