/*
 * One media of an item (table apx_media): its file kind, category, size, where its components and
 * key are fetched, and when it was downloaded (0 = not downloaded).
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "apx_media",
        foreignKeys = @ForeignKey(entity = CatalogItem.class, parentColumns = "uuid", childColumns = "itemId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE),
        indices = @Index(value = "itemId", name = "index_media_itemId_fk"))
public class Media {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uuid")
    public String id = "";
    @NonNull
    public String url = "";
    @NonNull
    @ColumnInfo(name = "category")
    public String mediaCategory = "";
    @NonNull
    public String mimeType = "";
    public int totalSize;
    @NonNull
    public String componentUrl = "";
    public String keyUrl;
    @NonNull
    public String itemId = "";
    @NonNull
    public String type = "";
    public String protection;
    public String encryptedKey;
    public long downloadedAt;
    /** Bytes of this media downloaded so far; 0 until its files are fetched. */
    public long downloadedSize;
    public long duration;
    public Integer height;
    public Integer width;

    /** Whether its files are protected (a key is fetched to open them). */
    public boolean isEncrypted() {
        return protection != null && !protection.isEmpty() && !"none".equals(protection);
    }

    /** Thumbs and tiles are read from the server, never downloaded. */
    public boolean isDownloadable() {
        return !"Thumbs".equals(type) && !"Tile".equals(type);
    }
}
