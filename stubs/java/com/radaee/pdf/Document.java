/*
 * Stand-in for the RadaeePDF library's Document (the commercial PDF engine is not served). Open
 * checks the file as a PDF and opens it with Android's PdfRenderer where the platform can:
 * 0 = opened, -1 = needs a (valid) password, -2 = unknown encryption, -3 = damaged or no PDF,
 * -10 = can't read the file.
 */
package com.radaee.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Document {

    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private int pageCount;

    public int Open(String path, String password) {
        Close();
        if (path == null) {
            return -10;
        }
        File file = new File(path);
        String text;
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            text = new String(data, 0, read, StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return -10;
        }
        if (!text.startsWith("%PDF-")) {
            return -3;
        }
        if (text.contains("/Encrypt")) {
            // the platform renderer reads no encrypted files
            return password == null ? -1 : -2;
        }
        pageCount = countPages(text);
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            pageCount = renderer.getPageCount();
        } catch (Throwable e) {
            // no platform renderer (or it refused the file): pages are counted from the file
            renderer = null;
        }
        return pageCount > 0 ? 0 : -3;
    }

    private static int countPages(String text) {
        int count = 0;
        int at = 0;
        while ((at = text.indexOf("/Type", at)) >= 0) {
            at += 5;
            int i = at;
            while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '/')) {
                i++;
            }
            if (text.startsWith("Page", i) && !text.startsWith("Pages", i)) {
                count++;
            }
        }
        return count;
    }

    public int GetPageCount() {
        return pageCount;
    }

    /** The platform renderer of the open file, or null where the platform has none. */
    public PdfRenderer getRenderer() {
        return renderer;
    }

    public void Close() {
        if (renderer != null) {
            try {
                renderer.close();
            } catch (Throwable ignored) {
            }
            renderer = null;
        }
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException ignored) {
            }
            fd = null;
        }
        pageCount = 0;
    }
}
