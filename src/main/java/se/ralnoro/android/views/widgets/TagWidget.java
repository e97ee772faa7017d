/*
 * Displays a removable tag. The inflated layout supplies a text view for the label and a close
 * view. Clicks on the close view go to one optional listener, which receives the widget itself so
 * the owner can tell which tag to remove. The close view's touch area is widened once, after
 * layout, through a touch delegate set on its parent.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;

public class TagWidget extends LinearLayout {

    private final TextView textView;
    /**
     * Optional; while it is null, taps on the close view do nothing.
     */
    private TagWidgetListener listener;

    public interface TagWidgetListener {
        void onClose(TagWidget tagWidget);
    }

    public TagWidget(Context context) {
        this(context, null);
    }

    public TagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_tag, this);
        this.textView = findViewById(R.id.widget_tag_text_view);
        final View closeView = findViewById(R.id.widget_tag_close);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClose(TagWidget.this);
                }
            }
        });

        enlargeCloseTarget(closeView);
    }

    private void enlargeCloseTarget(final View closeView) {

        View parent = (View) closeView.getParent();
        // Posted so it runs after layout, when getHitRect returns the close view's real bounds
        // rather than an empty rectangle.
        parent.post(new Runnable() {
            public void run() {

                Rect delegateArea = new Rect();

                closeView.getHitRect(delegateArea);

                float dimension = getContext().getResources().getDimension(R.dimen.tag_close_icon_width_height);

                // Grows the hit rectangle by the dimension on every side, so a 20x20 rectangle
                // with a dimension of 24 becomes 68x68.
                delegateArea.left -= dimension;
                delegateArea.top -= dimension;
                delegateArea.right += dimension;
                delegateArea.bottom += dimension;

                // A view holds one touch delegate, so this replaces any delegate set on the parent
                // before.
                TouchDelegate touchDelegate = new TouchDelegate(delegateArea, closeView);

                ((View) closeView.getParent()).setTouchDelegate(touchDelegate);
            }
        });

    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void setWidgetListener(TagWidgetListener tagWidgetListener) {
        this.listener = tagWidgetListener;
    }

    public String getText() {
        return this.textView.getText().toString();
    }
}
