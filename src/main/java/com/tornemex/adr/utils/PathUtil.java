/*
 * File path helpers of the reader: a path with its last part swapped for another (the folder next
 * to a document where the reader keeps its own files), and the JSON text of a document's data file.
 */
package com.tornemex.adr.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class PathUtil {
    private PathUtil() {
    }

    /**
     * "/d/issue/content.pdf" with "thumbs" gives "/d/issue/thumbs"; a path without a separator
     * gives the other part alone.
     */
    public static String removeLastPathComponentAndAddsOther(String path, String other) {
        String base = path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
        int last = base.lastIndexOf(File.separatorChar);
        return (last < 0 ? "" : base.substring(0, last + 1)) + other;
    }

    /**
     * The file's text, or null when it can't be read. The data files this reader is given are
     * plain JSON; the document's key is for the page files (a PDF's password).
     */
    public static String jSonFromFileAtAbsolutePath(String path, String encryptionKey) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            APRLogger.e("PathUtil", "Can't read " + path, e);
            return null;
        }
    }
}
