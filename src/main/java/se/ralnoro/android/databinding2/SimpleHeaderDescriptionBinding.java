/*
 * Declares typed references to the four views of the simple_header_description_item layout, plus
 * four variable fields that the concrete binding reads when it rebinds. Callers attach it to an
 * already inflated view with bind, then set the variables through the abstract setters. Each
 * concrete setter stores the value and schedules a rebind.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class SimpleHeaderDescriptionBinding extends ViewDataBinding {
  // views
  public final View dividerView;
  public final RelativeLayout descriptionLayout;
  public final ScandinavianBlackTextView subtitleView;
  public final ScandinavianBoldTextView titleView;
  // variables
  protected boolean mShowDivider;

  protected String mSubtitle;

  protected String mTitle;

  /**
   * Defaults to false. The concrete binding hides the description layout only when this is true,
   * so until it is set the layout is shown.
   */
  protected boolean mShowDescription;

  protected SimpleHeaderDescriptionBinding(DataBindingComponent bindingComponent,
      View root, int localFieldCount, View dividerView, RelativeLayout descriptionLayout,
      ScandinavianBlackTextView subtitleView, ScandinavianBoldTextView titleView) {
    super(bindingComponent, root, localFieldCount);
    this.dividerView = dividerView;
    this.descriptionLayout = descriptionLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  public abstract void setShowDivider(boolean ShowDivider);

  public abstract void setSubtitle(String Subtitle);

  public abstract void setTitle(String Title);

  public abstract void setShowDescription(boolean ShowDescription);

  /**
   * Binds an existing view instead of inflating one. The view must come from
   * simple_header_description_item, the layout id passed to ViewDataBinding.bind.
   */
  public static SimpleHeaderDescriptionBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SimpleHeaderDescriptionBinding bind(View view,
      DataBindingComponent bindingComponent) {
    return (SimpleHeaderDescriptionBinding)bind(bindingComponent, view, R.layout.simple_header_description_item);
  }
}
