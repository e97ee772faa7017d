package se.ralnoro.android.models.arlandaExpress;

import java.util.List;

/**
 * Response of the next departures request: the departures and an optional traffic message.
 */
public class ArlandaExpressResponseModel {

    private List<ArlandaExpressDepartureModel> departures;
    private String message;

    public List<ArlandaExpressDepartureModel> getDepartures() {
        return departures;
    }

    public String getMessage() {
        return message;
    }
}
