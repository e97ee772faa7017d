/*
 * Base for every document kind the reader opens. It holds fixed identity data (uuid, title,
 * direction, encryption key, outline flag) plus a folder path and a user activity manager that
 * subclasses in this package read and write directly. As an Observable it lets subclasses notify
 * listeners; cleanup drops all observers and also runs from finalize. The nested Builder picks the
 * concrete subclass from a document type and, for page documents, from the bytes it was given or
 * from what exists at the given path.
 */
package com.tornemex.adr.core;

import android.text.TextUtils;

import com.tornemex.adr.core.pdf.ADRInitialisationException;
import com.tornemex.adr.core.user_activity.UserActivityInfoManager;

import java.io.File;
import java.io.Serializable;
import java.util.Observable;

public abstract class ADRDocument extends Observable implements Serializable {

    public static final int DEFAULT_INDEX = 0;

    private final String encryptionKey;
    private final String uuid;
    private final String title;
    private final boolean rightToLeft;
    private final boolean documentOutlinesEnabled;
    /**
     * Package-visible and null until setUserActivityManager is called; most subclass methods call
     * it without a null check.
     */
    UserActivityInfoManager userActivityManager;
    /**
     * Not final, so subclasses can normalise it, as ADRArticleDocument and ADREPubDocument do.
     */
    String folderPath;

    //region Init and cleanup
    protected ADRDocument(String uuid, String title, boolean rightToLeft, String folderPath, String encryptionKey, boolean documentOutlinesEnabled) {
        this.uuid = uuid;
        this.title = title;
        this.rightToLeft = rightToLeft;
        this.documentOutlinesEnabled = documentOutlinesEnabled;
        this.folderPath = folderPath;
        this.encryptionKey = encryptionKey;
    }

    @Override
    protected void finalize() throws Throwable {
        // Observers are dropped when the object is finalized, after the superclass finalizer runs.
        super.finalize();
        cleanup();
    }

    void cleanup() {
        deleteObservers();
    }
    //endregion

    //region Getters and setters

    /**
     * Gets the decryption key of the document
     *
     * @return {@link String} decryption key
     */
    public String getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * Gets the folder path of the document
     *
     * @return {@link String} Folder path of the document
     */
    public String getFolderPath() {
        return folderPath;
    }

    /**
     * Gets the title of the document
     *
     * @return {@link String} The title of the document
     */
    public String getTitle() {
        return title;
    }

    /**
     * The unique identifier of the document
     *
     * @return String
     */
    public String getUuid() {
        return uuid;
    }

    public boolean isDocumentOutlinesEnabled() {
        return documentOutlinesEnabled;
    }

    /**
     * Flag if the document was loaded from the memory. Useful for {@link
     * ADRPageDocument}
     *
     * @return Flag if document was loaded from the memory
     */
    public boolean isLoadedFromMemory() {
        // Default for all subclasses; ADRPdfDocument overrides it for documents built from bytes.
        return false;
    }

    public boolean isRightToLeft() {
        return rightToLeft;
    }

    public void setUserActivityManager(UserActivityInfoManager activityInfoManager) {
        this.userActivityManager = activityInfoManager;
    }
    //endregion

    public static class Builder {
        private final String title;
        private String path;
        private boolean rightToLeft;
        private String password;
        private String documentIdentifier;
        private String folderPath;
        private boolean documentOutlinesEnabled;
        private final DocumentTypes documentType;

        private final byte[] contentBytes;

        /**
         * The identifier defaults to the title, and the folder path to the same value as the path,
         * until changed.
         */
        public Builder(DocumentTypes documentType, String path, String title) {
            this.documentType = documentType;
            this.path = path;
            this.folderPath = path;
            this.title = title;
            this.password = "";
            this.rightToLeft = false;
            this.documentOutlinesEnabled = true;
            this.documentIdentifier = title;
            this.contentBytes = null;
        }

