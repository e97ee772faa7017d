/*
 * Handles taps on notification action buttons, with the intent's notification id choosing the
 * action. Id 8 accepts or declines a personal-information request using the token from the
 * intent's data URI. Ids 13–16 turn that notification type off, cancel it through
 * NotificationHelper and start a push-subscription request with the stored registration id. Every
 * id, including unlisted ones, ends with the notification for that tag and id being cancelled.
 */
package se.ralnoro.android.misc.connection;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import se.ralnoro.android.boardingpass2.ConnectionsController;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.callbacks.GenericCallback;
import se.ralnoro.android.helpers.NotificationHelper;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.NotificationSettings;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.connection.AcceptPersonalInformationRequestModel;
import se.ralnoro.android.models.connection.DeclinePersonalInformationRequestModel;
import se.ralnoro.android.net.requests.SubscribePushTask;

public class NotificationButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String tag = intent.getStringExtra("notificationTag");
        // A missing id defaults to 0, which matches no case, so only the final cancel runs.
        final int id = intent.getIntExtra("notificationId", 0);

        switch (id) {
            case 8: {
                // Personal information request: accept or decline
                final int buttonPressed =  intent.getIntExtra("notificationButtonId", -1);
                final String deepLinkToken = intent.getData().getQueryParameter("token");

                if (buttonPressed >= 0){
                    if (buttonPressed == 0){
                        acceptPersonalInfo(deepLinkToken);
                    } else if (buttonPressed == 1){
                        declinePersonalInfo(deepLinkToken);
                    }
                }
                break;
            }
            case 13:
            case 14:
            case 15:
            case 16:
                NotificationSettings.setNotificationEnabled(id, false);
                NotificationHelper.cancel(context, id);
                SubscribePushTask task = new SubscribePushTask(SharedPreferenceHelper.getInstance().getGcmRegId(), null);
                task.load();
                break;
        }

        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(tag, id);
    }

    private void declinePersonalInfo(String deepLinkToken) {
        DeclinePersonalInformationRequestModel requestModel = new DeclinePersonalInformationRequestModel(deepLinkToken);

        // Both callback methods are empty, so the result is neither shown nor retried.
        ConnectionsController.getInstance().declinePersonalInformationRequest(requestModel, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer data) {
                //nothing to do here...
            }

            @Override
            public void onFlag(boolean flag) {
            }
        });
    }


    /**
     * Sends the current user's passenger details with the token; as with decline, the result is
     * ignored.
     */
    public void acceptPersonalInfo(String deepLinkToken) {
        AcceptPersonalInformationRequestModel requestModel = new AcceptPersonalInformationRequestModel(buildPassenger(), deepLinkToken);

        ConnectionsController.getInstance().acceptPersonalInformationRequest(requestModel, new GenericCallback<Integer>() {
            @Override
            public void onValue(Integer data) {
                //nothing to do here...
            }

            @Override
            public void onFlag(boolean flag) {
            }
        });
    }

    /**
     * Builds the passenger from the profile and the passport stored for the current user name. If
     * either is missing, it returns a Passenger with no fields set.
     */
    private Passenger buildPassenger() {
        ProfileModel account = UserController.getInstance().getProfile();
        PassportModel passport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());

        Passenger passenger = new Passenger();

        if (account != null && passport != null) {
            passenger.setBirthDate(account.getBirthDate());

            if (UserController.getInstance().hasEbNumber()) {
                String ebNumber = UserController.getInstance().getEbNumber();
                // The number is split after its third character: "ABC123456" gives prefix "ABC"
                // and number "123456".
                passenger.setEbNumber(ebNumber.substring(3));
                passenger.setEbPrefix(ebNumber.substring(0, 3));
            } else {
                passenger.setEbNumber(null);
                passenger.setEbPrefix(null);
            }

            passenger.setMgwUserId(UserController.getInstance().getMgwUserId());
            passenger.setFirstName(account.getFirstName());
            passenger.setLastName(account.getLastName());
            passenger.setTitle(account.getTitle());
            passenger.setPassport(passport);
        }
        return passenger;
    }
}
