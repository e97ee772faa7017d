/*
 * Seat-map response holding the wing's start and size and each side's emergency door positions as
 * int arrays, all read-only.
 */
package models;

public class GetSeatmapResponseModel {

    private WingIndex wingIndex;
    private int[] rightEmergencyDoors;
    private int[] leftEmergencyDoors;

    public int[] getLeftEmergencyDoors() {
        return leftEmergencyDoors;
    }

    public int[] getRightEmergencyDoors() {
        return rightEmergencyDoors;
    }

    public WingIndex getWingIndex() {
        return wingIndex;
    }

    /**
     * Private, so only this class can read its start and size.
     */
    private class WingIndex {
        private int size;
        private int start;

        public int getSize() {
            return size;
        }

        public int getStart() {
            return start;
        }
    }
}
