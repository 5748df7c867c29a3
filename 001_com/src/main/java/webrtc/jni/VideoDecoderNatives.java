/*
 * Reports a native handle of 0 for any decoder, ignoring its argument.
 */
package webrtc.jni;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoDecoder;

public final class VideoDecoderNatives {
    @CalledByNative
    public static long nativeDecoderHandle(VideoDecoder decoder) {
        return 0;
    }
}
