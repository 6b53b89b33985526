/*
 * Checks how the search field and the freezer and type spinners narrow the shown list, reading
 * back only the item names. Rows are seeded through the helper base class before the main activity
 * starts. Each change is followed by waitForNames, so the list is polled until it settles rather
 * than checked once.
 */
package hu.norrelia.freezer;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import storage.FreezerDbHelper;

public class FilterTest extends AppHelper {

    private static List<String> names(MainActivity main) {
        // Each shown row reads as name|amount|date, so the text before the first bar is the name.
        // A row without a bar would make indexOf return -1 and substring throw.
        return shownRows(main).stream().map(row -> row.substring(0, row.indexOf('|'))).collect(Collectors.toList());
    }

    private static void waitForNames(MainActivity main, String... names) {
        waitFor(() -> names(main).equals(List.of(names)));
    }

    @Test
    public void searchMatchesNameOrCommentAndResetsTheFilters() {
        insertItem("Peas", "1", "0", day(30), 0, 1);
        insertItem("Fish", "1", "0", day(30), 0, 1);
        insertItem("Soup", "1", "0", day(30), 0, 3);
        try (FreezerDbHelper helper = new FreezerDbHelper(app)) {
            // The comment column is set directly in the table, so Fish can match the search only
            // through its comment.
            helper.getWritableDatabase().execSQL("UPDATE freezer SET comment = 'with green peas' WHERE nev = 'Fish'");
        }
        MainActivity main = startMain(3).get();
        // The uppercase query still finds Peas by name and Fish by its comment, so matching
        // ignores case.
        main.searchView.setQuery("PEA", false);
        waitForNames(main, "Peas", "Fish");
        main.searchView.setQuery("", false);
        waitForNames(main, "Peas", "Fish", "Soup");

        Spinner types = main.findViewById(R.id.table_type_spinner);
        // Type positions are one above the stored type, with position 0 meaning all types:
        // position 4 leaves only Soup, which is stored with type 3.
        types.setSelection(4);
        waitForNames(main, "Soup");
        main.searchView.setQuery("so", false);
        // Typing a query puts the type filter back on position 0.
        assertEquals(0, types.getSelectedItemPosition());
    }

    @Test
    public void freezerAndTypeSpinnersFilterTogether() {
        useFreezers("Top", "Bottom");
        insertItem("Peas", "1", "0", day(30), 0, 1);
        insertItem("Fish", "1", "0", day(30), 1, 1);
        insertItem("Soup", "1", "0", day(30), 1, 3);
        MainActivity main = startMain(3).get();
        Spinner freezers = main.findViewById(R.id.table_freezer_spinner);
        Spinner types = main.findViewById(R.id.table_type_spinner);
        assertEquals(View.VISIBLE, main.findViewById(R.id.table_freezer_layout).getVisibility());
        assertEquals(List.of("All freezers", "Top", "Bottom"),
                List.of(freezers.getItemAtPosition(0), freezers.getItemAtPosition(1), freezers.getItemAtPosition(2)));

        // Position 2 is the second freezer, index 1 in the seeded rows, because position 0 is All
        // freezers.
        freezers.setSelection(2);
        waitForNames(main, "Fish", "Soup");
        // With Bottom still selected, type position 2 (type 1) keeps Fish and drops Soup. Peas has
        // the same type but lies in the other freezer, as the next step shows.
        types.setSelection(2);
        waitForNames(main, "Fish");
        freezers.setSelection(0);
        waitForNames(main, "Peas", "Fish");
        types.setSelection(0);
        waitForNames(main, "Peas", "Fish", "Soup");
    }
}
