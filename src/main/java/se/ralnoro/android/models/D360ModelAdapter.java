/*
 * Turns the traveler view models gathered during booking into the request that initiates
 * passengers for one offer. getPassengerRequestModels walks the list in order, copies each
 * traveler's wrapped field values into a new passenger model, and collects them, so the output
 * keeps the input order with one entry per traveler. An empty list yields a request that has the
 * offer id and an empty passenger list.
 */
package se.ralnoro.android.models;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.booking.FrequentFlyerProgramViewModel;
import se.ralnoro.android.models.booking.InitiatePassengerModel;
import se.ralnoro.android.models.booking.InitiatePassengersFrequentFlyerProgramModel;
import se.ralnoro.android.models.booking.InitiatePassengersRequestModel;
import se.ralnoro.android.models.booking.TravelerDetailsViewModel;

public class D360ModelAdapter {

    public static InitiatePassengersRequestModel getPassengerRequestModels(String offerId, ArrayList<TravelerDetailsViewModel> travelers) {
        InitiatePassengersRequestModel initiatePassengerRequestModel = new InitiatePassengersRequestModel();
        initiatePassengerRequestModel.setOfferId(offerId);

        List<InitiatePassengerModel> passengerModels = new ArrayList<>();

        // Every wrapped field read below must be non-null, because get() is called on each one
        // directly.
        for (TravelerDetailsViewModel traveler : travelers) {
            InitiatePassengerModel passengerModel = new InitiatePassengerModel();
            passengerModel.setType(traveler.getType());
            passengerModel.setFirstName(traveler.getFirstName().get());
            passengerModel.setLastName(traveler.getLastName().get());
            passengerModel.setGender(traveler.getGender().get());
            // TextUtils.isEmpty treats null and "" alike, so a missing birth date leaves
            // dateOfBirth unset rather than sending an empty string.
            if (!TextUtils.isEmpty(traveler.getBirthDate().get())) {
                passengerModel.setDateOfBirth(traveler.getBirthDate().get());
            }
            // Contact details are copied only for the primary traveler; every other passenger
            // keeps email and mobile unset.
            if (traveler.isPrimary()) {
                passengerModel.setEmail(traveler.getEmail().get());
                passengerModel.setMobile(traveler.getMobilePhone().get());
            }
            passengerModel.setPrimary(traveler.isPrimary());
            // A frequent flyer object is attached to every passenger even when no program is
            // chosen; in that case its code, number, name and error text stay unset.
            InitiatePassengersFrequentFlyerProgramModel frequentFlyerProgram = new InitiatePassengersFrequentFlyerProgramModel();
            FrequentFlyerProgramViewModel fqtv = traveler.getFqtv().get();
            if (fqtv != null) {
                frequentFlyerProgram.setCode(fqtv.getCode());
                frequentFlyerProgram.setNumber(fqtv.getNumber());
                frequentFlyerProgram.setName(fqtv.getName());
                frequentFlyerProgram.setErrorText(fqtv.getErrorText());
            }
            passengerModel.setFrequentFlyerProgram(frequentFlyerProgram);
            passengerModel.setCmpCode(traveler.getCmpCode());
            passengerModels.add(passengerModel);
        }
        initiatePassengerRequestModel.setPassengers(passengerModels);
        return initiatePassengerRequestModel;
    }
}
