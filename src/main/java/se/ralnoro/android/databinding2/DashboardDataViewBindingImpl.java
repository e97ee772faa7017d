/*
 * Maps a linear-layout root and its one dashboard view into a binding and keeps the dirty-flag
 * state the library polls, without binding any values. The public constructor finds views through
 * the id table, the private one casts and stores them, then invalidateAll queues an initial pass
 * that only clears the flags.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.eurobonus.DashboardDataView;

public class DashboardDataViewBindingImpl extends DashboardDataViewBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The dashboard view's id is placed at slot 1; slot 0 holds the root.
        sViewsWithIds.put( R.id.dashboard, 1 );
    }

    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public DashboardDataViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,mapBindings( bindingComponent,root, 2, sIncludes, sViewsWithIds ));
    }

    private DashboardDataViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
				0,
				( DashboardDataView )bindings[1]);
        // All bits set here, then narrowed to bit 1 by invalidateAll just below, which keeps
        // hasPendingBindings true until the first pass runs.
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
