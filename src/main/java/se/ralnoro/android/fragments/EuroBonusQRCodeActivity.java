/*
 * Shows the user's EuroBonus QR code on the same layout as the boarding pass barcode. The QR image
 * comes as a Base64 string from SharedPreferenceHelper, and the labels come from UserController's
 * profile and stored EuroBonus. Labels are filled only when a EuroBonus number is stored. The
 * activity stays open only if a QR string exists, in which case it decodes the image and sets full
 * brightness; otherwise it finishes.
 */
package se.ralnoro.android.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import se.ralnoro.android.R;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.views.generic.ScandinavianBoldTextView;

public class EuroBonusQRCodeActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boarding_pass_barcode);
        // Every lookup below goes through this root view.
        final View view = findViewById(R.id.root);

        // A tap anywhere on the root calls supportFinishAfterTransition().
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                supportFinishAfterTransition();
            }
        });

        String qrBase64 = SharedPreferenceHelper.getInstance().getEurobonusBase64Qr();
        ProfileModel profile = UserController.getInstance().getProfile();
        EuroBonusModel storedEuroBonus = UserController.getInstance().getStoredEuroBonus();

        // Labels are filled only with a non-empty number, and the profile is then read for the
        // name, so a profile must exist whenever a number is stored.
        if (storedEuroBonus != null && !TextUtils.isEmpty(storedEuroBonus.getEuroBonusNumber())) {

            ((ScandinavianBoldTextView) view.findViewById(R.id.activity_boarding_pass_barcode_title)).setText(getString(R.string.eurobonus_append, storedEuroBonus.getCurrentTierLevelName()));
            String name = profile.getFirstName() + " " + profile.getLastName();
            TextView textView = (TextView) view.findViewById(R.id.activity_boarding_pass_barcode_subtitle);
            textView.setText(name);
            ((TextView) view.findViewById(R.id.activity_boarding_pass_barcode_eb)).setText(getString(R.string.conjoined_no_space, storedEuroBonus.getCurrentTierLevelCode(), storedEuroBonus.getEuroBonusNumber()));

        }

        // The QR string alone decides whether the activity stays. Without it the activity finishes
        // even if the labels were filled, and with it the EB view is shown even if it was left
        // unfilled.
        if (qrBase64 != null) {
            view.findViewById(R.id.activity_boarding_pass_barcode_eb).setVisibility(View.VISIBLE);
            ImageView imageView   = (ImageView) view.findViewById(R.id.qr_image);
            byte [] encodeByte    = Base64.decode(qrBase64, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and setImageBitmap
            // then leaves the view empty.
            Bitmap  bitmap        = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            imageView.setImageBitmap(bitmap);
            imageView.getParent().requestLayout();
            setScreenBrightness(1.0f);
        } else {
            finish();
        }

    }

    /**
     * The brightness is written into the window's attributes; screenBrightness runs from 0 to 1,
     * so the 1.0f used above is the maximum. Any exception is logged and swallowed, and the screen
     * keeps its current brightness.
     */
    public void setScreenBrightness(float brightness) {
        try {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.screenBrightness = brightness;
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            AppLogger.logDebug("EuroBonusQRCodeActivity", "Could not get window attributes");
        }
    }
}
