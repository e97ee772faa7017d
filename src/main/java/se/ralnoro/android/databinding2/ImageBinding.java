/*
 * Holds a typed reference to one ImageView so callers use the field instead of a lookup by id. The
 * subclass supplies the view, and the base class receives the root and the local field count.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {

  public final ImageView image;

  protected ImageBinding(final DataBindingComponent _bindingComponent, final View _root,
      final int _localFieldCount, final ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }
}
