/*
 * Builds an AlertDialog from values set through chained setters on a DialogFragment. Callers get
 * an instance from newInstance, then call setTitle, setMessage, the three button setters and
 * withCancelable, each of which returns the same instance, and then show it. When the fragment
 * creates its dialog, onCreateDialog reads the stored fields and passes only those that are set to
 * an AlertDialog.Builder.
 */
package se.ralnoro.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment {
    protected DialogInterface.OnClickListener positiveListener;
    protected DialogInterface.OnClickListener negativeListener;
    protected DialogInterface.OnClickListener neutralListener;
    protected String title;
    protected String message;
    protected String positiveText;
    protected String negativeText;
    protected String neutralText;

    public static AlertDialogFragment newInstance() {
        return new AlertDialogFragment();
    }

    public AlertDialogFragment setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogFragment setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogFragment setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public AlertDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * This delegates to DialogFragment.setCancelable, so the flag belongs to the fragment rather
     * than to the builder.
     */
    public AlertDialogFragment withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // A null title or message is simply left off the builder.
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }

        // A button is added when either its text or its listener is set. With only a listener the
        // label is null, and with only text a click runs no callback. The same rule holds for the
        // negative and neutral buttons below.
        if (positiveListener != null || positiveText != null) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        if (negativeListener != null || negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        if (neutralListener != null || neutralText != null) {
            builder.setNeutralButton(neutralText, neutralListener);
        }

        return builder.create();
    }
}
