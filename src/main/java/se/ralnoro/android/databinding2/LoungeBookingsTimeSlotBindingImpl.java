/*
 * Concrete time slot binding that maps seven slots, with the root at slot 0 and the six named
 * views found by id, and passes them to the base in constructor order. It binds no data: the only
 * dirty bit comes from invalidateAll, and executeBindings clears it without updating any view. The
 * row's content is therefore set by code holding the binding. setVariable accepts any id and
 * onFieldChange never reports a change.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class LoungeBookingsTimeSlotBindingImpl extends LoungeBookingsTimeSlotBinding {

    private static final IncludedLayouts INCLUDES;

    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES = null;

        VIEW_IDS = new SparseIntArray();
        // These indices are what the constructor reads, so changing one means changing the
        // matching cast.
        VIEW_IDS.put(R.id.title_row, 1);
        VIEW_IDS.put(R.id.time_text, 2);
        VIEW_IDS.put(R.id.book_button, 3);
        VIEW_IDS.put(R.id.cancel_button, 4);
        VIEW_IDS.put(R.id.radio_buttons_container, 5);
        VIEW_IDS.put(R.id.radio_buttons, 6);
    }

    private long dirtyFlags = -1L;


    public LoungeBookingsTimeSlotBindingImpl(final DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 7, INCLUDES, VIEW_IDS));
    }

    private LoungeBookingsTimeSlotBindingImpl(final DataBindingComponent component, View view, Object[] bindings) {
        // radio_buttons (slot 6) becomes radioButtons and radio_buttons_container (slot 5) becomes
        // radioButtonsContainer, so those two slots appear in reverse order in the call.
        super(component, view, 0, (Button) bindings[3],
                (ScandinavianRegularTextView) bindings[4],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[5],
                (ScandinavianBlackTextView) bindings[2],
                (RelativeLayout) bindings[1],
                (LinearLayout) bindings[0]);

        // Only the root has its tag cleared, just before setRootTag tags it with this binding.
        rootLayout.setTag(null);
        setRootTag(view);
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
        // This stays true until the first executeBindings, because the constructor's invalidateAll
        // sets 0x1.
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
