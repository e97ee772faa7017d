/*
 * Implements the segment binding by tracking pending work in a bit mask: bit 1 marks the first
 * label, bit 2 the second, and bit 4 a full refresh. Each setter stores its value, sets its bit
 * and requests a rebind. executeBindings later takes and clears the mask under the lock and copies
 * only the flagged labels into the buttons.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.views.calendar.CalendarSegmentButton;

public class CalendarSegmentBindingImpl extends CalendarSegmentBinding  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    // Databinding
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public CalendarSegmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's three views into an array that the private constructor
        // unpacks: index 0 is the container, and indexes 1 and 2 are the buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CalendarSegmentBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0, (CalendarSegmentButton) bindings[1], (CalendarSegmentButton) bindings[2], (LinearLayout) bindings[0]);

        // UI Components
        this.firstSegmentButton.setTag(null);
        this.secondSegmentButton.setTag(null);
        this.segmentContainer.setTag(null);

        this.setRootTag(root);
        // Marks everything dirty so the first executeBindings writes both labels, even while they
        // are still null.
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the mask: bit 4 alone is enough, because both masks checked
            // in executeBindings include it.
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Ids other than 56 and 50 leave everything unchanged and return false. A value of the
        // wrong type makes the String cast throw ClassCastException.
        if (56 == variableId) {
            this.setFirstLabel((String) variable);
        }
        else if (50 == variableId) {
            this.setSecondLabel((String) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setFirstLabel(@Nullable String firstLabel) {
        this.firstLabel = firstLabel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setSecondLabel(@Nullable String secondLabel) {
        this.secondLabel = secondLabel;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(50);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (the local field count is 0), so a field change
        // never requires a rebind.
        boolean variableChanged = false;
        return variableChanged;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Reading and clearing the mask in one synchronized step means a setter that runs
            // during the bind sets its bit on the cleared mask, and that bit stays set for the
            // next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String firstLabel = this.firstLabel;
        String secondLabel = this.secondLabel;
        // Mask 6 is bit 2 or bit 4, and mask 5 is bit 1 or bit 4. For example, after
        // setSecondLabel alone the mask is 2: 2 & 6 is nonzero and 2 & 5 is zero, so only the
        // second button is updated.
        long secondLabelField = dirtyFlags & 6L;
        long firstLabelField = dirtyFlags & 5L;
        if (firstLabelField != 0L) {
            TextViewBindingAdapter.setText(this.firstSegmentButton, firstLabel);
        }

        if (secondLabelField != 0L) {
            TextViewBindingAdapter.setText(this.secondSegmentButton, secondLabel);
        }

    }

}
