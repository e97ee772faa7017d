/*
 * Abstract binding for an image-and-title layout: final references to an icon, a container layout,
 * a bold title text and a subtitle text. A concrete subclass finds these views and passes them to
 * the constructor.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class ImageTitleBinding extends ViewDataBinding {
  public final ImageView icon;

  public final LinearLayout container;

  public final ScandinavianBoldTextView titleText;

  public final ScandinavianBlackTextView subtitleText;

  /**
   * The four views are stored unchanged; the root and the observed-field count go to
   * ViewDataBinding.
   */
  protected ImageTitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageView icon,
      LinearLayout container, ScandinavianBoldTextView titleText,
      ScandinavianBlackTextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
