/*
 * Signs in a new user with one family and creates two scenes over HTTP. It then builds the tab
 * activity and finds the scene page of the home fragment. The tabs are paused, state-saved and
 * stopped before the page refreshes, so the scenes answer while the UI is stopped. After the tabs
 * resume, the scene picker must list both scenes. Running one scene is checked by polling the
 * record query until a record appears.
 */
package com.mivaro.smarthome.ui.fragment;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.post;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.HomePageTabFragment;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home tab's scene page: scenes answered while the tabs are stopped are listed, with their actions, and one runs into the log. */
@RunWith(RobolectricTestRunner.class)
public class HomeSceneListJobTest {

    /**
     * Both scenes carry these two device actions, so each listed scene has actions to show.
     */
    private static final String ACTIONS = "[{\"mcId\":\"d1\",\"mcName\":\"空调\",\"actionType\":\"1\",\"mcIcon\":\"\",\"cmdDesc\":\"打开\"},"
            + "{\"mcId\":\"d2\",\"mcName\":\"网关\",\"actionType\":\"1\",\"mcIcon\":\"\",\"cmdDesc\":\"布防\"}]";

    @Test
    public void scenesAnsweredWhileStoppedAreListedAndOneRunsIntoTheLog() throws Exception {
        // The nanoTime suffix gives each run its own user, so scenes from earlier runs are not
        // counted.
        SignedIn.user("home-scenes-" + System.nanoTime());
        String familyId = SignedIn.family("我的家");
        UserBean user = new UserBean();
        user.userId = "home-scenes";
        ApplicationUtils.getInstance().putUserBean(user);
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
        String scenes = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/";
        for (String name : new String[] {"回家", "离家"}) {
            post(scenes + "createScene.do", "{\"sceneName\":\"" + name + "\",\"familyId\":\"" + familyId + "\",\"sceneContentList\":" + ACTIONS + "}",
                    "application/json");
        }
        ActivityController<SmartHomeTabActivity> tabs = Robolectric.buildActivity(SmartHomeTabActivity.class).setup();
        HomePageTabFragment home = null;
        // Keeps the last HomePageTabFragment among the support fragments; if there is none, home
        // stays null.
        for (Fragment f : tabs.get().getSupportFragmentManager().getFragments()) {
            home = f instanceof HomePageTabFragment ? (HomePageTabFragment) f : home;
        }
        HomePageSceneFragment page = home.mHomePageSceneFragment;
        // The stop comes before the refresh, so the scene answer arrives while the tabs are
        // stopped and must still appear once they restart.
        tabs.pause().saveInstanceState(new android.os.Bundle()).stop(); // another screen on top, as the family editor
        page.refresh();
        // The fixed 1.5 s sleep lets the request return before the looper is idled, while the tabs
        // are still stopped.
        Thread.sleep(1500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        tabs.start().resume();
        home.getView().findViewById(R.id.select_scene_tv).performClick();
        // Waits until the on-screen text holds the second scene's name followed by a bar, then
        // checks the first scene's name the same way.
        await(() -> shown(tabs.get()).contains("离家|"));
        assertTrue(shown(tabs.get()).contains("回家|"));

        View exe = tabs.get().findViewById(R.id.scene_exe);
        exe.performClick();
        JSONArray records = new JSONArray();
        // Polls every 50 ms for up to 20 s, idling the looper and querying the records at a path
        // built by swapping shcss-web/ for cloudsmart-web/ in the base URL.
        for (long end = System.currentTimeMillis() + 20000; records.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            records = post(SmartHomeConfig.getInstance().httpBaseShCssWeb.replace("shcss-web/", "cloudsmart-web/") + "scene/querySceneRecord.do",
                    "{\"pageIndex\":1,\"pageCount\":10}", "application/json").getJSONArray("data");
        }
        // A single click runs one scene once, so exactly one record is expected.
        assertEquals(1, records.length());
        tabs.destroy();
    }
}
