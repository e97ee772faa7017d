/*
 * Base recycler adapter driven by a list of models, each naming its own view type through getType.
 * Subclasses map those types to view holders in createItemViewHolder, and binding gives each
 * holder the model at its adapter position. The list is kept by reference, so callers that change
 * it must notify the adapter.
 */
package se.ralnoro.android.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;

public abstract class RecyclerViewModelAdapter extends RecyclerView.Adapter
{

	protected List<RecyclerViewModel> items;

	public RecyclerViewModelAdapter(List<RecyclerViewModel> items)
	{
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
	{
		return createItemViewHolder(parent, i);
	}

	public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);



	@Override
	public int getItemViewType(int position)
	{
		return items.get(position).getType();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		bindItem((BaseViewHolder) holder, position);
	}

	public void bindItem(BaseViewHolder holder, int position)
	{
		RecyclerViewModel item = items.get(holder.getAdapterPosition());
		holder.bind(item);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
