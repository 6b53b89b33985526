/*
 * Text filter for NoteAdapter that keeps items whose name or comment contains the trimmed,
 * lower-cased constraint and submits the result to the adapter. It shares NoteAdapter.fullList
 * with the numeric filter and fills it from the adapter's current list only while it is empty, so
 * both filters work from the same snapshot.
 */
package hu.norrelia.freezer;

import android.util.Log;
import android.widget.Filter;

import app.freezer.ui.FreezerItem;

import java.util.ArrayList;
import java.util.List;

public final class NoteFilter extends Filter {
    public final NoteAdapter adapter;
    public NoteFilter(NoteAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        ArrayList<FreezerItem> filteredList = new ArrayList<>();

        if(NoteAdapter.fullList.isEmpty()) {
            NoteAdapter.fullList = new ArrayList<>(adapter.getCurrentList());
            Log.v("mExampleListFull", "" + NoteAdapter.fullList.size());
        }

        if (constraint == null || constraint.length() == 0) {
            filteredList.addAll(NoteAdapter.fullList);
        } else {
            String filterPattern = constraint.toString().toLowerCase().trim();
            for (FreezerItem item : (ArrayList<FreezerItem>) NoteAdapter.fullList) {
                // Both name and comment are lower-cased, so every item needs non-null values for
                // both; the pattern "soup" keeps an item named "Tomato Soup" and also one whose
                // comment mentions soup.
                if (item.name.toLowerCase().contains(filterPattern) || item.comment.toLowerCase().contains(filterPattern)) {
                    filteredList.add(item);
                }
            }
        }

        FilterResults results = new FilterResults();
        results.values = filteredList;

        return results;
    }



    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {

        if (results.values instanceof List<?>) {
            List<?> list = (List<?>) results.values;

            // Only the first element is type-checked, and an empty result clears the list shown by
            // the adapter.
            if (!list.isEmpty() && !(list.get(0) instanceof FreezerItem)) {
                throw new ClassCastException("The list does not contain elements of type Note");
            }

            List<FreezerItem> items = (List<FreezerItem>) results.values;
            adapter.submitList(items);
        } else {
            throw new ClassCastException("The object is not a list");
        }
    }
}
