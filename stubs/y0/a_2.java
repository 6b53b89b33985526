package y0;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Stand-in for the minified name of Room's Migration: migrate hands the database on to a(c1.c).
 */
public abstract class a_2 extends Migration {
    public a_2(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public abstract void a(c1.c database);

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
        a(new c1.c(database));
    }
}
