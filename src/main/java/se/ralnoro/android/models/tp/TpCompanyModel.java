/*
 * Read-only holder for a company's cid, name and cmpCode; nothing in this class assigns those
 * fields.
 */
package se.ralnoro.android.models.tp;

/**
 * Model representing a company
 */
public class TpCompanyModel {
    private String cid;
    private String name;
    private String cmpCode;

    public String getCid() {
        return cid;
    }

    public String getCmpCode() {
        return cmpCode;
    }

    public String getName() {
        return name;
    }
}
