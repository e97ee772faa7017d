/*
 * Stand-in for Flutter's EventChannel (the Flutter engine is not served): the Dart side sends
 * "listen" and "cancel" calls, and the StreamHandler's EventSink sends events back over the
 * messenger.
 */
package io.flutter.plugin.common;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = (MethodCall) message;
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    public void success(Object event) { messenger.send(name, event); }
                    // Flutter's sink sends the code, message and details; this stub's sends only
                    // the code.
                    public void error(String code, String msg, Object details) { messenger.send(name, new MethodCall("error", code)); }
                    public void endOfStream() { messenger.send(name, null); }
                });
                reply.success(null);
            } else if ("cancel".equals(call.method)) {
                // Flutter replies with an error if no stream is active; here cancel always
                // succeeds.
                handler.onCancel(call.arguments);
                reply.success(null);
            } else {
                reply.notImplemented();
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
