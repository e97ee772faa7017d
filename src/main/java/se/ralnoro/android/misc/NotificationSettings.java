/*
 * Builds the notification settings shown on the settings screen from a fixed list of type ids.
 * Each entry combines the id's hard-coded description, push type name and flags with the enabled
 * state stored in SharedPreferenceHelper. getAllSettings walks the display order and drops entries
 * the current user may not see, and getPushSettings, isAnyEnabled and disableAllPushSettings all
 * work on that filtered list. Changes go back through setSettingEnabled, which updates both the
 * model and the stored preference. Models are rebuilt on every call, so nothing is cached here.
 */
package se.ralnoro.android.misc;

import java.util.ArrayList;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.models.NotificationSettingModel;

public class NotificationSettings {

    //This determines the order the settings are shown on the settings screen
    private static int[] notificationOrder = {16, 1, 5, 12, 7, 2, 3, 4, 13, 14, 15, 11, 9, 6};

    /**
     * Returns a settings model for the supplied notification type.
     * @param notificationTypeId - ID for notification setting to retrieve
     * @return Settings model for the supplied notification type, or null if the setting is not recognized.
     */
    public static NotificationSettingModel getSetting(int notificationTypeId) {
        // The enabled flag is read from preferences before the switch, even for ids the switch
        // then rejects.
        NotificationSettingModel notificationSettingModel = new NotificationSettingModel(notificationTypeId);
        notificationSettingModel.setEnabled(SharedPreferenceHelper.getInstance().isNotificationSettingEnabled(notificationTypeId));

        //Switch munges the model based on the ID that is supplied
        switch (notificationTypeId) {
            case 16:
                notificationSettingModel.setPushTypeName("reservation");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_bookings));
                break;
            case 1:
                notificationSettingModel.setPushTypeName("check_in_open");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_check_in));
                break;
            case 7:
                notificationSettingModel.setPushTypeName("flight_delay");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_setting_flight_status_delay));
                break;
            case 5:
                notificationSettingModel.setPushTypeName("gate_info");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_gate_info));
                break;
            case 9:
                notificationSettingModel.setPushTypeName("connections");
                notificationSettingModel.setSettingDescription(getString(R.string.sas_connections_notification_setting));
                notificationSettingModel.setRequiresLogin(true);
                break;
            // Ids 2, 3, 4 and 11 are flagged as local notifications. Id 11 also carries a push
            // type name.
            case 2:
                notificationSettingModel.setIsLocalNotification(true);
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_passport));
                notificationSettingModel.setRequiresLogin(true);
                break;
            case 3:
                notificationSettingModel.setIsLocalNotification(true);
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_eb_points));
                notificationSettingModel.setRequiresLogin(true);
                break;
            case 4:
                notificationSettingModel.setIsLocalNotification(true);
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_dm_total_size));
                break;
            // The rate-flight entry sets only a description: it has no push type name, no local
            // flag and no login requirement.
            case 6:
                notificationSettingModel.setSettingDescription(getString(R.string.notification_desc_rate_flight));
                break;
            case 12:
                notificationSettingModel.setPushTypeName("go_to_gate");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_go_to_gate));
                break;
            case 11:
                notificationSettingModel.setIsLocalNotification(true);
                notificationSettingModel.setPushTypeName("uber");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_setting_uber_available));
                break;
            case 13:
                notificationSettingModel.setPushTypeName("flytoget");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_setting_flytoget));
                break;
            case 14:
                notificationSettingModel.setPushTypeName("arlandaexpress");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_setting_arlanda_express));
                break;
            case 15:
                notificationSettingModel.setPushTypeName("rejseplanen");
                notificationSettingModel.setSettingDescription(getString(R.string.notification_setting_rejeplanen));
                break;
            // Unknown ids return null rather than throwing, so callers must pass only ids handled
            // above or check the result.
            default:
                notificationSettingModel = null;
                break;
        }

        return notificationSettingModel;
    }

    public static ArrayList<NotificationSettingModel> getAllSettings() {
        ArrayList<NotificationSettingModel> notificationSettingModels = new ArrayList<>();
        //Loop the notificationOrder list, get the corresponding setting and add to the list
        for (int notificationID : notificationOrder) {
            NotificationSettingModel model = getSetting(notificationID);
            // A setting is kept when each of its requirements is either absent or met. A login
            // requirement needs a logged-in user, an EB-number requirement needs hasEbNumber, and
            // a beta flag needs a beta user. E.g. passport (id 2) requires login, so it is left
            // out for a logged-out user.
            if (
                    (!model.isRequiresLogin() || !UserController.getInstance().isLoggedOut())
                            && (!model.isRequiresEBNumber() || UserController.getInstance().hasEbNumber())
                            && (!model.isBetaFeature() || UserController.getInstance().isBetaUser())
                    ) {
                notificationSettingModels.add(model);
            }
        }
        return notificationSettingModels;
    }

    public static ArrayList<NotificationSettingModel> getPushSettings() {
        ArrayList<NotificationSettingModel> pushSettings = new ArrayList<>();
        ArrayList<NotificationSettingModel> allSettings = getAllSettings();
        //Loop the complete list of settings and only extract the push settings
        for (NotificationSettingModel notificationSettingModel : allSettings) {
            // Filtering starts from getAllSettings, so push settings hidden from this user are
            // excluded here too.
            if (notificationSettingModel.isPushSetting()) {
                pushSettings.add(notificationSettingModel);
            }
        }
        return pushSettings;
    }

    /**
     * Checks if any notification setting is set to enabled
     */
    public static boolean isAnyEnabled() {
        // Only visible settings count; an enabled setting that is hidden from the current user
        // does not make this true.
        ArrayList<NotificationSettingModel> settings = getAllSettings();
        for (NotificationSettingModel notificationSettingModel : settings) {
            if (notificationSettingModel.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Disables all enabled push notification settings.
     */
    public static void disableAllPushSettings() {
        ArrayList<NotificationSettingModel> settings = getAllSettings();
        for (NotificationSettingModel notificationSettingModel : settings) {
            // Settings that are already disabled are skipped, so their preferences are not
            // rewritten.
            if (notificationSettingModel.isEnabled() && notificationSettingModel.isPushSetting()) {
                setSettingEnabled(notificationSettingModel, false);
            }
        }
    }

    public static void setNotificationEnabled(int notificationId, boolean enabled) {
        // getSetting returns null for an unknown id, and setSettingEnabled dereferences the model,
        // so the id must be one the switch handles.
        NotificationSettingModel notificationSettingModel = getSetting(notificationId);

        setSettingEnabled(notificationSettingModel, enabled);
    }

    public static void setSettingEnabled(NotificationSettingModel notificationSettingModel, boolean enabled) {
        notificationSettingModel.setEnabled(enabled);
        // Stored by notification id, so the next getSetting call for this id reads back the new
        // value.
        SharedPreferenceHelper.getInstance().setNotificationSetting(notificationSettingModel.getNotificationId(), enabled);
    }

    private static String getString(int resourceId) {
        // Resolves through the application context, so no activity is needed to build
        // descriptions.
        return SASApplication.getAppContext().getString(resourceId);
    }
}
