/*
 * Carries a message and a forceUpgrade flag; this class has only getters for them.
 */
package se.ralnoro.android.models;

public class VersionInfoModel {

	private String message;
	private boolean forceUpgrade;

	public String getMessage() {
		return message;
	}

	public boolean isForceUpgrade() {
		return forceUpgrade;
	}
}
