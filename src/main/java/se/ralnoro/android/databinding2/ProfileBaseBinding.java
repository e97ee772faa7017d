/*
 * Exposes the profile screen's content layout, four of its nested row bindings, and the profile
 * model that the concrete binding reads from. Each row binding is registered with
 * setContainedBinding as it is stored; the content layout is a plain view and is not registered.
 * The static inflate methods inflate the profile fragment layout through DataBindingUtil without a
 * parent and cast the result to this type.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass.CommonRowItemBinding;
import se.ralnoro.android.models.ProfileModel;

public abstract class ProfileBaseBinding extends ViewDataBinding {
    public final BaseTravelerInfoBinding addressRow;

    public final CommonRowItemBinding changePasswordRow;

    public final LinearLayout contentLayout;

    public final SimpleHeaderDescriptionBinding mobileRow;

    public final CommonRowItemBinding passportDetailsRow;

    /**
     * Set by setProfile in the subclass and may be null; executeBindings handles a null profile by
     * leaving every model string null.
     */
    protected ProfileModel profile;

    protected ProfileBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 BaseTravelerInfoBinding addressRow, CommonRowItemBinding changePasswordRow, LinearLayout contentLayout,
                                 SimpleHeaderDescriptionBinding mobileRow, CommonRowItemBinding passportDetailsRow) {
        super(bindingComponent, root, localFieldCount);
        this.addressRow = addressRow;
        setContainedBinding(this.addressRow);
        this.changePasswordRow = changePasswordRow;
        setContainedBinding(this.changePasswordRow);
        this.contentLayout = contentLayout;
        this.mobileRow = mobileRow;
        setContainedBinding(this.mobileRow);
        this.passportDetailsRow = passportDetailsRow;
        setContainedBinding(this.passportDetailsRow);
    }

    public abstract void setProfile(ProfileModel profile);

    public static ProfileBaseBinding inflate(LayoutInflater inflater) {
        // Delegates to the two-argument overload using DataBindingUtil's default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProfileBaseBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // A null parent with attachToParent false returns a root that is attached to nothing. The
        // cast fails if the binding created for this layout is not a ProfileBaseBinding.
        return (ProfileBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_profile, null, false, bindingComponent);
    }
}
