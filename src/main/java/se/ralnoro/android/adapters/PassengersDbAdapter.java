/*
 * Stores saved passengers and boarding pass entries in two tables of a local SQLite database.
 * open() must run first: it builds the helper and fetches the writable database, which triggers
 * the helper's onCreate or onUpgrade. Every other method uses the stored database, so calling one
 * before open() throws a NullPointerException. Queries return raw Cursors that the caller must
 * close. The nested helper brings any older schema up to DATABASE_VERSION by running migration
 * steps in order from the stored version.
 */
package se.ralnoro.android.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.bp.BoardingPassInfo;

/**
 * Simple passengers database access helper class. Gives access to the stored
 * passengers and boarding passes, returning a Cursor for queries.
 */
public class PassengersDbAdapter {
    /**
     * Column names of the passengers table; KEY_ROWID is also the primary key column of
     * BoardingPass.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_GENDER = "gender";
    public static final String KEY_FIRSTNAME = "firstName";
    public static final String KEY_LASTNAME = "lastName";
    public static final String KEY_BIRTHDATE = "birthDate";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILEPHONE = "mobilePhone";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_MGWUSERID="mgwuserid";
    public static final String KEY_PENDING_CONNECTION="pendingConnection";
    public static final String KEY_ROWID = "_id";
    public static final String KEY_EBPREFIX = "ebPrefix";
    public static final String KEY_EBNUMBER = "ebNumber";
    /**
     * Column names of the BoardingPass table.
     */
    public static final String NEW_KEY_PNR = "PNR";
    public static final String NEW_KEY_FIRSTNAME = "FirstName";
    public static final String NEW_KEY_LASTNAME = "LastName";
    public static final String NEW_KEY_FLIGHTNUM = "FlightNum";

    private static final String DATABASE_TABLE_BOARDINGPASS = "BoardingPass";
    private static final String DATABASE_TABLE = "passengers";
    private static final String DATABASE_NAME = "SASDB";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * this is higher, so migrate needs a step that reaches the new number.
     */
    private static final int DATABASE_VERSION = 9;

    private final Context context;

    private PassengersDbHelper databaseHelper;
    private SQLiteDatabase database;

    public PassengersDbAdapter(Context context) {
        this.context = context;
    }

