/*
 * Concrete change-password binding whose only live expression is hidden, which switches the
 * current-password title and input layout between GONE and VISIBLE. setHidden stores the value,
 * sets dirty bit 0x1, notifies observers and requests a rebind; invalidateAll sets bit 0x4.
 * executeBindings takes the flags under the lock and, if either bit is present, applies the same
 * visibility to both views. setVariable sends id 111 to setHidden, sends id 5 to setTitle and
 * rejects every other id.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class ChangePasswordBindingImpl extends ChangePasswordBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Places nine views by id into slots 3–11. Slots 0–2 (scroll view, title, input layout) are
     * instead found through their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;


    /**
     * Bit 0x1 means hidden changed and 0x4 means everything was invalidated; 0x8 and 0x10 appear
     * only in the local copy inside executeBindings.
     */
    private long dirtyFlags;

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 slots, one more than the highest index 11 in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable fields, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
                , (SASBlueButton) bindings[11]
                , (ScandinavianRegularTextInputEditText) bindings[4]
                , (com.google.android.material.textfield.TextInputLayout) bindings[2]
                , (ScandinavianRegularTextInputEditText) bindings[7]
                , (EditTextInputLayout) bindings[6]
                , (ScandinavianRegularTextInputEditText) bindings[10]
                , (com.google.android.material.textfield.TextInputLayout) bindings[9]
                , (android.widget.ScrollView) bindings[0]
                , (ScandinavianRegularTextView) bindings[1]
                , (ScandinavianRegularTextView) bindings[5]
                , (ScandinavianRegularTextView) bindings[8]
                , (ScandinavianBoldTextView) bindings[3]
        );
        this.dirtyFlags = -1L;
        // Clears the binding tags on the three views that were located by tag rather than by id.
        this.currentPasswordLayout.setTag(null);
        this.scrollView.setTag(null);
        this.currentPasswordTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 is enough because executeBindings tests the mask 0x5, so a full
                // invalidation re-applies the visibility.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (111 == variableId) {
            // The cast unboxes to boolean, so passing null for this id throws
            // NullPointerException.
            setHidden((boolean) variable);
        }
        else if (5 == variableId) {
            setTitle((String) variable);
        }
        else {
            // Any other id is rejected; nothing is stored.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that property 111 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(111);
        super.requestRebind();
    }

    public void setTitle(String title) {
        // Only stores the value; it sets no dirty bit and schedules no rebind.
        this.title = title;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, nothing can mark this binding dirty through this path.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears under the lock, so a setHidden call made during the pass leaves
            // bit 0x1 for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean hidden = this.hidden;
        int hiddenViewGONEViewVISIBLE = 0;

        // The mask 0x5 is 0x1 | 0x4, so this runs after setHidden or invalidateAll. For example,
        // setHidden(true) gives flags 0x1, so the views become GONE.
        if ((dirtyFlags & 0x5L) != 0) {

                if (dirtyFlags != 0) {
                    if(hidden) {
                            // Marks which branch was taken in the local copy only: with hidden
                            // true and flags 0x1, the copy becomes 0x11. The value is not written
                            // back.
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read hidden ? View.GONE : View.VISIBLE
                    hiddenViewGONEViewVISIBLE = (hidden) ? View.GONE : View.VISIBLE;
        }
        // Same mask as above. On the first pass after construction the flags are 0x4 and hidden
        // still holds its default false, so both views get VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {

            this.currentPasswordLayout.setVisibility(hiddenViewGONEViewVISIBLE);
            this.currentPasswordTitle.setVisibility(hiddenViewGONEViewVISIBLE);
        }
    }

    static {
        // This layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txt_title, 3);
        sViewsWithIds.put(R.id.current_password_text_input, 4);
        sViewsWithIds.put(R.id.title_new_password, 5);
        sViewsWithIds.put(R.id.new_password_text_input_layout, 6);
        sViewsWithIds.put(R.id.new_password_text_input, 7);
        sViewsWithIds.put(R.id.title_repeat_password, 8);
        sViewsWithIds.put(R.id.repeat_password_text_input_layout, 9);
        sViewsWithIds.put(R.id.repeat_password_text_input, 10);
        sViewsWithIds.put(R.id.change_password_button, 11);
    }
}
