/*
 * Concrete SimpleSmallTextRowItemBinding that shows one String in the content view. mapBindings
 * returns two slots, the LinearLayout root and the content view. setText or setVariable(5, …)
 * stores the string, ORs in bit 0x1 and schedules a rebind, while invalidateAll assigns bit 0x2.
 * executeBindings takes and zeroes the flags under the lock and writes the text when either bit is
 * set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class SmallTextRowItemBinding extends SimpleSmallTextRowItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private long dirtyFlags;

    public SmallTextRowItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, SmallTextRowItemBinding.includes, SmallTextRowItemBinding.viewIds));
    }

    private SmallTextRowItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[0], (ScandinavianRegularTextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.root.setTag(null);
        this.content.setTag(null);
        // Here root is the View parameter, which shadows the inherited field, so the tag goes on
        // the inflated view.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        boolean variableSet = true;
        if (5 == variableId) {
            // A non-String value for id 5 throws ClassCastException; other ids return false.
            this.setText((String) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setText(final String text) {
        this.text = text;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final String text = this.text;
        // 0x3 is the text bit plus the full-rebind bit. Flags of 0x1 after setText or 0x2 after
        // invalidateAll both write the text; a pass with 0x0 leaves content alone.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.content, text);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
