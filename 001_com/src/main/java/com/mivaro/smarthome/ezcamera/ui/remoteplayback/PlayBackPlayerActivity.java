package com.mivaro.smarthome.ezcamera.ui.remoteplayback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.smarthome.ezcamera.R;
import com.mivaro.smarthome.ezcamera.ui.remoteplayback.bean.ConvertCloudPartInfoFile;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Plays one recording of the device's storage card (extras as the album sends them). The video itself comes
 * through the EZVIZ player SDK, which no registry serves: the screen names the recording it was asked for.
 */
public class PlayBackPlayerActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ez_activity_play_back_player);
        ConvertCloudPartInfoFile file = getIntent().getParcelableExtra("com.videogo.EXTRA_CLOUD_PART_FILE_INFO");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        ((TextView) findViewById(R.id.tv_title)).setText(file == null ? ""
                : f.format(new Date(file.getStartMillis())) + " - " + f.format(new Date(file.getEndMillis())));
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }
}
