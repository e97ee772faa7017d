/*
 * Row showing the user's profile and passport models through a data binding. The models are fixed
 * at construction and pushed into the binding on every bind. The whole root layout reports action
 * 0 for this item's type. showExpireDate formats the passport expiry for a text view.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.MyDetailsItemBinding;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class MyDetailsItem extends TypedAdapterItem {
    private class MyDetailsHolder {
        MyDetailsItemBinding binding;
    }

    private final ProfileModel profile;
    private final PassportModel passport;

    public MyDetailsItem(ProfileModel profile, PassportModel passport, ListAdapterType type) {
        super(R.layout.adapter_item_my_details, type);
        this.profile = profile;
        this.passport = passport;
    }

    @Override
    public void bindView(View row) {
        MyDetailsHolder holder = (MyDetailsHolder) row.getTag();

        holder.binding.setProfile(profile);
        holder.binding.setPassport(passport);
    }

    @Override
    public void initView(View row) {
        MyDetailsHolder holder = new MyDetailsHolder();
        holder.binding = MyDetailsItemBinding.bind(row);
        holder.binding.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(type.getId(), 0, null);
            }
        });
        row.setTag(holder);
    }

    /**
     * Formats with the d MMM yyyy pattern and English month abbreviations whatever the device
     * locale, so day 5 of the third month renders as 5 Mar followed by the four-digit year. A null
     * expiry shows a single dash, while a null passport model throws.
     */
    public static void showExpireDate(TextView textView, PassportModel passColonportModel){
        SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        if (passColonportModel.getExpireDate() != null) {
            textView.setText(dateFormat.format(passColonportModel.getExpireDate()));
        } else {
            textView.setText("-");
        }
    }

}
