package w;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Stand-in for the minified name of androidx NotificationCompat.Builder: AlarmReceiver sets its
 * fields, and a() hands them on to the real builder.
 */
public final class l_2 {
    public final Context context;
    public final String channel;
    /** Title. */
    public CharSequence e;
    /** Text. */
    public CharSequence f;
    /** Content intent. */
    public PendingIntent g;
    /** Priority. */
    public int h;
    /** Category. */
    public String j;
    /** Holds the small icon and the flags. */
    public final Notification n = new Notification();

    public l_2(Context context, String channel) {
        this.context = context;
        this.channel = channel;
    }

    /**
     * Only n's icon and auto-cancel flag carry over; the real builder keeps its held
     * notification's other flags too.
     */
    public Notification a() {
        return new NotificationCompat.Builder(context, channel)
                .setSmallIcon(n.icon).setContentTitle(e).setContentText(f).setContentIntent(g)
                .setPriority(h).setCategory(j)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0).build();
    }
}
