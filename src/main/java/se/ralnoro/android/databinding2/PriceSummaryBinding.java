/*
 * Binds the price summary layout, whose header is an included layout with its own binding, and
 * gives that header fixed content. There are no data variables. invalidateAll sets bit 0x2 and
 * also invalidates the header, and hasPendingBindings asks the header as well. Each
 * executeBindings pass sets the header's divider and subtitle when 0x2 is set, then runs the
 * header's own pending bindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class PriceSummaryBinding extends BasePriceSummaryBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots, the same count passed to mapBindings. setIncludes states that the root
        // (slot 0) contains the header include, whose binding goes into slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0
            , new String[] {"simple_header_description_item"}
            , new int[] {1}
            , new int[] {R.layout.simple_header_description_item});
        // The five ids fill slots 2 to 6; slots 0 and 1 are the root and the header.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fees_container, 2);
        sViewsWithIds.put(R.id.fees_text, 3);
        sViewsWithIds.put(R.id.taxes_text, 4);
        sViewsWithIds.put(R.id.paid_points_text, 5);
        sViewsWithIds.put(R.id.total_price_text, 6);
    }
    private long mDirtyFlags = -1L;

    public PriceSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PriceSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives the header binding an observer slot, which onFieldChange
        // receives as id 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[2]
            , (ScandinavianRegularTextView) bindings[3]
            , (ScandinavianRegularTextView) bindings[5]
            , (SimpleHeaderDescriptionBinding) bindings[1]
            , (RelativeLayout) bindings[0]
            , (ScandinavianRegularTextView) bindings[4]
            , (ScandinavianRegularTextView) bindings[6]
            );
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-pass bit; 0x1 is set only by header changes.
            mDirtyFlags = 0x2L;
        }
        // Invalidates the header too, so a full pass rewrites the header's views as well as the
        // values set here.
        header.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, because this binding runs the
        // header's bindings in its own pass.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int LOCAL_FIELD_id, Object object, int fieldId) {
        switch (LOCAL_FIELD_id) {
            // the included header
            case 0 :
                return onChangeHeader((SimpleHeaderDescriptionBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(SimpleHeaderDescriptionBinding Header, int fieldId) {
        // Field id 0 is a whole-object change on the header. It sets 0x1, which executeBindings
        // does not test, so only the header's own pass through executeBindingsOn acts on it.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Divider and subtitle are constants, so they are written only on a full pass (0x2), not
        // after header changes.
        if ((dirtyFlags & 0x2L) != 0) {

            header.setShowDivider(true);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // The subtitle comes from the booking_low_fare_total_price string resource, resolved
            // through the root view's resources.
            header.setSubtitle(getRoot().getResources().getString(R.string.booking_low_fare_total_price));
        }
        // Runs the header's pending bindings after the setters above, so the new divider and
        // subtitle reach its views in this same pass.
        executeBindingsOn(header);
    }
}
