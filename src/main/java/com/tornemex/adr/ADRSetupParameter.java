/*
 * Carries every option the reader is set up with, as one mutable object. Callers get an instance
 * with defaults from getNewSetupParameter, adjust it through the setters, and pass it to setup
 * code. checkValidity rejects a missing application, reader data folder name or design parameter.
 * Once setSavedInManager(true) has marked the object as used, some setters log a warning through
 * warnIfAlreadyInUse but still apply the change. clone produces a separate copy whose design
 * parameter is cloned too, while the other fields are copied one by one.
 */
package com.tornemex.adr;

import android.app.Application;

import com.tornemex.adr.utils.APRLogger;

import java.util.Locale;

/**
 * Setup parameter
 */
public class ADRSetupParameter implements Cloneable {

    /**
     * Read through showArticleAdvertisements and showArticleToc; inside this class they are
     * assigned only by these initializers and by clone.
     */
    private boolean articleAdvertisementsEnabled = false;
    private boolean articleTocEnabled = false;
    /**
     * Null until setApplication is called, and checkValidity throws while it is null, so it must
     * be set before validation.
     */
    private Application application;
    /**
     * Screen and logging flags, all false by default; among them only setVerbose calls
     * warnIfAlreadyInUse.
     */
    private boolean disableScreenshots;
    private boolean keepScreenOn;
    private boolean verbose;
    /**
     * Starts as ADRDesignParameter.getDefault(); clone gives each copy its own design parameter
     * through that object's clone.
     */
    private ADRDesignParameter designParameter;
    /**
     * May stay null; getLicenceKey turns null into an empty string, so package callers never see
     * null.
     */
    private String licenceKey;
    private boolean savePreference;
    /**
     * Defaults to "thumbs"; it must stay non-null for checkValidity to pass.
     */
    private String readerDataFolderName;
    private boolean fullPageZoom;
    /**
     * The three cache factors all start at 8, and their setters store any int without a range
     * check.
     */
    private int previewCacheFactor;
    private int standardCacheFactor;
    private int zoomedCacheFactor;
    /**
     * Typed as int; the constructor stores the resource identifier
     * R.bool.adaptive_adr_default_use_pdf_book_mode itself, not a resolved boolean value.
     */
    private int useBookDisplayMode;
    /**
     * Preview flags: previews are saved by default but not all loaded up front.
     */
    private boolean savePreviews;
    /**
     * Page zoom bounds, 1 to 5 by default; neither setter compares the two, so max can end up
     * below min.
     */
    private float minScale;
    private float maxScale;
    private boolean shouldLoadAllPreviews;
    private int subSamplingFactor;
    /**
     * Set only through setSavedInManager by code in this package; while true, the guarded setters
     * log a warning on every call.
     */
    private boolean savedInManager;
    /**
     * Empty string by default rather than null.
     */
    private String preferencesPath;
    private boolean useZones;
    /**
     * Font size ratio bounds and defaults for article and EPUB content, all read back through the
     * public getters; the setters keep no order between min, default and max.
     */
    private float minFontSizeRatioForArticle;
    private float minFontSizeRatioForEPub;
    private float maxFontSizeRatioForArticle;
    private float maxFontSizeRatioForEPub;
    private float defaultFontSizeRatioForArticle;
    private float defaultFontSizeRatioForEPub;
    private float fontSizeRatioStep;
    private float defaultLineSpacingRatio;
    /**
     * Null unless setForcedLocale is called; nothing here supplies a default locale.
     */
    private Locale forcedLocale;
    private boolean invertTopMenuDistribution;
    private boolean parseOutlines;
    /**
     * Outline parsing defaults to true and link detection to false; both setters warn once the
     * parameter has been used.
     */
    private boolean detectDocumentLinks;

