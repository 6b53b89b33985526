/*
 * Handles a choice from a row's popup menu. It sends the item and position captured when the menu
 * was built to the matching MainActivity action: the delete confirmation, the edit screen or the
 * partial use dialog.
 */
package app.freezer.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import hu.norrelia.freezer.MainActivity;
import hu.norrelia.freezer.MainActivityListener;
import hu.norrelia.freezer.R;

public final class ItemPopupMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final MainActivityListener adapter;
    public final FreezerItem item;
    public final int position;

    public ItemPopupMenuListener(MainActivityListener mainActivityListener, FreezerItem freezerItem, int position) {
        this.adapter = mainActivityListener;
        this.item = freezerItem;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        MainActivityListener mainActivityListener = this.adapter;
        int itemId = menuItem.getItemId();
        FreezerItem freezerItem = this.item;
        int position = this.position;
        MainActivity mainActivity = mainActivityListener.activity;
        if (itemId == R.id.option_delete) {
            mainActivity.showUseDialog(freezerItem, position, "delete");
        } else if (itemId == R.id.option_edit) {
            mainActivity.openEditActivity(freezerItem, position);
        } else if (itemId == R.id.option_using) {
            mainActivity.showPartialUseDialog(freezerItem, position);
        }
        // True is returned for every menu id, including ids not matched above, so the click always
        // counts as handled.
        return true;
    }
}
