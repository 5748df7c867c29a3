/*
 * Exercises three older scene pieces, each under a fresh signed-in user set up before every test.
 * These are the state step screen built from an intent, the delete question raised by a long press
 * in the scene list, and the plug-in value dialog hosted on a plain activity. Waits use the
 * SignedIn helper's await, which the list test needs because the scene add and the list load both
 * answer asynchronously.
 */
package com.mivaro.smarthome.ui.scene;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.midea.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The older scene screens: a device's state step, and the delete question of the scene list. */
@RunWith(RobolectricTestRunner.class)
public class SceneStepAndListDialogTest {

    @Before
    public void signedIn() throws Exception {
        // The nanoTime suffix makes each test sign in as a different user.
        SignedIn.user("older-scenes-" + System.nanoTime());
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void aDevicesStateStepGivesBackItsSwitchAndDelay() {
        // the manifest names this step; no screen in the build opens it: started as the system does
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StateSetActivity.class)
                .putExtra("deviceName", "客厅空调").putExtra("delayTime", "5");
        StateSetActivity step = Robolectric.buildActivity(StateSetActivity.class, open).setup().get();
        assertTrue(shown(step).contains("客厅空调|"));
        step.findViewById(R.id.close_layout).performClick();
        // The close tap comes first. The result then carries the switch as false, and the delay
        // extra "5" as the int 5.
        step.findViewById(R.id.btn_right_tv).performClick();
        Intent result = shadowOf(step).getResultIntent();
        // The default of true makes the false check prove the extra was written.
        assertFalse(result.getBooleanExtra("op_switch_set", true));
        assertEquals(5, result.getIntExtra("retVal", 0));
        assertTrue(step.isFinishing());
    }

    @Test
    public void aLongPressAsksBeforeDeletingAScene() throws Exception {
        SceneBean scene = new SceneBean();
        scene.setSceneName("午休");
        boolean[] added = new boolean[1];
        Scene.getInstance().addScene(scene, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                added[0] = true;
            }
        }, 1);
        // Waits for the add's answer so the cloud already holds the scene when the list screen
        // loads.
        await(() -> added[0]);
        SceneListActivity list = Robolectric.buildActivity(SceneListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.scene_listview);
        // shown at once from the scenes loaded before, then from the cloud's answer, which holds this one
        await(() -> lists(rows, "午休"));
        // Row 0 is long-pressed; which scene it holds does not matter, since the dialog is
        // cancelled.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SignedIn.tapDialog("取消");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(lists(rows, "午休"));
    }

    /**
     * True if any row's scene has this name, and false when the adapter is not set yet or is
     * empty. Every row is visited, since the OR keeps going after a match.
     */
    private static boolean lists(ListView rows, String name) {
        boolean found = false;
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            found |= name.equals(((SceneBean) rows.getAdapter().getItem(i)).getSceneName());
        }
        return found;
    }

    @Test
    public void theValueDialogHandsBackThePickedValueAndCloses() {
        // no screen of the build creates this dialog (the oven plug-in carries its own copy): hosted directly
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String[] picked = new String[1];
        // Identity 0 is passed through to the callbacks, and only onSure records anything here.
        PluginCustomDialog time = new PluginCustomDialog(host, 0, new OnPluginDialogCallback() {
            @Override
            public void onSure(int identity, String result) {
                picked[0] = result;
            }

            @Override
            public void onCancel(int identity) {
            }
        });
        // With the range 1 to 99 and no value changed, OK hands back the minimum, "1", and closes
        // the dialog.
        time.setMinMaxValue(1, 99);
        time.setTitle("定时");
        time.show();
        time.findViewById(R.id.apk_dialog_ok_btn).performClick();
        assertEquals("1", picked[0]);
        assertFalse(time.isShowing());
    }
}
