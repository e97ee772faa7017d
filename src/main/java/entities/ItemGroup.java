/*
 * A group items belong to (table apx_item_group): a content type, a language, ... of a catalog.
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "apx_item_group",
        foreignKeys = @ForeignKey(entity = Catalog.class, parentColumns = "catalogId", childColumns = "catalogId", onDelete = ForeignKey.CASCADE),
        indices = @Index(value = "catalogId", name = "index_itemgroup_catalogId_fk"))
public class ItemGroup {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "url")
    public String id = "";
    @NonNull
    public String slug = "";
    @NonNull
    public String name = "";
    @NonNull
    public String category = "";
    public String catalogId;

    /** Whether the stored group differs from the given one of the same url. */
    public boolean needsUpdate(ItemGroup other) {
        return !slug.equals(other.slug) || !name.equals(other.name) || !category.equals(other.category)
                || (catalogId == null ? other.catalogId != null : !catalogId.equals(other.catalogId));
    }
}
