/*
 * Wraps a map from passenger type codes to their definitions, with one getter per known code and a
 * general lookup by any code. The map is stored by reference, so later changes to the caller's map
 * show through here.
 */
package se.ralnoro.android.models;

import java.util.HashMap;

import se.ralnoro.android.models.user.PassengerDefinitionModel;

public class PassengerDefinitions {

    public static final String YTH = "YTH";
    public static final String ADT = "ADT";
    public static final String INF = "INF";
    public static final String CHD = "CHD";
    private final HashMap<String, PassengerDefinitionModel> passengerDefinition;

    public PassengerDefinitions(HashMap<String, PassengerDefinitionModel> passengerDefinition) {
        this.passengerDefinition = passengerDefinition;
    }

    public PassengerDefinitionModel getAdultDefinition() {
        // Each lookup returns null when the map has no entry for the code.
        return passengerDefinition.get(ADT);
    }

    public PassengerDefinitionModel getYouthDefinition() {
        return passengerDefinition.get(YTH);
    }

    public PassengerDefinitionModel getInfantDefinition() {
        return passengerDefinition.get(INF);
    }

    public PassengerDefinitionModel getChildDefinition() {
        return passengerDefinition.get(CHD);
    }

    public PassengerDefinitionModel getDefinition(String type) {
        // Looks up any code, including ones without a constant here; an unknown code returns null.
        return passengerDefinition.get(type);
    }
}
