package se.ralnoro.android.misc.nfc;

import android.annotation.SuppressLint;
import android.nfc.NfcAdapter;
import android.os.Build;

import se.ralnoro.android.SASApplication;
import se.ralnoro.android.helpers.SharedPreferenceHelper;

public class NfcUtils {

    /**
     * Checks if the device supports HCE (Host based card emulation), available from API 19
     * @return true if the device supports the required api version and supports NFC
     */
    public static boolean isNfcSupported() {
        // Both conditions must hold: an NFC adapter exists and the API level is at least 19, where
        // host card emulation starts.
        return NfcAdapter.getDefaultAdapter(SASApplication.getAppContext()) != null && Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Checks if NFC is enabled
     * @return true if NFC is found to be turned on
     */
    @SuppressLint("NewApi")
    public static boolean isNfcEnabled() {
        // Below API 19 this returns false without querying the adapter.
        if (Build.VERSION.SDK_INT >= 19) {
            NfcAdapter nfcAdaptor = NfcAdapter.getDefaultAdapter(SASApplication.getAppContext());
            // A device without an adapter counts as disabled.
            return nfcAdaptor != null && nfcAdaptor.isEnabled();
        }
        return false;
    }

    /**
     * Checks if NFC is enabled and allowed in the app settings
     * @return true if NFC is found to be turned on and allowed in the app settings
     */
    public static boolean isNfcReady() {
        // The preference is read only when NFC is enabled.
        return NfcUtils.isNfcEnabled() && SharedPreferenceHelper.getInstance().isNfcEnabled();
    }
}
