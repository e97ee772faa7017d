/*
 * Binds a layout of a RelativeLayout root and one ScandinavianBlackTextView, writing the stored
 * text into that view. setText, or setVariable with id 5, records the value, sets dirty bit 0x1
 * and requests a rebind, while invalidateAll sets 0x2. executeBindings() takes and clears the bits
 * under the object's lock, then writes the text if either bit was set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class BlackTextBinding extends BaseBlackTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No id table is given, so view tags alone fill the two slots: the root in slot 0 and the
        // text view in slot 1.
        sViewsWithIds = null;
    }

    // views
    private final RelativeLayout rootLayout;

    // 0x1: text changed, 0x2: full rebind requested
    private long mDirtyFlags = 0xffffffffffffffffL;

    public BlackTextBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 2, sIncludes, sViewsWithIds));
    }
    private BlackTextBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ScandinavianBlackTextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the text view's tag after mapping, as is done for the root.
        this.blackText.setTag(null);
        setRootTag(view);

        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with the full-rebind bit, which executeBindings() treats like a text
                // change through mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 5 is the only variable. Any other id changes nothing and returns false, telling the
        // caller it was not handled.
        if (5 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setText(String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 5 are notified before the rebind is queued.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String text = this.text;
        // Example: after construction the flags are 0x2, and setText("Hi") makes them 0x3. The
        // next pass reads 0x3 and clears the flags to 0; since 0x3 & 0x3 is nonzero, "Hi" is
        // written. A further pass with flags 0 writes nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blackText, text);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
