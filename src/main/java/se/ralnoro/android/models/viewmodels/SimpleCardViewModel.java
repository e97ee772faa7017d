package se.ralnoro.android.models.viewmodels;

import java.util.HashMap;

/**
 * Title, body and image of a card (home tiles, parking, lounge, DM cover). The image is either one
 * URL, shown square with padding, or a map of URLs by size key, of which the largest is shown.
 */
public class SimpleCardViewModel {

    private String title;
    private String body;
    private int drawableId;
    private String imageUrl;
    private HashMap<String, String> imageUrls;
    private boolean imageIsQuadratic;

    public SimpleCardViewModel(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public SimpleCardViewModel(String title, String body, String imageUrl) {
        this(title, body);
        this.imageUrl = imageUrl;
        this.imageIsQuadratic = true;
    }

    public SimpleCardViewModel(String title, String body, HashMap<String, String> imageUrls) {
        this(title, body);
        this.imageUrls = imageUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The single URL, else the entry with the highest size key of the map, else null.
     */
    public String getImageUrl() {
        if (imageUrl != null || imageUrls == null) {
            return imageUrl;
        }
        String best = null;
        int bestKey = Integer.MIN_VALUE;
        for (String key : imageUrls.keySet()) {
            int size;
            try {
                size = Integer.parseInt(key);
            } catch (NumberFormatException e) {
                size = 0;
            }
            if (imageUrls.get(key) != null && size >= bestKey) {
                bestKey = size;
                best = imageUrls.get(key);
            }
        }
        return best;
    }

    public boolean getImageIsQuadratic() {
        return imageIsQuadratic;
    }

    public void setImageIsQuadratic(boolean imageIsQuadratic) {
        this.imageIsQuadratic = imageIsQuadratic;
    }
}
