/*
 * Fills the add form's date fields and joins two DatePickers to them, on the UI thread whatever
 * thread calls run. The dates go from yyyy-MM-dd text to picker values through parse, and back
 * through format with its 1-based month. The starting values come from the intent's extras when
 * present, otherwise from today.
 */
package hu.norrelia.freezer;

import android.content.Intent;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * The add form's runnable: from its thread, on the UI thread, it joins the two date pickers to the
 * date fields. Both start from the item's dates when editing, else from today and today + 183 days.
 * The first picker sets the freezing date and moves the expiry along with it; the second sets the
 * expiry alone.
 */
public final class DatePickerBinder implements Runnable {
    /**
     * Intent keys for the edited item's freezing and expiry dates; when either is absent, the
     * binder computes that date.
     */
    public static final String EXTRA_DATE = "hu.norrelia.recycleviewstudy.EXTRA_DATE";
    public static final String EXTRA_EXP = "hu.norrelia.recycleviewstudy.EXTRA_EXP";
    public final AddEditNoteActivity activity;

    public DatePickerBinder(AddEditNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Whatever thread calls run, the views are only touched on the UI thread.
        activity.runOnUiThread(this::joinDatePickers);
    }

    public void joinDatePickers() {
        DatePicker datePicker = activity.findViewById(R.id.datePicker);
        DatePicker datePicker2 = activity.findViewById(R.id.datePicker2);
        Intent intent = activity.getIntent();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH), day = today.get(Calendar.DAY_OF_MONTH);
        // Extras take priority: with no extras on 2025-01-01, date becomes "2025-01-01" and exp
        // becomes formatDatePlusSixMonths(2025, 0, 1).
        String date = intent.hasExtra(EXTRA_DATE) ? intent.getStringExtra(EXTRA_DATE) : format(year, month, day);
        String exp = intent.hasExtra(EXTRA_EXP) ? intent.getStringExtra(EXTRA_EXP)
                : AddEditNoteActivity.formatDatePlusSixMonths(year, month, day);
        activity.dateField.setText(date);
        activity.endDateField.setText(exp);
        // The pickers take a 0-based month: parse("2025-06-30") gives {2025, 5, 30}.
        int[] end = parse(exp);
        // The second picker changes only the expiry field.
        datePicker2.init(end[0], end[1], end[2], (view, y, m, d) -> activity.endDateField.setText(format(y, m, d)));
        int[] start = parse(date);
        // A new freezing date recomputes the expiry, moves the second picker there and writes the
        // field, so an expiry chosen by hand is replaced.
        datePicker.init(start[0], start[1], start[2], (view, y, m, d) -> {
            activity.dateField.setText(format(y, m, d));
            String expiry = AddEditNoteActivity.formatDatePlusSixMonths(y, m, d);
            int[] moved = parse(expiry);
            datePicker2.updateDate(moved[0], moved[1], moved[2]);
            activity.endDateField.setText(expiry);
        });
    }

    /** As yyyy-MM-dd, the month 0-based as DatePicker gives it. */
    public static String format(int y, int m, int d) {
        // For example, format(2025, 0, 1) gives "2025-01-01"; Locale.ROOT keeps ASCII digits
        // whatever the device's locale.
        return String.format(Locale.ROOT, "%04d-%02d-%02d", y, m + 1, d);
    }

    /** yyyy-MM-dd as year, 0-based month, day. */
    public static int[] parse(String date) {
        // Expects exactly three dash-separated numbers; anything else throws when split or parsed.
        String[] parts = date.split("-");
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2])};
    }
}
