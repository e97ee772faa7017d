/*
 * Binds a booking-state card to a BookingStateModel: the included header shows the my_trip string
 * followed by the model's PNR in parentheses, the button shows only when cancellation is
 * available, and the action button hides when rebooking is not. setBookingState stores the model
 * and sets dirty bit 1, invalidateAll sets bit 2, and executeBindings consumes both in one pass.
 * The included header is invalidated, checked for pending work and executed together with this
 * binding.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.booking.BookingStateModel;
import se.ralnoro.android.views.generic.SASBlueButton;

public class BookingStateBinding extends BaseManageBookingCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final AbstractBlackTextBinding header;
    private final LinearLayout mainContainer;
    private final LinearLayout secondaryContainer;
    private long mDirtyFlags = -1L;

    public BookingStateBinding(DataBindingComponent component, View view)
    {
        // Six slots: 0 is the main container root, 1 the secondary container, 2 and 3 the two
        // buttons, 4 the included header and 5 flight_info_container, found by id.
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private BookingStateBinding(DataBindingComponent component, View view, Object bindings[])
    {
        super(component, view, 0, (Button)bindings[3], (LinearLayout)bindings[5], (SASBlueButton)bindings[2]);
        button.setTag(null);
        mainContainer = (LinearLayout)bindings[0];
        mainContainer.setTag(null);
        secondaryContainer = (LinearLayout)bindings[1];
        secondaryContainer.setTag(null);
        header = (AbstractBlackTextBinding)bindings[4];
        setContainedBinding(header);
        actionButton.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this) {
            // Assignment, not OR: a pending bit 1 is replaced by 2, which still covers it because
            // executeBindings tests both bits with mask 3.
            mDirtyFlags = 2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value)
    {
        boolean handled = true;
        if (26 == variableId) {
            setBookingState((BookingStateModel)value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setBookingState(BookingStateModel bookingStateModel)
    {
        // The model is never registered for observation and onFieldChange always returns false, so
        // changes inside the same model object reach the views only when this setter is called
        // again.
        bookingState = bookingStateModel;
        synchronized (this) {
            mDirtyFlags = 1 | mDirtyFlags;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags;
        synchronized (this) {
            // Flags are copied and zeroed under the lock, so a setter called during the pass
            // starts a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BookingStateModel model = bookingState;
        int actionButtonVisibility = 0;
        String s = null;
        long l2 = dirtyFlags & 3L;
        int buttonVisibility;
        if (l2 != 0L) {
            boolean cancellationAvailable;
            boolean rebookingAvailable;
            // With a null model both checks are false and the PNR stays null, which string
            // concatenation writes as the text null.
            if (model != null) {
                cancellationAvailable = model.isCancellationAvailable();
                s = model.getPnr();
                rebookingAvailable = model.isRebookingAvailable();
            } else {
                rebookingAvailable = false;
                cancellationAvailable = false;
            }
            if (l2 != 0L) {
                if (cancellationAvailable) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
            if ((dirtyFlags & 3L) != 0L) {
                if (rebookingAvailable) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }
            // Example: cancellation available and rebooking not gives button VISIBLE and action
            // button GONE; actionButtonVisibility starts at 0, the value of View.VISIBLE.
            if (cancellationAvailable) {
                buttonVisibility = View.VISIBLE;
            } else {
                buttonVisibility = View.GONE;
            }
            // Header text is "<my trip> (<PNR>)"
            String title = getRoot().getResources().getString(R.string.my_trip) + " (" + s;
            if (!rebookingAvailable) {
                actionButtonVisibility = View.GONE;
            }
            s = title + ")";
        } else {
            buttonVisibility = 0;
        }
        // The values computed above reach the views only in a pass where bit 1 or 2 was set.
        if ((dirtyFlags & 3L) != 0L) {
            button.setVisibility(buttonVisibility);
            header.setText(s);
            actionButton.setVisibility(actionButtonVisibility);
        }
        // Runs the header's own pending bindings after its text was set in this pass.
        executeBindingsOn(header);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object value, int fieldId)
    {
        return false;
    }

    static
    {
        // Layout index 1, the secondary container, includes list_header_item_with_divider, whose
        // binding fills slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, new String[] {
            "list_header_item_with_divider"
        }, new int[] {
            4
        }, new int[] {
            R.layout.list_header_item_with_divider
        });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.flight_info_container, 5);
    }
}
