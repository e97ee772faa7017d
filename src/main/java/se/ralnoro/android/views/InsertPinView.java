/*
 * Builds a row of single-digit PIN fields and passes the full PIN to a listener once every field
 * holds text. setupPinFields must run before any method that touches the fields: it creates
 * pinCount InsertPinEditText fields and attaches the shared text watcher, backspace listener and
 * focus listener that move the cursor between them. The focus listener keeps currentEditText
 * pointing at the focused field, which the watcher and the backspace handler act on. The state
 * value picks which listener receives the PIN, and the setText methods switch header and footer
 * texts between setup and verification screens.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class InsertPinView extends LinearLayout
{
    private List<InsertPinEditText> pinEditTexts = new ArrayList<>();
    private TextView explanationView;
    private LinearLayout pinLayout;
    /**
     * Number of fields the next setupPinFields call creates; changing it later does not resize
     * fields that already exist.
     */
    private int pinCount = 4;
    TextWatcher pinTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {
            // Runs on every text change in any field, but the notify methods call back only once
            // all fields hold text. State 1 goes to savedListener and state 2 to verifyListener;
            // any other state reports nothing.
            if(state == 1){
                notifyPinSaved(savedListener);
            } else if(state == 2){
                notifyPinVerified(verifyListener);
            }

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Typing a character in any field except the last moves focus right to the next field.
            if (currentEditText.getText().length() >= 1 && !(currentEditText.equals(pinEditTexts.get(pinEditTexts.size() - 1).getEditText())))
            {
                currentEditText.focusSearch(View.FOCUS_RIGHT).requestFocus();
            }

            // if last pin
            else if (currentEditText.getText().length() >= 1 && currentEditText == pinEditTexts.get(pinEditTexts.size() - 1).getEditText() && state != 1)
            {
                // When the last field is filled the keyboard is hidden, except in state 1, where
                // it stays open.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null)
                {
                    imm.hideSoftInputFromWindow(getWindowToken(), 0);
                }
            }

            else if (currentEditText.getText().toString().length() <= 0 && currentEditText.getSelectionStart() <= 0 && !currentEditText.equals(pinEditTexts.get(0).getEditText()))
            {
                // An empty field with the cursor at its start moves focus left, so deleting steps
                // back through the digits; the first field has nowhere to go and keeps focus.
                currentEditText.focusSearch(View.FOCUS_LEFT).requestFocus();

            }
        }
    };
    private EditText currentEditText;
    InsertPinEditText.OnBackPressedListener backPressedListener = new InsertPinEditText.OnBackPressedListener()
    {
        @Override
        public void onBackPressed()
        {
            // Clearing the focused field fires the text watcher, whose empty-field branch can then
            // move focus to the previous field.
            currentEditText.setText("");
        }
    };
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View view, boolean b)
        {
            if (b)
            {
                currentEditText = (EditText) view;
                // Puts the cursor after any existing digit, so the next key press lands at the end
                // of the text.
                currentEditText.setSelection(currentEditText.getText().length());
            }
        }
    };
    /**
     * The field types cross the listener names: verifyListener holds an OnPinCodeSavedListener,
     * whose onPinCodeVerified is called in state 2, and savedListener holds an
     * OnPinCodeVerifyListener, called in state 1.
     */
    private OnPinCodeSavedListener verifyListener;
    private OnPinCodeVerifyListener savedListener;
    private TextView headerView;
    private LinearLayout afterLoginFooter;
    private LinearLayout verificationFooter;
    private TextView afterLoginFooterText;
    private int state;
    private TextView wrongPinView;

    private ScandinavianBoldTextView resendButton;

    /**
     * The resend button becomes visible only once a click listener is given.
     */
    public void setOnResendButtonClickListener(OnClickListener onClickListener) {
        resendButton.setVisibility(VISIBLE);
        resendButton.setOnClickListener(onClickListener);
    }

    public InsertPinView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.insert_pin_view, this);
        explanationView = findViewById(R.id.explanation_view);
        headerView = findViewById(R.id.txt_header);
        pinLayout = findViewById(R.id.pin_layout);
        wrongPinView = findViewById(R.id.txt_num_wrong_pin);
        afterLoginFooter = findViewById(R.id.lay_after_login_footer_txts);
        verificationFooter = findViewById(R.id.lay_pin_verification_footer_txts);
        afterLoginFooterText = findViewById(R.id.txt_after_login_footer_txt);
        resendButton = findViewById(R.id.resend_otp_button);
    }

    public void setHeaderText(String text)
    {
        headerView.setText(text);
    }

    public void setExplanationText(String text)
    {
        explanationView.setText(text);
    }

    public void setNumberOfPins(int count)
    {
        pinCount = count;
    }

    /**
     * Rebuilds from scratch, dropping earlier fields and their listeners; with a pinCount of 0 the
     * list stays empty and get(0) throws.
     */
    private void createPinFields()
    {
        pinEditTexts.clear();
        pinLayout.removeAllViews();
        int i;
        for (i = 0; i < pinCount; i++)
        {
            InsertPinEditText p = new InsertPinEditText(getContext());
            pinEditTexts.add(p);
            pinLayout.addView(p);
        }
        pinEditTexts.get(0).getEditText().requestFocus();
    }

    /**
     * All three page types show the after-login footer and hide the verification one: 0 keeps the
     * footer text but greys it, 1 empties it, and 2 shows the mismatch message in red. Any other
     * value only switches the footers.
     */
    public void setTextAfterLogin(int pageType){
        verificationFooter.setVisibility(GONE);
        afterLoginFooter.setVisibility(VISIBLE);
        if(pageType == 0){
            headerView.setText(getResources().getString(R.string.set_pin));
            afterLoginFooterText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_dark_sas));
        } else if(pageType == 1){
            headerView.setText(getResources().getString(R.string.re_enter_pin));
            afterLoginFooterText.setText("");
        } else if(pageType == 2){
            headerView.setText(getResources().getString(R.string.set_pin));
            afterLoginFooterText.setText(getResources().getString(R.string.pin_did_not_match));
            afterLoginFooterText.setTextColor(ContextCompat.getColor(getContext(), R.color.sas_red));
        }
    }

    /**
     * Page type 3 makes the verification footer INVISIBLE, keeping its space; any other value is
     * shown as a number in the wrong-PIN view, and the header changes to the re-enter text,
     * replacing the one set just above.
     */
    public void setTextForPINVerification(int pageType){
        explanationView.setText(getResources().getString(R.string.enter_pin_explanation));
        headerView.setText(getResources().getString(R.string.enter_pin));
        afterLoginFooter.setVisibility(GONE);
        if(pageType == 3){
            verificationFooter.setVisibility(INVISIBLE);
        } else {
            verificationFooter.setVisibility(VISIBLE);
            wrongPinView.setText(String.valueOf(pageType));
            headerView.setText(getResources().getString(R.string.re_enter_pin));
        }
    }

    public interface OnPinCodeVerifyListener
    {
        void onPinCodeSaved(String pinCode);
    }

    public interface OnPinCodeSavedListener
    {
        void onPinCodeVerified(String pinCode);
    }

    public void setOnPinCodeVerifyListener(OnPinCodeSavedListener listener)
    {
        verifyListener = listener;
    }

    public void setOnPinCodeSavedListener(OnPinCodeVerifyListener listener)
    {
        savedListener = listener;
    }

    /**
     * The fields must exist before listeners are attached, and currentEditText starts at the first
     * field so the watcher has a target before any focus change.
     */
    public void setupPinFields()
    {
        createPinFields();
        for (InsertPinEditText pw : pinEditTexts)
        {
            pw.addTextWatcher(pinTextWatcher);
            pw.setOnBackSpacePressedListener(backPressedListener);
            pw.setFocusListener(focusListener);
        }
        currentEditText = pinEditTexts.get(0).getEditText();
    }

    /**
     * Applies only to fields that already exist, so it has an effect only after setupPinFields.
     */
    public void setInputType(int inputType)
    {
        for (InsertPinEditText pw : pinEditTexts)
        {
            pw.setInputType(inputType);
        }
    }

    private void notifyPinSaved(OnPinCodeVerifyListener listener)
    {
        if (isPinComplete())
        {
            listener.onPinCodeSaved(getEnteredValues());
        }
    }

    /**
     * Unlike notifyPinSaved, any exception from the completeness check or the listener, including
     * a null listener, is caught and printed.
     */
    private void notifyPinVerified(OnPinCodeSavedListener listener){
        try {
            if (isPinComplete()) {
                listener.onPinCodeVerified(getEnteredValues());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins the field texts in layout order, so fields holding 1, 2, 3 and 4 give "1234".
     */
    private String getEnteredValues()
    {
        StringBuilder values = new StringBuilder();
        for (InsertPinEditText pw : pinEditTexts)
        {
            values.append(pw.getText());
        }
        return values.toString();
    }

    /**
     * Stops at the first empty field; with no fields at all the PIN counts as complete.
     */
    private boolean isPinComplete()
    {
        boolean isComplete = true;
        for (InsertPinEditText pw : pinEditTexts)
        {
            if (pw.getText().isEmpty())
            {
                isComplete = false;
                break;
            }
        }
        return isComplete;
    }

    /**
     * Each setText fires the watcher, but the PIN is already incomplete once the first field is
     * cleared, so no listener is called; focus then returns to the first field.
     */
    public void clearPins()
    {
        for (InsertPinEditText pw : pinEditTexts)
        {
            pw.setText("");
        }
        focusFirstPin();
    }

    public void focusFirstPin()
    {
        pinEditTexts.get(0).getEditText().requestFocus();
    }

    public void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null)
        {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * Picks which listener the watcher notifies; state 1 also keeps the keyboard open after the
     * last field is filled.
     */
    public void setState(int state)
    {
        this.state = state;
    }
}
