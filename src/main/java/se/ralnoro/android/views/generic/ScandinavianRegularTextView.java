/*
 * A text view that maps bold requests to the ScandinavianBold typeface and all other requests to
 * ScandinavianRegular. After an ArrayIndexOutOfBoundsException it retries measuring, gravity
 * changes and text setting with plain text. Only the two-argument constructor sets the Regular
 * typeface itself.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import se.ralnoro.android.helpers.TypefaceHelper;

public class ScandinavianRegularTextView extends TextView {

    public ScandinavianRegularTextView(Context context) {
        super(context, null);
    }

    public ScandinavianRegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular));
        }
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        if(!super.isInEditMode()) {
            // The passed typeface is ignored, and only an exact BOLD style picks the bold font;
            // BOLD_ITALIC, for example, gets Regular.
            if (style == Typeface.BOLD) {
                super.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold));
            } else {
                super.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular));
            }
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
            // setText(String) re-enters this override with the plain string.
            setText(text.toString());
        }
    }

    @SuppressWarnings("deprecation")
    public void setHtmlText(CharSequence text, BufferType type) {

        String t = text.toString();
        // Below SDK 14, strong and em become b and i before parsing; the fallback shows the markup
        // as plain text.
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
            setText(text.toString());
        }
    }
}
