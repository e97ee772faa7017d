/*
 * One page of shop products, with its current and total page numbers as read from the parsed
 * response.
 */
package se.ralnoro.android.models.eurobonus;

import java.util.Iterator;
import java.util.List;

public class EuroBonusShopModelList {
    private List<EuroBonusShopProductModel> products;
    private int currentPage;
    private int totalPages;


    public List<EuroBonusShopProductModel> getProducts() {
        return products;
    }

    /**
     * iterator and size delegate to products without a null check, so both throw
     * NullPointerException when no list was set.
     */
    public Iterator<EuroBonusShopProductModel> iterator() {
        return products.iterator();
    }

    public int size() {
        return products.size();
    }

    public void setProducts(List<EuroBonusShopProductModel> products) {
        this.products = products;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
