/*
 * Sends the device registration together with the current push notification settings as one
 * PushSubscriptions body in a POST. Both timeouts are cut from the builder default of 60000 ms to
 * 2500 ms, so a slow network soon ends in onException. Every callback checks for a null listener,
 * so the task may run without one.
 */
package se.ralnoro.android.net.requests;

import java.io.IOException;
import java.util.ArrayList;

import se.ralnoro.android.misc.NotificationSettings;
import se.ralnoro.android.models.NotificationSettingModel;
import se.ralnoro.android.models.ResponseModel;
import se.ralnoro.android.models.push.PushSubscriptions;
import se.ralnoro.android.network.HttpRequestTask;

public class SubscribePushTask extends HttpRequestTask {

    private SubscribePushListener listener;

    public interface SubscribePushListener {
        void onSuccess();
        void onError();
    }

    public SubscribePushTask(String registration, SubscribePushListener listener) {
        // The settings are read once, here at construction; a settings change after that is not
        // included in this request.
        ArrayList<NotificationSettingModel> settings
                = NotificationSettings.getPushSettings();
        PushSubscriptions subscriptions = new PushSubscriptions(registration, settings);

        this.listener = listener;

        // With 2500 ms per phase, an unreachable server makes the task fail after about 2.5 s for
        // the connect, instead of a full minute.
        request = new RequestBuilder("https://mgw.airline.example/mgw/subscriptions")
                .setMethod("POST")
                .setBody(subscriptions)
                .setConnectTimeout(2500)
                .setReadTimeout(2500);
    }

    @Override
    public void load() {
        addDefaultHeaders(new HttpResponseCallback() {
            @Override
            public void onSuccess(ResponseModel responseModel) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                if (listener != null) {
                    listener.onError();
                }
            }

            @Override
            public void onException(IOException e) {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }
}
