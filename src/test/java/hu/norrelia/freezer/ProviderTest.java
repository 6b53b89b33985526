/*
 * Drives the app's content provider through ContentResolver on its freezer and dictionary paths,
 * then checks the rows with direct SQL through query. One test covers query, insert, update and
 * delete on both paths, and the IllegalArgumentException for any other path. Another shows that a
 * row added through the provider and one added through MainActivity's result reach the same table
 * and list. The last two write an old database file with _id keys at version 5 or 6, and check
 * that opening it migrates it to id keys and keeps the rows.
 */
package hu.norrelia.freezer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;

import core.ItemRepository;

public class ProviderTest extends AppHelper {
    private static final Uri FREEZER = Uri.parse("content://hu.norrelia.freezer/freezer");
    private static final Uri DICTIONARY = Uri.parse("content://hu.norrelia.freezer/dictionary");

    /**
     * A complete freezer row with activ 1, so it also matches the "activ = 1" query in the list
     * test.
     */
    private static ContentValues item(String name) {
        ContentValues values = new ContentValues();
        values.put("nev", name);
        values.put("amount", "1");
        values.put("unit", "0");
        values.put("date", day(0));
        values.put("expiry", day(30));
        values.put("activ", 1);
        values.put("notification", 0);
        values.put("freezer", 0);
        values.put("type", 0);
        return values;
    }

    /**
     * Closes the cursor once its count is read, so no test leaks an open cursor.
     */
    private static int count(Cursor cursor) {
        try (cursor) {
            return cursor.getCount();
        }
    }

