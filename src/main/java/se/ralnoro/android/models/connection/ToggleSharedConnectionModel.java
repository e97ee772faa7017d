/*
 * Holds the values for a request that switches a shared connection on or off. The constructor is
 * the only place the fields are set, and the class has no getters for them.
 */
package se.ralnoro.android.models.connection;

public class ToggleSharedConnectionModel {

	public ToggleSharedConnectionModel(int connectionMgwUserId, ConnectionDirection direction,
									   boolean enabled, String sharedType) {
		this.connectionMgwUserId = connectionMgwUserId;
		// Any value other than INCOMING, including null, is stored as "outgoing".
		this.direction = direction == ConnectionDirection.INCOMING ? "incoming" : "outgoing";
		this.enabled = enabled;
		this.sharedType = sharedType;
	}


	public enum ConnectionDirection {
		INCOMING, OUTGOING
	}


	@SuppressWarnings("unused")
	private int connectionMgwUserId;
	@SuppressWarnings("unused")
	private String direction;
	@SuppressWarnings("unused")
	private boolean enabled;
	@SuppressWarnings("unused")
	private String sharedType;
}
