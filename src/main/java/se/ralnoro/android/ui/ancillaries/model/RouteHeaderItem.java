/*
 * Builds the two header lines for a route, from either an AncillaryBound or a list of seat-map
 * flights. Both constructors take the first flight's origin and the last flight's destination and
 * look up their city names in AirportsController. They compute the overall duration with
 * formatDuration and pass all of it to bindRoute. bindRoute sets an HTML-styled title and a
 * subtitle with the stop count and duration. The fields are only written during construction, so
 * no change notification is raised.
 */
package se.ralnoro.android.ui.ancillaries.model;

import java.util.Arrays;
import java.util.List;

import androidx.databinding.BaseObservable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import se.ralnoro.android.boardingpass2.AirportsController;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.models.AirportModel;
import se.ralnoro.android.models.ancillaries.AncillaryBound;
import se.ralnoro.android.models.ancillaries.AncillaryFlight;
import se.ralnoro.android.transformer.SeatMap;
import se.ralnoro.android.ui.ancillaries.summary.AncillaryBoundUtils;

public final class RouteHeaderItem extends BaseObservable {


    private CharSequence title;
    private String subtitle;

    /**
     * Both fields start empty, so a header built without a route still has text.
     */
    public RouteHeaderItem() {
        this.title = "";
        this.subtitle = "";
    }

    public final CharSequence getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    private final void bindRoute(String originCity, String originCode, String destinationCity, String destinationCode, Integer stops, String stopsString, String time) {
        Object[] args = new Object[]{originCity, originCode, destinationCity, destinationCode};
        // For origin Oslo OSL and destination Rome FCO the title reads Oslo OSL - Rome FCO with
        // both codes in bold. A city missing from AirportsController prints as the text null.
        String origin = String.format("%s <b>%s</b> - %s <b>%s</b>", Arrays.copyOf(args, args.length));
        Intrinsics.checkExpressionValueIsNotNull(origin, "java.lang.String.format(this, *args)");
        this.title = StringHelper.fromHtml(origin);
        String destination = time;
        // Stops appear only when positive: three flights give stops 2 and the subtitle "2
        // stopsString | duration". A direct flight or a null count leaves just the duration.
        if (stops != null && stops > 0) {
            Object[] stopArgs = new Object[]{stops, stopsString, time};
            destination = String.format("%d %s | %s", Arrays.copyOf(stopArgs, stopArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(destination, "java.lang.String.format(this, *args)");
        }

        this.subtitle = destination;
    }

    public RouteHeaderItem(AncillaryBound bound, String stopString) {
        this();
        Intrinsics.checkParameterIsNotNull(bound, "bound");

        Intrinsics.checkParameterIsNotNull(stopString, "stopString");
        String origin = null;
        String originCity = null;
        String destinationCity = null;
        String destinationCode = null;

        List<AncillaryFlight> flights = bound.getFlights();

        // A null flight list gives a null stop count and leaves codes, cities and duration unset,
        // so the title shows null and the subtitle is empty.
        Integer stops = flights != null ? flights.size() - 1 : null;
        String time = "";
        List<AncillaryFlight> routeFlights = bound.getFlights();
        if (routeFlights != null) {
            // An empty but non-null flight list makes first() throw NoSuchElementException.
            origin = CollectionsKt.first(routeFlights).getOriginCode();
            AirportModel airport = AirportsController.getInstance().getAirport(origin);
            originCity = airport != null ? airport.getCityName() : null;
            destinationCode = CollectionsKt.last(routeFlights).getDestinationCode();
            airport = AirportsController.getInstance().getAirport(destinationCode);
            destinationCity = airport != null ? airport.getCityName() : null;
            // Duration runs from the first departure to the last arrival, so layovers are
            // included.
            time = AncillaryBoundUtils.Companion.formatDuration(CollectionsKt.first(routeFlights).getDepartureTimeUtc(), CollectionsKt.last(routeFlights).getArrivalTimeUtc());

        }

        this.bindRoute(originCity, origin, destinationCity, destinationCode, stops, stopString, time);
    }

    public RouteHeaderItem(List<SeatMap.Flight> flights, String stopString) {

        this();
        Intrinsics.checkParameterIsNotNull(flights, "flights");
        Intrinsics.checkParameterIsNotNull(stopString, "stopString");
        // The list must be non-empty, since first() and last() throw on an empty list.
        Integer stops = (flights.size() - 1);
        // The duration is kept in a Ref box and read back as a String.
        Ref.ObjectRef time = new Ref.ObjectRef();
        String origin = CollectionsKt.first(flights).getOriginCode();
        AirportModel originAirport = AirportsController.getInstance().getAirport(origin);
        String originCity = originAirport != null ? originAirport.getCityName() : null;
        String destinationCode = CollectionsKt.last(flights).getDestinationCode();
        AirportModel destinationAirport = AirportsController.getInstance().getAirport(destinationCode);
        String destinationCity = destinationAirport != null ? destinationAirport.getCityName() : null;


        // Date-times are passed to formatDuration as their toString text.
        time.element = AncillaryBoundUtils.Companion.formatDuration(CollectionsKt.first(flights).getDepartureUTCDateTime().toString(), CollectionsKt.last(flights).getArrivalUTCDateTime().toString());

        this.bindRoute(originCity, origin, destinationCity, destinationCode, stops, stopString, (String) time.element);
    }


}
