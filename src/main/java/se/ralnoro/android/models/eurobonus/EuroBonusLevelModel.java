/*
 * Code and name of a tier level; with no setters and no constructor arguments, its fields are set
 * only by reflection, such as by Gson.
 */
package se.ralnoro.android.models.eurobonus;

public class EuroBonusLevelModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
