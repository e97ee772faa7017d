/*
 * A linear layout that shows an information text over a background view and can switch both into
 * an alert style. The title from the layout attributes, index 3, is applied through setTitle
 * without animation. setTitleAnimated does nothing when the new text equals the shown one;
 * otherwise it sets the text at once or fades the old text out for one second, swaps it, and fades
 * the new text in for another second.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;

/**
 * Is a text view intended for information text,
 * with possibility to set style to alert.
 * Setting the title using setTitleAnimated with animated true will make a 1 sec animation fade to the new title.
 * setTitle defaults to not animate
 */
public class TextWidget extends LinearLayout {
    private TextView titleView;
    private View backgroundView;

    public TextWidget(Context context) {
        this(context, null);
    }

    public TextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.widget_text, this);

        this.titleView = (TextView) findViewById(R.id.txt_title);
        this.backgroundView = findViewById(R.id.background_view);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewIds.FormStyleables.CustomTextView);
        String title = a.getString(3);
        if (title != null) {
            this.setTitle(title);
        }

        a.recycle();
    }

    public void setTitleAnimated(final String title, boolean animate) {
        // Comparing first avoids restarting the fade, or resetting the text, when the same title
        // is set again.
        if (!title.equals(titleView.getText())) {
            //if text differs
            if (animate) {
                final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(1000);

                // The swap happens in the fade-out's end callback, so the old text stays visible
                // until fully transparent; the whole change takes about two seconds.
                final AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(1000);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        titleView.setText(title);
                        titleView.startAnimation(fadeIn);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                titleView.startAnimation(fadeOut);
            } else {
                titleView.setText(title);
            }
        }
    }

    public void setIsAlert(boolean isAlert) {
        Context context = getContext();

        if (isAlert) {
            backgroundView.setBackgroundResource(R.drawable.background_txt_alert);
            // White text and link colors keep both readable on the alert background.
            titleView.setTextColor(Color.WHITE);
            titleView.setLinkTextColor(Color.WHITE);
        } else {
            // Resource 0 removes the alert background; text and links return to the gray color.
            backgroundView.setBackgroundResource(0);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.gray_deep_sas));
            titleView.setLinkTextColor(ContextCompat.getColor(context, R.color.gray_deep_sas));
        }
    }

    public void setTitle(String title) {
        setTitleAnimated(title, false);
    }

    public void setTitle(int title) {
        // Resolves the string resource id, then sets it without animation.
        String value = getResources().getString(title);
        this.setTitle(value);
    }

    public TextView getTitleTextView() {
        return this.titleView;
    }

}