    /**
     * Private, so instances come only from getNewSetupParameter or from clone; clone also starts
     * from these defaults before copying fields over.
     */
    private ADRSetupParameter() {
        previewCacheFactor = 8;
        standardCacheFactor = 8;
        zoomedCacheFactor = 8;
        savePreviews = true;
        minScale = 1f;
        maxScale = 5.0f;
        shouldLoadAllPreviews = false;
        subSamplingFactor = 1;
        fullPageZoom = false;
        useBookDisplayMode = R.bool.adaptive_adr_default_use_pdf_book_mode;
        designParameter = ADRDesignParameter.getDefault();
        // This non-null default is what lets checkValidity pass without any call to
        // setReaderDataFolderName.
        readerDataFolderName = "thumbs";
        disableScreenshots = false;
        keepScreenOn = false;
        verbose = false;
        savedInManager = false;
        preferencesPath = "";
        useZones = false;
        detectDocumentLinks = false;
        parseOutlines = true;

        // With min 75, max 200, default 125 and step 25, stepping from the default reaches 150,
        // 175 and 200 upward and 100 and 75 downward, so three steps up and two down.
        minFontSizeRatioForArticle = 75.0f;
        minFontSizeRatioForEPub = 75.0f;
        maxFontSizeRatioForArticle = 200.0f;
        maxFontSizeRatioForEPub = 200.0f;
        defaultFontSizeRatioForArticle = 125.0f;
        defaultFontSizeRatioForEPub = 125.0f;
        fontSizeRatioStep = 25.0f;
        // Separate from the font ratios and shared by article and EPUB content.
        defaultLineSpacingRatio = 0.2f;

        invertTopMenuDistribution = false;
    }

    /**
     * Base method to instantiate an ADRSetupParameter
     */
    public static ADRSetupParameter getNewSetupParameter() {
        // Each call returns a new object carrying the constructor defaults, with savedInManager
        // false.
        return new ADRSetupParameter();
    }

    /**
     * Shows a warning log if the parameter that is being updated was already
     * used in the setup.
     */
    private void warnIfAlreadyInUse() {
        // Only logs at debug level; it never blocks the caller, which assigns the new value right
        // after.
        if (savedInManager) {
            APRLogger.d(
                    "ADRSetupParameter",
                    "You are updating a setup parameter already used in setup." +
                            " Changes would not be managed unless you call setup again");
        }
    }

    /**
     * Sets the setup parameter as managed
     * @param savedInManager Flag if the parameter was used in a setup
     */
    void setSavedInManager(boolean savedInManager) {
        // Package-private, so only code in com.tornemex.adr can mark the parameter as used; clone
        // copies the mark.
        this.savedInManager = savedInManager;
    }

    /**
     * Gets the licence key
     *
     * @return {@link String} The licence key
     */
    String getLicenceKey() {
        // An unset key and an explicitly empty one look the same to callers.
        return licenceKey == null ? "" : licenceKey;
    }

    /**
     * Gets the preview cache factor
     *
     * @return The preview cache factor
     * @see {@link ADRSetupParameter#setPreviewCacheFactor(int)}
     */
    int getPreviewCacheFactor() {
        // Package-private like the other cache and preview getters, so only code in
        // com.tornemex.adr reads these values.
        return previewCacheFactor;
    }

    /**
     * Checks run in this order and the first failure throws, so a parameter missing both
     * application and folder name reports only the application. Other fields, such as the licence
     * key, cache factors or scales, are not checked.
     */
    public void checkValidity() {
        if (this.application == null) {
            throw new IllegalArgumentException("Application should not be null");
        } else if (this.readerDataFolderName == null) {
            throw new IllegalArgumentException("Thumbs folder should not be null");
        } else if (this.designParameter == null) {
            throw new IllegalArgumentException("Design parameter should not be null");
        }
    }

