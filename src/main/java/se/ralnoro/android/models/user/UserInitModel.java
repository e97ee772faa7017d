/*
 * Holds app configuration values: feature flags, disclaimer texts, intervals and limits, lists of
 * roles, categories, currencies and notification types, plus nested objects such as profile field
 * validations and border regulations. No constructor is declared and most fields have only
 * getters, so until filled they hold Java defaults: false, 0 or null. Seven fields also have
 * setters and can be overridden after loading.
 */
package se.ralnoro.android.models.user;

import java.util.ArrayList;
import java.util.List;

import se.ralnoro.android.models.CurrencyModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersInfo;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;

public class UserInitModel {

    private boolean isBetaEnabled;
    private String ukCepDisclaimerBody;
    private String ukCepDisclaimerPhone;
    private String ukCepDisclaimerTitle;
    private ArrayList<String> userRoles;
    private String airportMapUrlFormat;
    private ArrayList<String> feedbackCategories;
    /**
     * Stored as a long, unlike the int intervals below; this class does not define its unit.
     */
    private long rateCrewTimeLimit;
    /**
     * Lookup target for getValidations by field id; while it is null, chaining
     * getProfileFields().getValidations(...) throws NullPointerException.
     */
    private ProfileFieldList profileFields;
    private EurobonusSupportNumbersInfo euroBonusSupportNumbers;
    private LanguageInfoList euroBonusLanguageInfos;
    private boolean isNorwaySignUpEnabled;
    private boolean offerUpgradeBidding;
    private ArrayList<String> supportEnabledTierLevels;
    /**
     * A primitive int, so an absent value reads as 0, whereas pnrListFetchInterval below is an
     * Integer and reads as null.
     */
    private int tocFetchInterval;
    private List<PassengerDefinitionModel> passengerDefinitions;
    private int maxPassengersPerBooking;
    private boolean nativeBookingEnabled;
    private List<CurrencyModel> currencyList;
    private List<String> notificationTypes;
    /**
     * Hour count, 0 until setUpgradeBiddingHoursBeforeClosing assigns it.
     */
    private int upgradeBiddingHoursBeforeClosing;
    /**
     * Boxed Integer, so a missing value stays null and can be told apart from 0.
     */
    private Integer pnrListFetchInterval;
    private SpecialCheckinInformation specialCheckinInformation;
    /**
     * Reuses the parcelable SpecialTravelInformation type for each entry; the list is null until
     * assigned.
     */
    private List<SpecialTravelInformation> borderRegulations;
    /**
     * The accessors spell it Checkin with a lowercase i, unlike this field name.
     */
    private boolean nativeCheckInEnabled;
    private boolean reservationBoardingPassEnabled;

    public boolean isBetaEnabled() {
        return isBetaEnabled;
    }

    public String getUkCepDisclaimerBody() {
        return ukCepDisclaimerBody;
    }

    public String getUkCepDisclaimerPhone() {
        return ukCepDisclaimerPhone;
    }

    public String getUkCepDisclaimerTitle() {
        return ukCepDisclaimerTitle;
    }

    public ArrayList<String> getUserRoles() {
        return userRoles;
    }

    public String getAirportMapUrlFormat() {
        return airportMapUrlFormat;
    }

    public ArrayList<String> getFeedbackCategories() {
        return feedbackCategories;
    }

    public long getRateCrewTimeLimit() {
        return rateCrewTimeLimit;
    }

    public ProfileFieldList getProfileFields() {
        return profileFields;
    }

    public EurobonusSupportNumbersInfo getEuroBonusSupportNumbers() {
        return euroBonusSupportNumbers;
    }

    public LanguageInfoList getEuroBonusLanguageInfos() {
        return euroBonusLanguageInfos;
    }

    public boolean isNorwaySignUpEnabled() {
        return isNorwaySignUpEnabled;
    }

    public boolean isOfferUpgradeBidding() {
        return this.offerUpgradeBidding;
    }

    public void setOfferUpgradeBidding(boolean offerUpgradeBidding) {
        this.offerUpgradeBidding = offerUpgradeBidding;
    }

    public ArrayList<String> getSupportEnabledTierLevels() {
        return supportEnabledTierLevels;
    }

    public int getTocFetchInterval() {
        return tocFetchInterval;
    }

    public List<PassengerDefinitionModel> getPassengerDefinitions() {
        return passengerDefinitions;
    }

    public void setPassengerDefinitions(List<PassengerDefinitionModel> passengerDefinitions) {
        this.passengerDefinitions = passengerDefinitions;
    }

    public int getMaxPassengersPerBooking() {
        return maxPassengersPerBooking;
    }

    public boolean isNativeBookingEnabled() {
        return nativeBookingEnabled;
    }

    public List<CurrencyModel> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(List<CurrencyModel> currencyList) {
        this.currencyList = currencyList;
    }

    public List<String> getNotificationTypes() {
        return notificationTypes;
    }

    public void setNotificationTypes(List<String> notificationTypes) {
        this.notificationTypes = notificationTypes;
    }

    public int getUpgradeBiddingHoursBeforeClosing() {
        return this.upgradeBiddingHoursBeforeClosing;
    }

    public void setUpgradeBiddingHoursBeforeClosing(int hours) {
        this.upgradeBiddingHoursBeforeClosing = hours;
    }

    /**
     * May return null; unbox only after a null check.
     */
    public Integer getPnrListFetchInterval() {
        return pnrListFetchInterval;
    }

    public void setPnrListFetchInterval(Integer pnrListFetchInterval) {
        this.pnrListFetchInterval = pnrListFetchInterval;
    }

    public SpecialCheckinInformation getSpecialCheckinInformation() {
        return specialCheckinInformation;
    }

    public List<SpecialTravelInformation> getBorderRegulations() {
        return borderRegulations;
    }

    public boolean isNativeCheckinEnabled() {
        return nativeCheckInEnabled;
    }

    public void setNativeCheckinEnabled(boolean enabled) {
        nativeCheckInEnabled = enabled;
    }

    public boolean isReservationBoardingPassEnabled() {
        return reservationBoardingPassEnabled;
    }
}
