/*
 * Checks the my-scenes page straight from data, with no server: a FragmentActivity hosts
 * MineSceneFragment, one manual and one automatic SceneBean are wrapped into a SceneData, and
 * updateUi draws them. The assertions then look for the automatic scene's name and make sure the
 * see-all text is absent when each list holds a single scene.
 */
package com.mivaro.smarthome.ui.fragment;

import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scenebean.AutomaticScene;
import com.mivaro.smarthome.bean.scenebean.ManualSceneListBean;
import com.mivaro.smarthome.bean.scenebean.SceneData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The my-scenes page: an automatic scene's row is drawn, and with one manual scene no 查看全部 link shows. */
@RunWith(RobolectricTestRunner.class)
public class MineSceneListRowsTest {

    @Test
    public void oneSceneOfEachKindIsListedWithoutTheSeeAllLinks() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineSceneFragment page = new MineSceneFragment();
        // commitNow attaches the fragment at once, so its views exist before updateUi is called on
        // it below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SceneBean hand = new SceneBean();
        hand.setSceneName("回家");
        SceneBean timed = new SceneBean();
        timed.setSceneName("早起");
        // Each SceneBean only reaches the page through its wrapper, ManualSceneListBean for the
        // manual list and AutomaticScene for the automatic one.
        ManualSceneListBean manual = new ManualSceneListBean();
        manual.setSceneVo(hand);
        AutomaticScene auto = new AutomaticScene();
        auto.setSceneVo(timed);
        SceneData data = new SceneData();
        data.setManualSceneList(Collections.singletonList(manual));
        data.setAutomaticSceneList(Collections.singletonList(auto));
        // The second argument is passed as null; the test depends only on the SceneData lists to
        // draw the rows.
        page.updateUi(data, null);
        // Running the main looper lets any UI work that updateUi posted finish before the screen
        // text is read.
        ShadowLooper.idleMainLooper();
        // The same shown(host) value is used as the failure message, so a failing run prints what
        // the page held.
        assertTrue(shown(host), shown(host).contains("早起"));
        assertFalse(shown(host), shown(host).contains("查看全部"));
    }
}
