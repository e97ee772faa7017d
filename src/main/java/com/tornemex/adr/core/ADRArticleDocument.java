/*
 * Models an article-based issue stored in a folder. loadArticles decrypts and parses metadata.json
 * into a guid-keyed map kept in metadata order. The query methods then filter that map by article
 * type, sort by first PDF page number, and find neighbours, per-page articles and zones. Every
 * query rebuilds its filtered list from the map, so results always reflect the latest load. The
 * inherited user activity manager receives the article count and read marks, so it must be set
 * before loadArticles or setArticleRead is called.
 */
package com.tornemex.adr.core;

import com.tornemex.adr.core.article.ADRArticle;
import com.tornemex.adr.core.article.ADRZone;
import com.tornemex.adr.utils.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ADRArticleDocument extends ADRDocument
{
    
    /**
     * La clé de décryption
     */
    private final String encryptionKey2;
    
    private Date publicationDate;
    
    private String guid;
    
    /**
     * Null until loadArticles succeeds. LinkedHashMap keeps the order of the metadata array, which
     * decides ties after sorting; a repeated guid keeps its first position but holds the last
     * article.
     */
    private LinkedHashMap<String, ADRArticle> articlesByGuid;
    
    /**
     * Only ever set to a guid that is a key in articlesByGuid; see setCurrentArticleGuid.
     */
    private String currentArticleGuid;
    
    public ADRArticleDocument(String uuid, String title, boolean rightToLeft, String folderPath, String encryptionKey)
    {
        super(uuid, title, rightToLeft, folderPath, encryptionKey, false);
        encryptionKey2 = encryptionKey;
        
        // Ensures a trailing separator because the paths below append names directly, e.g.
        // "/issues/42" becomes "/issues/42/", and metadata is then read from
        // "/issues/42/metadata.json".
        if (folderPath.endsWith(File.separator))
        {
            this.folderPath = folderPath;
        }
        else
        {
            this.folderPath = folderPath + File.separator;
        }
    }
    
    private boolean isArticleIncluded(ADRArticle article, boolean showsAdvertisement, boolean showsTeasers)
    {
        // Type 0 is always kept, 1 follows showsAdvertisement and 3 follows showsTeasers; any
        // other type, such as 2, falls through and is dropped.
        boolean include = false;
        switch (article.getType())
        {
            case 0:
                include = true;
                break;
            case 1:
                include = showsAdvertisement;
                break;
            case 3:
                include = showsTeasers;
                break;
        }
        
        return include;
    }
    
    public ADRArticle articleAfterGuid(String articleGuid, boolean showsAdvertisement, boolean showsTeaser)
    {
        // Builds and sorts a fresh filtered list on each call and matches case-insensitively.
        // Returns null when the guid is absent, is filtered out, or belongs to the last article in
        // page order.
        List<ADRArticle> articlesForPages = this.articlesOrderedByPageNumber(showsAdvertisement, showsTeaser);
        
        for (int i = 0; i < articlesForPages.size(); i++)
        {
            ADRArticle localArticle = articlesForPages.get(i);
            if (localArticle.getGuid().equalsIgnoreCase(articleGuid))
            {
                if (i + 1 < articlesForPages.size())
                {
                    return articlesForPages.get(i + 1);
                }
            }
        }
        return null;
    }

    public ADRArticle articleForGuid(String guid)
    {
        // Exact, case-sensitive key lookup, unlike the equalsIgnoreCase matching in the list-based
        // methods; null before articles are loaded.
        return articlesByGuid != null ? articlesByGuid.get(guid) : null;
    }
    
    public int articleIndexForGuid(String guid, boolean showsAdvertisement, boolean showsTeasers)
    {
        List<ADRArticle> articlesForPages = this.articlesOrderedByPageNumber(showsAdvertisement, showsTeasers);
        
        for (int i = 0; i < articlesForPages.size(); i++)
        {
            ADRArticle article = articlesForPages.get(i);
            if (article.getGuid().equalsIgnoreCase(guid))
            {
                return i;
            }
        }
        // Zero is also the result when nothing matches, so a missing guid reads as the first
        // article.
        return 0;
    }
    
    public List<ADRArticle> articlesForPage(int pageNumber, boolean showsAdvertisement, boolean showsTeasers)
    {
        List<ADRArticle> areticlesForPage = new ArrayList<ADRArticle>();
        for (ADRArticle article : this.getArticles(showsAdvertisement, showsTeasers))
        {
            int[] pdfPageNumbers = article.getPdfPageNumbers();
            // An article is added once per matching entry, so a page listed twice in its page
            // numbers adds it twice.
            for (int value : pdfPageNumbers)
            {
                if (value == pageNumber)
                {
                    areticlesForPage.add(article);
                }
            }
        }
        return areticlesForPage;
    }
    
    public List<ADRArticle> articlesOrderedByPageNumber(boolean showsAdvertisement, boolean showsTeasers)
    {
        List<ADRArticle> articlesForPages = this.getArticles(showsAdvertisement, showsTeasers);
        // Sorts the new list returned by getArticles, never the map. Collections.sort is stable,
        // so articles starting on the same page keep metadata order; e.g. first pages 5, 2, 5 sort
        // to 2, 5, 5 with the two 5s in input order.
        Collections.sort(articlesForPages, new Comparator<Object>()
                {
                    
                    @Override
                    public int compare(Object compLhs, Object compRhs)
                    {
                        ADRArticle lhs = (ADRArticle) compLhs;
                        ADRArticle rhs = (ADRArticle) compRhs;
                        
                        int[] lhsPdfPages = lhs.getPdfPageNumbers();
                        int[] rhsPdfPages = rhs.getPdfPageNumbers();
                        
                        // Only the first listed PDF page number of each article decides the order.
                        return lhsPdfPages[0] - rhsPdfPages[0];
                    }
                });
        
        return articlesForPages;
    }
    
    public String assetFilePathForGuid(String guid)
    {
        
        // Keeps only the text after the last slash; with no slash lastIndexOf gives -1, so the
        // whole guid is used. For guid "a/b/pic.jpg" the result is the folder path plus
        // "articles/images/pic.jpg".
        return folderPath + "articles/" + "images" + "/"
                + guid.substring(guid.lastIndexOf("/") + 1);
    }

    public int countLoadedArticles() {
        return articlesByGuid != null ? articlesByGuid.size() : 0;
    }

    public ADRArticle firstArticleAfterPage(int numberOfPages, int pageIndex, boolean showsAdvertisement, boolean showsTeasers)
    {
        ADRArticle nextArticle = null;
        
        // Scans pages pageIndex+1 up to numberOfPages-1 and stops at the first page holding any
        // included article, returning that page's first article in metadata order, or null if none
        // is found.
        for (int i = pageIndex + 1; i < numberOfPages; i++)
        {
            if (nextArticle != null)
            {
                break;
            }
            List<ADRArticle> articlesForPage = this.articlesForPage(i, showsAdvertisement, showsTeasers);
            if (!articlesForPage.isEmpty())
            {
                nextArticle = articlesForPage.get(0);
            }
            
        }
        return nextArticle;
    }
    
    public ADRArticle firstArticleBeforePage(int pageIndex, boolean showsAdvertisement, boolean showsTeasers)
    {
        
        ADRArticle previousArticle = null;
        
        // Walks down from pageIndex-1 and stops after page 1, so page 0 is never searched; returns
        // the first article of the nearest earlier page that has one, or null.
        for (int i = pageIndex - 1; i > 0; i--)
        {
            if (previousArticle != null)
            {
                break;
            }
            List<ADRArticle> articlesForPage = this.articlesForPage(i, showsAdvertisement, showsTeasers);
            if (!articlesForPage.isEmpty())
            {
                previousArticle = articlesForPage.get(0);
            }
            
        }
        return previousArticle;
    }
    
    public List<ADRArticle> getArticles(boolean showsAdvertisement, boolean showsTeasers) 
    {
        List<ADRArticle> list = new ArrayList<>();

        // Before loadArticles succeeds the map is null, and an empty list is returned.
        if (articlesByGuid != null) {
            for (ADRArticle article : articlesByGuid.values()) 
            {
                if (isArticleIncluded(article, showsAdvertisement, showsTeasers)) {
                    list.add(article);
                }
            }
        }
        return list;
    }

    public Map<String, ADRArticle> getArticles() {
        // Returns the live map, or null before loading; changes made by callers change this
        // document's articles.
        return articlesByGuid;
    }
    
    public String getCurrentArticleGuid()
    {
        return currentArticleGuid;
    }
    
    public String getGuid()
    {
        return guid;
    }
    
    public String getHtmlAbsoluteFolderPath()
    {
        String htmlAbsoluteFolderPath;
        
        htmlAbsoluteFolderPath = "file://" + this.getFolderPath() + "articles/";
        
        return htmlAbsoluteFolderPath;
    }
    
    public Date getPublicationDate()
    {
        return publicationDate;
    }
    
    public List<ADRZone> getZonesForPage(int pageIndex, boolean showsAdvertisement, boolean showsTeasers)
    {
        List<ADRZone> zones = new ArrayList<ADRZone>();
        // pageIndex is zero-based while articles are looked up by pageIndex + 1, yet zonesForPage
        // still receives the zero-based index; e.g. index 0 gathers zones from articles listing
        // page 1.
        for (ADRArticle article : this.articlesForPage(pageIndex + 1, showsAdvertisement, showsTeasers))
        {
            zones.addAll(article.zonesForPage(pageIndex));
        }
        return zones;
    }
    
    public void loadArticles()
    {
        String metadataPath = folderPath + "metadata.json";
        
        // Reads and decrypts the file with encryptionKey2; any read or parse failure below is
        // caught and printed, leaving guid, publicationDate and articlesByGuid as they were.
        String jSonMetadata = PathUtil.jSonFromFileAtAbsolutePath(metadataPath, encryptionKey2);
        try
        {
            JSONObject json = new JSONObject(jSonMetadata);
            
            String loadedGuid = json.optString("id", null);
            // Multiplies the stored seconds by 1000 to get the milliseconds Date expects, e.g.
            // 1500000000 becomes 1500000000000.
            long publicationTimeStamp = json.getLong("publication_timestamp") * 1000;
            Date loadedPublicationDate = new Date(publicationTimeStamp);
            json.optString("color_primary", null);
            json.optString("color_secondary", null);
            json.optString("supplier_license", null);
            
            JSONArray articles = json.getJSONArray("articles");
            // Filled as a local map and swapped in only after every article has parsed, so a
            // failure midway never leaves a partial map.
            LinkedHashMap<String, ADRArticle> articlesMap = new LinkedHashMap<String, ADRArticle>();
            for (int i = 0; i < articles.length(); i++)
            {
                JSONObject currentArticle = articles.getJSONObject(i);

                ADRArticle articleToInsert = new ADRArticle(currentArticle);
                articlesMap.put(articleToInsert.getGuid(), articleToInsert);
            }
            guid = loadedGuid;
            publicationDate = loadedPublicationDate;
            articlesByGuid = articlesMap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Runs even after a failed load, reporting the size of whatever map is present, or 0 if
        // there is none.
        userActivityManager.setTotalOfArticle(countLoadedArticles());
    }
    
    public void setArticleRead(String articleGuid)
    {
        userActivityManager.addArticleRead(articleGuid);
    }
    
    public void setCurrentArticleGuid(String articleGuid)
    {
        // Unknown guids are ignored and the previous current guid is kept.
        ADRArticle articleWithKnownGuid = articleForGuid(articleGuid);
        
        if (articleWithKnownGuid != null)
        {
            this.currentArticleGuid = articleGuid;
        }
    }
    
}
