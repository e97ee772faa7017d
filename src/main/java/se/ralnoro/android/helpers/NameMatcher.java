package se.ralnoro.android.helpers;

import java.util.Locale;

public class NameMatcher {
	public static boolean matchesNamePair(String firstNameSrc, String lastNameSrc, String firstNameDst, String lastNameDst) {
		if (firstNameSrc == null || lastNameSrc == null || firstNameDst == null || lastNameDst == null)
			return false;

		String fnsLower = firstNameSrc.toLowerCase(Locale.ENGLISH),
				lnsLower = lastNameSrc.toLowerCase(Locale.ENGLISH),
				fndLower = firstNameDst.toLowerCase(Locale.ENGLISH),
				lndLower = lastNameDst.toLowerCase(Locale.ENGLISH);

		// Names received from core is often incorrectly encoded.
		// We will get "TÃ¤kning" instead of "Täkning" for example
		// which means "T<char><char>kning" since the UTF-8 encoded
		// "ä" char is seen by Java as being "Ã¤".
		//
		// To know for sure, we check if we approximately match all
		// non-ASCII chars which occur in first and last name.
		String fnRegEx = String.format("^(?i:%s)$", firstNameDst.replaceAll("[^ -~]" , ".{1,2}"));
		String lnRegEx = String.format("^(?i:%s)$", lastNameDst.replaceAll("[^ -~]" , ".{1,2}"));

		// Other characters of the destination name are not escaped, so regex metacharacters in a
		// name can make the pattern invalid. Only then does matching fall back to a plain
		// case-insensitive comparison.
		try {
			if (firstNameSrc.matches(fnRegEx) &&
					lastNameSrc.matches(lnRegEx)) {
				return true;
			}
		} catch (Exception ex) {
			return fnsLower.equals(fndLower) && lnsLower.equals(lndLower);
		}

		// A pattern that compiles but does not match returns false without trying the plain
		// comparison.
		return false;
	}
}
