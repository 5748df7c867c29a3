/*
 * Static bridges the native layer calls on a decoder factory. createDecoder forwards the codec
 * name to the factory, getSupportedCodecs always returns an empty array whatever the factory
 * supports, and the deprecated by-name variant always throws.
 */
package webrtc.jni;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.VideoCodecInfo;
import com.netease.lava.webrtc.VideoDecoder;
import com.netease.lava.webrtc.VideoDecoderFactory;

import javax.annotation.Nullable;

public final class VideoDecoderFactoryNatives {
    @Nullable
    @Deprecated
    public static VideoDecoder createDecoderByName(
            VideoDecoderFactory factory, String codecAllowedPredicate) {
        throw new UnsupportedOperationException("Deprecated and not implemented.");
    }

    @Nullable
    @CalledByNative
    public static VideoDecoder createDecoder(
            VideoDecoderFactory factory, VideoCodecInfo videoCodecInfo) {
        // Only the codec name is forwarded; other VideoCodecInfo fields are not passed on.
        return factory.createDecoder(videoCodecInfo.getName());
    }

    @CalledByNative
    public static VideoCodecInfo[] getSupportedCodecs(VideoDecoderFactory factory) {
        return new VideoCodecInfo[0];
    }
}
