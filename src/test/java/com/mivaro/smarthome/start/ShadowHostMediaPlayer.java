package com.mivaro.smarthome.start;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.Player.Source.TMp4FileInfo;
import com.stream.Mp4StreamParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The phone's media player on the host: Robolectric's plays only what it is told of, so a video the app recorded
 * had no length. Here an MP4 file plays for the length its movie header tells (as ShadowHostMetadataRetriever
 * reads it), an MP3 for the length its frames tell (the voice messages' recordings), on the main looper's clock, and then tells its completion (a looping one starts over, as on a phone). An MP4 or MP3 at an address (the cloud's uploaded
 * video or voice) is streamed as a phone's player streams it, here into a file first. A player given a surface tells, as it
 * starts, that its first picture shows (MEDIA_INFO_VIDEO_RENDERING_START), which a video player waits for.
 */
@Implements(MediaPlayer.class)
public class ShadowHostMediaPlayer extends ShadowMediaPlayer {
    private boolean firstPicture; // a surface was given and its first picture is still to show

    @Override
    public void setDataSource(DataSource source) throws IOException {
        String name = ReflectionHelpers.getField(source, "dataSource");
        String path = name.startsWith("http") && name.matches(".*\\.(mp4|mp3)") ? fetched(name) : Uri.parse(name).getPath();
        TMp4FileInfo mp4 = new Mp4StreamParser().GetMp4FileInfo(path);
        int mp3 = mp4 == null ? mp3Length(path) : 0;
        if (mp4 != null || mp3 > 0) {
            addMediaInfo(source, new MediaInfo(mp4 != null ? mp4.totaltime : mp3, 0));
        }
        super.setDataSource(source);
    }

    @Implementation
    protected void setSurface(Surface surface) {
        firstPicture = surface != null;
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        if (firstPicture) {
            firstPicture = false;
            getHandler().post(() -> invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0));
        }
    }

    /** An MP3's length in milliseconds, told from its frames (after an ID3v2 tag) as a phone's player counts them; 0 for none. */
    static int mp3Length(String path) {
        byte[] b;
        try {
            b = Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return 0;
        }
        int pos = b.length > 10 && b[0] == 'I' && b[1] == 'D' && b[2] == '3'
                ? 10 + ((b[6] & 0x7F) << 21 | (b[7] & 0x7F) << 14 | (b[8] & 0x7F) << 7 | (b[9] & 0x7F)) : 0;
        double seconds = 0;
        while (pos + 4 <= b.length && (b[pos] & 0xFF) == 0xFF && (b[pos + 1] & 0xE6) == 0xE2) { // a frame's sync, layer III
            int version = (b[pos + 1] >> 3) & 3; // 3: MPEG-1, 2: MPEG-2, 0: MPEG-2.5
            int kbps = (version == 3 ? MPEG1_KBPS : MPEG2_KBPS)[(b[pos + 2] >> 4) & 15];
            int rate = new int[] {44100, 48000, 32000, 0}[(b[pos + 2] >> 2) & 3] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
            if (version == 1 || kbps == 0 || rate == 0) {
                break;
            }
            int samples = version == 3 ? 1152 : 576;
            pos += samples / 8 * kbps * 1000 / rate + ((b[pos + 2] >> 1) & 1);
            seconds += (double) samples / rate;
        }
        return (int) Math.round(seconds * 1000);
    }

    private static final int[] MPEG1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 0};
    private static final int[] MPEG2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, 0};

    private static String fetched(String address) {
        try (InputStream in = new URL(address).openStream()) {
            File file = File.createTempFile("stream", ".mp4");
            file.deleteOnExit();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file.getPath();
        } catch (IOException e) {
            return null; // not there: no length, as before
        }
    }
}
