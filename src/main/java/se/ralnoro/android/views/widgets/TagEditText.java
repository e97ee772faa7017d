/*
 * An edit text that turns typed words into tag views and reports them through a TagEditListener.
 * An input filter watches each insertion: a space or comma turns the current text into a tag and
 * is itself dropped, and the field is capped at 20 characters. The editor action turns a remaining
 * word into a tag and signals that editing finished, while a wrapped input connection turns a
 * delete on an empty field into a request to remove a tag.
 */
package se.ralnoro.android.views.widgets;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.ralnoro.android.misc.AppLogger;

public class TagEditText extends EditText implements TextView.OnEditorActionListener {
    private TagEditListener listener;
    /**
     * When false, the filter discards every insertion, so nothing more can be typed.
     */
    private boolean allowMoreTags = true;

    public TagEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (!allowMoreTags) {
                            return "";
                        }

                        String sourceString = source.toString();

                        // The filter runs before the insertion, so getText still holds the text
                        // before the separator: typing "oslo" then "," adds the tag "oslo" and
                        // clears the field.
                        if (sourceString.length() > 0) {
                            String text = TagEditText.this.getText().toString();
                            if ((sourceString.equals(" ") || sourceString.equals(",")) && text.length() > 0) {
                                addTag(text);
                            }
                        }

                        if (sourceString.equals(" ") || sourceString.equals(",")) {
                            return "";
                        }
                        return source;
                    }

                },
                new InputFilter.LengthFilter(20)
        });

        this.setOnEditorActionListener(this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AppLogger.logDebug("TagEditText", "onEditorAction");
        if (getText().length() > 0) {
            // matches() needs the whole text to be optional separators followed by one word: ",
            // rome" yields "rome", anything else yields no tag.
            Matcher m = Pattern.compile("^[, ]*([^ ,]+)").matcher(getText());
            if (m.matches()) {
                addTag(m.group(1));
            }
        }

        if (listener != null) {
            listener.onEditingFinished();
        }
        // Returning false leaves the default editor action handling in place.
        return false;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new TagInputConnection(super.onCreateInputConnection(outAttrs), true);
    }
    public void setEditTextListener(TagEditListener listener) {
        this.listener = listener;
    }

    private void addTag(String tag) {
        TagWidget tagWidget = new TagWidget(getContext());
        tagWidget.setText(tag);

        // Cleared before the listener runs, so the listener sees an empty field.
        setText("");

        if (listener != null) {
            listener.onTagAdded(tagWidget);
        }
    }

    public void setAllowMoreTags(boolean allowMoreTags) {
        this.allowMoreTags = allowMoreTags;
    }

    private class TagInputConnection extends InputConnectionWrapper {
        private final String logTag = "TagInputConnectionWrapper";

        public TagInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only a key-down of delete on an empty field is consumed as a remove request; other
            // keys, or deletes while text remains, go to the wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL && listener != null) {
                if (TagEditText.this.getText().length() == 0) {
                    listener.onTagRemoveRequested();
                    return true;
                }
            }

            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            AppLogger.logDebug(logTag, "deleteSurroundingText");
            // Some input methods delete through this call instead of key events, so the same
            // empty-field rule applies here.
            if (listener != null && TagEditText.this.getText().length() == 0) {
                listener.onTagRemoveRequested();
                return true;
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    public interface TagEditListener {
        void onTagRemoveRequested();

        void onTagAdded(TagWidget tag);

        void onEditingFinished();
    }
}
