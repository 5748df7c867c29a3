/*
 * Drives the scene editor end to end as a signed-in family admin: a bound air conditioner's
 * power-on action is picked through three pages the editor starts, a delay is added through the
 * timing page, and the scene is named and saved. The SignedIn helpers do the text taps, the
 * hand-off to each started page and the waits, while popup clicks a view inside the latest popup
 * window. After saving, the cloud's scene list is polled until it is non-empty, and the stored
 * name, device id, command and second task are checked.
 */
package com.mivaro.smarthome.ui.housescene;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.post;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.linkage.activity.timepick.LinkageTimingActivity;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A manual scene made by taps: a device's action picked through the linkage pages, a delay (none refused), then named and saved. */
@RunWith(RobolectricTestRunner.class)
public class SceneCreateByTapsJobTest {

    /** Taps a view of the popup the screen shows. */
    private static void popup(int id) {
        // Only the most recent popup window is searched, so this must run right after the tap that
        // opened it; idling the main looper then runs whatever the click posted before the next
        // page is read.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aManualSceneIsMadeFromADeviceActionAndADelay() throws Exception {
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = org.robolectric.RuntimeEnvironment.getApplication(); // copied once per class loader
        // The nanoTime suffix makes the user name differ on each run.
        SignedIn.user("scene-taps-" + System.nanoTime());
        String familyId = SignedIn.family("我的家");
        // Binds ac-1 to the new family so the device list reached later has the air conditioner to
        // pick; the saved task's mcId is checked against this same id at the end.
        trade("bind", "{\"deviceId\":\"ac-1\",\"modelId\":\"0099000100010000\",\"familyId\":\"" + familyId + "\"}");
        com.mivaro.smarthome.manager.HomeAdminManager.getInstance().setHomeAdminFlag(true); // the family's maker, as its family list tells
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneNewModifyActivity.class).putExtra("familyId", familyId);
        SceneNewModifyActivity editor = Robolectric.buildActivity(SceneNewModifyActivity.class, intent).setup().get();
        // Adding a task opens a popup whose device-control entry starts the device list, which
        // starts the device's key list, which starts the page of values.
        tap(editor, "添加执行任务");
        popup(R.id.device_control_type_tv);
        Activity devices = next(editor);
        tap(devices, "挂式空调");
        Activity keys = next(devices);
        tap(keys, "开关");
        tap(next(keys), "开");
        // The chosen action comes back to the editor only after the started pages finish, so the
        // test waits for the device's row before adding more.
        await(() -> shown(editor).contains("挂式空调|"));

        tap(editor, "继续添加");
        popup(R.id.time_type_tv);
        // The timing page is built by hand from the intent the editor started, so its result must
        // later be handed back with receiveResult.
        Intent asked = shadowOf(editor).getNextStartedActivity();
        LinkageTimingActivity delay = Robolectric.buildActivity(LinkageTimingActivity.class, asked).setup().get();
        // Confirming with both wheels still at zero has to be refused, and the toast text is the
        // only sign of it.
        delay.findViewById(R.id.btn_right_tv).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("不允许添加00分钟00秒的延时", ShadowToast.getTextOfLatestToast());
        // A drag from y=300 to y=10 (DOWN at 300, MOVE and UP at 10) swipes the seconds wheel up
        // 290 pixels, which moves it off zero.
        View seconds = ((android.view.ViewGroup) delay.findViewById(R.id.second_container)).getChildAt(0);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            seconds.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 300 : 10, 0));
        }
        delay.findViewById(R.id.btn_right_tv).performClick();
        // Delivers the timing page's result code and intent to the editor as the system would,
        // since the two activities were built apart.
        shadowOf(editor).receiveResult(asked, shadowOf(delay).getResultCode(), shadowOf(delay).getResultIntent());
        // The delay must read zero minutes with a seconds value that is not zero, which proves the
        // swipe took effect.
        assertTrue(shown(editor), shown(editor).contains("延时 00分钟") && !shown(editor).contains("00分钟00秒"));

        // Saving starts with a dialog that asks for the scene's name.
        editor.findViewById(R.id.btn_right_tv).performClick();
        EditText name = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.name_edit);
        name.setText("回家开空调");
        SignedIn.tapDialog("确定");
        JSONArray scenes = new JSONArray();
        // The save reaches the cloud in the background, so the list is asked for every 50 ms for
        // up to 20 seconds; if it is still empty then, getJSONObject(0) below fails the test.
        for (long end = System.currentTimeMillis() + 20000; scenes.length() == 0 && System.currentTimeMillis() < end; Thread.sleep(50)) {
            scenes = post(SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneList.do", "{}", "application/json").getJSONArray("data");
        }
        JSONObject scene = scenes.getJSONObject(0);
        assertEquals("回家开空调", scene.getString("sceneName"));
        JSONArray tasks = scene.getJSONArray("sceneContentList");
        assertEquals("ac-1", tasks.getJSONObject(0).getString("mcId"));
        // cmd is stored as JSON text, and stripping braces and quotes turns {"SN_POWER":"1"} into
        // SN_POWER:1, so the check holds however the value is quoted.
        assertEquals("SN_POWER:1", tasks.getJSONObject(0).getString("cmd").replaceAll("[{}\"]", ""));
        // The second task is the delay added after the device action.
        assertEquals("5", tasks.getJSONObject(1).getString("actionType"));
    }
}
