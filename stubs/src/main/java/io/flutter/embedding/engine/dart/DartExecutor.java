// Stand-in for the Flutter embedding (io.flutter, not served). No Dart runtime runs here: an engine
// holds its channels, and a message sent on a channel reaches the handler set on the same channel
// name of that engine. Members carry the names its callers use.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String name) {
            this.dartEntrypointFunctionName = name;
        }

        /** createDefault: the app's main(). */
        public static DartEntrypoint a() {
            return new DartEntrypoint("main");
        }
    }

    private final Map<String, Object> handlers = new HashMap<>();
    private DartEntrypoint entrypoint;

    /** executeDartEntrypoint: remembered; there is no Dart code to run. */
    public void g(DartEntrypoint entrypoint) {
        this.entrypoint = entrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public Object getHandler(String channel) {
        return handlers.get(channel);
    }
}
