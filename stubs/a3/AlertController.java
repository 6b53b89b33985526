package a3;

import android.content.DialogInterface;
import android.view.View;

/**
 * Stand-in for the minified name of appcompat's package-private AlertController: only the dialog
 * parameters that MainActivity sets on a3.b_2 before showing it.
 */
public final class AlertController {
    /**
     * Appcompat's AlertParams also has icon, list and other button fields.
     */
    public static final class AlertParams {
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** Neutral button text. */
        public CharSequence k;
        /** Neutral button listener. */
        public DialogInterface.OnClickListener l;
        /** Custom view. */
        public View p;
    }
}
