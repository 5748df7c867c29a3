// Stand-in for the Flutter embedding (io.flutter, not served). No Dart runtime runs here: an engine
// holds its channels, and a message sent on a channel reaches the handler set on the same channel
// name of that engine. Members carry the names its callers use.
package io.flutter.plugin.common;

public class EventChannel {

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** setStreamHandler: no Dart side listens here, so onListen is not called. */
    public void d(StreamHandler handler) {
        messenger.setHandler(name, handler);
    }
}
