/*
 * Lists BottomSheetItem entries as icon-and-text rows in a RecyclerView and reports taps to a
 * BottomSheetListener. The adapter stores the caller's list reference as given, and a null list
 * shows zero rows. Each view holder remembers the item it last bound, so a click reports the item
 * that row currently shows.
 */
package se.ralnoro.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.adapters.adapteritems.BottomSheetItem;

public class BottomSheetAdapter extends RecyclerView.Adapter<BottomSheetAdapter.BottomSheetViewHolder> {

    /**
     * May be null, in which case taps are ignored.
     */
    private BottomSheetListener listener;

    private List<BottomSheetItem> items;

    public BottomSheetAdapter(List<BottomSheetItem> items, BottomSheetListener listener){
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public BottomSheetAdapter.BottomSheetViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bottom_sheet_item_layout, viewGroup, false);
        return new BottomSheetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BottomSheetAdapter.BottomSheetViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else
            return 0;
    }


    public class BottomSheetViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BottomSheetItem item;

        public ImageView icon;
        public TextView title;

        public BottomSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            // The holder registers itself as click listener once, when created; later binds only
            // swap the item it reports.
            itemView.setOnClickListener(this);

            this.icon = itemView.findViewById(R.id.imageView);
            this.title = itemView.findViewById(R.id.textView);
        }

        public void bind(BottomSheetItem someItem){
            // Updated on every bind so a recycled holder reports its current item, not the one it
            // first showed.
            item = someItem;

            // Items without an icon clear the ImageView.
            if (someItem.getIconResId() != 0){
                icon.setImageResource(someItem.getIconResId());
            } else {
                icon.setImageDrawable(null);
            }

            title.setText(someItem.getText());
        }


        @Override
        public void onClick(View view) {
            if (listener != null){
                // Sends the item from the latest bind to the listener.
                listener.onItemSelected(item);
            }
        }
    }


    public interface BottomSheetListener{
        void onItemSelected(BottomSheetItem item);
    }
}
