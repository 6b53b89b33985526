package hu.norrelia.freezer;

import android.util.Log;
import android.widget.ArrayAdapter;

import androidx.lifecycle.Observer;

import app.freezer.ui.DictionaryItem;

import java.util.List;

public final class ListUpdateObserver implements Observer<List<DictionaryItem>> {
    public final DictionaryObserver observer;

    public ListUpdateObserver(DictionaryObserver observer) {
        this.observer = observer;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(List<DictionaryItem> dictionaryItems) {
        // Names are rebuilt only when the count changes, so a rename that keeps the count keeps
        // the old names. The adapter below is still recreated on every change.
        if (AddEditNoteActivity.dictionaryNames.size() != dictionaryItems.size()) {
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
