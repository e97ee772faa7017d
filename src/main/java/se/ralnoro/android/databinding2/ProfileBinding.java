/*
 * Binds a ProfileModel into a scrolling list of row bindings, one for each profile field. Ten rows
 * come from includes: seven header/description rows and a multi-row address item under the content
 * layout, plus two common rows under a second layout. setProfile records the model and sets bit
 * 0x10, and invalidateAll sets 0x20 and invalidates every row. executeBindings reads the model
 * when either bit is set, writes titles, labels and subtitles into the rows, then runs each row's
 * own pending bindings.
 */
package se.ralnoro.android.databinding2;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.models.ProfileModel;

public class ProfileBinding extends ProfileBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The two common row items under slot 2 go to slots 11 and 12. The constructor passes slot
        // 12 as changePasswordRow and slot 11 as passportDetailsRow.
        sIncludes.setIncludes(2, new String[]{"common_row_item_layout", "common_row_item_layout"}, new int[]{11, 12}, new int[]{R.layout.common_row_item_layout, R.layout.common_row_item_layout});
        // Under slot 1, the seven header/description rows fill slots 3 to 9 and the multi-row item
        // fills slot 10, which becomes addressRow. Slot 9 becomes mobileRow, and slots 3 to 8
        // become the private rows in order from userNameRow to emailRow.
        sIncludes.setIncludes(1, new String[]{"simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "simple_header_description_item", "profile_multi_row_description_item"}, new int[]{3, 4, 5, 6, 7, 8, 9, 10}, new int[]{R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.simple_header_description_item, R.layout.profile_multi_row_description_item});
        sViewsWithIds = null;
    }

    /**
     * Bits 0x1 to 0x8 mark a change reported by the four observed rows, 0x10 a new profile, and
     * 0x20 a full refresh. The initial -1 keeps hasPendingBindings true until the first pass.
     */
    private long mDirtyFlags = -1L;

    private final ScrollView rootScrollView;

    /**
     * The six rows from here to emailRow are private to this class and are set only by its
     * executeBindings.
     */
    private final SimpleHeaderDescriptionBinding userNameRow;

    private final SimpleHeaderDescriptionBinding firstNameRow;

    private final SimpleHeaderDescriptionBinding lastNameRow;

    private final SimpleHeaderDescriptionBinding genderRow;

    private final SimpleHeaderDescriptionBinding birthDateRow;

    private final SimpleHeaderDescriptionBinding emailRow;

    private final LinearLayout contentRow;

    public ProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observed local fields match cases 0 to 3 of onFieldChange. mobileRow and the six
        // private rows are contained bindings but are not observed fields.
        super(bindingComponent, root, 4
                , (BaseTravelerInfoBinding) bindings[10]
                , (CommonRowItemBinding) bindings[12]
                , (LinearLayout) bindings[1]
                , (SimpleHeaderDescriptionBinding) bindings[9]
                , (CommonRowItemBinding) bindings[11]
        );
        // contentLayout was already stored by the base constructor, so only its tag is cleared
        // here.
        this.contentLayout.setTag(null);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.userNameRow = (SimpleHeaderDescriptionBinding) bindings[3];
        setContainedBinding(this.userNameRow);
        this.firstNameRow = (SimpleHeaderDescriptionBinding) bindings[4];
        setContainedBinding(this.firstNameRow);
        this.lastNameRow = (SimpleHeaderDescriptionBinding) bindings[5];
        setContainedBinding(this.lastNameRow);
        this.genderRow = (SimpleHeaderDescriptionBinding) bindings[6];
        setContainedBinding(this.genderRow);
        this.birthDateRow = (SimpleHeaderDescriptionBinding) bindings[7];
        setContainedBinding(this.birthDateRow);
        this.emailRow = (SimpleHeaderDescriptionBinding) bindings[8];
        setContainedBinding(this.emailRow);
        this.contentRow = (LinearLayout) bindings[2];
        this.contentRow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        // Every nested row is invalidated so that each one reruns its own bindings, not just the
        // values this binding pushes into it.
        userNameRow.invalidateAll();
        firstNameRow.invalidateAll();
        lastNameRow.invalidateAll();
        genderRow.invalidateAll();
        birthDateRow.invalidateAll();
        emailRow.invalidateAll();
        mobileRow.invalidateAll();
        addressRow.invalidateAll();
        passportDetailsRow.invalidateAll();
        changePasswordRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true as soon as this binding or any of the ten rows has work pending. The rows
        // are checked in a fixed order, and the first true returns.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userNameRow.hasPendingBindings()) {
            return true;
        }
        if (firstNameRow.hasPendingBindings()) {
            return true;
        }
        if (lastNameRow.hasPendingBindings()) {
            return true;
        }
        if (genderRow.hasPendingBindings()) {
            return true;
        }
        if (birthDateRow.hasPendingBindings()) {
            return true;
        }
        if (emailRow.hasPendingBindings()) {
            return true;
        }
        if (mobileRow.hasPendingBindings()) {
            return true;
        }
        if (addressRow.hasPendingBindings()) {
            return true;
        }
        if (passportDetailsRow.hasPendingBindings()) {
            return true;
        }
        if (changePasswordRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 4 is the only accepted variable, and other ids return false. The value is cast, so
        // anything that is not a ProfileModel fails with a ClassCastException.
        if (4 == variableId) {
            setProfile((ProfileModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setProfile(ProfileModel Profile) {
        this.profile = Profile;
        synchronized (this) {
            // OR-ing keeps a pending full refresh. For example, flags of 0x20 after construction
            // become 0x30 once a profile is set.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only four rows are observed, so a change from any other local field id returns false and
        // marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeUserNameRow((SimpleHeaderDescriptionBinding) object, fieldId);
            case 1:
                return onChangeChangePasswordRow((CommonRowItemBinding) object, fieldId);
            case 2:
                return onChangeAddressRow((BaseTravelerInfoBinding) object, fieldId);
            case 3:
                return onChangePassportDetailsRow((CommonRowItemBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUserNameRow(SimpleHeaderDescriptionBinding UserNameRow, int fieldId) {
        // Only fieldId 0 counts as a change of the row: it sets the row's bit and returns true.
        // Any other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeChangePasswordRow(CommonRowItemBinding ChangePasswordRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAddressRow(BaseTravelerInfoBinding AddressRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePassportDetailsRow(CommonRowItemBinding PassportDetailsRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileFirstName = null;
        java.lang.String profileLastName = null;
        java.lang.String profileUserName = null;
        java.lang.String profileMobile = null;
        java.lang.String profileBirthDate = null;
        // The field is read once into a local, so every value in this pass comes from the same
        // model instance.
        se.ralnoro.android.models.ProfileModel profile = this.profile;
        java.lang.String profileAddress = null;
        java.lang.String profileEmail = null;
        java.lang.String profileGenderFromTitle = null;
        boolean profileIsMobileEmpty = false;
        java.lang.String profileBirthDateFormatted = null;
        boolean profileIsAddressEmpty = false;

        // Mask 0x30 means the profile changed or a full refresh is pending. A pass started only by
        // a row change (bits 0x1 to 0x8) skips all model reads and all row updates below.
        if ((dirtyFlags & 0x30L) != 0) {


            // With a null profile, every string stays null, both empty checks yield true, and the
            // birth date formatter receives null.
            if (profile != null) {
                // read profile.firstName
                profileFirstName = profile.getFirstName();
                // read profile.lastName
                profileLastName = profile.getLastName();
                // read profile.userName
                profileUserName = profile.getUserName();
                // read profile.mobile
                profileMobile = profile.getMobile();
                // read profile.birthDate
                profileBirthDate = profile.getBirthDate();
                // read profile.address
                profileAddress = profile.getAddress();
                // read profile.email
                profileEmail = profile.getEmail();
                // read profile.genderFromTitle
                profileGenderFromTitle = profile.getGenderFromTitle();
                // read profile.mobile
                profileMobile = profile.getMobile();
            }


            // read TextUtils.isEmpty(profile.mobile)
            profileIsMobileEmpty = TextUtils.isEmpty(profileMobile);
            // format profile.birthDate for display
            profileBirthDateFormatted = DateUtils.formatSlashOrDashDate(profileBirthDate, getRoot().getContext());


            // read TextUtils.isEmpty(profile.address)
            profileIsAddressEmpty = TextUtils.isEmpty(profileAddress);
            if ((dirtyFlags & 0x30L) != 0) {
                if (profileIsAddressEmpty) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        }

        java.lang.String profileAddressOrDash = null;

        if ((dirtyFlags & 0x30L) != 0) {

            // An empty or null address is shown as the dash string from resources, while a
            // non-empty address is used as it is.
            profileAddressOrDash = profileIsAddressEmpty ? getRoot().getResources().getString(R.string.dash) : profileAddress;
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // All model-derived values are pushed together under the same mask. With a null
            // profile, the name, gender, email and mobile titles become null while addressRow's
            // label gets the dash.
            this.addressRow.setLabel(profileAddressOrDash);
            this.userNameRow.setTitle(profileUserName);
            this.firstNameRow.setTitle(profileFirstName);
            this.lastNameRow.setTitle(profileLastName);
            this.genderRow.setTitle(profileGenderFromTitle);
            this.birthDateRow.setTitle(profileBirthDateFormatted);
            this.emailRow.setTitle(profileEmail);
            this.mobileRow.setTitle(profileMobile);
            // The flag passed is true exactly when the mobile number is null or empty.
            this.mobileRow.setShowDescription(profileIsMobileEmpty);
        }
        // Fixed subtitles, titles, dividers and arrows are written only on a full refresh (0x20),
        // since none of them depends on the profile; setProfile alone leaves them as they were.
        if ((dirtyFlags & 0x20L) != 0) {

            // On the address row, the fixed resource string goes into value, while the profile
            // address went into label above.
            this.addressRow.setValue(getRoot().getResources().getString(R.string.profile_address));
            this.changePasswordRow.setTitle(getRoot().getResources().getString(R.string.change_password));
            this.changePasswordRow.setShowArrow(true);
            this.userNameRow.setShowDivider(true);
            this.userNameRow.setSubtitle(getRoot().getResources().getString(R.string.my_sas_user_name));
            this.firstNameRow.setShowDivider(true);
            this.firstNameRow.setSubtitle(getRoot().getResources().getString(R.string.first_name));
            this.lastNameRow.setShowDivider(true);
            this.lastNameRow.setSubtitle(getRoot().getResources().getString(R.string.last_name));
            this.genderRow.setShowDivider(true);
            this.genderRow.setSubtitle(getRoot().getResources().getString(R.string.gender));
            this.birthDateRow.setShowDivider(true);
            this.birthDateRow.setSubtitle(getRoot().getResources().getString(R.string.date_of_birth));
            this.emailRow.setShowDivider(true);
            this.emailRow.setSubtitle(getRoot().getResources().getString(R.string.profile_email));
            this.mobileRow.setShowDivider(true);
            this.mobileRow.setSubtitle(getRoot().getResources().getString(R.string.profile_mobile_number));
            this.passportDetailsRow.setTitle(getRoot().getResources().getString(R.string.passport_details));
            this.passportDetailsRow.setShowArrow(true);
        }
        // The row passes run after every value above has been set, so each row binds the new
        // values within this same pass.
        executeBindingsOn(this.userNameRow);
        executeBindingsOn(this.firstNameRow);
        executeBindingsOn(this.lastNameRow);
        executeBindingsOn(this.genderRow);
        executeBindingsOn(this.birthDateRow);
        executeBindingsOn(this.emailRow);
        executeBindingsOn(this.mobileRow);
        executeBindingsOn(this.addressRow);
        executeBindingsOn(this.passportDetailsRow);
        executeBindingsOn(this.changePasswordRow);
    }
}
