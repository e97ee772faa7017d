/*
 * Callback pair through which a component asks its host to show a dialog and reports when it is
 * dismissed.
 */
package se.ralnoro.android.boardingpass2;

import android.app.Dialog;

public interface DialogListener {
    void showDialog(Dialog dialog);
    void onDismiss();
}
