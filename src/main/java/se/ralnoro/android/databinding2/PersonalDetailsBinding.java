/*
 * Binds the personal details layout. The public constructor maps six slots: the root LinearLayout
 * at 0 and five views at 1 to 5, found through the ids in the static block. The private
 * constructor passes slots 4, 5, 3, 2 and 1 to the base class in its parameter order, keeps the
 * root privately, tags the root and marks the binding dirty. There are no variables and no
 * observed fields, so the rebind cycle only sets and clears the flag word.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class PersonalDetailsBinding extends PersonalDetailsBase {
    private PersonalDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices must track the id table: the container is 4 and the title is 1, even though
        // the base class lists the container first.
        super(bindingComponent, root, 0, (LinearLayout) bindings[4], (SASBlueButton) bindings[5], (ScandinavianBoldTextView) bindings[3], (ScandinavianRegularTextView) bindings[2], (ScandinavianBlackTextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public PersonalDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Six is the root plus the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, emptyIncludes, viewIds));
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        viewIds.put(R.id.title, 1);
        viewIds.put(R.id.mandatory, 2);
        viewIds.put(R.id.full_name, 3);
        viewIds.put(R.id.container, 4);
        viewIds.put(R.id.continue_button, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value keeps hasPendingBindings true; 1 holds until executeBindings
            // writes 0.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
