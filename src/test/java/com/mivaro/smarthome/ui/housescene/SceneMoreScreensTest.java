/*
 * Opens the scene tab's full lists of manual and timed scenes, a recommended scene's detail, and
 * the oven's scene step, each with the extras the scene tab or editor would pass. Both lists are
 * fed the same SCENES text, parsed into SceneData anew in every test, and tapRow lays a list out
 * by hand, clicks a row, and returns the intent that click started. Admin rights are switched
 * through HomeAdminManager before taps, since they decide whether a row opens the editor. The
 * recommended scene and oven tests check the toast and the result intent instead of a started
 * page.
 */
package com.mivaro.smarthome.ui.housescene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.scenebean.RecommendScene;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.ui.scene.OvenStateSetActivity;
import com.mivaro.smarthome.utils.GsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The scene tab's "more" lists, a recommended scene and the oven's scene step, opened with what the home's scene tab
 * hands them (the cloud's queryAllScene answer: manual scenes type 1, timed ones type 2, the recommended ones).
 */
@RunWith(RobolectricTestRunner.class)
public class SceneMoreScreensTest {

    /**
     * Holds two manual scenes, ids 1 and 2, and one timed scene, id 3, all unpinned in family f1;
     * row 1 of the manual list is therefore 睡觉.
     */
    private static final String SCENES = "{\"manualSceneList\":[{\"type\":1,\"sceneVo\":{\"sceneId\":1,\"sceneName\":\"起床\",\"familyId\":\"f1\",\"isTop\":\"0\"}},"
            + "{\"type\":1,\"sceneVo\":{\"sceneId\":2,\"sceneName\":\"睡觉\",\"familyId\":\"f1\",\"isTop\":\"0\"}}],"
            + "\"automaticSceneList\":[{\"type\":2,\"sceneVo\":{\"sceneId\":3,\"sceneName\":\"早上\",\"familyId\":\"f1\",\"isTop\":\"0\",\"timerExpression\":\"0 0 7 * * ?\"}}]}";

    @Before
    public void setUp() {
        // Marks the app as started normally before each screen is built.
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    /**
     * Returns null when the click starts no activity, which is how the non-admin case is told
     * apart.
     */
    private static Intent tapRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.mine_scene_list_hand);
        // A RecyclerView has no row views until it is measured and laid out, so without this pass
        // getChildAt has nothing to click.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(position).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theManualScenesListOpensTheTappedSceneForAnAdminOnly() {
        SceneData data = GsonUtils.fromJson(SCENES, SceneData.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HandSceneMoreActivity.class).putExtra("handData", data);
        HomeAdminManager.getInstance().setHomeAdminFlag(false);
        HandSceneMoreActivity screen = Robolectric.buildActivity(HandSceneMoreActivity.class, open).setup().get();
        // The admin flag is read at tap time, so the same screen can be tapped again after it is
        // switched on.
        assertEquals(null, tapRow(screen, 0)); // a member who is no admin gets no editor

        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        Intent edit = tapRow(screen, 1);
        assertEquals(SceneNewModifyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("睡觉", ((com.mivaro.smarthome.bean.SceneBean) edit.getParcelableExtra("data")).getSceneName());
        // A manual scene opens the editor with type 1, and the timed list below opens it with type
        // 2, matching each entry's type in SCENES.
        assertEquals(1, edit.getIntExtra("type", 0));
    }

    @Test
    public void theTimedScenesListOpensTheTimedScene() {
        SceneData data = GsonUtils.fromJson(SCENES, SceneData.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AutoSceneMoreActivity.class).putExtra("autoData", data);
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
        AutoSceneMoreActivity screen = Robolectric.buildActivity(AutoSceneMoreActivity.class, open).setup().get();
        Intent edit = tapRow(screen, 0);
        assertEquals(SceneNewModifyActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(2, edit.getIntExtra("type", 0));
    }

    @Test
    public void aRecommendedSceneNeedsADeviceOfItsKind() {
        // The scene needs a device of model 0099000100010000, and this fresh user has none bound.
        RecommendScene scene = GsonUtils.fromJson("{\"id\":1,\"sceneName\":\"回家模式\",\"sceneDesc\":\"到家前打开空调\","
                + "\"sceneContentList\":[{\"cmdDesc\":\"打开\",\"pidAndCmdList\":[{\"pid\":\"0099000100010000\",\"cmd\":\"1\"}]}]}", RecommendScene.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneDetailActivity.class).putExtra("data", scene);
        SceneDetailActivity screen = Robolectric.buildActivity(SceneDetailActivity.class, open).setup().get();
        assertEquals("到家前打开空调", ((android.widget.TextView) screen.findViewById(R.id.scene_desc)).getText().toString());
        screen.findViewById(R.id.tv_start).performClick();
        ShadowLooper.idleMainLooper();
        // Starting the scene with no matching device is refused with a toast instead of opening
        // another page.
        assertEquals("暂无设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOvenStepHandsBackItsStateAndDelay() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OvenStateSetActivity.class)
                .putExtra("deviceName", "烤箱").putExtra("deviceState", "Cancel").putExtra("delayTime", "x");
        OvenStateSetActivity screen = Robolectric.buildActivity(OvenStateSetActivity.class, open).setup().get();
        ((CheckBox) screen.findViewById(R.id.oven_state_switch)).setChecked(true);
        ((EditText) screen.findViewById(R.id.oven_state_mode)).setText("烘焙");
        // OK hands back the switch state as op_switch_set, the mode text as op_set_json, and the
        // delay as retVal, then finishes.
        screen.findViewById(R.id.oven_state_ok).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertTrue(result.getBooleanExtra("op_switch_set", false));
        assertEquals("烘焙", result.getStringExtra("op_set_json"));
        // The delayTime extra x cannot be parsed as a number, so retVal comes back 0, not the -1
        // default the check would see if it were missing.
        assertEquals(0, result.getIntExtra("retVal", -1)); // a delay that is no number counts as none
        assertTrue(screen.isFinishing());
    }
}
