/*
 * Stand-in for the EPUB reader library's Config (the library is not served): the look of the
 * reading view the host hands to the reader.
 */
package com.adaptivefolioreader;

public class Config {
}
