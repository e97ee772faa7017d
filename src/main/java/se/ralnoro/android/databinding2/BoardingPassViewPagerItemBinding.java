/*
 * Declares the view fields of the boarding_pass_view_pager_item layout and two variables, a
 * BoardingPass and an Integer position, and inflates that layout into a binding. A subclass fills
 * the final view fields through the constructor and implements the two setters, which store the
 * variables in mBoardingPass and mPosition for its bind pass. The inflate helpers go through
 * DataBindingUtil with no parent, so the caller attaches the returned root view itself.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.models.bp.BoardingPass;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class BoardingPassViewPagerItemBinding extends ViewDataBinding {
    public final ScandinavianBoldTextView boardingHeader;
    public final ScandinavianBoldTextView serviceClass;
    public final ScandinavianBoldTextView flightNoHeader;
    public final ScandinavianBoldTextView gateHeader;
    public final ImageView barcode;
    public final ScandinavianBoldTextView fullName;
    public final RelativeLayout root;
    public final ScandinavianBoldTextView seatHeader;
    public final ScandinavianBlackTextView seat;
    public final ScandinavianBlackTextView boardingTime;
    public final ScandinavianBlackTextView flightNumber;
    public final ScandinavianBlackTextView gate;
    public final ScandinavianBlackTextView boardingZone;
    public final ScandinavianBoldTextView zoneHeader;
    /**
     * Written by setBoardingPass and read during binding; it stays null until a pass is set.
     */
    protected BoardingPass mBoardingPass;
    /**
     * Written by setPosition; BoardingPassViewPagerItemBindingImpl reads a null value as position
     * 0 when binding.
     */
    protected Integer mPosition;

    protected BoardingPassViewPagerItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianBoldTextView boardingHeader
        , ScandinavianBoldTextView serviceClass
        , ScandinavianBoldTextView flightNoHeader
        , ScandinavianBoldTextView gateHeader
        , ImageView barcode
        , ScandinavianBoldTextView fullName
        , RelativeLayout root
        , ScandinavianBoldTextView seatHeader
        , ScandinavianBlackTextView seat
        , ScandinavianBlackTextView boardingTime
        , ScandinavianBlackTextView flightNumber
        , ScandinavianBlackTextView gate
        , ScandinavianBlackTextView boardingZone
        , ScandinavianBoldTextView zoneHeader
        ) {
        // Each view argument is stored as given, already cast from its mapped binding slot, and
        // _localFieldCount tells the base class how many observable fields to track.
        super(_bindingComponent, _root, _localFieldCount);
        this.boardingHeader = boardingHeader;
        this.serviceClass = serviceClass;
        this.flightNoHeader = flightNoHeader;
        this.gateHeader = gateHeader;
        this.barcode = barcode;
        this.fullName = fullName;
        this.root = root;
        this.seatHeader = seatHeader;
        this.seat = seat;
        this.boardingTime = boardingTime;
        this.flightNumber = flightNumber;
        this.gate = gate;
        this.boardingZone = boardingZone;
        this.zoneHeader = zoneHeader;
    }
    public abstract void setBoardingPass(BoardingPass BoardingPass);
    public abstract void setPosition(Integer Position);
    public static BoardingPassViewPagerItemBinding inflate(LayoutInflater inflater) {
        // Delegates to the two-argument form with DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static BoardingPassViewPagerItemBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Passes a null parent with attachToRoot false, so no parent layout params are applied and
        // the root view is attached nowhere; the caller must add getRoot() to its container.
        return DataBindingUtil.inflate(inflater, R.layout.boarding_pass_view_pager_item, null, false, component);
    }
}
