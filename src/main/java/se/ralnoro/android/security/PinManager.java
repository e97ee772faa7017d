package se.ralnoro.android.security;

import android.text.TextUtils;

import se.ralnoro.android.helpers.AppPreferences;

/**
 * Tells whether the user has set a PIN code; purchases then ask for it (InsertPinActivity)
 * before paying.
 */
public class PinManager {

    private static final PinManager INSTANCE = new PinManager();

    public static PinManager getInstance() {
        return INSTANCE;
    }

    public boolean isPinEnabled() {
        return !TextUtils.isEmpty(AppPreferences.getPinCode());
    }
}
