/*
 * Holds an error response: an optional metadata block, an optional user-facing message with a
 * title, and a status code, all read through getters with no setters. The message and title
 * getters replace a missing nested object or missing text with one constant, and the two isEmpty
 * checks compare against that constant. The public int constants are error codes that callers
 * compare against status codes.
 */
package se.ralnoro.android.models;

import android.text.TextUtils;

import java.util.List;

public class NetworkErrorModel {

    private static final String ERROR_MESSAGE_EMPTY = "";

    /**
     * This error code is for session timeouts
     */
    public static final int ERROR_CODE_SESSION_TIMEOUT = 418;

    public static final int ERROR_CODE_APIS_REQUIRED = 1001;
    public static final int ERROR_CODE_PAYMENT_IN_PROGRESS = 100;
    public static final int ERROR_CODE_FLIGHT_BEING_CONFIRMED = 1002;
    public static final int ERROR_CODE_TOO_LATE = 1003;
    public static final int ERROR_PCR_REQUIRED = 2002;
    public static final int ERROR_CODE_BOOKING_NOT_FOUND = 1005;
    public static final int ERROR_GROUP_BOOKING_EXCEPTION = 1006;
    private MetaModel meta;
    private UserMessageModel userMessage;
    private int statusCode;

    public MetaModel getMeta() {
        return meta;
    }

    public String getUserMessage() {
        // Falls back to the constant both when the whole message object is absent and, inside
        // UserMessageModel, when its text is null, so callers never get null.
        return (userMessage != null) ? userMessage.getUserMessage() : ERROR_MESSAGE_EMPTY;
    }

    public String getUserMessageTitle() {
        return (userMessage != null) ? userMessage.getTitle() : ERROR_MESSAGE_EMPTY;
    }

    public boolean isEmptyMessageTitle() {
        // TextUtils.equals also treats two nulls as equal, though the getter never returns null.
        return TextUtils.equals(getUserMessageTitle(), ERROR_MESSAGE_EMPTY);
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isEmptyMessage() {
        return TextUtils.equals(getUserMessage(), ERROR_MESSAGE_EMPTY);
    }

    public static class MetaModel {
        /**
         * May be null; this getter has no fallback, unlike the message getters.
         */
        private List<String> invalidFQTVNumbers;

        public List<String> getInvalidFQTVNumbers() {
            return invalidFQTVNumbers;
        }
    }

    private static class UserMessageModel {
        private String message;
        private String title;

        public String getUserMessage() {
            return (message != null) ? message : ERROR_MESSAGE_EMPTY;
        }

        public String getTitle() {
            return (title != null) ? title : ERROR_MESSAGE_EMPTY;
        }
    }
}