    @Test
    public void queryInsertUpdateAndDeleteOnBothTables() {
        ContentResolver resolver = app.getContentResolver();
        // Insert returns the table URI with the new row id appended; a fresh database numbers the
        // rows 1 and 2.
        assertEquals(Uri.parse(FREEZER + "/1"), resolver.insert(FREEZER, item("Peas")));
        assertEquals(Uri.parse(FREEZER + "/2"), resolver.insert(FREEZER, item("Fish")));
        ContentValues name = new ContentValues();
        name.put("megnevezes", "10");
        assertEquals(Uri.parse(DICTIONARY + "/1"), resolver.insert(DICTIONARY, name));

        assertEquals(2, count(resolver.query(FREEZER, null, null, null, null)));
        // Appending "Fish" to the path narrows the query to one of the two rows.
        assertEquals(1, count(resolver.query(Uri.withAppendedPath(FREEZER, "Fish"), null, null, null, null)));
        assertEquals(1, count(resolver.query(DICTIONARY, null, null, null, null)));

        ContentValues amount = new ContentValues();
        amount.put("amount", "5");
        assertEquals(1, resolver.update(FREEZER, amount, "nev = ?", new String[]{"Peas"}));
        ContentValues used = new ContentValues();
        used.put("lastused", "2024-01-01");
        // No selection updates every dictionary row, and there is exactly one.
        assertEquals(1, resolver.update(DICTIONARY, used, null, null));
        // As the next assertions show, this call changes the dictionary's megnevezes from 10 to 13
        // and leaves the freezer rows alone.
        assertEquals(1, resolver.update(Uri.withAppendedPath(FREEZER, "3"), null, "megnevezes", new String[]{"10"}));
        // query joins the columns with "," and the rows with ";"; only Peas took the new amount.
        assertEquals("Peas,5;Fish,1", query("SELECT nev, amount FROM freezer"));
        assertEquals("13,2024-01-01", query("SELECT megnevezes, lastused FROM dictionary"));

        // Deletes row 1 (Peas), so the unfiltered delete after it removes only Fish.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(FREEZER, "1"), null, null));
        assertEquals("Fish", query("SELECT nev FROM freezer"));
        assertEquals(1, resolver.delete(FREEZER, null, null));
        assertEquals(1, resolver.delete(DICTIONARY, null, null));

        Uri other = Uri.parse("content://hu.norrelia.freezer/other");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(other, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(other, item("Peas")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(other, amount, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(other, null, null));
    }

    @Test
    public void theProviderAndTheListShareTheRows() {
        MainActivity main = startMain(0).get();
        // The provider inserts only after NoteDatabase.instance is open.
        waitFor(() -> NoteDatabase.instance.isOpen());
        app.getContentResolver().insert(FREEZER, item("Peas"));
        Intent added = new Intent().putExtra("hu.norrelia.recycleviewstudy.EXTRA_NAME", "Fish")
                .putExtra("hu.norrelia.recycleviewstudy.EXTRA_AMOUNT", "2").putExtra("hu.norrelia.recycleviewstudy.EXTRA_UNIT", "0")
                .putExtra("hu.norrelia.recycleviewstudy.EXTRA_DATE", day(0)).putExtra("hu.norrelia.recycleviewstudy.EXTRA_EXP", day(9));
        main.onActivityResult(1, Activity.RESULT_OK, added);
        // Two rows in the list means both the provider's Peas and the activity's Fish are shown.
        waitFor(() -> shownRows(main).size() == 2);
        assertEquals(2, count(app.getContentResolver().query(FREEZER, null, "activ = 1", null, null)));
    }

    /** A database file left by an older version, with its key column _id. */
    private void oldDatabase(int version) {
        // SQLite does not create missing directories, so the database folder must exist before the
        // file is opened.
        app.getDatabasePath(ItemRepository.DATABASE_NAME).getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(ItemRepository.DATABASE_NAME), null)) {
            // Only version 6 has the type column; for version 5 the migration must add it, which
            // the expected type 0 checks.
            db.execSQL("CREATE TABLE freezer (_id INTEGER PRIMARY KEY AUTOINCREMENT, nev TEXT, amount TEXT, unit TEXT, date TEXT,"
                    + " expiry TEXT, comment TEXT, activ INTEGER, notification INTEGER, freezer INTEGER"
                    + (version == 6 ? ", type INTEGER DEFAULT 0)" : ")"));
            db.execSQL("CREATE TABLE dictionary (_id INTEGER PRIMARY KEY AUTOINCREMENT, megnevezes TEXT, lastused TEXT)");
            // This row gets _id 1, so the expected id 1 shows that the migration keeps the key
            // value.
            db.execSQL("INSERT INTO freezer (nev, amount, unit, date, expiry, comment, activ, notification, freezer)"
                    + " VALUES ('Peas', '2', '0', '" + day(0) + "', '" + day(30) + "', 'old', 1, 0, 0)");
            db.execSQL("INSERT INTO dictionary (megnevezes, lastused) VALUES ('Peas', '2024-01-01')");
            // Sets the file's user_version, which decides which migrations run when the app opens
            // it.
            db.setVersion(version);
        }
    }

    @Test
    public void versionFiveOpensThroughTheMigrations() {
        oldDatabase(5);
        MainActivity main = startMain(1).get();
        // A row reads name|amount and unit|date, and unit "0" shows as "kg".
        assertEquals("Peas|2 kg|" + day(0), shownRows(main).get(0));
        assertEquals("1,Peas,old,0", query("SELECT id, nev, comment, type FROM freezer"));
        assertEquals("1,Peas,2024-01-01", query("SELECT id, megnevezes, lastused FROM dictionary"));
    }

    @Test
    public void versionSixOpenedByTheProviderFirstIsMigratedToo() {
        oldDatabase(6);
        // The provider opens the file before the activity does, so the migration must also run on
        // this path; the count is the single dictionary row.
        assertEquals(1, count(app.getContentResolver().query(DICTIONARY, null, null, null, null)));
        MainActivity main = startMain(1).get();
        assertEquals("Peas|2 kg|" + day(0), shownRows(main).get(0));
        assertEquals("1,Peas,0", query("SELECT id, nev, type FROM freezer"));
    }
}
