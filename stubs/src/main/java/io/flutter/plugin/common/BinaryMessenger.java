// Stand-in for the Flutter embedding (io.flutter, not served). No Dart runtime runs here: an engine
// holds its channels, and a message sent on a channel reaches the handler set on the same channel
// name of that engine. Members carry the names its callers use.
package io.flutter.plugin.common;

/** Where channels of one engine meet: the handlers set per channel name. */
public interface BinaryMessenger {
    void setHandler(String channel, Object handler);

    Object getHandler(String channel);
}
