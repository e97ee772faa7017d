package se.ralnoro.android.models.eurobonus;

import java.util.ArrayList;

/**
 * The shop categories as answered by getEBShopCategories.
 */
public class EuroBonusCategoryModelList extends ArrayList<EuroBonusCategoryModel> {
}
