/*
 * Base type for a binding whose only exposed view is a RelativeLayout root and whose single
 * variable is a nullable string held in the protected text field; subclasses implement setText.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class BoldTextBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  protected String text;

  protected BoldTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  public abstract void setText(@Nullable String text);
}
