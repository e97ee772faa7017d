/*
 * Holds the root layout and bold title view of a title layout; a concrete subclass passes them to
 * the constructor, which stores each once in a public final field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public abstract class TitleBinding extends ViewDataBinding {
  public final LinearLayout root;

  public final ScandinavianBoldTextView title;

  protected TitleBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, ScandinavianBoldTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.title = title;
  }
}
