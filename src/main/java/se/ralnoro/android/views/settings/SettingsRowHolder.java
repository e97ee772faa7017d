/*
 * Holds the views of one settings row and gives setters for its label, subtitle, icon, checkbox
 * and opacity, plus an int position the caller stores and reads back. The public view fields are
 * assigned by the caller, and every setter dereferences them, so they must be set before use.
 */
package se.ralnoro.android.views.settings;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public class SettingsRowHolder {
    public View rootView;
    public TextView labelView;
    public CheckBox checkBox;
    public TextView subtitleView;
    public ImageView iconView;
    private int position;

    public void setIconVisible(boolean isVisible) {
        if (isVisible) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    public void setCheckBoxVisible(boolean isVisible) {
        if (isVisible) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty subtitle clears the text. Otherwise it is upper-cased with English rules, so
     * "on" becomes "ON".
     */
    public void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setText("");
        } else {
            subtitleView.setText(subtitle.toUpperCase(Locale.ENGLISH));
        }
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    /**
     * enabled is passed straight to setDimmed, so an enabled row is fully opaque and a disabled
     * one is half transparent.
     */
    public void setRowEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);
        setDimmed(enabled);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    // true shows the row fully opaque, false shows it at half opacity
    public void setDimmed(boolean isDimmed) {
        AlphaAnimation anim;
        if (isDimmed) {
            anim = new AlphaAnimation(1.0f, 1.0f);
        } else {
            anim = new AlphaAnimation(0.5f, 0.5f);
        }
        // A zero-length animation with fillAfter keeps the alpha after it ends, applying it to the
        // whole row at once. Each call replaces the previous animation.
        anim.setDuration(0);
        anim.setFillAfter(true);

        this.rootView.startAnimation(anim);
    }


    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelVisible(boolean isVisible) {
        if (isVisible) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
