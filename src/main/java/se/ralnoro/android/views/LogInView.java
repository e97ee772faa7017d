/*
 * Login form that inflates log_in_view, finds its inputs, buttons and error label, and exposes
 * setters for text, error display and click handlers. Text watchers clear field errors as the user
 * types, while validateInputs sets them when a field is empty, so both share the error state of
 * each input layout. Pressing Enter on the password field goes to the same listener as the log-in
 * button, which is why setOnLogInButtonListener both stores the listener and attaches it to the
 * button.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.SimpleTextWatcher;

public class LogInView extends LinearLayout {

    private EditText usernameInput;
    private EditText passwordInput;
    private EditTextInputLayout passwordLayout;
    private EditTextInputLayout usernameLayout;
    private TextView errorText;
    private Button logInButton;
    private Button registerButton;
    private final View forgottenPasswordView;
    private ImageView infoIcon;
    /**
     * Kept so the Enter key handler can call it; it stays null until setOnLogInButtonListener is
     * called.
     */
    private OnClickListener onLogInButtonListener;

    public LogInView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.log_in_view, this);
        usernameInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.edit_text_password);
        passwordLayout = (EditTextInputLayout) findViewById(R.id.password_text_input_layout);
        usernameLayout = (EditTextInputLayout) findViewById(R.id.username_text_input_layout);
        errorText = (TextView) findViewById(R.id.error_text);
        logInButton = (Button) findViewById(R.id.log_in_button);
        registerButton = (Button) findViewById(R.id.register_button);
        forgottenPasswordView = findViewById(R.id.forgotten_password);

        infoIcon = (ImageView) findViewById(R.id.ic_info);
        // The visibility toggle is shown only while the password has text; typing any character
        // also hides a missing-password error set by validateInputs.
        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.toString().isEmpty()){
                    passwordLayout.setPasswordVisibilityToggleEnabled(false);
                } else {
                    passwordLayout.setPasswordVisibilityToggleEnabled(true);
                    passwordLayout.setErrorEnabled(false);
                }
            }
        });

        // Only clears the error; emptying the field again does not bring the error back until
        // validateInputs runs.
        usernameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(!charSequence.toString().isEmpty()) {
                    usernameLayout.setErrorEnabled(false);
                }
            }
        });

        passwordInput.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    // Passes the password field, not the button, as the clicked view. The key-down
                    // is consumed even when no listener is set, while the matching key-up returns
                    // false.
                    if(onLogInButtonListener != null) {
                        onLogInButtonListener.onClick(v);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setErrorText(String errorString){
        errorText.setText(errorString);
        errorText.setVisibility(VISIBLE);
    }

    public void hideErrorText() {
        errorText.setVisibility(GONE);
    }

    /**
     * Use this rather than setting the button's listener directly, or Enter on the password field
     * will call nothing.
     */
    public void setOnLogInButtonListener(OnClickListener onLogInButtonListener) {
        this.onLogInButtonListener = onLogInButtonListener;
        logInButton.setOnClickListener(onLogInButtonListener);
    }

    public void setOnRegisterButtonListener(OnClickListener onRegisterButtonListener) {
        registerButton.setOnClickListener(onRegisterButtonListener);
    }

    public void setOnInfoClickListener(OnClickListener onInfoClickListener) {
        infoIcon.setOnClickListener(onInfoClickListener);
    }

    public void setOnForgottenPasswordClickListener(OnClickListener onForgottenPasswordListener) {
        forgottenPasswordView.setOnClickListener(onForgottenPasswordListener);
    }

    public void setUsername(String username) {
        usernameInput.setText(username);
    }

    public String getUsername() {
        return usernameInput.getText().toString();
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Affects only the button; Enter on the password field still calls the stored listener.
     */
    public void setLoginButtonEnable(boolean shouldEnable){
        logInButton.setEnabled(shouldEnable);
    }

    /**
     * Returns true when there is an error, that is when either field is empty. Each empty field
     * gets its own message, so with both empty both layouts show errors; when both have text both
     * errors are cleared.
     */
    public boolean validateInputs() {

        boolean hasError = false;
        if(TextUtils.isEmpty(usernameInput.getText().toString()) || TextUtils.isEmpty(passwordInput.getText().toString())) {
            hasError = true;
            if(TextUtils.isEmpty(usernameInput.getText().toString())){
                usernameLayout.setErrorEnabled(true);
                usernameLayout.setErrorText(getResources().getString(R.string.username_is_missing));
            }
            if(TextUtils.isEmpty(passwordInput.getText().toString())) {
                passwordLayout.setErrorEnabled(true);
                passwordLayout.setErrorText(getResources().getString(R.string.password_is_missing));
            }
        }
        else {
            passwordLayout.setErrorEnabled(false);
            usernameLayout.setErrorEnabled(false);
        }
        return hasError;
    }
}
