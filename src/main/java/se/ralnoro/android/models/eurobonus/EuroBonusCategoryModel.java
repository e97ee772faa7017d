package se.ralnoro.android.models.eurobonus;

/**
 * A shop category. A null id stands for all categories.
 */
public class EuroBonusCategoryModel {
    private String name;
    private String id;

    public EuroBonusCategoryModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
