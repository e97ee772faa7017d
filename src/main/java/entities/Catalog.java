/*
 * A catalog the SDK has fetched (table apx_catalog).
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Items and groups reference catalogId through foreign keys; deleting a catalog sets its items'
 * catalogId to null and deletes its groups.
 */
@Entity(tableName = "apx_catalog")
public class Catalog {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "catalogId")
    public String id = "";
    /**
     * The "" default fills the NOT NULL column when nothing is set.
     */
    @NonNull
    public String url = "";
    /**
     * Nullable column.
     */
    public String name;
    public String languageId;
}
