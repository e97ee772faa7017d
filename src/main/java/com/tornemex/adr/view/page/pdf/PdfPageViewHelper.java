/*
 * Declares an empty final helper class with no fields or methods.
 */
package com.tornemex.adr.view.page.pdf;

public final class PdfPageViewHelper {
}
