/*
 * One file of a media (table apx_component): where it is fetched from, its size, how much of it is
 * downloaded and where it lies.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.PrimaryKey;

@Entity(tableName = "apx_component",
        foreignKeys = @ForeignKey(entity = Media.class, parentColumns = "uuid", childColumns = "mediaId", onDelete = ForeignKey.CASCADE))
public class Component {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "componentId")
    public long id;
    @NonNull
    public String mediaId = "";
    public String downloadPath;
    public String extension;
    public long size;
    public long downloadedSize;
    public String localPath;
    public String tempLocalPath;

    public Component() {
    }

    @androidx.room.Ignore
    public Component(@NonNull String mediaId, String downloadPath, String extension, long size) {
        this.mediaId = mediaId;
        this.downloadPath = downloadPath;
        this.extension = extension;
        this.size = size;
    }
}
