package se.ralnoro.android.models.airport;

/**
 * Query of the parking card request: the airport and, when a booking is known, its departure and
 * arrival times (GMT, as the legs hold them) and the departure terminal.
 */
public class BookParkingCardRequestModel {

    private String airportCode;
    private String departureTime;
    private String arrivalTime;
    private String terminal;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
