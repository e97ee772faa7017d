/*
 * Concrete binding for the segmented control layout. It resolves the root and thirteen views by
 * id, hands them to the base class, and afterwards only tracks whether a rebind is pending. It
 * binds no variables and observes no fields, so executeBindings just clears the dirty flags and
 * writes nothing.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class SegmentedControlBindingImpl extends SegmentedControlBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Outbound ids take slots 2–6 and inbound ids take slots 7–11. Slot 0 is the root, which has
     * no id entry.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.segmented_control, 1);
        sViewsWithIds.put(R.id.outbound_button, 2);
        sViewsWithIds.put(R.id.outbound_icon, 3);
        sViewsWithIds.put(R.id.outbound_title, 4);
        sViewsWithIds.put(R.id.outbound_date, 5);
        sViewsWithIds.put(R.id.outbound_price, 6);
        sViewsWithIds.put(R.id.inbound_button, 7);
        sViewsWithIds.put(R.id.inbound_icon, 8);
        sViewsWithIds.put(R.id.inbound_title, 9);
        sViewsWithIds.put(R.id.inbound_date, 10);
        sViewsWithIds.put(R.id.inbound_price, 11);
        sViewsWithIds.put(R.id.price_interdependent_text, 12);
        sViewsWithIds.put(R.id.price_info, 13);
    }

    public SegmentedControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 14 slots: the root plus the thirteen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SegmentedControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor expects the inbound views first, so slots 7–11 are passed before
        // slots 2–6. For example, inboundDate is slot 10 and outboundDate is slot 5.
        super(bindingComponent, root, 0, (RelativeLayout) bindings[7], (ScandinavianBlackTextView) bindings[10], (ImageView) bindings[8], (ScandinavianRegularTextView) bindings[11], (ScandinavianBlackTextView) bindings[9], (RelativeLayout) bindings[2], (ScandinavianBlackTextView) bindings[5], (ImageView) bindings[3], (ScandinavianRegularTextView) bindings[6], (ScandinavianBlackTextView) bindings[4], (ScandinavianRegularTextView) bindings[13], (ScandinavianBoldTextView) bindings[12], (LinearLayout) bindings[1]);
        this.dirtyFlags = -1;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough. It only keeps hasPendingBindings true until the next
            // executeBindings.
            this.dirtyFlags = 1;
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
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing, since the layout declares no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
