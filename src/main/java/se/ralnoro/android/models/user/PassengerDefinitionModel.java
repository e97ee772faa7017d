package se.ralnoro.android.models.user;

/**
 * A passenger type (ADT, YTH, CHD, INF) with its name and age range, from the user-init data.
 */
public class PassengerDefinitionModel {
    private String code;
    private String name;
    private int minAge;
    private int maxAge;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getMinAge() {
        return minAge;
    }

    public int getMaxAge() {
        return maxAge;
    }
}
