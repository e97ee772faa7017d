/*
 * Binds a layout rooted in a NestedScrollView. mapBindings gathers the root and the five views
 * listed in viewsWithIds into six slots, and the private constructor passes those slots to the
 * superclass in its parameter order. Nothing is bound to data, so each rebind only clears the
 * dirty flag that hasPendingBindings reads.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.ancillaries.views.AncillaryBoundInfoView;
import se.ralnoro.android.views.calendar.CalendarSegmentButton;

public class BookingSegmentBinding extends BookingSegmentBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set so a rebind counts as pending before invalidateAll runs in the
     * constructor.
     */
    private long dirtyFlags = -1L;

    private final NestedScrollView rootView;
    public BookingSegmentBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus indices 1 to 5 from viewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private BookingSegmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass wants the ancillaries container first, so the slots go in reverse: 5, 4,
        // 3 (inbound), 2 (outbound), 1 (segmented control).
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[5], (AncillaryBoundInfoView) bindings[4], (CalendarSegmentButton) bindings[3], (CalendarSegmentButton) bindings[2], (LinearLayout) bindings[1]);
        this.rootView = (NestedScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit is enough because there are no variables to tell apart; it only marks
            // that a rebind is pending.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L))
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing, so no variable is ever reported as
        // unknown.
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Only takes and clears the flags under the lock; no view is written.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Method is needed, do not modify!
        return false;
    }

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        {
            // Each index here must match the slot cast in the private constructor; changing one
            // without the other casts the wrong view.
            viewsWithIds.put(R.id.segmented_control, 1);
            viewsWithIds.put(R.id.outbound_button, 2);
            viewsWithIds.put(R.id.inbound_button, 3);
            viewsWithIds.put(R.id.bound_info, 4);
            viewsWithIds.put(R.id.ancillaries_container, 5);
        }
    }

}
