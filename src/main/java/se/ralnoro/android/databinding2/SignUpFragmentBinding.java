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

/**
 * Base binding for signup_fragment. It exposes every view the layout declares and holds the
 * presenter and model; the subclass decides how they reach the views.
 */
public abstract class SignUpFragmentBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox acceptCheckBox;
    @NonNull
    public final ScandinavianRegularTextView termsText;
    @NonNull
    public final CheckBox newsletterCheckBox;
    @NonNull
    public final SasSpinner countrySpinner;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final ScandinavianBoldTextView headingText;
    @NonNull
    public final ScandinavianRegularTextView subheadingText;
    @NonNull
    public final ScandinavianRegularTextInputEditText firstNameInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText lastNameInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText emailInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText phoneInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText passwordInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText confirmPasswordInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText streetInput;
    @NonNull
    public final ScandinavianRegularTextInputEditText postalCodeInput;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final EditTextInputLayout firstNameLayout;
    @NonNull
    public final SasSpinner stateSpinner;
    @NonNull
    public final ScandinavianRegularTextView stateLabel;
    @NonNull
    public final EditTextInputLayout phoneLayout;
    @NonNull
    public final LinearLayout formContainer;
    @NonNull
    public final EditTextInputLayout lastNameLayout;
    @NonNull
    public final EditTextInputLayout emailLayout;
    @NonNull
    public final EditTextInputLayout passwordLayout;
    @NonNull
    public final EditTextInputLayout confirmPasswordLayout;
    @NonNull
    public final EditTextInputLayout streetLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ScandinavianRegularTextView footerText;
    @NonNull
    public final SASBlueButton submitButton;
    @NonNull
    public final LinearLayout buttonContainer;
    @NonNull
    public final ScandinavianRegularTextView noticeText;
    @NonNull
    public final ScandinavianRegularTextView errorText;
    @NonNull
    public final ScandinavianRegularTextView hintText;
    @NonNull
    public final EditTextInputLayout postalCodeLayout;
    /**
     * The last value passed to setPresenter, null until it is set.
     */
    protected SignUpClickHandler presenter;
    /**
     * The last value passed to setModel, null until it is set.
     */
    protected SignUpModel signUpModel;

    /**
     * The parameter order must match the order in which the subclass passes views from its mapped
     * array. Swapping two views of the same type would still compile but bind the wrong view.
     */
    protected SignUpFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, CheckBox acceptCheckBox, ScandinavianRegularTextView termsText, CheckBox newsletterCheckBox, SasSpinner countrySpinner, TextView titleLabel, ScandinavianBoldTextView headingText, ScandinavianRegularTextView subheadingText, ScandinavianRegularTextInputEditText firstNameInput, ScandinavianRegularTextInputEditText lastNameInput, ScandinavianRegularTextInputEditText emailInput, ScandinavianRegularTextInputEditText phoneInput, ScandinavianRegularTextInputEditText passwordInput, ScandinavianRegularTextInputEditText confirmPasswordInput, ScandinavianRegularTextInputEditText streetInput, ScandinavianRegularTextInputEditText postalCodeInput, ProgressBar progressBar, EditTextInputLayout firstNameLayout, SasSpinner stateSpinner, ScandinavianRegularTextView stateLabel, EditTextInputLayout phoneLayout, LinearLayout formContainer, EditTextInputLayout lastNameLayout, EditTextInputLayout emailLayout, EditTextInputLayout passwordLayout, EditTextInputLayout confirmPasswordLayout, EditTextInputLayout streetLayout, ScrollView scrollView, ScandinavianRegularTextView footerText, SASBlueButton submitButton, LinearLayout buttonContainer, ScandinavianRegularTextView noticeText, ScandinavianRegularTextView errorText, ScandinavianRegularTextView hintText, EditTextInputLayout postalCodeLayout) {
        super(bindingComponent, root, localFieldCount);
        this.acceptCheckBox = acceptCheckBox;
        this.termsText = termsText;
        this.newsletterCheckBox = newsletterCheckBox;
        this.countrySpinner = countrySpinner;
        this.titleLabel = titleLabel;
        this.headingText = headingText;
        this.subheadingText = subheadingText;
        this.firstNameInput = firstNameInput;
        this.lastNameInput = lastNameInput;
        this.emailInput = emailInput;
        this.phoneInput = phoneInput;
        this.passwordInput = passwordInput;
        this.confirmPasswordInput = confirmPasswordInput;
        this.streetInput = streetInput;
        this.postalCodeInput = postalCodeInput;
        this.progressBar = progressBar;
        this.firstNameLayout = firstNameLayout;
        this.stateSpinner = stateSpinner;
        this.stateLabel = stateLabel;
        this.phoneLayout = phoneLayout;
        this.formContainer = formContainer;
        this.lastNameLayout = lastNameLayout;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.streetLayout = streetLayout;
        this.scrollView = scrollView;
        this.footerText = footerText;
        this.submitButton = submitButton;
        this.buttonContainer = buttonContainer;
        this.noticeText = noticeText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.postalCodeLayout = postalCodeLayout;
    }

    /**
     * Null is accepted, so the subclass must handle an absent presenter.
     */
    public abstract void setPresenter(@Nullable SignUpClickHandler presenter);

    /**
     * Null is accepted, so the subclass must handle an absent model.
     */
    public abstract void setModel(@Nullable SignUpModel signUpModel);

    @NonNull
    public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, so globally set binding adapters apply.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root, as with LayoutInflater.
     */
    @NonNull
    public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast holds only while signup_fragment is a data binding layout bound to a subclass
        // of this class.
        return (SignUpFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.signup_fragment, root, attachToRoot, bindingComponent);
    }
}
