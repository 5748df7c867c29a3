// Stand-in for the vendor video codec jar (com.video.*), whose native decoders no registry serves.
// There is no H.264/H.265 decoder here: frames give no picture. The YUV420P to RGB565 conversion is done for real.
package com.video.h264;

import com.video.VideoFrameInfor;

import java.nio.ByteBuffer;

public class LysH264Decode {
    private int codec = -1;

    public void initEx(int codec) { this.codec = codec; }

    /** Bytes of picture produced: 0, as no frame can be decoded here. */
    public int DecodeOneFrameEx(ByteBuffer frame, int length) { return 0; }

    public int GetPictureWidth() { return 0; }

    public int GetPictureHeight() { return 0; }

    /** Converts the last decoded picture (none here) into out. */
    public VideoFrameInfor Yuv2Rgb(ByteBuffer out, int resolution) { return new VideoFrameInfor(); }

    public void destroy() { codec = -1; }

    /** Planar YUV 4:2:0 (Y, then U, then V) to RGB565 little-endian; the bytes written, or -1 when a buffer is short. */
    public static int yuv420PDecodeToRGB565(byte[] yuv, byte[] rgb, int width, int height) {
        int frame = width * height;
        if (yuv == null || rgb == null || yuv.length < frame * 3 / 2 || rgb.length < frame * 2) return -1;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xFF) - 16;
                int c = (j / 2) * (width / 2) + i / 2;
                int u = (yuv[frame + c] & 0xFF) - 128;
                int v = (yuv[frame + frame / 4 + c] & 0xFF) - 128;
                int yy = 1192 * Math.max(y, 0);
                int r = clamp((yy + 1634 * v) >> 10), g = clamp((yy - 833 * v - 400 * u) >> 10), b = clamp((yy + 2066 * u) >> 10);
                int px = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                int o = 2 * (j * width + i);
                rgb[o] = (byte) px;
                rgb[o + 1] = (byte) (px >> 8);
            }
        }
        return frame * 2;
    }

    private static int clamp(int x) { return x < 0 ? 0 : Math.min(x, 255); }
}
