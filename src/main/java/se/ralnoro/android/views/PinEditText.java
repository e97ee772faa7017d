/*
 * EditText that reports each delete key press to a listener by wrapping the input connection the
 * keyboard uses, so delete key events pass through a custom wrapper before the normal editing
 * handles them.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class PinEditText extends AppCompatEditText {

    private InsertPinEditText.OnBackPressedListener backPressedListener;

    public PinEditText(Context context) {
        super(context);
    }

    public PinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the connection from the superclass, so all normal editing still reaches it.
        return new BackspaceInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setOnBackPressedListener(InsertPinEditText.OnBackPressedListener onBackPressedListener) {
        backPressedListener = onBackPressedListener;
    }

    private class BackspaceInputConnection extends InputConnectionWrapper {

        public BackspaceInputConnection(InputConnection target, boolean mutable){
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event){
            // Fires on key-down only, so one press calls the listener once, before the event is
            // forwarded. A listener must be set through setOnBackPressedListener before the user
            // types, since it is called here without a check.
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                backPressedListener.onBackPressed();
            }
            return super.sendKeyEvent(event);
        }
    }

}
