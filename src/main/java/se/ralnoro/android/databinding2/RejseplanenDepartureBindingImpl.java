/*
 * Fills a departure row's two text views from a RejseplanenDepartureModel. setDeparture stores the
 * model, sets dirty bit 0x1 and requests a rebind; executeBindings then reads the departure and
 * arrival texts and writes them to their views. The model is not registered for change
 * notifications, so changes inside it appear only after another setDeparture or invalidateAll.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.models.rejseplanen.RejseplanenDepartureModel;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public class RejseplanenDepartureBindingImpl extends RejseplanenDepartureBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout root;

  public RejseplanenDepartureBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots found by binding tag: the LinearLayout root in 0, the departure text in 1 and
    // the arrival text in 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RejseplanenDepartureBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arrival text comes from slot 2 and the departure text from slot 1, matching the
    // parameter order of the base constructor.
    super(bindingComponent, root, 0
        , (ScandinavianRegularTextView) bindings[2]
        , (ScandinavianRegularTextView) bindings[1]
        );
    this.arrivalText.setTag(null);
    this.departureText.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 4 is the only accepted variable id; any other id returns false.
    if (4 == variableId) {
      setDeparture((RejseplanenDepartureModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDeparture(@Nullable RejseplanenDepartureModel Departure) {

    this.departure = Departure;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Both texts default to null, so a null model passes null to both views.
    String departureDepartureText = null;
    RejseplanenDepartureModel departure = this.departure;
    String departureArrivalText = null;

    if ((dirtyFlags & 0x3L) != 0) {



      if (departure != null) {
        // read departure.departureText
        departureDepartureText = departure.getDepartureText();
        // read departure.arrivalText
        departureArrivalText = departure.getArrivalText();
      }
    }
    // 0x3 covers a new model (0x1) and a full invalidation (0x2); the constructor's invalidateAll
    // makes sure the first pass writes both texts.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.arrivalText, departureArrivalText);
      TextViewBindingAdapter.setText(this.departureText, departureDepartureText);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): departure
      flag 1 (0x2L): null
  flag mapping end*/
}
