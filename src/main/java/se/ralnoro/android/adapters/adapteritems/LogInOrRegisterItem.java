/*
 * Block offering log-in and sign-up that does all its work at init time. initView binds the layout
 * and gives it a click handler whose methods ask the listener to show a new log-in fragment or a
 * new sign-up fragment. The holder is then stored as the row tag.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.databinding2.BaseLoginOrRegisterBinding;
import se.ralnoro.android.fragments.settings.LogInFragment;
import se.ralnoro.android.fragments.signup.SignUpFragment;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class LogInOrRegisterItem extends TypedAdapterItem {

    public LogInOrRegisterItem(ListAdapterType type) {
        super(R.layout.log_in_or_register_block, type);
    }

    @Override
    public void bindView(View row) {
        LogInOrRegisterHolder holder = (LogInOrRegisterHolder) row.getTag();
    }

    @Override
    public void initView(View row) {
        LogInOrRegisterHolder itemHolder = new LogInOrRegisterHolder();
        itemHolder.binding = BaseLoginOrRegisterBinding.bind(row);
        itemHolder.binding.setItem(new LogInOrRegisterClickHandler());

        row.setTag(itemHolder);
    }

    /**
     * Handed to the binding as its item. Each click creates a new fragment instance rather than
     * reusing one, and reads the listener only at click time.
     */
    public class LogInOrRegisterClickHandler {

        public void onLoginClick(View v) {
            listener.onFragmentRequested(new LogInFragment());
        }

        public void onRegisterClick(View v) {
            listener.onFragmentRequested(SignUpFragment.newInstance());
        }
    }

    private class LogInOrRegisterHolder {
        BaseLoginOrRegisterBinding binding;
    }

}