    /**
     * Open the passengers database. If it cannot be opened, try to create a new
     * instance of the database. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     * initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public PassengersDbAdapter open() throws SQLException {
        // A new helper is made on each call, so close() should come before opening again to
        // release the previous one.
        databaseHelper = new PassengersDbHelper(context);
        database = databaseHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closing the helper also closes the database it handed out; open() must run again before
        // further use.
        databaseHelper.close();
    }

    /**
     * Insert a new passenger. If the passenger is successfully created return
     * the new rowId, otherwise return a -1 to indicate failure.
     *
     * @param passenger the passenger to use as template.
     * @return rowId or -1 if failed
     */
    public long insertPassenger(Passenger passenger, String username) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TITLE, passenger.getTitle());
        initialValues.put(KEY_GENDER, passenger.getGender());
        initialValues.put(KEY_FIRSTNAME, passenger.getFirstName());
        initialValues.put(KEY_LASTNAME, passenger.getLastName());
        initialValues.put(KEY_EMAIL, passenger.getEmail());
        // birthDate is declared not null; when a null value breaks that, insert returns -1 rather
        // than throwing.
        initialValues.put(KEY_BIRTHDATE, passenger.getBirthDate());
        initialValues.put(KEY_MOBILEPHONE, passenger.getMobilePhone());
        // username is not null in the schema, so a missing name is stored as an empty string.
        initialValues.put(KEY_USERNAME, username == null? "" : username);
        initialValues.put(KEY_EBPREFIX, passenger.getEbPrefix());
        initialValues.put(KEY_EBNUMBER, passenger.getEbNumber());
        initialValues.put(KEY_MGWUSERID, passenger.getMgwUserId());
        // SQLite has no boolean type, so this is stored as 1 or 0.
        initialValues.put(KEY_PENDING_CONNECTION, passenger.isPendingConnection());

        return database.insert(DATABASE_TABLE, null, initialValues);
    }

    /**
     * Delete the passenger with the given rowId
     *
     * @param rowId id of passenger to delete
     * @return true if deleted, false otherwise
     */
    public boolean deletePassenger(long rowId) {
        // rowId is numeric and is written into the clause as text, e.g. _id=12; the result is true
        // when at least one row was removed.
        String where = KEY_ROWID + "=" + rowId;
        return database.delete(DATABASE_TABLE, where, null) > 0;
    }

    public boolean deletePassengersByUserId(int mgwUserId) {
        // Removes every passenger linked to that id, e.g. mgwuserid=42.
        String where = KEY_MGWUSERID + "=" + mgwUserId;
        return database.delete(DATABASE_TABLE, where, null) > 0;
    }

    public Cursor findPassenger(String requestingUsername, String requestingMgwUserId){
        // A null username is compared as an empty string.
        requestingUsername = requestingUsername == null ? "" : requestingUsername;
        // Both conditions must hold, and usernames match ignoring case, e.g. "Anna" finds a row
        // stored as "anna".
        return database.query(DATABASE_TABLE,
                             new String[]{KEY_ROWID, KEY_TITLE, KEY_GENDER, KEY_FIRSTNAME, KEY_LASTNAME, KEY_EMAIL, KEY_BIRTHDATE, KEY_MOBILEPHONE, KEY_USERNAME, KEY_EBPREFIX, KEY_EBNUMBER,
                                          KEY_MGWUSERID, KEY_PENDING_CONNECTION},
                             String.format("%1$s = ? AND lower(%2$s) = lower(?)", KEY_MGWUSERID, KEY_USERNAME),
                             new String[]{requestingMgwUserId, requestingUsername.toLowerCase(Locale.ENGLISH)}, null, null, null);
    }

    /**
     * Because of the OR, rows stored with an empty username are returned alongside rows whose
     * username matches ignoring case, so passengers saved without a user appear for every
     * username.
     */
    public Cursor findPassengerByUsername(String username){
        username = username == null ? "" : username;
        return database.query(DATABASE_TABLE,
                new String[]{KEY_ROWID, KEY_TITLE, KEY_GENDER, KEY_FIRSTNAME, KEY_LASTNAME, KEY_EMAIL, KEY_BIRTHDATE, KEY_MOBILEPHONE, KEY_USERNAME, KEY_EBPREFIX, KEY_EBNUMBER,
                        KEY_MGWUSERID, KEY_PENDING_CONNECTION},
                String.format("%1$s = ? or lower(%2$s) = lower(?)", KEY_USERNAME, KEY_USERNAME),
                new String[]{"", username.toLowerCase(Locale.ENGLISH)},
                null, null, null);
    }

    /**
     * Return a Cursor positioned at the passenger with the given rowId
     *
     * @return Cursor over the matching passenger
     */
    public Cursor getPassenger(long rowId) throws SQLException {

        // distinct is true and rowId is the primary key, so at most one row comes back.
        Cursor mCursor =
                database.query(true, DATABASE_TABLE, new String[]{KEY_ROWID,
                                KEY_TITLE, KEY_GENDER, KEY_FIRSTNAME, KEY_LASTNAME, KEY_EMAIL, KEY_BIRTHDATE, KEY_MOBILEPHONE, KEY_USERNAME, KEY_EBPREFIX, KEY_EBNUMBER,
                                KEY_MGWUSERID, KEY_PENDING_CONNECTION}, KEY_ROWID + "=" + rowId, null,
                        null, null, null, null);
        if (mCursor != null) {
            // With no matching passenger the cursor is empty and moveToFirst returns false, so
            // callers must check getCount before reading.
            mCursor.moveToFirst();
        }
        return mCursor;

    }

    /**
     * Update the passenger using the details provided. The passenger to be
     * updated is specified using the rowId.
     *
     * @param rowId     id of passenger to update
     * @param passenger contains values to use in update.
     * @return true if the passenger was successfully updated, false otherwise
     */
    public boolean updatePassenger(long rowId, String username, Passenger passenger) {
        ContentValues args = new ContentValues();
        args.put(KEY_TITLE, passenger.getTitle());
        args.put(KEY_GENDER, passenger.getGender());
        args.put(KEY_FIRSTNAME, passenger.getFirstName());
        args.put(KEY_LASTNAME, passenger.getLastName());
        // A null or empty birth date leaves the stored value unchanged, keeping the not null
        // column filled.
        if (!TextUtils.isEmpty(passenger.getBirthDate())) {
            args.put(KEY_BIRTHDATE, passenger.getBirthDate());
        }
        args.put(KEY_EMAIL, passenger.getEmail());
        args.put(KEY_MOBILEPHONE, passenger.getMobilePhone());
        args.put(KEY_USERNAME, username == null? "" : username);
        args.put(KEY_EBPREFIX, passenger.getEbPrefix());
        args.put(KEY_EBNUMBER, passenger.getEbNumber());
        args.put(KEY_MGWUSERID, passenger.getMgwUserId());
        args.put(KEY_PENDING_CONNECTION, passenger.isPendingConnection());
        // True when a row with this id existed and was rewritten.
        return database.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    public long insertBoardingPass(String pnr, String firstname, String lastname, String flightNum) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(NEW_KEY_PNR, pnr);
        initialValues.put(NEW_KEY_FIRSTNAME, firstname);
        initialValues.put(NEW_KEY_LASTNAME, lastname);
        initialValues.put(NEW_KEY_FLIGHTNUM, flightNum);
        // Returns the new row id, or -1 when insertion fails, for instance on a null value, since
        // all four columns are not null.
        return database.insert(DATABASE_TABLE_BOARDINGPASS, null, initialValues);
    }

    public boolean deleteBoardingPass(BoardingPassInfo bp) {
        // Matches first name, last name and PNR whatever the flight number, so several rows may be
        // deleted at once.
        String where = NEW_KEY_FIRSTNAME + "=?"
                + " AND " + NEW_KEY_LASTNAME + "=?"
                + " AND " + NEW_KEY_PNR + "=?";
        return database.delete(DATABASE_TABLE_BOARDINGPASS, where,
                new String[]{bp.getFirstName(), bp.getLastName(), bp.getPnr()}) > 0;
    }

    public boolean deleteBoardingPassByName(String lastName, String pnr) {
        // Ignores the first name, so every pass under this last name and PNR is removed.
        String where = NEW_KEY_LASTNAME + "=?"
                + " AND " + NEW_KEY_PNR + "=?";
        return database.delete(DATABASE_TABLE_BOARDINGPASS, where, new String[]{lastName, pnr}) > 0;
    }

    public int clearBoardingPasses() {
        database.execSQL("DELETE FROM " + DATABASE_TABLE_BOARDINGPASS);
        // execSQL reports no row count, so the method returns 0 whatever was deleted.
        return 0;
    }


    public boolean updateBoardingPass(String pnr, String firstname, String lastname, String flightNum) {
        ContentValues args = new ContentValues();
        args.put(NEW_KEY_PNR, pnr);
        args.put(NEW_KEY_FIRSTNAME, firstname);
        args.put(NEW_KEY_LASTNAME, lastname);
        args.put(NEW_KEY_FLIGHTNUM, flightNum);
        // The WHERE values equal the new values, so only a row already holding exactly these four
        // values matches and is rewritten with what it holds; the result tells whether such a row
        // exists.
        String where = NEW_KEY_FIRSTNAME + "=?"
                + " AND " + NEW_KEY_LASTNAME + "=?"
                + " AND " + NEW_KEY_PNR + "=?"
                + " AND " + NEW_KEY_FLIGHTNUM + "=?";
        return database.update(DATABASE_TABLE_BOARDINGPASS, args, where,
                new String[]{firstname, lastname, pnr, flightNum}) > 0;
    }

    public Cursor getBoardingPasses() {
        // All rows in no specified order; the caller must close the cursor.
        return database.query(DATABASE_TABLE_BOARDINGPASS,
                new String[]{KEY_ROWID,
                        NEW_KEY_PNR, NEW_KEY_FIRSTNAME, NEW_KEY_LASTNAME, NEW_KEY_FLIGHTNUM}, null, null,
                null, null, null);

    }

    private static class PassengersDbHelper extends SQLiteOpenHelper {

        PassengersDbHelper(Context context) {
            // SQLiteOpenHelper defers creating or opening the file until a database is first
            // requested.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AppLogger.logDebug("PassengersDbAdapter", "Creating Databases");
            // A fresh install starts at version 0 and runs every step, so new and upgraded
            // databases reach the same schema.
            migrate(db, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLogger.logDebug("PassengersDbAdapter",
                    "Upgrading database from version " + oldVersion
                            + " to " + newVersion);

            migrate(db, oldVersion);
        }

        /**
         * Each step runs when the version is below its threshold and then raises it, so steps run
         * in order and once each; an upgrade from 6 runs the steps for 7, 8 and 9.
         */
        private void migrate(SQLiteDatabase db, int oldVersion) {
            int version = oldVersion;
            // Anything older than 5 has its tables dropped and rebuilt empty, losing all stored
            // passengers and passes.
            if (version < 5) {
                db.execSQL("DROP TABLE IF EXISTS passengers");
                db.execSQL("DROP TABLE IF EXISTS barcodeImages");
                db.execSQL("DROP TABLE IF EXISTS BoardingPass");
                db.execSQL("create table passengers (_id integer primary key autoincrement, "
                        + "title text not null, firstName text not null, lastName text not null, "
                        + "birthDate text not null, username text not null);");
                db.execSQL("create table barcodeImages (_id integer primary key autoincrement, "
                        + "image_unique_id text not null, image_address text not null);");
                db.execSQL("create table BoardingPass (_id integer primary key autoincrement, "
                        + "PNR text not null, FirstName text not null, LastName text not null, FlightNum text not null);");
                version = 5;
            }

            if (version < 6) {
                // The not null columns need a default so existing rows get a value.
                db.execSQL("ALTER TABLE passengers ADD COLUMN ebPrefix text not null default ''");
                db.execSQL("ALTER TABLE passengers ADD COLUMN ebNumber text not null default ''");
                version = 6;
            }

            if(version < 7){
                // Existing rows get mgwuserid -1 and pendingConnection 0.
                db.execSQL("ALTER TABLE passengers ADD COLUMN mgwuserid int default -1");
                db.execSQL("ALTER TABLE passengers ADD COLUMN pendingConnection int default 0");
                version = 7;
            }

            if(version < 8){
                db.execSQL("ALTER TABLE passengers ADD COLUMN gender text default ''");
                db.execSQL("ALTER TABLE passengers ADD COLUMN mobilePhone text default ''");
                db.execSQL("ALTER TABLE passengers ADD COLUMN email text default ''");

                version = 8;
            }
            // Rewrites every birth date so it is formatted with Locale.US rather than the device
            // locale, keeping the dd/MM/yyyy pattern; ids of rows whose date the default-locale
            // parser rejects are collected and those rows deleted once the scan is done.
            if (version < 9) {
                AppLogger.logDebug("Database Update", "We are updating passengers that have wrong Locale on their birth date");
                List<Long> stringsWhichShouldNotHaveBeenCreated = new ArrayList<>();
                Cursor cursor = db.rawQuery("SELECT * FROM passengers", null);
                try {
                while (cursor.moveToNext()) {
                    String birthdate = cursor.getString(cursor.getColumnIndexOrThrow(KEY_BIRTHDATE));
                    long rowId = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_ROWID));
                    // SimpleDateFormat parses leniently by default, so an out-of-range value such
                    // as 32/01/2000 rolls over to 01/02/2000 instead of failing.
                    SimpleDateFormat formatWithUserLocale = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    try {
                        Date date = formatWithUserLocale.parse(birthdate);
                        SimpleDateFormat correctFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        String newBirthDate = correctFormat.format(date);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put(KEY_BIRTHDATE, newBirthDate);
                        // The update is keyed by the numeric row id read from the current row.
                        db.update(DATABASE_TABLE, contentValues, KEY_ROWID + " = " + rowId, null);
                    } catch (org.threeten.bp.format.DateTimeParseException | ParseException ignored) {
                        stringsWhichShouldNotHaveBeenCreated.add(rowId);
                    }
                }
                } finally {
                    // The cursor is closed even when reading a column throws.
                    cursor.close();
                }
                if (!stringsWhichShouldNotHaveBeenCreated.isEmpty()) {
                    // Ids are joined into one IN list, e.g. ids 3 and 7 give DELETE FROM
                    // passengers WHERE _id IN (3, 7);
                    db.execSQL(String.format("DELETE FROM passengers WHERE _id IN (%s);", TextUtils.join(", ", stringsWhichShouldNotHaveBeenCreated)));
                }
            }
        }
    }
}
