/*
 * Implements the freezer table's DAO with plain SQL, and with two prepared statement helpers for
 * insert and delete. Every write goes through runInTransaction, so Room's invalidation tracker
 * marks the freezer table and the LiveData from getStore runs its query again. The static read
 * maps any freezer cursor to items by column name and closes it.
 */
package core;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.freezer.ui.FreezerDeleteStatement;
import app.freezer.ui.FreezerInsertStatement;
import app.freezer.ui.FreezerItem;
import app.freezer.ui.FreezerListener;
import hu.norrelia.freezer.NoteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The freezer table's DAO. Each write runs in a Room transaction, so that the LiveData of getStore
 * is told of it.
 */
public final class FreezerListenerImpl implements FreezerListener {
    public final NoteDatabase database;
    public final FreezerInsertStatement insertStatement;
    public final FreezerDeleteStatement deleteStatement;

    public FreezerListenerImpl(NoteDatabase database) {
        this.database = database;
        // Both helpers are built once per DAO and reused by every insert and delete.
        insertStatement = new FreezerInsertStatement(database);
        deleteStatement = new FreezerDeleteStatement(database);
    }

    /** Deletes every row. */
    @Override
    public void deleteAll() {
        write("DELETE FROM freezer");
    }

    /** The items in stock (activ = 1). */
    @Override
    public LiveData<List<FreezerItem>> getStore() {
        // The bound 1 keeps only rows in stock; a write from any method here, including one that
        // changes activ, makes the LiveData run the query again.
        return database.getInvalidationTracker().createLiveData(new String[]{"freezer"}, false,
                () -> read(database.query("SELECT * FROM freezer WHERE activ = ?", new Object[]{1})));
    }

    @Override
    public void delete(FreezerItem item) {
        // deleteStatement decides which row goes; wrapping it in a transaction is what notifies
        // getStore's observers.
        database.runInTransaction(() -> { deleteStatement.handle(item); });
    }

    /** Stores every field of the item on its row. */
    @Override
    public void update(FreezerItem item) {
        // The eleven arguments follow the placeholders, with id last for the WHERE; an id that
        // matches no row changes nothing.
        write("UPDATE freezer SET nev = ?, amount = ?, unit = ?, date = ?, expiry = ?, comment = ?, activ = ?,"
                        + " notification = ?, freezer = ?, type = ? WHERE id = ?",
                item.name, item.amount, item.unit, item.date, item.expiry, item.comment, item.active,
                item.notification, item.freezer, item.type, item.id);
    }

    /** Deletes the rows no longer in stock. */
    @Override
    public void deleteInactive() {
        // Any activ other than 1 goes, so both used (0) and deleted (2) rows are removed.
        write("DELETE FROM freezer WHERE activ != ?", 1);
    }

    @Override
    public void insert(FreezerItem item) {
        database.runInTransaction(() -> insertStatement.insert(item));
    }

    /**
     * Every plain SQL write comes through here; the args are bound in placeholder order, and a
     * call with none passes an empty array.
     */
    public void write(String sql, Object... args) {
        database.runInTransaction(() -> database.getOpenHelper().getWritableDatabase().execSQL(sql, args));
    }

    /**
     * Looks each column up by name, so column order in the cursor does not matter, and closes the
     * cursor in finally even when a lookup throws.
     */
    public static List<FreezerItem> read(Cursor cursor) {
        try {
            List<FreezerItem> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                FreezerItem item = new FreezerItem(
                        cursor.getString(cursor.getColumnIndexOrThrow("nev")),
                        cursor.getString(cursor.getColumnIndexOrThrow("amount")),
                        cursor.getString(cursor.getColumnIndexOrThrow("unit")),
                        cursor.getString(cursor.getColumnIndexOrThrow("date")),
                        cursor.getString(cursor.getColumnIndexOrThrow("expiry")),
                        cursor.getString(cursor.getColumnIndexOrThrow("comment")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("activ")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("notification")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("freezer")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                // Set after construction because the constructor takes every column except id.
                item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                items.add(item);
            }
            return items;
        } finally {
            cursor.close();
        }
    }
}
