/*
 * Binds the country settings layout. The public constructor maps four slots: slot 0 is the root
 * LinearLayout, and slots 1 to 3 come from the ids registered in the static block. The private
 * constructor passes those three views to the base class, keeps the root privately, then tags the
 * root and marks the binding dirty. setVariable accepts only variable id 4, cast to
 * EurobonusConciergeModel.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EurobonusConciergeModel;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.SasSpinner;

public class CountrySettingsBinding extends CountrySettingsBase {
    private CountrySettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows the id table: 1 is the container, 2 the spinner and 3 the button.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (SasSpinner) bindings[2], (SASBlueButton) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public CountrySettingsBinding(DataBindingComponent bindingComponent, View root) {
        // Four covers the root plus the three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, emptyIncludes, viewIds));
    }

    public void setConciergeModel(EurobonusConciergeModel conciergeModel) {
        // Only the reference is stored; no dirty bit is set and no rebind is requested, so this
        // call does not refresh any view.
        this.conciergeModel = conciergeModel;
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1;

    static {
        viewIds.put(R.id.country_spinner_container, 1);
        viewIds.put(R.id.language_spinner, 2);
        viewIds.put(R.id.save_button, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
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
        boolean variableSet = true;
        // A non-null value of another type for id 4 fails the cast with ClassCastException, while
        // null passes through. Any other id returns false without touching the model.
        if (4 == variableId) {
            setConciergeModel((EurobonusConciergeModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
