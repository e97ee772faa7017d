/*
 * Lets the root fragment take an entered one-time code and report success or failure through a
 * callback.
 */
package se.ralnoro.android.otp;

public interface OTPCodeRequester {
	interface Callback {
		void onSuccess();
		void onFailure();
	}
	void requestCode(String code, Callback callback);
}
