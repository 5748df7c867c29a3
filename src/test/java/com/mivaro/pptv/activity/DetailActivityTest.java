package com.mivaro.pptv.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A title the server doesn't know ends in the load-failure view, with the details hidden. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Test
    public void unknownTitleShowsNoData() throws Exception {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        SmartHomeConfig.setServer(CloudServer.start());
        PlayControlManager.initSdk(RuntimeEnvironment.getApplication()); // as the video home does before
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.ActivityParamKey.ID, "no-such-title");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View error = activity.findViewById(R.id.error_net);
        for (int i = 0; i < 100 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.detail_top_view).getVisibility());
    }
}
