/*
 * Connects passenger rows in the local database with passports kept in SharedPreferenceHelper
 * under each row's id. Every public method opens the adapter, does its work and closes it; on an
 * exception it prints the stack trace and returns -1, false or null instead of throwing. A
 * passport is written or removed only after the database call reports success, and readPassenger
 * attaches it back while also deriving the connection flag and passenger type.
 * savePassengerFromProfile does an upsert: it looks the profile up by user name and mgw user id,
 * then updates or inserts.
 */
package se.ralnoro.android.helpers;

import android.database.Cursor;
import android.text.TextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.adapters.PassengersDbAdapter;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.ProfileModel;

public class PassengerDbHelper {

    /**
     * Opened and closed around each call rather than held open between calls.
     */
    private PassengersDbAdapter passengerDb;
    /**
     * Passport store keyed by passenger row id; it must follow row inserts and deletes or
     * passports end up attached to the wrong rows.
     */
    private SharedPreferenceHelper passportStore;

    /**
     * Takes no Context: the adapter is built from SASApplication's context and the store comes
     * from SharedPreferenceHelper.getInstance().
     */
    public PassengerDbHelper() {
        passengerDb = new PassengersDbAdapter(SASApplication.getAppContext());
        passportStore = SharedPreferenceHelper.getInstance();
    }

    /**
     * A null profile is ignored. An existing row is updated under its own id and keeps the
     * passport that readPassenger loaded into it, because the profile has no passport to copy
     * over.
     */
    public void savePassengerFromProfile(ProfileModel profile) {
        if(profile != null) {
            Passenger passenger = findPassengerByName(profile.getUserName(), String.valueOf(profile.getMgwUserId()));
            boolean isExisting = passenger != null;
            if(!isExisting) {
                passenger = new Passenger();
            }

            passenger.setTitle(profile.getTitle());
            passenger.setGender(profile.getGender());
            passenger.setFirstName(profile.getFirstName());
            passenger.setLastName(profile.getLastName());
            passenger.setBirthDate(profile.getBirthDate());
            passenger.setEmail(profile.getEmail());
            passenger.setMobilePhone(profile.getMobile());
            passenger.setEbPrefix(profile.getEbNumberPrefix());
            passenger.setEbNumber(profile.getEbNumberDigitsOnly());
            passenger.setMgwUserId(profile.getMgwUserId());
            // Clearing this flag means isPassengerValid now checks gender, names and birth date
            // for this passenger instead of passing it straight away.
            passenger.setIsPendingConnection(false);

            if (!isExisting) {
                insertPassenger(passenger);
            } else {
                updatePassenger(passenger.getId(), passenger);
            }
        }
    }

