/*
 * Checks the expiry notifications: the channels created when the app starts, the daily alarm the
 * main activity schedules, and what the alarm's broadcast posts. Tests start the main activity to
 * schedule the alarm, then fire its pending intent and idle the main looper. This lets the
 * receiver run before the notification manager and the freezer table are read. Each row's
 * notification column records the warning already given, which keeps a second alarm from repeating
 * it.
 */
package hu.norrelia.freezer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

public class NotificationTest extends AppHelper {

    @Test
    public void appStartRegistersTheChannels() {
        // No activity is started here, so the channels exist from the application's own start.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        NotificationChannel warning = manager.getNotificationChannel("Warning");
        NotificationChannel danger = manager.getNotificationChannel("Danger");
        assertEquals(app.getString(R.string.notification_warning_channel_name), warning.getName().toString());
        assertEquals(app.getString(R.string.notification_warning_description), warning.getDescription());
        assertEquals(app.getString(R.string.notification_danger_channel_name), danger.getName().toString());
        assertEquals(app.getString(R.string.notification_danger_description), danger.getDescription());
    }

    @Test
    public void startSchedulesTheDailyAlarmUnlessNotificationsAreOff() {
        startMain(0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm repeats once a day and first fires at 16:30 local time. The check compares
        // minutes since midnight: 16 * 60 + 30 = 990.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(16 * 60 + 30, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        // The pending intent uses request code 1 and targets AlarmReceiver, carrying its texts as
        // extras resolved when it was scheduled.
        assertEquals(1, shadowOf(alarm.operation).getRequestCode());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(R.string.danger_noti_msg2_2), intent.getStringExtra("message_danger_2_2"));

        // commit writes synchronously, so the next start already sees notifications turned off and
        // leaves no alarm scheduled.
        preferences().edit().putBoolean("notification", false).commit();
        startMain(0);
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void theAlarmWarnsOfTomorrowAndTheWeekOnce() throws Exception {
        insertItem("Peas", "1", "0", day(1), 0, 0);
        insertItem("Fish", "1", "0", day(1), 0, 0);
        // Two items expire tomorrow, one in five days and one in thirty. They fall into the
        // tomorrow group, the week group and neither group.
        insertItem("Soup", "1", "0", day(5), 0, 0);
        insertItem("Cake", "1", "0", day(30), 0, 0);
        startMain(4);
        PendingIntent alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation;
        alarm.send();
        shadowOf(getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        android.app.Notification danger = shadowOf(manager).getNotification(1);
        assertEquals("Danger", danger.getChannelId());
        assertEquals(app.getString(R.string.danger_noti_title), danger.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
        // Notification 1 on the Danger channel counts the two items due tomorrow.
        assertEquals("You have 2 item(s) expiring tomorrow.", danger.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        android.app.Notification warning = shadowOf(manager).getNotification(2);
        assertEquals("Warning", warning.getChannelId());
        // The week warning counts three, so it includes the two items due tomorrow as well as
        // Soup.
        assertEquals("You have 3 item(s) expiring within a week.", warning.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        // The flag column ends at 2 for items warned as due tomorrow, 1 for the week warning, and
        // 0 for Cake, which got no warning.
        assertEquals("Peas,2;Fish,2;Soup,1;Cake,0", query("SELECT nev, notification FROM freezer"));

        manager.cancelAll();
        // With every due item already flagged, a second alarm posts nothing once the earlier
        // notifications are cleared.
        alarm.send();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // the notification opens the list on all freezers
        Intent open = shadowOf(danger.contentIntent).getSavedIntent();
        // The danger notification opens the main activity with NOTI set to 1.
        assertEquals(1, open.getIntExtra("NOTI", 0));
        useFreezers("Top", "Bottom");
        // Two freezers and a remembered freezer 2 are set up, so the NOTI start can be seen
        // overriding them with position 0, All freezers.
        preferences().edit().putInt("lastUsedFreezer", 2).commit();
        started.add(Robolectric.buildActivity(MainActivity.class, open).setup());
        assertEquals(0, ((Spinner) started.get(1).get().findViewById(R.id.table_freezer_spinner)).getSelectedItemPosition());
    }

    @Test
    public void anItemDueTomorrowAndWarnedForTheWeekLeavesTheWeekWarningToTheOthers() throws Exception {
        insertItem("Peas", "1", "0", day(1), 0, 0);
        insertItem("Soup", "1", "0", day(5), 0, 0);
        // Peas is given the week flag through the content provider before the alarm, as if it had
        // already been warned.
        ContentValues warned = new ContentValues();
        warned.put("notification", 1);
        app.getContentResolver().update(Uri.parse("content://hu.norrelia.freezer/freezer"), warned, "nev = ?", new String[]{"Peas"});
        startMain(2);
        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(getMainLooper()).idle();

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Peas, due tomorrow and already flagged 1, still gets the tomorrow warning, while the
        // week warning counts only Soup. That gives counts of 1 and 1, and flags of 2 and 1.
        assertEquals("You have 1 item(s) expiring tomorrow.", shadowOf(manager).getNotification(1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals("You have 1 item(s) expiring within a week.", shadowOf(manager).getNotification(2).extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
        assertEquals("Peas,2;Soup,1", query("SELECT nev, notification FROM freezer"));
    }
}
