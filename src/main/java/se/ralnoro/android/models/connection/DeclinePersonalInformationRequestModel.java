/*
 * Carries one token, set only by the constructor, with no accessors.
 */
package se.ralnoro.android.models.connection;

public class DeclinePersonalInformationRequestModel {

	private String token;

	public DeclinePersonalInformationRequestModel(String token) {
		this.token = token;
	}
}
