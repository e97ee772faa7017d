/*
 * Holds a token and a message and passes them between Android components as a Parcel, written and
 * read token first, then message.
 */
package se.ralnoro.android.models.connection;

import android.os.Parcel;
import android.os.Parcelable;

public class RequestPersonalInformationDialogModel implements Parcelable {

	private String token;
	private String message;

	public RequestPersonalInformationDialogModel(String token, String message) {
		this.token = token;
		this.message = message;
	}

	public String getToken() {
		return token;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.token);
		dest.writeString(this.message);
	}

	/**
	 * Reads in the order writeToParcel writes; both fields are strings, so a mismatch would
	 * silently swap token and message rather than fail.
	 */
	protected RequestPersonalInformationDialogModel(Parcel in) {
		this.token = in.readString();
		this.message = in.readString();
	}

	/**
	 * Parcel code rebuilds instances through this field, using the protected constructor.
	 */
	public static final Creator<RequestPersonalInformationDialogModel> CREATOR = new Creator<RequestPersonalInformationDialogModel>() {
		@Override
		public RequestPersonalInformationDialogModel createFromParcel(Parcel source) {
			return new RequestPersonalInformationDialogModel(source);
		}

		@Override
		public RequestPersonalInformationDialogModel[] newArray(int size) {
			return new RequestPersonalInformationDialogModel[size];
		}
	};
}
