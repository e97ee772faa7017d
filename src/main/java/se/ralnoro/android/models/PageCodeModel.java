/*
 * Groups string codes used as keys elsewhere in the app, nine typed as String and two typed as
 * Object, so comparisons against the Object ones go through equals on Object.
 */
package se.ralnoro.android.models;

public class PageCodeModel {

            public static final String AVD = "AVD";
	public static final String CC = "CC";
	public static final String CCL = "CCL";
	public static final String CMP = "CMP";
	public static final String FPS = "FPS";
	public static final String FCO = "FCO";
	public static final String REC = "REC";
	public static final Object TC = "TC";
	public static final String FAR = "FAR";
	public static final String FPY = "FPY";
	public static final Object DG = "DG";
}
