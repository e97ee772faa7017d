/*
 * Binds a support model's phone number into the phone input of the support form. mapBindings fills
 * a six-slot array, and the constructor casts it into the base-class fields. setModel and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings then takes and
 * clears the flags, and when the model bit or the full-refresh bit is set, it copies the model's
 * phone into the input.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.eurobonus.EurobonusSupportModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;

public class EurobonusSupportBinding extends EurobonusSupportBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1, the phone input, has no id entry here, yet the constructor still reads it from
        // slot 1; language_spinner goes to slot 4, which the constructor passes as countrySpinner.
        sViewsWithIds.put(R.id.phone_number_input_layout, 2);
        sViewsWithIds.put(R.id.country_spinner_container, 3);
        sViewsWithIds.put(R.id.language_spinner, 4);
        sViewsWithIds.put(R.id.save_button, 5);
    }

    /**
     * Bit 0x1 means the model changed and 0x2 means a full refresh. The initial -1 makes
     * hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    private final LinearLayout rootLayout;

    public EurobonusSupportBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EurobonusSupportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (SasSpinner) bindings[4]
                , (EditTextInputLayout) bindings[2]
                , (ScandinavianRegularTextInputEditText) bindings[1]
                , (SASBlueButton) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.phoneNumberInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-refresh bit. executeBindings tests the mask 0x3, so either this
            // bit or the model bit leads to a phone update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 4 is the only one accepted; any other id returns false and leaves the model
        // as it was. The value is cast, so anything that is not an EurobonusSupportModel fails
        // with a ClassCastException.
        if (4 == variableId) {
            setModel((EurobonusSupportModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(EurobonusSupportModel Model) {
        this.model = Model;
        synchronized (this) {
            // OR-ing keeps a pending full refresh. For example, flags of 0x2 after construction
            // become 0x3 once a model is set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelPhone = null;
        se.ralnoro.android.models.eurobonus.EurobonusSupportModel model = this.model;

        // Mask 0x3 covers both the model bit and the full-refresh bit. With a null model,
        // modelPhone stays null and the input's text is set to null.
        if ((dirtyFlags & 0x3L) != 0) {


            if (model != null) {
                // read model.phone
                modelPhone = model.getPhone();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // TextViewBindingAdapter.setText leaves the view untouched when its current text
            // already equals the new value.
            TextViewBindingAdapter.setText(this.phoneNumberInput, modelPhone);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
