package com.mivaro.smarthome.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's surface for the family line's camera preview (CameraPreview): its holder, set to take pushed buffers
 * (SURFACE_TYPE_PUSH_BUFFERS), has a surface, and when it is attached its callbacks are told it was created and
 * sized, so the preview learns the camera's sizes. The platform video player (VideoView, the camera albums') asks
 * for the same and gets it ({@link Player}), so it opens its file. Other surface views (the scanner's) keep
 * Robolectric's holder, which gives none. A texture view gets its surface too ({@link Texture}).
 */
@Implements(className = "com.mivaro.smarthome.sntvmodule.view.widget.CameraPreview")
public class ShadowHostSurfaceView extends ShadowSurfaceView {
    @RealObject
    private SurfaceView view;
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        if (holder.surface != null) {
            for (SurfaceHolder.Callback callback : new java.util.ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
                callback.surfaceChanged(holder, holder.getRequestedFormat(), view.getWidth(), view.getHeight());
            }
        }
    }

    /** The platform VideoView runs as on a phone (Robolectric's own stand-in for it never plays). */
    @Implements(android.widget.VideoView.class)
    public static class Player extends ShadowHostSurfaceView {
    }

    /**
     * An attached TextureView (the family line's video player's) gets its SurfaceTexture and its listener is told it
     * is available, as a phone does when it first draws the view; Robolectric's gives none, so the player never prepared.
     */
    @Implements(TextureView.class)
    public static class Texture extends ShadowTextureView {
        @RealObject
        private TextureView view;

        @Implementation
        protected void onAttachedToWindow() {
            reflector(Attach.class, view).onAttachedToWindow();
            if (view.getSurfaceTexture() == null) {
                SurfaceTexture surface = new SurfaceTexture(0);
                ReflectionHelpers.setField(view, "mSurface", surface);
                if (view.getSurfaceTextureListener() != null) {
                    view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, view.getWidth(), view.getHeight());
                }
            }
        }
    }

    @ForType(TextureView.class)
    interface Attach {
        @Direct
        void onAttachedToWindow();
    }

    private static class Holder extends FakeSurfaceHolder {
        private Surface surface;

        @Override
        public void setType(int type) {
            surface = type == SURFACE_TYPE_PUSH_BUFFERS ? ReflectionHelpers.callConstructor(Surface.class) : null;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
