/*
 * Binds a FlytogetDepartureModel into two text views of a LinearLayout row, each showing a time
 * followed by the literal "   track " and a track. setDeparture sets dirty bit 1 and invalidateAll
 * sets bit 2. executeBindings does its work when either bit is set (mask 3), reading the model
 * once and writing both texts. viewsWithIds is null, so only the tagged root and the two text
 * views are found.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.models.flytoget.FlytogetDepartureModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class DepartureBinding extends DepartureBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set so a rebind counts as pending before invalidateAll sets bit 2.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public DepartureBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root at 0 and the two text views at 1 and 2; with no id map, no extra
        // views are looked up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private DepartureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] is the end time view and bindings[1] the start time view, in the order the base
        // constructor takes them.
        super(bindingComponent, root, 0, (ScandinavianRegularTextView) bindings[2], (ScandinavianRegularTextView) bindings[1]);
        this.endTimeText.setTag(null);
        this.startTimeText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 lies inside mask 3, so a full invalidation rebuilds both texts even when no
            // model has been set.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((dirtyFlags != 0L))
                return true;
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted; any other id returns false and leaves the model unchanged.
        boolean variableSet=true;
        switch (variableId) {
            case 4:
                setDeparture((FlytogetDepartureModel)variable);
                break;
            default:
                variableSet=false;
        }
        return variableSet;
    }

    @Override
    public void setDeparture(FlytogetDepartureModel departure) {
        // The model is not registered as an observable, so changes inside it do not refresh the
        // texts; only another call to setDeparture does.
        this.departure = departure;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long t;
        String startTime = null;
        String endTime = null;
        String departureTrack = null;
        String arrivalTrack = null;
        String startText = null;
        String endText = null;
        FlytogetDepartureModel m;
        synchronized (this) {
            t = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        m = this.departure;
        // With a null model, all four strings stay null.
        if ( (((t) & (3L)) != 0)) {
            if (m != null) {
                departureTrack = m.getDepartureTrack();
                startTime = m.getJourneyStartTime();
                endTime = m.getJourneyEndTime();
                arrivalTrack = m.getArrivalTrack();
            }
        }
        if ( (((t) & (3L)) != 0)) {
            // Java string concatenation turns null into "null": times "08:15" and "08:40" with
            // tracks "2" and "4" give "08:15   track 2" and "08:40   track 4", while a null model
            // gives "null   track null".
            startText = (startTime + "   track ") + departureTrack;
            endText = (endTime + "   track ") + arrivalTrack;
        }
        if ( (((t) & (3L)) != 0)) {
            // The end text goes to endTimeText and the start text to startTimeText, both written
            // in the same pass whenever mask 3 matched.
            TextViewBindingAdapter.setText(this.endTimeText, endText);
            TextViewBindingAdapter.setText(this.startTimeText, startText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Method is needed, do not modify!
        return false;
    }

    static {
        includes = null;
        viewsWithIds = null;
    }

}
