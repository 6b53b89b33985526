/*
 * Click handler for a list row, built with a view holder and a mode. Mode 0 opens the partial use
 * dialog for the row's item, and any other mode shows a popup menu for it whose choices go to
 * ItemPopupMenuListener. Both paths read the item from the adapter's current list at the holder's
 * binding position. They reach MainActivity through the adapter's listener, which is cast to
 * MainActivityListener.
 */
package app.freezer.ui;

import android.util.Log;
import android.view.View;
import android.widget.PopupMenu;

import hu.norrelia.freezer.MainActivityListener;
import hu.norrelia.freezer.NoteAdapter;
import hu.norrelia.freezer.R;

public final class ItemClickListener implements View.OnClickListener {
    public final int mode;
    public final NoteAdapter.NoteViewHolder holder;

    public ItemClickListener(NoteAdapter.NoteViewHolder noteViewHolder, int mode) {
        this.mode = mode;
        this.holder = noteViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        NoteAdapter.NoteViewHolder noteViewHolder = this.holder;
        switch (mode) {
            case 0: {
                // The position is read at click time, not bind time, so it follows the row's
                // current place in the adapter. A value of -1 means the holder is no longer bound,
                // and the click is dropped.
                int position = noteViewHolder.getBindingAdapterPosition();
                NoteAdapter noteAdapter = (NoteAdapter) noteViewHolder.getBindingAdapter();
                NoteAdapter.ResultCallback resultCallback = noteAdapter.listener;
                if (resultCallback != null && position != -1) {
                    FreezerItem freezerItem = noteAdapter.getCurrentList().get(position);
                    MainActivityListener mainActivityListener = (MainActivityListener) resultCallback;
                    // Only the dialog call is inside the try; an ArrayIndexOutOfBoundsException
                    // from it is logged and the click then has no effect.
                    try {
                        mainActivityListener.activity.showPartialUseDialog(freezerItem, position);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Log.e("mAdapter.onItemClickListener", "ArrayIndexOutOfBoundsException: " + e.getMessage());
                    }
                }
                return;
            }
            default: {
                NoteAdapter noteAdapter2 = (NoteAdapter) noteViewHolder.getBindingAdapter();
                if (noteAdapter2.listener != null) {
                    int position2 = noteViewHolder.getBindingAdapterPosition();
                    NoteAdapter.ResultCallback resultCallback2 = noteAdapter2.listener;
                    if (resultCallback2 != null && position2 != -1) {
                        FreezerItem freezerItem2 = noteAdapter2.getCurrentList().get(position2);
                        MainActivityListener mainActivityListener2 = (MainActivityListener) resultCallback2;
                        try {
                            // The menu is anchored to the clicked view, and its listener keeps the
                            // item and position read above, so later choices act on that pair.
                            PopupMenu popupMenu = new PopupMenu(mainActivityListener2.activity, view);
                            popupMenu.getMenuInflater().inflate(R.menu.menu_freezer_item, popupMenu.getMenu());
                            popupMenu.setOnMenuItemClickListener(new ItemPopupMenuListener(mainActivityListener2, freezerItem2, position2));
                            popupMenu.show();
                        } catch (ArrayIndexOutOfBoundsException e) {
                            Log.e("menuClick", "ArrayIndexOutOfBoundsException: " + e.getMessage());
                        }
                    }
                }
                return;
            }
        }
    }
}
