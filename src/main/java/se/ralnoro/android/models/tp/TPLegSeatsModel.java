/*
 * Seat map data for one flight leg: origin, destination, aircraft, a grid of seats stored as rows
 * of columns, emergency door lists for the right and left sides, a wing index range and a leg id.
 * Row and column counts are derived from the grid on each call. The column count is taken from the
 * first row only, so rows of differing length are not reflected. The inner TPSeat classifies each
 * grid cell by comparing its status string against three constants.
 */
package se.ralnoro.android.models.tp;

import java.util.ArrayList;

public class TPLegSeatsModel
{
    private String org;
    private String dest;
    private String aircraft;

    public String getOrg()
    {
        return org;
    }

    public void setOrg(String org)
    {
        this.org = org;
    }

    public String getDest()
    {
        return dest;
    }

    public void setDest(String dest)
    {
        this.dest = dest;
    }

    public String getAircraft()
    {
        return aircraft;
    }

    public void setAircraft(String aircraft)
    {
        this.aircraft = aircraft;
    }

    /**
     * Counts the outer list, one entry per row. For example, 30 rows give 30; a null or empty grid
     * gives 0.
     */
    public int getNumOfRows()
    {
        if (seats != null && !seats.isEmpty())
        {
            return seats.size();
        }

        return 0;
    }

    /**
     * Uses the length of row 0 as the column count for the whole grid. A grid whose first row has
     * 6 entries reports 6 even if later rows differ. Returns 0 for a null or empty grid or a null
     * first row.
     */
    public int getNumOfColumns()
    {
        if (seats != null && !seats.isEmpty() && seats.get(0) != null)
        {
            return seats.get(0).size();
        }

        return 0;
    }

    private ArrayList<ArrayList<TPSeat>> seats;

    public ArrayList<ArrayList<TPSeat>> getSeats()
    {
        return seats;
    }

    public void setSeats(ArrayList<ArrayList<TPSeat>> seats)
    {
        this.seats = seats;
    }

    private ArrayList<Integer> rightEmergencyDoors;

    public ArrayList<Integer> getRightEmergencyDoors()
    {
        return rightEmergencyDoors;
    }

    public void setRightEmergencyDoors(ArrayList<Integer> rightEmergencyDoors)
    {
        this.rightEmergencyDoors = rightEmergencyDoors;
    }

    private ArrayList<Integer> leftEmergencyDoors;

    public ArrayList<Integer> getLeftEmergencyDoors()
    {
        return leftEmergencyDoors;
    }

    public void setLeftEmergencyDoors(ArrayList<Integer> leftEmergencyDoors)
    {
        this.leftEmergencyDoors = leftEmergencyDoors;
    }

    private TPWingIndex wingIndex;

    public TPWingIndex getWingIndex()
    {
        return wingIndex;
    }

    public void setWingIndex(TPWingIndex wingIndex)
    {
        this.wingIndex = wingIndex;
    }

    private String legId;

    public String getLegId()
    {
        return legId;
    }

    public void setLegId(String legId)
    {
        this.legId = legId;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing TPLegSeatsModel. It holds a
     * start and size pair.
     */
    public class TPWingIndex
    {
        private int start;

        public int getStart()
        {
            return start;
        }

        public void setStart(int start)
        {
            this.start = start;
        }

        private int size;

        public int getSize()
        {
            return size;
        }

        public void setSize(int size)
        {
            this.size = size;
        }
    }

    /**
     * A single cell of the seat grid, whose kind is decided by status: "aisle", "available",
     * "unavailable" or any other text. Non-static, so each cell needs an enclosing
     * TPLegSeatsModel.
     */
    public class TPSeat
    {
        public static final String AISLE = "aisle";
        public static final String AVAILABLE = "available";
        public static final String UNAVAILABLE = "unavailable";

        private String label;
        private String status;
        private String type;

        /**
         * Calls equals on status, so a null status throws NullPointerException here and in isSeat
         * and isAvailable.
         */
        public boolean isAisle()
        {
            return status.equals(AISLE);
        }

        /**
         * Both available and unavailable cells count as seats. An aisle or any other status does
         * not.
         */
        public boolean isSeat()
        {
            return status.equals(AVAILABLE) || status.equals(UNAVAILABLE);
        }

        /**
         * True only for available cells; an unavailable seat still passes isSeat but fails this
         * check.
         */
        public boolean isAvailable()
        {
            return status.equals(AVAILABLE);
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String label)
        {
            this.label = label;
        }

        public String getStatus()
        {
            return status;
        }

        public void setStatus(String status)
        {
            this.status = status;
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }
    }
}
