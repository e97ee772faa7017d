/*
 * Lists boarding passes grouped by traveler name or by flight, with one row per group and a
 * terms-and-conditions footer after the last group. updateGroups takes the grouped map, stores the
 * mode and builds the sorted key list that every position lookup uses. getCount, getItem and
 * getItemViewType all treat the position equal to the key count as the footer. Each group row
 * shows a label taken from the first pass in its group and the number of passes in it.
 */
package se.ralnoro.android.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class BoardingPassGroupAdapter extends BaseAdapter {

    public enum GroupingMode {
        NAMES,
        FLIGHTS
    }

    /**
     * Maps each group key to its passes; bindRow and the flight sort read element 0 of a list, so
     * each list must be non-empty.
     */
    private HashMap<String, ArrayList<BoardingPass>> groupedPasses = new HashMap<>();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm, d MMM yyyy", Locale.ENGLISH);
    /**
     * Sorted group keys; position i in the list shows groupKeys[i], and the footer comes after the
     * last of them.
     */
    private List<String> groupKeys;
    private GroupingMode mode = GroupingMode.NAMES;
    private View termsView;

    /**
     * Starts with an empty map and key list, so getCount returns 0 and getItemViewType can read
     * groupKeys before the first update.
     */
    public BoardingPassGroupAdapter() {
        clearGroups();
    }

    /**
     * Does not notify observers itself, so the list only shows the new groups once it is
     * refreshed.
     */
    public void updateGroups(HashMap<String, ArrayList<BoardingPass>> groupedPasses, GroupingMode mode) {
        this.mode = mode;
        this.groupedPasses = groupedPasses;
        groupKeys = new ArrayList<>(groupedPasses.keySet());
        if (mode == GroupingMode.NAMES) {
            // Names are sorted alphabetically by key. Flights are sorted by the departure
            // timestamp of the first pass in each group, earliest first.
            Collections.sort(groupKeys);
        } else {
            Collections.sort(groupKeys, new Comparator<String>() {
                @Override
                public int compare(String left, String right) {
                    BoardingPass leftPass = null;
                    BoardingPass rightPass = null;
                    if (groupedPasses.containsKey(left)) {
                        leftPass = groupedPasses.get(left).get(0);
                    }
                    if (groupedPasses.containsKey(right)) {
                        rightPass = groupedPasses.get(right).get(0);
                    }
                    // A missing key makes the two keys compare as equal rather than throwing.
                    if (leftPass == null || rightPass == null ) {
                        return 0;
                    }

                    return leftPass.getDepartureTimestamp() - rightPass.getDepartureTimestamp();
                }
            });
        }
    }

    /**
     * Changes only how the rows are labelled; the keys keep the order chosen by the last
     * updateGroups.
     */
    public void setMode(GroupingMode mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // One extra row is added for the footer, but only when there is at least one group: for 3
        // keys the count is 4 and the footer is at position 3.
        int size = groupKeys == null || groupKeys.isEmpty() ? 0 : groupKeys.size();
        if (size > 0) {
            size += 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        if (groupKeys == null || groupKeys.isEmpty()) {
            return null;
        }

        int indexOfFooter = groupKeys.size();
        if (position == indexOfFooter) {
            // This tag string stands in for the footer row, which has no group key.
            return "TERMS_AND_CONDITIONS_TAG";
        }
        return groupKeys.get(position);
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the footer and 2 a group row.
        int indexOfFooter = groupKeys.size();
        if (position == indexOfFooter) {
            return 1;
        }
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        View row = null;
        if (viewType == 2) {
            // A new row view is built on every call and convertView is ignored.
            row = new CommonRowItemView(parent.getContext());
            bindRow((CommonRowItemView)row, position);
        } else if (viewType == 1) {
            LayoutInflater inf = LayoutInflater.from(parent.getContext());
            // The footer layout is inflated with no parent.
            row = inf.inflate(R.layout.terms_and_conditions, null);
        }
        return row;
    }

    private void bindRow(CommonRowItemView views, int position) {
        String name = "";
        String key = (String)getItem(position);
        BoardingPass pass = groupedPasses.get(key).get(0);
        // In NAMES mode the label is, for example, "ANNA SVENSSON". In FLIGHTS mode it is the
        // uppercased flight number, " - " and the formatted flight date. If the flight number or
        // date is null, the label stays empty.
        if (mode == GroupingMode.NAMES) {
            name = pass.getFirstname() + " " + pass.getLastname();
            name = name.toUpperCase(Locale.ENGLISH);
        } else if (pass.getFlightNum() != null && pass.getFlightDate() != null){
            name = pass.getFlightNum().toUpperCase(Locale.ENGLISH) + " - " +
                    DateUtils.formatDateWithDayName(pass.getFlightDate(), views.getContext());
        }

        CommonRowItemViewModel model = new CommonRowItemViewModel(name, groupedPasses.get(key).size());
        views.setModel(model);
    }

    /**
     * Returns the map the adapter holds, not a copy.
     */
    public HashMap<String, ArrayList<BoardingPass>> getGroups() {
        return groupedPasses;
    }

    public void clearGroups() {
        groupedPasses = new HashMap<>();
        groupKeys = new ArrayList<>();
    }

    public void setFooterView(View view) {
        termsView = view;
    }

}
