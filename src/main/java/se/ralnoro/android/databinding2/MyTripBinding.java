/*
 * Concrete trip-card binding: it locates the root and nine id-named views into a ten-slot array
 * and hands them to the base class. It declares no variables. invalidateAll sets one dirty bit,
 * hasPendingBindings reports true until executeBindings clears it, and no view is ever written to.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.widgets.CheckinWidgetButton;

public class MyTripBinding extends MyTripBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes = null;
        // Each id maps to its own slot from 1 to 9; slot 0 holds the root view.
        sViewsWithIds.put(R.id.lay_my_trip_title, 1);
        sViewsWithIds.put(R.id.txt_title_my_trip, 2);
        sViewsWithIds.put(R.id.manage_booking_container, 3);
        sViewsWithIds.put(R.id.txt_description, 4);
        sViewsWithIds.put(R.id.btn_arrow_right, 5);
        sViewsWithIds.put(R.id.legs_container, 6);
        sViewsWithIds.put(R.id.copy_button, 7);
        sViewsWithIds.put(R.id.share_button, 8);
        sViewsWithIds.put(R.id.checkin_widget_button, 9);
    }

    private final LinearLayout mRootView;
    private long mDirtyFlags;

    public MyTripBinding(DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 10, sIncludes, sViewsWithIds));
    }

    private MyTripBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Slots are reordered to the base constructor's parameter order; for example, arrowRight
        // comes from slot 5 and checkinWidgetButton from slot 9.
        super(component, view, 0, (ImageView) bindings[5], (CheckinWidgetButton) bindings[9], (ImageView) bindings[7], (RelativeLayout) bindings[1], (LinearLayout) bindings[6], (LinearLayout) bindings[3], (ImageView) bindings[8], (ScandinavianBoldTextView) bindings[4], (ScandinavianBlackTextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.mRootView = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the view passed in.
        this.mRootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, even though nothing is stored.
        return true;
    }

    @Override
    protected void executeBindings() {
        // The bind only resets the flags to 0, which ends the pending state that
        // hasPendingBindings reports.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
