/*
 * Reads and writes the item groups; the by-group and catalog look-ups filter on the group category.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import entities.ItemGroup;

@Dao
public interface ItemGroupDao {
    /**
     * Looks the group up by its url key and returns null when it is absent.
     */
    @Query("SELECT * FROM apx_item_group WHERE url = :id")
    ItemGroup getById(String id);

    /**
     * REPLACE deletes the old row first, and the cascade on apx_item_itemgroup drops every item's
     * membership in that group.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ItemGroup group);

    /**
     * Keeps the memberships; use this when needsUpdate reports a changed group.
     */
    @Update
    void update(ItemGroup group);

    @Query("SELECT g.* FROM apx_item_group g INNER JOIN apx_item_itemgroup r ON g.url = r.itemGroupId WHERE r.itemId = :itemId")
    List<ItemGroup> getItemGroups(String itemId);

    /**
     * Argument order is (category, itemId); the first argument filters g.category.
     */
    @Query("SELECT g.* FROM apx_item_group g INNER JOIN apx_item_itemgroup r ON g.url = r.itemGroupId WHERE r.itemId = :itemId AND g.category = :groupId")
    List<ItemGroup> getItemGroupsByGroup(String groupId, String itemId);

    /**
     * A null groupId returns all of the catalog's groups; otherwise only that category, ordered by
     * name.
     */
    @Query("SELECT * FROM apx_item_group WHERE catalogId = :catalogId AND (:groupId IS NULL OR category = :groupId) ORDER BY name")
    List<ItemGroup> getCatalogGroups(String catalogId, String groupId);

    /**
     * Removes the groups that no item belongs to and returns how many were deleted.
     */
    @Query("DELETE FROM apx_item_group WHERE url NOT IN (SELECT itemGroupId FROM apx_item_itemgroup)")
    int deleteWithoutItems();

    /**
     * Returns the count of deleted groups that have no catalog.
     */
    @Query("DELETE FROM apx_item_group WHERE catalogId IS NULL")
    int deleteWithoutCatalog();
}
