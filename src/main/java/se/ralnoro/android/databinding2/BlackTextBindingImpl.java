/*
 * Implements AbstractBlackTextBinding for a layout of a RelativeLayout root around one
 * ScandinavianBlackTextView. The text reaches the view in two steps. First, setText (or
 * setVariable with id 5) stores it, ORs in bit 0x1 and requests a rebind. Then a later
 * executeBindings() swaps the flags to zero under the lock and writes the stored text if bit 0x1
 * or 0x2 was set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public class BlackTextBindingImpl extends AbstractBlackTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout rootLayout;

    // 0x1: text changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public BlackTextBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // Asks mapBindings for 2 slots, the root in slot 0 and the text view in slot 1, which the
        // private constructor casts.
        this(component, view, mapBindings(component, view, 2, sIncludes, BlackTextBindingImpl.sViewsWithIds));
    }
    private BlackTextBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ScandinavianBlackTextView) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.blackText.setTag(null);
        setRootTag(view);
        // Runs after both views are stored, so the first pass has a view to write the current text
        // into.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        // Discards pending bits in favour of the full-rebind bit. executeBindings() writes the text for it just
        // as for a text change.
        synchronized(this) {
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
        // Any other id returns false and leaves all state untouched.
        if (5 == variableId) {
            setText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setText(String text) {
        this.text = text;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of property 5 about the change before the pass is requested.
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
        // Example: flags of 0x1 from setText alone pass the 0x3 mask and the text is written.
        // Flags of 0 after a finished pass skip the write, and the view keeps its text.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.blackText, text);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
