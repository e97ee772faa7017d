/*
 * Each repository builds its own DbHelper, and every method asks it for a readable or writable
 * database, which SQLiteOpenHelper opens and, on first use, creates through onCreate. Rows are
 * matched by plain equality on text columns, so value() turns every null field into an empty
 * string both when saving and when building selection arguments, and the same pass always compares
 * equal to its stored row. Cursors are closed by try-with-resources; the database itself stays
 * open in the helper.
 */
package se.ralnoro.android.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.bp.BoardingPassInfo;
import se.ralnoro.android.models.bp.BoardingPassTable;

/**
 * The boarding passes known to exist for a passenger (pnr, name, flight), kept in the SQLite
 * table BoardingPassTable so the passes can be fetched again after a restart.
 */
public class BoardingPassRepository {
    private static final String DATABASE_NAME = "boardingpasses.db";
    /**
     * Raising this calls onUpgrade, which leaves the existing table untouched; onCreate runs only
     * for a new database file.
     */
    private static final int DATABASE_VERSION = 1;

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT row ids grow with each insert, so sorting by KEY_ROWID gives the order
            // in which passes were saved.
            db.execSQL("CREATE TABLE " + BoardingPassTable.TABLE_NAME + " ("
                    + BoardingPassTable.KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + BoardingPassTable.FirstName + " TEXT, "
                    + BoardingPassTable.LastName + " TEXT, "
                    + BoardingPassTable.PNR + " TEXT, "
                    + BoardingPassTable.FlightNum + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private final DbHelper helper;

    public BoardingPassRepository() {
        helper = new DbHelper(SASApplication.getAppContext());
    }

    public BoardingPassInfo[] getAllBoardingPasses() {
        List<BoardingPassInfo> passes = new ArrayList<>();
        // A null column list returns every column; rows come back oldest first, and an empty table
        // yields a zero-length array, never null.
        try (Cursor c = helper.getReadableDatabase().query(BoardingPassTable.TABLE_NAME, null, null, null, null, null, BoardingPassTable.KEY_ROWID)) {
            while (c.moveToNext()) {
                passes.add(new BoardingPassInfo(
                        c.getString(c.getColumnIndexOrThrow(BoardingPassTable.PNR)),
                        c.getString(c.getColumnIndexOrThrow(BoardingPassTable.FirstName)),
                        c.getString(c.getColumnIndexOrThrow(BoardingPassTable.LastName)),
                        c.getString(c.getColumnIndexOrThrow(BoardingPassTable.FlightNum))));
            }
        }
        return passes.toArray(new BoardingPassInfo[0]);
    }

    public int getBoardingPassCount() {
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + BoardingPassTable.TABLE_NAME, null)) {
            // COUNT(*) always returns one row, so the 0 branch only covers a cursor that cannot
            // move.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Same pnr, names and flight (empty and null flight numbers are the same).
     */
    public boolean contains(BoardingPassInfo info) {
        // Only the row id is fetched; finding a first row is enough, so duplicate rows do not
        // change the answer.
        try (Cursor c = helper.getReadableDatabase().query(BoardingPassTable.TABLE_NAME, new String[]{BoardingPassTable.KEY_ROWID},
                BoardingPassTable.PNR + "=? AND " + BoardingPassTable.FirstName + "=? AND " + BoardingPassTable.LastName + "=? AND "
                        + BoardingPassTable.FlightNum + "=?",
                new String[]{value(info.getPnr()), value(info.getFirstName()), value(info.getLastName()), value(info.getFlightNum())},
                null, null, null)) {
            return c.moveToFirst();
        }
    }

    public boolean isBoardingPassStored(String lastName, String pnr) {
        // Matches on pnr and last name only, so a stored row with any first name or flight for
        // that booking counts.
        try (Cursor c = helper.getReadableDatabase().query(BoardingPassTable.TABLE_NAME, new String[]{BoardingPassTable.KEY_ROWID},
                BoardingPassTable.PNR + "=? AND " + BoardingPassTable.LastName + "=?",
                new String[]{value(pnr), value(lastName)}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    public void save(BoardingPassInfo info) {
        ContentValues values = new ContentValues();
        values.put(BoardingPassTable.PNR, value(info.getPnr()));
        values.put(BoardingPassTable.FirstName, value(info.getFirstName()));
        values.put(BoardingPassTable.LastName, value(info.getLastName()));
        values.put(BoardingPassTable.FlightNum, value(info.getFlightNum()));
        // The table has no unique constraint, so saving a pass already present adds a second
        // identical row; contains() tells beforehand whether it exists.
        helper.getWritableDatabase().insert(BoardingPassTable.TABLE_NAME, null, values);
    }

    public void deleteBoardingPass(BoardingPassInfo info) {
        // Removes every row equal on all four fields, so identical duplicates go together, while a
        // row for the same person with a different flight number stays.
        helper.getWritableDatabase().delete(BoardingPassTable.TABLE_NAME,
                BoardingPassTable.PNR + "=? AND " + BoardingPassTable.FirstName + "=? AND " + BoardingPassTable.LastName + "=? AND "
                        + BoardingPassTable.FlightNum + "=?",
                new String[]{value(info.getPnr()), value(info.getFirstName()), value(info.getLastName()), value(info.getFlightNum())});
    }

    private static String value(String s) {
        // SQLiteDatabase throws on a null bind argument, and a NULL column would never satisfy =?,
        // so writes and queries both use the empty string.
        return s == null ? "" : s;
    }
}
