/*
 * Stores contact and invoice fields as a string map keyed by the constants below, and checks them.
 * validate applies a per-key pattern, and validateAll runs it over every known key and then caps
 * the summed length of the invoice text. getPersistModel copies just the contact entries into a
 * new map.
 */
package se.ralnoro.android.models.tp;

import android.util.Patterns;

import java.util.HashMap;

public class TpContactAndInvoiceModel extends HashMap<String,String> {
    private static final long serialVersionUID = -5924716793537078502L;

    public static final String ORDER_NUMBER = "orderNumber";
    public static final String JOB_PROJECT = "jobProject";
    public static final String EMPLOYEE_NUMBER = "employeeNumber";
    public static final String JOB_DEPARTMENT = "jobDepartment";
    public static final String COST_CENTER = "costCenter";
    public static final String CLIENT_ID = "clientId";
    public static final String TRAVEL_ORDER_IDENTITY = "travelOrderIdentity";
    public static final String FREE_TEXT = "freeText";
    public static final String EMAIL = "email";
    public static final String MOBILE = "mobile";
    public static final String PHONE = "phone";

    /**
     * ALL is ALL_INVOICE followed by ALL_CONTACT and drives validateAll; ALL_INVOICE feeds the
     * length check and ALL_CONTACT the persisted copy.
     */
    public static final String[] ALL = {
            ORDER_NUMBER, JOB_PROJECT, EMPLOYEE_NUMBER, JOB_DEPARTMENT, COST_CENTER, CLIENT_ID,
                    TRAVEL_ORDER_IDENTITY, FREE_TEXT, EMAIL, MOBILE, PHONE
    };

    public static final String[] ALL_INVOICE = {
            ORDER_NUMBER, JOB_PROJECT, EMPLOYEE_NUMBER, JOB_DEPARTMENT, COST_CENTER, CLIENT_ID,
                    TRAVEL_ORDER_IDENTITY, FREE_TEXT
    };

    public static final String[] ALL_CONTACT = {
            EMAIL, MOBILE, PHONE
    };

    private final static int MAX_INVOICE_LENGTH = 132;

    /**
     * Email uses the platform email pattern, and mobile needs at least one digit or space after an
     * optional plus. Phone also accepts an empty value or a lone plus, and every other key allows
     * only ASCII letters, digits and spaces, of any length.
     */
    public boolean validate(String key, String value) {
        String pattern10Digits = "[0-9a-zA-Z ]*";
        if(key.equals(EMAIL)) {
            return Patterns.EMAIL_ADDRESS.matcher(value).matches();
        } else if (key.equals(MOBILE)) {
            return value.matches("\\+?([0-9 ])+");
        } else if (key.equals(PHONE)) {
            return value.matches("\\+?([0-9 ])*");

        } else {
            return value.matches(pattern10Digits);
        }
    }

    public void setValue(String key, String value) {
            this.put(key, value);
    }
    public boolean validateAll() {
        boolean valid = true;
        for(String key : ALL ) {
            // Missing keys are checked as empty text, so an absent email or mobile fails while
            // absent invoice fields and an absent phone pass.
            String value = get(key) != null ? get(key) : "";
            if(!validate(key, value)) {
                valid = false;
                break;
            }
        }
        return valid && validateInvoiceLength();
    }

    /**
     * @return true if the combined length of all invoice fields is at most MAX_INVOICE_LENGTH
     */
    public boolean validateInvoiceLength() {
        int length = 0;
        for(String key : ALL_INVOICE) {
            length += get(key) != null ? get(key).length() : 0;
        }
        // E.g. three invoice fields of 50 characters each sum to 150 and fail the 132 limit.
        return length <= MAX_INVOICE_LENGTH;
    }

    public TpContactAndInvoiceModel getPersistModel() {
        TpContactAndInvoiceModel persistModel = new TpContactAndInvoiceModel();
        // Keys that are missing here are still put, with a null value, so the copy always holds
        // all three contact keys.
        for(String key : ALL_CONTACT ) {
            persistModel.put(key, get(key));
        }
        return persistModel;
    }
}
