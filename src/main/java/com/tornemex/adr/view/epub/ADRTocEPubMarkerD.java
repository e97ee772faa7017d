/*
 * Declares an empty final class with no fields or methods.
 */
package com.tornemex.adr.view.epub;

public final class ADRTocEPubMarkerD {}
