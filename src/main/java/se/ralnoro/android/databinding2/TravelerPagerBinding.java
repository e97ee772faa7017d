/*
 * Gives typed access to a ViewPager and a TabLayout from the traveler pager layout, and inflates
 * the binding from that layout. Both inflate methods return an unattached root, and the
 * one-argument form uses the default DataBindingComponent.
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

public abstract class TravelerPagerBinding extends ViewDataBinding {

  public final ViewPager pager;
  public final TabLayout tabLayout;

  /**
   * The pager comes before the tab layout here, which is the reverse of their slot order in the
   * concrete binding.
   */
  protected TravelerPagerBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount,
      final ViewPager pager, final TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  public static TravelerPagerBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TravelerPagerBinding inflate(final LayoutInflater inflater,
      final DataBindingComponent bindingComponent) {
    return (TravelerPagerBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_traveler_pager,
      null, false, bindingComponent);
  }
}
