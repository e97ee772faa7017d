/*
 * Custom action-bar menu entry. It inflates its layout into itself and, outside the layout editor,
 * gives the label a bold typeface. It reads optional initial text from the CustomTextView
 * styleable and shows a selection icon only while selected.
 */
package se.ralnoro.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import se.ralnoro.android.databinding.AppConfig;
import se.ralnoro.android.helpers.TypefaceHelper;

public class ActionBarMenuItem extends FrameLayout {
    private TextView textView;
    private ImageView iconSelected;

    public ActionBarMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(AppConfig.Layout.view_action_bar_menu_item, this);
        iconSelected = findViewById(AppConfig.Id.icon_selected);
        // The selection icon starts hidden, and setSelected(true) is what shows it.
        iconSelected.setVisibility(GONE);
        textView = findViewById(AppConfig.Id.text_view);
        // When the layout editor renders this view, typeface loading is skipped, so the preview
        // keeps the default typeface.
        if (!isInEditMode()) {
            textView.setTypeface(TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold));
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, AppConfig.Styleable.CustomTextView);
        // The text attribute is optional; when it is absent, getString returns null and the label
        // keeps whatever the inflated layout set.
        String text = ta.getString(AppConfig.Styleable.CustomTextView_text);
        if (text != null) {
            setText(text);
        }
        // The TypedArray is recycled only after the text has been read, since reading a recycled
        // array fails.
        ta.recycle();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * This does not call super.setSelected, so the frame's own selected state and drawable states
     * stay unchanged; only the icon's visibility follows the flag.
     */
    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            iconSelected.setVisibility(VISIBLE);
        } else {
            iconSelected.setVisibility(GONE);
        }
    }
}
