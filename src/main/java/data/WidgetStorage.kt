package data

import android.content.Context
import com.ralnoro.widget_plugin.models.Booking
import com.ralnoro.widget_plugin.models.Eurobonus
import kotlinx.serialization.json.Json

/**
 * What the home-screen widget shows, kept in shared preferences: the EuroBonus card and the trips
 * (JSON text from the Flutter side) and when the trips were last stored.
 */
class WidgetStorage private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("WidgetStorage", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    companion object {
        @Volatile
        private var instance: WidgetStorage? = null

        fun get(context: Context): WidgetStorage =
            instance ?: synchronized(this) {
                instance ?: WidgetStorage(context.applicationContext).also { instance = it }
            }
    }

    fun eurobonus(): Eurobonus? =
        preferences.getString("eurobonus", null)?.let {
            runCatching { json.decodeFromString(Eurobonus.serializer(), it) }.getOrNull()
        }

    /** The next trip: the first booking of the stored trips (a list, or a single booking). */
    fun booking(): Booking? {
        val text = preferences.getString("trips", null) ?: return null
        return runCatching { json.decodeFromString(kotlinx.serialization.builtins.ListSerializer(Booking.serializer()), text).firstOrNull() }
            .getOrNull()
            ?: runCatching { json.decodeFromString(Booking.serializer(), text) }.getOrNull()
    }

    fun lastUpdated(): Long = preferences.getLong("lastUpdated", 0L)

    fun setEurobonus(value: String) {
        preferences.edit().putString("eurobonus", value).apply()
    }

    /** null removes the trips (logged out or no bookings). */
    fun setTrips(value: String?) {
        preferences.edit().putString("trips", value).putLong("lastUpdated", System.currentTimeMillis()).apply()
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
