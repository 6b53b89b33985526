package a3;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Stand-in for the minified name of Material's MaterialAlertDialogBuilder: a real builder that takes
 * its title, message, neutral button and view from the parameters in a, and its negative (c) and
 * positive (d) buttons, and shows the dialog in b().
 */
public final class b_2 extends MaterialAlertDialogBuilder {
    public final AlertController.AlertParams a = new AlertController.AlertParams();

    public b_2(Context context) {
        super(context);
    }

    public b_2 c(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    public b_2 d(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public void b() {
        setTitle(a.d).setMessage(a.f).setView(a.p);
        if (a.k != null) setNeutralButton(a.k, a.l);
        show();
    }
}
