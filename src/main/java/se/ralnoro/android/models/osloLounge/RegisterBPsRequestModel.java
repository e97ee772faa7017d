/*
 * Converts boarding passes into request entries. Each entry copies booking class, boarding number,
 * pnr, flight, origin and destination codes, and departure time from one pass. The stored list is
 * replaced as a whole, in the same order as the input.
 */
package se.ralnoro.android.models.osloLounge;

import java.util.ArrayList;

import se.ralnoro.android.models.bp.BoardingPass;

/**
 * Request body for registering boarding passes.
 */
public class RegisterBPsRequestModel {

    /**
     * Private entry type. Its fields are filled only through the setters called in
     * setBoardingPasses.
     */
    private class RequestBP {
        String bookingClass;
        String sequenceNumber;
        String pnr;
        String flight;
        String orgCode;
        String destCode;
        int deptTimeUtc;

        public String getBookingClass() {
            return bookingClass;
        }

        public void setBookingClass(String bookingClass) {
            this.bookingClass = bookingClass;
        }

        public int getDeptTimeUtc() {
            return deptTimeUtc;
        }

        public void setDeptTimeUtc(int deptTimeUtc) {
            this.deptTimeUtc = deptTimeUtc;
        }

        public String getDestCode() {
            return destCode;
        }

        public void setDestCode(String destCode) {
            this.destCode = destCode;
        }

        public String getFlight() {
            return flight;
        }

        public void setFlight(String flight) {
            this.flight = flight;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getPnr() {
            return pnr;
        }

        public void setPnr(String pnr) {
            this.pnr = pnr;
        }

        public String getSequenceNumber() {
            return sequenceNumber;
        }

        public void setSequenceNumber(String sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }
    }

    private ArrayList<RequestBP> boardingPasses;

    /**
     * Returns null until setBoardingPasses has run.
     */
    public ArrayList<RequestBP> getBoardingPasses() {
        return boardingPasses;
    }

    public void setBoardingPasses(ArrayList<BoardingPass> boardingPasses) {
        // A fresh list is built and assigned only after the loop, so a failure partway through,
        // such as a null element, leaves the previous list in place. A null argument throws
        // NullPointerException, and an empty one gives an empty list.
        ArrayList<RequestBP> requestBPs = new ArrayList<>();
        for (BoardingPass boardingPass : boardingPasses) {
            RequestBP bp = new RequestBP();
            bp.setBookingClass(boardingPass.getBooking_class());
            // The departure timestamp is copied as an int with no conversion, so it keeps whatever
            // units the boarding pass uses.
            bp.setDeptTimeUtc(boardingPass.getDepartureTimestamp());
            bp.setDestCode(boardingPass.getDest());
            bp.setFlight(boardingPass.getFlightNum());
            bp.setOrgCode(boardingPass.getOrg());
            // The boarding number becomes the entry's sequence number.
            bp.setSequenceNumber(boardingPass.getBoarding_no());
            bp.setPnr(boardingPass.getPnr());
            requestBPs.add(bp);
        }
        this.boardingPasses = requestBPs;
    }

}
