/*
 * Holds typed references to the views of a loading layout: title, message, divider, progress bar,
 * overlay and container. A subclass constructor maps these views and passes them in once. The
 * superclass call must run first, and the final fields are assigned right after it, so they are
 * set before any rebind pass a subclass schedules.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class BaseLoadingBinding extends ViewDataBinding {
  public final LinearLayout containerLayout;
  public final View dividerView;
  public final ScandinavianRegularTextView messageText;
  public final RelativeLayout overlayLayout;
  public final ProgressBar progressBar;
  public final ScandinavianBlackTextView titleText;

  /**
   * Parameters come in a different order from the field declarations, so a subclass must cast its
   * mapped views in this order, not in field order.
   */
  protected BaseLoadingBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout containerLayout, ProgressBar progressBar,
      ScandinavianRegularTextView messageText, RelativeLayout overlayLayout, View dividerView,
      ScandinavianBlackTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.overlayLayout = overlayLayout;
    this.dividerView = dividerView;
    this.titleText = titleText;
  }
}
