package se.ralnoro.android.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import c.d.a.e_2;

import com.b.a.t;

import se.ralnoro.android.R;

public final class ViewBindingAdapters {
  /**
   * GONE rather than INVISIBLE, so a hidden view takes no layout space.
   */
  public static final void setVisible(final View view, final boolean visible) {
    e_2.b(view, "view");
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public static final void loadImage(final ImageView view, final String url,
                                     final Drawable defDrawable) {
    e_2.b(view, "view");
    e_2.b(url, "url");
    e_2.b(defDrawable, "default");
    t.a(view.getContext())
        .a(url)
        .a(R.drawable.ic_image_placeholder)
        .a(defDrawable)
        .a(view);
  }

  /**
   * False sets 0 explicitly, so a reused view never keeps an earlier 180-degree turn.
   */
  public static final void setRotated(final View view, final boolean rotated) {
    e_2.b(view, "view");
    view.setRotation(rotated ? 180 : 0);
  }
}
