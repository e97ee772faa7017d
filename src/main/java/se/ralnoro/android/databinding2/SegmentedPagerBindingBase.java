/*
 * Abstract holder exposing a segmented pager layout's date text, included calendar-segment header
 * and ViewPager as public fields, which a subclass constructor fills in.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class SegmentedPagerBindingBase extends ViewDataBinding {

    public final ScandinavianBoldTextView dateText;
    public final CalendarSegmentBinding header;
    public final ViewPager viewPager;
    protected SegmentedPagerBindingBase(DataBindingComponent component, View view, int localFieldCount, ScandinavianBoldTextView scandinavianboldtextview, CalendarSegmentBinding calendarsegmentbinding, ViewPager viewpager)
    {
        super(component, view, localFieldCount);
        dateText = scandinavianboldtextview;
        header = calendarsegmentbinding;
        // Links the included header binding to this one as its parent.
        setContainedBinding(header);
        viewPager = viewpager;
    }
}
