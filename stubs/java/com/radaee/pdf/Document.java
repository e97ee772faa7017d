/*
 * Stand-in for the RadaeePDF library's Document (the commercial PDF engine is not served). Open
 * checks the file as a PDF and opens it with Android's PdfRenderer where the platform can:
 * 0 = opened, -1 = needs a (valid) password, -2 = unknown encryption, -3 = damaged or no PDF,
 * -10 = can't read the file. Where the platform has no renderer, the pages, their sizes and the
 * outline are read from the file's own (uncompressed) objects.
 */
package com.radaee.pdf;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)endobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");
    private static final float[] LETTER = {612, 792};

    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private int pageCount;
    /** The file's objects by number, and its pages' objects in page order. */
    private final Map<Integer, String> objects = new HashMap<>();
    private final List<Integer> pageObjects = new ArrayList<>();
    private final List<float[]> pageSizes = new ArrayList<>();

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
        readObjects(text);
        pageCount = pageObjects.isEmpty() ? countPages(text) : pageObjects.size();
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            renderer = new PdfRenderer(fd);
            if (renderer.getPageCount() > 0) {
                pageCount = renderer.getPageCount();
                pageSizes.clear();
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        pageSizes.add(new float[]{page.getWidth(), page.getHeight()});
                    }
                }
            } else {
                closeRenderer();
            }
        } catch (Throwable e) {
            // no platform renderer (or it refused the file): pages are read from the file
            closeRenderer();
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

    private void readObjects(String text) {
        Matcher m = OBJECT.matcher(text);
        while (m.find()) {
            objects.put(Integer.parseInt(m.group(1)), m.group(2));
        }
        String root = catalog();
        if (root != null) {
            Integer pages = ref(root, "/Pages");
            if (pages != null) {
                addPages(pages, LETTER, 0);
            }
        }
    }

    private String catalog() {
        for (String body : objects.values()) {
            if (body.matches("(?s).*/Type\\s*/Catalog\\b.*")) {
                return body;
            }
        }
        return null;
    }

    /** The page tree's leaves in order, each with its own or its parent's media box. */
    private void addPages(int node, float[] inherited, int depth) {
        String body = objects.get(node);
        if (body == null || depth > 32) {
            return;
        }
        float[] size = mediaBox(body, inherited);
        if (body.matches("(?s).*/Type\\s*/Pages\\b.*")) {
            int kids = body.indexOf("/Kids");
            if (kids < 0) {
                return;
            }
            String list = body.substring(kids, body.indexOf(']', kids));
            Matcher m = REF.matcher(list);
            while (m.find()) {
                addPages(Integer.parseInt(m.group(1)), size, depth + 1);
            }
        } else {
            pageObjects.add(node);
            pageSizes.add(size);
        }
    }

    private static float[] mediaBox(String body, float[] inherited) {
        Matcher m = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]").matcher(body);
        if (!m.find()) {
            return inherited;
        }
        return new float[]{
                Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))};
    }

    private static Integer ref(String body, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(body);
        return m.find() ? Integer.parseInt(m.group(1)) : null;
    }

    public int GetPageCount() {
        return pageCount;
    }

    /** Page width in points (612 when the file gives none). */
    public float GetPageWidth(int pageno) {
        return pageno >= 0 && pageno < pageSizes.size() ? pageSizes.get(pageno)[0] : LETTER[0];
    }

    /** Page height in points (792 when the file gives none). */
    public float GetPageHeight(int pageno) {
        return pageno >= 0 && pageno < pageSizes.size() ? pageSizes.get(pageno)[1] : LETTER[1];
    }

    /** The largest page width and height of the document. */
    public float[] GetPagesMaxSize() {
        float[] max = {0, 0};
        for (int i = 0; i < pageCount; i++) {
            max[0] = Math.max(max[0], GetPageWidth(i));
            max[1] = Math.max(max[1], GetPageHeight(i));
        }
        return max;
    }

    public Page GetPage(int pageno) {
        return pageno >= 0 && pageno < pageCount ? new Page(this, pageno) : null;
    }

    /** The first entry of the document's outline, or null when it has none. */
    public Outline GetOutlines() {
        String root = catalog();
        Integer outlines = root == null ? null : ref(root, "/Outlines");
        Integer first = outlines == null || objects.get(outlines) == null ? null : ref(objects.get(outlines), "/First");
        return first == null ? null : outline(first, 0);
    }

    Outline outline(int number, int depth) {
        String body = objects.get(number);
        if (body == null || depth > 64) {
            return null;
        }
        Matcher title = Pattern.compile("/Title\\s*\\(((?:\\\\.|[^\\\\)])*)\\)").matcher(body);
        String label = title.find() ? title.group(1).replaceAll("\\\\(.)", "$1") : "";
        int dest = -1;
        Matcher target = Pattern.compile("/D(?:est)?\\s*\\[\\s*(\\d+)\\s+\\d+\\s+R").matcher(body);
        if (target.find()) {
            dest = pageObjects.indexOf(Integer.parseInt(target.group(1)));
        }
        return new Outline(this, label, dest, ref(body, "/Next"), ref(body, "/First"), depth);
    }

    /** The platform renderer of the open file, or null where the platform has none. */
    public PdfRenderer getRenderer() {
        return renderer;
    }

    private void closeRenderer() {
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
    }

    public void Close() {
        closeRenderer();
        pageCount = 0;
        objects.clear();
        pageObjects.clear();
        pageSizes.clear();
    }
}
