/*
 * Holds the table name and column names for stored passengers as string constants, so code that
 * writes and code that queries use the same identifiers. Renaming one changes the column it points
 * to, so rows stored under the old name would no longer match.
 */
package se.ralnoro.android.models;

public class PassengerTable {

    public static final String TABLE_NAME = "passengers";
    /**
     * The row id column uses the name "_id", which Android cursor adapters require.
     */
    public static final String KEY_ROWID = "_id";
    public static final String TITLE = "title";
    public static final String GENDER = "gender";
    public static final String FIRSTNAME = "firstName";
    public static final String LASTNAME = "lastName";
    public static final String BIRTHDATE = "birthDate";
    public static final String TYPE = "type";
    public static final String PENDING_CONNECTION = "pendingConnection";
    public static final String TAG = "PassengersDbAdapter";
    public static final String EMAIL = "email";
    public static final String MOBILE_PHONE = "mobilePhone";
    public static final String EB_PREFIX = "ebPrefix";
    public static final String EB_NUMBER = "ebNumber";
    public static final String USER_NAME = "username";
    public static final String MGWUSERID = "mgwuserid";
}
