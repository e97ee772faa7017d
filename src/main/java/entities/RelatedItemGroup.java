/*
 * That an item belongs to a group (table apx_item_itemgroup).
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;

/**
 * The composite key stores each item–group pair once, and deleting either the item or the group
 * removes the pair through the cascades; an index on each column serves those cascade lookups.
 */
@Entity(tableName = "apx_item_itemgroup", primaryKeys = {"itemGroupId", "itemId"},
        foreignKeys = {
                @ForeignKey(entity = CatalogItem.class, parentColumns = "uuid", childColumns = "itemId", onDelete = ForeignKey.CASCADE),
                @ForeignKey(entity = ItemGroup.class, parentColumns = "url", childColumns = "itemGroupId", onDelete = ForeignKey.CASCADE)},
        indices = {@Index(value = "itemId", name = "index_itemgroup_itemId_fk"), @Index(value = "itemGroupId", name = "index_itemgroup_itemgroupId_fk")})
public class RelatedItemGroup {
    @NonNull
    public String itemId = "";
    @NonNull
    public String itemGroupId = "";

    // Room builds rows through this no-argument constructor.
    public RelatedItemGroup() {
    }

    // Ignored by Room, so Room does not have to choose between two constructors.
    @androidx.room.Ignore
    public RelatedItemGroup(@NonNull String itemId, @NonNull String itemGroupId) {
        this.itemId = itemId;
        this.itemGroupId = itemGroupId;
    }
}
