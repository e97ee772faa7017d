/*
 * Edits the names of travelers in a group check-in, one card per traveler, each with last-name and
 * first-name fields and a remove button. Typing writes straight back into the GroupCheckinTraveler
 * at the holder's current adapter position, through a FieldChangeListener that the adapter gives
 * each holder. Remove clicks go to the fragment's OnPassengerRemovedListener. setTravelers swaps
 * in a new list and redraws all rows.
 */
package se.ralnoro.android.ui.checkin.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import se.ralnoro.android.R;
import se.ralnoro.android.ViewIds;
import se.ralnoro.android.models.checkin.CheckinFieldType;
import se.ralnoro.android.ui.checkin.CheckInGroupBookingFragment;
import se.ralnoro.android.ui.checkin.traveler.GroupCheckinTraveler;
import se.ralnoro.android.views.generic.ScandinavianBoldEditText;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public final class TravelerAdapter extends RecyclerView.Adapter<TravelerAdapter.TravelerViewHolder> {
    /**
     * Field edits change these items in place.
     */
    private List<GroupCheckinTraveler> travelers;
    /**
     * Receives the position of a row whose remove button was clicked.
     */
    private CheckInGroupBookingFragment.OnPassengerRemovedListener removeListener;

    public TravelerAdapter(List<GroupCheckinTraveler> items,
                           CheckInGroupBookingFragment.OnPassengerRemovedListener onRemoveClickedListener) {
        travelers = items;
        removeListener = onRemoveClickedListener;
    }

    public final List<GroupCheckinTraveler> getTravelers() {
        return travelers;
    }

    public final CheckInGroupBookingFragment.OnPassengerRemovedListener getRemoveListener() {
        return removeListener;
    }

    @Override
    public TravelerAdapter.TravelerViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_checkin_traveler_card_view, parent, false);
        // The callback reads the travelers field at call time, so after setTravelers the edits go
        // into the new list.
        return new TravelerViewHolder(v,
                new TravelerViewHolder.FieldChangeListener() {
                    @Override
                    public void onFieldChanged(int position, CheckinFieldType fieldType, Editable text) {
                        // Any field type other than LAST_NAME is treated as the first name.
                        if (CheckinFieldType.LAST_NAME.equals(fieldType)) {
                            travelers.get(position).setLastName(text.toString());
                        } else {
                            travelers.get(position).setFirstName(text.toString());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return travelers.size();
    }

    @Override
    public void onBindViewHolder(TravelerAdapter.TravelerViewHolder holder, int position) {
        // setText fires the holder's TextWatchers, so binding writes the same values back into the
        // model at the holder's adapter position.
        holder.getLastNameField().setText(travelers.get(position).getLastName());
        holder.getFirstNameField().setText(travelers.get(position).getFirstName());
        holder.getRemoveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // the last remaining traveler cannot be removed
                if (getTravelers().size() > 1) {
                    // The adapter does not change its own list here; it only passes the bound
                    // position to the listener.
                    getRemoveListener().onPassengerRemoved(position);
                }
            }
        });
    }

    /**
     * Replaces the reference, not the contents, then rebinds every row.
     */
    public final void setTravelers(List<GroupCheckinTraveler> updatedItems) {
        travelers = updatedItems;
        notifyDataSetChanged();
    }

    /**
     * Registers its TextWatchers once, in the constructor, so a recycled holder does not gather
     * duplicate watchers.
     */
    public static class TravelerViewHolder extends RecyclerView.ViewHolder {
        private final TravelerViewHolder.FieldChangeListener fieldChangeListener;
        private EditText lastNameField;
        private EditText firstNameField;
        private TextView removeButton;

        public TravelerViewHolder(View itemView, TravelerViewHolder.FieldChangeListener fieldChangeListener) {
            super(itemView);
            this.fieldChangeListener = fieldChangeListener;
            ScandinavianBoldEditText lastNameView = (ScandinavianBoldEditText) itemView.findViewById(ViewIds.AncillaryViewIds.txt_last_name);
            lastNameField = lastNameView;
            ScandinavianBoldEditText firstNameView = (ScandinavianBoldEditText) itemView.findViewById(ViewIds.AncillaryViewIds.txt_first_name);
            firstNameField = firstNameView;
            ScandinavianBoldTextView removeView = (ScandinavianBoldTextView) itemView.findViewById(ViewIds.AncillaryViewIds.button_remove);
            removeButton = removeView;
            lastNameField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition is read at each edit rather than at bind time, so the
                    // write goes to the row the holder currently shows.
                    fieldChangeListener.onFieldChanged(getAdapterPosition(), CheckinFieldType.LAST_NAME, s);
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
            });
            firstNameField.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    fieldChangeListener.onFieldChanged(getAdapterPosition(), CheckinFieldType.FIRST_NAME, s);
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }
            });
        }

        public final EditText getLastNameField() {
            return lastNameField;
        }

        public final EditText getFirstNameField() {
            return firstNameField;
        }

        public final TextView getRemoveButton() {
            return removeButton;
        }

        /**
         * Implemented by the adapter to route field edits into its list.
         */
        public interface FieldChangeListener {
            void onFieldChanged(int position, CheckinFieldType fieldType, Editable text);
        }
    }
}
