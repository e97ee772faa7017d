/*
 * A labelled text field configured from XML attributes: label, hint, mandatory marker, multi-line
 * mode, input type, max length and a key. The view listens to its own field, so every text change,
 * including setValue, runs the optional Validator and switches the error state of the input
 * layout.
 */
package se.ralnoro.android.views.tp;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.views.EditTextInputLayout;

public class TpFormItemView extends LinearLayout implements TextWatcher {

    private TextView labelView;
    private String key;
    private TextView mandatoryView;
    private EditText editText;
    private EditTextInputLayout inputLayout;
    private Validator validator;

    public TpFormItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_tp_form_item, this);
        mandatoryView = findViewById(R.id.mandatory);
        editText = findViewById(R.id.edit_text);
        inputLayout = findViewById(R.id.edit_text_input_layout);
        editText.addTextChangedListener(this);
        labelView = findViewById(R.id.label);

        // No default style attribute or resource is given, so values come only from the XML
        // attributes and the theme.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ViewIds.FormStyleables.TpFormItem, 0, 0);

        // Numbers are attribute indices within the TpFormItem styleable
        try {
            // The mandatory marker is GONE unless its flag is true.
            mandatoryView.setVisibility(a.getBoolean(6, false) ? View.VISIBLE : View.GONE);
            editText.setHint(a.getString(1));
            labelView.setText(a.getString(3));

            // Multi-line mode lets the field grow from 2 to 20 lines, anchors text at the top
            // left, and wraps instead of scrolling sideways.
            if (a.getBoolean(7, false)) {
                editText.setSingleLine(false);
                editText.setMinLines(2);
                editText.setMaxLines(20);
                editText.setGravity(Gravity.TOP | Gravity.LEFT);
                editText.setHorizontallyScrolling(false);
            }
            // Falls back to plain text input when the attribute is absent.
            editText.setInputType(a.getInt(4, InputType.TYPE_CLASS_TEXT));
            key = a.getString(5);

            // 0 or a missing value means no length limit. A positive value, e.g. 50, replaces any
            // existing input filters with a 50-character LengthFilter.
            int maxLength = a.getInt(2, 0);
            if (maxLength > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            a.recycle();
        }
    }

    public String getValue() {
        // Never returns null; a null Editable reads as an empty string.
        return editText.getText() != null ? editText.getText().toString() : "";
    }

    public String getKey() {
        // Null when the key attribute is not set in XML.
        return key;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public void setError(boolean error) {
        this.inputLayout.setErrorEnabled(error);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // With no validator, the error state is never touched here. Otherwise it is set or cleared
        // after each change.
        if (validator != null) {
            boolean valid = validator.validate(key, getValue());
            setError(!valid);
        }
    }

    public interface Validator {
        /**
         * Receives this item's key and current text. Returning false turns the error state on.
         */
        public boolean validate(String key, String value);
    }

    public void setValue(String value) {
        editText.setText(value);
    }
}
