/*
 * Concrete TitleProgressBaseBinding that only locates its views and never writes to them.
 * mapBindings fills four slots: slot 0 is the root, and the viewIds table places the title in slot
 * 1, the description in slot 2 and the progress bar in slot 3. The constructor casts each slot to
 * its view type for the base class. The dirty flags only make hasPendingBindings() report a
 * pending pass until executeBindings() zeroes them.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TitleProgressItemBinding extends TitleProgressBaseBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        TitleProgressItemBinding.viewIds.put(R.id.title_txt, 1);
        TitleProgressItemBinding.viewIds.put(R.id.description_txt, 2);
        // These slot numbers must stay in step with the casts in the private constructor; the
        // largest, 3, is why mapBindings is asked for 4 slots.
        TitleProgressItemBinding.viewIds.put(R.id.progress_bar, 3);
    }

    private long dirtyFlags;

    public TitleProgressItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, TitleProgressItemBinding.includes, TitleProgressItemBinding.viewIds));
    }

    private TitleProgressItemBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        super(bindingComponent, root, 0, (ScandinavianRegularTextView) bindings[2], (LinearLayout) bindings[0], (ProgressBar) bindings[3], (ScandinavianBoldTextView) bindings[1]);

        this.dirtyFlags = -1L;
        this.root.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The only bit is the rebind bit. executeBindings() redraws nothing, so this only marks a pass as
            // pending for hasPendingBindings().
            this.dirtyFlags = 0x1L;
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
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Taking and zeroing the flags under the lock is all this pass does.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        // Every variableId is reported as handled, and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
}
