/*
 * Radio button that carries the OTPModel it stands for, so the method and destination can be read
 * back from whichever button is checked.
 */
package se.ralnoro.android.otp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class OTPRadioButton extends AppCompatRadioButton {

    public OTPRadioButton(Context context) {
        super(context);
    }

    public OTPRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OTPRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until set. The method page leaves out any button whose model stays null.
     */
    private OTPModel otpModel;

    public OTPModel getOtpModel() {
        return otpModel;
    }

    public void setOtpModel(OTPModel otpModel) {
        this.otpModel = otpModel;
    }
}
