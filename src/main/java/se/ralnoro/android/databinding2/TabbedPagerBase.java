/*
 * Abstract binding for a tabbed pager screen. It holds a TabLayout, a WrapContentViewPager and a
 * continue button passed in by the subclass, together with the binding component, root view and
 * observable field count given to ViewDataBinding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import se.ralnoro.android.views.WrapContentViewPager;
import se.ralnoro.android.views.generic.SASBlueButton;

public abstract class TabbedPagerBase extends ViewDataBinding {
    public final SASBlueButton continueButton;
    public final TabLayout tabs;
    public final WrapContentViewPager travelerPager;

    protected TabbedPagerBase(DataBindingComponent bindingComponent, View root, int localFieldCount, SASBlueButton continueButton, TabLayout tabs, WrapContentViewPager travelerPager) {
        super(bindingComponent, root, localFieldCount);
        this.continueButton = continueButton;
        this.tabs = tabs;
        this.travelerPager = travelerPager;
    }
}
