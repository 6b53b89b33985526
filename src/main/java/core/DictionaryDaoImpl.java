/*
 * Reads and writes the dictionary table with plain SQL through Room's open helper. Writes run in
 * Room transactions, and getAll's LiveData, built by the invalidation tracker, re-runs its query
 * after every write to the table.
 */
package core;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.freezer.ui.DictionaryItem;
import hu.norrelia.freezer.NoteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The dictionary table's DAO. A name already there is kept as it is (megnevezes is unique).
 */
public final class DictionaryDaoImpl implements DictionaryDao {
    public final NoteDatabase database;

    public DictionaryDaoImpl(NoteDatabase database) {
        this.database = database;
    }

    @Override
    public void insert(DictionaryItem item) {
        // The values are bound, not spliced into the SQL; OR IGNORE leaves an existing name's row
        // and its lastused untouched, and the transaction lets Room's tracker see the write.
        database.runInTransaction(() -> database.getOpenHelper().getWritableDatabase().execSQL(
                "INSERT OR IGNORE INTO dictionary (megnevezes, lastused) VALUES (?, ?)",
                new Object[]{item.name, item.lastUsed}));
    }

    @Override
    public LiveData<List<DictionaryItem>> getAll() {
        // false means the query is not wrapped in a transaction; the lambda runs again on Room's
        // query executor whenever the dictionary table is invalidated.
        return database.getInvalidationTracker().createLiveData(new String[]{"dictionary"}, false, () -> {
            // try-with-resources closes the cursor even when getColumnIndexOrThrow throws over a
            // missing column.
            try (Cursor cursor = database.query("SELECT * FROM dictionary", null)) {
                List<DictionaryItem> items = new ArrayList<>();
                while (cursor.moveToNext()) {
                    DictionaryItem item = new DictionaryItem(cursor.getString(cursor.getColumnIndexOrThrow("megnevezes")),
                            cursor.getString(cursor.getColumnIndexOrThrow("lastused")));
                    // The id is not a constructor argument, so it is set here.
                    item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    items.add(item);
                }
                return items;
            }
        });
    }

    @Override
    public void deleteAll() {
        // Deletes every row; inside a transaction, so observers of getAll receive an empty list.
        database.runInTransaction(() -> database.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM dictionary"));
    }
}
