/*
 * Binds a manage-booking screen whose only bound content is a header row, included from a simple
 * text layout, that receives a fixed string on a full pass. mapBindings fills four slots: the root
 * ScrollView, the container, the included header, and the booking card found by id. The header is
 * observed as local field 0, so its changes set bit 0x1. invalidateAll sets 0x2 and also
 * invalidates the header.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.booking.ManageBookingCardView;

public class ManageBookingBindingImpl extends ManageBookingBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The one include sits under slot 1, the container, and is placed in slot 2, which the
        // constructor passes up as the header binding.
        sIncludes.setIncludes(1, new String[]{"simple_text_item"}, new int[]{2}, new int[]{R.layout.simple_text_item});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.booking_card_view, 3);
    }

    private long mDirtyFlags = -1L;

    public ManageBookingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ManageBookingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, for the included header, matches case 0 in onFieldChange. The
        // root and container are already base-class fields here, so the constructor only clears
        // their tags.
        super(bindingComponent, root, 1
                , (ManageBookingCardView) bindings[3]
                , (SimpleTextItemBinding) bindings[2]
                , (ScrollView) bindings[0]
                , (LinearLayout) bindings[1]
        );
        this.scrollView.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The header is invalidated too, so its own bindings rerun along with this binding's.
        bookingHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (bookingHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBookingHeader((SimpleTextItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBookingHeader(SimpleTextItemBinding BookingHeader, int fieldId) {
        // Only fieldId 0 marks the header as changed and returns true; other field ids are
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The header text is set only when the full-refresh bit 0x2 is present, that is after
        // invalidateAll. A pass triggered only by a header change (0x1) does not reset it.
        if ((dirtyFlags & 0x2L) != 0) {
            this.bookingHeader.setText(getRoot().getResources().getString(R.string.cancel_rebook_option_denied));
        }
        // Runs after the text is assigned, so the header's own pending bindings apply the new text
        // in the same pass.
        executeBindingsOn(this.bookingHeader);
    }
}
