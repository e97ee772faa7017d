/*
 * Declares the abstract binding for a simple card layout with a title, an image and a body text,
 * bound to one SimpleCardViewModel variable that the subclass stores. Callers either inflate the
 * layout fresh through DataBindingUtil, or bind an already inflated view through the base class's
 * lookup by layout id; both paths cast the result to this type.
 */
package se.ralnoro.android.boardingpass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class SimpleCardViewLayoutBinding extends ViewDataBinding {
   public final ScandinavianBoldTextView titleText;
   public final ImageView imageView;
   public final ScandinavianBlackTextView bodyText;
   /**
    * Set through the subclass's setViewModel and read there when the views are filled.
    */
   protected SimpleCardViewModel viewModel;

   protected SimpleCardViewLayoutBinding(DataBindingComponent component, View root, int localFieldCount, ScandinavianBoldTextView titleText, ImageView imageView, ScandinavianBlackTextView bodyText) {
      super(component, root, localFieldCount);
      this.titleText = titleText;
      this.imageView = imageView;
      this.bodyText = bodyText;
   }

   public abstract void setViewModel(SimpleCardViewModel viewModel);

   public static SimpleCardViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      // Delegates with the app-wide default component held by DataBindingUtil.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static SimpleCardViewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
      // The cast throws ClassCastException if the mapper resolves this layout to a binding of
      // another type.
      return (SimpleCardViewLayoutBinding)DataBindingUtil.inflate(inflater, AppConfig.Layout.simple_card_view_layout, root, attachToRoot, component);
   }

   public static SimpleCardViewLayoutBinding bind(View view) {
      // For a view that was inflated without data binding, such as one from a plain LayoutInflater
      // call.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static SimpleCardViewLayoutBinding bind(View view, DataBindingComponent component) {
      // The view must carry the layout's binding tag, or the mapper rejects it.
      return (SimpleCardViewLayoutBinding)bind(component, view, AppConfig.Layout.simple_card_view_layout);
   }
}
