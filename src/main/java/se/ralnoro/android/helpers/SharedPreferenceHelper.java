/*
 * Provides typed read and write access to the app's default SharedPreferences, holding settings,
 * feature flags, server-supplied configuration and cached models. Primitive values are stored
 * directly under fixed string keys. Objects, lists and maps are stored as JSON strings through
 * Gson and parsed back with TypeTokens that carry the generic type. saveUserInit spreads one
 * user-init model across many keys, and clearUserData resets the user-scoped ones. Every write
 * goes through apply(), so it reaches memory at once and is written to disk in the background.
 * Getters fall back to per-key defaults when nothing is stored.
 */
package se.ralnoro.android.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.analytics.AnalyticsWrapper;
import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.misc.AppLogger;
import se.ralnoro.android.misc.DateTypeAdapter;
import se.ralnoro.android.misc.ProfileFieldListDeserializer;
import se.ralnoro.android.models.CurrencyModel;
import se.ralnoro.android.models.DashboardData;
import se.ralnoro.android.models.EligibilityModel;
import se.ralnoro.android.models.PandionPrivilegeResponseModel;
import se.ralnoro.android.models.Passenger;
import se.ralnoro.android.models.PassengerDefinitions;
import se.ralnoro.android.models.PassportModel;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.VersionInfoModel;
import se.ralnoro.android.models.WelcomeMessageModel;
import se.ralnoro.android.models.airport.BookParkingCardResponseModel;
import se.ralnoro.android.models.booking.AncillariesCardModel;
import se.ralnoro.android.models.booking.CharterBookingModel;
import se.ralnoro.android.models.booking.GoogleCalendarModel;
import se.ralnoro.android.models.booking.NextSeatEmptyModel;
import se.ralnoro.android.models.collaborativemap.GooglePlaceModel;
import se.ralnoro.android.models.connection.ConnectionModel;
import se.ralnoro.android.models.dm.DmFilterModel;
import se.ralnoro.android.models.dm.DmItemModel;
import se.ralnoro.android.models.eurobonus.EurobonusCardCountryModel;
import se.ralnoro.android.models.eurobonus.EurobonusConciergeModel;
import se.ralnoro.android.models.eurobonus.EurobonusCreditCardsModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportModel;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersInfo;
import se.ralnoro.android.models.eurobonus.EurobonusSupportNumbersModel;
import se.ralnoro.android.models.eurobonus.LanguageInfoList;
import se.ralnoro.android.models.eurobonus.ProfileActivityModel;
import se.ralnoro.android.models.inspectionform.InspectionFormCachedReportsModel;
import se.ralnoro.android.models.inspectionform.InspectionFormModel;
import se.ralnoro.android.models.inspectionform.InspectionFormQuestionDeserializer;
import se.ralnoro.android.models.inspectionform.InspectionFormQuestionModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeCardResponseModel;
import se.ralnoro.android.models.osloLounge.OsloLoungeInfoModel;
import se.ralnoro.android.models.personalisation.ListAdapterType;
import se.ralnoro.android.models.profile.CountriesResponse;
import se.ralnoro.android.models.tp.TpContactAndInvoiceModel;
import se.ralnoro.android.models.tp.TpRebookInfoModel;
import se.ralnoro.android.models.user.LatestTocModel;
import se.ralnoro.android.models.user.PassengerDefinitionModel;
import se.ralnoro.android.models.user.ProfileFieldList;
import se.ralnoro.android.models.user.SpecialCheckinInformation;
import se.ralnoro.android.models.user.SpecialTravelInformation;
import se.ralnoro.android.models.user.UserInitModel;

/**
 * Instances can be built directly or taken from getInstance. All of them read and write the same
 * default preferences of the context they are given, so values set through one instance are
 * visible through another.
 */
public class SharedPreferenceHelper {
    /**
     * Backing store for every getter and setter. It is set once in the constructor and never
     * reassigned.
     */
    private SharedPreferences preferences;
    private Context context;
    /**
     * The singleton is volatile so that the double-checked locking in getInstance publishes a
     * fully constructed object to other threads.
     */
    private static volatile SharedPreferenceHelper instance = null;
    /**
     * Shared default Gson with no custom adapters, used by most methods. Methods that need special
     * date or question handling build their own configured Gson instead.
     */
    private static Gson gson = new Gson();
    /**
     * Per-instance monitor taken only by getDmItemCache and setDmItemCache, so on one instance a
     * cache read never runs in the middle of a cache write.
     */
    private final Object lock = new Object();

    /**
     * Constructor for normal use within the application with Application Context as parameter
     */
    public SharedPreferenceHelper() {
        // Delegates to the context constructor with the application context, so the instance never
        // holds an Activity.
        this(SASApplication.getInstance().getApplicationContext());
    }

