/*
 * Native-called encoder queries that ignore the encoder: the handle is always 0 and readiness
 * always true.
 */
package webrtc.jni;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoEncoder;

public final class VideoEncoderNatives {
    @CalledByNative
    public static long nativeEncoderHandle(VideoEncoder encoder) {
        return 0;
    }

    @CalledByNative
    public static boolean isEncoderReady(VideoEncoder encoder) {
        return true;
    }
}
