/*
 * Builds a subscription payload from a token and a list of notification settings. Each setting
 * becomes a PushSubscription holding its push type name and enabled flag.
 */
package se.ralnoro.android.models.push;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import se.ralnoro.android.models.NotificationSettingModel;

public class PushSubscriptions {
    private String token;
    /**
     * PushSubscription keeps default identity equality, so the set holds one entry per input
     * setting, even when two settings share a type name.
     */
    private Set<PushSubscription> subscriptions;

    public PushSubscriptions(String token, ArrayList<NotificationSettingModel> subscriptions) {
        this.token = token;
        this.subscriptions = new HashSet<>();

        for (NotificationSettingModel subInfo : subscriptions) {
            this.subscriptions.add(new PushSubscription(subInfo.getPushTypeName(), subInfo.isEnabled()));
        }
    }

    private class PushSubscription {
        private String notificationType;
        private boolean enabled;

        public PushSubscription(String notificationType, boolean enabled) {
            this.notificationType = notificationType;
            this.enabled = enabled;
        }

    }
}
