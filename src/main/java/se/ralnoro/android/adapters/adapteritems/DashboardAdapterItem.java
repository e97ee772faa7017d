/*
 * A list row that hosts a DashboardDataView. Every bind loads a fresh model from
 * MiscDataHelper.refreshDashboard. The "more" click reports this row's type, and the share click
 * passes the type together with the dashboard view.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.views.eurobonus.DashboardDataView;

public class DashboardAdapterItem extends TypedAdapterItem {

    /**
     * Overwritten by every initView and bindView call. The share click reads this field when it is
     * clicked, so it sends the view stored by the latest call.
     */
    private ViewHolder holder;

    public DashboardAdapterItem(ListAdapterType listAdapterType) {
        super(R.layout.dashboard_view_layout, listAdapterType);
    }

    @Override
    public void bindView(View view) {
        holder = (ViewHolder) view.getTag();
        holder.dashboardView.setModel(MiscDataHelper.refreshDashboard());
    }

    @Override
    public void initView(View view) {
        holder = new ViewHolder();
        holder.dashboardView = (DashboardDataView)view.findViewById(R.id.dashboard);
        holder.dashboardView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTypeSelected(type);
            }
        });
        holder.dashboardView.setOnShareClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMovableTypeSelected(type, holder.dashboardView);
            }
        });

        view.setTag(holder);
    }

    private class ViewHolder {
        DashboardDataView dashboardView;
    }
}
