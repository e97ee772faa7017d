package se.ralnoro.android.misc;

import android.content.Context;
import android.util.AttributeSet;

import se.ralnoro.android.views.WrapContentViewPager;

/**
 * The loyalty screen's pager: a WrapContentViewPager, taking the height of its tallest card so the
 * cards show in full inside a scrolling screen.
 */
public class MeasuringViewPager extends WrapContentViewPager {

    public MeasuringViewPager(Context context) {
        super(context);
    }

    public MeasuringViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
