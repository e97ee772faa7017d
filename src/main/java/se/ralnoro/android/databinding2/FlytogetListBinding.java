/*
 * Exposes the RecyclerView of the Flytoget list layout as a final field, set once by a subclass
 * constructor after the base setup.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlytogetListBinding extends ViewDataBinding {
  public final RecyclerView flytogetList;

  protected FlytogetListBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView flytogetList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flytogetList = flytogetList;
  }
}
