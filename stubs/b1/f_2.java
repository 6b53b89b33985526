package b1;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stand-in for the minified name of SupportSQLiteStatement, as FreezerInsertStatement binds it:
 * l binds null, z a string, s a number.
 */
public final class f_2 {
    public final SupportSQLiteStatement statement;

    public f_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    public void l(int index) {
        statement.bindNull(index);
    }

    /**
     * z takes the value before the index, the reverse of bindString.
     */
    public void z(String value, int index) {
        statement.bindString(index, value);
    }

    public void s(int index, long value) {
        statement.bindLong(index, value);
    }
}
