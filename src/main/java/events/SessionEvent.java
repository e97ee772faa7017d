/*
 * A usage-statistics session (table apx_event_session): its start and the SDK parts in use
 * (solutions, a JSON array kept as bytes); event gives it as the upload sends it.
 */
package events;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.tornemex.paxsdk.model.events.APXSessionEvent;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

@Entity(tableName = "apx_event_session")
public class SessionEvent {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "identifier")
    public String sessionId = "";
    @NonNull
    public String name = "";
    public long startDate;
    @NonNull
    public byte[] solutions = new byte[0];

    public SessionEvent() {
    }

    @Ignore
    public SessionEvent(@NonNull String sessionId, @NonNull String name, long startDate, @NonNull byte[] solutions) {
        this.sessionId = sessionId;
        this.name = name;
        this.startDate = startDate;
        this.solutions = solutions;
    }

    public APXSessionEvent getEvent() throws JSONException {
        return new APXSessionEvent(sessionId, name, startDate, new JSONArray(new String(solutions, StandardCharsets.UTF_8)));
    }

    /** One row, one event: equal when the identifiers are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof SessionEvent && sessionId.equals(((SessionEvent) other).sessionId);
    }

    @Override
    public int hashCode() {
        return sessionId.hashCode();
    }
}
