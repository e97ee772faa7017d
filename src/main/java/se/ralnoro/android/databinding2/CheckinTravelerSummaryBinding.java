/*
 * Binds a traveler summary row to an observable TravelerInputState. The constructor takes all
 * seven views from binding tags, setSummaryState stores the state and subscribes to it, and
 * onChangeSummaryState turns property notifications into dirty bits. executeBindings then rewrites
 * only the views whose masks overlap the pending bits. titleText shows getTicketType, iconView
 * follows isChecked, firstText receives getCount, secondText takes getSeatNumber and isVisible,
 * and thirdText and fourthText follow isFocused while fourthText also shows getHintText.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.checkin.traveler.TravelerInputState;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class CheckinTravelerSummaryBinding extends CheckinTravelerSummaryBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id; every slot of the seven-entry array comes from a binding
        // tag, and the constructor clears each of those tags.
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout rootLayout;
    private final AppCompatImageView iconView;
    private final ScandinavianRegularTextView firstText;
    private final ScandinavianRegularTextView secondText;
    private final ScandinavianRegularTextView thirdText;
    private final ScandinavianRegularTextView fourthText;

    /**
     * Bits: 0x1 for a new state or an all-properties notice, 0x2 through 0x40 for one property
     * each, and 0x80 for invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public CheckinTravelerSummaryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CheckinTravelerSummaryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field for the observable state; titleText, from slot 1, is kept by the base
        // class.
        super(bindingComponent, root, 1
            , (ScandinavianBoldTextView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.iconView = (AppCompatImageView) bindings[2];
        this.iconView.setTag(null);
        this.firstText = (ScandinavianRegularTextView) bindings[3];
        this.firstText.setTag(null);
        this.secondText = (ScandinavianRegularTextView) bindings[4];
        this.secondText.setTag(null);
        this.thirdText = (ScandinavianRegularTextView) bindings[5];
        this.thirdText.setTag(null);
        this.fourthText = (ScandinavianRegularTextView) bindings[6];
        this.fourthText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies in every view mask from 0x81 to 0xc1, so the next pass rewrites every
                // view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Only variable id 58 is accepted, cast to TravelerInputState; other ids return false.
        boolean variableSet = true;
        if (58 == variableId) {
            setSummaryState((TravelerInputState) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSummaryState(TravelerInputState SummaryState) {
        // Listens on the state in local field slot 0, routing its notifications to
        // onChangeSummaryState.
        updateRegistration(0, SummaryState);
        this.mModel = SummaryState;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(58);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSummaryState((TravelerInputState) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into its dirty bit and returns true to request a rebind. For example, id
     * 116 sets 0x10, found only in the 0x91 mask, so just secondText's visibility is reapplied
     * from isVisible.
     */
    private boolean onChangeSummaryState(TravelerInputState SummaryState, int fieldId) {
        // Field id 0 means every property may have changed, so it sets the same 0x1 bit as a new
        // state.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 83) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 100) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 116) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 102) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step keeps mid-pass notifications for the
            // following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TravelerInputState summaryState = this.mModel;
        boolean summaryStateVisible = false;
        boolean summaryStateChecked;
        boolean summaryStateFocused;
        String summaryStateTicketType;
        int summaryStateCount;
        CharSequence summaryStateHintText;
        String summaryStateSeatNumber;
        // each dirty bit refreshes only the bindings that depend on that property
        if ((dirtyFlags & 0xffL) != 0) {
            // isChecked is read for any bit in 0x85: its property bit 0x4, a new state, or
            // invalidateAll.
            summaryStateChecked = (dirtyFlags & 0x85L) != 0 && summaryState != null ? summaryState.isChecked() : false;
            if ((dirtyFlags & 0xa1L) != 0 && summaryState != null) {
                summaryStateFocused = summaryState.isFocused();
            } else {
                summaryStateFocused = false;
            }
            // The 0x81 mask contains no property bit, so firstText refreshes only on a new state,
            // an all-properties notice or invalidateAll; a single-property notification never
            // reaches it. A null state gives 0.
            if ((dirtyFlags & 0x81L) != 0 && summaryState != null) {
                summaryStateCount = summaryState.getCount();
            } else {
                summaryStateCount = 0;
            }
            if ((dirtyFlags & 0xc1L) != 0 && summaryState != null) {
                summaryStateHintText = summaryState.getHintText();
            } else {
                summaryStateHintText = null;
            }
            // No else branch, so visibility stays at its initial false when the mask misses or the
            // state is null.
            if ((dirtyFlags & 0x91L) != 0 && summaryState != null) {
                summaryStateVisible = summaryState.isVisible();
            }
            if ((dirtyFlags & 0x89L) != 0 && summaryState != null) {
                summaryStateSeatNumber = summaryState.getSeatNumber();
            } else {
                summaryStateSeatNumber = null;
            }
            if ((dirtyFlags & 0x83L) != 0 && summaryState != null) {
                summaryStateTicketType = summaryState.getTicketType();
            } else {
                summaryStateTicketType = null;
            }
        } else {
            summaryStateSeatNumber = null;
            summaryStateHintText = null;
            summaryStateTicketType = null;
            summaryStateCount = 0;
            summaryStateChecked = false;
            summaryStateVisible = false;
            summaryStateFocused = false;
        }
        if ((dirtyFlags & 0x85L) != 0) {
            ViewBindingAdapters.setVisible(this.iconView, summaryStateChecked);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            this.firstText.setText(summaryStateCount);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.secondText, summaryStateSeatNumber);
        }
        // secondText gets two separate writes, text under 0x89 and visibility under 0x91, so a
        // seat-number change leaves its visibility as it was.
        if ((dirtyFlags & 0x91L) != 0) {
            ViewBindingAdapters.setVisible(this.secondText, summaryStateVisible);
        }
        // One value drives both views, so thirdText and fourthText appear and disappear together;
        // fourthText's text is updated separately under 0xc1.
        if ((dirtyFlags & 0xa1L) != 0) {
            ViewBindingAdapters.setVisible(this.thirdText, summaryStateFocused);
            ViewBindingAdapters.setVisible(this.fourthText, summaryStateFocused);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.fourthText, summaryStateHintText);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, summaryStateTicketType);
        }
    }
}
