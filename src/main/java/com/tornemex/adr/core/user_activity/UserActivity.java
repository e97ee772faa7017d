/*
 * Holds the reading state of one document and converts it to and from the JSON kept in usage.json.
 * Pages are 0-based in memory and 1-based in JSON, so fromJson subtracts one and toJsonString adds
 * one. The getters hand out the live lists, which UserActivityInfoManager changes directly. Which
 * sections are written depends on documentType, while fromJson reads every key it finds.
 */
package com.tornemex.adr.core.user_activity;

import android.text.TextUtils;

import com.adaptivefolioreader.model.Bookmark;
import com.adaptivefolioreader.model.CustomLink;
import com.adaptivefolioreader.model.ExternalBookmark;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class defines all data collected on user activity
 */
final class UserActivity implements Serializable
{
	private long openTimestamp;
	private long closeTimestamp;
	/**
	 * Compared case-insensitively in toJsonString. UNKNOWN writes every section, PAGE_DOCUMENT
	 * writes pages, ARTICLE writes articles, RICH writes pages and articles, and EPUB writes epub
	 * data. Any other value writes only the timestamps and the type.
	 */
	private String documentType = "UNKNOWN";

	private int pageCount = 0;
	private int articleCount = 0;

	private int lastPage = 0;
	private String lastArticle = "";
    private String lastEpubPosition = "";

	private final List<Integer> pageBookmarks = new ArrayList<>();

	private final List<Integer> readPages = new ArrayList<>();
	private final List<String> readArticles = new ArrayList<>();
	private final List<ExternalBookmark> epubBookmarks = new ArrayList<>();
	
	UserActivity() 
	{

	}

	/**
	 * Method used to create an object to control the user activity by a json
	 * @param jsonString json containing the user activity data
	 * @return object modified based on the json
	 */
	static UserActivity fromJson(String jsonString) {

		// Starting from defaults means any key that is missing or fails to parse keeps its default
		// value.
		UserActivity userActivity = new UserActivity();
		
		// Only the JSONObject constructor can throw here, since everything else uses opt methods,
		// so invalid JSON yields an all-default activity.
		try {
			// Load data for the persistent user activity
            JSONObject json = new JSONObject(jsonString);
            
            JSONArray bookmarks = json.optJSONArray("page_bookmarks");
            if(bookmarks != null) {
            	for (int i = 0; i < bookmarks.length(); i++) {
            		// Non-numeric entries read as 0 and become -1, which is dropped. Persisted
            		// bookmark 1 becomes index 0 and is kept, and duplicates are skipped.
            		int page = bookmarks.optInt(i)-1;
            		if(page >= 0) {
                		if(!userActivity.pageBookmarks.contains(page)) {
                			userActivity.pageBookmarks.add(page);
                		}	
            		}
				}
            }
            
            JSONArray pages = json.optJSONArray("read_pages");
            if(pages != null) {
            	for (int i = 0; i < pages.length(); i++) {
            		int page = pages.optInt(i)-1;
            		// Non-numeric entries read as 0 and become -1, which is dropped, so read_pages
            		// [1, 3] load as [0, 2].
            		if(page >= 0) {
                		if(!userActivity.readPages.contains(page)) {
                			userActivity.readPages.add(page);
                		}	
            		}
				}
            }

            JSONArray articles = json.optJSONArray("read_articles");
            if(articles != null) {
            	for (int i = 0; i < articles.length(); i++) {
            		String article = articles.optString(i);
            		if(!TextUtils.isEmpty(article)) {
                		if(!userActivity.readArticles.contains(article)) {
                			userActivity.readArticles.add(article);
                		}	
            		}
				}
            }
            
            // A missing last_page defaults to 1, which is index 0; last_page 5 gives 4.
            userActivity.lastPage = json.optInt("last_page", 1)-1;
            String articleRead = json.optString("last_article");
            // An empty value keeps the "" default.
            if(!TextUtils.isEmpty(articleRead)) {
            	userActivity.lastArticle = articleRead;
            }

            // Retrieve the last cfi read
            String lastPositionRead = json.optString("last_epub_position");
            if (!TextUtils.isEmpty(lastPositionRead)) {
                userActivity.lastEpubPosition = lastPositionRead;
            }

            // Retrieve epub bookmark
            final JSONArray bookmarksArray = json.optJSONArray("epub_bookmarks");
            if (bookmarksArray != null) {
                final int length = bookmarksArray.length();
                if (length > 0) {
                    for (int bookmarkIndex = 0; bookmarkIndex < length; bookmarkIndex++) {
                        final JSONObject bookmarkJSONObject = bookmarksArray.optJSONObject(bookmarkIndex);
                        final ExternalBookmark result = parseBookmark(bookmarkJSONObject);
                        if (result != null) {
                            userActivity.epubBookmarks.add(result);
                        }
                    }
                }
            }

            // A missing document_type falls back to UNKNOWN, which makes the next save write every
            // section.
            userActivity.documentType = json.optString("document_type", "UNKNOWN");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return userActivity;
	}

	/**
	 * Method used to create a new {@link ExternalBookmark} based on the {@link JSONObject} passed
	 * @param bookmarkJSONObject json containing the external bookmark object data
	 * @return persistent {@link ExternalBookmark} object based on the JSON
	 */
    private static ExternalBookmark parseBookmark(final JSONObject bookmarkJSONObject) {
        ExternalBookmark retVal = null;

        if (bookmarkJSONObject != null) {

            final String cfi = bookmarkJSONObject.optString("cfi", "");
            final String identifier = bookmarkJSONObject.optString("scope", "");
            final String progressText = bookmarkJSONObject.optString("summary", "");
            final String bookmarkTitle = bookmarkJSONObject.optString("title", "");
            final String progressPercentage = bookmarkJSONObject.optString("progress", "");

            // A bookmark without a cfi or scope is skipped. scope becomes the link identifier, and
            // a missing title, summary or progress becomes an empty string.
            if (!TextUtils.isEmpty(cfi) && !TextUtils.isEmpty(identifier)) {
                retVal = new Bookmark(cfi, new CustomLink(bookmarkTitle, identifier, 0),
                        progressText, progressPercentage);
            }
        }

        return retVal;
    }

    List<String> getReadArticles() {
    	return this.readArticles;
    }

	void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}

