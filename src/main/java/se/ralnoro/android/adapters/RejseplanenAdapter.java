/*
 * Recycler adapter for a departure listing made of a header, departure rows and a footer, on top
 * of the loading row it inherits from LoadingAdapter. The header and footer holders get the action
 * listener for their read-more and arrival-station actions, while departure rows only display
 * data.
 */
package se.ralnoro.android.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.models.recyclerview.RecyclerViewModel;
import se.ralnoro.android.views.recyclerview.BaseViewHolder;
import se.ralnoro.android.views.recyclerview.RejseplanenDepartureViewHolder;
import se.ralnoro.android.views.recyclerview.RejseplanenFooterViewHolder;
import se.ralnoro.android.views.recyclerview.RejseplanenHeaderViewHolder;

public class RejseplanenAdapter extends LoadingAdapter
{
	private final RejseplanenActionListener actionListener;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i)
	{
		return createItemViewHolder(parent, i);
	}

	public RejseplanenAdapter(List<RecyclerViewModel> items, RejseplanenActionListener actionListener, OnLoadMoreListener onLoadMoreListener)
	{
		super(items, onLoadMoreListener);
		this.actionListener = actionListener;
	}

	@Override
	public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType)
	{
		switch (viewType)
		{
			case 12:
				return new RejseplanenHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rejseplanen_fragment_header_layout, parent, false), actionListener);
			case 13:
				return new RejseplanenDepartureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rejseplanen_price_item_layout, parent, false));
			case 14:
				return new RejseplanenFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rejseplanen_footer_layout, parent, false), actionListener);
			default:
				// Types other than 12, 13 and 14 go to LoadingAdapter, which handles 9 and throws
				// for the rest.
				return super.createItemViewHolder(parent, viewType);
		}
	}

	public void setItems(List<RecyclerViewModel> items)
	{
		// Swaps in the new list reference and redraws every row, with no per-item change events.
		this.items = items;
		notifyDataSetChanged();
	}

	public interface RejseplanenActionListener
	{
		void onReadMoreClicked();

		void onArrivalStationClicked();
	}
}
