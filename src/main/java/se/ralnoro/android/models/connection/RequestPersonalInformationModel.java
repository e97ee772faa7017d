/*
 * Builds a request for one user id and takes its token from SharedPreferenceHelper's GCM
 * registration id, read once at construction, so a later change to that id does not reach this
 * object.
 */
package se.ralnoro.android.models.connection;

import se.ralnoro.android.helpers.SharedPreferenceHelper;

public class RequestPersonalInformationModel {

	public static final String DEFAULT_OS = "android";

	private Integer requestedUserId;
	private String token;

	public RequestPersonalInformationModel(Integer requestedUserId) {
		this.requestedUserId = requestedUserId;
		this.token = SharedPreferenceHelper.getInstance().getGcmRegId();
	}
}
