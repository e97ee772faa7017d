/*
 * Shows text cut to one line ending in "..." and tells listeners when that cut state flips. Each
 * text change records the full string and marks a pending pass. The next onDraw turns off the
 * built-in ellipsis and calls ellipsizeText, which measures candidates with buildLayout. It then
 * writes the shortened string back while settingText is raised, so the shortened string is not
 * taken as new full text. The view's width must be known by draw time.
 */
package se.ralnoro.android.views.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.helpers.TypefaceHelper;

public class EllipsizingTextView extends TextView {

    public interface EllipsizeListener {
        void onEllipsizeChanged(boolean isEllipsized);
    }

    private final List<EllipsizeListener> listeners = new ArrayList<>();

    /**
     * The state last reported; listeners hear only of changes to it.
     */
    private boolean ellipsized;
    /**
     * Cleared by ellipsizeText, so each change shortens the text once, at the next draw.
     */
    private boolean ellipsizePending;
    private boolean settingText;
    private int maxLines = -1;
    private String fullText;

    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular));
        }
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        ellipsizePending = true;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.spacingAdd = add;
        this.spacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }


    /**
     * Ignores every truncation mode, so the built-in ellipsis never competes with the manual one.
     */
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            fullText = text.toString();
            ellipsizePending = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ellipsizePending) {
            super.setEllipsize(null);
            ellipsizeText();
        }

        super.onDraw(canvas);
    }

    private void ellipsizeText() {

        String text = fullText;
        Layout layout = buildLayout(text);
        boolean targetEllipsized = false;

        // Example: "alpha beta gamma" wraps after "alpha beta", and "alpha beta..." still wraps,
        // so the loop drops "beta" and keeps "alpha...". If no space is left, the loop stops and
        // "..." is appended even if the result wraps.
        if (layout.getLineCount() > 1) {
            int lineEnd = layout.getLineEnd(0);
            text = fullText.substring(0, lineEnd).trim();

            while (buildLayout(text + "...").getLineCount() > 1) {
                int lastSpace = text.lastIndexOf(' ');
                if (lastSpace == -1) {
                    break;
                }
                text = text.substring(0, lastSpace);
            }
            text = text + "...";
            targetEllipsized = true;
        }

        // Skips setText when getText() already returns an equal String, avoiding a needless text
        // change.
        if (!text.equals(getText())) {
            settingText = true;

            try {
                setText(text);
            } finally {
                settingText = false;
            }
        }

        ellipsizePending = false;
        if (targetEllipsized != ellipsized) {
            ellipsized = targetEllipsized;
            for (EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(targetEllipsized);
            }
        }
    }

    /**
     * Wraps at the view width minus horizontal padding and uses the stored line spacing, so the
     * measurements match the drawn text.
     */
    private Layout buildLayout(String text) {
        return new StaticLayout(text,
                getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingAdd,
                false);
    }

}
