/*
 * Binds the traveler details form layout and hands its views to EditFormBinding: two name fields,
 * each with a title and input layout, an add button, and a remove button inside its own layout.
 * There are no data variables and no observed fields. After construction the binding tracks one
 * dirty flag, which each executeBindings pass clears.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class TravelerDetailsBinding extends EditFormBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine ids map to slots 1 to 9; slot 0 is the root LinearLayout, kept here as linearRoot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_firstname, 1);
        sViewsWithIds.put(R.id.firstname_text_input_layout, 2);
        sViewsWithIds.put(R.id.edit_text_firstname, 3);
        sViewsWithIds.put(R.id.title_lastname, 4);
        sViewsWithIds.put(R.id.lastname_text_input_layout, 5);
        sViewsWithIds.put(R.id.edit_text_lastname, 6);
        sViewsWithIds.put(R.id.add_traveler_button, 7);
        sViewsWithIds.put(R.id.remove_button_layout, 8);
        sViewsWithIds.put(R.id.remove_button, 9);
    }
    private long mDirtyFlags = -1L;
    private final LinearLayout linearRoot;

    public TravelerDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: the root plus the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private TravelerDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow EditFormBinding's parameter order; a view of another type at one
        // of these ids fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (Button) bindings[7]
            , (ScandinavianRegularTextInputEditText) bindings[3]
            , (ScandinavianRegularTextInputEditText) bindings[6]
            , (EditTextInputLayout) bindings[2]
            , (EditTextInputLayout) bindings[5]
            , (Button) bindings[9]
            , (LinearLayout) bindings[8]
            , (ScandinavianRegularTextView) bindings[1]
            , (ScandinavianRegularTextView) bindings[4]
            );
        // Keeps the root LinearLayout and clears its lookup tag before storing this binding on the
        // root.
        this.linearRoot = (LinearLayout) bindings[0];
        this.linearRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit; invalidating just schedules a pass that clears it.
            mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        // No view depends on data, so a pass only takes and zeroes the flag under the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Nothing is stored; true is returned for any id.
        boolean variableSet = true;
            return variableSet;
    }


    @Override
    protected boolean onFieldChange(int LOCAL_FIELD_id, Object object, int fieldId) {
        // The local field count is 0, so no observer reports changes here.
        return false;
    }
}
