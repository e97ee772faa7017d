/*
 * Copies a card view model's title, body, drawable id and image URL into the card views whenever
 * the view model is set or the binding is invalidated. Bit 1 of the dirty flags marks a new view
 * model and bit 2 a full invalidate, and executeBindings takes and clears both under the lock. The
 * view model is not registered for change callbacks, so a property changed on the same object
 * shows only after setViewModel or invalidateAll is called again.
 */
package se.ralnoro.android.boardingpass;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.databinding.DataBindingIds;
import se.ralnoro.android.models.viewmodels.SimpleCardViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.ui.SimpleCardView;

public class ContextualCardViewLayoutBindingImpl extends ContextualCardViewLayoutBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final LinearLayout rootLayout;
   private long mDirtyFlags;

   static {
      // The more button sits at index 4 and is found by its id; indexes 0 to 3 come from tagged
      // views.
      sViewsWithIds.put(AppConfig.Id.more_button, 4);
   }

   public ContextualCardViewLayoutBindingImpl(DataBindingComponent component, View root) {
      this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
   }

   private ContextualCardViewLayoutBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0, (ScandinavianBoldTextView)bindings[3], (ImageView)bindings[1], (LinearLayout)bindings[4], (ScandinavianBlackTextView)bindings[2]);
      this.mDirtyFlags = -1L;
      // Clearing the binding tags stops the views from being matched again as unbound layout
      // parts.
      this.titleText.setTag(null);
      this.imageView.setTag(null);
      this.rootLayout = (LinearLayout)bindings[0];
      this.rootLayout.setTag(null);
      this.bodyText.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // Bit 2 is in the mask 3 used by executeBindings, so a full invalidate rewrites every
         // view.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public boolean setVariable(int variableId, Object value) {
      boolean handled = false;
      // Any other id leaves handled false, telling the caller the variable is not part of this
      // layout.
      if (DataBindingIds.viewModel == variableId) {
         this.setViewModel((SimpleCardViewModel)value);
         handled = true;
      }

      return handled;
   }

   @Override
   public void setViewModel(SimpleCardViewModel viewModel) {
      // No updateRegistration call is made, which is why onFieldChange never has anything to
      // handle.
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(DataBindingIds.viewModel);
      super.requestRebind();
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Taking and zeroing the bits under the lock lets a setter that runs during this pass
         // mark its change for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      SimpleCardViewModel viewModel = this.viewModel;
      int drawableId = 0;
      String body = null;
      // Mask 3 covers bit 1 (new view model) and bit 2 (full invalidate).
      long bindingFlags = dirtyFlags & 3L;
      String title;
      String imageUrl;
      // A null view model leaves the title, body and URL null and the drawable id 0, so the views
      // are cleared rather than left with old content.
      if (bindingFlags != 0L && viewModel != null) {
         body = viewModel.getBody();
         title = viewModel.getTitle();
         drawableId = viewModel.getDrawableId();
         imageUrl = viewModel.getImageUrl();
      } else {
         title = null;
         imageUrl = null;
      }

      if (bindingFlags != 0L) {
         // Every view is written together because all of them depend on the one view model bit.
         TextViewBindingAdapter.setText(this.titleText, title);
         // The drawable id is applied before the image URL, and both go through static helpers on
         // SimpleCardView.
         SimpleCardView.setImageSource(this.imageView, drawableId);
         SimpleCardView.setImage(this.imageView, imageUrl);
         TextViewBindingAdapter.setText(this.bodyText, body);
      }

   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
