/*
 * A download under way for one item and media category (table apx_download_info); state holds an
 * APXItem.APXDownloadState value.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "apx_download_info",
        foreignKeys = @ForeignKey(entity = CatalogItem.class, parentColumns = "uuid", childColumns = "itemId", onDelete = ForeignKey.CASCADE))
public class DownloadInfo {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "downloadInfoId")
    public long id;
    @ColumnInfo(name = "downloadState")
    public int state;
    @NonNull
    @ColumnInfo(name = "itemId")
    public String itemUuid = "";
    @NonNull
    public String mediaCategory = "";
}
