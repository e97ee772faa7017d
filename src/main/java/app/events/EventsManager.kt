/*
 * Records usage events into a repository and schedules their upload, all gated on the
 * collectUsageStatistics setup flag. init must run first to supply the repository; until then
 * inserts are skipped. Session start and content open and close run on the context's task runner,
 * and the session id and open-content id are kept in fields so later events carry them. Closing
 * content with close_content queues a unique WorkManager upload that waits for a network
 * connection.
 */
package app.events

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import app.repository.InternalRepository
import com.tornemex.paxsdk.internal.managers.event.UploadEventsWorker
import logging.Logger
import events.InteractEvent
import events.SessionEvent
import org.json.JSONArray
import org.json.JSONObject
import core.ApxContext
import java.util.UUID
import java.util.concurrent.TimeUnit

class EventsManager(private val context: ApxContext) {
    /**
     * Null until init; every insert and cleanup goes through a safe call, so calls made before
     * init drop their data silently.
     */
    private var repository: InternalRepository? = null
    private var sessionId: String? = null
    /**
     * Holds the id returned by the latest open_content log; it is attached as open_event_id to
     * closing events and cleared by close_content.
     */
    private var openEventId: String? = null
    /**
     * Maps solution names to versions, serialized with a version field into each session start
     * event; init adds entries and never removes earlier ones.
     */
    private val activeSolutions = mutableMapOf<String, String>()

    fun init(pInternalRepository: InternalRepository, pActiveSolutions: Map<String, String>) {
        repository = pInternalRepository
        activeSolutions.putAll(pActiveSolutions)
    }

    fun setOpenEventId(eventId: String?) {
        openEventId = eventId
    }

    fun getOpenEventId(): String? = openEventId

    /**
     * Only forwards the value to the repository as an age cutoff for deleting events; nothing is
     * stored here.
     */
    fun setSessionTimeout(timestamp: Long) {
        repository?.deleteEventsOlderThan(timestamp)
    }

    fun setSessionId(id: String?) {
        sessionId = id
    }

    private fun isCollectionEnabled(): Boolean {
        return context.setupParameter()?.collectUsageStatistics ?: false
    }

    /**
     * Builds and stores the event synchronously on the calling thread and returns a fresh id, or
     * null when collection is off; a failure while building or storing is printed and the id is
     * still returned.
     */
    fun logEvent(eventName: String, eventParams: Map<String, Any?>): String? {
        if (!isCollectionEnabled()) return null

        var clientEventId = UUID.randomUUID().toString()

        try {
            // toSeconds truncates, so 5,999 ms becomes 5 seconds.
            val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            // Parameters become a UTF-8 JSON array, so a map of page to 3 yields
            // [{"name":"page","value":3}].
            val eventJson =
                serializeMapToJsonArray(eventParams, "value").toString().toByteArray(Charsets.UTF_8)

            val interactEvent = InteractEvent(
                clientEventId,
                eventName,
                sessionId,
                currentSeconds,
                eventJson
            )

            repository?.insertInteractEvent(interactEvent)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return clientEventId
    }

    fun sendSessionStart() {
        if (!isCollectionEnabled()) return

        // Runs off the caller's thread, so events logged before this task finishes carry the
        // previous or a null session id.
        context.executors().runInBackground(Runnable {
            try {
                val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                val eventJson =
                    serializeMapToJsonArray(activeSolutions, "version").toString()
                        .toByteArray(Charsets.UTF_8)

                val sessionEvent = SessionEvent(
                    UUID.randomUUID().toString(),
                    "user_session_start",
                    currentSeconds,
                    eventJson
                )

                repository?.insertSessionEvent(sessionEvent)
                // Reads the id back from the stored event so later interact events are tied to
                // this session.
                setSessionId(sessionEvent.sessionId)

            } catch (e: Exception) {
                Logger.error("EventsManager", "$e")
            }
        })
    }

    /**
     * Turns each entry into one object holding name plus the given field. An entry that JSONObject
     * rejects is logged and skipped, so the array may be shorter than the map; an empty map gives
     * an empty array.
     */
    private fun serializeMapToJsonArray(
        map: Map<String, Any?>,
        keyValueField: String
    ): JSONArray {
        val jsonArray = JSONArray()

        for ((key, value) in map) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("name", key)
                jsonObject.put(keyValueField, value)
                jsonArray.put(jsonObject)
            } catch (e: Exception) {
                Logger.error("EventsManager", "$e")
            }
        }

        return jsonArray
    }

    fun openContent(readerParams: Map<String, Any?>) {
        if (!isCollectionEnabled()) return

        context.executors().runInBackground(Runnable {
            // Receives null if collection was switched off before this task ran, which then also
            // clears the open id.
            val contentEventId = logEvent("open_content", readerParams)
            setOpenEventId(contentEventId)
        })
    }

    fun closeContent(eventName: String, readerParams: Map<String, Any?>) {
        if (!isCollectionEnabled()) return

        context.executors().runInBackground(Runnable {
            // Copied so that adding open_event_id leaves the caller's map untouched.
            val params = readerParams.toMutableMap()
            val contentEventId = getOpenEventId()

            if (contentEventId != null) {
                params["open_event_id"] = contentEventId
            }

            logEvent(eventName, params)

            // Other event names keep the open id, so several events can reference the same opened
            // content until close_content arrives.
            if (eventName == "close_content") {
                setOpenEventId(null)
                scheduleEventUpload()
            }
        })
    }

    fun scheduleEventUpload() {
        if (!isCollectionEnabled()) return

        try {
            Logger.debug("EventsManager", "Prepare events to send")

            val uploadWorkRequest: WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> =
                OneTimeWorkRequest.Builder(UploadEventsWorker::class.java)
            val constraints: Constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            uploadWorkRequest.setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 300L, TimeUnit.SECONDS)

            val dataBuilder = Data.Builder()

            // Without setup parameters nothing is enqueued.
            context.setupParameter()?.let { setupParams ->
                dataBuilder.putInt("WORKER_DEFAULT_TIMEOUT_KEY", setupParams.requestTimeout)
                dataBuilder.putString("WORKER_USER_TOKEN_KEY", context.getAuthToken()?.token)
                dataBuilder.putString("WORKER_APP_ID_KEY", setupParams.applicationId)
                dataBuilder.putString("WORKER_SERVER_URL_KEY", context.baseUrl().toString())

                uploadWorkRequest.setInputData(dataBuilder.build())

                val workManager = setupParams.application.let { WorkManager.getInstance(it) }
                // KEEP leaves an already pending send_stats request in place and drops this one,
                // so repeated closes do not pile up uploads.
                workManager.enqueueUniqueWork(
                    "send_stats",
                    ExistingWorkPolicy.KEEP,
                    uploadWorkRequest.build()
                )
            }

        } catch (e: Exception) {
            Logger.warn("EventsManager", "$e")
        }
    }
}
