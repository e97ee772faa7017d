/*
 * A relative layout that inflates a title above an edit text; every constructor runs initViews, so
 * both child views are found once and kept for setTitle and getText.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

/**
 * Used for text entry, with a title above the edit text
 */
public class SimpleTextWidget extends RelativeLayout {
    private TextView titleView;
    private EditText editText;

    public SimpleTextWidget(Context context) {
        super(context);
        this.initViews();
    }

    public SimpleTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SimpleTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.widget_simple_text, this);

        this.editText = (EditText) findViewById(R.id.edit_text);
        this.titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Returns the edit text view itself, not its contents, so callers read or change the entered
     * text through it.
     */
    public EditText getText() {
        return this.editText;
    }

}
