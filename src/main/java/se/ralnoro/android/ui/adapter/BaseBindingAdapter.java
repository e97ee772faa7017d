/*
 * Base for RecyclerView adapters whose rows are data-binding layouts filled from a view state.
 * Subclasses supply the view type for a position, a binding for a view type, and the state for a
 * position. RecyclerView asks getItemViewType first, passes that type to onCreateViewHolder, then
 * calls onBindViewHolder for each position.
 */
package se.ralnoro.android.ui.adapter;

import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBindingAdapter<VS extends ViewState, VB extends ViewDataBinding>
    extends RecyclerView.Adapter<BindingViewHolder<? extends VB>> {

  @Override
  public BindingViewHolder<VB> onCreateViewHolder(final ViewGroup parent, final int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    final VB binding = createBinding(parent, viewType);
    // The holder keeps this binding for its whole life, and later binds reuse it.
    return new BindingViewHolder<VB>(binding);
  }

  @Override
  public void onBindViewHolder(final BindingViewHolder<? extends VB> holder, final int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // The state is fetched fresh on every bind, so a recycled holder shows the current item's
    // data.
    holder.bindViewState(getViewState(position));
  }

  public abstract VS getViewState(final int position);

  public abstract VB createBinding(final ViewGroup parent, final int viewType);

  public abstract int viewType(final int position);

  @Override
  public int getItemViewType(final int position) {
    // Different types get separate recycling pools, so a holder is only reused for the same
    // layout.
    return viewType(position);
  }
}
