/*
 * Dialog button handler that, depending on mode, either reopens the delete-list dialog or first
 * clears all items and then reopens it.
 */
package app.freezer.ui;

import android.content.DialogInterface;

import hu.norrelia.freezer.MainActivity;

public final class RefreshOnClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;

    public RefreshOnClickListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int mode = this.mode;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                mainActivity.showDeleteListDialog();
                return;
            default:
                // Any mode other than 0 clears the items through the static clearAllItems before
                // the dialog is shown again.
                MainActivity.clearAllItems();
                mainActivity.showDeleteListDialog();
                return;
        }
    }
}
