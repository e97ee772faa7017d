/*
 * Base type for a search report binding that exposes eight views of its layout as public final
 * fields: an icon, a close icon, title, subtitle and description texts, an info widget, a button
 * and a RelativeLayout container. It holds a SearchReportHeaderModel and an
 * InspectionFormSearchFragment.SearchClickHandler in protected fields. Subclasses supply setHeader
 * and setPresenter.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.fragments.inspectionform.InspectionFormSearchFragment;
import se.ralnoro.android.models.inspectionform.SearchReportHeaderModel;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;
import se.ralnoro.android.views.widgets.SimpleTextWidget;

public abstract class SearchReportBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final SASBlueButton button;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ScandinavianRegularTextView title;

  @NonNull
  public final SimpleTextWidget infoWidget;

  @NonNull
  public final ScandinavianBlackTextView subtitle;

  @NonNull
  public final ScandinavianRegularTextView description;

  protected SearchReportHeaderModel header;

  protected InspectionFormSearchFragment.SearchClickHandler presenter;

  /**
   * Stores each view exactly as passed after ViewDataBinding receives the root view and local
   * field count; nothing is looked up or checked here.
   */
  protected SearchReportBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, SASBlueButton button, RelativeLayout container, ImageView closeIcon,
      ScandinavianRegularTextView title, SimpleTextWidget infoWidget,
      ScandinavianBlackTextView subtitle,
      ScandinavianRegularTextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.button = button;
    this.container = container;
    this.closeIcon = closeIcon;
    this.title = title;
    this.infoWidget = infoWidget;
    this.subtitle = subtitle;
    this.description = description;
  }

  public abstract void setHeader(@Nullable SearchReportHeaderModel header);

  /**
   * Takes the click handler separately from the header, so either can be replaced without the
   * other.
   */
  public abstract void setPresenter(@Nullable InspectionFormSearchFragment.SearchClickHandler presenter);
}
