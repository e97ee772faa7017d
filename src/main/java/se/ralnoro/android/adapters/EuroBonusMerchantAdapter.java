/*
 * Shows merchants as MerchantRowView rows in a ListView, binding the merchant at each position
 * onto a new or recycled row.
 */
package se.ralnoro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import se.ralnoro.android.models.eurobonus.EuroBonusMerchantListModel;
import se.ralnoro.android.views.eurobonus.MerchantRowView;

public class EuroBonusMerchantAdapter extends BaseAdapter {
    private Context context;
    private List<EuroBonusMerchantListModel> merchants;
    private LayoutInflater inflater;

    public EuroBonusMerchantAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Zero rows until setMerchants receives a non-null list.
        return (merchants == null) ? 0 : merchants.size();
    }

    public EuroBonusMerchantListModel getMerchant(int index) {
        return merchants.get(index);
    }

    @Override
    public Object getItem(int position) {
        return getMerchant(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null) {
            view = new MerchantRowView(context);
        }

        ((MerchantRowView) view).setMerchant(getMerchant(position));
        return view;
    }

    public void setMerchants(List<EuroBonusMerchantListModel> merchants) {
        // The caller's list itself is kept, not copied, so later changes to it show up whenever
        // the list next redraws.
        this.merchants = merchants;
        // Asks the ListView to redraw at once with the new list.
        notifyDataSetChanged();
    }
}
