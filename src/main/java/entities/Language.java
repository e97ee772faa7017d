/*
 * A language code the store knows (table apx_language).
 */
package entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "apx_language")
public class Language {
    @PrimaryKey
    @NonNull
    public String code = "";

    public Language() {
    }

    @androidx.room.Ignore
    public Language(@NonNull String code) {
        this.code = code;
    }
}
