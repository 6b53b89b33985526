package c1;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stand-in for the minified name of SupportSQLiteDatabase, as the migrations use it: f runs SQL.
 */
public final class c {
    public final SupportSQLiteDatabase database;

    public c(SupportSQLiteDatabase database) {
        this.database = database;
    }

    public void f(String sql) {
        database.execSQL(sql);
    }
}
