/*
 * Screens implement this to supply their action-bar title.
 */
package se.ralnoro.android;

public interface TitledScreen {
    String getTitle2();
}
