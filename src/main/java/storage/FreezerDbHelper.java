/*
 * Opens Room's database file directly through SQLiteOpenHelper, under the same name and at version
 * 7. A fresh file gets Room's schema statements, and an older one runs the same migrations Room is
 * given, so either path leaves the file in the shape Room expects.
 */
package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.room.migration.Migration;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;

import core.ItemRepository;
import hu.norrelia.freezer.NoteDatabase;
import hu.norrelia.freezer.NoteDatabase_Impl;

/**
 * Plain access to Room's database file, for AlarmReceiver and freezerProvider. A file it creates
 * gets Room's schema, and an older one Room's migrations.
 */
public final class FreezerDbHelper extends SQLiteOpenHelper {
    public FreezerDbHelper(Context context) {
        // Version 7 here drives which of onCreate and onUpgrade the framework calls.
        super(context, ItemRepository.DATABASE_NAME, null, 7);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : NoteDatabase_Impl.SCHEMA) db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Migration migration : new Migration[]{NoteDatabase.MIGRATION_5_6, NoteDatabase.MIGRATION_6_7}) {
            // From version 5 both migrations run, in order; from 6 only MIGRATION_6_7; each one
            // gets the framework database wrapped for Room's Migration API.
            if (migration.startVersion >= oldVersion) migration.migrate(new FrameworkSQLiteDatabase(db));
        }
    }
}
