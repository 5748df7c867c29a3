package com.mivaro.kuda.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.kuda.wecareq1.record.RemoteRecordActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The watch's map page: its voice button opens the voice page, whose record button starts and stops a recording. */
@RunWith(RobolectricTestRunner.class)
public class WeCareMapActivityTest {

    @Test
    public void voiceButtonOpensTheRecorder() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        UserBean user = new UserBean();
        user.userId = "u1";
        ApplicationUtils.getInstance().putUserBean(user);
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        WeCareMapActivity map = Robolectric.buildActivity(WeCareMapActivity.class, new Intent()
                .putExtra("mc_name", "手表").putExtra("device_category", "0038004100020000").putExtra("mac_id", "860000000000001"))
                .setup().get();

        map.findViewById(R.id.voice_btn_layout).performClick();
        Intent voice = shadowOf(map).getNextStartedActivity();
        assertEquals(RemoteRecordActivity.class.getName(), voice.getComponent().getClassName());

        RemoteRecordActivity recorder = Robolectric.buildActivity(RemoteRecordActivity.class, voice).setup().get();
        TextView record = recorder.findViewById(R.id.record_btn);
        record.performClick();
        assertEquals("停止录音", record.getText().toString());
        record.performClick();
        assertEquals("开始录音", record.getText().toString());
    }
}
