/*
 * Fills a leg row from an UnLeg, putting its in time, out time, origin name and destination name
 * into four text views inside a RelativeLayout root. setLeg, or setVariable with id 23, stores the
 * leg, sets dirty bit 0x1 and asks for a rebind. executeBindings() then reads the leg's four
 * getters once and writes all four views if bit 0x1 or 0x2 is set. LegInfoBinding exposes three of
 * the text views, while this class keeps the destination view private.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.booking.UnLeg;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class LegItemBinding extends LegInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id table, mapBindings fills all 5 slots, the root and four text views, from view
     * tags.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final RelativeLayout legLayout;
    private final ScandinavianBoldTextView destinationText;
    // 0x1: leg changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public LegItemBinding(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }
    private LegItemBinding(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // Slots 3, 1 and 2 go to LegInfoBinding in that order. Slot 4, which receives the
        // destination text, stays in this class.
        super(component, view, 0, (ScandinavianRegularTextView) bindings[3], (ScandinavianRegularTextView) bindings[1], (ScandinavianBoldTextView) bindings[2]);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.legLayout = (RelativeLayout) bindings[0];
        this.legLayout.setTag(null);
        this.destinationText = (ScandinavianBoldTextView) bindings[4];
        this.destinationText.setTag(null);
        this.boldText.setTag(null);
        // Each of the five mapped views has its tag cleared before the root tag is set and the
        // first full pass is requested.
        setRootTag(view);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, so any pending bits are replaced by the full-rebind
                // bit. executeBindings() handles that bit like a leg change because both lie in mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 23 is the leg. Any other id is refused with false and leaves the flags unchanged.
        if (23 == variableId) {
            setLeg((UnLeg) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLeg(UnLeg leg) {
        this.leg = leg;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 23 hear of the change before the rebind request.
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every output starts as null, so the writes below have a defined value even when the leg
        // is absent.
        String orgNameText = null;
        String outTime = null;
        String destName = null;
        UnLeg leg = this.leg;
        String destNameText = null;
        String inTime = null;
        String orgName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                    // A null leg leaves all four strings null. The two times are then written as
                    // null, and the two names still get their prefix below.
                    if (leg != null) {
                        // read leg.outTime
                        outTime = leg.getOutTime();
                        // read leg.orgName
                        orgName = leg.getOrgName();
                        // read leg.destName
                        destName = leg.getDestName();
                        // read leg.inTime
                        inTime = leg.getInTime();
                    }


                // read (" - ") + (leg.orgName)
                orgNameText = " - " + orgName;
                // read (" - ") + (leg.destName)
                destNameText = " - " + destName;
        }
        // Both branches test the same mask, so computing and writing happen together or not at
        // all. Example: orgName "A" and destName "B" give boldText " - A" and destinationText " -
        // B". With a null leg, Java string concatenation turns each into " - null".
        if ((dirtyFlags & 0x3L) != 0) {
            // The times go in unchanged: inTime to primaryText and outTime to secondaryText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, inTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, outTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.destinationText, destNameText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.boldText, orgNameText);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
