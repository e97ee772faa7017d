/*
 * Keeps on/off flags and display names for content categories and languages, and uses them to
 * narrow a list of catalogs and their items. Callers fill the model through the add methods, can
 * change flags later through the setters, and then call filter. The four maps travel through a
 * Parcel as serialized objects, written and read in one fixed order.
 */
package se.ralnoro.android.models.dm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DmFilterModel implements Parcelable {

	private HashMap<String, String> categoryMap = new HashMap<>();
	private HashMap<String, String> languageMap = new HashMap<>();
	/**
	 * Insertion order is kept, so getCategories and getLanguages iterate in the order the filters
	 * were added. This map is looked up both by catalog id and by item category id.
	 */
	private LinkedHashMap<String, Boolean> categoryFilter = new LinkedHashMap<>();
	private LinkedHashMap<String, Boolean> languageFilter = new LinkedHashMap<>();


	public DmFilterModel() {
	}

	/**
	 * Reads the maps in the order writeToParcel writes them; changing one order without the other
	 * would load each map into the wrong field.
	 */
	protected DmFilterModel(Parcel in) {
		//noinspection unchecked
		categoryMap = (HashMap<String, String>) in.readSerializable();
		//noinspection unchecked
		languageMap = (HashMap<String, String>) in.readSerializable();
		//noinspection unchecked
		categoryFilter = (LinkedHashMap<String, Boolean>) in.readSerializable();
		//noinspection unchecked
		languageFilter = (LinkedHashMap<String, Boolean>) in.readSerializable();
	}

	public static final Creator<DmFilterModel> CREATOR = new Creator<DmFilterModel>() {
		@Override
		public DmFilterModel createFromParcel(Parcel source) {
			return new DmFilterModel(source);
		}

		@Override
		public DmFilterModel[] newArray(int size) {
			return new DmFilterModel[size];
		}
	};

	/**
	 * The flag and the name share one key, so adding the same id again replaces both.
	 */
	public void addCategoryFilter( String categoryId, boolean isActive, String name ) {
		categoryFilter.put( categoryId, isActive );
		categoryMap.put( categoryId, name );
	}


	public void addLanguageFilter( String languageId, boolean isActive, String name ) {
		languageFilter.put( languageId, isActive );
		languageMap.put( languageId, name );
	}


	/**
	 * Ids that were never added count as enabled, so new content shows until it is switched off.
	 */
	public Boolean getFilterForCategory( String category ) {
		Boolean value = categoryFilter.get(category);
		if (value != null) {
			return value;
		}

		return true;
	}


	public Boolean getFilterForLanguage( String language ) {
		Boolean value = languageFilter.get( language );
		if ( value != null ) {
			return value;
		}

		return true;
	}


	/**
	 * Only the flag changes; an id first set here has no name, and getCategoryName returns null
	 * for it.
	 */
	public void setFilterForCategory( String category, Boolean filter ) {
		categoryFilter.put( category, filter );
	}


	public void setFilterForLanguage( String language, Boolean filter ) {
		languageFilter.put( language, filter );
	}


	public String getCategoryName( String categoryId ) {
		return categoryMap.get( categoryId );
	}


	public String getLanguageName( String languageId ) {
		return languageMap.get( languageId );
	}


	/**
	 * Returns the map's live key view, not a copy.
	 */
	public Set<String> getCategories() {
		return categoryFilter.keySet();
	}


	public Set<String> getLanguages() {
		return languageFilter.keySet();
	}


	/**
	 * Catalogs outside the filter are added as the same instance. A filterable catalog whose own
	 * id is enabled is replaced by a copy that keeps only items whose category and language are
	 * both enabled. For example, items (A, en) and (B, en), with B switched off, leave a copy
	 * holding only the first item. The copy sets only the id, title, online flag and items.
	 */
	public List<DmCatalogModel> filter( List<DmCatalogModel> availableItems ) {
		List<DmCatalogModel> list = new ArrayList<>();
		for (DmCatalogModel model: availableItems) {
			// if it isn't filterable, include the item
			if (!model.isInFilter()) {
				list.add( model );
			} else {
				// skip catalog if explicitly filtered
				if (getFilterForCategory(model.getId())) {
					// Building a new catalog leaves the caller's catalog and its item list
					// unchanged.
					DmCatalogModel copy = new DmCatalogModel();
					copy.setId( model.getId() );
					copy.setTitle( model.getTitle() );
					copy.setSasTravelerOnline( model.isSasTravelerOnline() );

					ArrayList<DmItemModel> items = new ArrayList<>();
					for (DmItemModel item : model.getItems()) {
						if (getFilterForCategory( item.getCategoryId() ) && getFilterForLanguage( item.getLanguage() )) {
							items.add( item );
						}
					}

					// Catalogs left with no matching items are dropped rather than shown empty.
					if (!items.isEmpty()) {
						copy.setItems( items );
						list.add( copy );
					}
				}
			}


		}

		return list;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor.
		dest.writeSerializable(categoryMap);
		dest.writeSerializable(languageMap);
		dest.writeSerializable(categoryFilter);
		dest.writeSerializable(languageFilter);
	}
}
