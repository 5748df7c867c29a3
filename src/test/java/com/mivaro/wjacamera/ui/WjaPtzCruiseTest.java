package com.mivaro.wjacamera.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.SuningBaseApplication;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.ShadowMediaNative;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.start.Start;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.standin.CloudServer;
import com.mivaro.standin.LanDevices;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.util.toast.WjaTipToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The live view's direction pad turns the camera (the camera stand-in the relay commands); its cruise bar saves, uses and deletes points. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SuningBaseApplication.class, shadows = ShadowMediaNative.class)
public class WjaPtzCruiseTest {

    private WjaRealPlayActivity live;

    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        WjaTipToast.init(RuntimeEnvironment.getApplication());
        SmartHomeConfig.setServer(CloudServer.start());
        SmartHomeUrlsItApig.setSdkUrl();
        live = Robolectric.buildActivity(WjaRealPlayActivity.class, new Intent().putExtra("deviceMac", "WJA0A1B2C3D4")).setup().get();
    }

    @Test
    public void aPressTurnsTheCameraOneStepAndALongPressFurther() throws Exception {
        int[] was = LanDevices.wjaPosition();
        Start.touch(live.findViewById(R.id.ibBottomOperateRight));
        SignedIn.await(() -> LanDevices.wjaPosition()[0] != was[0]);
        assertArrayEquals(new int[] {was[0] + 5, was[1]}, LanDevices.wjaPosition());
        Start.press(live.findViewById(R.id.ibBottomOperateTop));
        SignedIn.await(() -> LanDevices.wjaPosition()[1] > was[1] + 5); // the step, then the turn held until let go
        assertEquals(was[0] + 5, LanDevices.wjaPosition()[0]);
    }

    @Test
    public void cruisePointsAreSavedWhereTheCameraPointsUsedAndDeleted() throws Exception {
        Thread.sleep(600); // past the fast-click guard
        live.findViewById(R.id.ivGoCruise).performClick();
        SignedIn.await(() -> ((TextView) live.findViewById(R.id.tvPointList)).length() > 0); // the camera's points came (none yet)
        SignedIn.tap(live, "巡航位置");
        SignedIn.tap(live, "保存当前位置");
        int[] first = LanDevices.wjaPosition();
        SignedIn.await(() -> live.findViewById(R.id.ivCruiseAdd) != null);
        live.findViewById(R.id.ivCruiseAdd).performClick();
        Start.touch(live.findViewById(R.id.ibCruiseOperateLeft));
        SignedIn.await(() -> LanDevices.wjaPosition()[0] != first[0]);
        SignedIn.tap(live, "保存当前位置");
        SignedIn.await(() -> live.findViewById(R.id.tvCruiseSetEdit).getVisibility() == View.VISIBLE);
        SignedIn.tap(live, "1");
        SignedIn.await(() -> LanDevices.wjaPosition()[0] == first[0]); // back where point 1 was saved
        assertArrayEquals(first, LanDevices.wjaPosition());

        SignedIn.tap(live, "删除");
        ((ViewGroup) live.findViewById(R.id.cruiseView)).getChildAt(1).findViewById(R.id.ivCruiseDelete).performClick(); // point 2's (point 1 has none)
        SignedIn.await(() -> !SignedIn.shown(live).contains("|2|"));
        SignedIn.tap(live, "完成");
        live.findViewById(R.id.ibCruiseLeft).performClick();
        TextView points = live.findViewById(R.id.tvPointList);
        SignedIn.await(() -> live.findViewById(R.id.rlBottomCruiseRoot).getVisibility() == View.VISIBLE && "1".contentEquals(points.getText()));
        assertTrue(SignedIn.shown(live).contains("巡航位置|1|"));
    }
}
