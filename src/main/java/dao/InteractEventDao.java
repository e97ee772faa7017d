/*
 * Reads and writes the usage-statistics events; sending is 0 when new, 1 when loaded for upload,
 * 2 once sent.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import events.InteractEvent;

@Dao
public interface InteractEventDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(InteractEvent event);

    /**
     * Only new events (sending = 0) of the given sessions; Room expands the list into one bound
     * parameter per id.
     */
    @Query("SELECT * FROM apx_event_interact WHERE sessionEventId IN (:sessionIds) AND sending = 0")
    List<InteractEvent> getBySessions(List<String> sessionIds);

    /**
     * At most 100 new events, oldest createdAt first; a backlog is read in several batches, each
     * batch leaving the query once markAsLoaded sets it to 1.
     */
    @Query("SELECT * FROM apx_event_interact WHERE sending = 0 ORDER BY createdAt LIMIT 100")
    List<InteractEvent> getOldest();

    /**
     * Events set to 1 no longer match getOldest or getBySessions.
     */
    @Query("UPDATE apx_event_interact SET sending = 1 WHERE identifier IN (:ids)")
    void markAsLoaded(List<String> ids);

    /**
     * Marks a batch as sent (state 2).
     */
    @Query("UPDATE apx_event_interact SET sending = 2 WHERE identifier IN (:ids)")
    void markAsSaved(List<String> ids);

    /**
     * Removes the rows whatever their sending state.
     */
    @Query("DELETE FROM apx_event_interact WHERE identifier IN (:ids)")
    void deleteByIds(List<String> ids);
}
