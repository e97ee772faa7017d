/*
 * Builds the booking-confirmation binding over 20 slots. The root and four section containers sit
 * in slots 0–4, each container includes a header layout whose binding fills slots 5–8, and views
 * with ids fill slots 9–19. One dirty-flag word covers the tree: bits 0x1–0x8 record changes
 * reported for the four headers and 0x10 marks a full rebind. invalidateAll and hasPendingBindings
 * reach into the four child bindings, and executeBindings writes fixed header subtitles and
 * dividers on a full rebind, then runs each child's pending bindings.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public class TpBookingConfirmBindingImpl extends TpBookingConfirmBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 20 matches the slot count passed to mapBindings. Each entry names a container slot, the
        // layout it includes and the slot that layout's binding fills: container 2 (inbound) gets
        // its header in slot 6, container 1 (outbound) in 5, container 4 (travel extras) in 8 and
        // container 3 (travelers) in 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(2, new String[] {"simple_header_description_item"}, new int[] {6}, new int[] {R.layout.simple_header_description_item});
        sIncludes.setIncludes(1, new String[] {"simple_header_description_item"}, new int[] {5}, new int[] {R.layout.simple_header_description_item});
        sIncludes.setIncludes(4, new String[] {"simple_header_description_item"}, new int[] {8}, new int[] {R.layout.simple_header_description_item});
        sIncludes.setIncludes(3, new String[] {"simple_header_description_item"}, new int[] {7}, new int[] {R.layout.simple_header_description_item});
        sViewsWithIds = new SparseIntArray();
        // Slots 9–19 are resolved by view id; for example R.id.pnr_text lands in slot 12 and
        // becomes pnrText.
        sViewsWithIds.put(R.id.booking_info, 9);
        sViewsWithIds.put(R.id.confirmation_alert_text, 10);
        sViewsWithIds.put(R.id.booking_reference_wrapper, 11);
        sViewsWithIds.put(R.id.pnr_text, 12);
        sViewsWithIds.put(R.id.traveler_names, 13);
        sViewsWithIds.put(R.id.travel_extras, 14);
        sViewsWithIds.put(R.id.seat_wrapper, 15);
        sViewsWithIds.put(R.id.seat_title, 16);
        sViewsWithIds.put(R.id.seat_text, 17);
        sViewsWithIds.put(R.id.seat_arrow, 18);
        sViewsWithIds.put(R.id.price_row, 19);
    }

    private long mDirtyFlags = -1L;
    public TpBookingConfirmBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private TpBookingConfirmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the local field count, one per header binding, matching the indexes 0–3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (LinearLayout) bindings[4]
            , (SimpleHeaderDescriptionBinding) bindings[8]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[9]
            , (RelativeLayout) bindings[11]
            , (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[10]
            , (LinearLayout) bindings[2]
            , (SimpleHeaderDescriptionBinding) bindings[6]
            , (LinearLayout) bindings[1]
            , (SimpleHeaderDescriptionBinding) bindings[5]
            , (SimpleHeaderDescriptionBinding) bindings[7]
            , (TextView) bindings[12]
            , (se.ralnoro.android.views.booking.PriceRowView) bindings[19]
            , (ScrollView) bindings[0]
            , (ImageView) bindings[18]
            , (TextView) bindings[17]
            , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[16]
            , (RelativeLayout) bindings[15]
            , (LinearLayout) bindings[14]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[13]
            );
        // The root and the four containers are the slots without id entries; their tags are
        // cleared after mapping.
        this.travelExtrasContainer.setTag(null);
        this.inboundContainer.setTag(null);
        this.outboundContainer.setTag(null);
        this.rootScrollView.setTag(null);
        this.travelersContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 sits above the four header-change bits, so a full rebind can be told
                // apart from a single header change.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated too, so the later executeBindingsOn calls refresh each
        // header fully and not only this binding's own assignments.
        outboundHeader.invalidateAll();
        inboundHeader.invalidateAll();
        travelersHeader.invalidateAll();
        travelExtrasHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent is pending if its own flag or any header's flags are non-zero; the checks
        // stop at the first true.
        if (outboundHeader.hasPendingBindings()) {
            return true;
        }
        if (inboundHeader.hasPendingBindings()) {
            return true;
        }
        if (travelersHeader.hasPendingBindings()) {
            return true;
        }
        if (travelExtrasHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field index picks the header: 0 travel extras, 1 inbound, 2 outbound, 3
        // travelers. Any other index returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeTravelExtrasHeader(((SimpleHeaderDescriptionBinding) object), fieldId);
            case 1 :
                return onChangeInboundHeader(((SimpleHeaderDescriptionBinding) object), fieldId);
            case 2 :
                return onChangeOutboundHeader(((SimpleHeaderDescriptionBinding) object), fieldId);
            case 3 :
                return onChangeTravelersHeader(((SimpleHeaderDescriptionBinding) object), fieldId);
        }
        return false;
    }
    private boolean onChangeTravelExtrasHeader(SimpleHeaderDescriptionBinding TravelExtrasHeader, int fieldId) {
        // Only field id 0, the id for a whole-object change, marks the header. For example, an
        // inbound change with field id 0 ORs in 0x2, while any other field id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInboundHeader(SimpleHeaderDescriptionBinding InboundHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOutboundHeader(SimpleHeaderDescriptionBinding OutboundHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTravelersHeader(SimpleHeaderDescriptionBinding TravelersHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x10 is set by invalidateAll(): bind the static header texts
        if ((dirtyFlags & 0x10L) != 0) {
                    // With flags at 0x10 after invalidateAll, the dividers and subtitles are
                    // written. With only 0x2 from an inbound change this block is skipped, and
                    // only the header's own bindings run below.
                    travelExtrasHeader.setShowDivider(true);
                    // Subtitles are read from string resources through the root view's Resources
                    // on each full pass, so they follow the current configuration.
                    this.travelExtrasHeader.setSubtitle(getRoot().getResources().getString(R.string.travel_extras));
                    inboundHeader.setShowDivider(true);
                    this.inboundHeader.setSubtitle(getRoot().getResources().getString(R.string.inbound));
                    outboundHeader.setShowDivider(true);
                    this.outboundHeader.setSubtitle(getRoot().getResources().getString(R.string.outbound));
                    travelersHeader.setShowDivider(true);
                    this.travelersHeader.setSubtitle(getRoot().getResources().getString(R.string.travelers));
        }
        // Runs each header's pending bindings now, inside this pass, after the divider and
        // subtitle setters above have been applied.
        executeBindingsOn(outboundHeader);
        executeBindingsOn(inboundHeader);
        executeBindingsOn(travelersHeader);
        executeBindingsOn(travelExtrasHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set; no variable is stored.
        return true;
    }
}
