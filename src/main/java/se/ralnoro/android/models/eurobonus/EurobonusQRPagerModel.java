/*
 * Pager page showing a QR code. initModel first shows a base64 QR image cached in shared
 * preferences, then sets the name, level and number. When a number exists and MiscDataHelper
 * reports that a refresh is due, it fetches a new image and replaces the shown one on success. On
 * error the cached image stays.
 */
package se.ralnoro.android.models.eurobonus;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.PagerModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.net.requests.QrCodeTask;
import se.ralnoro.android.views.eurobonus.EuroBonusQrView;

public class EurobonusQRPagerModel extends PagerModel {
    private View.OnClickListener listener;

    public EurobonusQRPagerModel(View.OnClickListener listener) {
        super(R.layout.eurobonus_qr_view_layout);
        this.listener = listener;
    }

    @Override
    public void initModel(View view) {
        final EuroBonusQrView eurobonusQrView = view.findViewById(R.id.qr_view);
        // The listener is attached before any data is read, so the view is clickable even when no
        // profile or number is stored.
        eurobonusQrView.setOnClickListener(listener);

        // The cached image is drawn first, so a code is visible before the network fetch and even
        // if it fails.
        String savedBase64 = SharedPreferenceHelper.getInstance().getEurobonusBase64Qr();
        if (savedBase64 != null) {
            setQrImage(savedBase64, eurobonusQrView);
        }
        ProfileModel profile = UserController.getInstance().getProfile();
        if (profile != null) {
            eurobonusQrView.setName(profile.getFirstName() + " "
                    + profile.getLastName());
        }

        EuroBonusModel euroBonusModel = UserController.getInstance().getStoredEuroBonus();
        // Level, number and refresh all depend on a non-empty number. Without one, only the cached
        // image and the name are set.
        if (euroBonusModel != null && !TextUtils.isEmpty(euroBonusModel.getEuroBonusNumber())) {
            String level = euroBonusModel.getCurrentTierLevelCode();
            eurobonusQrView.setLevel(level);
            eurobonusQrView.setEbNumber(level
                    + euroBonusModel.getEuroBonusNumber());
            if (MiscDataHelper.shouldRefreshEbNumber()) {
                // The callback captures eurobonusQrView, which is why that variable is final, and
                // draws the fetched image into it.
                MiscDataHelper.fetchEbNumber(new QrCodeTask.QrCodeListener() {
                    @Override
                    public void onSuccess(final String base64Image) {
                        setQrImage(base64Image, eurobonusQrView);
                    }

                    @Override
                    public void onError() {
                        // Do nothing
                    }
                });
            }
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input.
     * BitmapFactory.decodeByteArray returns null for bytes that are not an image, and that null is
     * passed on to setImage.
     */
    private void setQrImage(String base64, final EuroBonusQrView eurobonusQrView) {
        byte[] imgBytes = Base64.decode(base64, Base64.DEFAULT);
        eurobonusQrView
                .setImage(BitmapFactory.decodeByteArray(imgBytes, 0,
                        imgBytes.length));
    }
}
