/*
 * Holds one article's metadata, parsed once from a JSON object in the constructor. Text fields
 * whose value is the literal string "null" are stored as null, and leading slashes are stripped
 * from file paths. The zones are built from the pdf_zones array together with the article's PDF
 * page numbers. zonesForPage then filters those zones by page index.
 */
package com.tornemex.adr.core.article;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADRArticle implements Serializable {

	@Retention(RetentionPolicy.SOURCE)
	public @interface ADRArticleTypeDef {
	}

	public static final int ARTICLE = 0;
	public static final int TABLE_OF_CONTENT = 1;
	public static final int COVER = 2;
	public static final int ADVERT = 3;
	private String abstractText;
	private String author;
	private String category;
	private String mainIllustrationPath;
	private String title;
	private int type;
	private int wordCount;
	private String language;
	private Date publicationDate;
	private String id;
	private int[] pdfPageNumbers;
	private ArrayList<ADRZone> zones;
	private String htmlFilePath;
	private String copyrights;

	public ADRArticle(JSONObject entry) {
		loadFromJson(entry);
	}

	private String nullIfLiteralNull(String potentialNull) {
		// The match ignores case, so "NULL" and "Null" also become null; any other string,
		// including an empty one, is returned unchanged.
		return potentialNull != null && potentialNull.equalsIgnoreCase("null") ? null : potentialNull;
	}

	private void loadFromJson(JSONObject jsonObject) {
		// optString returns an empty string rather than null when id is missing.
		id = jsonObject.optString("id");

		String articleType = jsonObject.optString("type", null);
		// A missing or unrecognised type leaves the field at its default of 0, which is ARTICLE.
		if (articleType != null) {
			if (articleType.equalsIgnoreCase("article")) {
				type = ARTICLE;
			} else if (articleType.equalsIgnoreCase("advertisement")) {
				type = ADVERT;
			} else if (articleType.equalsIgnoreCase("cover")) {
				type = COVER;
			} else if (articleType.equalsIgnoreCase("toc")) {
				type = TABLE_OF_CONTENT;
			}
		}

		wordCount = jsonObject.optInt("word_count", 0);
		language = nullIfLiteralNull(jsonObject.optString("language", null));
		author = nullIfLiteralNull(jsonObject.optString("author", null));
		title = nullIfLiteralNull(jsonObject.optString("title", null));
		category = nullIfLiteralNull(jsonObject.optString("category", null));
		abstractText = nullIfLiteralNull(jsonObject.optString("abstract", null));

		String possibleIllustration = jsonObject.optString("main_illus", null);
		possibleIllustration = nullIfLiteralNull(possibleIllustration);
		// Drops one leading slash so the path is relative, e.g. "/img/a.jpg" becomes "img/a.jpg".
		if (possibleIllustration != null && !TextUtils.isEmpty(possibleIllustration) && possibleIllustration.charAt(0) == '/') {
			possibleIllustration = possibleIllustration.substring(1);
		}
		mainIllustrationPath = possibleIllustration;

		long timeInSecond = jsonObject.optLong("publication_timestamp", 0);
		// The JSON holds seconds while Date expects milliseconds, e.g. 60 becomes 60000. A missing
		// value gives the epoch.
		publicationDate = new Date(timeInSecond * 1000);

		JSONArray numbers = jsonObject.optJSONArray("pdf_page_numbers");

		if (numbers != null) {
			pdfPageNumbers = new int[numbers.length()];
			for (int i = 0; i < numbers.length(); i++) {
				// optInt yields 0 for entries that are not numbers.
				pdfPageNumbers[i] = numbers.optInt(i);
			}
		} else {
			// An absent array gives an empty array, never null.
			pdfPageNumbers = new int[0];
		}

		JSONArray zonesJson = jsonObject.optJSONArray("pdf_zones");
		zones = new ArrayList<>();

		if (zonesJson != null) {
			for (int i = 0; i < zonesJson.length(); i++) {
				JSONObject zoneJson = zonesJson.optJSONObject(i);
				// Each zone receives the full page-number array, which it consults while reading
				// its coordinates.
				ADRZone zone = new ADRZone(zoneJson, pdfPageNumbers);
				zones.add(zone);
			}
		}

		nullIfLiteralNull(jsonObject.optString("template_type", null));
		String possiblePath = nullIfLiteralNull(jsonObject.optString("html_file", null));
		if (possiblePath != null && !TextUtils.isEmpty(possiblePath) && possiblePath.charAt(0) == '/')
			possiblePath = possiblePath.substring(1);
		htmlFilePath = possiblePath;

		nullIfLiteralNull(jsonObject.optString("suppliers_license", null));
		copyrights = nullIfLiteralNull(jsonObject.optString("copyrights", null));
	}

	public String getAbstract() {
		return abstractText;
	}

	public String getAuthor() {
		return author;
	}

	public String getCategory() {
		return category;
	}

	public String getCopyrights() {
		return copyrights;
	}

	public String getGuid() {
		return id;
	}

	public String getHtmlFilePath() {
		return htmlFilePath;
	}

	public String getLanguage() {
		return language;
	}

	public String getMainIllustrationRelativePath() {
		return this.mainIllustrationPath;
	}

	public int[] getPdfPageNumbers() {
		return pdfPageNumbers;
	}

	public Date getPublicationDate() {
		return publicationDate;
	}

	public String getTitle() {
		return title;
	}
	
	public int getType() {
		return type;
	}

	public int getWordCount() {
		return wordCount;
	}

	public List<ADRZone> zonesForPage(int pageIndex) {
		// Returns a new list on each call; it is empty when no zone lies on the page.
		ArrayList<ADRZone> retVal = new ArrayList<>();
		for (ADRZone zone : zones) {
			if (zone.getPageIndex() == pageIndex)
				retVal.add(zone);
		}
		return retVal;
	}
}
