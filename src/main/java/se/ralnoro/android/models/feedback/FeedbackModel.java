package se.ralnoro.android.models.feedback;

import android.os.Bundle;

/**
 * Model for user submitted feedback
 */
public class FeedbackModel {

    /**
     * Keys read by the Bundle constructor; a value stored under any other key is ignored there.
     */
    public static final String APP_VERSION = "appVersion";
    public static final String CATEGORY = "category";
    public static final String DEVICE = "device";
    public static final String EMAIL = "email";
    public static final String EB_NUMBER = "eurobonusNumber";
    public static final String FREE_TEXT = "freeText";
    public static final String OS = "os";
    public static final String OS_VERSION = "osVersion";
    public static final String RATING = "rating";

    /**
     * The version of the app
     */
    private String appVersion;

    /**
     * The category that the feedback belongs to
     */
    private String category;

    /**
     * The device of the user
     */
    private String device;

    /**
     * The customers email address
     */
    private String email;

    /**
     * The customers eurobonus number
     */
    private String eurobonusNumber;

    /**
     * The free text feedback from customer
     */
    private String freeText;

    /**
     * The operating system of the users device
     */
    private String os;

    /**
     * The version of the operating system of the users device
     */
    private String osVersion;

    /**
     * The rating given by the customer
     */
    private Integer rating;

    /**
     * Default constructor, for doing
     * FeedbackModel model = new FeedbackModel()
     * .setXX
     * .setYY...
     */
    public FeedbackModel() {
    }

    /**
     * @param intent the bundle holding the feedback values
     */
    public FeedbackModel(Bundle intent) {
        appVersion = intent.getString(APP_VERSION);
        category = intent.getString(CATEGORY);
        device = intent.getString(DEVICE);
        email = intent.getString(EMAIL);
        eurobonusNumber = intent.getString(EB_NUMBER);
        freeText = intent.getString(FREE_TEXT);
        os = intent.getString(OS);
        osVersion = intent.getString(OS_VERSION);
        // Rating stays null unless the bundle holds a value above zero, so an absent key, 0 or a
        // negative value all mean "no rating".
        if (intent.getInt(RATING, 0) > 0) {
            rating = intent.getInt(RATING);
        }
    }

    /**
     * Setters return this so calls can be chained after the default constructor.
     */
    public FeedbackModel setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public FeedbackModel setCategory(String category) {
        this.category = category;
        return this;
    }

    public FeedbackModel setDevice(String device) {
        this.device = device;
        return this;
    }

    public FeedbackModel setEmail(String email) {
        this.email = email;
        return this;
    }

    public FeedbackModel setEurobonusNumber(String eurobonusNumber) {
        this.eurobonusNumber = eurobonusNumber;
        return this;
    }

    public FeedbackModel setFreeText(String freeText) {
        this.freeText = freeText;
        return this;
    }

    public FeedbackModel setOs(String os) {
        this.os = os;
        return this;
    }

    public FeedbackModel setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    /**
     * The int is boxed into the Integer field, so a value set here is never null, while the Bundle
     * constructor may leave it null.
     */
    public FeedbackModel setRating(int rating) {
        this.rating = rating;
        return this;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCategory() {
        return category;
    }

    public String getDevice() {
        return device;
    }

    public String getEmail() {
        return email;
    }

    public String getEurobonusNumber() {
        return eurobonusNumber;
    }

    public String getFreeText() {
        return freeText;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Integer getRating() {
        return rating;
    }
}
