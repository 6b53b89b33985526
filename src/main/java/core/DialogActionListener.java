/*
 * Handles the buttons of the confirmation dialogs; the code given at construction decides between
 * clearing every item and closing the dialog.
 */
package core;

import android.content.DialogInterface;

import hu.norrelia.freezer.MainActivity;

/**
 * Code 0, the yes of "delete the freezer's contents", deletes every item; 1 and 2 close their
 * dialog.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int code;

    public DialogActionListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index which is never read; only the code chooses between clearing and
        // dismissing.
        if (code == 0) MainActivity.clearAllItems();
        else dialog.dismiss();
    }
}
