/*
 * A material text input that forces the ScandinavianBold typeface and guards measuring, gravity
 * changes and text setting against ArrayIndexOutOfBoundsException. On that exception the text is
 * replaced by its plain string form, which drops any spans, and the step is tried again.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

import se.ralnoro.android.helpers.TypefaceHelper;

public class ScandinavianRegularTextInputEditText extends TextInputEditText {
    public ScandinavianRegularTextInputEditText(Context context) {
        super(context);
    }

    public ScandinavianRegularTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold));
        }
    }

    public ScandinavianRegularTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold));
        }
    }

    /**
     * Both arguments are ignored: outside layout preview every call installs ScandinavianBold, and
     * in preview nothing changes.
     */
    @Override
    public void setTypeface(Typeface tf, int style) {
        if (!super.isInEditMode()) {
            Typeface f = TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
            super.setTypeface(f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (ArrayIndexOutOfBoundsException exc) {
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setGravity(int gravity) {
        try {
            super.setGravity(gravity);
        } catch (ArrayIndexOutOfBoundsException exc) {
            setText(getText().toString());
            super.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        try {
            super.setText(text, type);
        } catch (ArrayIndexOutOfBoundsException exc) {
            // setText(String) comes back through this override with the plain string as text.
            setText(text.toString());
        }
    }

    @SuppressWarnings("deprecation")
    public void setHTMLText(CharSequence text, BufferType type) {

        String t = text.toString();
        // Below SDK 14, strong and em tags are rewritten to b and i before Html.fromHtml, so the
        // fallback text then holds the rewritten tags.
        if (Build.VERSION.SDK_INT < 14) {
            t = t
                    .replace("<strong>", "<b>")
                    .replace("</strong>", "</b>")
                    .replace("<em>", "<i>")
                    .replace("</em>", "</i>")
            ;
            text = t;
        }

        try {
            super.setText(Html.fromHtml(t), type);
        } catch (ArrayIndexOutOfBoundsException exc) {
            // If parsing or setting fails, the markup is shown as plain text.
            setText(text.toString());
        }
    }

}
