/*
 * Binds the flight-route card layout: eleven views with ids are collected into an array and handed
 * to the base card binding, while this class keeps only the root and the dirty flags. No variables
 * are bound, so setVariable accepts any id without storing it and executeBindings just clears the
 * flags.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class FlightRouteBinding extends BaseCardBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot from 1 to 11; slot 0 is the root, which gives the array size
        // of 12.
        sViewsWithIds.put( R.id.title_text_view, 1 );
        sViewsWithIds.put( R.id.value_text_view, 2 );
        sViewsWithIds.put( R.id.departure_dot, 3 );
        sViewsWithIds.put( R.id.departure_text, 4 );
        sViewsWithIds.put( R.id.five_dots_above_duration, 5 );
        sViewsWithIds.put( R.id.airplane_image, 6 );
        sViewsWithIds.put( R.id.duration_text, 7 );
        sViewsWithIds.put( R.id.duration_time_text, 8 );
        sViewsWithIds.put( R.id.five_dots_above_arrival, 9 );
        sViewsWithIds.put( R.id.destination_dot, 10 );
        sViewsWithIds.put( R.id.destination_text, 11 );
    }

    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    public FlightRouteBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings( bindingComponent,root, 12, sIncludes, sViewsWithIds ));
    }

    private FlightRouteBinding(DataBindingComponent bindingComponent,View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order, so slot 6 goes
        // first; changing either this list or the table above puts views in the wrong fields or
        // fails the casts.
        super(bindingComponent, root,
				0,
				( ImageView )bindings[6],
				( ImageView )bindings[3],
				( ScandinavianBoldTextView )bindings[4],
				( ImageView )bindings[10],
				( ScandinavianBoldTextView )bindings[11],
				( ScandinavianBoldTextView )bindings[7],
				( ScandinavianRegularTextView )bindings[8],
				( ImageView )bindings[9],
				( ImageView )bindings[5],
				( ScandinavianBlackTextView )bindings[1],
				( ScandinavianBoldTextView )bindings[2]);
        // All bits set, then cut down to bit 1 by invalidateAll so exactly one pass is pending.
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
        // Returns true for every id, so callers cannot detect an unknown variable here.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized( this ) {
            // Read and reset under the monitor, after which hasPendingBindings returns false until
            // invalidateAll runs again.
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    @Override
    protected boolean onFieldChange( int localFieldId, Object object, int fieldId ) {
        return false;
    }
}
