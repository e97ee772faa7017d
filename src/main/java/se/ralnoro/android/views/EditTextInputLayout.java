/*
 * Extends the material text input layout with regex checks on its edit text and a reflective
 * helper that recolours the error text. Each public validate method builds a string of failure
 * messages, passes it to setErrorText and returns true only when that string is empty, so the
 * shown error and the result always agree. An empty string is turned into null, so setErrorText
 * turns the error area off instead of showing blank text.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import se.ralnoro.android.models.user.ValidationModel;

public class EditTextInputLayout extends TextInputLayout {

    public EditTextInputLayout(Context context) {
        super(context);
    }

    public EditTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reaches the layout's private error TextView through reflection, using the field name
     * mErrorView; any failure, such as the field being absent, is caught and only printed, and the
     * colour stays unchanged.
     */
    public static void setErrorTextColor(TextInputLayout textInputLayout, @ColorRes int colorId)
    {
        try {
            Field mErrorView = TextInputLayout.class.getDeclaredField("mErrorView");
            mErrorView.setAccessible(true);
            TextView mErrorText = (TextView) mErrorView.get(textInputLayout);
            if(mErrorText == null) return; // no error view exists

            mErrorText.setTextColor(ContextCompat.getColor(textInputLayout.getContext(), colorId));
            mErrorText.requestLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean validateFields(ArrayList<ValidationModel> validationModels)
    {
        String errorMessages = collectErrorMessages(validationModels);
        setErrorText(errorMessages.isEmpty() ? null : errorMessages);
        return errorMessages.isEmpty();
    }

    /**
     * Tests the patterns against the given string instead of the field's own text, for example a
     * value taken from another field; the edit text must still be non-null or no message is
     * produced.
     */
    public boolean validateFieldsAgainst(ArrayList<ValidationModel> validationModels, String valueToCheckAgainst)
    {
        String errorMessages = collectErrorMessagesFor(validationModels, valueToCheckAgainst);
        setErrorText(errorMessages.isEmpty() ? null : errorMessages);
        return errorMessages.isEmpty();
    }

    public boolean validateText(String validationPattern, String message)
    {
        String errorMessages = getSingleErrorMessage(validationPattern, message);
        setErrorText(errorMessages.isEmpty() ? null : errorMessages);
        return errorMessages.isEmpty();
    }

    /**
     * Returns the given message when the whole field text fails String.matches against the
     * pattern, else an empty string; a missing edit text counts as valid.
     */
    private String getSingleErrorMessage(String validationPattern, String errorMessage) {
        String errorMessages = "";

        if(getEditText() != null)
        {
            if(!getEditText().getText().toString().matches(validationPattern)) {
                errorMessages += errorMessage;
            }
        }
        return errorMessages;
    }

    /**
     * Each failing model adds its message plus a newline, so failures A and B give "A\nB\n" and
     * the error text ends with a newline. matches tests the entire text, so a pattern such as
     * [0-9]+ rejects "12a".
     */
    private String collectErrorMessages(ArrayList<ValidationModel> validationModels)
    {
        String errorMessages = "";

        if(getEditText() != null)
        {
            for (ValidationModel model : validationModels) {
                if (!getEditText().getText().toString().matches(model.getRegExp())) {
                    errorMessages += model.getMessage() + "\n";
                }
            }
        }
        return errorMessages;
    }

    private String collectErrorMessagesFor(ArrayList<ValidationModel> validationModels, String valueToCheckAgainst)
    {
        String errorMessages = "";

        if(getEditText() != null)
        {
            for (ValidationModel model : validationModels) {
                if(!valueToCheckAgainst.matches(model.getRegExp()))
                {
                    errorMessages += model.getMessage() + "\n";
                }
            }
        }
        return errorMessages;
    }

    /**
     * A non-null string enables the error area and shows the string; null clears the message and
     * also disables the error area.
     */
    public void setErrorText(String errorString){
        if(errorString != null){
            setErrorEnabled(true);
            setError(errorString);
        }else{
            setErrorEnabled(false);
            setError(null);
        }
    }
}
