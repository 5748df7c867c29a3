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
 * reads it), on the main looper's clock, and then tells its completion (a looping one starts over, as on a phone). An MP4 at an address (the cloud's uploaded
 * video) is streamed as a phone's player streams it, here into a file first. A player given a surface tells, as it
 * starts, that its first picture shows (MEDIA_INFO_VIDEO_RENDERING_START), which a video player waits for.
 */
@Implements(MediaPlayer.class)
public class ShadowHostMediaPlayer extends ShadowMediaPlayer {
    private boolean firstPicture; // a surface was given and its first picture is still to show

    @Override
    public void setDataSource(DataSource source) throws IOException {
        String name = ReflectionHelpers.getField(source, "dataSource");
        String path = name.startsWith("http") && name.endsWith(".mp4") ? fetched(name) : Uri.parse(name).getPath();
        TMp4FileInfo mp4 = new Mp4StreamParser().GetMp4FileInfo(path);
        if (mp4 != null) {
            addMediaInfo(source, new MediaInfo(mp4.totaltime, 0));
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
