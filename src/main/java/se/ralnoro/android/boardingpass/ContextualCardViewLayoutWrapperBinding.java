/*
 * Declares the abstract binding for a wrapper layout whose only exposed view is a
 * ContextualCardView. It has no bound variables and offers bind methods only, which attach a
 * binding to an already inflated view through the base class and cast the result.
 */
package se.ralnoro.android.boardingpass;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.views.ui.ContextualCardView;

public abstract class ContextualCardViewLayoutWrapperBinding extends ViewDataBinding {
   public final ContextualCardView cardView;

   protected ContextualCardViewLayoutWrapperBinding(DataBindingComponent component, View root, int localFieldCount, ContextualCardView cardView) {
      super(component, root, localFieldCount);
      this.cardView = cardView;
   }

   public static ContextualCardViewLayoutWrapperBinding bind(View view) {
      // Delegates with the app-wide default component held by DataBindingUtil.
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static ContextualCardViewLayoutWrapperBinding bind(View view, DataBindingComponent component) {
      // The base lookup resolves the binding by this layout id; the cast fails if it yields
      // another type.
      return (ContextualCardViewLayoutWrapperBinding)bind(component, view, AppConfig.Layout.contextual_card_view_layout_wrapper);
   }
}
