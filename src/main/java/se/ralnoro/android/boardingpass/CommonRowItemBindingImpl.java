/*
 * Keeps the row views in step with the bound variables and with an observed view model, using one
 * long of dirty bits so that each pass rewrites only the views whose inputs changed. Setters and
 * view-model property callbacks OR in a bit and request a rebind, and executeBindings later takes
 * and clears the bits under the lock. Low bits mark inputs: 1 view model, 2 title, 4 showArrow, 8
 * defaultDescription, 16 count, 32 to 256 the view model's title, arrow, description and count,
 * 512 everything. Higher bits are scratch flags set only inside executeBindings to record which
 * source each view reads.
 */
package se.ralnoro.android.boardingpass;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.databinding.DataBindingIds;
import se.ralnoro.android.models.viewmodels.CommonRowItemViewModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class CommonRowItemBindingImpl extends CommonRowItemBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Index 6 of the bindings array, the action button, is found by its id rather than by a binding
    * tag.
    */
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long mDirtyFlags;

   static {
      sViewsWithIds.put(AppConfig.Id.btn_value, 6);
   }

   public CommonRowItemBindingImpl(DataBindingComponent component, View root) {
      // Seven views are mapped: indexes 0 to 5 come from tagged views in the layout, index 6 from
      // the id table above.
      this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
   }

   private CommonRowItemBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
      super(component, root, 1, (ImageView)bindings[2], (ImageView)bindings[6], (TextView)bindings[5], (RelativeLayout)bindings[4], (RelativeLayout)bindings[0], (ScandinavianBoldTextView)bindings[3], (ScandinavianBlackTextView)bindings[1]);
      // Every bit is set until invalidateAll narrows the flags to 512 and schedules the first
      // pass.
      this.mDirtyFlags = -1L;
      // Clearing the binding tags stops the views from being matched again as unbound layout
      // parts.
      this.arrowView.setTag(null);
      this.countText.setTag(null);
      this.countContainer.setTag(null);
      this.rootContainer.setTag(null);
      this.descriptionText.setTag(null);
      this.titleText.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // 512 is part of every view's mask in executeBindings, so a full invalidate rewrites
         // every view.
         this.mDirtyFlags = 512L;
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
      if (DataBindingIds.title == variableId) {
         this.setTitle((String)value);
         handled = true;
      } else if (DataBindingIds.viewModel == variableId) {
         this.setViewModel((CommonRowItemViewModel)value);
         handled = true;
      } else if (DataBindingIds.showArrow == variableId) {
         this.setShowArrow((Boolean)value);
         handled = true;
      } else if (DataBindingIds.defaultDescription == variableId) {
         this.setDefaultDescription((String)value);
         handled = true;
      } else if (DataBindingIds.count == variableId) {
         this.setCount((Integer)value);
         handled = true;
      }

      return handled;
   }

   @Override
   public void setTitle(String title) {
      this.title = title;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(DataBindingIds.title);
      super.requestRebind();
   }

   @Override
   public void setViewModel(CommonRowItemViewModel viewModel) {
      // Registers for property changes on local field 0, replacing any earlier view model's
      // registration, so later changes arrive through onFieldChange.
      this.updateRegistration(0, viewModel);
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(DataBindingIds.viewModel);
      super.requestRebind();
   }

   @Override
   public void setShowArrow(boolean showArrow) {
      this.showArrow = showArrow;
      synchronized(this) {
         this.mDirtyFlags |= 4L;
      }

      this.notifyPropertyChanged(DataBindingIds.showArrow);
      super.requestRebind();
   }

   @Override
   public void setDefaultDescription(String defaultDescription) {
      this.defaultDescription = defaultDescription;
      synchronized(this) {
         this.mDirtyFlags |= 8L;
      }

      this.notifyPropertyChanged(DataBindingIds.defaultDescription);
      super.requestRebind();
   }

   @Override
   public void setCount(int count) {
      this.count = count;
      synchronized(this) {
         this.mDirtyFlags |= 16L;
      }

      this.notifyPropertyChanged(DataBindingIds.count);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Only local field 0, the view model, is observed; any other id reports no change.
      switch(localFieldId) {
      case 0:
         return this.onChangeViewModel((CommonRowItemViewModel)object, fieldId);
      default:
         return false;
      }
   }

   private boolean onChangeViewModel(CommonRowItemViewModel viewModel, int fieldId) {
      // The all id means every property may have changed, so it sets bit 1, which is part of every
      // view's mask. Each other known property maps to one bit, and true tells the base class to
      // schedule a rebind.
      if (fieldId == DataBindingIds.all) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else if (fieldId == DataBindingIds.title) {
         synchronized(this) {
            this.mDirtyFlags |= 32L;
            return true;
         }
      } else if (fieldId == DataBindingIds.shouldShowArrow) {
         synchronized(this) {
            this.mDirtyFlags |= 64L;
            return true;
         }
      } else if (fieldId == DataBindingIds.description) {
         synchronized(this) {
            this.mDirtyFlags |= 128L;
            return true;
         }
      } else if (fieldId == DataBindingIds.count) {
         synchronized(this) {
            this.mDirtyFlags |= 256L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Taking and zeroing the bits under the lock means a setter that runs during this pass
         // marks its change for the next pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String title = this.title;
      CommonRowItemViewModel viewModel = this.viewModel;
      boolean showArrow = this.showArrow;
      String defaultDescription = this.defaultDescription;
      int count = this.count;
      boolean countPositive = true;
      // values of a set view model take precedence over the plain variables
      boolean hasViewModel;
      // For each view group this records whether it will read the view model or the plain
      // variable, as a pair of scratch bits: 2048 or 1024 for the title, 524288 or 262144 for the
      // count, 2097152 or 1048576 for the description, 8388608 or 4194304 for the arrow.
      if ((1023L & dirtyFlags) != 0L) {
         hasViewModel = viewModel != null;
         // 547 is 512 plus bits 32, 2 and 1, the inputs of the title.
         if ((547L & dirtyFlags) != 0L) {
            if (hasViewModel) {
               dirtyFlags |= 2048L;
            } else {
               dirtyFlags |= 1024L;
            }
         }

         // 921 is 512, 256, 128, 16, 8 and 1: the count badge depends on both the count and the
         // description.
         if ((921L & dirtyFlags) != 0L) {
            if (hasViewModel) {
               dirtyFlags |= 524288L;
            } else {
               dirtyFlags |= 262144L;
            }
         }

         // 33417 is the description mask 649 plus the scratch bit 32768 for a positive count.
         if ((33417L & dirtyFlags) != 0L) {
            if (hasViewModel) {
               dirtyFlags |= 2097152L;
            } else {
               dirtyFlags |= 1048576L;
            }
         }

         // 581 is 512 plus 64, 4 and 1, the inputs of the arrow.
         if ((581L & dirtyFlags) != 0L) {
            if (hasViewModel) {
               dirtyFlags |= 8388608L;
            } else {
               dirtyFlags |= 4194304L;
            }
         }
      } else {
         hasViewModel = false;
      }

      String rowTitle;
      int rowCount;
      boolean shouldShowArrow;
      String description;
      // 11012096 is the sum of the four view-model scratch bits, so the getters run only when at
      // least one group reads the view model.
      if ((11012096L & dirtyFlags) != 0L) {
         if ((2097152L & dirtyFlags) != 0L && viewModel != null) {
            description = viewModel.getDescription();
         } else {
            description = null;
         }

         rowTitle = (2048L & dirtyFlags) != 0L && viewModel != null ? viewModel.getTitle() : null;
         rowCount = (524288L & dirtyFlags) != 0L && viewModel != null ? viewModel.getCount() : 0;
         if ((8388608L & dirtyFlags) != 0L && viewModel != null) {
            shouldShowArrow = viewModel.isShouldShowArrow();
         } else {
            shouldShowArrow = false;
         }
      } else {
         rowTitle = null;
         description = null;
         shouldShowArrow = false;
         rowCount = 0;
      }

      if ((547L & dirtyFlags) != 0L) {
         if (hasViewModel) {
            title = rowTitle;
         }
      } else {
         title = null;
      }

      long countFlags = dirtyFlags & 921L;
      String countString;
      if (countFlags != 0L) {
         if (hasViewModel) {
            count = rowCount;
         }

         // Converts the count to text, for example 7 becomes "7"; a count of 0 still writes "0"
         // though the badge is then hidden.
         countString = (785L & dirtyFlags) != 0L ? "" + count : null;
         // Zero and negative counts both count as not positive.
         if (count <= 0) {
            countPositive = false;
         }

         if (countFlags != 0L) {
            if (countPositive) {
               dirtyFlags |= 32768L;
            } else {
               dirtyFlags |= 16384L;
            }
         }
      } else {
         countString = null;
         countPositive = false;
      }

      long descriptionFlags = dirtyFlags & 649L;
      boolean descriptionEmpty;
      String shownDescription;
      int descriptionVisibility;
      if (descriptionFlags != 0L) {
         if (hasViewModel) {
            shownDescription = description;
         } else {
            shownDescription = defaultDescription;
         }

         descriptionEmpty = TextUtils.isEmpty(shownDescription);
         boolean hasDescription = !descriptionEmpty;
         if (descriptionFlags != 0L) {
            if (hasDescription) {
               dirtyFlags |= 33554432L;
            } else {
               dirtyFlags |= 16777216L;
            }
         }

         // INVISIBLE rather than GONE, so an empty description keeps its space in the row.
         descriptionVisibility = hasDescription ? View.VISIBLE : View.INVISIBLE;
      } else {
         shownDescription = null;
         descriptionVisibility = 0;
         descriptionEmpty = false;
      }

      long arrowFlags = dirtyFlags & 581L;
      int arrowVisibility;
      if (arrowFlags != 0L) {
         if (!hasViewModel) {
            // Without a view model the showArrow variable decides; with one, the value read from
            // isShouldShowArrow does.
            shouldShowArrow = showArrow;
         }

         if (arrowFlags != 0L) {
            if (shouldShowArrow) {
               dirtyFlags |= 131072L;
            } else {
               dirtyFlags |= 65536L;
            }
         }

         arrowVisibility = shouldShowArrow ? View.VISIBLE : View.INVISIBLE;
      } else {
         arrowVisibility = 0;
      }

      // When only count bits are dirty the description block was skipped, so a positive count
      // reads the description here to size the badge; for example setCount(4) alone sets bit 16,
      // which matches 921 but not 649, and an empty defaultDescription then makes the badge
      // visible.
      if ((32768L & dirtyFlags) != 0L) {
         if (!hasViewModel) {
            description = defaultDescription;
         } else if (viewModel != null) {
            description = viewModel.getDescription();
         }

         descriptionEmpty = TextUtils.isEmpty(description);
      } else {
         description = shownDescription;
      }

      long countContainerFlags = dirtyFlags & 921L;
      int countContainerVisibility;
      if (countContainerFlags != 0L) {
         // A count of zero or below hides the badge whatever the description holds.
         if (!countPositive) {
            descriptionEmpty = false;
         }

         if (countContainerFlags != 0L) {
            if (descriptionEmpty) {
               dirtyFlags |= 8192L;
            } else {
               dirtyFlags |= 4096L;
            }
         }

         // The badge is visible only for a positive count with an empty description: count 3 and
         // "" shows it, count 3 and "Gate 5" hides it.
         countContainerVisibility = !descriptionEmpty ? View.INVISIBLE : View.VISIBLE;
      } else {
         countContainerVisibility = 0;
      }

      // Each view is written only when one of its input bits is set, using the same masks as
      // above.
      if ((581L & dirtyFlags) != 0L) {
         this.arrowView.setVisibility(arrowVisibility);
      }

      if ((785L & dirtyFlags) != 0L) {
         this.countText.setText(countString);
      }

      if ((921L & dirtyFlags) != 0L) {
         this.countContainer.setVisibility(countContainerVisibility);
      }

      if ((649L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.descriptionText, description);
         this.descriptionText.setVisibility(descriptionVisibility);
      }

      if ((547L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, title);
      }

   }
}
