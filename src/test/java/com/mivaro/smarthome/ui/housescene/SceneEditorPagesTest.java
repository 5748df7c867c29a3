/*
 * Opens each page that hangs off the scene editor and checks what it shows and hands back: the
 * background picker, the timing page with its repeat popup, the settings page's rename and delete,
 * a linkage's time slot, and the scene log. Editors are built through the editor helper with a
 * scene, a type and family f1, while other pages are built straight from an intent. Each page's
 * result is read from its shadow, and where the editor must react, it is passed back through
 * onActivityResult. Tests that need saved scenes create them through the cloud API with
 * form-encoded posts first.
 */
package com.mivaro.smarthome.ui.housescene;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneDefaultIconData;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.start.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The scene editor's pages: background, timing, settings, a linkage's time slot, the scene log. */
@RunWith(RobolectricTestRunner.class)
public class SceneEditorPagesTest {

    /**
     * Runs before each test, so every test has a user of its own who is the family's admin.
     */
    @Before
    public void anAdminSignedIn() throws Exception {
        SignedIn.user("scene-pages-" + System.nanoTime());
        HomeAdminManager.getInstance().setHomeAdminFlag(true);
    }

    /**
     * Opens the editor with the given scene (null for a new one), a type code, and a fixed family
     * id of f1.
     */
    private static SceneNewModifyActivity editor(SceneBean scene, int type) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneNewModifyActivity.class)
                .putExtra("data", scene).putExtra("type", type).putExtra("familyId", "f1");
        return Robolectric.buildActivity(SceneNewModifyActivity.class, open).setup().get();
    }

    @Test
    public void aNewTimedSceneTakesACloudBackgroundAndATime() throws Exception {
        // Type 32 with no scene opens the editor as a new timed scene, as its title shows.
        SceneNewModifyActivity editor = editor(null, 32);
        assertTrue(shown(editor).contains("新建自动执行场景|"));
        Intent pick = null;
        // The picker intent carries sceneDefaultIconData only once the editor's request for
        // default backgrounds has answered, so the background row is clicked again every 25 ms,
        // with the looper idled in between, until a started intent carries it or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; (pick == null || pick.getSerializableExtra("sceneDefaultIconData") == null) && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            editor.findViewById(R.id.bg_root).performClick();
            pick = shadowOf(editor).getNextStartedActivity();
        }
        SceneBgActivity backgrounds = Robolectric.buildActivity(SceneBgActivity.class, pick).setup().get();
        RecyclerView list = backgrounds.findViewById(R.id.bg_list);
        shown(backgrounds);
        // Two default backgrounds are expected, and row 1 below is the second, whose URL ends in
        // scene-bg2.png.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(backgrounds).getResultCode());
        assertTrue(((SceneDefaultIconData) shadowOf(backgrounds).getResultIntent().getSerializableExtra("data"))
                .getSceneIconUrl().endsWith("scene-bg2.png"));

        // Turning timing on starts the timing page, which opens at 00:01.
        editor.findViewById(R.id.timing_switch_root).performClick();
        SceneTimingActivity timing = next(editor);
        assertTrue(shown(timing).contains("00:01|"));
        timing.findViewById(R.id.repeat_root).performClick(); // the repeat days: Sunday off
        android.view.View days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) days.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Confirming the popup applies the untick, so the repeat label drops Sunday and lists
        // Monday to Saturday.
        days.findViewById(R.id.tvSure).performClick();
        assertTrue(shown(timing).contains("周一、二、三、四、五、六|"));
        tap(timing, "确定");
        // The timer's last field goes from 255 with every day ticked to 191 after the first row of
        // the repeat list is unticked, 64 less, while 00,01 is the default time shown as 00:01.
        assertEquals("T,00,01,191", shadowOf(timing).getResultIntent().getStringExtra("timer"));
    }

    @Test
    public void aScenesSettingsGiveBackItsName() throws Exception {
        SceneBean scene = new SceneBean();
        scene.setSceneId(7L);
        scene.setSceneName("回家");
        SceneNewModifyActivity editor = editor(scene, 1);
        // The right button of an editor opened with type 1 on a saved scene starts the settings
        // page, which shows the scene's current name.
        editor.findViewById(R.id.btn_right).performClick();
        SceneSettingActivity settings = next(editor);
        assertTrue(shown(settings).contains("回家|"));
        // Pressing back on the settings page sets the result to the name it holds, here still 回家.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("回家", shadowOf(settings).getResultIntent().getStringExtra("back_edit_name"));
        // Request code 500 stands in for the settings page returning, and the editor must show the
        // new name and offer to save it.
        editor.onActivityResult(500, Activity.RESULT_OK, new Intent().putExtra("back_edit_name", "离家"));
        String page = shown(editor);
        assertTrue(page, page.contains("离家|") && page.contains("保存|")); // the renamed scene can be saved
    }

    @Test
    public void aScenesSettingsDeleteIt() throws Exception {
        String cloud = com.mivaro.smarthome.config.SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/";
        // The created scene is read back for its cloud-assigned sceneId, because the delete has to
        // name a scene that exists.
        SignedIn.post(cloud + "createScene.do", "sceneName=回家", "application/x-www-form-urlencoded");
        SceneBean scene = new SceneBean();
        scene.setSceneId(Long.valueOf(SignedIn.post(cloud + "querySceneList.do", "", "application/x-www-form-urlencoded")
                .getJSONArray("data").getJSONObject(0).get("sceneId").toString()));
        scene.setSceneName("回家");
        SceneSettingActivity settings = Robolectric.buildActivity(SceneSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SceneSettingActivity.class).putExtra("data", scene)).setup().get();
        tap(settings, "删除场景");
        // Deleting takes a second tap in the dialog, and the page finishes only after the cloud
        // answers, so the wait comes before the toast and list checks.
        SignedIn.tapDialog("删除");
        await(settings::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // An empty list for this user shows that the cloud dropped the scene.
        assertEquals(0, SignedIn.post(cloud + "querySceneList.do", "", "application/x-www-form-urlencoded").getJSONArray("data").length());
    }

    @Test
    public void aTimeSlotNeedsTwoTimesAndAskBeforeDroppingAChange() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneTimingSlotActivity.class)
                .putExtra("timerS", "T,00,01,255").putExtra("timerE", "T,00,01,255"); // what a new linkage hands on
        SceneTimingSlotActivity slot = Robolectric.buildActivity(SceneTimingSlotActivity.class, open).setup().get();
        // With all day switched off the start and end times count, and both are 00:01 here, so
        // confirming is refused.
        slot.findViewById(R.id.time_switch_rl).performClick(); // all day off: the times count
        tap(slot, "确定");
        assertEquals("开始时间不能与结束时间相同", ShadowToast.getTextOfLatestToast());

        slot.findViewById(R.id.repeat_root).performClick();
        android.widget.PopupWindow days = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = days.getContentView().findViewById(R.id.list);
        // Row 1 of the repeat popup is clicked with its view and id, which changes the days so
        // that backing out counts as leaving an unsaved change.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        days.getContentView().findViewById(R.id.tvSure).performClick();
        // Back after a change shows a CustomDialog instead of finishing, and only confirming it
        // lets the page finish.
        slot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        SignedIn.tapDialog("确定");
        assertTrue(slot.isFinishing());
    }

    @Test
    public void theSceneLogListsARunOfTheUsersScene() throws Exception {
        String cloud = com.mivaro.smarthome.config.SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/";
        SignedIn.post(cloud + "createScene.do", "sceneName=回家", "application/x-www-form-urlencoded");
        // sceneId is kept as a plain Object and is appended unchanged to the form body that runs
        // the scene once.
        Object id = SignedIn.post(cloud + "querySceneList.do", "", "application/x-www-form-urlencoded").getJSONArray("data").getJSONObject(0).get("sceneId");
        SignedIn.post(cloud + "immediateExecute.do", "sceneId=" + id, "application/x-www-form-urlencoded");
        Thread.sleep(1000); // the log asks for the runs before the second it opens
        // The log page takes no extras and loads the user's runs by itself, so the test waits for
        // the scene's name to appear.
        SceneLogActivity log = Robolectric.buildActivity(SceneLogActivity.class).setup().get();
        await(() -> shown(log).contains("回家"));
        assertTrue(shown(log).contains("场景日志|"));
        assertTrue(shown(log).contains("回家"));
    }
}
