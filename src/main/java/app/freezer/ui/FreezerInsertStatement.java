/*
 * Room insertion adapter that writes one FreezerItem as a freezer row. Room takes the SQL from
 * createQuery, and bind wraps the statement in b1.f_2 and hands it to bindItem, which fills the
 * eleven placeholders.
 */
package app.freezer.ui;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import hu.norrelia.freezer.NoteDatabase;

public final class FreezerInsertStatement extends EntityInsertionAdapter<FreezerItem> {
    public FreezerInsertStatement(NoteDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery()
    {
        // INSERT OR ABORT stops on a constraint conflict, and nullif turns an id of 0 into NULL,
        // so an item whose id is still 0 is stored without a set id value.
        return "INSERT OR ABORT INTO `freezer` (`date`,`id`,`nev`,`amount`,`unit`,`expiry`,`comment`,`activ`,`notification`,`freezer`,`type`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, FreezerItem item) {
        bindItem(new b1.f_2(statement), item);
    }

/**
 * Placeholder indexes follow the column list in createQuery, from date at 1 to type at 11, so the
 * two must change together.
 */
public final void bindItem(b1.f_2 stmt, FreezerItem freezeritem)
{
        // Each nullable field goes through l with its index when null and through z, value first
        // and then index, otherwise.
        if (freezeritem.date == null) {
            stmt.l( 1 );
        } else {
            stmt.z( freezeritem.date, 1 );
        }
        // The int fields go through s, which takes the index first.
        stmt.s( 2, freezeritem.id );
        if (freezeritem.name == null) {
            stmt.l( 3 );
        } else {
            stmt.z( freezeritem.name, 3 );
        }
        if (freezeritem.amount == null) {
            stmt.l( 4 );
        } else {
            stmt.z( freezeritem.amount, 4 );
        }
        if (freezeritem.unit == null) {
            stmt.l( 5 );
        } else {
            stmt.z( freezeritem.unit, 5 );
        }
        if (freezeritem.expiry == null) {
            stmt.l( 6 );
        } else {
            stmt.z( freezeritem.expiry, 6 );
        }
        if (freezeritem.comment == null) {
            stmt.l( 7 );
        } else {
            stmt.z( freezeritem.comment, 7 );
        }
        stmt.s( 8, freezeritem.active );
        stmt.s( 9, freezeritem.notification );
        stmt.s( 10, freezeritem.freezer );
        stmt.s( 11, freezeritem.type );
}
}
