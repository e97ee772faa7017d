/*
 * Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served): channels talk through it
 * in-process, without a codec. Native handlers are registered by channel name; send() carries a
 * message from native code to the Dart side (see DartExecutor, which also plays the Dart side).
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers the native handler of a channel; null removes it. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    /** Sends a message from native code to the Dart side of the channel. */
    void send(String channel, Object message);

    /** Sends a message whose answer goes to reply; without an answering side, none comes. */
    default void send(String channel, Object message, MethodChannel.Result reply) {
        send(channel, message);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, MethodChannel.Result reply);
    }
}
