/*
 * Abstract binding for the legs container layout: a LinearLayout holding the legs and a title
 * text. LegsContainerBindingImpl finds both views and passes them here.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class LegsContainerBinding extends ViewDataBinding {
  public final LinearLayout legsContainer;

  public final ScandinavianBlackTextView titleText;

  /**
   * _localFieldCount goes to ViewDataBinding; LegsContainerBindingImpl passes 0.
   */
  protected LegsContainerBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout legsContainer, ScandinavianBlackTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.legsContainer = legsContainer;
    this.titleText = titleText;
  }
}
