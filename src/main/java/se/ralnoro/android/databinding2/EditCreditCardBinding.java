/*
 * Binds the credit card edit layout, which includes three input field layouts. The public
 * constructor maps twelve slots: 0 to 2 are the root scroll view, the content layout and the
 * footer layout found by tag; 3 to 5 are the included bindings described by the includes table;
 * and 6 to 11 are views found by id. The dirty word keeps one bit per input field plus a bit for
 * invalidateAll. invalidateAll, hasPendingBindings and executeBindings each pass down to all three
 * included bindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class EditCreditCardBinding extends EditCreditCardBase {
    private EditCreditCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 becomes firstInputField, 4 becomes secondInputField and 5 becomes
        // thirdInputField. The 3 passed first reserves three observable slots, which onFieldChange
        // handles as ids 0 to 2.
        super(bindingComponent, root, 3, (SASBlueButton) bindings[10], (ImageView) bindings[8], (ScandinavianRegularTextView) bindings[7], (Switch) bindings[9], (Button) bindings[11], (TextInputBinding) bindings[4], (TextInputBinding) bindings[3], (TextInputBinding) bindings[5], (ScandinavianRegularTextView) bindings[6]);
        this.rootScrollView = (ScrollView) bindings[0];
        // The tags of the three layouts found by tag are cleared once they have been mapped.
        this.rootScrollView.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.footerLayout = (RelativeLayout) bindings[2];
        this.footerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public EditCreditCardBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve is the highest slot index, 11, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, emptyIncludes, viewIds));
    }

    private static final ViewDataBinding.IncludedLayouts emptyIncludes;

    private static final SparseIntArray viewIds;
    private final ScrollView rootScrollView;
    private final LinearLayout contentLayout;
    private long mDirtyFlags = -1;

    static {
        // Three passenger_input_field_view includes: one inside binding 2, two inside binding 1
        emptyIncludes = new ViewDataBinding.IncludedLayouts(12);
        // Index 2 is the footer layout and index 1 is the content layout, so secondInputField sits
        // in the footer while the first and third fields sit in the content layout.
        emptyIncludes.setIncludes(2, new String[]{"passenger_input_field_view"}, new int[]{4}, new int[]{R.layout.passenger_input_field_view});
        emptyIncludes.setIncludes(1, new String[]{"passenger_input_field_view", "passenger_input_field_view"}, new int[]{3, 5}, new int[]{R.layout.passenger_input_field_view, R.layout.passenger_input_field_view});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.title, 6);
        viewIds.put(R.id.card_number, 7);
        viewIds.put(R.id.card_image, 8);
        viewIds.put(R.id.default_card_check_box, 9);
        viewIds.put(R.id.accept_button, 10);
        viewIds.put(R.id.delete_card_button, 11);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies above the field bits 1, 2 and 4, so a full invalidation never collides
            // with a field change. For example, invalidateAll followed by a change to the third
            // field leaves 8 | 4 = 12.
            this.mDirtyFlags = 8;
        }
        // The included bindings are invalidated before requestRebind, so their own flags are
        // already set when this parent's executeBindings runs them.
        this.firstInputField.invalidateAll();
        this.secondInputField.invalidateAll();
        this.thirdInputField.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent counts as pending if any included binding is, checked first, second, third
        // and stopping at the first true.
        if (this.firstInputField.hasPendingBindings()) {
            return true;
        }
        if (this.secondInputField.hasPendingBindings()) {
            return true;
        }
        if (this.thirdInputField.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the library the change needs a rebind; an unknown slot returns
        // false.
        boolean updateRegistration;
        switch (localFieldId) {
            case 0:
                updateRegistration = onChangeFirstField((TextInputBinding) object, fieldId);
                break;
            case 1:
                updateRegistration = onChangeSecondField((TextInputBinding) object, fieldId);
                break;
            case 2:
                updateRegistration = onChangeThirdField((TextInputBinding) object, fieldId);
                break;
            default:
                return false;
        }
        return updateRegistration;
    }

    private boolean onChangeFirstField(TextInputBinding textInputBinding, int fieldId) {
        // Only field id 0 of the included binding counts; any other id leaves the flags unchanged
        // and returns false.
        if (fieldId == 0) {
            synchronized (this) {
                // OR keeps bits already set by other fields until executeBindings clears them; for
                // example, 0 becomes 1 and 8 becomes 9.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSecondField(TextInputBinding textInputBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 2 belongs to secondInputField, so its changes stay separate from those of
                // the other two fields.
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeThirdField(TextInputBinding textInputBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 4 belongs to thirdInputField.
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The word is reset under the lock before the included bindings run, so a change
            // reported while they execute sets a fresh bit and is not lost.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs each included binding's pending work in the order first, second, third.
        executeBindingsOn(this.firstInputField);
        executeBindingsOn(this.secondInputField);
        executeBindingsOn(this.thirdInputField);
    }

    /**
     * One of the three layouts found by tag, index 2; its tag is cleared in the constructor.
     */
    private final RelativeLayout footerLayout;
}
