package se.ralnoro.android.helpers;

import android.text.TextUtils;

/**
 * Decodes short alphanumeric tokens.
 */
public class TokenDecoder {
    private static String alphabet = "fwP57uOnteTBQpUHqXWJNVoA9Mk01RbKjzF8I6vlh42Sy3CaDrELGZmdiYcsxg";

    /**
     * Reads the first seven characters of the token as a number in base alphabet.length(),
     * then turns the first twelve decimal digits of that number into six characters,
     * two digits per character code.
     *
     * @param token token of at least seven characters
     * @return the decoded string, or null if the token is too short or decodes to fewer than twelve digits
     */
    public static String decodeToken(String token) {
        if(TextUtils.isEmpty(token) || token.length() < 7) {
            return null;
        }
        int base = alphabet.length();
        token = token.substring(0,7);
        // The last character is the least significant digit
        long tot = 0;
        for(int i = token.length() - 1, p = 0; i >= 0; --i, ++p) {
            int cur = alphabet.indexOf(token.charAt(i));
            long dig = cur * ((long)Math.pow(base, p));
            tot += dig;
        }
        String digits = Long.toString(tot);
        if(digits.length() < 12) {
            return null;
        }
        StringBuilder decoded = new StringBuilder();
        for(int i = 0; i < 12; i += 2) {
            String sub = digits.substring(i, i +2);
            int dig = Integer.parseInt(sub);
            decoded.append(Character.toChars(dig)[0]);
        }
        return decoded.toString();
    }
}
