/*
 * Base type for a route header binding. It exposes the from and to name and title views, their two
 * RelativeLayout containers and an arrow icon as public fields. It holds the
 * RejseplanenHeaderModel in a protected field that is set through the abstract setHeader.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.models.rejseplanen.RejseplanenHeaderModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class RejseplanenHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ScandinavianBlackTextView fromTitle;

  @NonNull
  public final ScandinavianBoldTextView fromName;

  @NonNull
  public final RelativeLayout rootFrom;

  @NonNull
  public final RelativeLayout rootTo;

  @NonNull
  public final ScandinavianBlackTextView toTitle;

  @NonNull
  public final ScandinavianBoldTextView toName;

  protected RejseplanenHeaderModel header;

  /**
   * Only stores the seven views in the given order after ViewDataBinding receives the root view
   * and local field count; finding the views is left to the subclass.
   */
  protected RejseplanenHeaderBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowIcon, ScandinavianBlackTextView fromTitle, ScandinavianBoldTextView fromName,
      RelativeLayout rootFrom, RelativeLayout rootTo, ScandinavianBlackTextView toTitle,
      ScandinavianBoldTextView toName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowIcon = arrowIcon;
    this.fromTitle = fromTitle;
    this.fromName = fromName;
    this.rootFrom = rootFrom;
    this.rootTo = rootTo;
    this.toTitle = toTitle;
    this.toName = toName;
  }

  public abstract void setHeader(@Nullable RejseplanenHeaderModel header);
}
