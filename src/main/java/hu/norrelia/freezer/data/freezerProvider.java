/*
 * ContentProvider for the authority hu.norrelia.freezer over two SQLite tables, dictionary and
 * freezer, opened through FreezerDbHelper. Each operation first maps the URI to a code through the
 * static URI_MATCHER, then picks a table and, for some codes, replaces the caller's selection with
 * one built from the path. Codes an operation does not handle throw IllegalArgumentException.
 * dbHelper is created in onCreate, which the platform calls before the other methods.
 */
package hu.norrelia.freezer.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import storage.FreezerDbHelper;

public class freezerProvider extends ContentProvider {
    public FreezerDbHelper dbHelper;
    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int DICTIONARY = 100; // The URI for the whole dictionary table

    private static final int DICTIONARY_ID = 101; // The URI for a single item in the dictionary table
    private static final int FREEZER = 200; // The URI for the freezer table

    private static final int FREEZER_ID = 201; // The URI for a single item in the freezer table

    /**
     * Code for a freezer URI whose last segment is an item name rather than a numeric id.
     */
    private static final int ITEMS_NAME = 202;

    static {
        URI_MATCHER.addURI("hu.norrelia.freezer", "dictionary", DICTIONARY);
        // The * pattern matches any single segment, so dictionary/anything maps to DICTIONARY_ID,
        // which query, insert, delete and update do not handle and therefore reject.
        URI_MATCHER.addURI("hu.norrelia.freezer", "dictionary" + "/*", DICTIONARY_ID);
        URI_MATCHER.addURI("hu.norrelia.freezer", "freezer", FREEZER);
        // The # pattern is added before the * pattern, and UriMatcher takes the first child that
        // fits, so freezer/42 gives FREEZER_ID and freezer/milk gives ITEMS_NAME.
        URI_MATCHER.addURI("hu.norrelia.freezer", "freezer" + "/#", FREEZER_ID);
        URI_MATCHER.addURI("hu.norrelia.freezer", "freezer" + "/*", ITEMS_NAME);
    }
    @Override
    public final boolean onCreate() {
        dbHelper = new FreezerDbHelper(getContext());
        // Returning true reports a successful start; the helper opens the database itself on first
        // use.
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor;
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        int match = URI_MATCHER.match(uri);
        // Only whole-table and by-name URIs can be read here; single-row id URIs reach the default
        // branch and throw.
        switch (match) {
            case DICTIONARY:
                cursor = database.query("dictionary",projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case FREEZER:
                cursor = database.query("freezer", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case ITEMS_NAME:
                selection = "nev=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cursor = database.query("freezer", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        int match = URI_MATCHER.match(uri);
        Uri resultUri = null;
        long id = -1;
        switch (match) {
            case DICTIONARY:
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 on failure, in which case null is returned to
                // the caller instead of a row URI.
                id = database.insert("dictionary", null, values);
                if (id == -1)
                    Log.e("freezerProvider", "Failed to insert row for " + uri);
                else {
                    // Example: inserting through .../dictionary with a new row id of 7 returns
                    // .../dictionary/7.
                    resultUri = ContentUris.withAppendedId(uri, id);
                }
                break;
            case FREEZER:
                SQLiteDatabase w8db = dbHelper.getWritableDatabase();
                id = w8db.insert("freezer", null, values);
                if (id == -1)
                    Log.e("freezerProvider", "Failed to insert row for " + uri);
                else {
                    resultUri = ContentUris.withAppendedId(uri, id);
                }
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        return resultUri;
    }

    @Override
    public final int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String tableName;
        int rowsDeleted = 0;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case FREEZER:
                tableName = "freezer";
                // A null selection here deletes every row of the table, as SQLiteDatabase.delete
                // does when there is no where clause.
                rowsDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            case FREEZER_ID:
                tableName = "freezer";
                // The id comes from the path, so freezer/12 deletes only the row with id 12,
                // whatever selection was passed.
                selection = "id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            case DICTIONARY:
                tableName = "dictionary";
                rowsDeleted = database.delete(tableName, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        return rowsDeleted;
    }

    @Override
    public final int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        String table;
        int rowsUpdated = 0;
        switch (match) {
            case FREEZER:
                table = "freezer";
                SQLiteDatabase freezerdb = dbHelper.getWritableDatabase();
                rowsUpdated = freezerdb.update(table, values, selection, selectionArgs);
                break;
            case DICTIONARY:
                table = "dictionary";
                SQLiteDatabase dictionarydb = dbHelper.getWritableDatabase();
                rowsUpdated = dictionarydb.update(table, values, selection, selectionArgs);
                break;
            case FREEZER_ID:
                // Here selection names the column to match and selectionArgs[0] is its LIKE
                // pattern, so at least one argument is required. Example: freezer/3 with selection
                // "nev" and args {"milk"} runs UPDATE dictionary SET megnevezes = megnevezes + 3
                // WHERE "nev" like ? with milk bound.
                int id = (int) ContentUris.parseId(uri);
                String name = selectionArgs[0];
                // The URI id is added to the dictionary counter of the matching name
                String sql = "UPDATE dictionary SET megnevezes = megnevezes + " + id +
                        " WHERE " + quoteIdentifier(selection) + " like ?";
                SQLiteDatabase dicderdb = dbHelper.getWritableDatabase();
                dicderdb.execSQL(sql, new Object[]{name});
                // execSQL returns no row count, so 1 is reported however many rows matched.
                rowsUpdated=1;
                break;
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
        return rowsUpdated;
    }

    /**
     * Wraps the text in double quotes and doubles any inner quote so SQLite reads it as a single
     * identifier, e.g. a"b becomes "a""b", and a null selection becomes "null".
     */
    private static String quoteIdentifier(String identifier) {
        return "\"" + String.valueOf(identifier).replace("\"", "\"\"") + "\"";
    }

}
