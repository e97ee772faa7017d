/*
 * Holds the details that identify a boarding pass: PNR, passenger name and flight number, plus a
 * group-booking flag. It is built from an existing BoardingPass or from raw values. No constructor
 * sets the group flag. It defaults to false and only setGroupBooking changes it.
 */
package se.ralnoro.android.models.bp;

import android.text.TextUtils;

public class BoardingPassInfo {
    private String pnr;
    private String firstName;
    private String lastName;
    private String flightNum;
    private boolean isGroupBooking;

    public BoardingPassInfo() {
    }

    public BoardingPassInfo(final BoardingPass boardingPass) {
        pnr = boardingPass.getPnr();
        flightNum = boardingPass.getFlightNum();
        // When both parent names are non-empty, they stand in for the passenger's own names.
        // Otherwise the pass's word-capitalized names are used.
        if (!TextUtils.isEmpty(boardingPass.getParentFirstName()) && !TextUtils.isEmpty(boardingPass.getParentLastName())) {
            firstName = boardingPass.getParentFirstName();
            lastName = boardingPass.getParentLastName();
        } else {
            firstName = boardingPass.getFirstname();
            lastName = boardingPass.getLastname();
        }
    }

    /**
     * The flight number becomes an empty string here, not null. The no-argument constructor, by
     * contrast, leaves every string null.
     */
    public BoardingPassInfo(final String pnr, final String firstName, final String lastName) {
        this.pnr = pnr;
        this.firstName = firstName;
        this.lastName = lastName;
        this.flightNum = "";
    }

    public BoardingPassInfo(final String pnr, final String firstName, final String lastName, final String flightNum) {
        this.pnr = pnr;
        this.firstName = firstName;
        this.lastName = lastName;
        this.flightNum = flightNum;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(final String pnr) {
        this.pnr = pnr;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFlightNum(final String flightNum) {
        this.flightNum = flightNum;
    }

    public boolean isGroupBooking() {
        return isGroupBooking;
    }

    public void setGroupBooking(final boolean groupBooking) {
        isGroupBooking = groupBooking;
    }
}
