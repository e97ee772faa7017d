/*
 * Declares the abstract binding for a list-row layout with a title, a description, a count badge,
 * an arrow icon and an action button. It holds the view references the subclass constructor passes
 * in, plus the five bound variables, and leaves their setters to the subclass. The static inflate
 * methods inflate the row layout through DataBindingUtil and cast the result, so the inflated root
 * must carry a tag that the registered mapper resolves to a subclass of this type.
 */
package se.ralnoro.android.boardingpass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class CommonRowItemBinding extends ViewDataBinding {
   public final ImageView arrowView;
   public final ImageView actionButton;
   public final TextView countText;
   public final RelativeLayout countContainer;
   public final RelativeLayout rootContainer;
   public final ScandinavianBoldTextView descriptionText;
   public final ScandinavianBlackTextView titleText;
   /**
    * When non-null, its values replace title, count, showArrow and defaultDescription in the
    * subclass's binding pass; getViewModel returns whatever was last set, including null.
    */
   protected CommonRowItemViewModel viewModel;
   protected String defaultDescription;
   protected String title;
   protected int count;
   protected boolean showArrow;

   /**
    * localFieldCount is the number of observable objects the base class tracks for change
    * callbacks; the subclass passes 1, for the view model.
    */
   protected CommonRowItemBinding(DataBindingComponent component, View root, int localFieldCount, ImageView arrowView, ImageView actionButton, TextView countText, RelativeLayout countContainer, RelativeLayout rootContainer, ScandinavianBoldTextView descriptionText, ScandinavianBlackTextView titleText) {
      super(component, root, localFieldCount);
      this.arrowView = arrowView;
      this.actionButton = actionButton;
      this.countText = countText;
      this.countContainer = countContainer;
      this.rootContainer = rootContainer;
      this.descriptionText = descriptionText;
      this.titleText = titleText;
   }

   public CommonRowItemViewModel getViewModel() {
      return this.viewModel;
   }

   public abstract void setTitle(String title);

   public abstract void setViewModel(CommonRowItemViewModel viewModel);

   public abstract void setShowArrow(boolean showArrow);

   public abstract void setCount(int count);

   public abstract void setDefaultDescription(String defaultDescription);

   public static CommonRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Delegates with the app-wide default component held by DataBindingUtil.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static CommonRowItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
      // The cast throws ClassCastException if the mapper resolves this layout to a binding of
      // another type.
      return (CommonRowItemBinding)DataBindingUtil.inflate(inflater, AppConfig.Layout.common_row_item_layout, root, attachToRoot, component);
   }
}
