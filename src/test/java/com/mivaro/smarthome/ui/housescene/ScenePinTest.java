/*
 * Checks that pinning a scene from the full manual scene list is stored by the cloud and reorders
 * the list. Two unpinned scenes are created through the cloud API and the list screen is opened
 * with queryAllScene's answer. Pinning the second row makes the screen post a RefreshEvent, which
 * this test, registered on the default EventBus for that span only, records in reload. The scene
 * data is then fetched again and posted as a RefreshSceneEvent, as the scene tab would, and the
 * screen's text must show the pinned scene first.
 */
package com.mivaro.smarthome.ui.housescene;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.post;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.event.RefreshSceneEvent;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.GsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 置顶 on a row of the full manual scene list: the cloud keeps the pin, and the reloaded list shows that scene first. */
@RunWith(RobolectricTestRunner.class)
public class ScenePinTest {

    /**
     * Set from the EventBus thread the screen posts on and read by await on the test thread.
     */
    private boolean reload;

    /**
     * Receives the RefreshEvent the list posts after a pin, and the wait below ends once it
     * arrives.
     */
    @Subscribe
    public void onEvent(RefreshEvent event) {
        reload = true; // what the scene tab hears to load the scenes again
    }

    /**
     * Reads the user's full scene data from the cloud in the shape the list screen and
     * RefreshSceneEvent take.
     */
    private static SceneData scenes(String web) throws Exception {
        return GsonUtils.fromJson(post(web + "scene/queryAllScene.do", "{}", "application/json").getJSONObject("data").toString(), SceneData.class);
    }

    @Test
    public void aPinnedSceneComesFirst() throws Exception {
        SignedIn.user("scene-pin-" + System.nanoTime());
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        String family = SignedIn.family("我的家");
        String web = SmartHomeConfig.getInstance().httpBaseShCssWeb;
        for (String name : new String[] {"回家", "离家"}) {
            post(web + "scene/createScene.do", "{\"sceneName\":\"" + name + "\",\"familyId\":\"" + family + "\"}", "application/json");
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HandSceneMoreActivity.class).putExtra("handData", scenes(web));
        HandSceneMoreActivity screen = Robolectric.buildActivity(HandSceneMoreActivity.class, open).setup().get();
        // Registering only after the screen is built means any RefreshEvent that building posts is
        // not counted.
        EventBus.getDefault().register(this);
        shown(screen);
        ((RecyclerView) screen.findViewById(R.id.mine_scene_list_hand)).getChildAt(1).findViewById(R.id.tv_top).performClick();
        await(() -> reload);
        // Unregistering before posting the refresh keeps this test out of any later delivery.
        EventBus.getDefault().unregister(this);

        // Posting fresh cloud data the way the scene tab does makes the screen rebuild its rows in
        // the cloud's new order.
        RefreshSceneEvent loaded = new RefreshSceneEvent();
        loaded.setmData(scenes(web));
        EventBus.getDefault().post(loaded);
        // 离家 must now come first with the unpin label, and 回家 after it with the pin label.
        assertTrue(shown(screen), shown(screen).matches(".*离家\\|取消置顶\\|.*回家\\|置顶\\|.*"));
    }
}
