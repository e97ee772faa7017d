/*
 * Drives PaxPlugin the way Dart would: it builds a FlutterEngine for the Robolectric application,
 * registers the plugin and sends MethodCalls on the "pax_plugin" channel through the engine's
 * DartExecutor. call blocks until the plugin answers into an Answer, idling the main looper
 * meanwhile so replies posted there get delivered. initialize sends initializePax with a
 * configuration pointing at the given BackendServer and expects true.
 */
package com.ralnoro.pax_plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The Flutter host's side of the media plugin for tests: an engine (the io.flutter stand-in) with
 * PaxPlugin attached, and the method-channel calls Dart would send, each waited for.
 */
final class PaxChannel {
    final PaxPlugin plugin = new PaxPlugin();
    final DartExecutor dart;

    PaxChannel() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(plugin);
        dart = engine.getDartExecutor();
    }

    /** initializePax with the backend replacement's content server, as the host passes it. */
    void initialize(BackendServer backend) throws InterruptedException {
        Map<String, Object> configuration = new HashMap<>();
        // The content server URL comes from the running BackendServer, so the plugin talks to it.
        configuration.put("adaptiveServerUrl", backend.getUrl() + "/apx");
        configuration.put("preferredCatalog", "cat-1");
        configuration.put("paxApplicationId", "app-1");
        configuration.put("adrLicenseKey", "licence");
        // Compared with Boolean true, so an error answer or any other value fails the test.
        assertEquals(true, call("initializePax", map("configuration", configuration)).value);
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    Answer call(String method, Object arguments) throws InterruptedException {
        Answer answer = new Answer();
        // The plugin's reply is delivered into answer through the MethodChannel.Result callbacks.
        dart.sendToNative("pax_plugin", new MethodCall(method, arguments), answer);
        long end = System.currentTimeMillis() + 15_000;
        // Polls every 5 ms, idling the main looper each time, and fails with an AssertionError
        // naming the method after 15 s.
        while (!answer.done) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(method + ": no answer within 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return answer;
    }

    static final class Answer implements MethodChannel.Result {
        /**
         * volatile because the reply may come on a thread other than the polling one; each
         * callback writes its other fields before done, so they are visible once done reads true.
         */
        volatile boolean done;
        Object value;
        String errorCode;
        String errorMessage;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }
    }
}
