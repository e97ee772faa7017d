/*
 * Stand-in for the legacy Places AutocompleteFilter (see Places); the app passes none.
 */
package com.google.android.gms.location.places;

public class AutocompleteFilter {
}
