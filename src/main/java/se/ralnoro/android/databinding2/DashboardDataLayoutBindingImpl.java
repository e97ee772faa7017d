/*
 * Fills the dashboard layout from one DashboardData object. The constructor maps the inflated
 * views into numbered slots, hands them to the superclass and queues a full rebind. A call to
 * setDashboardData, or any change notification from the observed object, sets a dirty bit.
 * executeBindings later takes the bits and writes the period end date and five long-period
 * figures. Nothing is written until the data is present and reports itself existent.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.views.eurobonus.DashboardDataView;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

/**
 * Binding of dashboard_data_layout (the name its mapper uses). The long-period figures go into
 * the five black texts and the period end date into the header text; a change of the observed
 * DashboardData rebinds them.
 */
public class DashboardDataLayoutBindingImpl extends DashboardDataLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The three rows are found only by id, in slots 11 to 13. Slots 1 to 10 come from binding
        // tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.first_row, 11);
        sViewsWithIds.put(R.id.second_row, 12);
        sViewsWithIds.put(R.id.third_row, 13);
    }

    private final LinearLayout rootLayout;

    // 0x1: dashboardData (the object or any of its properties), 0x2: everything invalidated
    private long dirtyFlags = -1L;

    public DashboardDataLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 14 slots, indexed 0 to 13, must cover the highest slot cast in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private DashboardDataLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ScandinavianBlackTextView) bindings[1]
                , (ScandinavianRegularTextView) bindings[2]
                , (ScandinavianBlackTextView) bindings[3]
                , (ScandinavianRegularTextView) bindings[4]
                , (ScandinavianBlackTextView) bindings[5]
                , (ScandinavianRegularTextView) bindings[6]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[13]
                , (ScandinavianRegularTextView) bindings[8]
                , (ScandinavianBlackTextView) bindings[7]
                , (ScandinavianRegularTextView) bindings[10]
                , (ScandinavianBlackTextView) bindings[9]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags that were used to find these views once the mapping is done.
        this.rootLayout.setTag(null);
        this.primaryLabel.setTag(null);
        this.primaryValue.setTag(null);
        this.secondaryLabel.setTag(null);
        this.tertiaryLabel.setTag(null);
        this.fourthLabel.setTag(null);
        this.fifthLabel.setTag(null);
        setRootTag(root);
        // Starts with the full-rebind bit, so the first pass binds whatever data has been set by
        // then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of OR-ing them. The bit 0x2 alone still passes the 0x3
            // mask in executeBindings.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable is chosen by its type, and variableId is not checked. Null or any
        // DashboardData is stored; any other object returns false.
        if (variable == null || variable instanceof DashboardData) {
            setDashboardData((DashboardData) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDashboardData(DashboardData dashboardData) {
        // Observes the object as local field 0, so its notifications reach onFieldChange. Passing
        // null drops that observation.
        updateRegistration(0, dashboardData);
        this.dashboardData = dashboardData;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every property id of local field 0 sets the same bit 0x1, so any change rewrites all six
        // texts.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are taken and cleared under the lock, so a change that arrives during the pass
        // schedules another pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DashboardData data = this.dashboardData;
        // When data is null or not existent, no view is touched and the texts keep what they last
        // showed. Example: dirtyFlags 0x1 with existent data passes the 0x3 mask and writes all
        // six views.
        if ((dirtyFlags & 0x3L) != 0 && data != null && data.isExistent()) {
            // Only the long period is read from here; the header date comes from the outer object
            // through getLongTimeTo.
            DashboardData.DashboardDataLong longTime = data.getLongTime();
            DashboardDataView.setHeader(this.primaryValue, data.getLongTimeTo());
            TextViewBindingAdapter.setText(this.primaryLabel, longTime.getFlights());
            TextViewBindingAdapter.setText(this.secondaryLabel, longTime.getHoursInTheAir());
            TextViewBindingAdapter.setText(this.tertiaryLabel, longTime.getAroundTheWorld());
            TextViewBindingAdapter.setText(this.fourthLabel, longTime.getKM());
            TextViewBindingAdapter.setText(this.fifthLabel, longTime.getAwardTickets());
        }
    }
}
