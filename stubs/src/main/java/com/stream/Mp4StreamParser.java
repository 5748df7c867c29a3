// Stand-in for the vendor stream parser (com.stream.Mp4StreamParser), which no registry serves:
// reads an MP4 file's boxes (mvhd, and tkhd/hdlr/stsz of the video track) for its length, size and frame count.
package com.stream;

import com.Player.Source.TMp4FileInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

public class Mp4StreamParser {
    private long timescale, duration;
    private int width, height, frames;
    private boolean video;

    /** The file's information, or null when it cannot be read or holds no movie header. */
    public TMp4FileInfo GetMp4FileInfo(String fileName) {
        try (RandomAccessFile f = new RandomAccessFile(fileName, "r")) {
            boxes(f, 0, f.length());
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (timescale <= 0) return null;
        TMp4FileInfo info = new TMp4FileInfo();
        info.totaltime = (int) (duration * 1000 / timescale);
        info.width = width;
        info.height = height;
        info.totalframenum = frames;
        info.fps = info.totaltime > 0 ? (int) Math.round(frames * 1000.0 / info.totaltime) : 0;
        return info;
    }

    private void boxes(RandomAccessFile f, long start, long end) throws IOException {
        long pos = start;
        while (pos + 8 <= end) {
            f.seek(pos);
            long size = f.readInt() & 0xFFFFFFFFL;
            String type = new String(new byte[] {f.readByte(), f.readByte(), f.readByte(), f.readByte()}, "ISO-8859-1");
            long header = 8;
            if (size == 1) { size = f.readLong(); header = 16; } else if (size == 0) size = end - pos;
            if (size < header) return;
            long body = pos + header;
            switch (type) {
                case "moov": case "mdia": case "minf": case "stbl":
                    boxes(f, body, pos + size);
                    break;
                case "trak": {
                    int w = width, h = height, n = frames;
                    video = false;
                    boxes(f, body, pos + size);
                    if (!video) { width = w; height = h; frames = n; }
                    break;
                }
                case "mvhd": {
                    int version = f.readByte();
                    f.skipBytes(3);
                    if (version == 1) { f.skipBytes(16); timescale = f.readInt() & 0xFFFFFFFFL; duration = f.readLong(); }
                    else { f.skipBytes(8); timescale = f.readInt() & 0xFFFFFFFFL; duration = f.readInt() & 0xFFFFFFFFL; }
                    break;
                }
                case "tkhd":
                    f.seek(pos + size - 8);
                    width = f.readInt() >>> 16;
                    height = f.readInt() >>> 16;
                    break;
                case "hdlr":
                    f.skipBytes(8);
                    video = f.readInt() == 0x76696465; // "vide"
                    break;
                case "stsz":
                    f.skipBytes(8);
                    frames = f.readInt();
                    break;
                default:
                    break;
            }
            pos += size;
        }
    }
}
