/*
 * Keeps an in-memory, size-capped text log that the app's log calls append to, and can dump it to
 * a timestamped file. Warning, error and debug messages go through appendLine, which prefixes the
 * current date and the tag; verbose messages are dropped. Every read and write locks the shared
 * buffer, so lines from different threads are not interleaved.
 */
package se.ralnoro.android.misc;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import se.ralnoro.android.SASApplication;

/**
 * Logger class that buffers all log messages in memory for easy retrieval
 */
public class AppLogger {
    /**
     * Measured in StringBuilder characters, not encoded bytes.
     */
    private static int maxBytes = 30 * 1024;
    private static final StringBuilder buffer = new StringBuilder();

    public static void logWarning(String tag, String msg) {
        appendLine(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        appendLine(tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void logDebug(String tag, String msg) {
        appendLine(tag, msg);
    }

    public static void logVerbose(String tag, String msg) {
    }

    private static void appendLine(String tag, String msg) {
        synchronized (buffer) {
            buffer.append(new Date().toString()).append(" - ").append(tag)
                    .append(": ").append(msg).append("\n");

            // Trims only once the buffer exceeds twice the cap, and then keeps the newest maxBytes
            // characters; e.g. at 61,500 characters the first 30,780 are deleted, leaving 30,720.
            // The cut can fall inside a line.
            if (buffer.length() > (maxBytes * 2)) {
                // It's time to remove stuff
                buffer.delete(0, buffer.length() - maxBytes);
            }
        }
    }

    public static String getLogContents() {
        synchronized (buffer) {
            return buffer.toString();
        }
    }

    public static String saveLogToFile() {
        SimpleDateFormat filenameDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.ENGLISH);

        File directory = new File(SASApplication.getAppContext().getExternalFilesDir(null)
                + File.separator + "logs");
        directory.mkdirs();

        String fileFullName = directory
                + File.separator
                + filenameDateFormat.format(new Date()) + ".log";

        try {
            File tempFile = new File(fileFullName);
            tempFile.createNewFile();

            try (FileOutputStream output = new FileOutputStream(tempFile)) {
                synchronized (buffer) {

                    // Encodes with the platform default charset.
                    output.write(buffer.toString().getBytes());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is returned even when writing failed, because exceptions are only printed.
        return fileFullName;
    }
}
