/*
 * Exposes the reset-password screen's email input, reset button, title text and root scroll view,
 * plus a protected email string that subclasses fill through their setter. Two static inflate
 * overloads create the binding from R.layout.fragment_reset_password; the single-argument form
 * uses the library's default binding component.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;

public abstract class ResetPasswordBinding extends ViewDataBinding {
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText emailAddressTextInput;
    public final se.ralnoro.android.views.generic.SASBlueButton resetPasswordButton;
    public final ScrollView scrollView;
    public final se.ralnoro.android.views.generic.ScandinavianRegularTextView titleEmailAddress;
    /**
     * Protected so subclasses can assign it; nothing in this class reads it.
     */
    protected String email;

    protected ResetPasswordBinding(final DataBindingComponent _bindingComponent, final View _root, final int _localFieldCount, final se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText emailAddressTextInput, final se.ralnoro.android.views.generic.SASBlueButton resetPasswordButton, final ScrollView scrollView, final se.ralnoro.android.views.generic.ScandinavianRegularTextView titleEmailAddress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emailAddressTextInput = emailAddressTextInput;
        this.resetPasswordButton = resetPasswordButton;
        this.scrollView = scrollView;
        this.titleEmailAddress = titleEmailAddress;
    }

    public static ResetPasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ResetPasswordBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // With a null parent and attachToParent false, the inflated root is not added to any view
        // group, so the caller must attach getRoot() itself.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_reset_password, null, false, bindingComponent);
    }

}