        /**
         * For content already in memory: always a page document, identified by the file name, with
         * an empty folder path and a path built as cachePath/fileName, e.g. "/cache" and "a.pdf"
         * give "/cache/a.pdf".
         */
        public Builder(byte[] content, String fileName, String title, String cachePath) {
            this.documentType = DocumentTypes.PAGE_DOCUMENT;
            this.documentIdentifier = fileName;
            this.path = cachePath + File.separator + this.documentIdentifier;
            this.folderPath = "";
            this.title = title;
            this.password = "";
            this.rightToLeft = false;
            this.documentOutlinesEnabled = true;
            this.contentBytes = content;
        }

        /**
         * If a rich media needs to be loaded, a page document is required.
         */
        public Builder(String pageDocumentAbsoluteFilePath, String pageDocumentAbsoluteFolderPath, String title) {
            // Delegates with the RICH type, then replaces the folder path that the first
            // constructor copied from the file path.
            this(DocumentTypes.RICH, pageDocumentAbsoluteFilePath, title);
            this.folderPath = pageDocumentAbsoluteFolderPath;
        }

        //region Setters
        public Builder documentOutlinesEnabled(boolean documentOutlinesEnabled) {
            this.documentOutlinesEnabled = documentOutlinesEnabled;
            return this;
        }

        public Builder identifier(String documentIdentifier) {
            this.documentIdentifier = documentIdentifier;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder rightToLeft(boolean rightToLeft) {
            this.rightToLeft = rightToLeft;
            return this;
        }
        //endregion

        //region Builder from a document type

        public ADRDocument build()
        {
            ADRDocument adrDocument = null;

            // ARTICLE passes the password as the decryption key and uses folderPath; RICH and EPUB
            // use path.
            switch (documentType)
            {
                case ARTICLE:
                    adrDocument = new ADRArticleDocument(documentIdentifier, title, rightToLeft, folderPath, password);
                    break;
                case PAGE_DOCUMENT:
                {
                    // Bytes take priority: no file checks run and the document keeps the cache
                    // path built by the byte constructor.
                    if (contentBytes != null) {
                        adrDocument = new ADRPdfDocument(documentIdentifier, title, rightToLeft, path, password, contentBytes, documentOutlinesEnabled);
                        break;
                    }
                    String pdfPath = null;
                    String richFolderPath = null;
                    String validatedPath = path;
                    String validatedDocumentIdentifier = documentIdentifier;
                    String validatedTitle = title;
                    String validatedPassword = password;
                    boolean validatedRightToLeft = rightToLeft;
                    boolean validatedDocumentOutlinesEnabled = documentOutlinesEnabled;
                    //region Validation
                    if (validatedPath.endsWith(".pdf") || validatedPath.endsWith(".pdf.")) {
                        pdfPath = validatedPath;
                    } else
                    if (new File(validatedPath + File.separator + "content.pdf").exists())
                    {
                        pdfPath = validatedPath + File.separator + "content.pdf";
                    } else
                    if ((new File(validatedPath).isDirectory() && new File(validatedPath + File.separator + "data.json")
                            .exists()) || validatedPath.endsWith("data.json") || validatedPath.endsWith("data.json.")) {
                        richFolderPath = validatedPath;
                    }
                    //endregion

                    //region Init according to the type
                    if (!TextUtils.isEmpty(pdfPath)) {
                        adrDocument = new ADRPdfDocument(validatedDocumentIdentifier, validatedTitle, validatedRightToLeft, pdfPath, validatedPassword, validatedDocumentOutlinesEnabled);
                    } else if (!TextUtils.isEmpty(richFolderPath)) {
                        // The data.json case builds an ADRTileDocument, not an ADRRichDocument.
                        adrDocument = new ADRTileDocument(validatedDocumentIdentifier, validatedTitle, validatedRightToLeft, richFolderPath, validatedPassword);
                    } else {
                        throw new ADRInitialisationException("Missing ADRPageDocument to initialise the ADRRichDocument");
                    }
                    //endregion
                    break;
                }
                case RICH:
                    adrDocument = new ADRRichDocument(documentIdentifier, title, rightToLeft, path, password, folderPath);
                    break;
                case EPUB:
                    adrDocument = new ADREPubDocument(documentIdentifier, title, rightToLeft, path, password);
                    break;
            }
            return adrDocument;
        }
        //endregion

        public enum DocumentTypes
        {
            PAGE_DOCUMENT,
            ARTICLE,
            RICH,
            EPUB
        }
    }
}
