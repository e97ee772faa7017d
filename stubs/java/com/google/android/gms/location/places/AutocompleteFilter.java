/*
 * Part of the Places replacement (see Places): AutocompleteFilter; the app passes none.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
