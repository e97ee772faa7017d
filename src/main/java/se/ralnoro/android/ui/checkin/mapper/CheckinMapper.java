/*
 * Converts check-in responses into the models shown through the check-in flow, and converts those
 * models back into request bodies. Reading flattens bounds, legs and traveler groups into one
 * entry per traveler id, merging check-in status and checked-in leg or bound labels whenever an id
 * recurs. Writing walks the models to rebuild per-bound or per-leg traveler lists. An adult and
 * its infant share an id and differ by an infant flag, which is how APIS and ADC requests reattach
 * an infant to its adult. Country and gender values become display text when read and codes when
 * sent, using the country list loaded at construction.
 */
package se.ralnoro.android.ui.checkin.mapper;

import android.text.TextUtils;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import se.ralnoro.android.R;
import se.ralnoro.android.SASApplication;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.helpers.StringHelper;
import se.ralnoro.android.helpers.DateUtils;
import se.ralnoro.android.helpers.PassengerDbHelper;
import se.ralnoro.android.misc.MiscDataHelper;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.checkin.AdcLegModel;
import se.ralnoro.android.models.checkin.AdcLegRequestModel;
import se.ralnoro.android.models.checkin.AdcTravelerModel;
import se.ralnoro.android.models.checkin.AdcTravelerRequestModel;
import se.ralnoro.android.models.checkin.AdcTravelerResponseModel;
import se.ralnoro.android.models.checkin.AlternativeFlight;
import se.ralnoro.android.models.checkin.AlternatveFlightResponseModel;
import se.ralnoro.android.models.checkin.ApisFieldModel;
import se.ralnoro.android.models.checkin.ApisResponseModel;
import se.ralnoro.android.models.checkin.ApisTravelerInfoModel;
import se.ralnoro.android.models.checkin.ApisTravelerInfoResponseModel;
import se.ralnoro.android.models.checkin.ApisTravelerModel;
import se.ralnoro.android.models.checkin.ApisTravelerRequestModel;
import se.ralnoro.android.models.checkin.ApisTravelerResponseModel;
import se.ralnoro.android.models.checkin.BoundOpenForCheckin;
import se.ralnoro.android.models.checkin.BoundsOpenForCheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinAdcModel;
import se.ralnoro.android.models.checkin.CheckinApisModel;
import se.ralnoro.android.models.checkin.CheckinBound;
import se.ralnoro.android.models.checkin.CheckinBoundModel;
import se.ralnoro.android.models.checkin.CheckinBoundRequestModel;
import se.ralnoro.android.models.checkin.CheckinConfirmationBoundModel;
import se.ralnoro.android.models.checkin.CheckinConfirmationModel;
import se.ralnoro.android.models.checkin.CheckinConfirmationTravelerModel;
import se.ralnoro.android.models.checkin.CheckinFieldType;
import se.ralnoro.android.models.checkin.CheckinInfantTraveler;
import se.ralnoro.android.models.checkin.CheckinLeg;
import se.ralnoro.android.models.checkin.CheckinLegTraveler;
import se.ralnoro.android.models.checkin.CheckinLegs;
import se.ralnoro.android.models.checkin.CheckinModel;
import se.ralnoro.android.models.checkin.CheckinRequestModel;
import se.ralnoro.android.models.checkin.CheckinResponseModel;
import se.ralnoro.android.models.checkin.CheckinTraveler;
import se.ralnoro.android.models.checkin.FlightOptionsModel;
import se.ralnoro.android.models.checkin.FlightOptionsResponseModel;
import se.ralnoro.android.models.checkin.GroupCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitApisRequestModel;
import se.ralnoro.android.models.checkin.InitApisTravelerRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinApisModel;
import se.ralnoro.android.models.checkin.InitCheckinBound;
import se.ralnoro.android.models.checkin.InitCheckinBoundRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinContactInfo;
import se.ralnoro.android.models.checkin.InitCheckinExistingContactInfo;
import se.ralnoro.android.models.checkin.InitCheckinModel;
import se.ralnoro.android.models.checkin.InitCheckinRequestModel;
import se.ralnoro.android.models.checkin.InitCheckinResponse;
import se.ralnoro.android.models.checkin.InitCheckinTraveler;
import se.ralnoro.android.models.checkin.InitCheckinTravelerModel;
import se.ralnoro.android.models.checkin.OpenForCheckinBoundModel;
import se.ralnoro.android.models.checkin.OpenForCheckinTravelerModel;
import se.ralnoro.android.models.checkin.SelectedTravelerModel;
import se.ralnoro.android.models.checkin.SubmitAdcRequestModel;
import se.ralnoro.android.models.checkin.SubmitApisRequestModel;
import se.ralnoro.android.models.checkin.SubmitApisResponseModel;
import se.ralnoro.android.models.checkin.TravelerCheckinState;
import se.ralnoro.android.models.checkin.TravelerFieldModel;
import se.ralnoro.android.models.checkin.TravelerNameModel;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.models.profile.CountryModel;
import se.ralnoro.android.models.profile.CountyState;
import se.ralnoro.android.models.user.ValidationModel;
import se.ralnoro.android.ui.checkin.traveler.CheckinTravelerViewState;
import se.ralnoro.android.ui.checkin.traveler.GroupCheckinTraveler;
import se.ralnoro.android.ui.checkin.traveler.TravelerFormState;
import se.ralnoro.android.ui.checkin.traveler.TravelerInputState;

/**
 * Holds no state between calls apart from the country list and the models it is handed, some of
 * which its methods change in place.
 */
public final class CheckinMapper {

    /**
     * Read once when the mapper is constructed and shared by mapCountryCode, mapCountryName and
     * mapCountyStateCode.
     */
    private final CountriesResponse countries = MiscDataHelper.getCountries();

    /**
     * Builds the confirmation screen model from a check-in response, with one bound model per
     * response bound in the same order. For each bound it derives the alternatives flag and list
     * from the legs, the traveler list merged across legs and sorted by id, and one flight number
     * per leg taken from the leg's origin carrier. The boarding-pass flag covers the whole
     * response and is set when any passenger on any leg of any bound has a boarding pass
     * available.
     */
    @NotNull
    public CheckinConfirmationModel buildConfirmationModel(@NotNull CheckinResponseModel confirmationModel) {
        List<CheckinConfirmationBoundModel> bounds = new ArrayList<>();
        boolean hasBoardingPassAvailable = false;
        for (CheckinBound bound : confirmationModel.getBounds()) {
            boolean hasAlternatives = hasAlternatives(bound);
            // getConfirmationTravelers yields one entry per traveler id, with checked-in legs
            // collected and the partial state set; the comparator only orders those entries.
            List<CheckinConfirmationTravelerModel> travelers = CollectionsKt.sortedWith(getConfirmationTravelers(bound), new ConfirmationTravelerIdComparator());
            List<String> flightNumbers = CollectionsKt.map(bound.getLegs(), leg -> leg.getOrigin().getCarrier().getFlightNumber());

            // The break only leaves the passenger loop of the current leg. Once the flag is true
            // it stays true for all later legs and bounds, so later legs cannot clear it.
            for (CheckinLeg leg : bound.getLegs()) {
                for (CheckinLegTraveler traveler : leg.getPassengers()) {
                    if (traveler.getBoardingPassAvailable()) {
                        hasBoardingPassAvailable = true;
                        break;
                    }
                }
            }

            bounds.add(new CheckinConfirmationBoundModel(bound.getId(), bound.getType(), bound.getOrigin(), bound.getDestination(),
                    hasAlternatives, flightNumbers, getAlternativeFlights(bound), travelers));
        }

        return new CheckinConfirmationModel(confirmationModel.getPnr(), confirmationModel.getLastName(), bounds, hasBoardingPassAvailable);
    }

    /**
     * Lists one alternative-flight entry per leg whose alternatives flag is set, in leg order.
     * Times come from DateUtils.formatTimeHHmm and are combined with the airport name and bolded
     * airport code, so a leg leaving at 07:05 from code ABC gives "07:05 <name> (<b>ABC</b>)". The
     * date slot is left null, and the two trailing flags are true and false, as in
     * buildCheckinModel. The result is an empty list when no leg has alternatives.
     */
    public List<AlternativeFlight> getAlternativeFlights(CheckinBound bound) {
        List<AlternativeFlight> alternativeFlights = new ArrayList<>();
        for (CheckinLeg leg : bound.getLegs()) {
            if (leg.getHasAlternatives()) {
                String date = DateUtils.formatTimeHHmm(leg.getOrigin().getDate().getLocal());
                String nextDate = DateUtils.formatTimeHHmm(leg.getDestination().getDate().getLocal());
                String origin = String.format("%s %s (<b>%s</b>)", date, leg.getOrigin().getAirportName(), leg.getOrigin().getAirportCode());
                String destination = String.format("%s %s (<b>%s</b>)", nextDate, leg.getDestination().getAirportName(), leg.getDestination().getAirportCode());
                String number = String.format("%s %s", leg.getOrigin().getCarrier().getFlightNumber(), leg.getOrigin().getCarrier().getOperatingCarrier());
                alternativeFlights.add(new AlternativeFlight(leg.getId(), null, origin, destination, number, true, false));
            }
        }
        return alternativeFlights;
    }

    /**
     * Builds the model for the first check-in screen from the bounds still open. Each bound keeps
     * its id, type, origin and destination and gets one flight number per leg. When the response
     * lists flights with alternatives, each bound also gets one formatted entry per such flight,
     * using normalized dates rather than the times used by getAlternativeFlights. Travelers from
     * every bound are merged into one list keyed by id. The boarding-pass flag comes from the
     * checked-in and partially checked-in groups, and allBoundIds lists every bound id in response
     * order.
     */
    @NotNull
    public CheckinModel buildCheckinModel(@NotNull BoundsOpenForCheckinResponseModel boundsOpenForCheckinResponseModel) {
        List<OpenForCheckinBoundModel> bounds = CollectionsKt.map(boundsOpenForCheckinResponseModel.getBounds(), bound -> {

            List<AlternativeFlight> alternativeFlights = null;
            // A null list leaves the bound's alternative flights null, while an empty list yields
            // an empty one. Both cases make the hasAlternatives argument below false.
            if (bound.getFlightsWithAlternatives() != null) {
                alternativeFlights = CollectionsKt.map(bound.getFlightsWithAlternatives(), flight -> {
                    final String date = DateUtils.normalizeDate(flight.getOrigin().getDate().getLocal());
                    final String nextDate = DateUtils.normalizeDate(flight.getDestination().getDate().getLocal());
                    final String origin = String.format("%s %s (<b>%s</b>)", date,
                            flight.getOrigin().getAirportName(), flight.getOrigin().getAirportCode());
                    final String destination = String.format("%s %s (<b>%s</b>)", nextDate,
                            flight.getDestination().getAirportName(), flight.getDestination().getAirportCode());
                    final String number = String.format("%s %s", flight.getOrigin().getCarrier().getFlightNumber(), flight.getOrigin().getCarrier().getOperatingCarrier());
                    return new AlternativeFlight(flight.getId(), null, origin, destination, number,
                            true, false);
                });
            }
            List<String> flightNumbers = CollectionsKt.map(bound.getLegs(), flight -> flight.getOrigin().getCarrier().getFlightNumber());
            return new OpenForCheckinBoundModel(bound.getId(), bound.getType(), bound.getOrigin(), bound.getDestination(),
                    bound.getFlightsWithAlternatives() != null && !bound.getFlightsWithAlternatives().isEmpty(),
                    flightNumbers, alternativeFlights);
        });

        // Merging happens across all bounds, so a traveler on two bounds ends up as one entry
        // whose status combines both bounds.
        List<OpenForCheckinTravelerModel> travelers = getAvailableTravelers(boundsOpenForCheckinResponseModel.getBounds());

        boolean hasBoardingPass = hasBoardingPassAvailable(boundsOpenForCheckinResponseModel.getBounds());

        List<String> allBoundIds = CollectionsKt.map(boundsOpenForCheckinResponseModel.getBounds(), BoundOpenForCheckin::getId);

        // Message and session id are copied unchanged from the response.
        return new CheckinModel(boundsOpenForCheckinResponseModel.getMessage(), travelers, bounds,
                null, allBoundIds, boundsOpenForCheckinResponseModel.getSessionId(), hasBoardingPass);
    }

