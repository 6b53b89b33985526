/*
 * Binds FreezerItem rows into a RecyclerView, coloring each row by how near its expiry date is and
 * formatting unit and type names from string arrays read through MainActivity.resources.
 * ListAdapter manages the rows, with DIFF_CALLBACK matching them by id and comparing contents with
 * equals. The two filters, textFilter and the inline numberFilter, both read the static fullList
 * snapshot and push their result back through submitList. Date thresholds are set in
 * onCreateViewHolder and read in onBindViewHolder, which RecyclerView only calls for holders that
 * were already created.
 */
package hu.norrelia.freezer;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import app.freezer.ui.FreezerItem;
import app.freezer.ui.ItemClickListener;

import listeners.NumberedClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class NoteAdapter extends ListAdapter<FreezerItem, RecyclerView.ViewHolder> {

    /**
     * Rows count as the same item when their ids match; only then does DiffUtil compare contents
     * with FreezerItem.equals to decide whether to rebind the row.
     */
    public static final DiffUtil.ItemCallback<FreezerItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<FreezerItem>() {
       @Override
        public boolean areItemsTheSame(FreezerItem oldItem, FreezerItem newItem) {
            return oldItem.id == newItem.id;
       }

        @Override
        public boolean areContentsTheSame(FreezerItem oldItem, FreezerItem newItem) {
            return oldItem.equals(newItem);
        }
    };
    public ResultCallback listener;
    /**
     * Set in onCreateViewHolder together with the two dates below; onBindViewHolder parses expiry
     * strings with it.
     */
    public SimpleDateFormat dateFormat;
    /**
     * The current time plus one day; items expiring before this moment get the danger color.
     */
    public Date soonDate;
    /**
     * The current time plus seven days; items expiring before this but not before soonDate get the
     * warning color.
     */
    public Date laterDate;
    /**
     * Maps a type code to the type_array entry one position further on, so 0 gives types[1] and 5
     * gives types[6]; codes outside 0..5 are shown as their number, e.g. 9 gives "9".
     */
    public static String getTypeName(int typeNumber) {
        String[] types = MainActivity.resources.getStringArray(R.array.type_array);
        if (typeNumber >= 0 && typeNumber <= 5) {
            return types[typeNumber + 1];
        } else {
            return String.valueOf(typeNumber);
        }
    }
    /**
     * Unit codes are stored as strings: "3" gives unit_array[3], while text that is not an
     * integer, such as "kg", is returned unchanged.
     */
    public static String getUnitName(String index) {
        String[] units = MainActivity.resources.getStringArray(R.array.unit_array);
        try {
            int number = Integer.parseInt(index);
            if (number >= 0 && number <= 6) {
                return units[number];
            } else {
                throw new IllegalArgumentException("Index must be between 0 and 6, inclusive");
            }
        } catch (NumberFormatException e) {
            return index;
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
    }
    /**
     * Caches the row's views and wires its click listeners once per holder, so binding only has to
     * set text, icons and color.
     */
    public final class NoteViewHolder extends RecyclerView.ViewHolder {

        public final ImageView infoButton;
        public final ImageView menuButton;
        public final TextView nameView;

        public final TextView unitView;

        public final TextView dateView;
        public final RelativeLayout itemLayout;
        public NoteViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.card_name);
            unitView = view.findViewById(R.id.card_unit);
            dateView = view.findViewById(R.id.card_date);
            infoButton = view.findViewById(R.id.card_info);
            menuButton = view.findViewById(R.id.card_menu);
            itemLayout = view.findViewById(R.id.item_relative_layout);
            // The whole row and the menu icon both use ItemClickListener and are told apart by the
            // 0 and 1 passed with the holder; the info icon uses NumberedClickListener with 5.
            view.setOnClickListener(new ItemClickListener(this, 0));
            infoButton.setOnClickListener(new NumberedClickListener(5, this));
            menuButton.setOnClickListener(new ItemClickListener(this, 1));
        }

    }
    public NoteAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.example_item, parent, false);
        // Thresholds are recomputed each time a holder is inflated, not on every bind, so rows
        // bound to recycled holders use the dates from the last inflation.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DAY_OF_YEAR, 1);
        soonDate = calendar.getTime();

        // Calendar.add moves the same instance, so this builds on the first add: now plus one day,
        // then now plus seven days.
        calendar.add(Calendar.DAY_OF_YEAR, 6);
        laterDate = calendar.getTime();

        return new NoteViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder noteHolder = (NoteViewHolder) holder;
        // getCurrentList is the filtered list after a filter has run, so position indexes the
        // visible rows.
        FreezerItem note = getCurrentList().get(position);
        Date itemExpireDate;
        int bgColor;
        try {
            // The expiry is parsed as midnight of that day. Example: at noon on the 10th, soonDate
            // is noon on the 11th, so an expiry of the 11th is before it and gets dangerColor,
            // while the 16th falls before laterDate (noon on the 17th) and gets warningColor.
            itemExpireDate = dateFormat.parse(note.expiry);
            if(itemExpireDate != null && soonDate.after(itemExpireDate)){
                bgColor = MainActivity.dangerColor;
            }
            else if(itemExpireDate != null && laterDate.after(itemExpireDate)){
                bgColor = MainActivity.warningColor;
            }
            else {
                bgColor = MainActivity.floatingButtonColor;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            bgColor = MainActivity.floatingButtonColor;
        }
        noteHolder.infoButton.setImageResource(R.drawable.outline_info_24);
        noteHolder.menuButton.setImageResource(R.drawable.outline_menu_24);
        String message = note.name;
        noteHolder.nameView.setText(message);
        // Amount and unit name are joined by one space, e.g. amount 2 with unit "1" gives "2 "
        // followed by unit_array[1].
        String unit = String.format("%s %s", note.amount, getUnitName(note.unit));
        noteHolder.unitView.setText(unit);
        // The date label shows note.date, while the background color comes from note.expiry.
        noteHolder.dateView.setText(note.date);
        noteHolder.itemLayout.setBackgroundColor(bgColor);
    }

    public final NoteFilter textFilter = new NoteFilter(this);

    /**
     * Static, so both filters and every NoteAdapter instance share it; once filled, it is the
     * unfiltered source for all filtering.
     */
    public static ArrayList fullList = new ArrayList<FreezerItem>();

    /**
     * Filters by a numeric code whose tens digit picks the freezer and whose units digit picks the
     * type, each offset by one so that 0 means any. Example: "23" keeps items with freezer 1 and
     * type 2, "20" keeps freezer 1 with any type, and "3" keeps type 2 in any freezer.
     */
    public final Filter numberFilter = new Filter() {
        @Override
        public final FilterResults performFiltering(CharSequence constraint) {
            ArrayList<FreezerItem> filteredList = new ArrayList<>();

            // The snapshot is taken only while fullList is empty, so later calls keep filtering
            // the first captured list rather than the currently shown, possibly already filtered,
            // one.
            if (fullList.isEmpty()) {
                fullList = new ArrayList<>(getCurrentList());
                Log.v("mExampleListFull at freezer", "" + fullList.size());
            }

            // A null or empty constraint restores every row from the snapshot.
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(fullList);
            } else {
                String filterPattern = constraint.toString().toLowerCase().trim();
                int valueInf;
                int valueSup;
                for (FreezerItem item : (ArrayList<FreezerItem>) fullList) {
                    valueInf = (Integer.parseInt(filterPattern) / 10);
                    valueSup = (Integer.parseInt(filterPattern) % 10);
                    Log.v("freezer, type", valueInf + ", " + valueSup);
                    // A code of 0 keeps every item, the same result as an empty constraint.
                    if(valueInf == 0 && valueSup == 0){
                        filteredList.add(item);
                    }
                    else if(valueInf == 0 && valueSup > 0){
                        if (item.type == (valueSup - 1)) {
                            filteredList.add(item);
                        }
                    }
                    else if(valueSup==0 && valueInf > 0){
                        if(item.freezer == (valueInf - 1)){
                            filteredList.add(item);
                        }
                    }
                    else if (item.type == (valueSup - 1) && item.freezer == (valueInf - 1)) {
                            filteredList.add(item);
                        }
                    }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;

            return results;
        }

        @Override
        public final void publishResults(CharSequence constraint, FilterResults results) {

            // Only the first element's type is checked before the unchecked cast; an empty list
            // passes the check and clears the displayed rows.
            if (results.values instanceof List<?>) {
                List<?> list = (List<?>) results.values;

                if (!list.isEmpty() && !(list.get(0) instanceof FreezerItem)) {
                    throw new ClassCastException("The list does not contain elements of type Note");
                }

                List<FreezerItem> items = (List<FreezerItem>) results.values;
                submitList(items);
            } else {
                throw new ClassCastException("The object is not a list");
            }
        }
    };

    /**
     * Declares no methods; MainActivityListener implements it, and the listener field has this
     * type.
     */
    public interface ResultCallback {

    }

}