    /**
     * @return A deep-copy (ie: Cloned) {@link ADRSetupParameter}
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        super.clone();
        // The copy starts from the constructor defaults and then takes every field listed below; a
        // field added to the class but not to this list keeps its default in the copy.
        ADRSetupParameter setupParameter = new ADRSetupParameter();
        setupParameter.disableScreenshots = disableScreenshots;
        setupParameter.keepScreenOn = keepScreenOn;
        setupParameter.verbose = verbose;
        // Application, Locale and String values are shared by reference with the original; only
        // the design parameter gets its own copy.
        setupParameter.application = application;
        setupParameter.designParameter = (ADRDesignParameter) designParameter.clone(); // deep
        // copy
        setupParameter.licenceKey = licenceKey;
        setupParameter.savePreference = savePreference;
        setupParameter.readerDataFolderName = readerDataFolderName;
        setupParameter.fullPageZoom = fullPageZoom;
        setupParameter.previewCacheFactor = previewCacheFactor;
        setupParameter.standardCacheFactor = standardCacheFactor;
        setupParameter.zoomedCacheFactor = zoomedCacheFactor;
        setupParameter.useBookDisplayMode = useBookDisplayMode;
        setupParameter.savePreviews = savePreviews;
        setupParameter.minScale = minScale;
        setupParameter.maxScale = maxScale;
        setupParameter.shouldLoadAllPreviews = shouldLoadAllPreviews;
        setupParameter.subSamplingFactor = subSamplingFactor;
        setupParameter.articleTocEnabled = articleTocEnabled;
        setupParameter.articleAdvertisementsEnabled = articleAdvertisementsEnabled;
        // The used-in-setup mark carries over, so setters on a copy of a used parameter also log
        // the warning.
        setupParameter.savedInManager = savedInManager;
        setupParameter.preferencesPath = preferencesPath;
        setupParameter.useZones = useZones;
        setupParameter.minFontSizeRatioForArticle = minFontSizeRatioForArticle;
        setupParameter.maxFontSizeRatioForArticle = maxFontSizeRatioForArticle;
        setupParameter.minFontSizeRatioForEPub = minFontSizeRatioForEPub;
        setupParameter.maxFontSizeRatioForEPub = maxFontSizeRatioForEPub;
        setupParameter.fontSizeRatioStep = fontSizeRatioStep;
        setupParameter.defaultFontSizeRatioForArticle = defaultFontSizeRatioForArticle;
        setupParameter.defaultFontSizeRatioForEPub = defaultFontSizeRatioForEPub;
        setupParameter.defaultLineSpacingRatio = defaultLineSpacingRatio;
        setupParameter.forcedLocale = forcedLocale;
        setupParameter.invertTopMenuDistribution = invertTopMenuDistribution;
        setupParameter.parseOutlines = parseOutlines;
        setupParameter.detectDocumentLinks = detectDocumentLinks;
        return setupParameter;
    }

    /**
     * Gets the reader data folder name
     *
     * @return The reader data folder name
     * @see {@link ADRSetupParameter#setReaderDataFolderName(String)}
     */
    String getReaderDataFolderName() {
        // Non-null unless setReaderDataFolderName(null) was called.
        return readerDataFolderName;
    }

    /**
     * Gets the standard cache factor
     *
     * @return The standard cache factor
     * @see {@link ADRSetupParameter#setStandardCacheFactor(int)}
     */
    int getStandardCacheFactor() {
        return standardCacheFactor;
    }

    /**
     * Gets the sub-sampling factor
     *
     * @return The sub-sampling factor
     * @see {@link ADRSetupParameter#setSubSamplingFactor(int)}
     */
    int getSubSamplingFactor() {
        return subSamplingFactor;
    }

    /**
     * Gets the zoomed cache factor
     *
     * @return The zoomed cache factor
     * @see {@link ADRSetupParameter#setZoomedCacheFactor(int)}
     */
    int getZoomedCacheFactor() {
        return zoomedCacheFactor;
    }

    /**
     * Gets the parent application for the context
     *
     * @return {@link Application} The parent application
     */
    public Application getApplication() {
        return application;
    }

    public float getDefaultFontSizeRatioForArticle() {
        return defaultFontSizeRatioForArticle;
    }

