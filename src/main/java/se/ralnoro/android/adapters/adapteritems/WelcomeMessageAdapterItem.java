/*
 * A row that displays a WelcomeMessageModel in the alert text layout. On every bind it checks the
 * login state through UserController. Logged-out users see only messages marked as alerts, and
 * other messages are hidden with GONE.
 */
package se.ralnoro.android.adapters.adapteritems;

import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.databinding2.SimpleRowAlertTextBinding;
import se.ralnoro.android.models.WelcomeMessageModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;

public class WelcomeMessageAdapterItem extends TypedAdapterItem {

    private WelcomeMessageModel message;

    public WelcomeMessageAdapterItem(WelcomeMessageModel message, ListAdapterType listAdapterType) {
        super(R.layout.simple_row_alert_text, listAdapterType);
        this.message = message;
    }

    @Override
    public void bindView(View view) {
        ViewHolder holder = (ViewHolder)view.getTag();
        UserController userController = UserController.getInstance();
        boolean loggedIn = userController.isLoggedIn();
        holder.binding.setModel(message);
        // Example: logged out with a non-alert message gives GONE; logged out with an alert, or
        // any message while logged in, gives VISIBLE. Both branches set visibility because the
        // view may be recycled.
        if (!loggedIn && !message.isAlert()) {
            holder.binding.container.setVisibility(View.GONE);
        } else {
            holder.binding.container.setVisibility(View.VISIBLE);
        }
        view.setTag(holder);
    }

    @Override
    public void initView(View view) {
        final ViewHolder holder = new ViewHolder();
        holder.binding = SimpleRowAlertTextBinding.bind(view);
        view.setTag(holder);
    }


    private static class ViewHolder {
        SimpleRowAlertTextBinding binding;
    }
}
