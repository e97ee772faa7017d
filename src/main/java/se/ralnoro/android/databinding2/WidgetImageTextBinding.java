/*
 * Describes an image-and-text widget with seven views, reached through public final fields, and
 * four bindable values: icon tint, title, icon resource and subtitle. Subclasses store the four
 * values in protected fields through the abstract setters. The static bind methods attach a
 * binding to an already inflated view of the widget_image_text layout, so callers get the views
 * and setters without inflating again.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class WidgetImageTextBinding extends ViewDataBinding {
  public final RelativeLayout descriptionContainer;

  public final ImageView icon;

  public final ImageView iconBackground;

  public final LinearLayout contentLayout;

  public final ScandinavianBoldTextView subtitleView;

  public final RelativeLayout titleHeader;

  public final ScandinavianBlackTextView titleView;

  protected int iconTint;

  protected String title;

  protected int iconResId;

  protected String subtitle;

  protected WidgetImageTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout descriptionContainer, ImageView icon, ImageView iconBackground,
      LinearLayout contentLayout, ScandinavianBoldTextView subtitleView,
      RelativeLayout titleHeader, ScandinavianBlackTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionContainer = descriptionContainer;
    this.icon = icon;
    this.iconBackground = iconBackground;
    this.contentLayout = contentLayout;
    this.subtitleView = subtitleView;
    this.titleHeader = titleHeader;
    this.titleView = titleView;
  }

  public abstract void setIconTint(int iconTint);

  public abstract void setTitle(String title);

  public abstract void setIconResId(int iconResId);

  public abstract void setSubtitle(String subtitle);

  /**
   * Uses the app-wide default binding component from DataBindingUtil.
   */
  public static WidgetImageTextBinding bind(View root) {
    return bind(root, DataBindingUtil.getDefaultComponent());
  }

  public static WidgetImageTextBinding bind(View root, DataBindingComponent bindingComponent) {
    // Looks up the binding for layout widget_image_text on the given view and casts the result to
    // this type.
    return (WidgetImageTextBinding)bind(bindingComponent, root, R.layout.widget_image_text);
  }
}
