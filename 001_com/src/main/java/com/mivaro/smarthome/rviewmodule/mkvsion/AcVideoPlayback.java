/*
 * Titles the screen with the file's name and plays its path in a VideoView with standard playback
 * controls, starting right away.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.mivaro.smarthome.rviewmodule.R;

/** Plays a recording kept on the phone (extra "fileName") with the system's video player. */
public class AcVideoPlayback extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_video_playback);
        // The title is the part after the last '/': "/a/b/clip.mp4" shows "clip.mp4"; a name
        // without '/' shows whole, since lastIndexOf returns -1.
        String fileName = getIntent().getStringExtra("fileName");
        ((TextView) findViewById(R.id.tv_title)).setText(fileName == null ? "" : fileName.substring(fileName.lastIndexOf('/') + 1));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        VideoView video = findViewById(R.id.video_view);
        // The MediaController gives the user pause and seek controls over the video.
        video.setMediaController(new MediaController(this));
        video.setVideoPath(fileName);
        video.start();
    }
}
