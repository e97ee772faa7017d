/*
 * Pairs a floating action button with a text label as one menu entry that is configured from XML
 * attributes and shown or hidden as a unit. The three-argument constructor, which the other two
 * chain into, inflates the layout, looks up both children and then reads the styleable attributes,
 * so fab and label are set before any setter runs. Clicks on either child go to the same listener.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;

public class FabMenuItem extends LinearLayout {

    private final FloatingActionButton fab;
    private final TextView label;

    public FabMenuItem(@NonNull Context context) {
        this(context, null);
    }

    public FabMenuItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabMenuItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.fab_menu_item, this);

        label = findViewById(R.id.fab_menu_item_text);
        fab = findViewById(R.id.fab_menu_item_fab);

        // Only attributes present in the XML are visited through getIndexCount and getIndex; index
        // 2 sets the label text, 0 the button drawable and 1 the size. The TypedArray is recycled
        // afterwards and must not be read past that point.
        TypedArray styledStorage = context.getTheme().obtainStyledAttributes(attrs, ViewIds.FormStyleables.FabMenuItem, 0, 0);
        for (int i = 0; i < styledStorage.getIndexCount(); i++) {
            int attr = styledStorage.getIndex(i);
            if (attr == 2) {
                setText(styledStorage.getString(attr));
            } else if (attr == 0) {
                setFabBackgroundDrawable(styledStorage.getDrawable(attr));
            } else if (attr == 1) {
                String size = styledStorage.getString(attr);
                setFabSize(size);
            }
        }
        styledStorage.recycle();
    }

    /**
     * Sets the image drawable shown on the button.
     */
    private void setFabBackgroundDrawable(Drawable drawable) {
        fab.setImageDrawable(drawable);
    }

    /**
     * Compares case-insensitively; any other string, for example "large", falls back to automatic
     * sizing.
     */
    private void setFabSize(String size) {
        if (size.equalsIgnoreCase("mini")) {
            fab.setSize(FloatingActionButton.SIZE_MINI);
        } else if (size.equalsIgnoreCase("normal")) {
            fab.setSize(FloatingActionButton.SIZE_NORMAL);
        } else {
            fab.setSize(FloatingActionButton.SIZE_AUTO);
        }
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void show() {
        fab.show();
        label.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the children: the label becomes INVISIBLE and keeps its space, and this layout's
     * own visibility is not changed, while show() sets it back to VISIBLE.
     */
    public void hide() {
        fab.hide();
        label.setVisibility(View.INVISIBLE);
    }

    /**
     * Overridden so a tap on either the button or the label reaches the listener; the listener is
     * not attached to this layout itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        fab.setOnClickListener(listener);
        label.setOnClickListener(listener);
    }
}
