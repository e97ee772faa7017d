/*
 * Observable header row for a report search list. Each setter stores its value and calls
 * notifyChange, so data-bound views refresh. Two getters build bold HTML text for the station and
 * the date. getType returns 1 as this row's kind in a recycler list.
 */
package se.ralnoro.android.models.inspectionform;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class SearchReportHeaderModel extends BaseObservable implements RecyclerViewModel {

    private String airportName;
    private String airportCode;
    private String flight;
    private String flightDate;

    public String getFlightDate() {
        return flightDate;
    }

    public String getFlight() {
        return flight;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setFlightDate(final String flightDate) {
        this.flightDate = flightDate;
        // notifyChange signals that all properties changed, not just this one, so every binding on
        // this object re-reads its value.
        notifyChange();
    }

    public void setFlight(final String flight) {
        this.flight = flight;
        notifyChange();
    }

    public void setAirportName(final String aairportName) {
        this.airportName = aairportName;
        notifyChange();
    }

    public void setAirportCode(final String airportCode) {
        this.airportCode = airportCode;
        notifyChange();
    }


    @Override
    public int getType() {
        return 1;
    }


    public Spanned getStationHtmlText() {
        // TextUtils.isEmpty covers both null and empty text, so an unset name gives empty styled
        // text rather than a bold "null".
        if (TextUtils.isEmpty(airportName)) {
            return Html.fromHtml("");
        }
        // Example: name "Main" and code "XYZ" render as a bold Main followed by (XYZ). The code is
        // not checked, so a null code shows as (null).
        String html="<b>"+airportName+ "</b> (" +airportCode+")";
        return Html.fromHtml(html);
    }

    public Spanned getDateHtmlText() {
        if (TextUtils.isEmpty(flightDate)) {
            return Html.fromHtml("");
        }
        String html = "<b>" + flightDate + "</b>";
        return Html.fromHtml(html);
    }


}
