/*
 * Compound view that inflates a confirmation layout into itself, looks up its text views and
 * continue button, and applies the app's typefaces once at construction. Callers attach a continue
 * listener to the button. setShowUserData only invokes the given callback synchronously.
 */
package se.ralnoro.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.ralnoro.android.R;
import se.ralnoro.android.helpers.TypefaceHelper;

public class ConfirmationView extends LinearLayout {

    private TextView fullNameText;

    private TextView thankyouText;

    private TextView eurobonusText;

    private TextView eurobonusNumberText;

    private TextView usernameInfoText;

    private TextView usernameText;

    private TextView confirmationInfoText;

    private Button continueButton;

    /**
     * Called right away by setShowUserData, on the caller's thread.
     */
    public interface UserDataCallback {
        void onUserDataReady();
    }

    public interface ContinueButtonListener {
        void onContinueClicked();
    }

    public ConfirmationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's views as children, so the lookups
        // below must follow this line to find them.
        LayoutInflater.from(getContext()).inflate(R.layout.confirmation_view, this);

        thankyouText = (TextView) findViewById(R.id.txt_thankyou);
        fullNameText = (TextView) findViewById(R.id.txt_full_name);
        eurobonusText = (TextView) findViewById(R.id.txt_eurobonus);
        eurobonusNumberText = (TextView) findViewById(R.id.txt_eurobonus_number);
        usernameInfoText = (TextView) findViewById(R.id.txt_username_info);
        usernameText = (TextView) findViewById(R.id.txt_username);
        confirmationInfoText = (TextView) findViewById(R.id.txt_confirmation_info);
        continueButton = (Button) findViewById(R.id.btn_countinue);

        applyFonts();
    }

    /**
     * Three weights: Regular for body text, Bold for values, Black for headings and the button.
     * This must run after the lookups, since it dereferences every field.
     */
    private void applyFonts() {
        Typeface light =  TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianRegular);
        Typeface medium =  TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBold);
        Typeface bold =  TypefaceHelper.loadTypeface(getContext(), TypefaceHelper.FontFamily.ScandinavianBlack);

        thankyouText.setTypeface(bold);
        fullNameText.setTypeface(bold);
        eurobonusText.setTypeface(light);
        eurobonusNumberText.setTypeface(medium);
        usernameInfoText.setTypeface(light);
        usernameText.setTypeface(medium);
        confirmationInfoText.setTypeface(light);
        continueButton.setTypeface(bold);
    }

    /**
     * Each call replaces the previous click listener on the button.
     */
    public void setOnContinueButtonListener(final ContinueButtonListener listener) {
        continueButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onContinueClicked();
            }
        });
    }

    /**
     * Invokes the callback immediately; the view sets no user data itself.
     */
    public void setShowUserData(final UserDataCallback callback) {
        callback.onUserDataReady();
    }

}
