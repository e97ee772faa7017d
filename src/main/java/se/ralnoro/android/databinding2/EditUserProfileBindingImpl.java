/*
 * Fills the edit-profile binding with data from a ProfileModel. The constructor locates every view
 * through mapBindings, then invalidateAll marks the binding dirty and asks for a rebind.
 * setProfile stores the model, sets a dirty bit and requests a rebind. executeBindings later takes
 * and clears the dirty bits under a lock and copies the profile's strings into the text inputs and
 * into five included header bindings; on a full rebind it also sets their fixed subtitles and
 * dividers. Changes inside a ProfileModel are not observed, so only a new setProfile call
 * refreshes the views.
 */
package se.ralnoro.android.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.eurobonus.EditUserProfileFragment;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;

public class EditUserProfileBindingImpl extends EditUserProfileBinding {

  /**
   * Says which slots of the mapped-bindings array hold included layouts, so mapBindings returns
   * their bindings there rather than raw views.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The array has 21 slots: 0 to 6 for tagged views, 7 to 11 for the included headers, and 12 to
    // 20 for views found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(21);
    // All five header includes sit inside the view in slot 1, the content layout, and land in
    // slots 7 to 11 in order.
    sIncludes.setIncludes(1,
        new String[] {"simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "simple_header_description_item"},
        new int[] {7, 8, 9, 10, 11},
        new int[] {R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item});
    // Maps view ids to the slot each found view is put in; these views are exposed as fields but
    // are never written by executeBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.email_text_input_layout, 12);
    sViewsWithIds.put(R.id.phone_number_input_layout, 13);
    sViewsWithIds.put(R.id.address_text_input_layout, 14);
    sViewsWithIds.put(R.id.postal_code_text_input_layout, 15);
    sViewsWithIds.put(R.id.city_text_input_layout, 16);
    sViewsWithIds.put(R.id.country_spinner_container, 17);
    sViewsWithIds.put(R.id.country_spinner, 18);
    sViewsWithIds.put(R.id.state_spinner_container, 19);
    sViewsWithIds.put(R.id.state_spinner, 20);
  }

  private final ScrollView scrollView;
  private final LinearLayout contentLayout;
  private final SimpleHeaderDescriptionBinding userNameHeader;
  private final SimpleHeaderDescriptionBinding firstNameHeader;
  private final SimpleHeaderDescriptionBinding lastNameHeader;
  private final SimpleHeaderDescriptionBinding genderHeader;
  private final SimpleHeaderDescriptionBinding birthDateHeader;
  // bit 0 (0x1L): profile changed, bit 1 (0x2L): full rebind
  private long mDirtyFlags = -1L;

  public EditUserProfileBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings walks the root once and returns the views and included bindings by slot, which
    // the private constructor then casts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private EditUserProfileBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The casts follow the base constructor's parameter order, not slot order: for example slot 4
    // becomes addressInput and slot 2 becomes emailInput. A wrong index would throw
    // ClassCastException or bind the wrong view. The local field count is 0 because nothing is
    // observed.
    super(bindingComponent, root, 0
        , (ScandinavianRegularTextInputEditText) bindings[4]
        , (EditTextInputLayout) bindings[14]
        , (ScandinavianRegularTextInputEditText) bindings[6]
        , (EditTextInputLayout) bindings[16]
        , (SasSpinner) bindings[18]
        , (LinearLayout) bindings[17]
        , (ScandinavianRegularTextInputEditText) bindings[2]
        , (EditTextInputLayout) bindings[12]
        , (EditTextInputLayout) bindings[13]
        , (ScandinavianRegularTextInputEditText) bindings[3]
        , (ScandinavianRegularTextInputEditText) bindings[5]
        , (EditTextInputLayout) bindings[15]
        , (SasSpinner) bindings[20]
        , (LinearLayout) bindings[19]
        );
    // Clears the tag the layout used to mark this view for mapping.
    this.addressInput.setTag(null);
    this.cityInput.setTag(null);
    this.emailInput.setTag(null);
    this.scrollView = (ScrollView) bindings[0];
    this.scrollView.setTag(null);
    this.contentLayout = (LinearLayout) bindings[1];
    this.contentLayout.setTag(null);
    this.userNameHeader = (SimpleHeaderDescriptionBinding) bindings[7];
    // Registers the header binding as a child of this one.
    setContainedBinding(this.userNameHeader);
    this.firstNameHeader = (SimpleHeaderDescriptionBinding) bindings[8];
    setContainedBinding(this.firstNameHeader);
    this.lastNameHeader = (SimpleHeaderDescriptionBinding) bindings[9];
    setContainedBinding(this.lastNameHeader);
    this.genderHeader = (SimpleHeaderDescriptionBinding) bindings[10];
    setContainedBinding(this.genderHeader);
    this.birthDateHeader = (SimpleHeaderDescriptionBinding) bindings[11];
    setContainedBinding(this.birthDateHeader);
    this.mobileInput.setTag(null);
    this.zipCodeInput.setTag(null);
    // Links this binding to the root view so it can be looked up from that view later.
    setRootTag(root);
    // Forces the first full pass; without it the static subtitles and dividers would never be set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. A full rebind also covers any pending profile change, because
        // bit 0x2 passes the 0x3 mask in executeBindings.
        mDirtyFlags = 0x2L;
    }
    // The child headers are invalidated too, so their own values are rebound when they are run.
    userNameHeader.invalidateAll();
    firstNameHeader.invalidateAll();
    lastNameHeader.invalidateAll();
    genderHeader.invalidateAll();
    birthDateHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true as soon as this binding's own bits or the first child header show pending
      // work; it returns false only when none do.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (userNameHeader.hasPendingBindings()) {
        return true;
    }
    if (firstNameHeader.hasPendingBindings()) {
        return true;
    }
    if (lastNameHeader.hasPendingBindings()) {
        return true;
    }
    if (genderHeader.hasPendingBindings()) {
        return true;
    }
    if (birthDateHeader.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 28 is the binding id of the profile variable
    if (28 == variableId) {
      // The cast throws ClassCastException when the value is not a ProfileModel. null is accepted,
      // and the next pass then passes null for every profile value.
      setProfile((ProfileModel) variable);
    }
    else {
      // Any other id is reported as not set.
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setProfile(ProfileModel profile) {
    // The model is stored before the dirty bit is set, so a pass that sees the bit also sees the
    // new model.
    this.profile = profile;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of property id 28, the same id setVariable accepts.
    notifyPropertyChanged(28);
    // Schedules executeBindings rather than running it now, so repeated calls made before it runs
    // share one pass.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so a field change never marks this binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot and the clear happen together under the lock. A setProfile that arrives
      // during the pass sets a fresh bit and leads to another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String profileZipCode = null;
    java.lang.String profileEmail = null;
    java.lang.String profileAddressLine1 = null;
    java.lang.String profileGetFirstName = null;
    java.lang.String profileGetLastName = null;
    java.lang.String profileCityName = null;
    java.lang.String profileUserName = null;
    java.lang.String profileGetGenderFromTitle = null;
    java.lang.String profileBirthDate = null;
    // The local copy keeps the whole pass on one model even if setProfile swaps it meanwhile.
    ProfileModel profile = this.profile;
    java.lang.String profileMobile = null;
    java.lang.String dateUtilsFormatSlashOrDashDateProfileBirthDate = null;

    // Example: after setProfile alone the bits are 0x1. That passes the 0x3 mask here but fails
    // the 0x2 test below, so the texts update and the subtitles are left as they were.
    if ((dirtyFlags & 0x3L) != 0) {
        // With a null profile every value stays null.
        if (profile != null) {
          profileZipCode = profile.getZipCode();
          profileEmail = profile.getEmail();
          profileAddressLine1 = profile.getAddressLine1();
          profileGetFirstName = profile.getFirstName();
          profileGetLastName = profile.getLastName();
          profileCityName = profile.getCityName();
          profileUserName = profile.getUserName();
          profileGetGenderFromTitle = profile.getGenderFromTitle();
          profileBirthDate = profile.getBirthDate();
          profileMobile = profile.getMobile();
        }

        // Runs even when profile is null; the birth date passed is then null.
        dateUtilsFormatSlashOrDashDateProfileBirthDate = DateUtils.formatSlashOrDashDate(profileBirthDate, getRoot().getContext());
    }
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.addressInput, profileAddressLine1);
        TextViewBindingAdapter.setText(this.cityInput, profileCityName);
        TextViewBindingAdapter.setText(this.emailInput, profileEmail);
        this.userNameHeader.setTitle(profileUserName);
        this.firstNameHeader.setTitle(profileGetFirstName);
        this.lastNameHeader.setTitle(profileGetLastName);
        this.genderHeader.setTitle(profileGetGenderFromTitle);
        this.birthDateHeader.setTitle(dateUtilsFormatSlashOrDashDateProfileBirthDate);
        // The mobile number goes through the fragment's static helper rather than the plain text
        // adapter used for the other inputs.
        EditUserProfileFragment.setPhoneText(this.mobileInput, profileMobile);
        TextViewBindingAdapter.setText(this.zipCodeInput, profileZipCode);
    }
    // Subtitles and dividers do not depend on the profile, so they are set only on a full rebind,
    // such as the one the constructor starts.
    if ((dirtyFlags & 0x2L) != 0) {
        this.userNameHeader.setShowDivider(true);
        this.userNameHeader.setSubtitle(getRoot().getResources().getString(R.string.my_sas_user_name));
        this.firstNameHeader.setShowDivider(true);
        this.firstNameHeader.setSubtitle(getRoot().getResources().getString(R.string.first_name));
        this.lastNameHeader.setShowDivider(true);
        this.lastNameHeader.setSubtitle(getRoot().getResources().getString(R.string.last_name));
        this.genderHeader.setShowDivider(true);
        this.genderHeader.setSubtitle(getRoot().getResources().getString(R.string.gender));
        this.birthDateHeader.setShowDivider(true);
        this.birthDateHeader.setSubtitle(getRoot().getResources().getString(R.string.date_of_birth));
    }
    // Runs each header's pending bindings now, so the titles and subtitles set above appear in
    // this same pass.
    executeBindingsOn(userNameHeader);
    executeBindingsOn(firstNameHeader);
    executeBindingsOn(lastNameHeader);
    executeBindingsOn(genderHeader);
    executeBindingsOn(birthDateHeader);
  }
}
