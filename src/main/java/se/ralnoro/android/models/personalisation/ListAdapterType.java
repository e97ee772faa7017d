/*
 * Identifies a kind of list entry by an integer id, with an optional display name. The constants
 * give the known ids. Equality and hashing use the id alone, so an instance built from JSON
 * matches one built from a constant with the same id.
 */
package se.ralnoro.android.models.personalisation;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ListAdapterType {

    public static final int ALERT = 0;
    public static final int ADD_BOOKING = 2;
    public static final int BOOKINGS = 3;
    public static final int ENTERTAINMENT = 4;
    public static final int BOARDING_PASS = 5;
    public static final int EUROBONUS = 6;
    public static final int LOGIN_SIGNUP = 7;
    public static final int TRIP_WIDGET = 8;
    public static final int DASHBOARD = 9;
    public static final int MY_DETAILS = 12;
    public static final int CHECK_IN = 13;
    public static final int LOGIN = 14;
    public static final int SIGNUP = 15;
    public static final int TRAVEL_PASS = 16;
    public static final int UBER = 17;
    public static final int PANDION_SUPPORT = 19;
    public static final int CONCIERGE_SUPPORT = 20;
    public static final int ENTRY_COLLECTIONS_HOME = 22;
    public static final int ENTRY_COLLECTIONS_ME = 23;
    public static final int UPGRADE_TRIP_CARD = 24;
    public static final int OSLO_LOUNGE_CARD = 25;
    public static final int EUROBONUS_SUPPORT_NUMBER_BALK = 26;
    public static final int NEXT_SEAT_EMPTY = 27;
    public static final int PANDION_PRIVILEGES = 28;

    public static final int MY_SAS_EMPTY = 99;

    /**
     * Gson maps this field to the JSON key "type" rather than "id".
     */
    @SerializedName("type")
    private int id;
    private String name;

    /**
     * Leaves name null, so getName falls back to the id.
     */
    public ListAdapterType(int id) {
        this.id = id;
    }

    public ListAdapterType(int id, String name){
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        // TextUtils.isEmpty is true for null and for a zero-length string, and either way the id
        // is returned as decimal text. For example, id 9 with no name gives "9".
        if (TextUtils.isEmpty(name)) {
            return "" + id;
        } else {
            return name;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a ListAdapterType, even
        // when the ids match.
        if (o == null || getClass() != o.getClass()) return false;

        ListAdapterType that = (ListAdapterType) o;

        // The name is ignored here, so new ListAdapterType(3) equals new ListAdapterType(3, "x").
        return (id == that.id);
    }

    @Override
    public int hashCode() {
        return id;
    }
}
