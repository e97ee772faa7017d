package se.ralnoro.android.misc.nfc;

import android.annotation.SuppressLint;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.text.TextUtils;

import se.ralnoro.android.boardingpass2.UserController;
import se.ralnoro.android.helpers.SharedPreferenceHelper;
import se.ralnoro.android.misc.AppLogger;

/**
 * Implements HostApduService.
 *
 * SmartPassHostApduService receives the select command and responds with the EuroBonus number
 * (prefixed "SK") or the travel pass number (prefixed "SKTP").
 */
@SuppressLint("NewApi")
public class SmartPassHostApduService extends HostApduService {

    private static final String TAG = "SK_NFC";

    /**
     * Answers every command APDU with plain text bytes. The SELECT check covers only the first two
     * bytes; the rest of the command, such as the application ID, is not inspected.
     */
    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {

        String response = "";
        // 0x00 0xA4 is the ISO 7816-4 SELECT command (CLA, INS). Arrays shorter than two bytes
        // fall through to "Unknown command" without indexing past the end.
        if ((commandApdu.length >= 2) && (commandApdu[0] == 0x00) && (commandApdu[1] == (byte) 0xa4)) {
            AppLogger.logDebug(TAG, "NFC Application selected");
            // Don't return any number if the user is not logged in or the beta feature is turned off
            if (!UserController.getInstance().isLoggedIn() || !NfcUtils.isNfcReady() || !UserController.getInstance().isBetaUser()) {
                response = "Unavailable";
            } else {
                // A travel pass takes precedence over EuroBonus when the travel pass setting is
                // on. Example: pass 12345 gives "SKTP12345".
                if (SharedPreferenceHelper.getInstance().isNfcUseTpKey()) {
                    String tpNumber = SharedPreferenceHelper.getInstance().getNfcTpNumber();
                    // Only a null stored number falls back to the first travel pass. An empty
                    // stored string skips that fallback and leads to EuroBonus.
                    if (tpNumber == null && UserController.getInstance().hasTravelPass()) {
                        // Take the first TP
                        tpNumber = String.valueOf(UserController.getInstance().getTravelPassNumbers().get(0));
                    }
                    if (!TextUtils.isEmpty(tpNumber)) {
                        response = "SKTP" + tpNumber;
                    }
                }
                // We didn't have an active TP so send the EuroBonus
                if (TextUtils.isEmpty(response) && UserController.getInstance().hasEbNumber()) {
                    // Example: EuroBonus number 987654 gives "SK987654".
                    response = "SK" + UserController.getInstance().getEbNumber();
                }
                // The user did not have either EuroBonus or TP
                if (TextUtils.isEmpty(response)) {
                    response = "Unavailable";
                }
            }
        } else {
            response = "Unknown command";
        }
        AppLogger.logDebug(TAG, "NFC Response: " + response);
        // Encoded with the platform default charset.
        return response.getBytes();
    }

    @Override
    public void onDeactivated(int reason) {
        AppLogger.logDebug(TAG, "Deactivated: " + reason);
    }
}
