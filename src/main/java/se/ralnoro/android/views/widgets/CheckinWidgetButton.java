/*
 * Inflates a layout holding one button into this linear layout and lets callers attach a click
 * listener to that inner button rather than to the container.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import se.ralnoro.android.R;

public class CheckinWidgetButton extends LinearLayout {
    private Button button;

    public CheckinWidgetButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_widget_checkin_button, this);
        // Looked up once here, so setButtonOnClickListener needs no further search.
        this.button = ((Button) CheckinWidgetButton.this.findViewById(R.id.checkin_button));
    }

    public void setButtonOnClickListener(OnClickListener listener) {
        this.button.setOnClickListener(listener);
    }


}
