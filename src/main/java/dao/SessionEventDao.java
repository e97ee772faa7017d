/*
 * Reads and writes the usage-statistics sessions.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import events.SessionEvent;

@Dao
public interface SessionEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SessionEvent event);

    /**
     * Returns every stored session's identifier, without any filter.
     */
    @Query("SELECT identifier FROM apx_event_session")
    List<String> getDownloadedIds();

    /**
     * Strictly earlier starts; the timestamp must be in the same unit as startDate.
     */
    @Query("SELECT identifier FROM apx_event_session WHERE startDate < :timestamp")
    List<String> getIdsOlderThan(long timestamp);

    /**
     * Ids with no stored session are simply absent from the result.
     */
    @Query("SELECT * FROM apx_event_session WHERE identifier IN (:ids)")
    List<SessionEvent> getByIds(List<String> ids);

    /**
     * Deletes only the session rows; this DAO touches no interact events.
     */
    @Query("DELETE FROM apx_event_session WHERE identifier IN (:ids)")
    void deleteByIds(List<String> ids);
}
