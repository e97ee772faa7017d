/*
 * Adapts ConnectionModel items into list rows that show the person's full name and an empty status
 * line. Recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package se.ralnoro.android.adapters.connections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.models.connection.ConnectionModel;

public class ConnectionAdapter extends ArrayAdapter<ConnectionModel> {

    public ConnectionAdapter(Context context) {
        // The -1 resource id is never inflated, because getView inflates its own row layout.
        super(context, -1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // A recycled view is reused only when its tag holds a ViewHolder; otherwise a new row is
        // inflated and tagged.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sas_connections_row_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.sas_connection_row_item_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.sas_connection_row_item_status_text);

            convertView.setTag(holder);
        }

        ConnectionModel connection = getItem(position);
        // Each name part is formatted with %s, so a null first or last name shows as the text
        // "null".
        holder.nameView.setText(String.format("%s %s", connection.getFirstName(), connection.getLastName()));

        // The status is cleared on every bind so that a recycled row never keeps text from an
        // earlier item.
        holder.statusView.setText("");

        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView statusView;
    }
}
