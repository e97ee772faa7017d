package se.ralnoro.android.models;

import androidx.databinding.BaseObservable;

/**
 * Holds a welcome text and an alert flag for data binding. The constructor starts with no alert.
 */
public class WelcomeMessageModel extends BaseObservable {

	private String welcomeMessage;

	private boolean isAlert;

	public WelcomeMessageModel(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
		isAlert = false;
	}

	public String getWelcomeMessage() {
		return welcomeMessage;
	}

	public boolean isAlert() {
		return isAlert;
	}

	/**
	 * notifyChange tells every bound observer that all properties changed, so views showing either
	 * value refresh after any setter.
	 */
	public void setWelcomeMessage(String welcomeMessage) {
		this.welcomeMessage = welcomeMessage;
		notifyChange();
	}

	public void setAlert(boolean alert) {
		isAlert = alert;
		notifyChange();
	}
}
