/*
 * Declares the abstract binding for a card layout with a title, an image, a body text and a "more"
 * button, bound to one SimpleCardViewModel variable. The subclass supplies the view references
 * through the constructor and implements setViewModel. The static inflate methods inflate the card
 * layout through DataBindingUtil and cast the result to this type.
 */
package se.ralnoro.android.boardingpass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ContextualCardViewLayoutBinding extends ViewDataBinding {
   public final ScandinavianBoldTextView titleText;
   public final ImageView imageView;
   public final LinearLayout moreButton;
   public final ScandinavianBlackTextView bodyText;
   /**
    * Read by the subclass on each binding pass; nothing here observes it for property changes.
    */
   protected SimpleCardViewModel viewModel;

   /**
    * The subclass passes 0 for localFieldCount because the view model is not observed.
    */
   protected ContextualCardViewLayoutBinding(DataBindingComponent component, View root, int localFieldCount, ScandinavianBoldTextView titleText, ImageView imageView, LinearLayout moreButton, ScandinavianBlackTextView bodyText) {
      super(component, root, localFieldCount);
      this.titleText = titleText;
      this.imageView = imageView;
      this.moreButton = moreButton;
      this.bodyText = bodyText;
   }

   public abstract void setViewModel(SimpleCardViewModel viewModel);

   public static ContextualCardViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Delegates with the app-wide default component held by DataBindingUtil.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static ContextualCardViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
      // The cast throws ClassCastException if the mapper resolves this layout to a binding of
      // another type.
      return (ContextualCardViewLayoutBinding)DataBindingUtil.inflate(inflater, AppConfig.Layout.contextual_card_view_layout, root, attachToRoot, component);
   }
}
