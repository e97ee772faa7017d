/*
 * One shop product row with name, brand, image, description, link and price, reported as row type
 * 5.
 */
package se.ralnoro.android.models.eurobonus;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class EuroBonusShopProductModel implements RecyclerViewModel {
    private String name;
    private String brand;
    private String imageUrl;
    private String description;
    private Integer price;
    private String url;

    public String getBrand() {
        return brand;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Exposes the price field as points. It is an Integer, so it is null rather than zero when the
     * price is absent.
     */
    public Integer getPoints() {
        return price;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getType() {
        return 5;
    }
}
