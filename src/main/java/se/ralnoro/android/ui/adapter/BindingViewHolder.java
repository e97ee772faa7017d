/*
 * Wraps one row's binding and pushes a view state into it on every bind.
 */
package se.ralnoro.android.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class BindingViewHolder<VB extends ViewDataBinding>
    extends RecyclerView.ViewHolder {
  private final VB binding;

  public BindingViewHolder(final VB binding) {
    super(binding.getRoot());
    Intrinsics.checkParameterIsNotNull(binding, "binding");
    this.binding = binding;
  }

  public final void bindViewState(final ViewState viewState) {
    Intrinsics.checkParameterIsNotNull(viewState, "viewState");
    // 58 is the generated binding variable id for the view state
    this.binding.setVariable(58, viewState);
    // Evaluates the bindings at once instead of on the next frame, so a recycled row doesn't
    // briefly show the old item.
    this.binding.executePendingBindings();
  }
}
