/*
 * Builds minimal MP4 files in a temporary folder and checks the frame rate, length and picture
 * size that PlayerLocalFileCore.GetMp4FileInfo reads from them. The box helper writes each box as
 * a big-endian size, a four-character type and its children, and clip nests those boxes into a
 * movie that follows an ftyp box. Each test makes its own core on a Robolectric activity and its
 * own file. A path that is empty or names no file gives null.
 */
package com.Player.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.Player.Source.TMp4FileInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Length, size and frame rate of a recorded clip in the local album, read from its MP4 boxes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerLocalFileCoreTest {
    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards, so the
     * files that clip writes never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The size field counts the 8-byte header plus every child byte, so boxes are built inside-out
     * and each parent's size includes its children; for example, box("ftyp", "isom") has size 8 +
     * 4 = 12.
     */
    private static byte[] box(String type, byte[]... children) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] c : children) body.write(c);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(8 + body.size());
        // writeBytes keeps only the low byte of each char, so the type must be four ASCII
        // characters for the header to stay 8 bytes.
        d.writeBytes(type);
        d.write(body.toByteArray());
        return out.toByteArray();
    }

    /**
     * Each value takes four big-endian bytes, the byte order MP4 fields use.
     */
    private static byte[] ints(int... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        for (int v : values) d.writeInt(v);
        return out.toByteArray();
    }

    /** A movie of the given length (ms) whose video track has the given frames and size. */
    private File clip(int durationMs, int frames, int width, int height) throws IOException {
        // The fields are version/flags, creation time, modification time, timescale 1000 and then
        // duration, so the duration is counted in milliseconds.
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, durationMs));
        // The 76 zero bytes put width and height at their version-0 tkhd offsets, and both are
        // 16.16 fixed point, hence the shift by 16.
        byte[] tkhd = box("tkhd", new byte[76], ints(width << 16, height << 16));
        byte[] hdlr = box("hdlr", ints(0, 0, 0x76696465));
        // After version/flags, a sample size of 0 means sizes vary per sample, and the third value
        // is the sample count that the tests treat as the frame count.
        byte[] stsz = box("stsz", ints(0, 0, frames));
        // The stsz box sits at moov > trak > mdia > minf > stbl, and the hdlr box sits beside minf
        // inside mdia.
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", hdlr, box("minf", box("stbl", stsz)))));
        File f = tmp.newFile();
        Files.write(f.toPath(), concat(box("ftyp", "isom".getBytes()), moov));
        return f;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = new byte[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    /**
     * The core needs an Activity; Robolectric builds one here without running any lifecycle steps.
     */
    private PlayerLocalFileCore core() {
        return new PlayerLocalFileCore(Robolectric.buildActivity(Activity.class).get());
    }

    @Test
    public void clipLengthComesFromFramesAtItsRate() throws Exception {
        // 250 frames over 10000 ms is 250 / 10 s = 25 fps, and the length is the mvhd duration.
        TMp4FileInfo info = core().GetMp4FileInfo(clip(10000, 250, 640, 360).getPath());
        assertEquals(25, info.fps);
        assertEquals(10000, info.totaltime);
        assertEquals(640, info.width);
        assertEquals(360, info.height);
    }

    @Test
    public void clipsShorterThanASecondCountAsOne() throws Exception {
        // The rate still comes from the real duration, 10 frames / 0.4 s = 25, while the reported
        // length is raised to 1000 ms.
        TMp4FileInfo info = core().GetMp4FileInfo(clip(400, 10, 320, 240).getPath());
        assertEquals(25, info.fps);
        assertEquals(1000, info.totaltime);
    }

    @Test
    public void missingOrUnnamedFileGivesNothing() {
        // Neither an empty path nor a missing file throws an exception; both return null.
        assertNull(core().GetMp4FileInfo(""));
        assertNull(core().GetMp4FileInfo(new File(tmp.getRoot(), "none.mp4").getPath()));
    }
}