    public float getDefaultFontSizeRatioForEPub() {
        return defaultFontSizeRatioForEPub;
    }

    public float getDefaultLineSpacingRatio() {
        return defaultLineSpacingRatio;
    }

    /**
     * Gets the design parameter that will be used to setup the UI when needed
     *
     * @return {@link ADRDesignParameter}
     */
    public ADRDesignParameter getDesignParameter() {
        return designParameter;
    }

    public float getFontSizeRatioStep() {
        return fontSizeRatioStep;
    }

    public Locale getForcedLocale() {
        return forcedLocale;
    }

    /**
     * Exposes invertTopMenuDistribution under a different name, paired with
     * setInvertDistributionOfTopMenuElements.
     */
    public boolean getInvertDistributionOfTopMenuElements() {
        return invertTopMenuDistribution;
    }

    public boolean getKeepScreenOn() {
        return keepScreenOn;
    }

    public float getMaxFontSizeRatioForArticle() {
        return maxFontSizeRatioForArticle;
    }

    public float getMaxFontSizeRatioForEPub() {
        return maxFontSizeRatioForEPub;
    }

    /**
     * Gets the maximum page zoom ratio
     *
     * @return Max page zoom ratio
     * @see {@link ADRSetupParameter#setMaxScale(float)}
     */
    @Deprecated
    public float getMaxScale() {
        return maxScale;
    }

    public float getMinFontSizeRatioForArticle() {
        return minFontSizeRatioForArticle;
    }

    public float getMinFontSizeRatioForEPub() {
        return minFontSizeRatioForEPub;
    }

    /**
     * Gets the minimum page zoom ratio
     *
     * @return Min page zoom ratio
     */
    public float getMinScale() {
        return minScale;
    }

    /**
     * Gets the path of the preferences file
     *
     * @return Path of the preferences file
     * @see {@link ADRSetupParameter#setPreferencesPath(String)}
     */
    public String getPreferencesPath() {
        // Empty string by default; null only after setPreferencesPath(null).
        return preferencesPath;
    }

    /**
     * The use book display mode parameter
     *
     * @return the use book display mode parameter
     */
    public int getUseBookDisplayMode() {
        // Returns the raw int held, which by default is the resource identifier stored by the
        // constructor.
        return useBookDisplayMode;
    }

    public boolean getUseZones() {
        return useZones;
    }

    /**
     * Gets the flag if the preferences must be saved
     *
     * @return Flag if the preferences must be saved
     * @see {@link ADRSetupParameter#setSavePreference(boolean)}
     */
    boolean isSavePreference() {
        // False unless setSavePreference(true) was called; the constructor leaves it at the Java
        // default.
        return savePreference;
    }

    /**
     * Gets the flag if the page preview that are loaded in the thumb strip must
     * be cached
     *
     * @return Flag if the page preview that are loaded in the thumb strip must
     * be cached
     * @see {@link ADRSetupParameter#setSavePreviews(boolean)}
     */
    boolean isSavePreviews() {
        return savePreviews;
    }

    public boolean isDetectDocumentLinksAllowed() {
        return detectDocumentLinks;
    }

    /**
     * Gets the flag if screenshot should be disabled
     *
     * @return Flag if screenshot should be disabled
     * @see {@link ADRSetupParameter#setDisableScreenshots(boolean)}
     */
    public boolean isDisableScreenshots() {
        return disableScreenshots;
    }

    public boolean isFullPageZoom() {
        return fullPageZoom;
    }

    public boolean isParseOutlinesAllowed() {
        // True by default, unlike the link detection flag.
        return parseOutlines;
    }

    /**
     * Gets if this setup parameter was already used in a setup call or not
     */
    public boolean isSavedInManager() {
        return savedInManager;
    }

