/*
 * A ListView adapter for the beta settings screen that takes all its data from a
 * BetaSettingsDataSource rather than from the ArrayAdapter's own list. Each position is either a
 * header, shown as a disabled title, or a row whose click goes through this adapter's onClick to
 * the OnSettingClickListener. View types are the ordinals of BetaSetting.ViewType, so the list
 * recycles headers and rows separately. getCount returns 0 when no data source is set, but getView
 * and getItemViewType call the data source directly.
 */
package se.ralnoro.android.adapters.beta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.beta.BetaSetting;

public class BetaSettingsAdapter extends ArrayAdapter implements View.OnClickListener{
    private LayoutInflater inflater;
    private BetaSettingsDataSource dataSource;
    private OnSettingClickListener listener;

    public BetaSettingsAdapter(Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // With no data source the adapter logs a message and reports an empty list.
        if (dataSource == null) {
            AppLogger.logDebug("BetaSettingsAdapter", "Data source NOT set");
            return 0;
        } else {
            return dataSource.getCount();
        }
    }

    public BetaSetting getSetting(int position) {
        return dataSource != null? dataSource.getSetting(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getSetting(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = null;
        // Only HEADER gets the header layout; every other view type is built as a row.
        BetaSetting.ViewType viewType = dataSource.getViewType(position);
        if (viewType == BetaSetting.ViewType.HEADER) {
            rowView = getHeaderView(position, convertView, parent);
        } else {
            rowView = getRowView(position, convertView, parent);
        }
        return rowView;
    }

    public void setListener(OnSettingClickListener listener) {
        this.listener = listener;
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        View view = null;
        // convertView is reused only if its tag shows it was built as a header; otherwise a new
        // header view is inflated.
        if (convertView != null && convertView.getTag() instanceof HeaderHolder) {
            view = convertView;
            holder = (HeaderHolder) convertView.getTag();
        } else {
            view = inflater.inflate(R.layout.list_header_item_with_divider, parent, false);
            holder = new HeaderHolder();
            holder.titleView = (TextView)view.findViewById(R.id.title_text_view);
            view.setOnClickListener(null);
            view.setTag(holder);
        }
        BetaSetting setting = getSetting(position);
        holder.titleView.setText(setting.getTitle());
        // The header is disabled on every bind.
        view.setEnabled(false);
        return view;
    }

    private View getRowView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        View view = null;
        // As with headers, a recycled view is reused only if its tag is an ItemHolder.
        if (convertView != null && convertView.getTag() instanceof ItemHolder) {
            view = convertView;
            holder = (ItemHolder) convertView.getTag();
        } else {
            view = inflater.inflate(R.layout.list_row_view, parent, false);
            holder = new ItemHolder();
            holder.titleView = (TextView)view.findViewById(R.id.list_row_view_title);
            view.setOnClickListener(null);
            view.setTag(holder);
        }
        // The position is stored on every bind so the shared onClick knows which setting the
        // recycled view now shows.
        holder.position = position;
        BetaSetting setting = getSetting(position);
        holder.titleView.setText(setting.getTitle());
        // This adapter is the click listener for every row, so it must find the row's setting
        // through the tag.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Both branches give the number of ViewType constants, so the count stays the same whether
        // or not a data source is set.
        return dataSource != null ? dataSource.getViewTypeCount() : BetaSetting.ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal lies between 0 and getViewTypeCount() minus 1. This needs a data source and
        // a non-null view type at this position.
        return dataSource.getViewType(position).ordinal();
    }

    public void setDataSource(BetaSettingsDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onClick(View view) {
        // Only row views get this adapter as their click listener, so the tag here is always an
        // ItemHolder.
        ItemHolder holder = (ItemHolder) view.getTag();
        if (listener != null) {
            listener.onSettingClick(getSetting(holder.position));
        }
    }

    public interface OnSettingClickListener {
        void onSettingClick(BetaSetting setting);
    }

    private class HeaderHolder {
        TextView titleView;
    }
    private class ItemHolder {
        TextView titleView;
        int position;
    }
}
