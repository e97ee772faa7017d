/*
 * Recycler adapter that knows one row type, 9: a loading row whose holder gets the load-more
 * listener so it can ask the owner for the next page. Subclasses add their own types and fall back
 * to this class for type 9.
 */
package se.ralnoro.android.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;
import se.ralnoro.android.views.recyclerview.ResponsiveLoadingViewHolder;

public class LoadingAdapter extends RecyclerViewModelAdapter
{
	protected OnLoadMoreListener loadMoreListener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
	{
		return createItemViewHolder(parent, i);
	}

	public LoadingAdapter(List<RecyclerViewModel> items, OnLoadMoreListener onLoadMoreListener)
	{
		super(items);
		this.loadMoreListener = onLoadMoreListener;
	}

	@Override
	public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case 9:
				return new ResponsiveLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_responsive_loading_view_layout, parent, false), loadMoreListener);
			default:
				// Any type not handled here or in a subclass fails at once, so every item type in
				// the list must be mapped at some level.
				throw new IllegalArgumentException("no such type");
		}
	}

	public interface OnLoadMoreListener
	{
		void onLoadMore();
	}
}
