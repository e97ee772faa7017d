/*
 * Bridges a Flutter app to the APX SDK by routing calls that arrive on the "pax_plugin" method
 * channel to handlers, which act through APXManager and reply once through the given Result,
 * usually with Gson-built JSON or a boolean. Two event channels stream download state names and
 * progress values. The shared itemChangeListener feeds those streams and is attached to items only
 * while getAllItems, downloadItem or deleteDownload want updates. onAttachedToEngine must run
 * first, because it sets the channel, the application context and the main-thread scope that every
 * handler uses. The activity reference is tracked separately and is needed only to open a file.
 */
package com.ralnoro.pax_plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.tornemex.paxsdk.APXDownloadListener
import com.tornemex.paxsdk.APXError
import com.tornemex.paxsdk.APXItemListener
import com.tornemex.paxsdk.APXManager
import com.tornemex.paxsdk.APXServer
import com.tornemex.paxsdk.APXSetupParameter
import com.tornemex.paxsdk.criteria.APXItemGroupCriteria
import com.tornemex.paxsdk.model.APXItem
import com.tornemex.paxsdk.model.APXItemGroupCategory
import com.tornemex.paxsdk.model.APXReaderType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.net.URL

class PaxPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  /**
   * Application context from the engine binding; initializePAX casts it to Application to build
   * the setup parameters.
   */
  private lateinit var context: Context
  /**
   * Main-dispatcher scope; handlers launch into it and then switch to Dispatchers.IO for SDK
   * lookups.
   */
  private lateinit var _mainScope: CoroutineScope
  private lateinit var downloadStateEventChannel: EventChannel
  private lateinit var downloadProgressEventChannel: EventChannel

  /**
   * Set on attach and on reattach, and cleared on both kinds of detach, so it is non-null only
   * while an activity is bound; openFile uses it as the reader's source.
   */
  var currentActivity: Activity? = null

  /**
   * One shared instance, so the same object can be removed and re-added on any item; read-flag
   * changes are ignored, and only state and progress are forwarded to the stream handlers.
   */
  val itemChangeListener = object : APXItemListener {
    override fun onIsReadDidChange(itemUuid: String, isRead: Boolean) {}
    override fun onStateDidChange(uuid: String, category: String, state: APXItem.APXDownloadState) {
      // Sends the enum constant's name, such as Downloaded, so Dart receives the same strings that
      // getItemState replies with.
      DownloadStateStreamHandler.onStateChanged(uuid, state.name)
    }

    override fun onProgressDidChange(uuid: String, category: String, progress: Float) {
      DownloadProgressStreamHandler.onProgressChanged(uuid, progress.toDouble())
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "pax_plugin")

    downloadStateEventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "pax_plugin_download_state")
    // The stream handlers are single objects, so events from any item that holds the listener
    // reach whichever Dart subscriber is listening.
    downloadStateEventChannel.setStreamHandler(DownloadStateStreamHandler)
    downloadProgressEventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "pax_plugin_download_progress")
    downloadProgressEventChannel.setStreamHandler(DownloadProgressStreamHandler)

    channel.setMethodCallHandler(this)
    context = flutterPluginBinding.applicationContext
    // Created only here, so any handler that launches into the scope depends on this having run,
    // or the lateinit access throws.
    _mainScope = CoroutineScope(Dispatchers.Main)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    downloadStateEventChannel.setStreamHandler(null)
    downloadProgressEventChannel.setStreamHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    currentActivity = binding.activity
  }

  override fun onDetachedFromActivity() {
    currentActivity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    currentActivity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {
    currentActivity = null
  }

  /**
   * Dispatches by method name; each handler is responsible for replying through result, and
   * unknown names get notImplemented.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when(call.method) {
      "initializePax" -> initializePAX(call, result)
      "loginPAX" -> loginPAX(call, result)
      "logoutPAX" -> logoutPAX(result)
      "isLoggedIn" -> isLoggedIn(result)
      "getItemsByGroups" -> getItemsByGroups(result)
      "getAllItems" -> getAllItems(result)
      "getAllItemGroups" -> getAllItemGroups(result)
      "getDownloadedItems" -> getDownloadedItems(result)
      "fetchCoverForItem" -> fetchCoverForItem(call, result)
      "openFile" -> openFile(call, result)
      "isItemDownloaded" -> isItemDownloaded(call, result)
      "downloadItem" -> downloadItem(call, result)
      "cancelDownload" -> cancelDownload(call, result)
      "deleteDownload" -> deleteDownload(call, result)
      "getItemState" -> getItemState(call, result)
      "refreshCurrentCatalog" -> refreshCurrentCatalog(result)
      else -> result.notImplemented()
    }
  }

  /// initializePAX will initialize the PAX SDK based on a set of parameters, namely:
  /// - `adaptiveServerUrl`: the url of the server instance the app will integrate
  /// - `preferredCatalog`: id of the preferred catalog to use in the app
  /// - `paxApplicationId`: host Adaptive app ID
  /// - `adrLicenseKey`: licence key for the PressReader SDK
  private fun initializePAX(call: MethodCall, result: Result) {
    // The !! casts and the URL constructor sit outside the try block, so a missing configuration
    // map, a missing required key or a malformed URL throws instead of producing a false reply.
    val configuration: Map<String, Any> = call.argument("configuration")!!
    val adaptiveServerUrl = configuration["adaptiveServerUrl"]!! as String
    val adaptiveServer = APXServer(URL(adaptiveServerUrl))
    adaptiveServer.preferredCatalogId = configuration["preferredCatalog"]!! as String
    val params = APXSetupParameter(
      context as Application,
      configuration["paxApplicationId"]!! as String,
      arrayListOf(adaptiveServer)
    )
    try {
      // The licence key is set only when the SDK reports that reader type; it is read as nullable,
      // so a missing key passes null rather than throwing.
      if (APXManager.hasReader(APXReaderType.PRESS_READER)) {
        params.adrSetupParameter!!.setLicenceKey(configuration["adrLicenseKey"] as String?)
      }
      // Any exception from setup is caught and reported as false instead of as a channel error.
      APXManager.setupAPXManager(params)
      result.success(true)
    } catch (e: Exception) {
      result.success(false)
    }
  }

  private fun loginPAX(call: MethodCall, result: Result) {
    // A missing token becomes an empty string and is still passed to login; exactly one of the two
    // callbacks replies.
    val token = call.argument<String>("token") ?: ""
    APXManager.login(token, {
      result.success(true)
    }, { _ -> result.success(false) })
  }

  private fun logoutPAX(result: Result) {
    APXManager.logout()
    result.success(true)
  }

  private fun isLoggedIn(result: Result) {
    result.success(APXManager.isLoggedIn())
  }

  /**
   * Runs on IO: fetches the content-type groups synchronously, looks up each group's items, and
   * includes only groups with at least one item. The reply maps each group name to a JSON array
   * with dates written as yyyy-MM-dd; for example, a group with two items gives one key whose
   * value is a two-element array string. A later group with the same name overwrites an earlier
   * one.
   */
  private fun getItemsByGroups(result: Result) {
    _mainScope.launch {
      val map = withContext(Dispatchers.IO) {
        val map = mutableMapOf<String, String>()
        val groups = APXManager.itemGroupsForCategorySync(APXItemGroupCategory.CONTENT_TYPE.value)
        for (group in groups) {
          val items = APXManager.itemsWithCriteria(APXItemGroupCriteria(group))
          if (items.isNotEmpty()) {
            map[group.name] = GsonBuilder()
              .setDateFormat("yyyy-MM-dd")
              .create()
              .toJson(items)
          }
        }
        map
      }
      result.success(map)
    }
  }

  private fun getAllItems(result: Result) {
    _mainScope.launch {
      withContext(Dispatchers.IO) {
        // Every returned item gets the shared listener, so state and progress stream for the whole
        // catalog; removing before adding lets repeated calls re-register the same object.
        APXManager.allItems { items ->
          for (item in items) {
            item.removeItemListener(itemChangeListener)
            item.addItemListener(itemChangeListener)
          }
          val allItemsJson = GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .create()
            .toJson(items)
          result.success(allItemsJson)
        }
      }
    }
  }

  private fun getAllItemGroups(result: Result) {
    _mainScope.launch {
      withContext(Dispatchers.IO) {
        // Serialised with a default Gson, so any dates use Gson's default format rather than the
        // yyyy-MM-dd used for item lists.
        APXManager.allItemGroups { groups ->
          result.success(Gson().toJson(groups))
        }
      }
    }
  }

  private fun getDownloadedItems(result: Result) {
    // Called directly without the coroutine scope; the downloaded items for the main category are
    // returned as one JSON string.
    APXManager.allDownloadedItemsForMainCategory { items ->
      result.success(Gson().toJson(items))
    }
  }

  private fun fetchCoverForItem(call: MethodCall, result: Result) {
    val uuid = call.argument<String>("itemUID")
    // Null and empty identifiers both get error code 2 without reaching the SDK.
    if (uuid?.isEmpty() == true || uuid == null) {
      result.error("2", "uuid is empty: failed", "")
    } else {
      APXManager.fetchCoverForItem(uuid, onStart = {}, onSuccess = onSuccess@{ bitmap, visual ->
        if (uuid != visual?.itemId) return@onSuccess
          val stream = ByteArrayOutputStream()
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
          val byteArray = stream.toByteArray()
          result.success(byteArray)
      }, onFailure = { error, _ ->
        val errorMessage = error?.underlyingException?.message ?: ""
        result.error("1", "image fetch failed", errorMessage)
      })
    }
  }

  private fun openFile(call: MethodCall, result: Result) {
    // A missing id becomes an empty string, and an unknown item gets error code 2. Otherwise the
    // reader type of the item's main media selects its open info, and result is handed to
    // DigitalReaderListener.
    APXManager.itemById(call.argument<String>("itemUID") ?: "") { item ->
      if (item == null) {
        result.error("2", "item is empty: failed", "")
      } else {
        val readerType = item.readerTypeForMainMedia()
        // The reader needs an activity as its source, so opening is attempted only while one is
        // attached.
        if (currentActivity != null) {
          APXManager.openWithPressReader(
            apxOpenInfo = item.getOpenInfoUsingReaderType(readerType),
            listener = DigitalReaderListener(result),
            source = currentActivity!!
          )
        } else {
          result.error("3", "no activity attached: failed", "")
        }
      }
    }
  }

  private fun isItemDownloaded(call: MethodCall, result: Result) {
    // Unknown items count as not downloaded; otherwise the reply is true only for the Downloaded
    // state.
    APXManager.itemById(call.argument<String>("itemUID") ?: "") { item ->
      if (item == null) return@itemById result.success(false)
      item.getDownloadState { state -> result.success(state == APXItem.APXDownloadState.Downloaded) }
    }
  }

  private fun downloadItem(call: MethodCall, result: Result) {
    // Replies true as soon as the download is requested, not when it finishes; progress and state
    // reach Dart through the listener added just before the download starts.
    APXManager.itemById(call.argument<String>("itemUID") ?: "") {
      if (it != null) {
        it.addItemListener(itemChangeListener)
        APXManager.download(it, object : APXDownloadListener {
          override fun onDownloadStart(item: APXItem, mediaCategory: String) {}
          override fun onDownloadEnd(item: APXItem, mediaCategory: String, completionType: APXDownloadListener.CompletionType, error: APXError?) {
            // Stop listening to the requested item shortly after the download ends
            Handler(Looper.getMainLooper()).postDelayed({
              it.removeItemListener(itemChangeListener)
            }, 100)
          }
        })
        result.success(true)
      } else {
        result.success(false)
      }
    }
  }

  private fun cancelDownload(call: MethodCall, result: Result) {
    // The reply only reports whether the item was found; nothing about the cancel itself is
    // checked.
    APXManager.itemById(call.argument<String>("itemUID") ?: "") { item ->
      if (item != null) {
        APXManager.cancelDownload(item)
        result.success(true)
      } else {
        result.success(false)
      }
    }
  }

  private fun deleteDownload(call: MethodCall, result: Result) {
    APXManager.itemById(call.argument<String>("itemUID") ?: "") { item ->
      if (item != null) {
        // The listener is held only for the duration of the delete, so the resulting state change
        // is streamed. It is removed in the completion callback before the SDK's success flag is
        // returned. Unknown items get error code 2, whereas cancelDownload answers false.
        item.addItemListener(itemChangeListener)
        APXManager.deleteItem(item) { success ->
          item.removeItemListener(itemChangeListener)
          result.success(success)
        }
      } else {
        result.error("2", "item is empty: failed", "")
      }
    }
  }

  private fun getItemState(call: MethodCall, result: Result) {
    // An unknown item is reported as the string NotDownloaded; otherwise the reply is the state's
    // enum name, matching what the state stream sends.
    APXManager.itemById(call.argument<String>("itemUID") ?: "") { item ->
      if (item == null) {
        result.success("NotDownloaded")
      } else {
        item.getDownloadState { state -> result.success(state.name) }
      }
    }
  }

  private fun refreshCurrentCatalog(result: Result) {
    _mainScope.launch {
      withContext(Dispatchers.IO) {
        // The refresh is started from the IO context and replies true or false from whichever
        // callback the SDK invokes.
        APXManager.refreshCatalog(onSuccess = {
          result.success(true)
        }, onFailure = { _ ->
          result.success(false)
        })
      }
    }
  }
}
