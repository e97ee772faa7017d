/*
 * Read-only holder of an error response, with exception, error and message strings plus timestamp
 * and status. Timestamp and status are boxed Integer, so they are null rather than 0 when absent,
 * and there are no setters.
 */
package se.ralnoro.android.models.viewmodels;

public class ErrorResponseModel {

    private String exception;
    private String error;
    private String message;
    private Integer timestamp;
    private Integer status;

    public String getException() {
        return exception;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
    public Integer getTimestamp() { return timestamp; }
    public Integer getStatus(){ return status; }
}
