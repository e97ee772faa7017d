/*
 * Floating action button that clears its pressed state whenever the base touch handling does not
 * consume an event, so the button is not left drawn as pressed.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class HoverableFloatingActionButton extends FloatingActionButton
{
    public HoverableFloatingActionButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean isHandled = super.onTouchEvent(event);
        if (!isHandled)
        {
            setPressed(false); // reset the pressed state when the touch was not handled
        }

        return isHandled;
    }
}