    /**
     * Returns true as soon as any checked-in or partially checked-in traveler on any bound has a
     * boarding pass available. The available and unavailable groups are never consulted, null
     * groups are skipped, and an empty bound list gives false.
     */
    private boolean hasBoardingPassAvailable(List<BoundOpenForCheckin> bounds) {
        for (BoundOpenForCheckin bound : bounds) {
            List<CheckinTraveler> checkedIn = bound.getPassengersCheckedIn();
            if(checkedIn != null) {
                for (CheckinTraveler traveler : checkedIn) {
                    if(traveler.getBoardingPassAvailable()) {
                        return true;
                    }
                }
            }

            List<CheckinTraveler> partiallyCheckedIn = bound.getPassengersPartiallyCheckedIn();
            if(partiallyCheckedIn != null) {
                for (CheckinTraveler traveler : partiallyCheckedIn) {
                    if(traveler.getBoardingPassAvailable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the same model as buildCheckinModel, but only from bounds whose type equals OUTBOUND
     * ignoring case: "outbound" and "Outbound" both pass, while "INBOUND" is dropped. The filtered
     * bounds are wrapped in a new response that keeps the original message and session id.
     * Travelers, alternatives and the boarding-pass flag therefore reflect outbound bounds only.
     */
    @NotNull
    public CheckinModel buildOutboundCheckinModel(@NotNull BoundsOpenForCheckinResponseModel boundsOpenForCheckinResponseModel) {
        List<BoundOpenForCheckin> outboundBounds = CollectionsKt.filter(boundsOpenForCheckinResponseModel.getBounds(), bound -> "OUTBOUND".equalsIgnoreCase(bound.getType()));
        final CheckinModel boundModel = this.buildCheckinModel(new BoundsOpenForCheckinResponseModel(boundsOpenForCheckinResponseModel.getMessage(), outboundBounds, boundsOpenForCheckinResponseModel.getSessionId()));

        // allBoundIds is recomputed from the unfiltered response and overwritten, so it still
        // lists every bound, including those filtered out above; without this step it would hold
        // only outbound ids.
        List<String> allBoundIds = CollectionsKt.map(boundsOpenForCheckinResponseModel.getBounds(), BoundOpenForCheckin::getId);
        boundModel.setAllBoundIds(allBoundIds);

        return boundModel;
    }

    /**
     * Pairs every bound id with the same traveler id list, so the request asks for all given
     * travelers on all given bounds: bounds [A, B] and travelers [1, 2] give A→[1,2] and B→[1,2].
     * The single traveler list instance is passed to every bound request.
     */
    @NotNull
    public CheckinRequestModel createCheckinRequest(@NotNull List<String> boundIds, @NotNull List<Integer> travelerIds) {
        List<CheckinBoundRequestModel> boundRequestModels = CollectionsKt.map(boundIds, id -> new CheckinBoundRequestModel(id, travelerIds));
        return new CheckinRequestModel(boundRequestModels);
    }

    /**
     * Rebuilds a check-in request from a confirmation model, keeping per bound only the ids of
     * travelers marked checked in or partially checked in. Duplicate ids within a bound are added
     * once. A bound with no such traveler, or with a null traveler list, is left out of the
     * request. For example, travelers 1 (checked in), 2 (not checked in) and 1 again yield [1],
     * and a bound where nobody is checked in adds nothing.
     */
    @NotNull
    public CheckinRequestModel createCheckinRequest(@NotNull CheckinConfirmationModel checkInConfirmationModel) {
        List<CheckinBoundRequestModel> checkinBounds = new ArrayList<>();
        for (CheckinConfirmationBoundModel bound : checkInConfirmationModel.getBounds()) {
            List<Integer> travelerIds = new ArrayList<>();
            List<CheckinConfirmationTravelerModel> travelers = bound.getTravelers();
            if (travelers != null) {
                for (CheckinConfirmationTravelerModel traveler : travelers) {
                    if (traveler.getCheckedIn() || traveler.getPartialCheckedIn()) {
                        if (!travelerIds.contains(traveler.getId())) {
                            travelerIds.add(traveler.getId());
                        }
                    }
                }
            }

            if (!travelerIds.isEmpty()) {
                checkinBounds.add(new CheckinBoundRequestModel(bound.getId(), travelerIds));
            }
        }
        return new CheckinRequestModel(checkinBounds);
    }

    /**
     * Returns true if at least one traveler has APIS data flagged as required. Travelers without
     * APIS data count as not required, and an empty list gives false.
     */
    public boolean hasApisRequired(@NotNull List<InitCheckinTravelerModel> travelers) {
        for (InitCheckinTravelerModel traveler : travelers) {
            if (traveler.getApis() != null && traveler.getApis().getApisRequired()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fills blank first and last names of APIS travelers from the travelers the user selected,
     * changing the given model in place and returning the same instance. A selected traveler
     * matches when its id equals the APIS traveler's id and both agree on the infant flag, so an
     * adult and the infant sharing its id each get their own names. The traveler's name property
     * and the matching FIRST_NAME or LAST_NAME field in personal information are both updated, so
     * the form and later requests see the same value.
     */
    @NotNull
    public CheckinApisModel fillTravelerNames(@NotNull CheckinApisModel checkinApisModel, @NotNull List<SelectedTravelerModel> selectedTravelers) {

        List<ApisTravelerModel> travelers = checkinApisModel.getTravelers();
        if (travelers != null) {
            for (ApisTravelerModel traveler : travelers) {
                // Only an empty first name is filled; a name already present is kept even if the
                // selection differs. Travelers with a null id never find a match and stay blank.
                if (traveler.getFirstName().length() == 0) {

                    SelectedTravelerModel selectedTraveler = CollectionsKt.firstOrNull(selectedTravelers, selected ->
                            (traveler.getId() != null && selected.getId() == traveler.getId().intValue()
                                    && selected.isInfant() == traveler.isInfant()));

                    if (selectedTraveler != null) {
                        traveler.setFirstName(selectedTraveler.getFirstName());
                        ApisTravelerInfoModel personalInformation = traveler.getPersonalInformation();
                        if (personalInformation != null) {
                            List<TravelerFieldModel> fieldModels = personalInformation.getFieldModels();
                            if (fieldModels != null) {
                                TravelerFieldModel firstName = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                                        CheckinFieldType.FIRST_NAME.equals(fieldModel.getType()));
                                if (firstName != null) {
                                    firstName.setValue(selectedTraveler.getFirstName());
                                }
                            }
                        }
                    }
                }
                // The last name is handled independently of the first, so a traveler missing only
                // one part gets only that part filled.
                if (traveler.getLastName().length() == 0) {
                    SelectedTravelerModel selectedTraveler = CollectionsKt.firstOrNull(selectedTravelers, selected ->
                            (traveler.getId() != null && selected.getId() == traveler.getId().intValue()
                                    && selected.isInfant() == traveler.isInfant()));

                    if (selectedTraveler != null) {
                        traveler.setLastName(selectedTraveler.getLastName());
                        ApisTravelerInfoModel personalInformation = traveler.getPersonalInformation();
                        if (personalInformation != null) {
                            List<TravelerFieldModel> fieldModels = personalInformation.getFieldModels();
                            if (fieldModels != null) {
                                TravelerFieldModel lastName = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                                        CheckinFieldType.LAST_NAME.equals(fieldModel.getType()));
                                if (lastName != null) {
                                    lastName.setValue(selectedTraveler.getLastName());
                                }
                            }
                        }
                    }
                }
            }
        }
        return checkinApisModel;
    }

    /**
     * Builds the APIS initialization request with one entry per non-infant traveler, in list
     * order. An infant is found by sharing its adult's id with the infant flag set, and is nested
     * in the adult's request rather than listed on its own. For example, travelers [adult 1,
     * infant 1, adult 2] produce two passengers, the first carrying the infant. A null traveler
     * list gives a request with an empty passenger list.
     */
    public InitApisRequestModel buildInitApisRequest(@Nullable List<ApisTravelerModel> travelers) {
        List<InitApisTravelerRequestModel> passengers = new ArrayList<>();
        if (travelers != null) {
            List<ApisTravelerModel> notInfantTravelers = CollectionsKt.filter(travelers, traveler -> !traveler.isInfant());
            for (ApisTravelerModel traveler : notInfantTravelers) {
                InitApisTravelerRequestModel adultTraveler = buildInitApisTravelerRequest(traveler);

                ApisTravelerModel infant = CollectionsKt.firstOrNull(travelers, t -> t.isInfant() && Objects.equals(t.getId(), traveler.getId()));
                if (infant != null) {
                    InitApisTravelerRequestModel infantRequest = buildInitApisTravelerRequest(infant);
                    adultTraveler.setInfant(infantRequest);
                }

                passengers.add(adultTraveler);
            }
        }
        return new InitApisRequestModel(passengers);
    }

    @NotNull
    private InitApisTravelerRequestModel buildInitApisTravelerRequest(@NotNull ApisTravelerModel traveler) {
        Integer id = traveler.isInfant() ? null : traveler.getId();
        String firstName = null;
        ApisTravelerInfoModel personalInformation = traveler.getPersonalInformation();
        if (personalInformation != null) {
            List<TravelerFieldModel> fieldModels = personalInformation.getFieldModels();
            if (fieldModels != null) {
                TravelerFieldModel firstNameField = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                        CheckinFieldType.FIRST_NAME.equals(fieldModel.getType()) && fieldModel.getValue() != null && fieldModel.getValue().length() != 0);
                if (firstNameField != null) {
                    firstName = firstNameField.getValue();
                }
            }
        }

        String lastName = null;
        ApisTravelerInfoModel lastNameInfo = traveler.getPersonalInformation();
        if (lastNameInfo != null) {
            List<TravelerFieldModel> fieldModels = lastNameInfo.getFieldModels();
            if (fieldModels != null) {
                TravelerFieldModel lastNameField = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                        CheckinFieldType.LAST_NAME.equals(fieldModel.getType()) && fieldModel.getValue() != null && fieldModel.getValue().length() != 0);
                if (lastNameField != null) {
                    lastName = lastNameField.getValue();
                }
            }
        }

        String middleName = null;
        ApisTravelerInfoModel middleNameInfo = traveler.getPersonalInformation();
        if (middleNameInfo != null) {
            List<TravelerFieldModel> fieldModels = middleNameInfo.getFieldModels();
            if (fieldModels != null) {
                TravelerFieldModel middleNameField = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                        CheckinFieldType.MIDDLE_NAME.equals(fieldModel.getType()) && fieldModel.getValue() != null && fieldModel.getValue().length() != 0);
                if (middleNameField != null) {
                    middleName = middleNameField.getValue();
                }
            }
        }

        String dateOfBirth = null;
        ApisTravelerInfoModel dateOfBirthInfo = traveler.getPersonalInformation();
        if (dateOfBirthInfo != null) {
            List<TravelerFieldModel> fieldModels = dateOfBirthInfo.getFieldModels();
            if (fieldModels != null) {
                TravelerFieldModel dateOfBirthField = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                        CheckinFieldType.DATE_OF_BIRTH.equals(fieldModel.getType()) && fieldModel.getValue() != null && fieldModel.getValue().length() != 0);
                if (dateOfBirthField != null) {
                    dateOfBirth = dateOfBirthField.getValue();
                }
            }
        }

        String gender = null;
        ApisTravelerInfoModel genderInfo = traveler.getPersonalInformation();
        if (genderInfo != null) {
            List<TravelerFieldModel> fieldModels = genderInfo.getFieldModels();
            if (fieldModels != null) {
                TravelerFieldModel genderField = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                        CheckinFieldType.GENDER.equals(fieldModel.getType()) && fieldModel.getValue() != null && fieldModel.getValue().length() != 0);
                if (genderField != null) {
                    if (genderField.getValue() != null) {
                        gender = mapGender(genderField.getValue());
                    }
                }
            }
        }

        String nationality = null;
        ApisTravelerInfoModel nationalityInfo = traveler.getPersonalInformation();
        if (nationalityInfo != null) {
            List<TravelerFieldModel> fieldModels = nationalityInfo.getFieldModels();
            if (fieldModels != null) {
                TravelerFieldModel nationalityField = CollectionsKt.firstOrNull(fieldModels, fieldModel ->
                        CheckinFieldType.NATIONALITY.equals(fieldModel.getType()) && fieldModel.getValue() != null && fieldModel.getValue().length() != 0);
                if (nationalityField != null) {
                    String value = nationalityField.getValue();
                    if (value != null) {
                        nationality = mapCountryCode(value);
                    }
                }
            }
        }

        return new InitApisTravelerRequestModel(id, firstName, lastName, middleName, gender, dateOfBirth, nationality, null);
    }

    /**
     * Converts a gender display value back to its enum name: "Male" gives "M" and "Female" gives
     * "F". The comparison is case-sensitive, so "male" or any other text is returned unchanged.
     */
    private String mapGender(@NotNull String genderString) {
        if (genderString.equals(Gender.M.getGender())) {
            return Gender.M.name();
        } else if (genderString.equals(Gender.F.getGender())) {
            return Gender.F.name();
        }
        return genderString;
    }

    /**
     * Returns the code of the first country whose name equals the input ignoring case. When no
     * country matches, the input itself is returned, so a value that is already a code passes
     * through unless it equals some country's name.
     */
    private String mapCountryCode(@Nullable String countryName) {
        CountryModel countryModel = CollectionsKt.firstOrNull(countries.getCountries(), model -> StringsKt.equals(countryName, model.getName(), true));
        return countryModel != null ? countryModel.getCode() : countryName;
    }

    /**
     * Maps a state name to its code within the country whose code is "US" ignoring case; the first
     * state whose name equals the input ignoring case wins. If that country is absent or no state
     * matches, the name is returned as given.
     */
    private String mapCountyStateCode(@Nullable String stateName) {
        CountryModel usCountry = CollectionsKt.firstOrNull(countries.getCountries(), model -> StringsKt.equals("US", model.getCode(), true));
        if (usCountry != null) {
            CountyState countyState = CollectionsKt.firstOrNull(usCountry.getCountyStates(), state -> StringsKt.equals(stateName, state.getName(), true));
            return countyState != null ? countyState.getCode() : stateName;
        }
        return stateName;
    }

    /**
     * Reverse of mapCountryCode: the first country whose code equals the input ignoring case
     * supplies its name; otherwise the input is returned unchanged.
     */
    private String mapCountryName(@Nullable String countryCode) {
        CountryModel countryModel = CollectionsKt.firstOrNull(countries.getCountries(), model -> StringsKt.equals(model.getCode(), countryCode, true));
        return countryModel != null ? countryModel.getName() : countryCode;
    }

    /**
     * Turns the APIS response into the form model. When selected traveler ids are given, only
     * those passengers are kept; a null or empty selection keeps every passenger. A passenger with
     * an infant yields two entries sharing the adult's id: the adult marked as having an infant,
     * and the infant marked as infant. For example, passengers 2 (with infant) and 1 give adult 2,
     * infant 2 and adult 1 before sorting.
     */
    @NotNull
    public CheckinApisModel buildApisModel(@NotNull ApisResponseModel apisResponseModel, @Nullable List<Integer> selectedTravelerIds) {
        List<ApisTravelerResponseModel> responseTravelers = selectedTravelerIds == null || selectedTravelerIds.isEmpty()
                ? apisResponseModel.getPassengers()
                : CollectionsKt.filter(apisResponseModel.getPassengers(), passenger -> selectedTravelerIds.contains(passenger.getId()));
        List<ApisTravelerModel> travelers = new ArrayList<>();
        for (ApisTravelerResponseModel traveler : responseTravelers) {
            ApisTravelerResponseModel infant = traveler.getInfant();
            // A passenger without an infant contributes a single entry with both flags false.
            if (infant == null) {
                travelers.add(buildApisTraveler(traveler, false, false, traveler.getId()));
                continue;
            }

            travelers.add(buildApisTraveler(traveler, true, false, traveler.getId()));
            travelers.add(buildApisTraveler(infant, false, true, traveler.getId()));
        }

        // Kotlin's sortedWith is stable. Sorting by id first and then with the infant comparator
        // makes the infant comparator the primary order, and keeps id order among entries it
        // treats as equal.
        List<ApisTravelerModel> sortedList = CollectionsKt.sortedWith(travelers, new ApisTravelerIdComparator());
        sortedList = CollectionsKt.sortedWith(sortedList, new ApisTravelerInfantComparator());
        return new CheckinApisModel(sortedList);
    }

    /**
     * Builds one APIS traveler from a response passenger or its infant. The id passed in is used
     * rather than the response's own, which is how an infant ends up with its adult's id. The four
     * field groups are converted by toTravelerInfoModel. First and last name are copied out of the
     * personal-information fields so matching logic can read them directly. A missing group, field
     * or value gives an empty name rather than null, which fillTravelerNames relies on when it
     * checks for length zero.
     */
    @NotNull
    public ApisTravelerModel buildApisTraveler(@NotNull ApisTravelerResponseModel traveler, boolean hasInfant, boolean isInfant, Integer travelerId) {

        ApisTravelerInfoModel personalInfo = toTravelerInfoModel(traveler.getPersonalInformation());
        ApisTravelerInfoModel passportInfo = toTravelerInfoModel(traveler.getPassportDetails());
        ApisTravelerInfoModel firstNightInfo = toTravelerInfoModel(traveler.getFirstNight());
        ApisTravelerInfoModel optionalInfo = toTravelerInfoModel(traveler.getOptionalFields());

        String firstName = "";
        if (personalInfo != null && personalInfo.getFieldModels() != null) {
            TravelerFieldModel firstNameField = CollectionsKt.firstOrNull(personalInfo.getFieldModels(), field -> CheckinFieldType.FIRST_NAME.equals(field.getType()));
            if (firstNameField != null) {
                firstName = firstNameField.getValue() != null ? firstNameField.getValue() : "";
            }
        }

        String lastName = "";
        if (personalInfo != null && personalInfo.getFieldModels() != null) {
            TravelerFieldModel lastNameField = CollectionsKt.firstOrNull(personalInfo.getFieldModels(), field -> CheckinFieldType.LAST_NAME.equals(field.getType()));
            if (lastNameField != null) {
                lastName = lastNameField.getValue() != null ? lastNameField.getValue() : "";
            }
        }

        return new ApisTravelerModel(travelerId, firstName, lastName, hasInfant, isInfant, personalInfo, passportInfo, firstNightInfo, optionalInfo);
    }

    /**
     * Converts a group of response fields into a field model sorted by field type. Null input
     * gives null, so callers can tell a missing group from an empty one; an empty list gives a
     * model with no fields.
     */
    @Nullable
    public ApisTravelerInfoModel toTravelerInfoModel(@Nullable List<ApisTravelerInfoResponseModel> apisTravelerInfoResponseModels) {
        if (apisTravelerInfoResponseModels == null) {
            return null;
        }
        List<TravelerFieldModel> fieldModels = CollectionsKt.map(apisTravelerInfoResponseModels, this::toTravelerField);
        List<TravelerFieldModel> sortedFields = CollectionsKt.sortedWith(fieldModels, new TravelerFieldTypeComparator());
        return new ApisTravelerInfoModel(sortedFields);
    }

    /**
     * Converts one response field into an editable field model, copying each validation rule and
     * resolving the field type from its code. Gender codes become display text: "M" gives "Male",
     * "F" gives "Female", other text is kept, and null becomes an empty string. Nationality,
     * issuing country and country of residence values go from country code to country name.
     * buildApisField turns issuing country and residence back into codes, and
     * buildInitApisTravelerRequest does the same for nationality.
     */
    @NotNull
    public TravelerFieldModel toTravelerField(@NotNull ApisTravelerInfoResponseModel apisTravelerInfoResponseModel) {
        List<ValidationModel> validationModels = CollectionsKt.map(apisTravelerInfoResponseModel.getValidations(), validationModel ->
                new ValidationModel(validationModel.getRegex(), validationModel.getMessage()));
        CheckinFieldType type = CheckinFieldType.Companion.fromCode(apisTravelerInfoResponseModel.getCode());
        TravelerFieldModel travelerFieldModel = new TravelerFieldModel(type, apisTravelerInfoResponseModel.getName(),
                apisTravelerInfoResponseModel.getValue(), apisTravelerInfoResponseModel.getRequired(), validationModels);
        if (CheckinFieldType.GENDER.equals(travelerFieldModel.getType())) {
            String value = travelerFieldModel.getValue();
            travelerFieldModel.setValue(value != null ? value.equals(Gender.M.name())
                    ? Gender.M.getGender()
                    : value.equals(Gender.F.name()) ? Gender.F.getGender() : value : "");
        }

        if (CheckinFieldType.NATIONALITY.equals(travelerFieldModel.getType()) ||
                CheckinFieldType.ISSUING_COUNTRY.equals(travelerFieldModel.getType()) ||
                CheckinFieldType.COUNTRY_OF_RESIDENCE.equals(travelerFieldModel.getType())) {
            travelerFieldModel.setValue(mapCountryName(travelerFieldModel.getValue()));
        }

        return travelerFieldModel;
    }

    /**
     * Merges a later APIS response into an existing form model, matching response passengers to
     * form travelers by id. The first form traveler with the passenger's id receives the
     * passenger's data. When the passenger has an infant, the first form traveler with that id and
     * the infant flag receives the infant's data. Nothing happens when the form model or its
     * traveler list is null, and passengers without a matching id are ignored.
     */
    public void applyApisResponse(@NotNull ApisResponseModel apisResponseModel, @Nullable CheckinApisModel checkinApisModel) {

        for (ApisTravelerResponseModel traveler : apisResponseModel.getPassengers()) {
            if (checkinApisModel != null) {
                if (checkinApisModel.getTravelers() != null) {
                    ApisTravelerModel travelerModel = CollectionsKt.firstOrNull(checkinApisModel.getTravelers(), it -> Objects.equals(it.getId(), traveler.getId()));
                    if (travelerModel != null) {
                        applyTravelerResponse(travelerModel, traveler);
                    }
                }
            }
            ApisTravelerResponseModel infant = traveler.getInfant();
            if (infant != null && checkinApisModel != null && checkinApisModel.getTravelers() != null) {
                ApisTravelerModel travelerModel = CollectionsKt.firstOrNull(checkinApisModel.getTravelers(), it -> Objects.equals(it.getId(), traveler.getId()) && it.isInfant());
                if (travelerModel != null) {
                    applyTravelerResponse(travelerModel, infant);
                }
            }
        }
    }

    /**
     * Prefills passport fields from data stored on the device. Sources are the passengers saved
     * under the current user name and, only when the user is logged in, the user's own stored
     * passport. A stored passenger with a passport applies to every APIS traveler whose first and
     * last name match it ignoring case, unless both sides have a date of birth and the dates
     * differ. Only empty titles and values are filled. When the traveler's names also match the
     * user's passport, that passport is preferred over the passenger's.
     */
    public void fillPassportDetails(@NotNull CheckinApisModel checkinApisModel) {
        PassengerDbHelper passengerDbHelper = new PassengerDbHelper();
        // Saved passengers are looked up by user name whether or not the user is logged in; only
        // the personal passport depends on login state.
        Passenger[] passengers = passengerDbHelper.findPassengers(UserController.getInstance().getUserName());
        PassportModel passport = null;
        if(UserController.getInstance().isLoggedIn()) {
            passport = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
        }

        if (passengers != null) {
            for (Passenger passenger : passengers) {
                if (passenger != null && passenger.getPassport() != null) {
                    if (checkinApisModel.getTravelers() != null) {
                        for (ApisTravelerModel traveler : checkinApisModel.getTravelers()) {
                            if (StringsKt.equals(passenger.getLastName(), traveler.getLastName(), true) &&
                                    StringsKt.equals(passenger.getFirstName(), traveler.getFirstName(), true)) {
                                ApisTravelerInfoModel personalInformation = traveler.getPersonalInformation();
                                TravelerFieldModel dateOfBirth = personalInformation != null && personalInformation.getFieldModels() != null
                                        ? CollectionsKt.firstOrNull(personalInformation.getFieldModels(),
                                        fieldModel -> CheckinFieldType.DATE_OF_BIRTH == fieldModel.getType()) : null;
                                // This format parses the traveler's date of birth and also formats
                                // expiry dates, so both use year-month-day, e.g. "1985-03-14".
                                SimpleDateFormat dateOfBirthFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                try {
                                    // nothing below declares ParseException; this keeps the catch clause legal
                                    if (false) {
                                        throw (ParseException) null;
                                    }
                                    // A date of birth that does not parse leaves dobDate null,
                                    // which disables the mismatch check below, so the traveler is
                                    // still filled.
                                    Date dobDate = null;
                                    try {
                                        if (dateOfBirth != null && dateOfBirth.getValue() != null) {
                                            dobDate = dateOfBirthFormat.parse(dateOfBirth.getValue());
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    // skip travelers whose known date of birth differs from the stored passenger
                                    if (dateOfBirth != null && dateOfBirth.getValue() != null && dateOfBirth.getValue().length() != 0 &&
                                            passenger.getBirthDate() != null && passenger.getBirthDate().length() != 0 &&
                                            dobDate != null && dobDate.compareTo(passenger.getBirthDateDate()) != 0) {
                                        // This continue moves on to the next traveler for the same
                                        // stored passenger, not to the next passenger.
                                        continue;
                                    }
                                    // A traveler without passport fields gets three blank ones
                                    // (number, issuing country, expiry) with no title or
                                    // validation, so the loop below always has fields to fill.
                                    if (traveler.getPassportDetails() == null || traveler.getPassportDetails().getFieldModels() == null ||
                                            traveler.getPassportDetails().getFieldModels().isEmpty()) {
                                        TravelerFieldModel passportNumberField = new TravelerFieldModel(CheckinFieldType.PASSPORT_NUMBER, null, null, false, null);
                                        TravelerFieldModel issuingCountryField = new TravelerFieldModel(CheckinFieldType.ISSUING_COUNTRY, null, null, false, null);
                                        TravelerFieldModel expiryDateField = new TravelerFieldModel(CheckinFieldType.EXPIRY_DATE, null, null, false, null);

                                        List<TravelerFieldModel> passportFields = CollectionsKt.listOf(passportNumberField, issuingCountryField, expiryDateField);
                                        ApisTravelerInfoModel passportDetails = new ApisTravelerInfoModel(passportFields);
                                        traveler.setPassportDetails(passportDetails);
                                    }
                                    // Only passport number, issuing country and expiry date are
                                    // handled; any other passport field is left as it is.
                                    for (TravelerFieldModel passportField : traveler.getPassportDetails().getFieldModels()) {
                                        if (CheckinFieldType.PASSPORT_NUMBER == passportField.getType()) {
                                            // A title is set from string resources only when the
                                            // field has none.
                                            if (passportField.getTitle() == null || passportField.getTitle().length() == 0) {
                                                passportField.setTitle(SASApplication.getAppContext().getString(R.string.passport_number));
                                            }
                                            if (passportField.getValue() == null || passportField.getValue().length() == 0) {
                                                if (passport != null && StringsKt.equals(passport.getLastname(), traveler.getLastName(), true) &&
                                                        StringsKt.equals(passport.getFirstname(), traveler.getFirstName(), true)) {
                                                    passportField.setValue(passport.getPassportNumber());
                                                } else {
                                                    // The passenger's passport is non-null here because
                                                    // the outer check skips passengers without one.
                                                    passportField.setValue(passenger.getPassport().getPassportNumber());
                                                }

                                            }
                                        } else if (CheckinFieldType.ISSUING_COUNTRY == passportField.getType()) {
                                            if (passportField.getTitle() == null || passportField.getTitle().length() == 0) {
                                                passportField.setTitle(SASApplication.getAppContext().getString(R.string.issuing_country));
                                            }
                                            if (passportField.getValue() == null || passportField.getValue().length() == 0) {
                                                if (passport != null && StringsKt.equals(passport.getLastname(), traveler.getLastName(), true) &&
                                                        StringsKt.equals(passport.getFirstname(), traveler.getFirstName(), true)) {
                                                    // A null issuing country from either source leaves
                                                    // the field empty.
                                                    String issuedBy = passport.getIssuedBy();
                                                    if (issuedBy != null) {
                                                        passportField.setValue(issuedBy);
                                                    }
                                                } else {
                                                    String issuedBy = passenger.getPassport().getIssuedBy();
                                                    if (issuedBy != null) {
                                                        passportField.setValue(issuedBy);
                                                    }
                                                }
                                            }
                                        } else if (CheckinFieldType.EXPIRY_DATE == passportField.getType()) {
                                            if (passportField.getTitle() == null || passportField.getTitle().length() == 0) {
                                                passportField.setTitle(SASApplication.getAppContext().getString(R.string.expiry_date));
                                            }
                                            // An expiry date is written only when the chosen
                                            // source has one; otherwise the field stays empty.
                                            if (passportField.getValue() == null || passportField.getValue().length() == 0) {
                                                if (passport != null && StringsKt.equals(passport.getLastname(), traveler.getLastName(), true) &&
                                                        StringsKt.equals(passport.getFirstname(), traveler.getFirstName(), true)) {
                                                    try {
                                                        if (false) {
                                                            throw (ParseException) null;
                                                        }
                                                        Date expireDate = passport.getExpireDate();
                                                        if (expireDate != null) {
                                                            passportField.setValue(dateOfBirthFormat.format(expireDate));
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    try {
                                                        if (false) {
                                                            throw (ParseException) null;
                                                        }
                                                        Date expireDate = passenger.getPassport().getExpireDate();
                                                        if (expireDate != null) {
                                                            passportField.setValue(dateOfBirthFormat.format(expireDate));
                                                        }
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the passport group with the response's version, which is null if the response omits
     * it. First-night and optional groups are replaced only when the response includes them. The
     * stored passport is then applied through fillPassportFields, so for a traveler whose names
     * match it, its values override the response.
     */
    private void applyTravelerResponse(@NotNull ApisTravelerModel travelerModel, @NotNull ApisTravelerResponseModel traveler) {
        travelerModel.setPassportDetails(toTravelerInfoModel(traveler.getPassportDetails()));
        if (traveler.getFirstNight() != null) {
            travelerModel.setFirstNight(toTravelerInfoModel(traveler.getFirstNight()));
        }
        if (traveler.getOptionalFields() != null) {
            travelerModel.setOptionalFields(toTravelerInfoModel(traveler.getOptionalFields()));
        }
        fillPassportFields(travelerModel.getPassportDetails(), travelerModel.getPersonalInformation());
    }

    /**
     * Overwrites passport number, expiry date and issuing country with the current user's stored
     * passport. This happens only when the traveler's first and last name fields both exist and
     * equal the passport's names ignoring case. Unlike fillPassportDetails, it replaces existing
     * values and does not check login state. The expiry date is formatted through
     * DateUtils.formatIsoDate.
     */
    private void fillPassportFields(@Nullable ApisTravelerInfoModel passportDetails, @Nullable ApisTravelerInfoModel personalInformation) {
        PassportModel passportModel = SharedPreferenceHelper.getInstance().getPassport(UserController.getInstance().getUserName());
        TravelerFieldModel lastNameField = null;
        if (personalInformation != null && personalInformation.getFieldModels() != null) {
            lastNameField = CollectionsKt.firstOrNull(personalInformation.getFieldModels(),
                    fieldModel -> CheckinFieldType.LAST_NAME.equals(fieldModel.getType()));
        }
        TravelerFieldModel firstNameField = null;
        if (personalInformation != null && personalInformation.getFieldModels() != null) {
            firstNameField = CollectionsKt.firstOrNull(personalInformation.getFieldModels(),
                    fieldModel -> CheckinFieldType.FIRST_NAME.equals(fieldModel.getType()));
        }
        if (lastNameField != null && firstNameField != null) {
            if (StringsKt.equals(passportModel.getFirstname(), firstNameField.getValue(), true)
                    && StringsKt.equals(passportModel.getLastname(), lastNameField.getValue(), true)) {
                if (passportDetails != null && passportDetails.getFieldModels() != null) {
                    TravelerFieldModel passportNumberField =
                            CollectionsKt.firstOrNull(passportDetails.getFieldModels(),
                                    fieldModel -> CheckinFieldType.PASSPORT_NUMBER.equals(fieldModel.getType()));
                    if(passportNumberField != null) {
                        passportNumberField.setValue(passportModel.getPassportNumber());
                    }
                }
                if (passportDetails != null && passportDetails.getFieldModels() != null) {
                    TravelerFieldModel expiryDateField =
                            CollectionsKt.firstOrNull(passportDetails.getFieldModels(),
                                    fieldModel -> CheckinFieldType.EXPIRY_DATE.equals(fieldModel.getType()));
                    if(expiryDateField != null) {
                        expiryDateField.setValue(DateUtils.formatIsoDate(passportModel.getExpireDate()));
                    }
                }
                if (passportDetails != null && passportDetails.getFieldModels() != null) {
                    TravelerFieldModel issuingCountryField =
                            CollectionsKt.firstOrNull(passportDetails.getFieldModels(),
                                    fieldModel -> CheckinFieldType.ISSUING_COUNTRY.equals(fieldModel.getType()));
                    if(issuingCountryField != null) {
                        issuingCountryField.setValue(passportModel.getIssuedBy());
                    }
                }
            }
        }
    }

    /**
     * Builds the APIS submission with one entry per non-infant traveler, nesting the infant that
     * shares its id, as buildInitApisRequest does. A null model or traveler list gives an empty
     * passenger list. Personal information is not part of this request; only passport, first-night
     * and optional fields are sent.
     */
    public SubmitApisRequestModel buildSubmitApisRequest(@Nullable CheckinApisModel checkinApisModel) {
        List<ApisTravelerRequestModel> passengers = new ArrayList<>();
        if (checkinApisModel != null && checkinApisModel.getTravelers() != null) {
            List<ApisTravelerModel> notInfantTravelers = CollectionsKt.filter(checkinApisModel.getTravelers(), traveler -> !traveler.isInfant());
            for (ApisTravelerModel traveler : notInfantTravelers) {
                ApisTravelerRequestModel adultTraveler = buildApisTravelerRequest(traveler, traveler.getId());

                ApisTravelerModel infant = CollectionsKt.firstOrNull(checkinApisModel.getTravelers(), t -> t.isInfant() && Objects.equals(t.getId(), traveler.getId()));
                if (infant != null) {
                    // The infant gets a null id; it is tied to its adult only by being nested in
                    // the adult's request.
                    ApisTravelerRequestModel infantRequest = buildApisTravelerRequest(infant, null);
                    adultTraveler.setInfant(infantRequest);
                }

                passengers.add(adultTraveler);
            }
        }
        return new SubmitApisRequestModel(passengers);
    }

    @NotNull
    private ApisTravelerRequestModel buildApisTravelerRequest(@NotNull ApisTravelerModel traveler, Integer travelerId) {
        List<ApisFieldModel> fieldModels = new ArrayList<>();

        ApisTravelerInfoModel passportDetails = traveler.getPassportDetails();
        if (passportDetails != null && passportDetails.getFieldModels() != null) {
            for (TravelerFieldModel field : passportDetails.getFieldModels()) {
                if (field.getValue() != null && field.getValue().length() != 0 && field.getType() != null) {
                    ApisFieldModel fieldModel = buildApisField(field, field.getType());
                    fieldModels.add(fieldModel);
                }
            }
        }

        ApisTravelerInfoModel firstNight = traveler.getFirstNight();
        if (firstNight != null && firstNight.getFieldModels() != null) {
            for (TravelerFieldModel field : firstNight.getFieldModels()) {
                if (field.getValue() != null && field.getValue().length() != 0 && field.getType() != null) {
                    ApisFieldModel fieldModel = buildApisField(field, field.getType());
                    fieldModels.add(fieldModel);
                }
            }
        }

        ApisTravelerInfoModel optionalFields = traveler.getOptionalFields();
        if (optionalFields != null && optionalFields.getFieldModels() != null) {
            for (TravelerFieldModel field : optionalFields.getFieldModels()) {
                if (field.getValue() != null && field.getValue().length() != 0 && field.getType() != null) {
                    ApisFieldModel fieldModel = buildApisField(field, field.getType());
                    fieldModels.add(fieldModel);
                }
            }
        }

        return new ApisTravelerRequestModel(travelerId, fieldModels, null);
    }

    @NotNull
    private ApisFieldModel buildApisField(@NotNull TravelerFieldModel field, CheckinFieldType type) {
        CheckinFieldType fieldType = field.getType();
        if (fieldType != null) {
            switch (fieldType) {
                case ISSUING_COUNTRY:
                case COUNTRY_OF_RESIDENCE:
                    return new ApisFieldModel(type.getCode(), mapCountryCode(field.getValue()));
                case DESTINATION_STATE:
                    return new ApisFieldModel(type.getCode(), mapCountyStateCode(field.getValue()));
                default:
                    break;
            }
        }
        return new ApisFieldModel(field.getType() != null ? field.getType().getCode() : null, field.getValue());
    }

    /**
     * Builds the ADC model with one entry per passenger plus one for each infant. The infant keeps
     * the id from its response and is marked as infant, while its adult is marked as having one.
     * buildSubmitAdcRequest later finds the infant by matching that id to the adult's. The list is
     * then ordered by the id comparator.
     */
    @NotNull
    public CheckinAdcModel buildCheckinAdcModel(@NotNull SubmitApisResponseModel responseModel) {
        List<AdcTravelerModel> travelers = new ArrayList<>();
        for (AdcTravelerResponseModel traveler : responseModel.getPassengers()) {
            travelers.add(buildAdcTraveler(traveler, traveler.getInfant() != null, false));

            AdcTravelerResponseModel infant = traveler.getInfant();
            if (infant != null) {
                travelers.add(buildAdcTraveler(infant, false, true));
            }
        }

        travelers = CollectionsKt.sortedWith(travelers, new AdcTravelerIdComparator());

        return new CheckinAdcModel(travelers);
    }

    /**
     * Each ADC leg is labelled "city, country" and starts with false and two null values.
     * buildSubmitAdcRequest later reads the leg's visa flag and expiry date from these models.
     */
    @NotNull
    private AdcTravelerModel buildAdcTraveler(@NotNull AdcTravelerResponseModel traveler, boolean hasInfant, boolean isInfant) {

        final List<AdcLegModel> legs = CollectionsKt.map(traveler.getAdcLegs(), leg ->
                new AdcLegModel(leg.getId(), String.format("%s, %s", leg.getCityName(), leg.getCountryName()),
                        false, null, null));

        return new AdcTravelerModel(traveler.getId(), traveler.getFirstName(), traveler.getLastName(),
                traveler.getCanCheckin(), hasInfant, isInfant, legs);
    }

    /**
     * Maps an open-for-check-in traveler onto the form state of the traveler list. The full name
     * goes into the first-name property. A traveler with an infant is marked editable, and its
     * document-number property holds "+ first last (Infant)". Enabled is true only for travelers
     * available for check-in. Checked-in travelers get "Checked in" in the last-name property;
     * partially checked-in and any other remaining statuses get "Checked in:" plus a message built
     * from checked-in legs or bounds.
     */
    public TravelerFormState toTravelerViewModel(@NotNull OpenForCheckinTravelerModel travelerModel) {
        TravelerFormState viewModel = new TravelerFormState();
        if (travelerModel.getFullName() != null) {
            viewModel.setFirstName(travelerModel.getFullName());
        }
        viewModel.setEditable(travelerModel.getInfant() != null);
        if (travelerModel.getInfant() != null) {
            viewModel.setDocumentNumber(String.format("+ %s %s (Infant)", travelerModel.getInfant().getFirstName(),
                    travelerModel.getInfant().getLastName()));
        }

        if (TravelerCheckinState.AVAILABLE_FOR_CHECKIN.equals(travelerModel.getCheckinStatus())) {
            viewModel.setEnabled(true);
            viewModel.setVisaRequired(false);
        } else if (TravelerCheckinState.UNAVAILABLE_FOR_CHECKIN.equals(travelerModel.getCheckinStatus())) {
            viewModel.setEnabled(false);
            viewModel.setVisaRequired(false);
        } else {
            viewModel.setEnabled(false);

            if (TravelerCheckinState.CHECKED_IN.equals(travelerModel.getCheckinStatus())) {
                viewModel.setLastName("Checked in");
                viewModel.setVisaRequired(true);
            } else {
                viewModel.setLastName("Checked in" + ":");

                // Checked-in legs are preferred over checked-in bounds when both exist. Entries
                // are joined with "<br/> " and rendered as HTML, so two legs give "A <b>X</b> - B
                // <b>Y</b><br/> B <b>Y</b> - C <b>Z</b>". The visa-required flag is true only when
                // such a message exists.
                String checkedInBoundsString = "";
                String checkedInLegsString = "";
                if (travelerModel.getCheckedInBounds() != null) {
                    checkedInBoundsString = TextUtils.join("<br/> ", travelerModel.getCheckedInBounds());
                }
                if (travelerModel.getCheckedInLegs() != null) {
                    checkedInLegsString = TextUtils.join("<br/> ", travelerModel.getCheckedInLegs());
                }
                if ((checkedInLegsString.length() > 0) || (checkedInBoundsString.length() > 0)) {

                    CharSequence message;
                    if (checkedInLegsString.length() > 0) {
                        message = StringHelper.fromHtml(checkedInLegsString);
                    } else {
                        message = StringHelper.fromHtml(checkedInBoundsString);
                    }
                    viewModel.setMessage(message);
                    viewModel.setVisaRequired(true);
                } else {
                    viewModel.setVisaRequired(false);
                }
            }
        }

        return viewModel;
    }

    /**
     * Maps a bound onto the traveler view state. The id becomes the title, and flight number with
     * operating carrier the subtitle. The departure day becomes the hint, the route with bolded
     * airport codes the error text, and the normalized departure and arrival dates the note. The
     * bound type goes into the nationality property and the alternatives flag into selected.
     * Confirmation bounds are also expanded and carry their travelers; other bounds leave both
     * untouched.
     */
    @NotNull
    public CheckinTravelerViewState toBoundViewModel(@NotNull CheckinBoundModel boundModel) {
        CheckinTravelerViewState viewModel = new CheckinTravelerViewState();
        viewModel.setTitle(boundModel.getId());
        viewModel.setSubtitle(String.format("%s %s", boundModel.getOrigin().getCarrier().getFlightNumber(),
                boundModel.getOrigin().getCarrier().getOperatingCarrier()));
        viewModel.setHint(DateUtils.formatDayMonthYear(boundModel.getOrigin().getDate().getLocal()));
        String message = String.format("%s (<b>%s</b>) - %s (<b>%s</b>)", boundModel.getOrigin().getCityName(),
                boundModel.getOrigin().getAirportCode(), boundModel.getDestination().getCityName(), boundModel.getDestination().getAirportCode());
        CharSequence charSequence = StringHelper.fromHtml(message);
        viewModel.setErrorText(charSequence);
        viewModel.setNote(String.format("%s - %s", DateUtils.normalizeDate(boundModel.getOrigin().getDate().getLocal()),
                DateUtils.normalizeDate(boundModel.getDestination().getDate().getLocal())));

        viewModel.setNationality(boundModel.getType());
        viewModel.setSelected(boundModel.getHasAlternatives());

        if (boundModel instanceof CheckinConfirmationBoundModel) {
            viewModel.setExpanded(true);
            viewModel.setTravelers(((CheckinConfirmationBoundModel) boundModel).getTravelers());
        }

        return viewModel;
    }

    /**
     * Maps a confirmation traveler onto the input state. The full name goes into the ticket type,
     * and an infant line into the seat number with visibility switched on. The checked flag and
     * the count string resource depend on whether the traveler is fully or partially checked in.
     * Only partially checked-in travelers with a leg list get an HTML hint listing checked-in legs
     * joined by line breaks.
     */
    public TravelerInputState toConfirmationViewModel(@NotNull CheckinConfirmationTravelerModel traveler) {
        TravelerInputState viewModel = new TravelerInputState();
        viewModel.setTicketType(traveler.getFullName());

        if (traveler.getInfant() != null) {
            viewModel.setSeatNumber(String.format("+ %s (Infant)", traveler.getInfant().getFullName()));
            viewModel.setVisible(true);
        }
        if (traveler.getCheckedIn() || traveler.getPartialCheckedIn()) {
            viewModel.setChecked(true);
            viewModel.setCount(R.string.checked_in);

            if(traveler.getPartialCheckedIn() && traveler.getCheckedInLegs() != null) {
                CharSequence message = StringHelper.fromHtml(TextUtils.join("<br/>",traveler.getCheckedInLegs()));
                viewModel.setHintText(message);
            }
        } else {
            viewModel.setChecked(false);
            viewModel.setCount(R.string.not_checked_in);
        }

        // Focused is derived from the hint, so it is true exactly when a non-empty hint was set
        // above.
        viewModel.setFocused(!(viewModel.getHintText() == null || viewModel.getHintText().length() == 0));
        return viewModel;
    }

    /**
     * True when any leg of the bound has alternatives; a bound with no legs gives false.
     */
    private boolean hasAlternatives(@NotNull CheckinBound bound) {
        for (CheckinLeg leg : bound.getLegs()) {
            if (leg.getHasAlternatives()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges the bound's legs into one confirmation entry per traveler id. Each leg is labelled
     * "ORIGIN - DESTINATION" by airport code, and the label is added to a traveler's checked-in
     * legs when the traveler is checked in on that leg. A traveler checked in on some but not all
     * legs is marked partially checked in. With three legs, two checked-in legs give partial; zero
     * or three do not.
     */
    @NotNull
    private List<CheckinConfirmationTravelerModel> getConfirmationTravelers(@NotNull CheckinBound bound) {
        // Starts from an empty list. addLegTraveler returns a new copy each time, so the variable
        // must be reassigned on every call to keep the additions.
        List<CheckinConfirmationTravelerModel> travelers = CollectionsKt.emptyList();

        for (CheckinLeg leg : bound.getLegs()) {
            String legString = String.format("%s - %s", leg.getOrigin().getAirportCode(), leg.getDestination().getAirportCode());
            for (CheckinLegTraveler traveler : leg.getPassengers()) {
                travelers = addLegTraveler(travelers, traveler, legString);
            }
        }

        for (CheckinConfirmationTravelerModel traveler : travelers) {
            if (traveler.getCheckedInLegs() != null && !traveler.getCheckedInLegs().isEmpty() &&
                    traveler.getCheckedInLegs().size() != bound.getLegs().size()) {
                traveler.setPartialCheckedIn(true);
            }
        }
        return travelers;
    }


    /**
     * Adds or updates one traveler for one leg and returns a new list. Existing entries in it are
     * the same objects and are updated in place. A traveler id seen for the first time gets a new
     * entry whose checked-in flag and initial leg list come from this leg. For a known id, this
     * leg's label is appended when the traveler is checked in here. The checked-in flag thus
     * reflects the first leg on which the traveler appears; later legs only extend the leg list.
     */
    @NotNull
    private List<CheckinConfirmationTravelerModel> addLegTraveler(@NotNull List<CheckinConfirmationTravelerModel> travelers, @NotNull CheckinLegTraveler checkinTraveler, String legString) {
        List<CheckinConfirmationTravelerModel> legTravelers = CollectionsKt.toMutableList(travelers);
        List<CheckinConfirmationTravelerModel> checkinTravelers = CollectionsKt.filter(legTravelers, traveler -> checkinTraveler.getId() == traveler.getId().intValue());

        if (checkinTravelers.isEmpty()) {
            String name = String.format("%s %s", checkinTraveler.getFirstName(), checkinTraveler.getLastName());

            List<String> checkedinLegs = new ArrayList<>();
            if (checkinTraveler.getCheckedIn()) {
                checkedinLegs.add(legString);
            }

            CheckinInfantTraveler infantTraveler = null;
            if (checkinTraveler.getInfant() != null) {
                String infantName = String.format("%s %s", checkinTraveler.getInfant().getFirstName(), checkinTraveler.getInfant().getLastName());
                infantTraveler = new CheckinInfantTraveler(infantName, checkinTraveler.getInfant().getFirstName(), checkinTraveler.getInfant().getLastName());
            }

            legTravelers.add(new CheckinConfirmationTravelerModel(checkinTraveler.getId(), name, checkinTraveler.getFirstName(),
                    checkinTraveler.getLastName(), checkinTraveler.getCheckedIn(), checkedinLegs, infantTraveler));
        } else {
            for (CheckinConfirmationTravelerModel traveler : checkinTravelers) {
                if (checkinTraveler.getCheckedIn()) {
                    if (traveler.getCheckedInLegs() != null) {
                        // The leg list is copied, extended and set back, so the list object stored
                        // earlier is not modified.
                        List<String> legs = CollectionsKt.toMutableList(traveler.getCheckedInLegs());
                        if (legs != null) {
                            legs.add(legString);
                        }
                        traveler.setCheckedInLegs(legs);
                    } else {
                        traveler.setCheckedInLegs(null);
                    }
                }
            }
        }

        return legTravelers;
    }


    /**
     * Merges the travelers of all bounds into one list keyed by id. Within each bound, the
     * available, checked-in, partially checked-in and unavailable groups are visited in that
     * order. The order matters because addTraveler's status rules compare each new group with the
     * status already stored. Only checked-in travelers contribute a bound label, "City <b>CODE</b>
     * - City <b>CODE</b>", built from the bound's origin and destination.
     */
    private List<OpenForCheckinTravelerModel> getAvailableTravelers(List<BoundOpenForCheckin> bounds) {
        List<OpenForCheckinTravelerModel> travelers = CollectionsKt.emptyList();

        for (BoundOpenForCheckin bound : bounds) {
            if (bound.getPassengersAvailableForCheckin() != null) {
                for (CheckinTraveler traveler : bound.getPassengersAvailableForCheckin()) {
                    travelers = addTraveler(travelers, traveler, null, TravelerCheckinState.AVAILABLE_FOR_CHECKIN);
                }
            }
            if (bound.getPassengersCheckedIn() != null) {
                for (CheckinTraveler traveler : bound.getPassengersCheckedIn()) {
                    String boundString = String.format("%s <b>%s</b> - %s <b>%s</b>", bound.getOrigin().getCityName(),
                            bound.getOrigin().getAirportCode(), bound.getDestination().getCityName(), bound.getDestination().getAirportCode());
                    travelers = addTraveler(travelers, traveler, boundString, TravelerCheckinState.CHECKED_IN);
                }
            }
            if (bound.getPassengersPartiallyCheckedIn() != null) {
                for (CheckinTraveler traveler : bound.getPassengersPartiallyCheckedIn()) {
                    travelers = addTraveler(travelers, traveler, null, TravelerCheckinState.PARTIALLY_CHECKED_IN);
                }
            }
            if (bound.getPassengersUnavailableForCheckin() != null) {
                for (CheckinTraveler traveler : bound.getPassengersUnavailableForCheckin()) {
                    travelers = addTraveler(travelers, traveler, null, TravelerCheckinState.UNAVAILABLE_FOR_CHECKIN);
                }
            }
        }
        return travelers;
    }

    /**
     * Adds a traveler the first time its id appears; otherwise merges into each existing entry
     * with that id, appending leg and bound labels and adjusting status. A stored CHECKED_IN
     * becomes PARTIALLY_CHECKED_IN when the new state is partially checked in or unavailable. A
     * stored status other than AVAILABLE_FOR_CHECKIN becomes UNAVAILABLE_FOR_CHECKIN when the new
     * state is available. Other combinations keep the stored status. So checked in outbound and
     * available inbound gives UNAVAILABLE_FOR_CHECKIN, while available on both stays
     * AVAILABLE_FOR_CHECKIN.
     */
    private List<OpenForCheckinTravelerModel> addTraveler(List<OpenForCheckinTravelerModel> models, CheckinTraveler traveler,
                                                          String message, TravelerCheckinState travelerState) {
        List<OpenForCheckinTravelerModel> travelers = CollectionsKt.toMutableList(models);
        List<OpenForCheckinTravelerModel> matchingTravelers = CollectionsKt.filter(travelers, t -> traveler.getId() == t.getId().intValue());

        if (matchingTravelers.isEmpty()) {
            travelers.add(createTravelerModel(traveler, travelerState, message));
        } else {
            for (OpenForCheckinTravelerModel openForCheckinTravelerModel : matchingTravelers) {

                List<String> checkedInLegs = traveler.getCheckedInLegs() != null ? CollectionsKt.map(traveler.getCheckedInLegs(), leg -> String.format("%s <b>%s</b> - %s <b>%s</b>", leg.getOrigin().getCityName(),
                        leg.getOrigin().getAirportCode(), leg.getDestination().getCityName(), leg.getDestination().getAirportCode())) : null;
                if(checkedInLegs != null) {
                    // An empty or missing leg list is replaced outright; otherwise a copy of the
                    // stored list is extended and set back rather than changed in place.
                    if (openForCheckinTravelerModel.getCheckedInLegs() == null || openForCheckinTravelerModel.getCheckedInLegs().isEmpty()) {
                        openForCheckinTravelerModel.setCheckedInLegs(checkedInLegs);
                    } else {
                        List<String> legs = openForCheckinTravelerModel.getCheckedInLegs() != null ? CollectionsKt.toMutableList(openForCheckinTravelerModel.getCheckedInLegs()) : null;
                        if (legs != null) {
                            legs.addAll(checkedInLegs);
                            openForCheckinTravelerModel.setCheckedInLegs(legs);
                        }
                    }
                }

                // Only the checked-in group passes a message, so only that group adds bound
                // labels; the same copy-and-set rule applies as for legs.
                if (message != null) {
                    if (openForCheckinTravelerModel.getCheckedInBounds() == null || openForCheckinTravelerModel.getCheckedInBounds().isEmpty()) {
                        openForCheckinTravelerModel.setCheckedInBounds(CollectionsKt.listOf(message));
                    } else {
                        List<String> bounds = openForCheckinTravelerModel.getCheckedInBounds() != null ? CollectionsKt.toMutableList(openForCheckinTravelerModel.getCheckedInBounds()) : null;
                        if (bounds != null) {
                            bounds.add(message);
                            openForCheckinTravelerModel.setCheckedInBounds(bounds);
                        }
                    }
                }

                if (TravelerCheckinState.PARTIALLY_CHECKED_IN == travelerState && TravelerCheckinState.CHECKED_IN ==
                        openForCheckinTravelerModel.getCheckinStatus()) {
                    openForCheckinTravelerModel.setCheckinStatus(TravelerCheckinState.PARTIALLY_CHECKED_IN);
                } else if (TravelerCheckinState.AVAILABLE_FOR_CHECKIN == travelerState &&
                        TravelerCheckinState.AVAILABLE_FOR_CHECKIN != openForCheckinTravelerModel.getCheckinStatus()) {
                    openForCheckinTravelerModel.setCheckinStatus(TravelerCheckinState.UNAVAILABLE_FOR_CHECKIN);
                } else if (TravelerCheckinState.UNAVAILABLE_FOR_CHECKIN == travelerState &&
                        TravelerCheckinState.CHECKED_IN == openForCheckinTravelerModel.getCheckinStatus()) {
                    openForCheckinTravelerModel.setCheckinStatus(TravelerCheckinState.PARTIALLY_CHECKED_IN);
                }
            }

        }

        return travelers;
    }

    @NotNull
    private OpenForCheckinTravelerModel createTravelerModel(@NotNull CheckinTraveler traveler, TravelerCheckinState travelerState, String message) {
        List<String> checkedInLegs = null;
        if (traveler.getCheckedInLegs() != null) {
            checkedInLegs = CollectionsKt.map(traveler.getCheckedInLegs(), leg -> String.format("%s <b>%s</b> - %s <b>%s</b>", leg.getOrigin().getCityName(),
                    leg.getOrigin().getAirportCode(), leg.getDestination().getCityName(), leg.getDestination().getAirportCode()));
        }

        List<String> checkedInBounds = null;
        if (message != null) {
            checkedInBounds = CollectionsKt.listOf(message);
        }

        CheckinInfantTraveler infantTraveler = null;
        if (traveler.getInfant() != null) {
            String infantName = String.format("%s %s", traveler.getInfant().getFirstName(), traveler.getInfant().getLastName());
            infantTraveler = new CheckinInfantTraveler(infantName, traveler.getInfant().getFirstName(), traveler.getInfant().getLastName());
        }

        return new OpenForCheckinTravelerModel(traveler.getId(), traveler.getFullName(), traveler.getFirstName(),
                traveler.getLastName(), infantTraveler, traveler.getApisRequired(), travelerState, checkedInLegs, checkedInBounds);
    }

    /**
     * Regroups ADC answers from per-traveler to per-leg. Leg ids are gathered across all travelers
     * and reduced to one request per id. Each non-infant traveler that has that leg is then
     * appended with its visa flag and expiry date. When the traveler has an infant, the infant's
     * answers for the same leg are attached. For example, two adults on legs 10 and 11 produce two
     * leg requests, each listing both adults.
     */
    @NotNull
    public SubmitAdcRequestModel buildSubmitAdcRequest(@NotNull CheckinAdcModel checkinAdcModel) {
        List<AdcLegRequestModel> legs = new ArrayList<>();
        for (AdcTravelerModel traveler : checkinAdcModel.getTravelers()) {
            // Each leg request starts with an empty passenger list, so passengers are copied into
            // a mutable list before every addition below.
            legs.addAll(CollectionsKt.map(traveler.getAdcLegs(), leg -> new AdcLegRequestModel(leg.getId(), CollectionsKt.emptyList())));
        }

        // distinctBy keeps the first request for each id in encounter order, so legs appear in the
        // order they are first seen across travelers.
        List<AdcLegRequestModel> distinctLegs = CollectionsKt.distinctBy(legs, AdcLegRequestModel::getId);

        for (AdcLegRequestModel leg : distinctLegs) {
            for (AdcTravelerModel traveler : checkinAdcModel.getTravelers()) {
                if (!traveler.isInfant()) {
                    AdcLegModel legModel = CollectionsKt.firstOrNull(traveler.getAdcLegs(), adcLeg -> adcLeg.getId() == leg.getId());
                    if (legModel != null) {
                        AdcTravelerRequestModel travelerRequestModel = new AdcTravelerRequestModel(traveler.getId(), legModel.getHasVisa(), legModel.getExpiryDate(), null);
                        // Infants are never added as passengers of their own. Here they are found
                        // by sharing the adult's id and attached with a null id.
                        if(traveler.getHasInfant()) {
                            AdcTravelerModel infant = CollectionsKt.firstOrNull(checkinAdcModel.getTravelers(), t -> Objects.equals(t.getId(), traveler.getId()) && t.isInfant());
                            if(infant != null) {
                                AdcLegModel infantLeg = CollectionsKt.firstOrNull(infant.getAdcLegs(), l -> l.getId() == leg.getId());
                                if(infantLeg != null) {
                                    AdcTravelerRequestModel infantRequest = new AdcTravelerRequestModel(null, infantLeg.getHasVisa(), infantLeg.getExpiryDate(), null);
                                    travelerRequestModel.setInfant(infantRequest);
                                }
                            }
                        }
                        List<AdcTravelerRequestModel> passengers = CollectionsKt.toMutableList(leg.getPassengers());
                        passengers.add(travelerRequestModel);
                        leg.setPassengers(passengers);
                    }
                }
            }
        }

        return new SubmitAdcRequestModel(distinctLegs);
    }

    /**
     * Builds the flight options list sorted by the date comparator. Departure and arrival times
     * come from DateUtils.formatTimeHHmm and are joined with the airport name and bolded code; the
     * flight number is joined with the operating carrier. The flight date is parsed strictly, so
     * one malformed date makes the whole call throw ParseException instead of skipping that
     * flight. Each flight's current-flight flag is carried over unchanged.
     */
    @NotNull
    public FlightOptionsModel buildFlightOptionsModel(@NotNull FlightOptionsResponseModel flightOptionsResponseModel) throws ParseException {
        List<AlternativeFlight> alternativeFlights = new ArrayList<>();
        List<AlternatveFlightResponseModel> sortedFlights =
                CollectionsKt.sortedWith(flightOptionsResponseModel.getFlights(), new AlternativeFlightDateComparator());
        for (AlternatveFlightResponseModel flight : sortedFlights) {
            final String origin = DateUtils.formatTimeHHmm(flight.getOrigin().getLocalDate());
            final String destination = DateUtils.formatTimeHHmm(flight.getDestination().getLocalDate());
            final Date date = DateUtils.parseIsoDateStrict(flight.getDate());
            final String orig = String.format("%s %s (<b>%s</b>)", origin, flight.getOrigin().getAirportName(), flight.getOrigin().getAirportCode());
            final String dest = String.format("%s %s (<b>%s</b>)", destination, flight.getDestination().getAirportName(), flight.getDestination().getAirportCode());
            final String flightNumberAndCarrier = String.format("%s %s", flight.getCarrier().getFlightNumber(), flight.getCarrier().getOperatingCarrier());
            alternativeFlights.add(new AlternativeFlight(flight.getId(), date, orig, dest,
                    flightNumberAndCarrier, flight.getCurrentFlight(), false));
        }

        return new FlightOptionsModel(alternativeFlights);
    }

    /**
     * Builds the init request with the ids of all non-infant selected travelers on every bound;
     * infants are left out. For example, adult 1, infant 1 and adult 2 with bounds [A, B] give
     * A→[1,2] and B→[1,2]. The filter runs once per bound, so each bound gets its own id list.
     */
    @NotNull
    public InitCheckinRequestModel buildInitCheckinRequest(@NotNull List<String> boundIds, @NotNull List<SelectedTravelerModel> selectedTravelers) {
        final List<InitCheckinBoundRequestModel> boundRequests = CollectionsKt.map(boundIds, id -> {
            final List<SelectedTravelerModel> filteredTravelers = CollectionsKt.filter(selectedTravelers, traveler -> !traveler.isInfant());
            List<Integer> travelerIds = CollectionsKt.map(filteredTravelers, traveler -> traveler.getId().intValue());
            return new InitCheckinBoundRequestModel(id, travelerIds);
        });

        return new InitCheckinRequestModel(boundRequests);
    }

    /**
     * Searches every bound for a passenger with the given id and returns true if any such entry
     * has APIS marked required. Entries without APIS data are skipped, and an id found nowhere
     * gives false. The same any-bound rule applies to isApisRegistered, requiresContactInfo and
     * canEditContactInfo below.
     */
    public boolean hasApisRequired(@NotNull List<InitCheckinBound> bounds, int travelerId) {
        for (InitCheckinBound bound : bounds) {
            for (InitCheckinTraveler traveler : bound.getPassengers()) {
                if (traveler.getId() == travelerId && traveler.getApis() != null
                        && traveler.getApis().getApisRequired()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same any-bound rule as hasApisRequired, applied to the registered flag.
     */
    public boolean isApisRegistered(@NotNull List<InitCheckinBound> bounds, int travelerId) {
        for (InitCheckinBound bound : bounds) {
            for (InitCheckinTraveler traveler : bound.getPassengers()) {
                if (traveler.getId() == travelerId && traveler.getApis() != null
                        && traveler.getApis().getApisRegistered()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same any-bound rule, applied to the flag saying contact information is required.
     */
    public boolean requiresContactInfo(@NotNull List<InitCheckinBound> bounds, int travelerId) {
        for (InitCheckinBound bound : bounds) {
            for (InitCheckinTraveler traveler : bound.getPassengers()) {
                if (traveler.getId() == travelerId && traveler.getContactInformation() != null
                        && traveler.getContactInformation().getRequiresContactInformation()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same any-bound rule, applied to the flag allowing contact information to be edited.
     */
    public boolean canEditContactInfo(@NotNull List<InitCheckinBound> bounds, int travelerId) {
        for (InitCheckinBound bound : bounds) {
            for (InitCheckinTraveler traveler : bound.getPassengers()) {
                if (traveler.getId() == travelerId && traveler.getContactInformation() != null
                        && traveler.getContactInformation().getCanEditContactInformation()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the full name of the first passenger with the id, scanning bounds in order, or an
     * empty string when the id is absent.
     */
    public String getTravelerName(@NotNull List<InitCheckinBound> bounds, int travelerId) {
        for (InitCheckinBound bound : bounds) {
            for (InitCheckinTraveler traveler : bound.getPassengers()) {
                if (traveler.getId() == travelerId) {
                    return traveler.getFullName();
                }
            }
        }
        return "";
    }

    /**
     * Builds one init model per distinct traveler id across all bounds, in ascending id order:
     * bounds listing [3, 1] and [1, 2] give travelers 1, 2 and 3. Each traveler's flags are
     * combined across bounds by the lookup helpers above, so a flag set on one bound is enough.
     */
    @NotNull
    public InitCheckinModel buildInitCheckinModel(@NotNull InitCheckinResponse initCheckinResponse) {
        List<InitCheckinTravelerModel> travelerModels = new ArrayList<>();

        List<Integer> ids = new ArrayList<>();
        for (InitCheckinBound bound : initCheckinResponse.getBounds()) {
            List<Integer> travelers = CollectionsKt.map(bound.getPassengers(), traveler -> traveler.getId().intValue());
            ids.addAll(travelers);
        }
        ids = CollectionsKt.sorted(CollectionsKt.distinct(ids));

        for (Integer id : ids) {
            String name = getTravelerName(initCheckinResponse.getBounds(), id);
            boolean hasApisRequired = hasApisRequired(initCheckinResponse.getBounds(), id);
            boolean isApisRegistered = isApisRegistered(initCheckinResponse.getBounds(), id);
            boolean requiresContactInformation = requiresContactInfo(initCheckinResponse.getBounds(), id);
            boolean canEditContactInformation = canEditContactInfo(initCheckinResponse.getBounds(), id);

            // Existing contact information is taken only when editing is allowed. The loop does
            // not stop at the first hit, so the value from the last bound that has it wins.
            InitCheckinExistingContactInfo existingContactInformation = null;
            if (canEditContactInformation) {
                for (InitCheckinBound bound : initCheckinResponse.getBounds()) {
                    InitCheckinTraveler traveler = CollectionsKt.firstOrNull(bound.getPassengers(), t -> t.getId().intValue() == id &&
                            t.getContactInformation() != null && t.getContactInformation().getExistingContactInformation() != null);
                    if (traveler != null && traveler.getContactInformation() != null) {
                        existingContactInformation = traveler.getContactInformation().getExistingContactInformation();
                    }
                }
            }

            travelerModels.add(new InitCheckinTravelerModel(id, name, new InitCheckinApisModel(isApisRegistered, hasApisRequired),
                    new InitCheckinContactInfo(canEditContactInformation, requiresContactInformation, existingContactInformation)));
        }

        return new InitCheckinModel(travelerModels);
    }

    /**
     * Returns the first traveler whose contact info is required, or null when there is none;
     * travelers without contact info are skipped.
     */
    @Nullable
    public InitCheckinTravelerModel findContactInfoTraveler(@NotNull List<InitCheckinTravelerModel> travelers) {
        return CollectionsKt.firstOrNull(travelers, traveler -> traveler.getContactInfo() != null && traveler.getContactInfo().getRequiresContactInformation());
    }

    /**
     * Decides whether check-in is closed for the booking. An empty bound list counts as not
     * closed. A bound with available travelers returns false at once. A bound with checked-in or
     * partially checked-in travelers is passed over. A bound with only unavailable travelers
     * returns false. The result is true only when every bound is passed over or has all groups
     * empty. So bounds where everyone is checked in give true, while one bound with only
     * unavailable travelers gives false.
     */
    public boolean isCheckinClosed(@NotNull BoundsOpenForCheckinResponseModel model) {
        if(model.getBounds().isEmpty()) {
            return false;
        }

        for (BoundOpenForCheckin bound : model.getBounds()) {
            if (bound.getPassengersAvailableForCheckin() != null && !bound.getPassengersAvailableForCheckin().isEmpty()) {
                return false;
            }
            if ((bound.getPassengersAvailableForCheckin() != null && !bound.getPassengersAvailableForCheckin().isEmpty()) ||
                    (bound.getPassengersCheckedIn() != null && !bound.getPassengersCheckedIn().isEmpty()) ||
                    (bound.getPassengersPartiallyCheckedIn() != null && !bound.getPassengersPartiallyCheckedIn().isEmpty())) {
                continue;
            }
            if (bound.getPassengersUnavailableForCheckin() != null && !bound.getPassengersUnavailableForCheckin().isEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds a confirmation model from an already mapped check-in model. Every traveler is listed
     * under every bound, regardless of which bound the traveler came from. A traveler counts as
     * checked in when fully or partially checked in, and the partial flag is set separately. The
     * boarding-pass flag is copied from the check-in model.
     */
    @NotNull
    public CheckinConfirmationModel buildConfirmationModel(@NotNull String pnr, @NotNull String lastName, @NotNull CheckinModel checkinModel) {
        List<CheckinConfirmationBoundModel> bounds = new ArrayList<>();
        for(OpenForCheckinBoundModel boundModel : checkinModel.getBounds()) {
            List<CheckinConfirmationTravelerModel> travelers = new ArrayList<>();
            for(OpenForCheckinTravelerModel traveler : checkinModel.getTravelers()) {
                final boolean checkedIn = traveler.getCheckinStatus() == TravelerCheckinState.CHECKED_IN || traveler.getCheckinStatus() == TravelerCheckinState.PARTIALLY_CHECKED_IN;
                CheckinConfirmationTravelerModel confirmationTravelerModel = new CheckinConfirmationTravelerModel(traveler.getId(), traveler.getFullName(),
                        traveler.getFirstName(), traveler.getLastName(), checkedIn, traveler.getCheckedInLegs(), traveler.getInfant());
                confirmationTravelerModel.setPartialCheckedIn(traveler.getCheckinStatus() == TravelerCheckinState.PARTIALLY_CHECKED_IN);
                travelers.add(confirmationTravelerModel);
            }
            bounds.add(new CheckinConfirmationBoundModel(boundModel.getId(), boundModel.getType(), boundModel.getOrigin(), boundModel.getDestination(),
                    boundModel.getHasAlternatives(), boundModel.getFlightNumbers(), boundModel.getFlightsWithAlternatives(), travelers));
        }

        return new CheckinConfirmationModel(pnr, lastName, bounds, checkinModel.getBoardingPassAvailable());
    }

    /**
     * Builds a confirmation model straight from the open-bounds response. Bound fields and
     * alternatives are formatted as in buildCheckinModel. Travelers come from the bound's own
     * groups, ordered by the alternate id comparator. The boarding-pass flag becomes true when any
     * bound has a checked-in or partially checked-in traveler with a boarding pass available.
     */
    @NotNull
    public CheckinConfirmationModel buildConfirmationModel(@NotNull String pnr, @NotNull String lastName,
                                                           @NotNull BoundsOpenForCheckinResponseModel boundsOpenForCheckinResponseModel) {
        List<CheckinConfirmationBoundModel> bounds = new ArrayList<>();
        boolean hasBoardingPass = false;
        for (BoundOpenForCheckin bound : boundsOpenForCheckinResponseModel.getBounds()) {

            List<AlternativeFlight> alternativeFlights = null;
            if (bound.getFlightsWithAlternatives() != null) {
                alternativeFlights = CollectionsKt.map(bound.getFlightsWithAlternatives(), flight -> {
                    final String date = DateUtils.normalizeDate(flight.getOrigin().getDate().getLocal());
                    final String nextDate = DateUtils.normalizeDate(flight.getDestination().getDate().getLocal());
                    final String origin = String.format("%s %s (<b>%s</b>)", date,
                            flight.getOrigin().getAirportName(), flight.getOrigin().getAirportCode());
                    final String destination = String.format("%s %s (<b>%s</b>)", nextDate,
                            flight.getDestination().getAirportName(), flight.getDestination().getAirportCode());
                    final String number = String.format("%s %s", flight.getOrigin().getCarrier().getFlightNumber(), flight.getOrigin().getCarrier().getOperatingCarrier());
                    return new AlternativeFlight(flight.getId(), null, origin, destination, number,
                            true, false);
                });
            }
            List<CheckinConfirmationTravelerModel> travelers = CollectionsKt.sortedWith(
                    getConfirmationTravelers(bound), new ConfirmationTravelerIdAltComparator());
            List<String> flightNumbers = CollectionsKt.map(bound.getLegs(), flight -> flight.getOrigin().getCarrier().getFlightNumber());

            // The check runs only until a bound sets the flag, so a later bound cannot reset a
            // true value.
            if(!hasBoardingPass) {
                List<CheckinTraveler> checkedIn = bound.getPassengersCheckedIn() != null ?
                        CollectionsKt.filter(bound.getPassengersCheckedIn(), traveler -> traveler.getBoardingPassAvailable()) : null;
                List<CheckinTraveler> partiallyCheckedIn = bound.getPassengersPartiallyCheckedIn() != null ?
                        CollectionsKt.filter(bound.getPassengersPartiallyCheckedIn(), traveler -> traveler.getBoardingPassAvailable()) : null;
                hasBoardingPass = (checkedIn != null && !checkedIn.isEmpty()) || (partiallyCheckedIn != null && !partiallyCheckedIn.isEmpty());
            }
            bounds.add(new CheckinConfirmationBoundModel(bound.getId(), bound.getType(), bound.getOrigin(), bound.getDestination(),
                    bound.getFlightsWithAlternatives() != null && !bound.getFlightsWithAlternatives().isEmpty(),
                    flightNumbers, alternativeFlights, travelers));
        }

        return new CheckinConfirmationModel(pnr, lastName, bounds, hasBoardingPass);
    }

    /**
     * Lists the bound's travelers group by group (available, unavailable, checked in, then
     * partially checked in) without merging duplicate ids. Only the last two groups are marked
     * checked in and carry formatted checked-in legs, and the last is also marked partial. Infant
     * names here use the infant's own full name, unlike createTravelerModel and addLegTraveler,
     * which join first and last name.
     */
    @NotNull
    private List<CheckinConfirmationTravelerModel> getConfirmationTravelers(BoundOpenForCheckin bound) {
        List<CheckinConfirmationTravelerModel> travelers = new ArrayList<>();

        if(bound.getPassengersAvailableForCheckin() != null) {
            for(CheckinTraveler traveler : bound.getPassengersAvailableForCheckin()) {
                CheckinInfantTraveler infantTraveler = null;
                if(traveler.getInfant() != null) {
                    infantTraveler = new CheckinInfantTraveler(traveler.getInfant().getFullName(), traveler.getInfant().getFirstName(), traveler.getInfant().getLastName());
                }
                travelers.add(new CheckinConfirmationTravelerModel(traveler.getId(), traveler.getFullName(), traveler.getFirstName(), traveler.getLastName(), false, null, infantTraveler));
            }
        }
        if(bound.getPassengersUnavailableForCheckin() != null) {
            for(CheckinTraveler traveler : bound.getPassengersUnavailableForCheckin()) {
                CheckinInfantTraveler infantTraveler = null;
                if(traveler.getInfant() != null) {
                    infantTraveler = new CheckinInfantTraveler(traveler.getInfant().getFullName(), traveler.getInfant().getFirstName(), traveler.getInfant().getLastName());
                }
                travelers.add(new CheckinConfirmationTravelerModel(traveler.getId(), traveler.getFullName(), traveler.getFirstName(), traveler.getLastName(), false, null, infantTraveler));
            }
        }
        if(bound.getPassengersCheckedIn() != null) {
            for(CheckinTraveler traveler : bound.getPassengersCheckedIn()) {
                CheckinInfantTraveler infantTraveler = null;
                if(traveler.getInfant() != null) {
                    infantTraveler = new CheckinInfantTraveler(traveler.getInfant().getFullName(), traveler.getInfant().getFirstName(), traveler.getInfant().getLastName());
                }
                travelers.add(new CheckinConfirmationTravelerModel(traveler.getId(), traveler.getFullName(), traveler.getFirstName(), traveler.getLastName(),
                        true, toCheckedInLegStrings(traveler.getCheckedInLegs()), infantTraveler));
            }
        }
        if(bound.getPassengersPartiallyCheckedIn() != null) {
            for(CheckinTraveler traveler : bound.getPassengersPartiallyCheckedIn()) {
                CheckinInfantTraveler infantTraveler = null;
                if(traveler.getInfant() != null) {
                    infantTraveler = new CheckinInfantTraveler(traveler.getInfant().getFullName(), traveler.getInfant().getFirstName(), traveler.getInfant().getLastName());
                }
                CheckinConfirmationTravelerModel model = new CheckinConfirmationTravelerModel(traveler.getId(), traveler.getFullName(),
                        traveler.getFirstName(), traveler.getLastName(), true, toCheckedInLegStrings(traveler.getCheckedInLegs()), infantTraveler);
                model.setPartialCheckedIn(true);
                travelers.add(model);
            }
        }

        return travelers;
    }

    /**
     * Formats each checked-in leg as "City <b>CODE</b> - City <b>CODE</b>"; null input gives null
     * rather than an empty list.
     */
    private List<String> toCheckedInLegStrings(@Nullable List<CheckinLegs> legs) {
        if(legs != null) {
            return CollectionsKt.map(legs, leg -> String.format("%s <b>%s</b> - %s <b>%s</b>", leg.getOrigin().getCityName(),
                    leg.getOrigin().getAirportCode(), leg.getDestination().getCityName(), leg.getDestination().getAirportCode()));
        }
        return null;
    }

    /**
     * Builds the group check-in request from first and last names only, one entry per traveler in
     * order.
     */
    public GroupCheckinRequestModel buildGroupCheckinRequest(@NotNull List<GroupCheckinTraveler> travelers) {
        List<TravelerNameModel> travelerNames = CollectionsKt.map(travelers, traveler -> new TravelerNameModel(traveler.getFirstName(), traveler.getLastName()));
        return new GroupCheckinRequestModel(travelerNames);
    }

    /**
     * Pairs each single-letter code, as returned by name(), with the display text used in forms.
     * toTravelerField and mapGender convert between the two, for example "F" and "Female".
     */
    public enum Gender {
        M("Male"),
        F("Female");

        private final String gender;

        Gender(@NotNull String gender) {
            this.gender = gender;
        }

        public final String getGender() {
            return gender;
        }
    }
}
