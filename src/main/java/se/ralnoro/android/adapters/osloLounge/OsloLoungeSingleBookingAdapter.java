/*
 * Binds OsloLoungeSingleBooking items to rows inflated through data binding. The binding is stored
 * in the row's tag so that recycled rows skip inflation and only get a new booking set.
 */
package se.ralnoro.android.adapters.osloLounge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.OsloLoungeSingleBookingBinding;
import se.ralnoro.android.models.osloLounge.OsloLoungeSingleBooking;

public class OsloLoungeSingleBookingAdapter extends ArrayAdapter<OsloLoungeSingleBooking> {

    public OsloLoungeSingleBookingAdapter(Context context) {
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OsloLoungeSingleBooking booking = getItem(position);

        OsloLoungeSingleBookingBinding binding;

        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.oslo_lounge_single_booking_layout, parent, false);
            convertView = binding.getRoot();
        } else {
            // The cast works only for views this adapter created, because only those have the
            // binding set as their tag.
            binding = (OsloLoungeSingleBookingBinding) convertView.getTag();
        }
        binding.setBooking(booking);
        // The tag is set again on each call, which is what lets the else branch find the binding
        // on reuse.
        convertView.setTag(binding);
        return convertView;
    }
}
