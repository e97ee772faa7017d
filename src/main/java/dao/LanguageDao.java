/*
 * Reads and writes the known language codes.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import entities.Language;

@Dao
public interface LanguageDao {
    /**
     * Returns null for an unknown code.
     */
    @Query("SELECT * FROM apx_language WHERE code = :code")
    Language getByCode(String code);

    /**
     * IGNORE: inserting a code that is already stored leaves it unchanged and does not throw.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(Language language);
}
