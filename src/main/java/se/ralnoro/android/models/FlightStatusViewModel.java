/*
 * Wraps a flight status for data binding, together with a load state, a refresh time and a local
 * date string. The setters that call notifyChange make bound views re-read every property.
 */
package se.ralnoro.android.models;

import androidx.databinding.BaseObservable;

import java.util.Date;

public class FlightStatusViewModel extends BaseObservable {

    public static final int LOADING = 0;
    public static final int FAILED = 1;
    public static final int DONE = 2;
    public static final int NO_FLIGHT_INFO = 3;

    private FlightStatusModel flightStatus;
    private int status = NO_FLIGHT_INFO;
    private Date refreshTime;
    private String dateLocal;

    public void setFlightStatus(FlightStatusModel status) {
        flightStatus = status;
        notifyChange();
    }

    public void setRefreshTime(Date refreshTime) {
        this.refreshTime = refreshTime;
        notifyChange();
    }

    public FlightStatusModel getFlightStatus() {
        return flightStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        notifyChange();
    }

    /**
     * A refresh is due once status is neither LOADING nor NO_FLIGHT_INFO and the last refresh is
     * missing or more than ten minutes old. 10 * 60 * 1000 is 600000 ms, so a refresh time of
     * 12:00:00 first qualifies just after 12:10:00.
     */
    public boolean needsFlightStatusRefresh() {
        return getStatus() != LOADING && getStatus() != NO_FLIGHT_INFO &&
                (getRefreshTime() == null || getRefreshTime().getTime() + (10 * 60 * 1000) < System.currentTimeMillis());
    }

    public Date getRefreshTime() {
        return refreshTime;
    }

    public String getDateLocal() {
        return dateLocal;
    }

    /**
     * Unlike the other setters, this one does not call notifyChange.
     */
    public void setDateLocal(String dateLocal) {
        this.dateLocal = dateLocal;
    }
}
