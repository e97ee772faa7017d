package se.ralnoro.android.adapters.adapteritems;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses store a holder in the row tag in initView and read it back in bindView, so both
 * methods must agree on the holder type.
 */
public abstract class AdapterItem {

    private int layoutId;
    /**
     * Null until setListener is called; the click handlers in the subclasses call it without a
     * null check.
     */
    protected AdapterItemListener listener;

    public AdapterItem(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setListener(AdapterItemListener listener) {
        this.listener = listener;
    }

    // Inflates and initialises the row only when it is not recycled, then binds it every time
    public View getView(View row, ViewGroup parent) {
        if (row == null) {
            // attachToRoot is false, so the adapter, not the inflater, adds the row to parent.
            row = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            initView(row);
        }

        bindView(row);

        return row;
    }

    public abstract void bindView(View view);

    public abstract void initView(View view);

}
