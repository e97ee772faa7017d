/*
 * Holds the single RecyclerView of a list screen, which the concrete binding passes in; it stays
 * fixed after construction.
 */
package se.ralnoro.android.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RejseplanenBaseBinding extends ViewDataBinding {
  public final RecyclerView rejseplanenList;

  protected RejseplanenBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      RecyclerView rejseplanenList) {
    super(bindingComponent, root, localFieldCount);
    this.rejseplanenList = rejseplanenList;
  }
}
