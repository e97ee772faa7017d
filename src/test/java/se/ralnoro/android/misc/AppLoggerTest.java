package se.ralnoro.android.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The in-memory log attached to crash reports and the feedback e-mail keeps its newest 30 KB once
 * it grows past twice that.
 */
public class AppLoggerTest {

    @Test
    public void keepsTheNewestThirtyKilobytes() {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 1000; i++) {
            line.append('x');
        }
        for (int i = 0; i < 70; i++) {
            AppLogger.logDebug("Test", line.toString());
        }
        AppLogger.logDebug("Test", "last line");

        String log = AppLogger.getLogContents();
        assertTrue(log.length() <= 2 * 30 * 1024);
        assertTrue(log.endsWith("Test: last line\n"));

        AppLogger.logVerbose("Test", "not kept");
        assertEquals(log, AppLogger.getLogContents());
    }
}
