/*
 * Describes one list entry with a name, an image id, a numeric id and flags that mark it as a
 * divider, a header or a profile header.
 */
package se.ralnoro.android.models;

public class LeftMenuItem{
    private String name;
    private int imgResID;
    private boolean isMySas;
	private int id;
	private boolean isDivider = false;
    private boolean isHeaderItem;
    private boolean isProfileHeader;
	
	/**
	 * The constructors chain from this one down to the name-only one. Any field a constructor does
	 * not take keeps its default of 0 or false, and the id-only constructor leaves name null.
	 */
	public LeftMenuItem(String name, int imgResID, boolean isProfileHeaderItem, int id) {
		this(name, id);
		this.imgResID = imgResID;
		this.isProfileHeader = isProfileHeaderItem;
	}
	
	public LeftMenuItem(String name, int id) {
		this(name);
		this.id = id;
	}

	public LeftMenuItem(String name) {
		super();
		this.name = name;
	}

	public LeftMenuItem(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getImgResID() {
		return imgResID;
	}

	public boolean isProfileHeader() {
		return isProfileHeader;
	}

	
	public boolean isMySas() {
		return isMySas;
	}
	
	public void setIsMySas(boolean isMySas) {
		this.isMySas = isMySas;
	}
	
	public int getId() {
		return id;
	}

	public boolean isDivider() {
		return isDivider;
	}

	/**
	 * Both setIs methods return this, so flags can be set while building, as in new
	 * LeftMenuItem(id).setIsDivider(true).
	 */
	public LeftMenuItem setIsDivider(boolean isDivider) {
		this.isDivider = isDivider;
		return this;
	}

	public LeftMenuItem setIsHeaderItem(boolean headerItem) {
		this.isHeaderItem = headerItem;
		return this;
	}
	
	public boolean isHeaderItem() {
		return isHeaderItem;
	}

}