	void setCloseTimestamp(long closeTimestamp) {
		this.closeTimestamp = closeTimestamp;
	}

	void setEpubBookmarks(List<ExternalBookmark> bookmarks) {
		// The list field is final, so its contents are replaced rather than the list itself; null
		// or empty input just clears it.
		this.epubBookmarks.clear();
		if (bookmarks != null && !bookmarks.isEmpty()) {
			this.epubBookmarks.addAll(bookmarks);
		}
	}

	List<ExternalBookmark> getEpubBookmarks() {
        return this.epubBookmarks;
    }

	void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	void setOpenTimestamp(long openTimestamp) {
		this.openTimestamp = openTimestamp;
	}

	void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	String getLastArticle() {
		return lastArticle;
	}

	void setLastPage(int page) {
		lastPage = page;
	}

	void setLastArticle(String articleId) {
		lastArticle = articleId;
	}

    String getLastEpubPosition() {
        return lastEpubPosition;
    }

    void setLastEpubPosition(String position) {
        this.lastEpubPosition = position;
    }

	int getLastPage() {
		return lastPage;
	}

	List<Integer> getPageBookmarks() {
		return pageBookmarks;
	}

	List<Integer> getReadPages() {
		return readPages;
	}

	public String toJsonString() {

		JSONObject json = new JSONObject();
		try {
			json.put("open_timestamp", this.openTimestamp);
			json.put("close_timestamp", this.closeTimestamp);
			json.put("document_type", this.documentType);

			boolean isPages = (this.documentType.compareToIgnoreCase("UNKNOWN") == 0) ||
					(this.documentType.compareToIgnoreCase("PAGE_DOCUMENT") == 0) ||
					(this.documentType.compareToIgnoreCase("RICH") == 0);

			if(isPages) {

				// Pages are persisted 1-based
				int lastPageNumber = this.lastPage + 1;
				json.put("last_page", lastPageNumber);

				// Saving changes readPages: when it is empty, the last page is recorded as read,
				// so lastPage 4 writes last_page 5 and read_pages [5]. lastPageNumber is 0 only
				// when lastPage is -1.
				if(this.readPages != null && this.readPages.size() == 0 && lastPageNumber != 0) {
					this.readPages.add(lastPageNumber-1);
				}

				// Copies with one added so the indexes in memory stay 0-based.
				List<Integer> pages = new ArrayList<>(this.readPages != null ? this.readPages.size() : 0);
				for (Integer page : this.readPages) {
					pages.add(page + 1);
				}
				json.put("read_pages", new JSONArray(pages));

				json.put("page_count", this.pageCount);

				List<Integer> bookmarks = new ArrayList<>(this.pageBookmarks.size());
				for (Integer page : this.pageBookmarks) {
					bookmarks.add(page+1);
				}
				json.put("page_bookmarks", new JSONArray(bookmarks));
			}

			boolean isArticles = (this.documentType.compareToIgnoreCase("UNKNOWN") == 0) ||
									(this.documentType.compareToIgnoreCase("ARTICLE") == 0) ||
									(this.documentType.compareToIgnoreCase("RICH") == 0);


			if(isArticles) {
				// Article ids are written as they are, with no offset, unlike pages.
				json.put("last_article", this.lastArticle);
				json.put("read_articles", new JSONArray(this.readArticles));
				json.put("article_count", this.articleCount);
			}

			// Persists data of EPUB files
			boolean isEpub = (this.documentType.compareToIgnoreCase("UNKNOWN") == 0) ||
									(this.documentType.compareToIgnoreCase("EPUB") == 0);

			if(isEpub) {
				// An empty position and an empty bookmark list are left out, so fromJson keeps its
				// defaults for them.
				if (!TextUtils.isEmpty(this.lastEpubPosition)) {
					json.put("last_epub_position", this.lastEpubPosition);
				}

                if (this.epubBookmarks != null && this.epubBookmarks.size() > 0) {
                    final JSONArray epuBoookmarksArray = new JSONArray();
                    for (final ExternalBookmark bookmarkEntry : this.epubBookmarks) {
                        epuBoookmarksArray.put(bookmarkEntry.toJSON());
                    }

                    json.put("epub_bookmarks", epuBoookmarksArray);
                }
			}

		} catch (JSONException e) {
			// A JSONException leaves the keys put so far, and that partial JSON is still returned.
			e.printStackTrace();
		}

		return json.toString();
	}
}
