/*
 * Scans the freezer table for active items near expiry and posts up to two notifications: a
 * high-priority one for items expiring tomorrow and a default-priority one for items expiring
 * within a week. The notification column works as a progress marker: 0 means nothing sent, 1 means
 * the week warning was sent, 2 means the tomorrow warning was sent. Each query filters on this
 * column, so a row is reported at most once per level. Both notifications open MainActivity with
 * extra NOTI set to 1. The cursors and the database are closed in the finally block.
 */
package hu.norrelia.freezer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import storage.FreezerDbHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import w.l_2;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // tomorrow is today plus one day and closeDate is today plus seven. Both are yyyy-MM-dd
        // strings, which sort in date order, so expiry <= closeDate in SQL is a date comparison
        // that also includes dates already passed.
        calendar.add(Calendar.DAY_OF_YEAR,1);
        String tomorrow = df.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR,6);
        String closeDate = df.format(calendar.getTime());
        String info;
        int secondCount, dangerCount;

        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("NOTI",1);
        PendingIntent contentIntent;
        // From API 31 a PendingIntent needs an explicit mutability flag, so FLAG_MUTABLE is used
        // there and FLAG_UPDATE_CURRENT on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            contentIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_MUTABLE);
        else
            contentIntent = PendingIntent.getActivity(context,0,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        FreezerDbHelper dbHelper = new FreezerDbHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // Tomorrow's items qualify while notification is 0 or 1, so an item that already got the
        // week warning still gets the tomorrow warning. Week items qualify only at 0.
        Cursor sameDayCursor = database.rawQuery("SELECT * FROM freezer WHERE expiry = ? AND activ = ? AND notification < ? ", new String[]{tomorrow, "1", "2"});
        Cursor oneWeekLeftCursor = database.rawQuery("SELECT * FROM freezer WHERE expiry <= ? AND activ = ? AND notification <? ", new String[]{closeDate, "1", "1"});
        try {
            dangerCount = sameDayCursor.getCount();
            // The week notification is posted only when the week query finds more rows than those
            // of tomorrow that it holds too (the ones still at 0).
            secondCount = oneWeekLeftCursor.getCount() - (int) DatabaseUtils.queryNumEntries(database, "freezer", "expiry = ? AND activ = ? AND notification < ?", new String[]{tomorrow, "1", "1"});

            if (dangerCount > 0) {
                CharSequence title = intent.getStringExtra("title_danger");
                info = intent.getStringExtra("message_danger_1") + " " + dangerCount + " ";
                info += intent.getStringExtra("message_danger_2");
                CharSequence message = info;

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    String CHANNEL_ID = "Danger";
                    // Uses the same channel ID as the Danger channel registered in Notification.
                    NotificationChannel importance = new NotificationChannel(CHANNEL_ID, "Few days left", NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(importance);
                    l_2 builder = new l_2(context, CHANNEL_ID);
                    builder.n.icon = R.drawable.ic_freezing;
                    CharSequence contentTitle = null;
                    if (title != null) {
                        // The title and the message are each cut to at most 5120 characters before
                        // they are handed to the builder.
                        contentTitle = title.length() > 5120 ? title.subSequence(0, 5120) : title;
                    }
                    builder.e = contentTitle;
                    CharSequence contentText = null;
                    if (message != null) {
                        contentText = message.length() > 5120 ? message.subSequence(0, 5120) : message;
                    }
                    builder.f = contentText;
                    builder.h = NotificationCompat.PRIORITY_HIGH;
                    builder.j = "msg";
                    builder.g = contentIntent;
                    builder.n.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                    // IDs 1 and 2 keep the two alerts apart, so a later run replaces only its own
                    // kind of alert.
                    mNotificationManager.notify(1, builder.a());
                    ContentValues cv = new ContentValues();
                    cv.put("notification", 2);
                    // Raises every row expiring tomorrow to 2 after posting, so later runs skip
                    // those rows for both notifications.
                    database.update("freezer", cv, "expiry = ?", new String[]{tomorrow});
                } else {
                    // Without a NotificationManager the method returns here and skips the week
                    // check as well; the finally block still closes everything.
                    return;
                }
            }
            // Example: the week query finds 3 rows, 1 of which expires tomorrow with notification
            // 0, so secondCount is 2. The message then shows 3, the full week count.
            if (secondCount > 0) {
                CharSequence title = intent.getStringExtra("title_danger_2");
                info = intent.getStringExtra("message_danger_1") + " " + oneWeekLeftCursor.getCount() + " ";
                info += intent.getStringExtra("message_danger_2_2");
                CharSequence message = info;

                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    String CHANNEL_ID = "Warning";
                    NotificationChannel importance = new NotificationChannel(CHANNEL_ID, "One week left", NotificationManager.IMPORTANCE_HIGH);
                    mNotificationManager.createNotificationChannel(importance);
                    l_2 builder = new l_2(context, CHANNEL_ID);
                    builder.n.icon = R.drawable.ic_freezing;
                    CharSequence contentTitle = null;
                    if (title != null) {
                        contentTitle = title.length() > 5120 ? title.subSequence(0, 5120) : title;
                    }
                    builder.e = contentTitle;
                    CharSequence contentText = null;
                    if (message != null) {
                        contentText = message.length() > 5120 ? message.subSequence(0, 5120) : message;
                    }
                    builder.f = contentText;
                    builder.h = NotificationCompat.PRIORITY_DEFAULT;
                    builder.j = "msg";
                    builder.g = contentIntent;
                    builder.n.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                    mNotificationManager.notify(2, builder.a());
                    ContentValues cv = new ContentValues();
                    cv.put("notification", 1);
                    // Rows within the week that are still at 0 move to 1. Tomorrow's rows raised
                    // to 2 above no longer match and keep 2.
                    database.update("freezer", cv, "expiry <= ? AND notification < 1", new String[]{closeDate});
                }
            }
        }
        finally {
            sameDayCursor.close();
            oneWeekLeftCursor.close();
            database.close();
        }
    }
}
