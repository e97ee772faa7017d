/*
 * Wraps a status code; isValid is true only when the status is present and equals 1, and null or
 * any other value means invalid.
 */
package se.ralnoro.android.models.cep;

public class OriginDestinationCheckModel {
    private Integer status;

    public boolean isValid() {
        if(status != null && status.intValue() == 1) {
            return true;
        }
        return false;
    }
}
