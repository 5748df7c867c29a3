/*
 * Builds WeightHonorShareActivity with a measuring user's id and a device id, then checks its
 * title. It then feeds a share id through sendMsg as if the server had answered, and reads the
 * ShareActivity intent the screen starts. The ShareBean in that intent carries the report's web
 * address and its share title.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.ShareBean;
import com.mivaro.smarthome.ui.community.share.ShareActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The weekly health report: once the server gives a share id, sharing opens with the report's address and that id. */
@RunWith(RobolectricTestRunner.class)
public class WeightHonorShareActivityTest {

    @Test
    public void sharesTheReportUnderTheIdTheServerGave() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        WeightHonorShareActivity screen = Robolectric.buildActivity(WeightHonorShareActivity.class,
                new Intent().putExtra("measureUserId", "7").putExtra("mac_id", "m1")).setup().get();
        assertEquals("健康周报", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());

        // The share id goes in under message code 13. The handler runs on the main looper, so
        // idling it is what makes the screen start the share activity.
        screen.sendMsg("s-42", 13);
        ShadowLooper.idleMainLooper();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareBean content = (ShareBean) share.getSerializableExtra("shareContent");
        // Only the end of the address is checked, which shows the id is appended as its last query
        // parameter.
        assertTrue(content.getWebPageUrl().endsWith("&id=s-42"));
        assertEquals("健康报告", content.getShareTitle());
    }
}