    /**
     * Gets the flag if all previews in the thumb strip should be loaded
     *
     * @return Flag if all previews in the thumb strip should be loaded
     * @see {@link ADRSetupParameter#setShouldLoadAllPreviews(boolean)}
     */
    boolean isShouldLoadAllPreviews() {
        return shouldLoadAllPreviews;
    }

    /**
     * Gets if logs should be verbose
     *
     * @return Flag if logs should be verbose
     * @see {@link ADRSetupParameter#setVerbose(boolean)}
     */
    boolean isVerbose() {
        return verbose;
    }

    /**
     * Sets the parent application of the context
     *
     * @param application {@link Application} The parent application of the context.
     *                    Could be set to null (though it would raise an {@link
     *                    IllegalArgumentException} later on when {@link ADRSetupParameter#checkValidity()}
     *                    is called)
     */
    public void setApplication(Application application) {
        // Null is accepted here and rejected only later by checkValidity.
        warnIfAlreadyInUse();
        this.application = application;
    }

    /**
     * The font, locale, zoom, cache, preview, zone and screen setters below do not call
     * warnIfAlreadyInUse, so they change values silently even after setup; they also store values
     * without range checks.
     */
    public void setDefaultFontSizeRatioForArticle(float defaultFontSizeRatioForArticle) {
        this.defaultFontSizeRatioForArticle = defaultFontSizeRatioForArticle;
    }

    public void setDefaultFontSizeRatioForEPub(float defaultFontSizeRatioForEPub) {
        this.defaultFontSizeRatioForEPub = defaultFontSizeRatioForEPub;
    }

    public void setDefaultLineSpacingRatio(float defaultLineSpacingRatio) {
        this.defaultLineSpacingRatio = defaultLineSpacingRatio;
    }

    /**
     * Sets the design parameter that will be used to setup the UI
     *
     * @param designParameter {@link ADRDesignParameter} object to be used in the setup
     */
    public void setDesignParameter(ADRDesignParameter designParameter) {
        warnIfAlreadyInUse();
        // Null passes here, but checkValidity then throws.
        this.designParameter = designParameter;
    }

    /**
     * Sets the flag if the system must detect links in the document
     *
     * @param detectDocumentLinks New value of the flag
     */
    public void setDetectDocumentLinks(boolean detectDocumentLinks) {
        warnIfAlreadyInUse();
        this.detectDocumentLinks = detectDocumentLinks;
    }

    /**
     * Sets the flag if the screenshot feature should be disabled
     *
     * @param disableScreenshots New value of the flag
     */
    public void setDisableScreenshots(boolean disableScreenshots) {
        this.disableScreenshots = disableScreenshots;
    }

    public void setFontSizeRatioStep(float fontSizeRatioStep) {
        this.fontSizeRatioStep = fontSizeRatioStep;
    }

    public void setForcedLocale(Locale forcedLocale) {
        this.forcedLocale = forcedLocale;
    }

    public void setFullPageZoom(boolean fullPageZoom) {
        this.fullPageZoom = fullPageZoom;
    }

