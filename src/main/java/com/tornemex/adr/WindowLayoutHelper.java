/*
 * Copies a display cutout layout mode onto window layout parameters in one static call.
 */
package com.tornemex.adr;

import android.view.WindowManager;

public final class WindowLayoutHelper {

  public static void applyLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
    layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
  }
}
