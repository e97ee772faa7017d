/*
 * Maps the reset-password layout into four slots, the scroll view at 0 and the title, input and
 * button at 1–3, and accepts one variable, the email string, under variable id 5. Its dirty-flag
 * word uses 0x2 as the all-invalid value. setEmail only stores the string, so the pending state
 * changes only through invalidateAll and executeBindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class ResetPasswordBindingImpl extends ResetPasswordBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_email_address, 1);
        sViewsWithIds.put(R.id.email_address_text_input, 2);
        sViewsWithIds.put(R.id.reset_password_button, 3);
    }

    private long mDirtyFlags = -1L;
    public ResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText) bindings[2]
            , (se.ralnoro.android.views.generic.SASBlueButton) bindings[3]
            , (ScrollView) bindings[0]
            , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[1]
            );
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here bit 0x2 marks a full rebind, where the other bindings in this package use
                // 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 5 is accepted: setVariable(5, "text") calls setEmail and returns true, while
        // setVariable(4, anything) leaves email alone and returns false. A non-String value for id
        // 5 throws ClassCastException from the cast; null passes through.
        if (5 == variableId) {
            setEmail((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Assigns the field without setting a dirty bit or requesting a rebind.
     */
    public void setEmail(String Email) {
        this.email = Email;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
