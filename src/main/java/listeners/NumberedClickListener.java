/*
 * Handles three kinds of click that one code tells apart, each casting the target object to the
 * type its case needs. A mismatched target throws ClassCastException at click time.
 */
package listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import hu.norrelia.freezer.AddEditNoteActivity;
import hu.norrelia.freezer.MainActivity;
import hu.norrelia.freezer.MainActivityListener;
import hu.norrelia.freezer.NoteAdapter;

/**
 * The code tells the clicks apart: 3 cancels the add form, 4 undoes a use or delete (the target is
 * its UndoSnackbarTask), 5 opens a row's info dialog (the target is its NoteViewHolder).
 */
public final class NumberedClickListener implements View.OnClickListener {
    public final int code;
    public final Object target;

    public NumberedClickListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 3: {
                // Hides the keyboard, then finishes without setting a result, so the caller
                // receives RESULT_CANCELED.
                AddEditNoteActivity activity = (AddEditNoteActivity) target;
                AddEditNoteActivity.hideKeyboard(activity);
                activity.finish();
                return;
            }
            case 4: {
                // The item goes back in stock, and back into fullList where the task took it out.
                MainActivity.UndoSnackbarTask task = (MainActivity.UndoSnackbarTask) target;
                task.item.active = 1;
                // The update runs in the background, and the list comes back through getStore once
                // activ is 1 again.
                task.viewModel.update(task.item);
                // Nothing is put back while fullList is empty; otherwise the index is clamped, so
                // position 5 with 3 items left inserts at index 3, the end.
                if (!NoteAdapter.fullList.isEmpty()) {
                    NoteAdapter.fullList.add(Math.min(task.position, NoteAdapter.fullList.size()), task.item);
                }
                return;
            }
            default: {
                NoteAdapter.NoteViewHolder holder = (NoteAdapter.NoteViewHolder) target;
                // The adapter and position are read at click time; a detached holder, with a null
                // adapter or NO_POSITION, shows no dialog.
                NoteAdapter adapter = (NoteAdapter) holder.getBindingAdapter();
                int position = holder.getBindingAdapterPosition();
                if (adapter != null && adapter.listener != null && position != RecyclerView.NO_POSITION) {
                    // Reaches MainActivity through the adapter's listener, which is expected to be
                    // a MainActivityListener.
                    MainActivity activity = ((MainActivityListener) adapter.listener).activity;
                    activity.showItemInfoDialog(adapter.getCurrentList().get(position), position);
                }
            }
        }
    }
}
