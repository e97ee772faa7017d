/*
 * Base layout for question cells. It holds a submitted flag that callers can set and read, and it
 * requires every subclass to accept an OnAnsweredListener.
 */
package se.ralnoro.android.fragments.inspectionform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class QuestionViewCell extends RelativeLayout{
    /**
     * The flag defaults to false. This class only stores it; nothing here changes behaviour based
     * on it.
     */
    private boolean submitted;

    public QuestionViewCell(Context context) {
        super(context);
    }

    public QuestionViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public abstract void setOnAnsweredListener(OnAnsweredListener listener);
}
