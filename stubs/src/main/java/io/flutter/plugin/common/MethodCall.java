// Stand-in for the Flutter embedding (io.flutter, not served). No Dart runtime runs here: an engine
// holds its channels, and a message sent on a channel reaches the handler set on the same channel
// name of that engine. Members carry the names its callers use.
package io.flutter.plugin.common;

public final class MethodCall {
    /** the method's name */
    public final String a;
    /** the arguments */
    public final Object b;

    public MethodCall(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }
}
