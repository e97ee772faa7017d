/*
 * Binds one PassengerItem to five card views: the value and label texts, the note text and
 * visibility of segmentTitle, the add button's text, visibility and item binding, and segmentRow's
 * visibility and product list. setSegment and property changes on the observed item OR bits into
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits and refreshes
 * only the views whose mask they hit. The item sits in observer slot 0, so its own property
 * changes reach onFieldChange without another setSegment call.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.ui.adapter.ViewBindingAdapters;
import se.ralnoro.android.ui.ancillaries.BookingListener;
import se.ralnoro.android.ui.ancillaries.ItemSelectListener;
import se.ralnoro.android.ui.ancillaries.adapter.AncillaryProductsBinder;
import se.ralnoro.android.ui.ancillaries.model.PassengerItem;
import se.ralnoro.android.ui.ancillaries.model.BaseProductItem;

public class AncillaryPassengerItemViewBindingImpl extends AncillaryPassengerItemViewBinding {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps R.id.container to binding slot 6 so mapBindings finds that view by id; slots 0 to 5 are
   * the views whose tags the constructor resets.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.container, 6);
  }

  private final CardView mboundView0;

  /**
   * Each set bit names one input whose views need refreshing. It starts with every bit set, but
   * the constructor's invalidateAll overwrites it with 0x800 before any bind runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public AncillaryPassengerItemViewBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    // mapBindings returns a 7-slot array, which the private constructor casts into the typed view
    // fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private AncillaryPassengerItemViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 is the number of observed objects; its only slot, 0, holds the PassengerItem
    // registered in setSegment.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[3]
        , (se.ralnoro.android.views.calendar.CalendarSegmentButton) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (se.ralnoro.android.views.generic.ScandinavianRegularTextView) bindings[4]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[2]
        , (se.ralnoro.android.views.generic.ScandinavianBlackTextView) bindings[1]
        );
    this.segmentRow.setTag(null);
    this.segmentButton.setTag(null);
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    this.mboundView0.setTag(null);
    this.segmentTitle.setTag(null);
    this.segmentLabel.setTag(null);
    this.segmentValue.setTag(null);
    setRootTag(root);
    // Schedules the first full bind, so the views are filled even if setSegment is never called:
    // texts set to null and every visibility flag passed as false.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so pending bits are dropped; nothing is lost because 0x800 is
        // part of every mask in executeBindings, and every view is rebound.
        mDirtyFlags = 0x800L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // True from construction until an executeBindings pass clears the flags, and true again
        // after any setter call or field change.
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 58 is accepted; any other id returns false and changes nothing, and a value
    // of the wrong type for 58 throws ClassCastException at the cast.
    if (58 == variableId) {
      setSegment((PassengerItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setSegment(PassengerItem Segment) {
    // Moves observer slot 0 to the new item so its later property changes reach onFieldChange;
    // with a null item every read in executeBindings falls back to null or false.
    updateRegistration(0, Segment);
    this.mSegment = Segment;
    synchronized(this) {
      // Bit 0x1 is in every view mask, so replacing the item refreshes all five bound views on the
      // next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(58);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only observer slot 0 exists; changes reported for any other slot return false and cause no
    // rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeSegment((PassengerItem) object, fieldId);
    }
    return false;
  }
  /**
   * Turns the changed property id into one dirty bit and returns true so a rebind follows; an
   * unlisted id returns false and nothing is redrawn. Example: id 89 sets 0x2, and only mask 0x803
   * contains 0x2, so only segmentValue's text is rewritten. Id 0 sets 0x1 and so refreshes every
   * view.
   */
  private boolean onChangeSegment(PassengerItem Segment, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 89) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 53) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 40) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 63) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 17) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 19) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 16) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 62) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 95) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 37) {
      synchronized(this) {
          mDirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so a change that arrives while views are being set ORs a
    // fresh bit and gets another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PassengerItem segment = mSegment;
    java.lang.String segmentAddString = null;
    BookingListener segmentOptions = null;
    boolean segmentIsSelected = false;
    boolean segmentExpanded = false;
    java.lang.String segmentLabel = null;
    java.lang.String segmentValue = null;
    ItemSelectListener segmentSummary = null;
    java.lang.String segmentNote = null;
    List<BaseProductItem> segmentProducts = null;
    boolean segmentVisible = false;

    // 0xfff covers bits 0 to 11, so any pending change enters here. Each getter runs only when its
    // mask matches, and the same mask guards its view update below, so a value left at its null or
    // false default is never written to a view.
    if ((dirtyFlags & 0xfffL) != 0) {
      // read segment.products
      segmentProducts = ((dirtyFlags & 0x819L) != 0) ? (segment != null ? segment.getProducts() : null) : null;
      // read segment.options
      segmentOptions = ((dirtyFlags & 0x819L) != 0) ? (segment != null ? segment.getOptions() : null) : null;
      // read segment.expanded
      segmentExpanded = ((dirtyFlags & 0x881L) != 0) ? (segment != null ? segment.isExpanded() : false) : false;
      // read segment.visible
      segmentVisible = ((dirtyFlags & 0x821L) != 0) ? (segment != null ? segment.isVisible() : false) : false;
      // read segment.label
      segmentLabel = ((dirtyFlags & 0x805L) != 0) ? (segment != null ? segment.getFrequentFlyerProgram() : null) : null;
      // read segment.value
      segmentValue = ((dirtyFlags & 0x803L) != 0) ? (segment != null ? segment.getName() : null) : null;
      // read segment.summary
      segmentSummary = ((dirtyFlags & 0xa01L) != 0) ? (segment != null ? segment.getSummary() : null) : null;
      // read segment.note
      segmentNote = ((dirtyFlags & 0x841L) != 0) ? (segment != null ? segment.getNote() : null) : null;
      // read segment.addString
      segmentAddString = ((dirtyFlags & 0x901L) != 0) ? (segment != null ? segment.getAddString() : null) : null;
      // read segment.isSelected
      segmentIsSelected = ((dirtyFlags & 0xc01L) != 0) ? (segment != null ? segment.isSelected() : false) : false;
    }

    // segmentRow's visibility follows isVisible, and its product list is rebuilt from getProducts
    // together with getOptions' BookingListener whenever bit 0x8, 0x10 or 0x1 is set.
    if ((dirtyFlags & 0x821L) != 0) {
      ViewBindingAdapters.setVisible(this.segmentRow, segmentVisible);
    }
    if ((dirtyFlags & 0x819L) != 0) {
      AncillaryProductsBinder.bindProducts(this.segmentRow, segmentProducts, segmentOptions);
    }
    // The add button takes getAddString as its text and isSelected as its visibility;
    // bindPassengerItem receives the whole item plus getSummary's listener whenever 0x200 or 0x1
    // is set.
    if ((dirtyFlags & 0x901L) != 0) {
      TextViewBindingAdapter.setText(this.segmentButton, segmentAddString);
    }
    if ((dirtyFlags & 0xc01L) != 0) {
      ViewBindingAdapters.setVisible(this.segmentButton, segmentIsSelected);
    }
    if ((dirtyFlags & 0xa01L) != 0) {
      AncillaryProductsBinder.bindPassengerItem(this.segmentButton, segment, segmentSummary);
    }
    // segmentTitle shows getNote and its visibility follows isExpanded; segmentLabel gets
    // getFrequentFlyerProgram and segmentValue gets getName.
    if ((dirtyFlags & 0x841L) != 0) {
      TextViewBindingAdapter.setText(this.segmentTitle, segmentNote);
    }
    if ((dirtyFlags & 0x881L) != 0) {
      ViewBindingAdapters.setVisible(this.segmentTitle, segmentExpanded);
    }
    if ((dirtyFlags & 0x805L) != 0) {
      TextViewBindingAdapter.setText(this.segmentLabel, segmentLabel);
    }
    if ((dirtyFlags & 0x803L) != 0) {
      TextViewBindingAdapter.setText(this.segmentValue, segmentValue);
    }
  }
  /* flag mapping
      flag 0 (0x1L): segment
      flag 1 (0x2L): segment.value
      flag 2 (0x4L): segment.frequentFlyerProgram
      flags 3-4 (0x8L, 0x10L): segment.products, segment.options
      flag 5 (0x20L): segment.visible
      flag 6 (0x40L): segment.note
      flag 7 (0x80L): segment.expanded
      flag 8 (0x100L): segment.addString
      flag 9 (0x200L): segment.summary
      flag 10 (0x400L): segment.isSelected
      flag 11 (0x800L): invalidate all
    flag mapping end*/
}
