/*
 * Binds the booking details screen: a linear root layout with nine located views, one of which is
 * an included loading-state layout that has its own binding. The constructor maps the views into a
 * ten-slot array, passes slots 1–9 to the superclass and clears the root's tag. invalidateAll then
 * marks everything dirty, invalidates the nested header binding and requests a rebind. A change
 * reported by the nested binding reaches onChangeLoadingState and sets bit 0x1. hasPendingBindings
 * checks both this binding and the header, and executeBindings clears the flags and then runs the
 * header's pending bindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.bookingdetails.BookingDetailsLegsContainerView;
import se.ralnoro.android.views.bookingdetails.BookingDetailsPassengersView;
import se.ralnoro.android.views.bookingdetails.SpecialTravelInfoView;
import se.ralnoro.android.views.generic.SimpleLoadingCardView;
import se.ralnoro.android.views.ui.SimpleCardView;
import se.ralnoro.android.views.widgets.TextWidget;

public class BookingDetailsBinding extends BookingDetailsBaseBinding  {

    /**
     * Says that the root layout in slot 0 includes the loading-state layout, whose binding lands
     * in slot 1; filled in the static block.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to array slots 2 through 9 so that mapBindings can place those views by id.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;

    // 0x1: included loading state changed, 0x2: everything invalidated
    private long dirtyFlags;

    public BookingDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns 10 slots, one more than the highest
        // index (9) used by sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private BookingDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; field 0 is the included loading-state
        // binding, and onFieldChange handles it.
        super(bindingComponent, root, 1
                , (SimpleLoadingCardView) bindings[7]
                , (ScrollView) bindings[2]
                , (BaseLoadingPassengerBinding) bindings[1]
                , (TextWidget) bindings[3]
                , (Button) bindings[9]
                , (BookingDetailsLegsContainerView) bindings[5]
                , (BookingDetailsPassengersView) bindings[6]
                , (SpecialTravelInfoView) bindings[4]
                , (SimpleCardView) bindings[8]
        );
        // All bits stay set only until invalidateAll, a few lines below, replaces them with 0x2.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag the root carried for mapping, now that mapBindings has found it.
        this.rootLayout.setTag(null);
        // Links this binding to the root view so that DataBindingUtil can look the binding up from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        // Called outside the lock because the nested binding keeps its own flags and does its own
        // locking.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, so callers waiting on this
        // binding also wait for the header.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the only observed field, matching the count of 1 passed to the
                // superclass.
                return onChangeLoadingState((BaseLoadingPassengerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingState(BaseLoadingPassengerBinding LoadingState, int fieldId) {
        // Only property id 0 sets the 0x1 bit; any other property id leaves the flags unchanged
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and resets under the lock, so a change that arrives during the pass sets a
            // fresh flag for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the included binding's pending work in this pass rather than waiting for the header
        // to schedule its own.
        executeBindingsOn(header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as accepted and stores nothing.
        return true;
    }

    static {
        // Ten entries, matching the slot count given to mapBindings; entry 0 describes includes
        // inside the root layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0,
                new String[] {"fragment_booking_details_loading_state_layout"},
                new int[] {1},
                new int[] {R.layout.fragment_booking_details_loading_state_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loaded_view, 2);
        sViewsWithIds.put(R.id.not_issued_warning, 3);
        sViewsWithIds.put(R.id.trip_travel_info_view, 4);
        sViewsWithIds.put(R.id.trip_detail_legs_view, 5);
        sViewsWithIds.put(R.id.trip_detail_passengers_view, 6);
        sViewsWithIds.put(R.id.ancillaries_card, 7);
        sViewsWithIds.put(R.id.upgrade_card, 8);
        sViewsWithIds.put(R.id.remove_booking_button, 9);
    }
}
