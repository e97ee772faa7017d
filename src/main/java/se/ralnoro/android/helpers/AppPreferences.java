/*
 * Apart from clearTocFlags, which goes through SharedPreferenceHelper, each accessor reads or
 * writes one fixed key in the default SharedPreferences, which prefs() looks up again on every
 * call, so nothing is cached here besides the Gson instance. Writers use apply(), so the next read
 * sees the new value at once while the disk write finishes in the background. Object getters
 * return null when the key is absent, which is what putJson leaves behind for a null value, so
 * set(null) followed by get gives null.
 */
package se.ralnoro.android.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.models.ProfileModel;
import se.ralnoro.android.models.eurobonus.EuroBonusModel;
import se.ralnoro.android.models.tp.TpProductModel;
import se.ralnoro.android.models.tp.TpProfileModel;

/**
 * The user's session values (login flag, profile, EuroBonus and TravelPass data, PIN) kept in the
 * default SharedPreferences next to those of SharedPreferenceHelper. Objects are stored as Gson
 * JSON; storing null removes the key.
 */
public class AppPreferences {
    /**
     * Gson instances can be used from several threads at once, so one instance is shared by every
     * accessor.
     */
    private static final Gson gson = new Gson();

    /**
     * Fetched on each call rather than kept in a field, so the class needs no initialisation step.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(SASApplication.getAppContext());
    }

    private static void putJson(String key, Object value) {
        if (value == null) {
            // Removing the key instead of writing Gson's "null" text lets each getter's json ==
            // null check return null.
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, gson.toJson(value)).apply();
        }
    }

    public static boolean isLoggedIn() {
        return prefs().getBoolean("LOGGED_IN", false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        prefs().edit().putBoolean("LOGGED_IN", loggedIn).apply();
    }

    public static ProfileModel getProfile() {
        String json = prefs().getString("PROFILE", null);
        return json == null ? null : gson.fromJson(json, ProfileModel.class);
    }

    public static void setProfile(ProfileModel profile) {
        putJson("PROFILE", profile);
    }

    /**
     * The EuroBonus account as the JSON written by EuroBonusModel.toJsonString(); an empty string
     * clears it.
     */
    public static void setEuroBonusData(String json) {
        // Passing null to putString also removes the key; getEuroBonus treats a missing key and an
        // empty string alike.
        prefs().edit().putString("EUROBONUS_DATA", json).apply();
    }

    public static EuroBonusModel getEuroBonus() {
        String json = prefs().getString("EUROBONUS_DATA", null);
        return TextUtils.isEmpty(json) ? null : gson.fromJson(json, EuroBonusModel.class);
    }

    public static void setMgwAuthHeader(String header) {
        prefs().edit().putString("MGW_AUTH_HEADER", header).apply();
    }

    /** Sent as the Authorization header by HttpRequestTask.addDefaultHeaders. */
    public static String getMgwAuthHeader() {
        return prefs().getString("MGW_AUTH_HEADER", null);
    }

    public static ArrayList<TpProfileModel> getTpProfiles() {
        String json = prefs().getString("TP_PROFILES", null);
        // The TypeToken keeps the element type TpProfileModel, which ArrayList.class alone would
        // lose to erasure, so Gson builds real TpProfileModel items rather than maps.
        return json == null ? null : gson.fromJson(json, new TypeToken<ArrayList<TpProfileModel>>() {
        }.getType());
    }

    public static void setTpProfiles(ArrayList<TpProfileModel> profiles) {
        putJson("TP_PROFILES", profiles);
    }

    public static TpProductModel getTpSelectedProduct() {
        String json = prefs().getString("TP_SELECTED_PRODUCT", null);
        return json == null ? null : gson.fromJson(json, TpProductModel.class);
    }

    public static void setTpSelectedProduct(TpProductModel product) {
        putJson("TP_SELECTED_PRODUCT", product);
    }

    public static String getPreferredSeat() {
        return prefs().getString("TP_PREFERRED_SEAT", null);
    }

    public static void setPreferredSeat(String seat) {
        // A null seat removes the key, so getPreferredSeat returns null again.
        prefs().edit().putString("TP_PREFERRED_SEAT", seat).apply();
    }

    public static String getPinCode() {
        return prefs().getString("PIN_CODE", null);
    }

    public static void setPinCode(String pinCode) {
        prefs().edit().putString("PIN_CODE", pinCode).apply();
    }

    /**
     * Tries left to enter the PIN; 3 until a wrong PIN is entered.
     */
    public static int getPinCounter() {
        return prefs().getInt("PIN_COUNTER", 3);
    }

    public static void setPinCounter(int counter) {
        // No range check: a value below zero is stored as given, and getPinCounter only falls back
        // to 3 when the key is missing.
        prefs().edit().putInt("PIN_COUNTER", counter).apply();
    }

    public static boolean isFingerprintEnabled() {
        return prefs().getBoolean("FINGERPRINT_ENABLED", false);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        prefs().edit().putBoolean("FINGERPRINT_ENABLED", enabled).apply();
    }

    public static void setShowRateAppDialog(boolean show) {
        prefs().edit().putBoolean("SHOW_RATE_APP_DIALOG", show).apply();
    }

    /**
     * Only the two flags held by SharedPreferenceHelper are reset; no key of this class changes.
     */
    public static void clearTocFlags() {
        SharedPreferenceHelper.getInstance().setTocSnackbarOpen(false);
        SharedPreferenceHelper.getInstance().setTocDialogOpen(false);
    }
}
