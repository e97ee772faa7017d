/*
 * Keeps references to an edit field, its title label and the surrounding layout; a concrete
 * subclass looks them up and passes them to the constructor, which stores each once in a public
 * final field.
 */
package se.ralnoro.android.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import se.ralnoro.android.views.generic.ScandinavianBlackTextView;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;

public abstract class EditTextBinding extends ViewDataBinding {
  public final ScandinavianBoldEditText editText;

  public final RelativeLayout root;

  public final ScandinavianBlackTextView title;

  protected EditTextBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ScandinavianBoldEditText editText, RelativeLayout root, ScandinavianBlackTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.root = root;
    this.title = title;
  }
}
