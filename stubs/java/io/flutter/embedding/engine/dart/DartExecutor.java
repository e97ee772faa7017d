/*
 * Stand-in for Flutter's DartExecutor (the Flutter engine is not served; no Dart code runs here).
 * It is the in-process BinaryMessenger and also plays the Dart side: sendToNative delivers a call
 * to a channel's native handler (a channel with none answers notImplemented, as a missing plugin
 * does), and messages native code sends go to the Dart-side listener set for that channel.
 */
package io.flutter.embedding.engine.dart;

import android.content.res.AssetManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterCallbackInformation;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> nativeHandlers = new HashMap<>();
    private final Map<String, DartListener> dartListeners = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** No Dart VM here: the entry point is not run. */
    public void executeDartCallback(DartCallback dartCallback) {
    }

    @Override
    public synchronized void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) nativeHandlers.remove(channel);
        else nativeHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, Object message) {
        DartListener listener;
        synchronized (this) { listener = dartListeners.get(channel); }
        if (listener != null) listener.onMessage(message);
    }

    @Override
    public void send(String channel, Object message, MethodChannel.Result reply) {
        DartListener listener;
        synchronized (this) { listener = dartListeners.get(channel); }
        if (listener != null) listener.onMessage(message, reply);
    }

    /** The Dart side's call to a native channel. */
    public void sendToNative(String channel, Object message, MethodChannel.Result reply) {
        BinaryMessageHandler handler;
        synchronized (this) { handler = nativeHandlers.get(channel); }
        if (handler == null) reply.notImplemented();
        else handler.onMessage(message, reply);
    }

    /** The Dart side's listener for what native code sends on a channel; null removes it. */
    public synchronized void setDartListener(String channel, DartListener listener) {
        if (listener == null) dartListeners.remove(channel);
        else dartListeners.put(channel, listener);
    }

    public interface DartListener {
        void onMessage(Object message);

        /** A message that wants an answer; a listener that gives none ignores the reply. */
        default void onMessage(Object message, MethodChannel.Result reply) {
            onMessage(message);
        }
    }

    public static class DartCallback {
        public final AssetManager androidAssetManager;
        public final String pathToBundle;
        public final FlutterCallbackInformation callbackHandle;

        public DartCallback(AssetManager androidAssetManager, String pathToBundle, FlutterCallbackInformation callbackHandle) {
            this.androidAssetManager = androidAssetManager;
            this.pathToBundle = pathToBundle;
            this.callbackHandle = callbackHandle;
        }
    }
}
