/*
 * Binds one String to the title text view of a simple text item, as the concrete
 * SimpleTextItemBinding. setText, or setVariable(20, …), stores the string in the inherited text
 * field, sets dirty bit 0x1 and asks for a rebind; invalidateAll sets bit 0x2 instead.
 * executeBindings later copies and clears the flags under the lock and pushes the text to title
 * when either bit was set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class BoldTextItemBinding extends SimpleTextItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = null;

    private final LinearLayout root;
    private long dirtyFlags;

    public BoldTextItemBinding(final androidx.databinding.DataBindingComponent component, final View root) {
        // The two-slot array is read back as the LinearLayout in slot 0 and the title view in slot
        // 1.
        this(component, root, mapBindings(component, root, 2, BoldTextItemBinding.includes, BoldTextItemBinding.viewIds));
    }

    private BoldTextItemBinding(final androidx.databinding.DataBindingComponent component, final View root, final Object[] bindings) {
        super(component, root, 0, (ScandinavianBoldTextView) bindings[1]);
        this.dirtyFlags = -1L;
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.title.setTag(null);
        // Inside this constructor the View parameter shadows the field, so the root tag goes on
        // the View passed in, not on the LinearLayout field.
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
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
        if (20 == variableId) {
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
        this.notifyPropertyChanged(20);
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
        // Mask 0x3 covers both the text bit and the full-rebind bit. After setText the flags are
        // 0x1 and after construction 0x2, and either passes; flags of 0x0 skip the write.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, text);
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
