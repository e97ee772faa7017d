/*
 * Concrete radio row binding that maps four slots: the LinearLayout root at slot 0, then the radio
 * button, description and price by id at slots 1 to 3. It binds no data: invalidateAll sets one
 * dirty bit, and executeBindings clears it without changing any view. setVariable accepts any id
 * and onFieldChange reports nothing, so the row's contents are set by code that holds the binding.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class RadioItemBindingImpl extends RadioItemBinding {

    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_IDS;
    private final LinearLayout rootLayout;

    static {
        INCLUDES = null;

        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.radio_button, 1);
        VIEW_IDS.put(R.id.description_text, 2);
        VIEW_IDS.put(R.id.price_text, 3);
    }

    private long dirtyFlags = -1L;


    public RadioItemBindingImpl(final DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 4, INCLUDES, VIEW_IDS));
    }

    private RadioItemBindingImpl(final DataBindingComponent component, View view, Object[] bindings) {
        // Description (slot 2) and price (slot 3) are passed first, then the radio button from
        // slot 1, following the base constructor's order.
        super(component, view, 0, (ScandinavianRegularTextView) bindings[2], (ScandinavianRegularTextView) bindings[3],
                (RadioButton) bindings[1]);

        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(view);
        // Schedules the first pass, so hasPendingBindings is true until executeBindings clears the
        // bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object dataBinder, final int localFieldType) {
        return false;
    }
}
