/*
 * An image (cover, thumbnail, ...) of an item or of one of its medias (table apx_visual), with its
 * place among the visuals of its kind.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "apx_visual",
        foreignKeys = {
                @ForeignKey(entity = CatalogItem.class, parentColumns = "uuid", childColumns = "itemId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE),
                @ForeignKey(entity = Media.class, parentColumns = "uuid", childColumns = "mediaId", onDelete = ForeignKey.CASCADE, onUpdate = ForeignKey.CASCADE)},
        indices = {@Index(value = "itemId", name = "index_visual_itemId_fk"), @Index(value = "mediaId", name = "index_visual_mediaId_fk")})
public class VisualItemMedia {
    @PrimaryKey
    @NonNull
    public String url = "";
    @NonNull
    public String category = "";
    public int height;
    public int width;
    public int size;
    public String itemId;
    public String mediaId;
    public String language;
    @ColumnInfo(name = "visualIndex")
    public int index;
    @ColumnInfo(name = "visualOrder")
    public int order;
}
