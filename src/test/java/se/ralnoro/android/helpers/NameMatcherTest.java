/*
 * Checks NameMatcher.matchesNamePair, which compares a first and last name pair with a second
 * pair. Case is ignored, a null name never matches, and names containing an unbalanced "(" are
 * still compared as plain text, ignoring case.
 */
package se.ralnoro.android.helpers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NameMatcherTest {

    @Test
    public void matchesIgnoringCaseAndMisencodedLetters() {
        assertTrue(NameMatcher.matchesNamePair("ANNA", "SVENSSON", "Anna", "Svensson"));
        // the backend sends "Ã¤" where the traveller typed "ä"
        assertTrue(NameMatcher.matchesNamePair("Per", "T\u00c3\u00a4kning", "Per", "T\u00e4kning"));
        // A genuinely different letter still fails, so only the misencoded form shown above is
        // treated as equal.
        assertFalse(NameMatcher.matchesNamePair("Per", "Tokning", "Per", "Takning"));
        assertFalse(NameMatcher.matchesNamePair(null, "Svensson", "Anna", "Svensson"));
    }

    @Test
    public void invalidPatternFallsBackToPlainComparison() {
        assertTrue(NameMatcher.matchesNamePair("Ann(", "Lee", "ann(", "lee"));
        // "Ann(" against "Anna(" fails, so the plain comparison allows no prefix match.
        assertFalse(NameMatcher.matchesNamePair("Ann(", "Lee", "Anna(", "Lee"));
    }
}
