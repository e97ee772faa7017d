/*
 * Exposes a scroll view root and the linear layout inside it for a traveler input screen, and
 * inflates that binding from its layout. The one-argument inflate forwards to the two-argument one
 * with the default DataBindingComponent. Both pass a null parent and false, so the caller attaches
 * the returned root itself.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public abstract class TravelerInputViewBinding extends ViewDataBinding {

  public final LinearLayout linearLayout;
  public final ScrollView scrollView;

  /**
   * The parameter order is linear layout first, then scroll view, and the subclass must match that
   * order when it picks array slots.
   */
  protected TravelerInputViewBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount,
      final LinearLayout linearLayout, final ScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
  }

  public static TravelerInputViewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static TravelerInputViewBinding inflate(final LayoutInflater inflater,
      final DataBindingComponent bindingComponent) {
    return (TravelerInputViewBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_traveler_input_view,
      null, false, bindingComponent);
  }
}
