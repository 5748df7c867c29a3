// Stand-in for the Flutter embedding (io.flutter, not served). No Dart runtime runs here: an engine
// holds its channels, and a message sent on a channel reaches the handler set on the same channel
// name of that engine. Members carry the names its callers use.
package io.flutter.plugin.common;

public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** setMethodCallHandler */
    public void e(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** invokeMethod: handed to the handler set on this channel name, if any; its answer is dropped. */
    public void c(String method, Object arguments) {
        Object handler = messenger.getHandler(name);
        if (handler instanceof MethodCallHandler) {
            ((MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), new Result() {
                @Override
                public void success(Object result) {
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            });
        }
    }
}