    public void setInvertDistributionOfTopMenuElements(boolean invertTopMenuDistribution) {
        this.invertTopMenuDistribution = invertTopMenuDistribution;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    /**
     * Sets the licence key
     *
     * @param licenceKey {@link String} The licence key
     */
    public void setLicenceKey(String licenceKey) {
        warnIfAlreadyInUse();
        // A null key is kept as is and read back as an empty string by getLicenceKey.
        this.licenceKey = licenceKey;
    }

    public void setMaxFontSizeRatioForArticle(float maxFontSizeRatioForArticle) {
        this.maxFontSizeRatioForArticle = maxFontSizeRatioForArticle;
    }

    public void setMaxFontSizeRatioForEPub(float maxFontSizeRatioForEPub) {
        this.maxFontSizeRatioForEPub = maxFontSizeRatioForEPub;
    }

    /**
     * Sets the maximum page zoom ratio
     *
     * @param maxScale Max page zoom ratio.
     */
    @Deprecated
    public void setMaxScale(float maxScale) {
        // Not compared with minScale; a value below it is stored unchanged.
        this.maxScale = maxScale;
    }

    public void setMinFontSizeRatioForArticle(float minFontSizeRatioForArticle) {
        this.minFontSizeRatioForArticle = minFontSizeRatioForArticle;
    }

    public void setMinFontSizeRatioForEPub(float minFontSizeRatioForEPub) {
        this.minFontSizeRatioForEPub = minFontSizeRatioForEPub;
    }

    public void setParseOutlines(boolean parseOutlines) {
        warnIfAlreadyInUse();
        this.parseOutlines = parseOutlines;
    }

    /**
     * Sets the path to the preference file that might contains settings for the
     * reader
     *
     * @param preferencesPath Path of the preferences file.
     */
    public void setPreferencesPath(String preferencesPath) {
        this.preferencesPath = preferencesPath;
    }

    /**
     * Sets the preview cache factor
     *
     * @param previewCacheFactor Preview cache factor to be used.
     */
    public void setPreviewCacheFactor(int previewCacheFactor) {
        this.previewCacheFactor = previewCacheFactor;
    }

    /**
     * Sets the reader data folder name
     *
     * @param readerDataFolderName Name of the reader data folder
     */
    public void setReaderDataFolderName(String readerDataFolderName) {
        warnIfAlreadyInUse();
        // Null is accepted here but makes checkValidity throw.
        this.readerDataFolderName = readerDataFolderName;
    }

    public void setSavePreference(boolean savePreference) {
        warnIfAlreadyInUse();
        this.savePreference = savePreference;
    }

    /**
     * Sets the flag if the page preview that are loaded in the thumb strip must
     * be cached
     *
     * @param savePreviews New value of the flag
     */
    public void setSavePreviews(boolean savePreviews) {
        this.savePreviews = savePreviews;
    }

    /**
     * Sets the flag if all previews in the thumb strip should be loaded
     *
     * @param shouldLoadAllPreviews New value of the flag
     */
    public void setShouldLoadAllPreviews(boolean shouldLoadAllPreviews) {
        this.shouldLoadAllPreviews = shouldLoadAllPreviews;
    }

    /**
     * Sets the standard cache factor
     *
     * @param standardCacheFactor The standard cache factor to be used.
     */
    public void setStandardCacheFactor(int standardCacheFactor) {
        this.standardCacheFactor = standardCacheFactor;
    }

    /**
     * Sets the sub-sampling factor
     *
     * @param subSamplingFactor The sub-sampling factor to be used.
     */
    public void setSubSamplingFactor(int subSamplingFactor) {
        // Stored without validation; the default is 1.
        this.subSamplingFactor = subSamplingFactor;
    }

    /**
     * Sets the flag if zones should be used
     *
     * @param useZones Flag if zones must be used.
     */
    public void setUseZones(boolean useZones) {
        this.useZones = useZones;
    }

    /**
     * Sets the flag if the system logs should be more verbose or not.
     *
     * @param verbose New value of the flag
     */
    public void setVerbose(boolean verbose) {
        warnIfAlreadyInUse();
        this.verbose = verbose;
    }

    /**
     * Sets the zoomed cache factor
     *
     * @param zoomedCacheFactor The zoomed cache factor to be used.
     */
    public void setZoomedCacheFactor(int zoomedCacheFactor) {
        this.zoomedCacheFactor = zoomedCacheFactor;
    }

    /**
     * Flag if ads must be displayed in the articles.
     *
     * @return Flag if ads must be displayed in the articles
     */
    public boolean showArticleAdvertisements() {
        // Returns the field, which starts false and elsewhere in this class is assigned only by
        // clone.
        return articleAdvertisementsEnabled;
    }

    /**
     * Flag if the top menu in the article document must have a TOC button
     *
     * @return Flag if the top menu in the article document must have a TOC
     * button on top
     */
    public boolean showArticleToc() {
        return articleTocEnabled;
    }

}
