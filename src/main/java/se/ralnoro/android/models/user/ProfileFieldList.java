/*
 * Maps field ids to ProfileField entries: add stores an entry, replacing any earlier one under the
 * same id, and getValidations looks one up.
 */
package se.ralnoro.android.models.user;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileFieldList {
    private HashMap<String, ProfileField> profileFieldHashMap = new HashMap<>();

    public ArrayList<ValidationModel> getValidations(String fieldId) {
        // An unknown fieldId makes get return null, so the chained getValidations call throws
        // NullPointerException.
        return profileFieldHashMap.get(fieldId).getValidations();
    }

    public void add(String fieldId, ProfileField profileField) {
        profileFieldHashMap.put(fieldId, profileField);
    }
}
