/*
 * Pending connection with names, a secret and a numeric status that getStatus maps onto the STATUS
 * enum.
 */
package se.ralnoro.android.models.connection;

public class PendingConnectionModel {
    private String firstName;
    private String lastName;
    private String connectionSecret;
    private Integer status;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getConnectionSecret() {
        return connectionSecret;
    }

    public STATUS getStatus() {
        // Maps 0 to FINE, 1 to ME and 2 to ALREADY_CONNECTED; any other number, such as 5, gives
        // NONE. A null status throws NullPointerException when it is unboxed for the switch.
        switch (status){
            case 0:
                return STATUS.FINE;
            case 1:
                return STATUS.ME;
            case 2:
                return STATUS.ALREADY_CONNECTED;
            default:
                return STATUS.NONE;
        }
    }

    public enum STATUS {
        FINE, ME, ALREADY_CONNECTED, NONE
    }
}
