/*
 * Collects the saved-cards layout views through an id table and passes six of them to the base
 * fields, keeping the outer linear layout for itself. With no variables, the binding pass only
 * resets the dirty flags, and setVariable accepts every id.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class SavedCardsBindingImpl extends SavedCardsBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put( R.id.save_card_explanatory_text, 1 );
        sViewsWithIds.put( R.id.no_card, 2 );
        // Slot 3 is the view with id root, which becomes the inherited rootLayout field; the
        // binding's actual root sits at slot 0.
        sViewsWithIds.put( R.id.root, 3 );
        sViewsWithIds.put( R.id.txt_title, 4 );
        sViewsWithIds.put( R.id.icon, 5 );
        sViewsWithIds.put( R.id.recycler_view, 6 );
    }

    private long mDirtyFlags;
    /**
     * Named rootLayout2 because the superclass already exposes a public rootLayout for the slot-3
     * view.
     */
    private final LinearLayout rootLayout2;

    public SavedCardsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six id-mapped views.
        this(bindingComponent, root, mapBindings( bindingComponent,root, 7, sIncludes, sViewsWithIds));
    }

    private SavedCardsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the base constructor, so slots go in as 5, 2, 6, 3, 1, 4; each
        // cast must match the view type behind that id.
        super(bindingComponent, root,
				0,
				( ImageView )bindings[5],
				( CardView )bindings[2],
				( RecyclerView )bindings[6],
				( RelativeLayout )bindings[3],
				( ScandinavianBoldTextView )bindings[1],
				( ScandinavianBlackTextView )bindings[4]);
        mDirtyFlags = -1L;
        rootLayout2 = ( ( LinearLayout )bindings[0] );
        rootLayout2.setTag(null);
        setRootTag( root );
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized( this ) {
            // Bit 1 is the only flag this binding uses; any non-zero value keeps
            // hasPendingBindings true.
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
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized( this ) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        return false;
    }
}
