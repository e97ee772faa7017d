/*
 * Pairs a passenger with a token; both fields are fixed by the constructor and have no accessors.
 */
package se.ralnoro.android.models.connection;

import se.ralnoro.android.models.Passenger;

public class AcceptPersonalInformationRequestModel {

	private Passenger passenger;
	private String token;

	public AcceptPersonalInformationRequestModel(Passenger passenger, String token) {
		this.passenger = passenger;
		this.token = token;
	}
}
