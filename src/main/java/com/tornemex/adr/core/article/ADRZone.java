/*
 * Holds one rectangular region of an article on a PDF page, read from JSON as a page index, an
 * anchor id and left, right, top and bottom edges. The constructor also receives the owning
 * article's PDF page numbers.
 */
package com.tornemex.adr.core.article;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONObject;

public class ADRZone implements Serializable {

	private String anchorId;
	private double bottom;
	private double left;
	private int pageIndex;
	private double right;
	private double top;

	public ADRZone(JSONObject jsonObject, int[] pdfPageNumbers) {
		loadFromJson(jsonObject, pdfPageNumbers);
	}

	private void loadFromJson(JSONObject jsonObject, int[] pdfPageNumbers) {
		// optDouble yields NaN and optInt yields 0 when a key is missing, so absent edges read as
		// NaN and an absent page index as 0.
		this.left = jsonObject.optDouble("left");
		this.right = jsonObject.optDouble("right");
		this.top = jsonObject.optDouble("top");
		this.bottom = jsonObject.optDouble("bottom");
		this.pageIndex = jsonObject.optInt("page_index");
		this.anchorId = jsonObject.optString("anchor_id");
		
		if (pdfPageNumbers.length > 1) {
			// "Last page even" case
			if ((this.pageIndex + 1) % 2 == 0 && containsPage(pdfPageNumbers, this.pageIndex + 2)) {
				this.left *= 2;
				this.right *= 2;
			}
			// "First page odd" case
			else if ((this.pageIndex + 1) % 2 == 1 && containsPage(pdfPageNumbers, this.pageIndex)) {
				this.left *= 2;
				this.right *= 2;
			}
		}
	}

	private static boolean containsPage(int[] pageNumbers, int page) {
		for (int pageNumber : pageNumbers) {
			if (pageNumber == page) {
				return true;
			}
		}
		return false;
	}

	public String getAnchorId() {
		return anchorId;
	}

	public double getBottom() {
		return bottom;
	}

	public double getLeft() {
		return left;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public double getRight() {
		return right;
	}

	public double getTop() {
		return top;
	}
}
