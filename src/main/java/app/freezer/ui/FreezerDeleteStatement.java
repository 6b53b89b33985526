/*
 * Room deletion adapter for the freezer table: Room takes the SQL from createQuery and calls bind
 * for each item, so rows are matched by id alone.
 */
package app.freezer.ui;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import hu.norrelia.freezer.NoteDatabase;

public final class FreezerDeleteStatement extends EntityDeletionOrUpdateAdapter<FreezerItem> {
    public FreezerDeleteStatement(NoteDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM `freezer` WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, FreezerItem item) {
        // Only id fills the single placeholder, and every other field is ignored.
        statement.bindLong(1, item.id);
    }
}
