package com.mivaro.smarthome.start;

import android.media.MediaMetadataRetriever;

import com.Player.Source.TMp4FileInfo;
import com.stream.Mp4StreamParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * The phone's media reader on the host: Robolectric's knows only what a test hands it, so an MP4 the app recorded
 * had no length. Here a file's length is read from its movie header (mvhd), as a phone reads it.
 */
@Implements(MediaMetadataRetriever.class)
public class ShadowHostMetadataRetriever extends ShadowMediaMetadataRetriever {
    @Override
    @Implementation
    protected void setDataSource(String path) {
        TMp4FileInfo mp4 = new Mp4StreamParser().GetMp4FileInfo(path);
        if (mp4 != null) {
            addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(mp4.totaltime));
        }
        super.setDataSource(path);
    }
}
