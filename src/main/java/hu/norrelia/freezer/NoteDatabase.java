/*
 * Room database declaration that exposes the two DAOs and the hand-written migrations from version
 * 5 to 6 and from 6 to 7. MIGRATION_6_7 rebuilds both tables into the layout NoteDatabase_Impl
 * validates, and keeps the old tables under new names instead of dropping them.
 */
package hu.norrelia.freezer;

import android.database.SQLException;

import core.DictionaryDao;
import app.freezer.ui.FreezerListener;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class NoteDatabase extends RoomDatabase {

    public static NoteDatabase instance;
    public abstract FreezerListener noteDao();
    public abstract DictionaryDao dictionaryDao();
    /**
     * Adds type as a nullable column with default 0; MIGRATION_6_7 later recreates it as NOT NULL.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE freezer"
                    + " ADD COLUMN `type` INTEGER DEFAULT 0");
        }
    };
    public static final RoomDatabase.Callback NO_OP_CALLBACK = new RoomDatabase.Callback() {
        @Override
        public void onCreate(SupportSQLiteDatabase db) { }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6,7) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("DROP TABLE IF EXISTS table_tmp");
            db.execSQL("CREATE TABLE IF NOT EXISTS `table_tmp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `nev` TEXT NOT NULL, `amount` TEXT, `unit` TEXT, `date` TEXT, `expiry` TEXT, `comment` TEXT, `activ` INTEGER NOT NULL, `notification` INTEGER NOT NULL, `freezer` INTEGER NOT NULL, `type` INTEGER NOT NULL DEFAULT 0)");
            boolean err = false;
            // The old key column may be named _id or id. The copy is tried with _id first and, on
            // SQLException, again with id. If both attempts fail, the new table stays empty and
            // the migration continues.
            try{
                db.execSQL("INSERT INTO table_tmp (`id`, `nev`, `amount`, `unit`, `date`, `expiry`, `comment`, `activ`, `notification`, `freezer`, `type`) SELECT _id, nev, amount, unit, date, expiry, comment, activ, notification, freezer, type FROM freezer");

            }catch (SQLException se){
                se.printStackTrace();
                err = true;
            }
            if(err){
                try{
                    db.execSQL("INSERT INTO table_tmp (`id`, `nev`, `amount`, `unit`, `date`, `expiry`, `comment`, `activ`, `notification`, `freezer`, `type`) SELECT id, nev, amount, unit, date, expiry, comment, activ, notification, freezer, type FROM freezer");
                }catch (SQLException se){
                    se.printStackTrace();
                }
            }
            // The old tables survive as freezer113 and dictionary113.
            db.execSQL("ALTER TABLE freezer RENAME TO freezer113");
            db.execSQL("ALTER TABLE table_tmp RENAME TO freezer");
            // table_tmp no longer exists after the rename, so the name is free for the dictionary
            // rebuild.
            db.execSQL("DROP TABLE IF EXISTS table_tmp");
            // UNIQUE ON CONFLICT IGNORE drops duplicate megnevezes values from the old dictionary
            // during the copy instead of aborting it. This copy reads only _id and has no id
            // fallback.
            db.execSQL("CREATE TABLE IF NOT EXISTS `table_tmp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `megnevezes` TEXT UNIQUE ON CONFLICT IGNORE, `lastused` TEXT)");
            db.execSQL("INSERT INTO table_tmp (`id`, `megnevezes`, `lastused`) SELECT _id, megnevezes, lastused FROM dictionary");
            // The index is created on table_tmp and moves with it when the table is renamed to
            // dictionary, which gives the index name the validator expects.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_dictionary_megnevezes` ON `table_tmp` (`megnevezes`)");
            db.execSQL("ALTER TABLE dictionary RENAME TO dictionary113");
            db.execSQL("alter table table_tmp rename to dictionary");
        }
    };

}
