/*
 * Static recording entry points for a camera capturer; both are deprecated and always throw
 * UnsupportedOperationException, so no caller may rely on them doing work.
 */
package camera.stub;

import android.media.MediaRecorder;

import com.netease.lava.video.device.cameracapture.core.CameraVideoCapturer;

public final class CameraRecorderStubs {
    @Deprecated
    public static void startRecording(CameraVideoCapturer capturer, MediaRecorder mediaRecorder, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Deprecated
    public static void setRecorderHandler(CameraVideoCapturer capturer, CameraVideoCapturer.MediaRecorderHandler handler) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }
}
