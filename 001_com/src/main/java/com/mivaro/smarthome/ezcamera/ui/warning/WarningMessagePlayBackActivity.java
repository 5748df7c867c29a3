/*
 * Builds its whole screen in code as a single TextView, filled from the EZAlarmInfo extra with the
 * alarm name, a space and the start time.
 */
package com.mivaro.smarthome.ezcamera.ui.warning;

import android.os.Bundle;
import android.widget.TextView;

import com.mivaro.smarthome.ezcamera.RootActivity;
import com.videogo.openapi.bean.EZAlarmInfo;

/** Plays the recording of one alarm message: shows the alarm's name and time. */
public class WarningMessagePlayBackActivity extends RootActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZAlarmInfo info = getIntent().getParcelableExtra("com.videogo.EXTRA_ALARM_INFO");
        TextView text = new TextView(this);
        // Without the extra, the text stays empty but the view is still shown.
        if (info != null) {
            text.setText(info.getAlarmName() + " " + info.getAlarmStartTime());
        }
        setContentView(text);
    }
}
