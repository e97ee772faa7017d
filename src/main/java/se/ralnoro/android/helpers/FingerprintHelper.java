/*
 * Sets up and runs a fingerprint check tied to a keystore-backed AES key and reports the outcome
 * through a listener. A caller first uses isAvailable or prepare, which also needs the permission,
 * enrolled fingerprints and hardware. prepare creates the key, opens an encrypting cipher on it
 * and wraps the cipher in the crypto object. authenticate then starts the sensor with that crypto
 * object and a fresh cancellation signal, and cancel stops the current attempt. Everything is a
 * no-op or false below API 23.
 */
package se.ralnoro.android.helpers;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

@TargetApi(23)
public class FingerprintHelper {
    /**
     * onSuccess is called for a recognised finger, onFailure for a finger that was read but not
     * matched, and onError for keystore setup errors or terminal sensor errors not caused by
     * cancel.
     */
    public interface FingerprintListener {
        void onSuccess();
        void onError(String message);
        void onFailure();
    }

    /**
     * Computed once when the class loads; every public entry point checks it first so the API 23
     * keystore and fingerprint classes are never touched on older devices.
     */
    private static boolean unsupported = Build.VERSION.SDK_INT < 23;
    private FingerprintListener listener;
    private KeyStore keyStore;
    private KeyGenerator keyGenerator;
    private Cipher cipher;
    private androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject cryptoObject;
    private androidx.core.os.CancellationSignal cancellationSignal;

    public FingerprintHelper(FingerprintListener listener) {
        this.listener = listener;
    }

    public static boolean isAvailable(Context context) {
        if (unsupported) return false;

        androidx.core.hardware.fingerprint.FingerprintManagerCompat fingerprintManager = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context);
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && fingerprintManager.hasEnrolledFingerprints()
                && fingerprintManager.isHardwareDetected();
    }

    /**
     * This must return true before authenticate, because authenticate passes the cryptoObject
     * built here. A keystore failure in createKey is reported through listener.onError, and
     * prepare then returns false without running initCipher.
     */
    public boolean prepare(Context context) {
        if (!isAvailable(context)) return false;

        //Fingerprint available
        createKey();
        if (keyStore == null) return false;
        if (initCipher()) {
            cryptoObject = new androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject(cipher);
            return true;
        }
        return false;
    }

    /**
     * Each call loads the keystore and generates a key under the same fixed alias. The key needs
     * user authentication and is limited to AES/CBC with PKCS7 padding, which initCipher must
     * match.
     */
    private void createKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder("SAS_FINGERPRINT_KEY",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | InvalidAlgorithmParameterException
                | CertificateException
                | IOException exc) {
            exc.printStackTrace();
            // Clearing keyStore is how prepare learns that key creation failed, since this method
            // returns nothing.
            keyStore = null;
            listener.onError("Could not open Android keystore");
        }
    }

    private boolean initCipher() {
        try {
            // The transformation must match the block mode and padding the key was generated with,
            // or cipher.init would reject the key.
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES
                    + "/" + KeyProperties.BLOCK_MODE_CBC
                    + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException |
                NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher", e);
        }

        try {
            keyStore.load(null);
            SecretKey key = (SecretKey)
                    keyStore.getKey("SAS_FINGERPRINT_KEY", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            return false;
        } catch (KeyStoreException
                | CertificateException
                | UnrecoverableKeyException
                | IOException
                | NoSuchAlgorithmException
                | InvalidKeyException e) {
            // All other keystore or key errors are rethrown unchecked, so they reach the caller of
            // prepare rather than the listener.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    public void authenticate(Context context) {
        if (unsupported) return;

        // Each attempt gets a new signal; the final local keeps this attempt's signal for the
        // callback even if a later authenticate replaces the field.
        cancellationSignal = new androidx.core.os.CancellationSignal();
        final androidx.core.os.CancellationSignal signal = cancellationSignal;

        // The signal is already replaced when the permission check fails, so cancel still works
        // but no callback will ever come for this attempt.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        androidx.core.hardware.fingerprint.FingerprintManagerCompat fingerprintManager = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(context);
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, new androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
                // A cancel through cancel() also ends in this error callback, and checking the
                // signal keeps that case from reaching the listener as an error.
                if (!signal.isCanceled()) { //Not cancelled by user, then it's an error
                    if (listener != null) {
                        listener.onError("Authentication error (x times pressed where x is around 3 or so)");
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Unlike the error path, this callback and onAuthenticationFailed call the
                // listener without a null check.
                listener.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                listener.onFailure();
            }
        }, null);
    }

    /**
     * Cancels only the most recent attempt, since authenticate overwrites the field each time.
     */
    public void cancel() {
        if (unsupported) return;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }
}
