/*
 * Wraps one PinEditText, inflated from a layout, as a single PIN digit field and forwards text,
 * input type, focus and backspace listeners to it. Every constructor runs initViews, so the inner
 * field exists before any forwarding method is called.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import se.ralnoro.android.R;

public class InsertPinEditText extends LinearLayout
{
    private PinEditText pinField;

    public void addTextWatcher(TextWatcher watcher)
    {
        pinField.addTextChangedListener(watcher);
    }

    public void setInputType(int inputType)
    {
        pinField.setInputType(inputType);
    }

    public void setText(String text)
    {
        pinField.setText(text);
    }

    public void setOnBackSpacePressedListener(OnBackPressedListener listener)
    {
        pinField.setOnBackPressedListener(listener);
    }

    public void setFocusListener(View.OnFocusChangeListener focusListener)
    {
        pinField.setOnFocusChangeListener(focusListener);
    }

    /**
     * Callback handed to the inner field for a backspace press; InsertPinView uses it to clear the
     * focused digit.
     */
    public interface OnBackPressedListener
    {
        void onBackPressed();
    }

    public InsertPinEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();

    }

    public InsertPinEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public InsertPinEditText(Context context)
    {
        super(context);
        initViews();
    }

    private void initViews()
    {
        inflate(getContext(), R.layout.insert_pin_edit_text, this);
        pinField = (PinEditText) findViewById(R.id.invisible_edittext);
    }

    /**
     * Exposes the inner field so callers can request focus on it or compare it with the currently
     * focused view.
     */
    public EditText getEditText()
    {
        return pinField;
    }

    /**
     * Returns the inner field's text as a plain string; an empty string means the digit is not
     * filled yet.
     */
    public String getText()
    {
        return pinField.getText().toString();
    }
}
