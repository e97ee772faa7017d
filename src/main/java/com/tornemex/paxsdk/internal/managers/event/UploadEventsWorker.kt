/*
 * Uploads stored analytics events as a WorkManager job. doWork reads the server URL, application
 * id, token and timeout from the input data, then loads session and interact events from the
 * repository. splitIntoBatches cuts these into per-session batches, and uploadBatch posts each
 * one. Each successful upload passes its interact events to saveInteractEvents, and the run ends
 * early on the first failed batch or after eleven batches.
 */
package com.tornemex.paxsdk.internal.managers.event

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import auth.AuthToken
import com.tornemex.paxsdk.internal.repository.PaxDatabase
import events.InteractEvent
import events.SessionEvent
import logging.Logger
import app.network.RequestCallable
import app.repository.InternalRepository
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class UploadEventsWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {

  override fun doWork(): Result {
    return try {
      val serverUrl = inputData.getString("WORKER_SERVER_URL_KEY")
      val applicationId = inputData.getString("WORKER_APP_ID_KEY")
      val token = inputData.getString("WORKER_USER_TOKEN_KEY")
      val timeout = inputData.getInt("WORKER_DEFAULT_TIMEOUT_KEY", 20000)
      when {
        serverUrl == null -> Result.failure().also { Logger.debug("UploadEventsWorker", "Sends events fail having an invalid parameter") }
        applicationId == null -> Result.failure().also { Logger.debug("UploadEventsWorker", "Sends events fail having an invalid parameter") }
        token == null -> Result.failure().also { Logger.debug("UploadEventsWorker", "Sends events fail having an invalid parameter") }
        else -> {
          val repository = InternalRepository(PaxDatabase.getInstance(applicationContext))
          val events = repository.loadEvents()
          val batches = splitIntoBatches(events, 100)
          if (batches.isEmpty()) Result.success().also { Logger.debug("UploadEventsWorker", "No batchs events to send, the worker has finished.") }
          else {
            // Resolves the path against serverUrl; a malformed base URL throws and lands in the
            // failure branch of the outer catch.
            val uploadUrl = URL(URL(serverUrl), "statistics/v1/events")
            batches.forEachIndexed { index, batch ->
              val sent = uploadBatch(uploadUrl, token, applicationId, timeout, repository, batch)
              // Stops on the first failed upload or after the eleventh batch
              if (!sent || index >= 10) {
                // This return leaves doWork itself because forEachIndexed is inline. Example:
                // 1,250 interact events in one session give 13 batches; batches 0 to 10 are sent,
                // and at index 10 the total of 1,250 is under 50000, so deleteInteractEvents runs
                // on all loaded interact events, the unsent batches 11 and 12 are stored again as
                // new for the retry to load, and the job retries.
                return if (events.second.size < 50000) {
                  repository.deleteInteractEvents(events.second)
                  batches.drop(if (sent) index + 1 else index).forEach { it.second.forEach(repository::insertInteractEvent) }
                  Result.retry()
                } else {
                  repository.saveInteractEvents(events.second)
                  Result.success()
                }
              }
            }
            // Reached only when every batch succeeded and there were ten batches or fewer.
            Result.success()
          }
        }
      }
    } catch (ex: Exception) {
      Result.failure().also {
        Logger.error("UploadEventsWorker", "Upload events fail: $ex")
      }
    }
  }

  // Splits the events per session into batches of at most [size] interact events
  private fun splitIntoBatches(events: Pair<List<SessionEvent>, List<InteractEvent>>, size: Int)
    : List<Pair<List<SessionEvent>, List<InteractEvent>>> {
    val resultBatches = mutableListOf<Pair<List<SessionEvent>, List<InteractEvent>>>()
    events.first.indices.forEach { indexSession ->
      val startSessionId = events.first[indexSession].sessionId
      // Interact events whose sessionId matches no loaded session are never put in any batch.
      val startSessionEvents = events.second.filter { it.sessionId == startSessionId }
      // Example: 250 events with size 100 give start indices 0, 100 and 200, so the sublists are
      // 0–100, 100–200 and 200–250; a session with no events gives an empty progression and no
      // batch.
      val progression = startSessionEvents.indices step size
      if (!progression.isEmpty()) {
        var counter = progression.first
        while (counter <= progression.last) {
          // Every batch carries the session event it was cut from, so a session split in three
          // places that session event in three payloads.
          resultBatches += Pair(listOf(events.first[indexSession]),
            startSessionEvents.subList(counter, minOf(counter + size, startSessionEvents.size)))
          if (counter == progression.last) {
            break
          }
          counter += progression.step
        }
      }
    }
    return resultBatches
  }

  private fun uploadBatch(url: URL, token: String, applicationId: String, timeout: Int,
    repository: InternalRepository, batch: Pair<List<SessionEvent>, List<InteractEvent>>) : Boolean {
    val jsonArray = JSONArray()
    //Session Events
    batch.first.forEach {
      try {
        val newEvent = it.event
        newEvent.applicationId = applicationId
        jsonArray.put(newEvent.transformToJSON())
      } catch (ex: Exception) {
        // Events that cannot be serialized are skipped
      }
    }
    //Interact Events
    batch.second.forEach {
      try {
        jsonArray.put(it.event.transformToJSON())
      } catch (ex: Exception) {
        // Events that cannot be serialized are skipped
      }
    }
    // A batch whose events all failed to serialize counts as a success, although
    // saveInteractEvents is not called for it.
    if (jsonArray.length() <= 0) {
      Logger.debug("UploadEventsWorker", "No events to send, the worker has finished.")
      return true
    }
    Logger.debug("UploadEventsWorker", "Total events to upload: ${jsonArray.length()}")
    val statusCode = try {
      val body = JSONObject()
      body.put("events", jsonArray)
      RequestCallable.RequestBuilder(url, "POST", applicationId, timeout)
        .setAuthToken(AuthToken(token))
        .setBody(body)
        .enableCookies()
        .build().call().code
    } catch (ex: Exception) {
      Logger.error("UploadEventsWorker", "Http upload fail: $ex")
      // A thrown request maps to 500, so it falls into the generic failure branch below.
      500
    }
    // Only exactly 200 counts as success; for example, 204 returns false and stops the run.
    return when (statusCode) {
      200 -> {
        repository.saveInteractEvents(batch.second)
        Logger.debug("UploadEventsWorker", "Upload events was success")
        true
      }
      401, 403 -> {
        Logger.debug("UploadEventsWorker", "Upload events fail, invalid token")
        false
      }
      else -> {
        Logger.debug("UploadEventsWorker", "Upload events fail with http code : $statusCode")
        return false
      }
    }
  }

}
