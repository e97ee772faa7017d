/*
 * Dialog button listener that does nothing, shared through INSTANCE as showError's default button
 * action.
 */
package se.ralnoro.android.ui.ancillaries;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
  public static final NoOpDialogClickListener INSTANCE = new NoOpDialogClickListener();

  @Override
  public final void onClick(DialogInterface it, int which) {
  }
}
