/*
 * Reads and writes which items belong to which groups.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import entities.ItemGroup;
import entities.RelatedItemGroup;

@Dao
public interface RelatedItemGroupDao {
    /**
     * A pair that is already stored stays a single row; both the item and the group must exist, or
     * the foreign keys abort the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<RelatedItemGroup> relations);

    /**
     * Rows are matched by the (itemGroupId, itemId) key.
     */
    @Delete
    void delete(List<RelatedItemGroup> relations);

    /**
     * Argument order is (category, itemId).
     */
    @Query("SELECT g.* FROM apx_item_group g INNER JOIN apx_item_itemgroup r ON g.url = r.itemGroupId WHERE r.itemId = :itemId AND g.category = :category")
    List<ItemGroup> getGroupsByItem(String category, String itemId);

    /**
     * An item's membership rows, which can be passed to delete.
     */
    @Query("SELECT * FROM apx_item_itemgroup WHERE itemId = :itemId")
    List<RelatedItemGroup> getByItem(String itemId);
}
