/*
 * Declares the binding for the sign-up fragment layout. It exposes the form's views as public
 * final fields and holds a SignUpClickHandler presenter and a SignUpModel. It also inflates
 * R.layout.signup_fragment through DataBindingUtil. The protected constructor receives each view
 * already looked up and only stores it, passing localFieldCount on to ViewDataBinding. Writing the
 * model and handler into the views is left to the subclass's setModel and setPresenter.
 */
package se.ralnoro.android.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.R;
import se.ralnoro.android.fragments.signup.SignUpFragment.SignUpClickHandler;
import se.ralnoro.android.models.user.SignUpModel;
import se.ralnoro.android.views.EditTextInputLayout;
import se.ralnoro.android.views.generic.SASBlueButton;
import se.ralnoro.android.views.generic.SasSpinner;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;
import se.ralnoro.android.views.generic.ScandinavianRegularTextInputEditText;
import se.ralnoro.android.views.generic.ScandinavianRegularTextView;

public abstract class SignUpFragmentBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox directMarketingCheckBox;
    @NonNull
    public final ScandinavianRegularTextView directMarketingText;
    @NonNull
    public final CheckBox termsCheckBox;
    @NonNull
    public final SasSpinner countrySpinner;
    /**
     * The date-of-birth error has its own TextView, separate from the date-of-birth text and
     * container views below it.
     */
    @NonNull
    public final TextView dateOfBirthError;
    @NonNull
    public final ScandinavianBoldTextView dateOfBirthText;
    @NonNull
    public final ScandinavianRegularTextView dateOfBirthContainer;
    /**
     * Each of the eight input fields has a matching EditTextInputLayout field with the same prefix
     * ending in Layout; for example, firstNameInput pairs with firstNameLayout and emailInput with
     * emailLayout.
     */
    @NonNull
    public final ScandinavianRegularTextInputEditText firstNameInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText guardianEmailInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText guardianNameInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText guardianPhoneInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText lastNameInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText passwordInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText phoneInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText emailInput;
    @NonNull
    public final ProgressBar emailProgress;
    @NonNull
    public final EditTextInputLayout firstNameLayout;
    @NonNull
    public final SasSpinner genderSpinner;
    @NonNull
    public final ScandinavianRegularTextView genderTitle;
    @NonNull
    public final EditTextInputLayout guardianEmailLayout;
    @NonNull
    public final LinearLayout guardianContainer;
    @NonNull
    public final EditTextInputLayout guardianNameLayout;
    @NonNull
    public final EditTextInputLayout guardianPhoneLayout;
    @NonNull
    public final EditTextInputLayout lastNameLayout;
    @NonNull
    public final EditTextInputLayout passwordLayout;
    @NonNull
    public final EditTextInputLayout phoneLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ScandinavianRegularTextView countryContainer;
    @NonNull
    public final SASBlueButton submitButton;
    @NonNull
    public final LinearLayout termsContainer;
    @NonNull
    public final ScandinavianRegularTextView termsText;
    @NonNull
    public final ScandinavianRegularTextView passwordTitle;
    @NonNull
    public final ScandinavianRegularTextView emailTitle;
    @NonNull
    public final EditTextInputLayout emailLayout;
    protected SignUpClickHandler presenter;
    protected SignUpModel signUpModel;

    /**
     * Stores each view in the field of the same name, in a fixed order. Many parameters share a
     * type, such as the eight text inputs, the eight input layouts and the two spinners, so a
     * swapped argument would compile and bind the wrong view.
     */
    protected SignUpFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CheckBox directMarketingCheckBox, ScandinavianRegularTextView directMarketingText, CheckBox termsCheckBox, SasSpinner countrySpinner, TextView dateOfBirthError, ScandinavianBoldTextView dateOfBirthText, ScandinavianRegularTextView dateOfBirthContainer, ScandinavianRegularTextInputEditText firstNameInput, ScandinavianRegularTextInputEditText guardianEmailInput, ScandinavianRegularTextInputEditText guardianNameInput, ScandinavianRegularTextInputEditText guardianPhoneInput, ScandinavianRegularTextInputEditText lastNameInput, ScandinavianRegularTextInputEditText passwordInput, ScandinavianRegularTextInputEditText phoneInput, ScandinavianRegularTextInputEditText emailInput, ProgressBar emailProgress, EditTextInputLayout firstNameLayout, SasSpinner genderSpinner, ScandinavianRegularTextView genderTitle, EditTextInputLayout guardianEmailLayout, LinearLayout guardianContainer, EditTextInputLayout guardianNameLayout, EditTextInputLayout guardianPhoneLayout, EditTextInputLayout lastNameLayout, EditTextInputLayout passwordLayout, EditTextInputLayout phoneLayout, ScrollView scrollView, ScandinavianRegularTextView countryContainer, SASBlueButton submitButton, LinearLayout termsContainer, ScandinavianRegularTextView termsText, ScandinavianRegularTextView passwordTitle, ScandinavianRegularTextView emailTitle, EditTextInputLayout emailLayout) {
        super(bindingComponent, root, localFieldCount);
        this.directMarketingCheckBox = directMarketingCheckBox;
        this.directMarketingText = directMarketingText;
        this.termsCheckBox = termsCheckBox;
        this.countrySpinner = countrySpinner;
        this.dateOfBirthError = dateOfBirthError;
        this.dateOfBirthText = dateOfBirthText;
        this.dateOfBirthContainer = dateOfBirthContainer;
        this.firstNameInput = firstNameInput;
        this.guardianEmailInput = guardianEmailInput;
        this.guardianNameInput = guardianNameInput;
        this.guardianPhoneInput = guardianPhoneInput;
        this.lastNameInput = lastNameInput;
        this.passwordInput = passwordInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.emailProgress = emailProgress;
        this.firstNameLayout = firstNameLayout;
        this.genderSpinner = genderSpinner;
        this.genderTitle = genderTitle;
        this.guardianEmailLayout = guardianEmailLayout;
        this.guardianContainer = guardianContainer;
        this.guardianNameLayout = guardianNameLayout;
        this.guardianPhoneLayout = guardianPhoneLayout;
        this.lastNameLayout = lastNameLayout;
        this.passwordLayout = passwordLayout;
        this.phoneLayout = phoneLayout;
        this.scrollView = scrollView;
        this.countryContainer = countryContainer;
        this.submitButton = submitButton;
        this.termsContainer = termsContainer;
        this.termsText = termsText;
        this.passwordTitle = passwordTitle;
        this.emailTitle = emailTitle;
        this.emailLayout = emailLayout;
    }

    /**
     * Implemented by the subclass to store the handler and schedule a rebind; null is allowed.
     */
    public abstract void setPresenter(@Nullable SignUpClickHandler presenter);

    /**
     * Implemented by the subclass to store the model, which is kept in the signUpModel field; null
     * is allowed.
     */
    public abstract void setModel(@Nullable SignUpModel signUpModel);

    /**
     * Same as the four-argument overload called with DataBindingUtil.getDefaultComponent().
     */
    @NonNull
    public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * DataBindingUtil.inflate inflates R.layout.signup_fragment and returns the binding for it.
     * The result is cast to this type, and the view is added to root only when attachToRoot is
     * true.
     */
    @NonNull
    public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SignUpFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.signup_fragment, root, attachToRoot, bindingComponent);
    }
}
