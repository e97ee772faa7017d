/*
 * Looks up the five form-row views by id, hands them to the base fields and keeps the outer linear
 * layout as its own root. There are no bound variables: setVariable accepts any id, and the
 * binding pass reads and clears the dirty flags under the monitor so hasPendingBindings turns
 * false.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class SpinnerEditTextBindingImpl extends SpinnerEditTextBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 1 through 5; with slot 0 for the root, the array needs 6 entries.
        sViewsWithIds.put( R.id.name, 1 );
        sViewsWithIds.put( R.id.spinner_title, 2 );
        sViewsWithIds.put( R.id.spinner, 3 );
        sViewsWithIds.put( R.id.edit_text_input_layout, 4 );
        sViewsWithIds.put( R.id.edit_text, 5 );
    }

    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public SpinnerEditTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent,root, 6, sIncludes, sViewsWithIds ));
    }

    private SpinnerEditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed as slots 5, 4, 1, 3, 2 to match the base parameters: edit text, its layout, name,
        // spinner, spinner title.
        super(bindingComponent, root,
				0,
				( ScandinavianRegularTextInputEditText )bindings[5],
				( EditTextInputLayout )bindings[4],
				( ScandinavianBlackTextView )bindings[1],
				( SasSpinner )bindings[3],
				( ScandinavianRegularTextView )bindings[2]);
        // Overwritten by invalidateAll a few lines below, which leaves only bit 1 set.
        mDirtyFlags = -1L;
        rootLayout = ( ( LinearLayout )bindings[0] );
        rootLayout.setTag(null);
        setRootTag( root );
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized( this ) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized( this ) {
            if( mDirtyFlags != 0L )
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every id is reported as set even though nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized( this ) {
            // The copy is taken under the lock; resetting to zero is what clears the pending
            // state.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        return false;
    }
}
