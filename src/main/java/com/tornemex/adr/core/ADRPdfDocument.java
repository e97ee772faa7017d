/*
 * Models a PDF page document read either from a file path or from bytes held in memory; a non-null
 * byte array switches it to memory mode. Bookmark changes also notify this document's observers.
 */
package com.tornemex.adr.core;

public class ADRPdfDocument extends ADRPageDocument {

    private byte[] pdfContent;

    public ADRPdfDocument(String uuid, String title, boolean rightToLeft, String folderPath, String encryptionKey, boolean documentOutlinesEnabled) {
        this(uuid, title, rightToLeft, folderPath, encryptionKey, null, documentOutlinesEnabled);
    }

    public ADRPdfDocument(String uuid, String title, boolean rightToLeft, String folderPath, String encryptionKey, byte[] pdfContent, boolean documentOutlinesEnabled) {
        super(uuid, title, rightToLeft, folderPath, encryptionKey, documentOutlinesEnabled);
        this.pdfContent = pdfContent;
    }

    /**
     * Gets the document path of the document (Can be a folder or a document
     * path).
     *
     * @return The path of the document
     */
    @Override
    public String getDocumentPath() {
        String documentPath;
        // E.g. "/d/a.pdf" is used as is, an in-memory document returns its cache path unchanged,
        // and a folder "/d/issue" resolves to "/d/issue/content.pdf".
        if (getFolderPath().endsWith(".pdf") || getFolderPath().endsWith(".pdf.")) {
            documentPath = getFolderPath();
        } else {
            if (isLoadedFromMemory()) {
                documentPath = getFolderPath();
            } else {
                documentPath = getFolderPath() + "/content.pdf";
            }
        }
        return documentPath;
    }

    public byte[] getPdfContent() {
        return pdfContent;
    }

    @Override
    public void init() {
    }

    /**
     * Flag if in memory loading is activated
     *
     * @return Flag if in memory loading is activated
     */
    @Override
    public boolean isLoadedFromMemory() {
        return pdfContent != null;
    }

    @Override
    public void setPageBookmarked(int pageIndex, boolean isBookmarkedIn) {
        super.setPageBookmarked(pageIndex, isBookmarkedIn);
        // setChanged must come first, otherwise Observable.notifyObservers sends nothing;
        // observers receive no argument.
        setChanged();
        notifyObservers();
    }

    public void setTotalOfPages(int totalOfPages)
    {
        // Forwards to the user activity manager, which must already be set.
        userActivityManager.setTotalOfPage(totalOfPages);
    }
}
