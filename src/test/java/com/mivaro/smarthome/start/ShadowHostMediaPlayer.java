package com.mivaro.smarthome.start;

import android.media.MediaPlayer;
import android.net.Uri;

import com.Player.Source.TMp4FileInfo;
import com.stream.Mp4StreamParser;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

/**
 * The phone's media player on the host: Robolectric's plays only what it is told of, so a video the app recorded
 * had no length. Here an MP4 file plays for the length its movie header tells (as ShadowHostMetadataRetriever
 * reads it), on the main looper's clock, and then tells its completion.
 */
@Implements(MediaPlayer.class)
public class ShadowHostMediaPlayer extends ShadowMediaPlayer {
    @Override
    public void setDataSource(DataSource source) throws IOException {
        String name = ReflectionHelpers.getField(source, "dataSource");
        TMp4FileInfo mp4 = new Mp4StreamParser().GetMp4FileInfo(Uri.parse(name).getPath());
        if (mp4 != null) {
            addMediaInfo(source, new MediaInfo(mp4.totaltime, 0));
        }
        super.setDataSource(source);
    }
}
