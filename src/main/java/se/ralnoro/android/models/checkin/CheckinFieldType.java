/*
 * Lists the check-in form fields, each with a short text code and a display order, and indexes
 * them by code so a code string can be turned back into its constant through Companion.fromCode.
 */
package se.ralnoro.android.models.checkin;

import java.util.HashMap;
import java.util.Map;

public enum CheckinFieldType {
    FIRST_NAME("FN", 0),
    MIDDLE_NAME("MN", 1),
    LAST_NAME("LN", 2),
    GENDER("GEN", 3),
    DATE_OF_BIRTH("DOB", 4),
    NATIONALITY("NAT", 5),
    PASSPORT_NUMBER("IDN", 6),
    ISSUING_COUNTRY("ICO", 7),
    EXPIRY_DATE("EXPD", 8),
    COUNTRY_OF_RESIDENCE("CORE", 9),
    DESTINATION_ADDRESS_LINE("ADLN", 10),
    DESTINATION_CITY_NAME("CITY", 11),
    DESTINATION_STATE("STPR", 12),
    DESTINATION_ZIP("ZIP", 13),
    KNOWN_TRAVELER_NUMBER("KNWT", 14),
    FF_PROGRAM("FFP", 15),
    FF_NUMBER("FFN", 16);

    private final String code;
    private final int order;

    public static final Companion Companion = new Companion();
    /**
     * Declared ahead of the static block that fills it, because static initializers run in text
     * order.
     */
    private static final Map<String, CheckinFieldType> MAP = (new HashMap());

    public final String getCode() {
        return this.code;
    }

    public final int getOrder() {
        return this.order;
    }

    private CheckinFieldType(String code, int order) {
        this.code = code;
        this.order = order;
    }

    // Index all field types by their code
    static {
        // All 17 codes are distinct, so each constant gets its own entry; a repeated code would
        // let the later constant replace the earlier one.
        CheckinFieldType[] types = values();
        int i = 0;

        for(int count = types.length; i < count; ++i) {
            CheckinFieldType type = types[i];
            MAP.put(type.code, type);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public final Map<String, CheckinFieldType> getMAP() {
            return CheckinFieldType.MAP;
        }

        /**
         * Returns null for a code that matches no constant; matching is exact and case-sensitive,
         * so "fn" finds nothing while "FN" gives FIRST_NAME.
         */
        public final CheckinFieldType fromCode(String code) {
            return (CheckinFieldType)this.getMAP().get(code);
        }
    }
}
