/*
 * Groups an integer string by thousands with spaces: 1234567 gives 1 234 567.
 */
package se.ralnoro.android.helpers;

import java.util.Locale;

public class NumberFormatHelper {
	public static String formatWithSpaces(String number) {
		return (String.format(Locale.US, "%,d", Integer.parseInt(number))).replace(",", " ");
	}
}
