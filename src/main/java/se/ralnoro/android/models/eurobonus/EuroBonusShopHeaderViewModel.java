/*
 * Header row for a shop list, carrying texts, a points string and a sort direction held as the
 * string asc, desc or null. toggleSorting flips the direction and getSorting exposes it. None of
 * the setters call notifyChange, so this class does not tell bound views about changes.
 */
package se.ralnoro.android.models.eurobonus;

import androidx.databinding.BaseObservable;

import se.ralnoro.android.models.recyclerview.RecyclerViewModel;

public class EuroBonusShopHeaderViewModel extends BaseObservable implements RecyclerViewModel {
    public static String ASC = "asc";
    public static String DESC = "desc";
    private String headerText ;
    private String descriptionText;
    private String eurobonusPoints;
    private String sortingDescending;

    public EuroBonusShopHeaderViewModel(String headerText, String descriptionText, String eurobonusPoints, String sortingDescending) {
        this.headerText = headerText;
        this.descriptionText = descriptionText;
        this.eurobonusPoints = eurobonusPoints;
        this.sortingDescending = sortingDescending;
    }

    @Override
    public int getType() {
        // Returns 4, while EuroBonusShopProductModel returns 5, so header and product rows report
        // distinct types.
        return 4;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public String getEurobonusPoints() {
        return eurobonusPoints;
    }

    public void setEurobonusPoints(String eurobonusPoints) {
        this.eurobonusPoints = eurobonusPoints;
    }

    public void toggleSorting() {
        // null becomes desc and asc becomes desc; any other value, including desc or an unexpected
        // string, becomes asc.
        if (null == sortingDescending) {
            sortingDescending = DESC;
        } else {
            sortingDescending = sortingDescending.equals(ASC) ? DESC : ASC;
        }
    }

    public void setSorting(String sortingDescending) {
        this.sortingDescending = sortingDescending;
    }

    public String getSorting() {
        return sortingDescending;
    }
}
