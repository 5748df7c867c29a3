package com.mivaro.smarthome.userlevelmodule.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.StartEnvironment;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/** The growth level screen shows the signed-in user's level and what the next one needs. */
@RunWith(RobolectricTestRunner.class)
public class MyGrowthLevelActivityTest {

    @Test
    public void showsTheUsersLevel() throws Exception {
        StartEnvironment.begin();
        SuningCaller.getInstance().init(RuntimeEnvironment.getApplication());
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        HttpURLConnection c = (HttpURLConnection) new URL(SuningCaller.getInstance().route("https://passport.example/ids/login")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(("username=grower-" + System.nanoTime() + "&password=secret").getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();

        MyGrowthLevelActivity screen = Robolectric.buildActivity(MyGrowthLevelActivity.class).setup().get();
        TextView name = screen.findViewById(R.id.level_chinese);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertEquals("Lv1", name.getText().toString());
        assertEquals("还差100成长值升级", ((TextView) screen.findViewById(R.id.level_minus)).getText().toString());
    }
}
