package se.ralnoro.android.models.dm;

import java.util.ArrayList;
import java.util.List;

/**
 * One catalog of the digital media gateway (a category of newspapers, Readly, games), as Gson reads
 * it from the catalog response. inFilter says whether the user may hide the catalog with the filter.
 */
public class DmCatalogModel {

	private String id;

	private String title;

	private boolean inFilter;

	private boolean sasTravelerOnline;

	private ArrayList<DmItemModel> items = new ArrayList<>();

	public DmCatalogModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<DmItemModel> getItems() {
		return items;
	}

	public void setItems(ArrayList<DmItemModel> items) {
		this.items = items;
	}

	public boolean isInFilter() {
		return inFilter;
	}

	public boolean isSasTravelerOnline() {
		return sasTravelerOnline;
	}

	public void setSasTravelerOnline(boolean sasTravelerOnline) {
		this.sasTravelerOnline = sasTravelerOnline;
	}
}
