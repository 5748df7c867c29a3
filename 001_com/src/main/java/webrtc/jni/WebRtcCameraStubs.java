/*
 * Deprecated static recording hooks for the WebRTC camera capturer; both always throw
 * UnsupportedOperationException, so callers must not route recording through them.
 */
package webrtc.jni;

import android.media.MediaRecorder;

import com.netease.lava.webrtc.CameraVideoCapturer;

public final class WebRtcCameraStubs {
    @Deprecated
    public static void startRecording(CameraVideoCapturer capturer, MediaRecorder mediaRecorder,
            CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void setRecorderHandler(
            CameraVideoCapturer capturer, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
