/*
 * Receives each dictionary list emitted by the LiveData, keeps the static
 * AddEditNoteActivity.dictionaryNames in step with the item names and gives the activity's
 * nameField a fresh ArrayAdapter over that shared list.
 */
package hu.norrelia.freezer;

import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import app.freezer.ui.DictionaryItem;

import java.util.List;
import java.util.stream.Collectors;

public final class ListUpdateObserver implements Observer<List<DictionaryItem>> {
    public final DictionaryObserver observer;

    public ListUpdateObserver(DictionaryObserver observer) {
        this.observer = observer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<DictionaryItem> dictionaryItems) {
        // Names are rebuilt when they differ from the stored ones. The adapter below is recreated
        // on every change.
        if (!AddEditNoteActivity.dictionaryNames.equals(dictionaryItems.stream().map(item -> item.name).collect(Collectors.toList()))) {
            // The list is refilled in place rather than replaced, so the adapter built below
            // always wraps the same static list object.
            AddEditNoteActivity.dictionaryNames.clear();
            Log.v("Dictionary size", "Ujrarakom az egeszet, mert miert ne.");
            for (int i = 0; i < dictionaryItems.size(); i++) {
                AddEditNoteActivity.dictionaryNames.add(dictionaryItems.get(i).name);
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(observer.loader.activity, android.R.layout.simple_list_item_1, AddEditNoteActivity.dictionaryNames);
        observer.loader.activity.nameField.setAdapter(arrayAdapter);
    }
}
