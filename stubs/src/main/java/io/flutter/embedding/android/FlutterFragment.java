// Stand-in for the Flutter embedding (io.flutter, not served). No Dart runtime runs here: an engine
// holds its channels, and a message sent on a channel reaches the handler set on the same channel
// name of that engine. Members carry the names its callers use.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/** Shows a cached engine's Flutter UI; with no Dart runtime here its view stays empty. */
public class FlutterFragment extends Fragment {

    private static final String ARG_ENGINE_ID = "cached_engine_id";
    private static final String ARG_RENDER_MODE = "flutterview_render_mode";

    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private RenderMode renderMode = RenderMode.surface;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        /** renderMode */
        public CachedEngineFragmentBuilder e(RenderMode mode) {
            renderMode = mode;
            return this;
        }

        /** build */
        public <T extends FlutterFragment> T a() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_ENGINE_ID, engineId);
            args.putString(ARG_RENDER_MODE, renderMode.name());
            fragment.setArguments(args);
            return (T) fragment;
        }
    }

    /** withCachedEngine */
    public static CachedEngineFragmentBuilder I(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    /** getFlutterEngine: the cached engine this fragment shows, once it is attached. */
    public FlutterEngine D() {
        Bundle args = getArguments();
        return args == null ? null : FlutterEngineCache.b().a(args.getString(ARG_ENGINE_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
