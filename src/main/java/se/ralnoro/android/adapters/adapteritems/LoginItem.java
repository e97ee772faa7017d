/*
 * Single log-in row with a fixed type id of 14. initView binds the layout and sets a handler whose
 * click asks the listener to open a new log-in fragment. bindView does nothing because the row
 * shows no per-item data.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseLoginItemBinding;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class LoginItem extends TypedAdapterItem {

    public LoginItem() {
        super(R.layout.login_item, new ListAdapterType(14));
    }

    @Override
    public void initView(View row) {
        LoginHolder holder = new LoginHolder();
        holder.binding = BaseLoginItemBinding.bind(row);
        holder.binding.setItem(new LoginClickHandler());
        row.setTag(holder);
    }

    @Override
    public void bindView(View view) {
    }

    private static class LoginHolder {
        BaseLoginItemBinding binding;
    }

    /**
     * Reads listener when clicked, so setListener may be called after the row is created.
     */
    public class LoginClickHandler {
        public void onLoginClick(View v) {
            listener.onFragmentRequested(new LogInFragment());
        }
    }
}
