/*
 * Gives access to the app's single Room database and its two DAOs, and holds the background tasks
 * that write through them. Constructing a repository builds the database on first use and reuses
 * the shared instance after that, so every view model observes the same file.
 */
package core;

import android.app.Application;
import android.os.AsyncTask;

import androidx.room.Room;

import app.freezer.ui.DictionaryItem;
import app.freezer.ui.FreezerItem;
import app.freezer.ui.FreezerListener;
import hu.norrelia.freezer.NoteDatabase;

/**
 * The two DAOs of the one database, and the tasks that write through them off the main thread.
 */
public final class ItemRepository {
    /**
     * The file name FreezerDbHelper opens too, so both reach the same data.
     */
    public static final String DATABASE_NAME = "freezer_database";
    public final FreezerListener itemDao;
    public final DictionaryDao recordDao;

    public ItemRepository(Application application) {
        // The lock on the class makes sure only the first caller builds the instance; the
        // migrations carry a version 5 or 6 file forward.
        synchronized (NoteDatabase.class) {
            if (NoteDatabase.instance == null) {
                NoteDatabase.instance = Room.databaseBuilder(application, NoteDatabase.class, DATABASE_NAME)
                        .addMigrations(NoteDatabase.MIGRATION_5_6, NoteDatabase.MIGRATION_6_7)
                        .addCallback(NoteDatabase.NO_OP_CALLBACK)
                        .build();
            }
        }
        // Both DAOs come from the shared instance, whichever repository built it.
        itemDao = NoteDatabase.instance.noteDao();
        recordDao = NoteDatabase.instance.dictionaryDao();
    }

    public void update(FreezerItem item) {
        // AsyncTask.execute queues the update on its serial executor, off the main thread;
        // getStore's LiveData refreshes once it commits.
        AsyncTask.execute(() -> itemDao.update(item));
    }

    public void deleteDictionary() {
        // Runs off the main thread, so callers return before the rows are gone.
        AsyncTask.execute(recordDao::deleteAll);
    }

    public static final class InsertItemTask extends AsyncTask<FreezerItem, Void, Void> {
        public final FreezerListener itemDao;

        public InsertItemTask(FreezerListener itemDao) {
            this.itemDao = itemDao;
        }

        @Override
        public final Void doInBackground(FreezerItem... items) {
            // Expects at least one item; only the first one is written.
            itemDao.insert(items[0]);
            return null;
        }
    }

    public static final class DeleteAllItemsTask extends AsyncTask<Void, Void, Void> {
        public final FreezerListener itemDao;

        public DeleteAllItemsTask(FreezerListener itemDao) {
            this.itemDao = itemDao;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // Removes every row, whatever its activ value.
            itemDao.deleteAll();
            return null;
        }
    }

    /** Removes the rows no longer in stock. */
    public static final class CleanupTask extends AsyncTask<FreezerItem, Void, Void> {
        public final FreezerListener itemDao;

        public CleanupTask(FreezerListener itemDao) {
            this.itemDao = itemDao;
        }

        @Override
        public final Void doInBackground(FreezerItem... items) {
            // The items passed in are not used; every row not in stock is removed.
            itemDao.deleteInactive();
            return null;
        }
    }

    public static final class InsertRecordTask extends AsyncTask<DictionaryItem, Void, Void> {
        public final DictionaryDao recordDao;

        public InsertRecordTask(DictionaryDao recordDao) {
            this.recordDao = recordDao;
        }

        @Override
        public final Void doInBackground(DictionaryItem... records) {
            // Only the first record is written; a name already stored is left as it was.
            recordDao.insert(records[0]);
            return null;
        }
    }
}