    public SharedPreferenceHelper(Context context) {
        try {
            this.context = context;
            // The default preferences file is derived from the context's package, which is why
            // instances created from the same application share data.
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily creates the shared instance. The first null check skips locking once the instance
     * exists; the second, inside the class lock, stops two threads that both saw null from
     * creating two instances.
     */
    public static SharedPreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (SharedPreferenceHelper.class) {
                if (instance == null) {
                    // Uses SASApplication.getAppContext(), whereas the no-argument constructor
                    // uses SASApplication.getInstance().getApplicationContext().
                    instance = new SharedPreferenceHelper(SASApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Reads the user-init model from the bundled asset mgw360_userinit.json, not from preferences.
     * It parses with a Gson that registers ProfileFieldListDeserializer for the ProfileFieldList
     * field. An IOException while opening or reading yields null.
     */
    public UserInitModel loadUserInit() {

        InputStream in = null;
        try {
            in = SASApplication.getAppContext().getAssets().open("mgw360_userinit.json");
            Gson gson = new GsonBuilder().registerTypeAdapter(ProfileFieldList.class, new ProfileFieldListDeserializer()).create();
            // The reader wraps the asset stream, and that stream is closed in the finally block
            // whether parsing succeeds or throws.
            return gson.fromJson(new InputStreamReader(in), UserInitModel.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Close failures are ignored, so a result already returned is not replaced by an
            // exception.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies each part of the user-init model into its own key through the matching setter, each
     * with its own apply(). The model must be non-null because its getters are called directly.
     * Some setters transform their input: setPnrListFetchInterval turns seconds into milliseconds,
     * and setPassengerDefinitions turns the list into a map keyed by code.
     */
    public void saveUserInit(UserInitModel model) {
        setUkCepDisclaimer(model.getUkCepDisclaimerTitle(), model.getUkCepDisclaimerBody(), model.getUkCepDisclaimerPhone());
        setFeedbackCategories(model.getFeedbackCategories());
        setAirportMapUrl(model.getAirportMapUrlFormat());
        setRateCrewTimeLimit(model.getRateCrewTimeLimit());
        setProfileFields(model.getProfileFields());
        setSupportNumbers(model.getEuroBonusSupportNumbers());
        setLanguageInfo(model.getEuroBonusLanguageInfos());
        setNorwaySignUpEnabled(model.isNorwaySignUpEnabled());
        setUpgradeBiddingEnabled(model.isOfferUpgradeBidding());
        setSupportNumberEligibilities(model.getSupportEnabledTierLevels());
        setTocFetchInterval(model.getTocFetchInterval());
        setPassengerDefinitions(model.getPassengerDefinitions());
        setMaxPassengersPerBooking(model.getMaxPassengersPerBooking());
        setNativeBookingEnabled(model.isNativeBookingEnabled());
        setCurrencyList(model.getCurrencyList());
        setNotificationTypes(model.getNotificationTypes());
        setUpgradeBiddingClosingBeforeHours(model.getUpgradeBiddingHoursBeforeClosing());
        setPnrListFetchInterval(model.getPnrListFetchInterval());
        setSpecialCheckinInformation(model.getSpecialCheckinInformation());
        setSpecialTravelInformation(model.getBorderRegulations());
        setNativeCheckInEnabled(model.isNativeCheckinEnabled());
        setReservationBoardingPassEnabled(model.isReservationBoardingPassEnabled());
    }

    /**
     * Stores the interval in milliseconds. A value of 60 seconds is stored as 60000. A null
     * interval is stored as 900000 ms, which is 15 minutes.
     */
    public void setPnrListFetchInterval(Integer interval) {
        Integer milliseconds;
        if (interval != null) {
            milliseconds = interval * 1000;
        } else {
            milliseconds = 900000;
        }
        preferences.edit().putInt("PNR_LIST_FETCH_INTERVAL", milliseconds).apply();
    }

    /**
     * The default of 900000 equals the setter's null fallback, so a never-set value and a
     * null-configured value both read as 15 minutes in milliseconds.
     */
    public int getPnrListFetchInterval() {
        return preferences.getInt("PNR_LIST_FETCH_INTERVAL", 900000);
    }

    public void setUpgradeBiddingClosingBeforeHours(int value) {
        preferences.edit().putInt("UPGRADE_BIDDING_CLOSING_BEFORE_HOURS", value).apply();
    }

    public int getUpgradeBiddingClosingBeforeHours() {
        // Reads 18 when the init model has never supplied a value.
        return preferences.getInt("UPGRADE_BIDDING_CLOSING_BEFORE_HOURS", 18);
    }

    /**
     * A null list is stored as "[]", so getNotificationTypes later returns an empty list instead
     * of taking its missing-key path.
     */
    private void setNotificationTypes(List<String> typesList) {
        if(typesList == null) {
            typesList = new ArrayList<>();
        }

        String json = gson.toJson(typesList);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NOTIFICATION_FOR_VERIFICATION", json);
        editor.apply();
    }

    /**
     * Each call parses a new list, so changing the returned list does not change what is stored.
     */
    public ArrayList<String> getNotificationTypes() {
        String json = preferences.getString("NOTIFICATION_FOR_VERIFICATION", null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setDashboardRetrievalTime(long timeInMillis) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("DASHBOARD_RETRIEVAL_TIME", timeInMillis);
        editor.apply();
    }

    public long getDashboardRetrievalTime() {
        return preferences.getLong("DASHBOARD_RETRIEVAL_TIME", 0);
    }

    /**
     * A non-empty stored currency wins. Otherwise the currency is derived from the profile's
     * country code, with "EUR" as the fallback. For example, with nothing stored and country "NO"
     * the result is "NOK", while "FI" or a missing profile gives "EUR". The derived value is not
     * written back, so it is worked out again on each call until setCurrency is used.
     */
    public String getCurrency() {
        String currency = preferences.getString("CURRENCY", "");
        if (!TextUtils.isEmpty(currency)) {
            return currency;
        }

        String derivedCurrency = "EUR";
        ProfileModel profileModel = AppPreferences.getProfile();
        if (profileModel != null) {
            String countryCode = profileModel.getCountryCode();
            if (countryCode != null) {
                // The comparisons are case-sensitive, so a lowercase code such as "se" falls
                // through to "EUR".
                if (countryCode.equals("SE")) {
                    derivedCurrency = "SEK";
                } else if (countryCode.equals("NO")) {
                    derivedCurrency = "NOK";
                } else if (countryCode.equals("DK")) {
                    derivedCurrency = "DKK";
                } else if (countryCode.equals("GB")) {
                    derivedCurrency = "GBP";
                } else if (countryCode.equals("US")) {
                    derivedCurrency = "USD";
                }
            }
        }

        return derivedCurrency;
    }

    /**
     * Any non-empty value stored here overrides the country-based derivation in getCurrency. An
     * empty value lets the derivation apply again.
     */
    public void setCurrency(String currency) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CURRENCY", currency);
        editor.apply();
    }

    public void setFlightsNum(int flightsNum) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("FLIGHTSNUM", flightsNum);
        editor.apply();
    }

    /**
     * Returns null when no ETag has been stored.
     */
    public String getAirportsEtag() {
        return preferences.getString("AIRPORTS_ETAG", null);
    }

    /**
     * Per the Android Editor contract, passing null removes the key, so the next getAirportsEtag
     * returns null.
     */
    public void setAirportsEtag(String airportsEtag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AIRPORTS_ETAG", airportsEtag);
        editor.apply();
    }

    public String getNfcTpNumber() {
        return preferences.getString("NFC_TP_NUMBER", null);
    }

    /**
     * clearUserData calls this with null, which removes the key.
     */
    public void setNfcTpNumber(String tpNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NFC_TP_NUMBER", tpNumber);
        editor.apply();
    }

    /**
     * Removes any single key by its literal name. The key must match one of the strings used
     * elsewhere in this class exactly.
     */
    public void removePreference(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * A missing entry falls back to "", which Gson parses to null. After setDashboardData(null)
     * the stored text is "null", which also reads back as null.
     */
    public DashboardData getDashboardData() {
        String json = preferences.getString("DashboardData", "");
        return gson.fromJson(json, DashboardData.class);
    }

    public void setDashboardData(DashboardData dashboardData) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DashboardData", gson.toJson(dashboardData));
        editor.apply();
    }

    /**
     * The setter takes a raw JSON string rather than a list. clearUserData stores "", and like a
     * missing key this makes the parse return null rather than an empty list.
     */
    public List<ProfileActivityModel> getEbAccountActivities() {
        String json = preferences.getString("EBAccountActivities", "");
        return gson.fromJson(json, new TypeToken<ArrayList<ProfileActivityModel>>() {
        }.getType());
    }

    public void setEbAccountActivities(String activities) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("EBAccountActivities", activities);
        editor.apply();
    }

    /**
     * A null list serializes to the JSON literal "null", which getCurrencyList reads back as null.
     */
    public void setCurrencyList(List<CurrencyModel> currencyList) {
        String json = gson.toJson(currencyList);
        preferences.edit().putString("CURRENCY_LIST", json).apply();
    }

    /**
     * Returns a null or empty stored list unchanged. Otherwise it makes sure a USD entry is
     * present: when none is found it appends one and persists the extended list. For example, a
     * stored [SEK, NOK] is returned and saved as [SEK, NOK, USD], so later reads find USD and skip
     * the append.
     */
    public List<CurrencyModel> getCurrencyList() {
        String json = preferences.getString("CURRENCY_LIST", "");
        Type type = new TypeToken<ArrayList<CurrencyModel>>() {
        }.getType();
        List<CurrencyModel> currencies = gson.fromJson(json, type);
        if (currencies == null || currencies.size() == 0) {
            return currencies;
        }

        boolean hasUSD = false;
        for (CurrencyModel currency : currencies) {
            // The currency code is compared ignoring case, so a stored "usd" also counts as
            // present. Null entries and null codes are skipped.
            if (currency != null && currency.getCurrency() != null && currency.getCurrency().equalsIgnoreCase("USD")) {
                hasUSD = true;
            }
        }

        if (hasUSD) {
            return currencies;
        }

        CurrencyModel usd = new CurrencyModel();
        usd.setCurrency("USD");
        usd.setName("US dollars");
        usd.setSign("$");
        currencies.add(usd);
        // The appended entry is written back so it is added only once.
        setCurrencyList(currencies);
        return currencies;
    }

    public void setCcId(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CC_ID", value);
        editor.apply();
    }

    /**
     * NFC counts as enabled until it is explicitly turned off.
     */
    public boolean isNfcEnabled() {
        return preferences.getBoolean("NFC_ENABLED", true);
    }

    public void setNfcEnabled(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NFC_ENABLED", value);
        editor.apply();
    }

    public boolean isNfcUseTpKey() {
        return preferences.getBoolean("NFC_USE_TP_KEY", false);
    }

    public void setNfcUseTpKey(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NFC_USE_TP_KEY", value);
        editor.apply();
    }

    /**
     * Reads the contact details stored for one reference; a missing or null entry becomes an empty
     * model. Empty email and mobile values are then filled from the current profile, without
     * saving. For example, a stored model with a mobile number but no email comes back with the
     * profile's email added, while the stored JSON stays unchanged.
     */
    public TpContactAndInvoiceModel getTpContactDetails(String reference) {
        String json = preferences.getString(reference + "_PREF_TP_CONTACT_DETAILS", null);
        TpContactAndInvoiceModel tpContactAndInvoiceModel = null;
        if (json != null) {
            tpContactAndInvoiceModel = gson.fromJson(json, TpContactAndInvoiceModel.class);
        }
        if (tpContactAndInvoiceModel == null) {
            tpContactAndInvoiceModel = new TpContactAndInvoiceModel();
        }
        ProfileModel profile = AppPreferences.getProfile();
        if (profile != null) {
            if (TextUtils.isEmpty(tpContactAndInvoiceModel.get("email")) && profile.getEmail() != null) {
                tpContactAndInvoiceModel.put("email", profile.getEmail());
            }
            if (TextUtils.isEmpty(tpContactAndInvoiceModel.get("mobile")) && profile.getMobile() != null) {
                tpContactAndInvoiceModel.put("mobile", profile.getMobile());
            }
        }
        return tpContactAndInvoiceModel;
    }

    /**
     * Serializes only getPersistModel(), not the whole model. When value is null the string is
     * null, which removes the reference's key.
     */
    public void setTpContactDetails(TpContactAndInvoiceModel value, String reference) {
        String tpContactDetailsJson = null;
        if (value != null) {
            tpContactDetailsJson = gson.toJson(value.getPersistModel());
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(reference + "_PREF_TP_CONTACT_DETAILS", tpContactDetailsJson);
        editor.apply();
    }

    /**
     * Defaults to true, the same value clearUserData writes back.
     */
    public boolean isTpSelectedInCep() {
        return preferences.getBoolean("PREF_TP_SELECTED_IN_CEP", true);
    }

    public void setTpSelectedInCep(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("PREF_TP_SELECTED_IN_CEP", value);
        editor.apply();
    }

    /**
     * Resets user-scoped state, partly here and partly through AppPreferences, with one apply()
     * per setter. Passing null to a string setter removes that key. Setters that serialize through
     * Gson, such as setDashboardData and setCurrentConciergeInfo, instead store the text "null",
     * which their getters read back as null. Flags are set back to their getter defaults: the CEP
     * TP selection becomes true and the temp-password and support-dialog flags become false.
     */
    public void clearUserData() {
        AppPreferences.setProfile(null);
        setFlightsNum(0);
        AppPreferences.setEuroBonusData("");
        setEbAccountActivities("");
        setCcId("");
        AppPreferences.setMgwAuthHeader("");
        AppPreferences.setTpProfiles(null);
        setTpSelectedInCep(true);
        setNfcTpNumber(null);
        AppPreferences.setPreferredSeat(null);
        setDashboardData(null);
        setDashboardRetrievalTime(0);
        clearMyFriendsCache();
        clearUkCepDisclaimer();
        setEurobonusBase64Qr(null);
        setTempPassword(false);
        setCurrentConciergeInfo(null);
        setCurrentEurobonusSupportInfo(null);
        setSupportDialogShown(false);
        AppPreferences.setTpSelectedProduct(null);
        clearCepPassengerState();
        clearBookingMigrationVersion();
    }

    /**
     * Removing the key makes getBookingMigrationVersion return 0 again.
     */
    private void clearBookingMigrationVersion() {
        preferences.edit().remove("BOOKING_MIGRATION_VERSION").apply();
    }

    /**
     * Removes all CEP passenger selection keys in one editor, so they disappear together in a
     * single apply().
     */
    private void clearCepPassengerState() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("CEP_MY_PASSENGERS_SELECTED");
        editor.remove("CEP_CHECKED_PASSENGERS");

        editor.remove("CEP_PASSENGERS_INFANTS");
        editor.remove("CEP_PASSENGERS_CHILDREN");
        editor.remove("CEP_PASSENGERS_ADULTS");
        editor.remove("PROFILE_PASSENGER");
        editor.apply();
    }

    /**
     * Parses under the lock so it never overlaps setDmItemCache on this instance. A missing entry
     * gives a new empty list, never null.
     */
    public ArrayList<DmItemModel> getDmItemCache() {
        synchronized (lock) {
            String json = preferences.getString("PREF_DM_ITEM_CACHE", null);
            if (json == null) {
                return new ArrayList<>();
            }
            Type type = new TypeToken<ArrayList<DmItemModel>>() {
            }.getType();
            return gson.fromJson(json, type);
        }
    }

    /**
     * Logs the incoming size, then stores a JSON snapshot. A null argument is stored as an empty
     * list, which keeps the getter's non-null result.
     */
    public void setDmItemCache(ArrayList<DmItemModel> items) {
        synchronized (lock) {
            if (items == null) {
                AppLogger.logDebug(SharedPreferenceHelper.class.getSimpleName(), "setDmItemCache: items is null");
            } else {
                AppLogger.logDebug(SharedPreferenceHelper.class.getSimpleName(), "setDmItemCache: items.size " + items.size());
            }

            // Serializes a copy, so the stored JSON reflects the list as it was at this point.
            ArrayList<DmItemModel> itemsCopy = items == null ? new ArrayList<DmItemModel>() : new ArrayList<>(items);
            String json = gson.toJson(itemsCopy);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PREF_DM_ITEM_CACHE", json);
            editor.apply();
        }
    }

    /**
     * A missing entry gives a default DmFilterModel rather than null.
     */
    public DmFilterModel getDmFilter() {
        String json = preferences.getString("PREF_DM_FILTER", null);
        if (json == null) {
            return new DmFilterModel();
        }
        return gson.fromJson(json, DmFilterModel.class);
    }

    public void setDmFilter(DmFilterModel filter) {
        String filterJson = gson.toJson(filter);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREF_DM_FILTER", filterJson);
        editor.apply();
    }

    /**
     * Byte total; reads 0 until a size is stored.
     */
    public long getDmTotalDownloadSize() {
        return preferences.getLong("PREF_DM_TOTAL_DOWNLOAD_SIZE", 0);
    }

    public void setDmTotalDownloadSize(long bytes) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("PREF_DM_TOTAL_DOWNLOAD_SIZE", bytes);
        editor.apply();
    }

    /**
     * Map from string keys to rebook info; a missing entry gives an empty map.
     */
    public HashMap<String, TpRebookInfoModel> getTpRebookInfo() {
        String json = preferences.getString("PREF_TP_REBOOK_INFO", null);
        if (json == null) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, TpRebookInfoModel>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setTpRebookInfo(HashMap<String, TpRebookInfoModel> items) {
        String json = gson.toJson(items);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREF_TP_REBOOK_INFO", json);
        editor.apply();
    }

    /**
     * Keys the passport by first name under the PREF_PASSPORT_ prefix. A null passport serializes
     * to null, which removes that key.
     */
    public void setPassport(PassportModel passport, String firstName) {
        String jsonPassport = serializePassport(passport);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREF_PASSPORT_" + firstName, jsonPassport);
        editor.apply();
    }

    /**
     * A missing entry gives an empty PassportModel rather than null, so callers can read fields
     * without a null check.
     */
    public PassportModel getPassport(String firstName) {
        String jsonPassport = preferences.getString("PREF_PASSPORT_" + firstName, null);
        if (jsonPassport == null) {
            return new PassportModel();
        }
        return deserializePassport(jsonPassport);
    }

    /**
     * Same storage as setPassport, but keyed by the decimal form of the user id. For example, id
     * 42 uses PREF_PASSPORT_42.
     */
    public void setPassportById(PassportModel passport, long userId) {
        String jsonPassport = serializePassport(passport);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREF_PASSPORT_" + userId, jsonPassport);
        editor.apply();
    }

    public PassportModel getPassportById(long userId) {
        String jsonPassport = preferences.getString("PREF_PASSPORT_" + userId, null);
        if (jsonPassport == null) {
            return new PassportModel();
        }
        return deserializePassport(jsonPassport);
    }

    /**
     * Removes only the id-based key; entries stored by first name are left alone.
     */
    public void removePassport(long userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("PREF_PASSPORT_" + userId);
        editor.apply();
    }

    /**
     * Uses DateTypeAdapter for Date fields. deserializePassport registers the same adapter, so
     * dates written here are read back in the same format; the two must change together.
     */
    private String serializePassport(PassportModel passport) {
        String jsonPassport = null;
        if (passport != null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
            jsonPassport = gson.toJson(passport, PassportModel.class);
        }
        return jsonPassport;
    }

    private PassportModel deserializePassport(String jsonPassport) {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
        return gson.fromJson(jsonPassport, PassportModel.class);
    }

    /**
     * Compares the stored version name with the installed versionName. With nothing stored it
     * returns false, so a first run never counts as a change. If the package lookup fails the
     * current name becomes "", and any stored name then counts as changed. For example, stored
     * "5.1" and installed "5.2" give true.
     */
    public boolean hasAppVersionChanged() {
        String lastVersion = getLastAppVersion();
        if (lastVersion == null)
            return false;

        String currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            currentVersion = "";
        }

        return !lastVersion.equals(currentVersion);
    }

    /**
     * Returns null until saveAppVersionName has run; hasAppVersionChanged relies on this to detect
     * a first run.
     */
    public String getLastAppVersion() {
        return preferences.getString("LAST_APP_VERSION", null);

    }

    /**
     * Returns -1 when no version code has been saved.
     */
    public int getLastAppVersionCode() {
        return preferences.getInt("LAST_APP_VERSION_CODE", -1);
    }

    /**
     * Stores the installed versionCode. If the package lookup fails, nothing is written.
     */
    public void saveAppVersionCode() {
        try {
            int code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("LAST_APP_VERSION_CODE", code);
            editor.apply();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Writes the value hasAppVersionChanged compares against. Once this runs, the next check
     * against the same install returns false.
     */
    public void saveAppVersionName() {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("LAST_APP_VERSION", name);
            editor.apply();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public String getGcmRegId() {
        return preferences.getString("GCM_REG_ID", null);
    }

    public void setGcmRegId(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("GCM_REG_ID", id);
        editor.apply();
    }

    /**
     * One boolean key per notification type, named NOTIFICATION_SETTING_ plus the type id.
     */
    public void setNotificationSetting(int typeId, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("NOTIFICATION_SETTING_" + typeId, value);
        editor.apply();
    }

    /**
     * Returns whether the notification setting for the passed type id is enabled or not
     * Returns true by default
     */
    public boolean isNotificationSettingEnabled(int typeId) {
        return preferences.getBoolean("NOTIFICATION_SETTING_" + typeId, true);
    }

    /**
     * Stores a string per EuroBonus number; the getter returns "" when none is stored for that
     * number.
     */
    public void setLastExpiryPointsDatePopupShown(String value, String ebNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LAST_EXPIRY_POINTS_DATE_POPUP_SHOWN_" + ebNumber, value);
        editor.apply();
    }

    public String getLastExpiryPointsDatePopupShown(String ebNumber) {
        return preferences.getString("LAST_EXPIRY_POINTS_DATE_POPUP_SHOWN_" + ebNumber, "");
    }

    /**
     * Returns null rather than an empty map when nothing is stored, so callers can tell that no
     * filter was ever saved. The LinkedHashMap keeps the stored key order.
     */
    public LinkedHashMap<String, Boolean> getEurobonusMerchantFilter() {
        String json = preferences.getString("PREF_EUROBONUS_MERCHANT_FILTER", null);
        if (json == null) {
            return null;
        }

        Type type = new TypeToken<LinkedHashMap<String, Boolean>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
    
    /**
     * Stores selectedMap, but first, when partialReplace is true and a stored map exists, each key
     * already in the stored map takes back its stored value. New keys keep the incoming value. For
     * example, stored {A:false} merged with {A:true, B:true} gives {A:false, B:true}. The argument
     * map is changed in place and returned. A null map removes the key.
     */
    public LinkedHashMap<String, Boolean> mergeEurobonusMerchantFilter(LinkedHashMap<String, Boolean> selectedMap, boolean partialReplace) {
        LinkedHashMap<String, Boolean> oldMap = getEurobonusMerchantFilter();
        if (oldMap != null && selectedMap != null && partialReplace) {
            for(String key: selectedMap.keySet()){
                if (oldMap.containsKey(key)) {
                    selectedMap.put(key, oldMap.get(key));
                }
            }
        }

        String json = null;
        if (selectedMap != null) {
            json = gson.toJson(selectedMap);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREF_EUROBONUS_MERCHANT_FILTER", json);
        editor.apply();
        return selectedMap;
    }

    /**
     * Map from string keys to epoch-style long values; a missing entry gives an empty map.
     */
    public HashMap<String, Long> getGcmPushTimestamps() {
        String json = preferences.getString("GCM_PUSH_TIMESTAMPS_PREF", null);
        if (json == null) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, Long>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void setGcmPushTimestamps(HashMap<String, Long> timestamps) {
        String json = gson.toJson(timestamps);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("GCM_PUSH_TIMESTAMPS_PREF", json);
        editor.apply();
    }

    // Used to mark when the information for a connection has been received

    public void setConnectionsPersonalInformationReceived(int ebNumber, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("CONNECTIONS_PERSONAL_INFORMATION_RECEIVED" + ebNumber, value);
        editor.apply();
    }

    public long getConnectionsPersonalInformationReceived(int ebNumber) {
        return preferences.getLong("CONNECTIONS_PERSONAL_INFORMATION_RECEIVED" + ebNumber, -1);
    }

    /**
     * Takes the profile from AppPreferences and overlays values from legacy separate keys: EB
     * number, MGW user id, CODS id, TP numbers and beta flag. It then removes those keys, so later
     * calls return the profile without re-applying them. The updated profile is only returned;
     * this method does not store it.
     */
    public ProfileModel loadProfile() {
        ProfileModel profileModel = AppPreferences.getProfile();
        if (preferences.getString("EBnumForGetBookings", null) != null)
            profileModel.setEbNumber(preferences.getString("EBnumForGetBookings", ""));
        if (preferences.getInt("MGW_USER_ID_PREF", -1) != -1)
            profileModel.setMgwUserId(preferences.getInt("MGW_USER_ID_PREF", -1));
        if (preferences.getString("PREF_CODS_IDS", null) != null) {
            try {
                // The CODS id is kept as a string; a non-numeric value is logged and the profile's
                // existing id is left in place.
                profileModel.setCodSid(Integer.valueOf(preferences.getString("PREF_CODS_IDS", "")));
            } catch (NumberFormatException n) {
                AppLogger.logDebug("SharedPreferenceHelper", "Number format exception when trying to get cods id");
            }
        }
        if (preferences.getString("PREF_TP_NUMBERS", null) != null) {
            String tpNumberArray = preferences.getString("PREF_TP_NUMBERS", null);
            // TP numbers are stored as a JSON string array and turned into integers by
            // parseIntegerArray.
            String[] tpNumbers = (String[]) gson.fromJson(tpNumberArray, String[].class);
            profileModel.setTpNumbers(parseIntegerArray(tpNumbers));
        }

        if (preferences.getString("EBnumForGetBookings", null) != null)
            profileModel.setEbNumber(preferences.getString("EBnumForGetBookings", ""));
        if (preferences.getInt("MGW_USER_ID_PREF", -1) != -1)
            profileModel.setMgwUserId(preferences.getInt("MGW_USER_ID_PREF", -1));
        if (preferences.getString("PREF_CODS_IDS", null) != null) {
            try {
                profileModel.setCodSid(Integer.valueOf(preferences.getString("PREF_CODS_IDS", "")));
            } catch (NumberFormatException n) {
                AppLogger.logDebug("SharedPreferenceHelper", "Number format exception when trying to get cods id");
            }
        }
        if (preferences.getString("PREF_TP_NUMBERS", null) != null) {
            String tpNumberArray = preferences.getString("PREF_TP_NUMBERS", null);
            String[] tpNumbers = (String[]) gson.fromJson(tpNumberArray, String[].class);
            profileModel.setTpNumbers(parseIntegerArray(tpNumbers));
        }
        // Uses contains(), so a missing beta key leaves the profile's flag as it was instead of
        // forcing false.
        if (preferences.contains("SAS_BETA_FEATURES_PREF")) {
            profileModel.setIsBeta(preferences.getBoolean("SAS_BETA_FEATURES_PREF", false));
        }

        // Removes every legacy key in one edit, including CONNECTIONS_HAVE_CONNECTIONS_PREF, which
        // is never read here.
        preferences.edit()
                .remove("PREF_TP_NUMBERS")
                .remove("SAS_BETA_FEATURES_PREF")
                .remove("PREF_CODS_IDS")
                .remove("MGW_USER_ID_PREF")
                .remove("EBnumForGetBookings")
                .remove("CONNECTIONS_HAVE_CONNECTIONS_PREF")/*connections have connections*/
                .apply();


        return profileModel;
    }

    /**
     * Parses each string to an int and skips, with a debug log, any that fail. For example, ["12",
     * "x", "7"] gives [12, 7]. The input array must be non-null.
     */
    private ArrayList<Integer> parseIntegerArray(String[] strings) {
        ArrayList<Integer> res = new ArrayList<Integer>();
        for (String string : strings) {
            try {
                res.add(Integer.parseInt(string));
            } catch (NumberFormatException e) {
                AppLogger.logDebug("NumberFormat", "Parsing failed! " + string + " can not be an integer");
            }
        }
        return res;
    }

    public void setPromotedDmItem(DmItemModel item) {
        String cacheString = gson.toJson(item);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CACHED_PROMOTED_DM_ITEM", cacheString);
        editor.apply();
    }

    /**
     * Returns null when no promoted item is cached.
     */
    public DmItemModel getPromotedDmItem() {
        String cacheString = preferences.getString("CACHED_PROMOTED_DM_ITEM", null);
        if (cacheString != null) {
            return gson.fromJson(cacheString, DmItemModel.class);
        }
        return null;
    }

    /**
     * Serializes dates with the pattern yyyy-MM-dd'T'HH:mm:ss, which has no zone.
     * getCharterBooking must use the identical pattern to parse them.
     */
    public void setCharterBooking(CharterBookingModel charterBooking) {
        Gson gsonDateFormat = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        String cacheString = gsonDateFormat.toJson(charterBooking);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("CHARTER_BOOKING_CACHE", cacheString);
        editor.apply();
    }

    /**
     * Returns null when nothing is cached. Parsing uses the same date pattern as
     * setCharterBooking.
     */
    public CharterBookingModel getCharterBooking() {
        String cacheString = preferences.getString("CHARTER_BOOKING_CACHE", null);
        if (cacheString != null) {
            Gson gsonDateFormat = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            return gsonDateFormat.fromJson(cacheString, CharterBookingModel.class);
        }
        return null;
    }

    /**
     * Gson writes the Integer map keys as JSON strings, and the TypeToken turns them back into
     * Integers here. A missing entry gives an empty map.
     */
    public HashMap<Integer, ConnectionModel> getMyFriendsCache() {
        String cacheString = preferences.getString("MY_FRIENDS_CACHE", null);
        if(cacheString == null){
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<Integer, ConnectionModel>>() {
        }.getType();
        return gson.fromJson(cacheString, type);
    }

    /**
     * A local default Gson behaves the same as the shared one for this map.
     */
    public void setMyFriendsCache(HashMap<Integer, ConnectionModel> cache) {
        Gson gson = new Gson();
        String json = gson.toJson(cache);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MY_FRIENDS_CACHE", json);
        editor.apply();
    }

    /**
     * Same Integer-keyed storage as the friends cache, holding one boolean per key. A missing
     * entry gives an empty map.
     */
    public HashMap<Integer, Boolean> getMyFriendsIsOptionOpenCache() {
        String cacheString = preferences.getString("MY_FRIENDS_IS_OPTION_OPEN_CACHE", null);
        if(cacheString == null){
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<Integer, Boolean>>() {
        }.getType();
        return gson.fromJson(cacheString, type);
    }

    public void setMyFriendsIsOptionOpenCache(HashMap<Integer, Boolean> myFriendsIsOptionOpenCache) {
        Gson gson = new Gson();
        String json = gson.toJson(myFriendsIsOptionOpenCache);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MY_FRIENDS_IS_OPTION_OPEN_CACHE", json);
        editor.apply();
    }

    /**
     * Removes only MY_FRIENDS_CACHE; the option-open cache keeps its entries.
     */
    public void clearMyFriendsCache() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("MY_FRIENDS_CACHE");
        editor.apply();
    }

    /**
     * Reads all cached inspection reports for one flight, keyed MY_REPORTS_CACHE_ plus the flight
     * number. It parses with InspectionFormQuestionDeserializer for the question models. A missing
     * entry falls back to "", which parses to null. An IllegalArgumentException is printed and
     * also gives null.
     */
    public InspectionFormCachedReportsModel getInspectionFormReports(String flightNumber) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(InspectionFormQuestionModel.class, new InspectionFormQuestionDeserializer());
        Gson gson = gsonBuilder.create();
        String json = preferences.getString("MY_REPORTS_CACHE_" + flightNumber, "");
        try {
            return gson.fromJson(json, InspectionFormCachedReportsModel.class);
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up one report by key; returns null when the flight has no cached reports.
     */
    public InspectionFormModel getInspectionForm(String flightNumber, String key) {
        InspectionFormCachedReportsModel reports = getInspectionFormReports(flightNumber);
        if (reports == null) {
            return null;
        }
        return reports.get(key);
    }

    /**
     * Read-modify-write on the flight's report container. With no container yet it creates one
     * holding this report; otherwise it adds the report or replaces the one with the same key. The
     * report must be non-null because its key is read.
     */
    public void setInspectionForm(String flightNumber, InspectionFormModel report) {
        InspectionFormCachedReportsModel reports = getInspectionFormReports(flightNumber);
        if (reports == null) {
            reports = new InspectionFormCachedReportsModel(report.getKey(), report);
        } else {
            reports.put(report.getKey(), report);
        }
        // Writing uses the shared Gson, while getInspectionFormReports uses its own question
        // deserializer when reading the result back.
        String json = gson.toJson(reports, InspectionFormCachedReportsModel.class);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MY_REPORTS_CACHE_" + flightNumber, json);
        editor.apply();
    }

    /**
     * Rewrites the flight's entry only when the key was present, so removing an unknown key writes
     * nothing.
     */
    public void removeInspectionForm(String flightNumber, String key) {
        InspectionFormCachedReportsModel reports = getInspectionFormReports(flightNumber);
        if (reports != null && reports.contains(key)) {
            reports.remove(key);
            String json = gson.toJson(reports, InspectionFormCachedReportsModel.class);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("MY_REPORTS_CACHE_" + flightNumber, json);
            editor.apply();
        }
    }

    /**
     * All three disclaimer parts are written in one edit. A null part removes its key, and its
     * getter then returns "".
     */
    public void setUkCepDisclaimer(String disclaimerTitle, String disclaimerBody, String disclaimerPhone) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("UK_CEP_DISCLAIMER_TITLE", disclaimerTitle);
        editor.putString("UK_CEP_DISCLAIMER_BODY", disclaimerBody);
        editor.putString("UK_CEP_DISCLAIMER_PHONE", disclaimerPhone);
        editor.apply();
    }

    public void clearUkCepDisclaimer() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("UK_CEP_DISCLAIMER_TITLE");
        editor.remove("UK_CEP_DISCLAIMER_BODY");
        editor.remove("UK_CEP_DISCLAIMER_PHONE");
        editor.apply();
    }

    public String getUkCepDisclaimerTitle() {
        return preferences.getString("UK_CEP_DISCLAIMER_TITLE", "");
    }

    public String getUkCepDisclaimerBody() {
        return preferences.getString("UK_CEP_DISCLAIMER_BODY", "");
    }

    public String getUkCepDisclaimerPhone() {
        return preferences.getString("UK_CEP_DISCLAIMER_PHONE", "");
    }

    /**
     * Pending passenger ids are stored as decimal strings. For example, passId 42 is tested as
     * "42". With no stored set the result is false.
     */
    public boolean isPassengerPendingUpdate(int passId) {
        Set<String> userIds = getPassengersPendingUpdate();
        if (userIds == null) {
            return false;
        }

        return userIds.contains("" + passId);
    }

    /**
     * The set is scoped to the current user name from UserController by appending it to the key.
     * Returns null when that user has no set.
     */
    public Set<String> getPassengersPendingUpdate() {
        String profileEbId = UserController.getInstance().getUserName();
        return preferences.getStringSet("PASSENGERS_PENDING_UPDATE" + profileEbId, null);
    }

    /**
     * Adds or removes the passenger's id in the current user's set, then stores the whole set
     * again. An emptied set is still stored, not removed.
     */
    public void setPassengerPendingUpdate(int passId, boolean pending) {
        String profileEbId = UserController.getInstance().getUserName();
        Set<String> userIds = getPassengersPendingUpdate();
        if (userIds == null) {
            userIds = new HashSet<>();
        } else {
            // the set returned by getStringSet must not be modified, so work on a copy
            userIds = new HashSet<>(userIds);
        }

        if (!pending) {
            userIds.remove("" + passId);
        } else {
            userIds.add("" + passId);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("PASSENGERS_PENDING_UPDATE" + profileEbId, userIds);
        editor.apply();
    }

    public void setAirportMapUrl(String airportMapUrl) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("AIRPORT_MAP_URL", airportMapUrl);
        editor.apply();
    }

    public String getAirportMapUrl() {
        return preferences.getString("AIRPORT_MAP_URL", null);
    }

    /**
     * Map from flight id to flag; a missing entry gives an empty map.
     */
    private HashMap<String, Boolean> getRateCrewFlightMap() {
        String json = preferences.getString("RATE_CREW_FLIGHT_MAP", null);
        if (json == null) {
            return new HashMap<>();
        }
        return gson.fromJson(json, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
    }

    /**
     * An unknown flight id counts as false.
     */
    public boolean isRateCrewFlight(String flightId) {
        HashMap<String, Boolean> map = getRateCrewFlightMap();
        if (map.get(flightId) == null) {
            return false;
        }
        return map.get(flightId);
    }

    /**
     * Removes every entry except flightId and then marks flightId true, so at most one flight is
     * ever stored. For example, a map of {F1:true} after setRateCrewFlight("F2") becomes
     * {F2:true}, and isRateCrewFlight("F1") turns false.
     */
    public void setRateCrewFlight(String flightId) {
        HashMap<String, Boolean> map = getRateCrewFlightMap();
        for (Iterator<Map.Entry<String, Boolean>> it = map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Boolean> entry = it.next();
            if (!entry.getKey().equals(flightId)) {
                it.remove();
            }
        }
        map.put(flightId, true);
        String json = gson.toJson(map, new TypeToken<HashMap<String, Boolean>>() {
        }.getType());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("RATE_CREW_FLIGHT_MAP", json);
        editor.apply();
    }


    /**
     * A null list is stored as "[]", so the getter returns an empty list instead of taking its
     * missing-key path.
     */
    public void setFeedbackCategories(ArrayList<String> categories) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        String json = gson.toJson(categories);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FEEDBACK_CATEGORIES", json);
        editor.apply();
    }

    public ArrayList<String> getFeedbackCategories() {
        String json = preferences.getString("FEEDBACK_CATEGORIES", null);
        if (json == null) {
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Takes ready-made JSON. It must parse as a list of ListAdapterType for getMySasListOrder to
     * read it.
     */
    public void setMySasListOrder(String json) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("MY_SAS_LIST_ORDER", json);
        editor.apply();
    }

    /**
     * Returns null when no order is stored, because Gson returns null for null input.
     */
    public LinkedList<ListAdapterType> getMySasListOrder() {
        String json = preferences.getString("MY_SAS_LIST_ORDER", null);
        Type type = new TypeToken<LinkedList<ListAdapterType>>() {
        }.getType();
		return gson.fromJson(json, type);
	}

    /*
        Native fill out feedback cache methods
     */
    public void setNativeFeedbackRateValue(int rateValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NATIVE_FEEDBACK_RATE_VALUE", rateValue);
        editor.apply();
    }

    public void setNativeFeedbackSelectedCategory(String selectedCategory) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NATIVE_FEEDBACK_SELECTED_CATEGORY", selectedCategory);
        editor.apply();
    }

    public void setNativeFeedbackFeedback(String feedback) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NATIVE_FEEDBACK_FEEDBACK", feedback);
        editor.apply();
    }

    public void setNativeFeedbackEuroBonusNumber(String euroBonusNumber) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NATIVE_FEEDBACK_EURO_BONUS_NUMBER", euroBonusNumber);
        editor.apply();
    }

    public void setNativeFeedbackEmail(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("NATIVE_FEEDBACK_EMAIL", email);
        editor.apply();
    }

    public void clearNativeFeedback() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("NATIVE_FEEDBACK_RATE_VALUE");
        editor.remove("NATIVE_FEEDBACK_SELECTED_CATEGORY");
        editor.remove("NATIVE_FEEDBACK_FEEDBACK");
        editor.remove("NATIVE_FEEDBACK_EURO_BONUS_NUMBER");
        editor.remove("NATIVE_FEEDBACK_EMAIL");
        editor.apply();
    }

    /**
     * Clears only the category and keeps the other fields of the draft.
     */
    public void clearNativeFeedbackSelectedCategory() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("NATIVE_FEEDBACK_SELECTED_CATEGORY");
        editor.apply();
    }

    /**
     * Defaults differ by field: the rate reads 0, the feedback text reads "", and the category, EB
     * number and email read null.
     */
    public int getNativeFeedbackRateValue() {
        return preferences.getInt("NATIVE_FEEDBACK_RATE_VALUE", 0);
    }

    public String getNativeFeedbackSelectedCategory() {
        return preferences.getString("NATIVE_FEEDBACK_SELECTED_CATEGORY", null);
    }

    public String getNativeFeedbackFeedback() {
        return preferences.getString("NATIVE_FEEDBACK_FEEDBACK", "");
    }

    public String getNativeFeedbackEuroBonusNumber() {
        return preferences.getString("NATIVE_FEEDBACK_EURO_BONUS_NUMBER", null);
    }

    public String getNativeFeedbackEmail() {
        return preferences.getString("NATIVE_FEEDBACK_EMAIL", null);
    }

    /**
     * Reads 0 until the user-init model supplies a limit.
     */
    public long getRateCrewTimeLimit() {
        return preferences.getLong("RATE_CREW_TIME_LIMIT", 0);
    }

    public void setRateCrewTimeLimit(long timeLimit) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("RATE_CREW_TIME_LIMIT", timeLimit);
        editor.apply();
    }

    /**
     * Reads 0 until a showing time is stored.
     */
    public long getLastRateCrewShowedTimestamp() {
        return preferences.getLong("LAST_RATE_CREW_SHOWED_TIMESTAMP", 0);
    }

    public void setLastRateCrewShowedTimestamp(long timestamp) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LAST_RATE_CREW_SHOWED_TIMESTAMP", timestamp);
        editor.apply();
    }

    /**
     * Reads 0 until a version is stored.
     */
    public int getIntroVersion() {
        return preferences.getInt("INTRO_VERSION", 0);
    }

    public void setIntroVersion(int version) {
        preferences.edit().putInt("INTRO_VERSION", version).apply();
    }

    /**
     * Reads 0 until set, and again after clearUserData removes the key.
     */
    public int getBookingMigrationVersion() {
        return preferences.getInt("BOOKING_MIGRATION_VERSION", 0);
    }

    public void setBookingMigrationVersion(int version) {
        preferences.edit().putInt("BOOKING_MIGRATION_VERSION", version).apply();
    }

    /**
     * Always returns "en"; no stored value affects it.
     */
    public String getLanguageCode() {
        return "en";
    }

    /**
     * Stores the list with the shared Gson. getProfileFields reads it back with the same plain
     * Gson, not with the ProfileFieldListDeserializer that loadUserInit uses for the asset.
     */
    public void setProfileFields(ProfileFieldList profileFieldList) {
        preferences.edit().putString("profile_fields", gson.toJson(profileFieldList)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public ProfileFieldList getProfileFields() {
        String profileFieldsString = preferences.getString("profile_fields", null);
        return gson.fromJson(profileFieldsString, ProfileFieldList.class);
    }

    /**
     * Returns null when nothing is stored.
     */
    public VersionInfoModel getVersionInfo() {
        String fetched = preferences.getString("VERSION_INFO_MODEL", null);
        return gson.fromJson(fetched, VersionInfoModel.class);
    }

    public void setVersionInfo(VersionInfoModel versionInfoModel) {
        preferences.edit().putString("VERSION_INFO_MODEL", gson.toJson(versionInfoModel)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public LatestTocModel getLatestToc() {
        String fetched = preferences.getString("TOC_LATEST", null);
        return gson.fromJson(fetched, LatestTocModel.class);
    }

    public void setLatestToc(LatestTocModel latestTocModel) {
        preferences.edit().putString("TOC_LATEST", gson.toJson(latestTocModel)).apply();
    }

    /**
     * Stored exactly as given, with no unit conversion, unlike setPnrListFetchInterval. The getter
     * returns -1 when nothing is stored.
     */
    public void setTocFetchInterval(int value){
        preferences.edit().putInt("TOC_FETCH_INTERVAL", value).apply();
    }

    public int getTocFetchInterval(){
        return preferences.getInt("TOC_FETCH_INTERVAL", -1);
    }

    /**
     * Both terms-of-service UI flags default to false.
     */
    public void setTocSnackbarOpen(boolean value) {
        preferences.edit().putBoolean("TOC_SNACKBAR_IS_OPEN", value).apply();
    }

    public boolean isTocSnackbarOpen() {
        return preferences.getBoolean("TOC_SNACKBAR_IS_OPEN", false);
    }

    public boolean isTocDialogOpen() {
        return preferences.getBoolean("TOC_DIALOG_IS_OPEN", false);
    }

    public void setTocDialogOpen(boolean value) {
        preferences.edit().putBoolean("TOC_DIALOG_IS_OPEN", value).apply();
    }

    /**
     * Reads 0 until a version is stored.
     */
    public int getHomeListVersion() {
        return preferences.getInt("home_list_version", 0);
    }

    public void setHomeListVersion(int version) {
        preferences.edit().putInt("home_list_version", version).apply();
    }

    /**
     * Returns null rather than an empty list when nothing is stored; addRecentGooglePlace handles
     * that case.
     */
    public ArrayList<GooglePlaceModel> getRecentGooglePlaces() {
        String recentGooglePlacesString = preferences.getString("RECENT_GOOGLE_PLACES", null);
        if (recentGooglePlacesString != null) {
            Type type = new TypeToken<ArrayList<GooglePlaceModel>>() {
            }.getType();
            return gson.fromJson(recentGooglePlacesString, type);
        }
        return null;
    }

    /**
     * Keeps a most-recent-first list of at most 5 places, matched through GooglePlaceModel.equals.
     * A place already in the list is moved to the front, with no trimming needed. A new place is
     * added at the front, and when the list already holds 5 the last one is dropped first. For
     * example, [A,B,C,D,E] plus F gives [F,A,B,C,D], and plus C gives [C,A,B,D,E].
     */
    public void addRecentGooglePlace(GooglePlaceModel place) {
        ArrayList<GooglePlaceModel> recentGooglePlaces = getRecentGooglePlaces();
        if (recentGooglePlaces == null) {
            recentGooglePlaces = new ArrayList<>();
        }
        if (!recentGooglePlaces.remove(place)) {//remove duplicates
            if (recentGooglePlaces.size() >= 5) {//keep max 5 items
                recentGooglePlaces.remove(recentGooglePlaces.size() - 1);
            }
        }
        recentGooglePlaces.add(0, place);
        String recentGooglePlacesString = gson.toJson(recentGooglePlaces);

        preferences.edit().putString("RECENT_GOOGLE_PLACES", recentGooglePlacesString).apply();
    }

    public void setEligibilityMap(HashMap<String, EligibilityModel> eligibilityMap) {
        String fetched = gson.toJson(eligibilityMap);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ELIGIBILITY_MAP", fetched);
        editor.apply();
    }

    /**
     * Returns an empty map rather than null when nothing is stored.
     */
    public HashMap<String, EligibilityModel> getEligibilityMap() {
        String fetched = preferences.getString("ELIGIBILITY_MAP", null);
        if (fetched == null) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, EligibilityModel>>() {
        }.getType();
        return gson.fromJson(fetched, type);
    }

    /**
     * Returns null until set, and again after clearBoardingPassPagerItem.
     */
    public String getBoardingPassPagerItem() {
        return preferences.getString("BOARDING_PASS_PAGER_ITEM", null);
    }

    public void setBoardingPassPagerItem(String pagerItem) {
        preferences.edit().putString("BOARDING_PASS_PAGER_ITEM", pagerItem).apply();
    }

    public void clearBoardingPassPagerItem() {
        preferences.edit().remove("BOARDING_PASS_PAGER_ITEM").apply();
    }

    /**
     * Reads 0 until a page is stored.
     */
    public int getSelectedEurobonusPagerItem() {
        return preferences.getInt("SELECTED_EUROBONUS_PAGER_ITEM", 0);
    }

    public void setSelectedEurobonusPagerItem(int selectedItem) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("SELECTED_EUROBONUS_PAGER_ITEM", selectedItem);
        editor.apply();
    }

    /**
     * A null value removes the key; clearUserData uses this.
     */
    public void setEurobonusBase64Qr(String base64Qr) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("EUROBONUS_BASE64_QR", base64Qr);
        editor.apply();
    }

    public String getEurobonusBase64Qr() {
        return preferences.getString("EUROBONUS_BASE64_QR", null);
    }

    public void setTempPassword(boolean tempPassword) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("TEMP_PASSWORD", tempPassword);
        editor.apply();
    }

    /**
     * Reads false until set; clearUserData sets it back to false.
     */
    public boolean isTempPassword() {
        return preferences.getBoolean("TEMP_PASSWORD", false);
    }

    public void setSupportNumbers(EurobonusSupportNumbersInfo supportNumbers) {
        preferences.edit().putString("support_numbers", gson.toJson(supportNumbers)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public EurobonusSupportNumbersInfo getSupportNumbers() {
        String supportNumberSting = preferences.getString("support_numbers", null);
        return gson.fromJson(supportNumberSting, EurobonusSupportNumbersInfo.class);
    }


    /**
     * A null model is stored as the text "null", which the getter reads back as null.
     */
    public void setCurrentEurobonusSupportInfo(EurobonusSupportModel supportNumbers) {
        preferences.edit().putString("current_eurobonus_support_info", gson.toJson(supportNumbers)).apply();
    }

    public EurobonusSupportModel getCurrentEurobonusSupportInfo() {
        String supportNumberSting = preferences.getString("current_eurobonus_support_info", null);
        return gson.fromJson(supportNumberSting, EurobonusSupportModel.class);
    }

    /**
     * Returns null when nothing is stored, or after clearUserData stores "null".
     */
    public EurobonusConciergeModel getCurrentConciergeInfo() {
        String conciergeInfoSting = preferences.getString("current_concierge_info", null);
        return gson.fromJson(conciergeInfoSting, EurobonusConciergeModel.class);
    }

    public void setCurrentConciergeInfo(EurobonusConciergeModel conciergeModel) {
        preferences.edit().putString("current_concierge_info", gson.toJson(conciergeModel)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public LanguageInfoList getLanguageInfo() {
        String languageInfoList = preferences.getString("language_info", null);
        return gson.fromJson(languageInfoList, LanguageInfoList.class);
    }

    public void setLanguageInfo(LanguageInfoList languageInfoModel) {
        preferences.edit().putString("language_info", gson.toJson(languageInfoModel)).apply();
    }

    /**
     * clearUserData sets this back to false.
     */
    public boolean isSupportDialogShown() {
        return preferences.getBoolean("support_dialog_shown", false);
    }

    public void setSupportDialogShown(boolean state) {
        preferences.edit().putBoolean("support_dialog_shown", state).apply();

    }

    /**
     * This flag and the upgrade-bidding flag come from the user-init model and read false until it
     * has been saved.
     */
    public boolean isNorwaySignUpEnabled() {
        return preferences.getBoolean("IS_NORWAY_SIGNUP_ENABLED", false);
    }

    public void setNorwaySignUpEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("IS_NORWAY_SIGNUP_ENABLED", isEnabled).apply();
    }

    public boolean isUpgradeBiddingEnabled() {
        return preferences.getBoolean("IS_UPGRADE_BIDDING_ENABLED", false);
    }

    public void setUpgradeBiddingEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("IS_UPGRADE_BIDDING_ENABLED", isEnabled).apply();
    }

    /**
     * Dates are stored as epoch milliseconds, with 0 meaning none. Only positive times come back
     * as a Date; 0 or less returns null.
     */
    public Date getLastOutboundDate() {
        long date = preferences.getLong("LAST_OUTBOUND_DATE", 0);
        if (date > 0) {
            return new Date(date);
        }
        return null;
    }

    /**
     * A null date is stored as 0, which the getter turns back into null.
     */
    public void setLastOutboundDate(Date outboundDate) {
        preferences.edit().putLong("LAST_OUTBOUND_DATE", outboundDate != null ? outboundDate.getTime() : 0).apply();
    }

    public Date getLastInboundDate() {
        long date = preferences.getLong("LAST_INBOUND_DATE", 0);
        if (date > 0) {
            return new Date(date);
        }
        return null;
    }

    public void setLastInboundDate(Date inboundDate) {
        preferences.edit().putLong("LAST_INBOUND_DATE", inboundDate != null ? inboundDate.getTime() : 0).apply();
    }

    /**
     * Defaults to true when nothing is stored.
     */
    public boolean isLastReturnTrip() {
        return preferences.getBoolean("LAST_IS_RETURN_TRIP", true);
    }

    public void setLastReturnTrip(boolean isReturnTrip) {
        preferences.edit().putBoolean("LAST_IS_RETURN_TRIP", isReturnTrip).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public CountriesResponse getCountries() {
        String countryResponseString = preferences.getString("COUNTRIES_PREF", null);
        return gson.fromJson(countryResponseString, CountriesResponse.class);
    }

    /**
     * Ignores a null response and one with a null or empty country list, so the countries already
     * stored are kept.
     */
    public void setCountries(CountriesResponse countriesResponse) {
        if(countriesResponse == null ||
                countriesResponse.getCountries() == null ||
                countriesResponse.getCountries().isEmpty()) {
            return;
        }
        preferences.edit().putString("COUNTRIES_PREF", gson.toJson(countriesResponse)).apply();
    }

    /**
     * The countries list's ETag (CountriesTask), kept apart from the airports' AIRPORTS_ETAG of
     * getAirportsEtag/setAirportsEtag.
     */
    public String getCachedAirportsEtag() {
        return preferences.getString("COUNTRIES_ETAG", null);
    }

    /**
     * Stored under COUNTRIES_ETAG, a separate key from AIRPORTS_ETAG, so setting one ETag never
     * changes the other.
     */
    public void setCachedAirportsEtag(String etag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("COUNTRIES_ETAG", etag);
        editor.apply();
    }

    public boolean isGoogleCalendarAutomaticUpdateEnabled() {
        return preferences.getBoolean("GOOGLE_CALENDAR_AUTOMATIC_UPDATE_ENABLED_PREF", false);
    }

    /**
     * Stores the flag first and then sends an analytics event that says whether the feature was
     * turned on or off.
     */
    public void setGoogleCalendarAutomaticUpdateEnabled(boolean isEnabled) {
        preferences.edit().putBoolean("GOOGLE_CALENDAR_AUTOMATIC_UPDATE_ENABLED_PREF", isEnabled).apply();

        if(isEnabled) {
            AnalyticsWrapper.getInstance().sendEvent("Add to Calendar", "auto calendar on", "auto calendar on", 0L);
        } else {
            AnalyticsWrapper.getInstance().sendEvent("Add to Calendar", "auto calendar off", "auto calendar off", 0L);
        }
    }

    /**
     * Needs both a stored name and an id of at least 1; otherwise it returns null. For example,
     * name "Work" with id 0 or -1 gives null, while id 3 gives a model.
     */
    public GoogleCalendarModel getGoogleCalendarDefault() {
        String name = preferences.getString("GOOGLE_CALENDAR_DEFAULT_CALENDAR_NAME_PREF", null);
        if (name == null) {
            return null;
        }

        int id = preferences.getInt("GOOGLE_CALENDAR_DEFAULT_CALENDAR_ID_PREF", -1);
        if (id < 1) {
            return null;
        }

        return new GoogleCalendarModel(id, name);
    }

    /**
     * A null model removes the name and stores id -1, and the getter treats both as no default.
     */
    public void setGoogleCalendarDefault(GoogleCalendarModel model) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("GOOGLE_CALENDAR_DEFAULT_CALENDAR_NAME_PREF", model == null ? null : model.getName());
        editor.putInt("GOOGLE_CALENDAR_DEFAULT_CALENDAR_ID_PREF", model == null ? -1 : model.getId());
        editor.apply();
    }

    public boolean isGoogleCalendarDontAskAgain() {
        return preferences.getBoolean("GOOGLE_CALENDAR_AUTOMATIC_UPDATE_DONT_ASK_AGAIN_PREF", false);
    }

    public void setGoogleCalendarDontAskAgain(boolean dontAskAgain) {
        preferences.edit().putBoolean("GOOGLE_CALENDAR_AUTOMATIC_UPDATE_DONT_ASK_AGAIN_PREF", dontAskAgain).apply();
    }

    /**
     * A new default Gson is created on each call; it behaves like the shared one here.
     */
    public EurobonusCardCountryModel getSelectedCountryModelEurobonusCreditCards() {
        String cardModelJson = preferences.getString("SELECTED_COUNTRY_MODEL_EUROBONUS_CREDIT_CARDS_VIEW_PREF", null);
        return new Gson().fromJson(cardModelJson, EurobonusCardCountryModel.class);
    }

    public void setSelectedCountryModelEurobonusCreditCards(EurobonusCardCountryModel cardModel) {
        preferences.edit().putString("SELECTED_COUNTRY_MODEL_EUROBONUS_CREDIT_CARDS_VIEW_PREF", new Gson().toJson(cardModel)).apply();
    }

    public EurobonusCreditCardsModel getEurobonusCreditCards() {
        String eurobonusCreditCardsModelJson = preferences.getString("EUROBONUS_CREDIT_CARDS_MODEL_PREF", null);
        return gson.fromJson(eurobonusCreditCardsModelJson, EurobonusCreditCardsModel.class);
    }

    public void setEurobonusCreditCards(EurobonusCreditCardsModel eurobonusCreditCardsModel) {
        preferences.edit().putString("EUROBONUS_CREDIT_CARDS_MODEL_PREF", gson.toJson(eurobonusCreditCardsModel)).apply();
    }

    public OsloLoungeInfoModel getOsloLoungeInfo() {
        String osloLoungeInfoModelJson = preferences.getString("OSLO_LOUNGE_INFO_MODEL_PREF", null);
        return gson.fromJson(osloLoungeInfoModelJson, OsloLoungeInfoModel.class);
    }

    public void setOsloLoungeInfo(OsloLoungeInfoModel osloLoungeInfoModel) {
        preferences.edit().putString("OSLO_LOUNGE_INFO_MODEL_PREF", gson.toJson(osloLoungeInfoModel)).apply();
    }

    public OsloLoungeCardResponseModel getOsloLoungeCard() {
        String osloLoungeCardModelJson = preferences.getString("OSLO_LOUNGE_CARD_MODEL_PREF", null);
        return gson.fromJson(osloLoungeCardModelJson, OsloLoungeCardResponseModel.class);
    }

    public void setOsloLoungeCard(OsloLoungeCardResponseModel osloLoungeCardResponseModel) {
        preferences.edit().putString("OSLO_LOUNGE_CARD_MODEL_PREF", gson.toJson(osloLoungeCardResponseModel)).apply();
    }

    /**
     * Reads -1 until a version is stored, which is below any real version number.
     */
    public int getBundledAirportsListVersion() {
        return preferences.getInt("BUNDLED_AIRPORTS_LIST_VERSION_PREF", -1);
    }

    public void setBundledAirportsListVersion(int version) {
        preferences.edit().putInt("BUNDLED_AIRPORTS_LIST_VERSION_PREF", version).apply();
    }

    /**
     * Read-modify-write on the whole parking map. It adds or replaces the entry for this booking
     * reference and stores all entries again. getBookParkingModels never returns null, so the put
     * always has a map.
     */
    public void setBookParkingModel(String bookingReference, BookParkingCardResponseModel responseModel) {
        HashMap<String, BookParkingCardResponseModel> models = new HashMap<>();
        models = getBookParkingModels();
        models.put(bookingReference, responseModel);
        String bookParkingModelJson = gson.toJson(models);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("BOOK_PARKING_MODEL_PREF", bookParkingModelJson);
        editor.apply();
    }

    /**
     * Map from booking reference to parking response; a missing entry gives an empty map.
     */
    public HashMap<String, BookParkingCardResponseModel> getBookParkingModels() {
        String bookParkingModelJson = preferences.getString("BOOK_PARKING_MODEL_PREF", null);
        if (bookParkingModelJson == null) {
            return new HashMap<>();
        }
        Type type = new TypeToken<HashMap<String, BookParkingCardResponseModel>>() {
        }.getType();
        return gson.fromJson(bookParkingModelJson, type);
    }

    public void setWelcomeMessage(WelcomeMessageModel welcomeMessageModel) {
        preferences.edit().putString("WELCOME_MESSAGE_PREF", gson.toJson(welcomeMessageModel)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public WelcomeMessageModel getWelcomeMessage() {
        String welcomeMessageModelJson = preferences.getString("WELCOME_MESSAGE_PREF", null);
        return gson.fromJson(welcomeMessageModelJson, WelcomeMessageModel.class);
    }

    public void setAncillariesCard(AncillariesCardModel ancillariesCardModel) {
        preferences.edit().putString("ANCILLARIES_CARD_MODEL_PREF", gson.toJson(ancillariesCardModel)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public AncillariesCardModel getAncillariesCard() {
        String ancillariesCardModelJson = preferences.getString("ANCILLARIES_CARD_MODEL_PREF", null);
        return gson.fromJson(ancillariesCardModelJson, AncillariesCardModel.class);
    }

    /**
     * A null list is stored as the text "null", which reads back as null, the same result as a
     * missing key.
     */
    public void setSupportNumberEligibilities(ArrayList<String> supportEnabledTierLevels) {
        preferences.edit().putString("SUPPORT_NUMBER_ELIGIBILITIES_PREF", gson.toJson(supportEnabledTierLevels)).apply();
    }

    public ArrayList<String> getSupportNumberEligibilities() {
        String json = preferences.getString("SUPPORT_NUMBER_ELIGIBILITIES_PREF", null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    public void setEurobonusSupportNumberModel(EurobonusSupportNumbersModel eurobonusSupportNumbersModel) {
        preferences.edit().putString("EUROBONUS_SUPPORT_NUMBER_MODEL_PREF", gson.toJson(eurobonusSupportNumbersModel)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public EurobonusSupportNumbersModel getEurobonusSupportNumberModel() {
        String eurobonusSupportNumbersModelJson = preferences.getString("EUROBONUS_SUPPORT_NUMBER_MODEL_PREF", null);
        return gson.fromJson(eurobonusSupportNumbersModelJson, EurobonusSupportNumbersModel.class);
    }

    public void setEurobonusSupportNumberChosenCountryCode(String chosenCountryCode) {
        preferences.edit().putString("EUROBONUS_SUPPORT_NUMBER_CHOOSEN_COUNTRY_CODE_PREF", chosenCountryCode).apply();
    }

    /**
     * Returns null when no country code is stored.
     */
    public String getEurobonusSupportNumberChosenCountryCode() {
        return preferences.getString("EUROBONUS_SUPPORT_NUMBER_CHOOSEN_COUNTRY_CODE_PREF", null);
    }

    /**
     * The three passenger counts each read 0 when unset; clearCepPassengerState removes all three.
     */
    public void setCepPassengersAdults(int adults) {
        preferences.edit().putInt("CEP_PASSENGERS_ADULTS", adults).apply();
    }

    public int getCepPassengersAdults() {
        return preferences.getInt("CEP_PASSENGERS_ADULTS", 0);
    }

    public void setCepPassengersChildren(int children) {
        preferences.edit().putInt("CEP_PASSENGERS_CHILDREN", children).apply();
    }

    public int getCepPassengersChildren() {
        return preferences.getInt("CEP_PASSENGERS_CHILDREN", 0);
    }

    public void setCepPassengersInfants(int infants) {
        preferences.edit().putInt("CEP_PASSENGERS_INFANTS", infants).apply();
    }

    public int getCepPassengersInfants() {
        return preferences.getInt("CEP_PASSENGERS_INFANTS", 0);
    }

    /**
     * The set is stored as a JSON array. The getter's TypeToken rebuilds it as a LinkedHashSet, so
     * the stored order comes back in the same sequence.
     */
    public void setCepCheckedPassengers(LinkedHashSet<Passenger> passengerList) {
        preferences.edit().putString("CEP_CHECKED_PASSENGERS", gson.toJson(passengerList)).apply();
    }

    /**
     * Returns null when nothing is stored. A parse failure is logged and also gives null.
     */
    public LinkedHashSet<Passenger> getCepCheckedPassengers() {
        String cepCheckedPassengersJson = preferences.getString("CEP_CHECKED_PASSENGERS", null);
        if (cepCheckedPassengersJson == null) {
            return null;
        }
        LinkedHashSet<Passenger> passengers = null;
        try {
            Type type = new TypeToken<LinkedHashSet<Passenger>>() {
            }.getType();
            passengers = gson.fromJson(cepCheckedPassengersJson, type);
        } catch (Exception e) {
            Log.e("SharedPreferenceHelper", "getCepCheckedPassengers failed: ");
        }
        return passengers;
    }

    public void setCepMyPassengersSelected(boolean isMyPassengersSelected) {
        preferences.edit().putBoolean("CEP_MY_PASSENGERS_SELECTED", isMyPassengersSelected).apply();
    }

    /**
     * Reads false until set, and again after clearCepPassengerState removes the key.
     */
    public boolean isCepMyPassengersSelected() {
        return preferences.getBoolean("CEP_MY_PASSENGERS_SELECTED", false);
    }

    /**
     * The key string is written and read exactly as spelled here; changing it in either place
     * would orphan stored data.
     */
    public void setSpecialTravelInformation(List<SpecialTravelInformation> specialTravelInformation) {
        preferences.edit().putString("SPECIAL_TRAVEL_INFORMAITON", gson.toJson(specialTravelInformation)).apply();
    }

    /**
     * Returns an empty list rather than null when nothing is stored.
     */
    public List<SpecialTravelInformation> getSpecialTravelInformation() {
        String specialTravelInformationAsJson = preferences.getString("SPECIAL_TRAVEL_INFORMAITON", null);
        if(specialTravelInformationAsJson == null){
            return new ArrayList<>();
        }
        Type type = new TypeToken<ArrayList<SpecialTravelInformation>>() {
        }.getType();
        return gson.fromJson(specialTravelInformationAsJson, type);
    }


    public void setSpecialCheckinInformation(SpecialCheckinInformation specialCheckinInformation) {
        preferences.edit().putString("SPECIAL_CHECKIN_INFORMATION", gson.toJson(specialCheckinInformation)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public SpecialCheckinInformation getSpecialCheckinInformation() {
        String specialCheckinInformationJson = preferences.getString("SPECIAL_CHECKIN_INFORMATION", null);
        return gson.fromJson(specialCheckinInformationJson, SpecialCheckinInformation.class);
    }

    /**
     * Treated as disabled when nothing is stored.
     */
    public boolean isSpecialCheckinEnabled() {
        SpecialCheckinInformation specialCheckinInformation = getSpecialCheckinInformation();
        return specialCheckinInformation != null && specialCheckinInformation.isEnabled();
    }

    /**
     * A non-null model is stored as JSON. Null is passed straight to putString, which removes the
     * key, so the getter returns null.
     */
    public void setNextSeatEmpty(NextSeatEmptyModel nextSeatEmpty) {
        if (nextSeatEmpty != null) {
            preferences.edit().putString("NEXT_SEAT_EMPTY", gson.toJson(nextSeatEmpty)).apply();
        } else {
            preferences.edit().putString("NEXT_SEAT_EMPTY", null).apply();
        }
    }

    public NextSeatEmptyModel getNextSeatEmpty() {
        String nextSeatEmptyModelJson = preferences.getString("NEXT_SEAT_EMPTY", null);
        return gson.fromJson(nextSeatEmptyModelJson, NextSeatEmptyModel.class);
    }

    public void setPandionPrivileges(PandionPrivilegeResponseModel privilegeResponseModel) {
        preferences.edit().putString("PANDION_PRIVILEGES", gson.toJson(privilegeResponseModel)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public PandionPrivilegeResponseModel getPandionPrivileges() {
        String privileges = preferences.getString("PANDION_PRIVILEGES", null);
        return gson.fromJson(privileges, PandionPrivilegeResponseModel.class);
    }

    /**
     * Whether each connection's sharing options are shown expanded, by connection user id. Empty
     * when nothing is stored.
     */
    public HashMap<Integer, Boolean> getExpandedConnections() {
        String json = preferences.getString("PREF_EXPANDED_CONNECTIONS", null);
        if (json == null) {
            return new HashMap<>();
        }
        return gson.fromJson(json, new TypeToken<HashMap<Integer, Boolean>>() {
        }.getType());
    }

    /**
     * Integer keys are written as JSON strings and turned back into Integers by the getter's
     * TypeToken.
     */
    public void setExpandedConnections(HashMap<Integer, Boolean> expandedConnections) {
        preferences.edit().putString("PREF_EXPANDED_CONNECTIONS", gson.toJson(expandedConnections)).apply();
    }

    /**
     * Turns the list into a map keyed by each definition's code, wraps it in PassengerDefinitions
     * and stores it as JSON. If two definitions share a code, the later one wins. The list must be
     * non-null because it is iterated directly.
     */
    public void setPassengerDefinitions(List<PassengerDefinitionModel> passengerDefinitions){
        HashMap<String,PassengerDefinitionModel> definitions = new HashMap<>();
        for(PassengerDefinitionModel definitionModel : passengerDefinitions){
            definitions.put(definitionModel.getCode(), definitionModel);
        }
        PassengerDefinitions passengerDefinitionsObject = new PassengerDefinitions(definitions);
        preferences.edit().putString("PASSENGER_DEFINITIONS", gson.toJson(passengerDefinitionsObject)).apply();
    }

    /**
     * Returns null when nothing is stored.
     */
    public PassengerDefinitions getPassengerDefinitions(){
        String passengerDefinitionsString = preferences.getString("PASSENGER_DEFINITIONS", null);
        return gson.fromJson(passengerDefinitionsString, PassengerDefinitions.class);
    }

    public void setMaxPassengersPerBooking(int maxPassengers){
        preferences.edit().putInt("MAX_PASSENGERS_PER_BOOKING", maxPassengers).apply();
    }

    /**
     * Reads 9 when the init model has not supplied a maximum.
     */
    public int getMaxPassengersPerBooking(){
        return preferences.getInt("MAX_PASSENGERS_PER_BOOKING", 9);
    }

    public void setNativeBookingEnabled(boolean nativeBookingEnabled) {
        preferences.edit().putBoolean("NATIVE_BOOKING_ENABLED", nativeBookingEnabled).apply();
    }

    public void setNativeCheckInEnabled(boolean nativeCheckInEnabled) {
        preferences.edit().putBoolean("NATIVE_CHECK_IN_ENABLED", nativeCheckInEnabled).apply();
    }

    /**
     * This flag and the reservation boarding-pass flag come from saveUserInit and read false until
     * it has run.
     */
    public boolean isNativeCheckInEnabled() {
        return preferences.getBoolean("NATIVE_CHECK_IN_ENABLED", false);
    }

    public void setReservationBoardingPassEnabled(boolean reservationBoardingPassEnabled) {
        preferences.edit().putBoolean("RESERVATION_BOARDING_PASS_ENABLED", reservationBoardingPassEnabled).apply();
    }

    public boolean isReservationBoardingPassEnabled()  {
        return preferences.getBoolean("RESERVATION_BOARDING_PASS_ENABLED", false);
    }

    public void setPassengerInitiated(boolean isPassengerInitiated) {
        preferences.edit().putBoolean("PASSENGER_INITIATED", isPassengerInitiated).apply();
    }

    /**
     * Each of the following flags defaults to false when unset.
     */
    public boolean isPassengerInitiated() {
        return preferences.getBoolean("PASSENGER_INITIATED", false);
    }

    public boolean isPaymentOptionsFetched() {
        return preferences.getBoolean("PAYMENT_OPTIONS_FETCHED", false);
    }

    public void setPaymentOptionsFetched(boolean isFetched) {
        preferences.edit().putBoolean("PAYMENT_OPTIONS_FETCHED", isFetched).apply();
    }

    public void setShowMarketingView(boolean isFetched) {
        preferences.edit().putBoolean("SHOW_MARKETING_VIEW", isFetched).apply();
    }

    public boolean isShowMarketingView() {
        return preferences.getBoolean("SHOW_MARKETING_VIEW", false);
    }

    /**
     * Removes only the two collaborative-map keys, in one edit.
     */
    public void clearCollabMapPreferences() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("COLLAB_MAP_LIST_MODELS_PREF");
        editor.remove("COLLAB_MAP_MODELS_PREF");
        editor.apply();
    }
}
