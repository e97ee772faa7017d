/*
 * Static helpers that turn a bound value into a view change: visibility, rotation, and image
 * loading through Picasso. Each checks its arguments, then acts directly on the passed view.
 */
package se.ralnoro.android.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.picasso.Picasso;

import se.ralnoro.android.R;

public final class ViewBindingAdapters {
  public static final void setVisible(final View view, final boolean visible) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    // False uses GONE, not INVISIBLE, so the hidden view also gives up its layout space.
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public static final void loadImage(final ImageView view, final String url,
                                     final Drawable defDrawable) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    Intrinsics.checkParameterIsNotNull(url, "url");
    Intrinsics.checkParameterIsNotNull(defDrawable, "default");
    // The placeholder shows while loading, and the passed drawable replaces it if the load fails.
    Picasso.with(view.getContext())
        .load(url)
        .placeholder(R.drawable.ic_image_placeholder)
        .error(defDrawable)
        .into(view);
  }

  public static final void setRotated(final View view, final boolean rotated) {
    Intrinsics.checkParameterIsNotNull(view, "view");
    // True turns the view half a turn (180 degrees), and false sets it back to 0.
    view.setRotation(rotated ? 180 : 0);
  }
}
