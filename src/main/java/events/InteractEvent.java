/*
 * A usage-statistics event within a session (table apx_event_interact), its params a JSON array
 * kept as bytes; sending is 0 when new, 1 once loaded for upload, 2 once sent. event gives it as
 * the upload sends it.
 */
package events;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.tornemex.paxsdk.model.events.APXInteractEvent;

import org.json.JSONArray;
import org.json.JSONException;

import java.nio.charset.StandardCharsets;

@Entity(tableName = "apx_event_interact")
public class InteractEvent {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "identifier")
    public String id = "";
    @NonNull
    public String name = "";
    @ColumnInfo(name = "sessionEventId")
    public String sessionId;
    public long createdAt;
    @NonNull
    public byte[] params = new byte[0];
    public int sending;

    public InteractEvent() {
    }

    @Ignore
    public InteractEvent(@NonNull String id, @NonNull String name, String sessionId, long createdAt, @NonNull byte[] params) {
        this.id = id;
        this.name = name;
        this.sessionId = sessionId;
        this.createdAt = createdAt;
        this.params = params;
    }

    public APXInteractEvent getEvent() throws JSONException {
        return new APXInteractEvent(id, name, createdAt, new JSONArray(new String(params, StandardCharsets.UTF_8)));
    }

    /** One row, one event: equal when the identifiers are. */
    @Override
    public boolean equals(Object other) {
        return other instanceof InteractEvent && id.equals(((InteractEvent) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
