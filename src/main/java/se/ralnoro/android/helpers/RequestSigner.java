/*
 * Builds a request signature as the lowercase hex SHA-1 of a combined string: the nonce, then
 * every parameter name and value in case-insensitive name order, then a fixed secret. signParams
 * assembles that string, sha1 hashes its UTF-8 bytes, and toHex turns the digest into two
 * characters per byte.
 */
package se.ralnoro.android.helpers;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RequestSigner {

    /**
     * Appended last to the signed string, so the hash depends on it as well as on the request.
     */
    private static String secret = "SIGNING_SECRET_PLACEHOLDER";
    public static String signParams(HashMap<String, String> requestParams, String nonce) {
        String AuthToken = "";
        try {
            // First sort the params
            String params = nonce;
            ArrayList<String> keys = new ArrayList<>();
            for (String key:requestParams.keySet()) {
                keys.add(key);
            }

            // Ordering ignores case, so map order does not matter, except for names that differ
            // only by case, which keep their iteration order. E.g. keys b=2 and A=1 with nonce n
            // give "nA1b2" before the secret.
            Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);

            for (String key: keys) {
                // Name and value are joined with no separator.
                params+= key+requestParams.get(key);
            }

            params+=secret;

            AuthToken = sha1(params);

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // On any failure the empty string is returned instead of an exception.
        return AuthToken;
    }

    public static String sha1(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] data = input.getBytes("UTF-8");
        md.update(data, 0, data.length);
        return toHex(md.digest());
    }

    public static String toHex(byte[] raw) {
        final StringBuilder hex = new StringBuilder();

        // High nibble first, then low nibble, as lowercase hex digits
        for (final byte b : raw) {
            // i is 4 and then 0, giving the high nibble before the low one. The 0x0F mask drops
            // the sign bits of a negative byte, so 0xAF yields "a" then "f".
            for (int i = 4; i >= 0; i -= 4) {
                final int octet = (b >>> i) & 0x0F;
                if (octet >= 0 && octet <= 9) {
                    hex.append("" + (char)(octet + '0'));
                }
                else {
                    int remainingRest = octet - 0x0a;
                    // Values 10 to 15 map onto 'a' to 'f', since 0x61 is 'a'.
                    hex.append("" + (char)(remainingRest + 0x61));
                }
            }
        }

        return hex.toString();
    }
}
