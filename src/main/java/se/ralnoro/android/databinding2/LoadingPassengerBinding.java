/*
 * Concrete binding for the loading-passenger layout: it finds a linear root, a row item and a text
 * view by id, and passes the row item and text to BaseLoadingPassengerBinding. No variables or
 * observed fields exist. invalidateAll sets flag 0x1 and schedules a rebind, executeBindings
 * clears it, and hasPendingBindings reads it.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.ui.CommonRowItemView;

public class LoadingPassengerBinding extends BaseLoadingPassengerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places the row item in slot 1 and the passenger text in slot 2; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;

    private long dirtyFlags;

    public LoadingPassengerBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots, one more than the highest index 2 used in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private LoadingPassengerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (CommonRowItemView) bindings[1]
                , (ScandinavianRegularTextView) bindings[2]
        );
        this.dirtyFlags = -1L;
        // The root layout is kept in a private field because the base class exposes only the two
        // inner views.
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's binding tag once mapping is done.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; it marks that a pass is pending.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets hasPendingBindings return false once the pass has run.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_booking_title, 1);
        sViewsWithIds.put(R.id.loading_view_passenger_text, 2);
    }
}
