/*
 * Holds short-range and long-range dashboard statistics for data binding, each half being a map of
 * string values plus from and to strings. update swaps in both halves from another instance and
 * calls notifyChange, so every bound property is re-read. isExistent and hasMemberData are the
 * guards that callers check before reaching into the halves.
 */
package se.ralnoro.android.models;

import androidx.databinding.BaseObservable;

import java.util.HashMap;

public class DashboardData extends BaseObservable {

    private DashboardDataShort shortTime;
    private DashboardDataLong longTime;

    public void update(DashboardData dashboardData) {
        this.shortTime = dashboardData.shortTime;
        this.longTime = dashboardData.longTime;
        notifyChange();
    }

    public boolean isExistent() {
        // Both halves and both maps must be present, because the inner getters call data.get
        // directly and throw NullPointerException when data is null.
        return null != shortTime && null != longTime && null != shortTime.data && null != longTime.data;
    }

    public boolean hasMemberData() {
        // Unlike isExistent, this ignores the maps and needs only the long half's from value, so
        // it can return true while data is still null.
        return null != shortTime && null != longTime && null != longTime.from;
    }

    public String getLongTimeFrom() {
        // Yields null when either longTime or its from value is missing.
        return null != longTime && null != longTime.from ? longTime.from : null;
    }

    public String getLongTimeTo() {
        return null != longTime && null != longTime.to ? longTime.to : null;
    }

    public DashboardDataLong getLongTime() {
        return longTime;
    }

    public DashboardDataShort getShortTime() {
        return shortTime;
    }

    public class DashboardDataShort {
        public HashMap<String, String> data;
        public String from;
        public String to;

        public String getFlights() {
            return data.get("flights");
        }

        public String getHoursInTheAir() {
            return data.get("hoursInTheAir");
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }

    public class DashboardDataLong {
        public HashMap<String, String> data;
        public String from;
        public String to;

        public String getFlights() {
            return data.get("flights");
        }

        public String getHoursInTheAir() {
            return data.get("hoursInTheAir");
        }

        public String getAroundTheWorld() {
            return data.get("aroundTheWorld");
        }

        public String getKM() {
            return data.get("km");
        }

        public String getAwardTickets() {
            return data.get("awardTickets");
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }
}
