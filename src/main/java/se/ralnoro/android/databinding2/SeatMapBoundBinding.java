/*
 * Exposes a boundInfo view, a TabLayout and a ViewPager as final fields. Static inflate overloads
 * build them from R.layout.fragment_seat_map_bound.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import se.ralnoro.android.R;

public abstract class SeatMapBoundBinding extends ViewDataBinding {
    public final se.ralnoro.android.ui.ancillaries.views.AncillaryBoundInfoView boundInfo;
    /**
     * The tabs and the pager are stored separately; nothing here links them, so any pairing is
     * done by the caller.
     */
    public final ViewPager pager;
    public final TabLayout tabLayout;

    protected SeatMapBoundBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final se.ralnoro.android.ui.ancillaries.views.AncillaryBoundInfoView boundInfo, final ViewPager pager, final TabLayout tabLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.boundInfo = boundInfo;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }

    public static SeatMapBoundBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SeatMapBoundBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // Inflated with no parent and not attached; the one-argument overload supplies the default
        // binding component.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_seat_map_bound, null, false, bindingComponent);
    }

}
