/*
 * One catalog item as the SDK stores it (table apx_item): the fields common to every kind, the
 * kind-specific ones (author, edition, ...) and its type name, which picks the APXItem subclass.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.tornemex.paxsdk.model.APXItem;
import com.tornemex.paxsdk.model.APXMedia;

import java.util.List;

import mapper.PaxDatabaseMapper;

@Entity(tableName = "apx_item",
        foreignKeys = @ForeignKey(entity = Catalog.class, parentColumns = "catalogId", childColumns = "catalogId", onDelete = ForeignKey.SET_NULL),
        indices = @Index(value = "catalogId", name = "index_item_catalogId_fk"))
public class CatalogItem {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "uuid")
    public String id = "";
    @NonNull
    public String url = "";
    @NonNull
    @ColumnInfo(name = "title")
    public String name = "";
    public String description;
    public long publishDate;
    @NonNull
    public String hash = "";
    public String catalogId;
    public int catalogIndex;
    @NonNull
    public String type = "";
    public long revision;
    public boolean isRead;
    @ColumnInfo(name = "isRTL")
    public boolean isRtl;
    public String author;
    public String album;
    public String trackNumber;
    public String edition;
    public String tome;
    public String episode;
    public String destination;
    public String country;
    public String ratings;
    public String synopsis;
    public String season;
    public String director;
    public String actionType;
    public String actionValue;

    /** The public model of this item with the given medias, or null for an unknown type. */
    public APXItem toModel(List<APXMedia> medias) {
        return PaxDatabaseMapper.INSTANCE.toModel(this, medias);
    }
}
