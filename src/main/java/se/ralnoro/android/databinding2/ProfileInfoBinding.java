/*
 * Binds a profile and a passport model to a details item with four text views. setProfile sets bit
 * 0x1 and setPassport bit 0x2, and each requests a rebind; invalidateAll sets 0x4. executeBindings
 * takes and clears the mask. It writes the first, last and user names when the profile or a full
 * bind is pending, and passes the passport to MyDetailsItem.showExpireDate when the passport or a
 * full bind is pending. No model is registered for observation, so changes inside a model show
 * only after its setter is called again.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProfileInfoBinding extends MyDetailsItemBinding {

 private static final ViewDataBinding.IncludedLayouts sIncludes = null;

 private static final SparseIntArray sViewsWithIds;

 static {

  sViewsWithIds = new SparseIntArray();

  // The view with id root sits at index 5 and is passed to the superclass; it carries no
  // expressions.
  sViewsWithIds.put(se.ralnoro.android.R.id.root, 5);

 }

 private final android.widget.LinearLayout mRootView;

 private final se.ralnoro.android.views.generic.ScandinavianBoldTextView mFirstNameView;

 private final se.ralnoro.android.views.generic.ScandinavianBoldTextView mLastNameView;

 private final se.ralnoro.android.views.generic.ScandinavianBoldTextView mPassportView;

 private final se.ralnoro.android.views.generic.ScandinavianBoldTextView mUserNameView;

 private long mDirtyFlags = -1L;

 public ProfileInfoBinding(DataBindingComponent bindingComponent, View root) {

  // Six slots: 0 is the outer layout, 1 first name, 2 user name, 3 last name, 4 passport and 5 the
  // id-only view.
  this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));

 }

 private ProfileInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

  // Zero observable slots, which matches onFieldChange ignoring all changes.
  super(bindingComponent, root, 0

   , (android.widget.LinearLayout) bindings[5]

   );

  this.mRootView = (android.widget.LinearLayout) bindings[0];

  this.mRootView.setTag(null);

  this.mFirstNameView = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[1];

  this.mFirstNameView.setTag(null);

  this.mLastNameView = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[3];

  this.mLastNameView.setTag(null);

  this.mPassportView = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[4];

  this.mPassportView.setTag(null);

  this.mUserNameView = (se.ralnoro.android.views.generic.ScandinavianBoldTextView) bindings[2];

  this.mUserNameView.setTag(null);

  setRootTag(root);

  invalidateAll();

 }

 @Override

 public void invalidateAll() {

  synchronized(this) {

   // 0x4 lies in both masks, 0x5 and 0x6, so a full bind refreshes the names and the passport.
   mDirtyFlags = 0x4L;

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

 public boolean setVariable(int variableId, Object variable)  {

  boolean variableSet = true;

  // Any other id is refused with false. A value of the wrong type throws ClassCastException from
  // the cast.
  if (115 == variableId) {

   setProfile((se.ralnoro.android.models.ProfileModel) variable);

  }

  else if (107 == variableId) {

   setPassport((se.ralnoro.android.models.PassportModel) variable);

  }

  else {

   variableSet = false;

  }

    return variableSet;

 }

 @Override

 public void setProfile(se.ralnoro.android.models.ProfileModel Profile) {

  this.profileModel = Profile;

  synchronized(this) {

   mDirtyFlags |= 0x1L;

  }

  notifyPropertyChanged(115);

  super.requestRebind();

 }

 @Override

 public void setPassport(se.ralnoro.android.models.PassportModel Passport) {

  this.passportModel = Passport;

  synchronized(this) {

   mDirtyFlags |= 0x2L;

  }

  notifyPropertyChanged(107);

  super.requestRebind();

 }

 @Override

 protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {

  // Nothing is registered for observation, so no field change ever triggers a rebind here.
  return false;

 }

 @Override

 protected void executeBindings() {

  long dirtyFlags = 0;

  synchronized(this) {

   // Cleared under the lock so that a setter called during binding is not lost.
   dirtyFlags = mDirtyFlags;

   mDirtyFlags = 0;

  }

  java.lang.String profileUserName = null;

  se.ralnoro.android.models.ProfileModel profileProfileModel = this.profileModel;

  java.lang.String profileFirstName = null;

  java.lang.String profileLastName = null;

  se.ralnoro.android.models.PassportModel passportPassportModel = this.passportModel;

  // Example: after only setPassport the mask is 0x2, so this block is skipped and the name views
  // keep their text.
  if ((dirtyFlags & 0x5L) != 0) {

   // A null profile writes null to all three name views.
   if (profileProfileModel != null) {

    // read profile.userName

    profileUserName = profileProfileModel.getUserName();

    // read profile.firstName

    profileFirstName = profileProfileModel.getFirstName();

    // read profile.lastName

    profileLastName = profileProfileModel.getLastName();

   }

  }

  if ((dirtyFlags & 0x5L) != 0) {

   TextViewBindingAdapter.setText(mFirstNameView, profileFirstName);

   TextViewBindingAdapter.setText(mUserNameView, profileUserName);

   TextViewBindingAdapter.setText(mLastNameView, profileLastName);

  }

  if ((dirtyFlags & 0x6L) != 0) {

   // The passport may be null here; how that is shown is decided by showExpireDate.
   se.ralnoro.android.adapters.adapteritems.MyDetailsItem.showExpireDate(this.mPassportView, passportPassportModel);

  }

 }

}
