/*
 * Abstract binding for a boarding pass item. It holds a header row binding included from another
 * layout, a position indicator, a divider, a container and a ViewPager, plus a selectedPosition
 * variable that the subclass implements. The static bind methods attach it to an existing view
 * inflated from the boarding pass item layout, using the default component when none is given.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.views.generic.PositionIndicatorView;

public abstract class BoardingPassItemBinding extends ViewDataBinding {
    public final CommonRowItemBinding header;
    /**
     * A boxed Integer, so it is null until setSelectedPosition is called.
     */
    protected Integer selectedPosition;
    public final PositionIndicatorView positionIndicator;
    public final View divider;
    public final LinearLayout container;
    public final ViewPager viewPager;

    public abstract void setSelectedPosition(Integer selectedPosition);

    protected BoardingPassItemBinding(DataBindingComponent component, View view, int localFieldCount, CommonRowItemBinding header, PositionIndicatorView positionIndicator, View divider, LinearLayout container, ViewPager viewPager) {
        super(component, view, localFieldCount);
        this.header = header;
        // header is an included binding. It is passed to setContainedBinding(...) right after assignment, before the
        // remaining views are stored.
        setContainedBinding(this.header);
        this.positionIndicator = positionIndicator;
        this.divider = divider;
        this.container = container;
        this.viewPager = viewPager;
    }

    public static BoardingPassItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BoardingPassItemBinding bind(View view, DataBindingComponent component) {
        // The cast holds only when the view was inflated from that layout.
        return (BoardingPassItemBinding) bind(component, view, R.layout.boarding_pass_item_view);
    }
}