    /**
     * The row is stored under the signed-in user's name. Returns the new row id, or -1 when the
     * adapter reports failure or an exception is caught.
     */
    public long insertPassenger(Passenger passenger) {
        try {
            passengerDb.open();
            long passengerId = passengerDb.insertPassenger(passenger, UserController.getInstance().getUserName());
            passengerDb.close();

            // A -1 id means no row was created, so no passport is stored under it.
            if (passengerId != -1) {
                passportStore.setPassportById(passenger.getPassport(), passengerId);
            }

            return passengerId;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns the adapter's result; the passport is rewritten only when that result is true.
     */
    public boolean updatePassenger(long id, Passenger passenger) {
        try {
            passengerDb.open();
            boolean res = passengerDb.updatePassenger(id, UserController.getInstance().getUserName(), passenger);
            passengerDb.close();

            if (res) {
                passportStore.setPassportById(passenger.getPassport(), id);
            }

            return res;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null both when no row has this id and when the read throws.
     */
    public Passenger getPassenger(long passengerId) {
        try {
            passengerDb.open();
            Cursor cursor = passengerDb.getPassenger(passengerId);
            Passenger passenger = null;
            if (cursor.moveToFirst()) {
                passenger = readPassenger(cursor);
            }

            cursor.close();
            passengerDb.close();
            return passenger;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Column names must match the adapter's schema; getColumnIndexOrThrow throws on a missing
     * column, and the calling method turns that into null.
     */
    private Passenger readPassenger(Cursor cursor) {
        Passenger passenger = new Passenger();
        passenger.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        passenger.setGender(cursor.getString(cursor.getColumnIndexOrThrow("gender")));
        passenger.setFirstName(cursor.getString(cursor.getColumnIndexOrThrow("firstName")));
        passenger.setLastName(cursor.getString(cursor.getColumnIndexOrThrow("lastName")));
        passenger.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        passenger.setBirthDate(cursor.getString(cursor.getColumnIndexOrThrow("birthDate")));
        passenger.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        passenger.setMobilePhone(cursor.getString(cursor.getColumnIndexOrThrow("mobilePhone")));
        passenger.setEbPrefix(cursor.getString(cursor.getColumnIndexOrThrow("ebPrefix")));
        passenger.setEbNumber(cursor.getString(cursor.getColumnIndexOrThrow("ebNumber")));
        passenger.setMgwUserId(cursor.getInt(cursor.getColumnIndexOrThrow("mgwuserid")));
        passenger.setIsPendingConnection(cursor.getInt(cursor.getColumnIndexOrThrow("pendingConnection")) == 1);

        // An mgw user id above -1 marks a linked account. When a profile is loaded, the signed-in
        // user's own row is excluded: ids 42 and 42 give false, 57 against 42 gives true, and -1
        // always gives false.
        if (UserController.getInstance().getProfile() != null) {
            passenger.setConnection(passenger.getMgwUserId() > -1 && passenger.getMgwUserId() != UserController.getInstance().getMgwUserId());
        } else {
            passenger.setConnection(passenger.getMgwUserId() > -1);
        }

        // The type is derived only from a non-empty birth date; otherwise it keeps the value a new
        // Passenger has.
        if (!TextUtils.isEmpty(passenger.getBirthDate())) {
            try {
                passenger.setType(PassengerTypeHelper.passengerType(passenger));
            } catch (ParseException e) {
                AppLogger.logDebug("PassengerDBHelper", String.format("failed to parse birth-date with exception [%s] ", e.getMessage()));
            }
        }

        passenger.setPassport(passportStore.getPassportById(passenger.getId()));
        return passenger;
    }

    /**
     * Passports are removed only for ids whose row delete returned true. Returns true once the
     * loop ends, whatever each delete returned, and false only on an exception.
     */
    public boolean deletePassengers(ArrayList<Long> passengerIds) {
        try {
            passengerDb.open();
            for (long pid : passengerIds) {
                if (passengerDb.deletePassenger(pid)) {
                    passportStore.removePassport(pid);
                }
            }

            passengerDb.close();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The ids here are mgw user ids, not row ids. Each one is matched within the signed-in user's
     * rows, so one id can cover several rows.
     */
    public boolean deletePassengerIds(List<Integer> passengerIds) {
        try {
            passengerDb.open();
            for (Integer pid : passengerIds) {
                // Passports are keyed by row id, so the ids of the rows are read before they are
                // deleted.
                Cursor rows = passengerDb.findPassenger(UserController.getInstance().getUserName(), String.valueOf(pid));
                ArrayList<Long> rowIds = new ArrayList<>();
                while (rows.moveToNext()) {
                    rowIds.add(rows.getLong(rows.getColumnIndexOrThrow("_id")));
                }
                rows.close();
                if (passengerDb.deletePassengersByUserId(pid)) {
                    for (long rowId : rowIds) {
                        passportStore.removePassport(rowId);
                    }
                }
            }

            passengerDb.close();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every matching row is read, and each one overwrites the last, so the result is the final row
     * in cursor order, or null if there is none.
     */
    public Passenger findPassengerByName(String username, String mgwUserId) {
        try {
            passengerDb.open();
            Cursor cursor = passengerDb.findPassenger(username, mgwUserId);
            Passenger passenger = null;
            if (cursor.moveToFirst()) {
                do {
                    passenger = readPassenger(cursor);
                } while (cursor.moveToNext());
            }

            cursor.close();
            passengerDb.close();

            return passenger;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The array is sized from the cursor count, so each slot is filled. No match gives an empty
     * array; an exception gives null.
     */
    public Passenger[] findPassengers(String username) {
        try {
            passengerDb.open();
            Cursor cursor = passengerDb.findPassengerByUsername(username);
            Passenger[] passengers = new Passenger[cursor.getCount()];
            if (cursor.moveToFirst()) {
                int count = 0;
                do {
                    Passenger passenger = readPassenger(cursor);
                    passengers[count++] = passenger;
                } while (cursor.moveToNext());
            }

            cursor.close();
            passengerDb.close();

            return passengers;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
