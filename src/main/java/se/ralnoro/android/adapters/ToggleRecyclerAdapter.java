/*
 * Adds stored settings to EuroBonusRecyclerAdapter (an enabled flag, row and column counts, a
 * layout type) that callers set and read back; the setters only store values and do not redraw.
 */
package se.ralnoro.android.adapters;

import java.util.List;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class ToggleRecyclerAdapter extends EuroBonusRecyclerAdapter {

    private boolean enabled = false;
    private int columns;
    private int rows;
    /**
     * Starts at 1 and has no setter, so getLayoutType always returns 1.
     */
    private int layoutType = 1;

    public ToggleRecyclerAdapter(List<RecyclerViewModel> items, SelectionListener selectionListener) {
        super(items, selectionListener);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getRows() {return rows;}

    public int getColumns() {return columns;}

    public int getLayoutType() {
        return layoutType;
    }
}
