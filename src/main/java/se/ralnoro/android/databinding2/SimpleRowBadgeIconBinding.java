/*
 * Declares typed references to six views of simple_row_badge_icon_item (icon, badge icon, arrow
 * icon, counter text, container and label) and three variables: an icon resource id, the badge
 * text and the icon color. The setters are abstract, so a concrete binding decides how each
 * variable reaches the views. bind attaches that binding to an already inflated view of this
 * layout and casts it to this type.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;

public abstract class SimpleRowBadgeIconBinding extends ViewDataBinding {
  // views
  public final ImageView iconView;
  public final ImageView badgeIcon;
  public final ImageView arrowIcon;
  public final TextView counter;
  public final RelativeLayout container;
  public final ScandinavianBlackTextView label;
  // variables
  protected int mIconResource;

  protected String mBadgeText;

  protected int mIconColor;

  protected SimpleRowBadgeIconBinding(DataBindingComponent bindingComponent,
      View root, int localFieldCount, ImageView iconView, ImageView badgeIcon,
      ImageView arrowIcon, TextView counter, RelativeLayout container,
      ScandinavianBlackTextView label) {
    super(bindingComponent, root, localFieldCount);
    this.iconView = iconView;
    this.badgeIcon = badgeIcon;
    this.arrowIcon = arrowIcon;
    this.counter = counter;
    this.container = container;
    this.label = label;
  }

  /**
   * Takes an int resource id. The field holds the Java default of 0 until this is called.
   */
  public abstract void setIconResource(int IconResource);

  public abstract void setBadgeText(String BadgeText);

  public abstract void setIconColor(int IconColor);

  public static SimpleRowBadgeIconBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static SimpleRowBadgeIconBinding bind(View view,
      DataBindingComponent bindingComponent) {
    return (SimpleRowBadgeIconBinding)bind(bindingComponent, view, R.layout.simple_row_badge_icon_item);
  }
}
