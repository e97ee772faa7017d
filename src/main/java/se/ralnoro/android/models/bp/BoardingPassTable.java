package se.ralnoro.android.models.bp;

/**
 * Column names for the BoardingPass table. "_id" is the row id column name that Android cursor
 * adapters require.
 */
public class BoardingPassTable {
    public static final String TABLE_NAME = "BoardingPass";
    public static final String KEY_ROWID = "_id";
    public static final String FirstName = "FirstName";//passenger's first name
    public static final String LastName = "LastName";//passenger's surname
    public static final String PNR = "PNR";//passenger's pnr
    public static final String FlightNum = "FlightNum";//flight number with passenger

    public static final String TAG = "BoaringPassDbAdapter";

    public BoardingPassTable() {
    }
}
