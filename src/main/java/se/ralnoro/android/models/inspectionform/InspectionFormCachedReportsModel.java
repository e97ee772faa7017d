/*
 * Keeps inspection form reports in a HashMap keyed by string; the constructor always seeds it with
 * one entry, so a new instance has size 1.
 */
package se.ralnoro.android.models.inspectionform;

import java.util.HashMap;

public class InspectionFormCachedReportsModel {

    private HashMap<String, InspectionFormModel> reports;

    public InspectionFormCachedReportsModel(String key, InspectionFormModel model) {
        reports = new HashMap<String, InspectionFormModel>();
        reports.put(key, model);
    }

    public int size() {
        return reports != null && reports.size() > 0 ? reports.size() : 0;
    }

    public HashMap<String, InspectionFormModel> getReports() {
        return reports;
    }

    /**
     * An existing key is overwritten; get and remove return null for keys not present.
     */
    public void put(String key, InspectionFormModel model) {
        reports.put(key, model);
    }

    public InspectionFormModel get(String key) {
        return reports.get(key);
    }

    public InspectionFormModel remove(String key) {
        return reports.remove(key);
    }

    public boolean contains(String key) {
        return reports.containsKey(key);
    }
}
