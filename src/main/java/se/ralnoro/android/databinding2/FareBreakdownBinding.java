/*
 * Holds the views of a fare breakdown row: flight leg and fare text, an included row header
 * binding, and one group each for adults, children and infants. Each group is a LinearLayout with
 * a count text view and a price text view. The constructor stores every view it is given in a
 * public final field. It registers the header as a contained binding, so the header's requests to
 * rebind go through this binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class FareBreakdownBinding extends ViewDataBinding {
    public final ScandinavianRegularTextView adultsCount;
    public final LinearLayout adultsInfo;
    public final ScandinavianRegularTextView adultsPrice;
    public final ScandinavianRegularTextView childrenCount;
    public final LinearLayout childrenInfo;
    public final ScandinavianRegularTextView childrenPrice;
    public final ScandinavianRegularTextView flightFare;
    public final ScandinavianRegularTextView flightLeg;
    public final RowHeaderBinding headerInclude;
    public final ScandinavianRegularTextView infantsCount;
    public final LinearLayout infantsInfo;
    public final ScandinavianRegularTextView infantsPrice;
    /**
     * Parameters run in name order, not layout order. Callers must pass each view in its matching
     * position, because eight of them share the type ScandinavianRegularTextView and a swap among
     * them would still compile.
     */
    protected FareBreakdownBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ScandinavianRegularTextView adultsCount
        , LinearLayout adultsInfo
        , ScandinavianRegularTextView adultsPrice
        , ScandinavianRegularTextView childrenCount
        , LinearLayout childrenInfo
        , ScandinavianRegularTextView childrenPrice
        , ScandinavianRegularTextView flightFare
        , ScandinavianRegularTextView flightLeg
        , RowHeaderBinding headerInclude
        , ScandinavianRegularTextView infantsCount
        , LinearLayout infantsInfo
        , ScandinavianRegularTextView infantsPrice
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adultsCount = adultsCount;
        this.adultsInfo = adultsInfo;
        this.adultsPrice = adultsPrice;
        this.childrenCount = childrenCount;
        this.childrenInfo = childrenInfo;
        this.childrenPrice = childrenPrice;
        this.flightFare = flightFare;
        this.flightLeg = flightLeg;
        this.headerInclude = headerInclude;
        // Called right after the header is stored so that the header is tied to this binding
        // before the constructor returns.
        setContainedBinding(this.headerInclude);
        this.infantsCount = infantsCount;
        this.infantsInfo = infantsInfo;
        this.infantsPrice = infantsPrice;
    }
}
