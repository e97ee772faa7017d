/*
 * Shows a route header from an observable RejseplanenHeaderModel: the departure station's name
 * goes in fromName and the arrival station's name in toName. An arrow icon is visible only when
 * the model has a non-empty list of selectable stations. setHeader registers the model as local
 * field 0, so its change notifications reach markHeaderDirty; both paths set dirty bit 0x1 and
 * request a rebind, while invalidateAll sets 0x2. executeBindings reads the model once per pass
 * and writes all three views whenever either bit is set.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.models.groundtransportation.GroundTransportationStationModel;
import se.ralnoro.android.models.rejseplanen.RejseplanenHeaderModel;
import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class RejseplanenHeaderBindingImpl extends RejseplanenHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views without a binding expression are found by id in slots 4 to 7. Slots 1 to 3 hold the
    // tagged fromName, toName and arrowIcon, and slot 0 holds the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.root_from, 4);
    sViewsWithIds.put(R.id.from_title_text_view, 5);
    sViewsWithIds.put(R.id.root_to, 6);
    sViewsWithIds.put(R.id.to_title_text_view, 7);
  }

  // views
  @NonNull
  private final LinearLayout root;

  public RejseplanenHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private RejseplanenHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the slot that setHeader registers the model in.
    super(bindingComponent, root, 1
        , (ImageView) bindings[3]
        , (ScandinavianBlackTextView) bindings[5]
        , (ScandinavianBoldTextView) bindings[1]
        , (RelativeLayout) bindings[4]
        , (RelativeLayout) bindings[6]
        , (ScandinavianBlackTextView) bindings[7]
        , (ScandinavianBoldTextView) bindings[2]
        );
    // Only the tagged views and the root have their tags cleared; the views found by id are left
    // alone.
    this.arrowIcon.setTag(null);
    this.fromName.setTag(null);
    this.root = (LinearLayout) bindings[0];
    this.root.setTag(null);
    this.toName.setTag(null);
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
    if (4 == variableId) {
      setHeader((RejseplanenHeaderModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setHeader(@Nullable RejseplanenHeaderModel Header) {
    // Registering first moves the listener from the previous header to this one; passing null only
    // removes it.
    updateRegistration(0, Header);
    this.header = Header;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return markHeaderDirty((RejseplanenHeaderModel) object, fieldId);
    }
    return false;
  }
  // any change of the observed header re-evaluates all its bindings
  private boolean markHeaderDirty(RejseplanenHeaderModel object, int fieldId) {
    // Notifications that carry any other field id return false and leave the flags untouched.
    if (fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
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
    ArrayList<GroundTransportationStationModel> modelSelectableStations = null;
    int arrowIconVisibility = 0;
    GroundTransportationStationModel modelArrivalStation = null;
    String modelDepartureStationName = null;
    boolean modelSelectableStationsNotNull = false;
    boolean modelSelectableStationsNotEmpty = false;
    boolean showArrowIcon = false;
    GroundTransportationStationModel modelDepartureStation = null;
    // The header is copied to a local once, so every read in this pass uses the same model even if
    // setHeader runs in the meantime.
    RejseplanenHeaderModel model = this.header;
    String modelArrivalStationName = null;

    if ((dirtyFlags & 0x3L) != 0) {



      // With a null header all three values stay null, so both names are passed as null and the
      // arrow becomes INVISIBLE.
      if (model != null) {
        // read model.departureStation
        modelDepartureStation = model.getDepartureStation();
        // read model.arrivalStation
        modelArrivalStation = model.getArrivalStation();
        // read model.selectableStations
        modelSelectableStations = model.getSelectableStations();
      }


        // read model.departureStation.name
        modelDepartureStationName = (modelDepartureStation) != null ? modelDepartureStation.getName() : null;
        // read model.arrivalStation.name
        modelArrivalStationName = (modelArrivalStation) != null ? modelArrivalStation.getName() : null;
        // read model.selectableStations != null
        modelSelectableStationsNotNull = (modelSelectableStations) != null;
      // Records on the local copy whether the list was non-null; only 0x8 allows the emptiness
      // check below.
      if ((dirtyFlags & 0x3L) != 0) {
        if (modelSelectableStationsNotNull) {
          dirtyFlags |= 0x8L;
        } else {
          dirtyFlags |= 0x4L;
        }
      }
    }

    // the list is only inspected once it is known not to be null
    if ((dirtyFlags & 0x8L) != 0) {
        // read !model.selectableStations.isEmpty()
        modelSelectableStationsNotEmpty = !((modelSelectableStations) != null ? modelSelectableStations.isEmpty() : false);
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // For example, a list of three stations gives true and VISIBLE. An empty list passes the
        // null check but gives false, and a null list leaves both booleans false.
        showArrowIcon = (modelSelectableStationsNotNull) && (modelSelectableStationsNotEmpty);
      if ((dirtyFlags & 0x3L) != 0) {
        if (showArrowIcon) {
          dirtyFlags |= 0x20L;
        } else {
          dirtyFlags |= 0x10L;
        }
      }

      // INVISIBLE rather than GONE, so the hidden arrow still takes up its space in the layout.
      arrowIconVisibility = (showArrowIcon) ? View.VISIBLE : View.INVISIBLE;
    }
    // The arrow and both names are written together on every pass that had 0x1 or 0x2 set.
    if ((dirtyFlags & 0x3L) != 0) {
      this.arrowIcon.setVisibility(arrowIconVisibility);
      TextViewBindingAdapter.setText(this.fromName, modelDepartureStationName);
      TextViewBindingAdapter.setText(this.toName, modelArrivalStationName);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): header
      flag 1 (0x2L): null
      flag 2 (0x4L): model.selectableStations == null
      flag 3 (0x8L): model.selectableStations != null
      flag 4 (0x10L): arrow icon hidden
      flag 5 (0x20L): arrow icon shown
  flag mapping end*/
}
