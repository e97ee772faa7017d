/*
 * Gives the wrapper layout a binding that only resolves its card view and root; there are no
 * variables, so no binding pass changes any view. The dirty flags exist only so hasPendingBindings
 * reports the single pass scheduled at construction, which then clears them.
 */
package se.ralnoro.android.boardingpass;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.views.ui.ContextualCardView;

public class ContextualCardViewLayoutWrapperBindingImpl extends ContextualCardViewLayoutWrapperBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private final LinearLayout rootLayout;
   private long mDirtyFlags;

   static {
      // The card view is found by its id at index 1; index 0 is the tagged root layout.
      sViewsWithIds.put(AppConfig.Id.card_view, 1);
   }

   public ContextualCardViewLayoutWrapperBindingImpl(DataBindingComponent component, View root) {
      this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
   }

   private ContextualCardViewLayoutWrapperBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 0, (ContextualCardView)bindings[1]);
      this.mDirtyFlags = -1L;
      this.rootLayout = (LinearLayout)bindings[0];
      // Clearing the root's binding tag stops it from being matched again as an unbound layout
      // part.
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // The only bit in use; it stays set until the first binding pass clears it.
         this.mDirtyFlags = 1L;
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
      // Returns true for any id, so callers are told every variable was accepted even though none
      // is stored.
      return true;
   }

   @Override
   protected void executeBindings() {
      // Only the pending state is cleared; no view depends on any input here.
      synchronized(this) {
         long dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }
}
