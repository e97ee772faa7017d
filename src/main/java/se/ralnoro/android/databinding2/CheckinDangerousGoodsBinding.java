/*
 * Holds typed references to the five views of a check-in layout that has a dangerous goods
 * checkbox row, so callers reach them as fields instead of looking each one up by id. A subclass
 * finds the views and passes them in. The fields are final, so they stay fixed for the life of the
 * binding.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class CheckinDangerousGoodsBinding extends ViewDataBinding {

  public final LinearLayout bounds;
  public final CheckBox checkbox;
  public final SASBlueButton checkinButton;
  public final LinearLayout dangerousGoodsRow;
  public final ScandinavianRegularTextView dangerousGoodsText;

  /**
   * Passes the root and local field count on to ViewDataBinding, then stores each view exactly as
   * given, without null checks.
   */
  protected CheckinDangerousGoodsBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final LinearLayout bounds, final CheckBox checkbox,
      final SASBlueButton checkinButton, final LinearLayout dangerousGoodsRow,
      final ScandinavianRegularTextView dangerousGoodsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bounds = bounds;
    this.checkbox = checkbox;
    this.checkinButton = checkinButton;
    this.dangerousGoodsRow = dangerousGoodsRow;
    this.dangerousGoodsText = dangerousGoodsText;
  }
}
