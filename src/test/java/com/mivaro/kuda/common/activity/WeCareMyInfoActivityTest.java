package com.mivaro.kuda.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.KeyUtils;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The watch wearer's profile: first opened it is the bound watch's own; a new name is taken from its dialog, an emptied one is not. */
@RunWith(RobolectricTestRunner.class)
public class WeCareMyInfoActivityTest {

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aProfileNeverSavedOpensAsTheBoundWatchsOwn() throws Exception {
        SignedIn.user("kp" + System.nanoTime());
        SnSdkManager.getInstance().setKey(""); // none of an earlier user's
        KeyUtils.getKey(null, -1); // the open platform's key, as the signed-in app holds it
        SignedIn.await(() -> !SnSdkManager.getInstance().getKey().isEmpty());
        String id = "86" + System.nanoTime();
        SignedIn.trade("bind", "{\"deviceId\":\"" + id + "\",\"modelId\":\"0038004100020000\",\"extraInfo\":"
                + JSONObject.quote("{\"qr\":\"" + id + ":13800000000:WeCare:Q2\"}") + "}"); // as the QR bind sends it
        WeCareMyInfoActivity a = Robolectric.buildActivity(WeCareMyInfoActivity.class,
                new Intent().putExtra("device_category", "0038004100020000").putExtra("mac_id", id)).setup().get();
        TextView number = a.findViewById(R.id.wecare_choose_watch_number);
        SignedIn.await(() -> "13800000000".contentEquals(number.getText()));
        assertEquals("13800000000", number.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast()); // no 服务端数据异常
    }

    @Test
    public void nameDialogSetsTheName() throws InterruptedException {
        Intent intent = new Intent().putExtra("device_category", "0038004100020000").putExtra("mac_id", "860000000000001");
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        WeCareMyInfoActivity a = Robolectric.buildActivity(WeCareMyInfoActivity.class, intent).setup().get();

        a.findViewById(R.id.wecare_nick_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.modify_text);
        field.setText("  ");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(dialog.isShowing());

        field.setText(" 爷爷 ");
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("爷爷", ((TextView) a.findViewById(R.id.wecare_choose_nick_name)).getText().toString());
        SignedIn.await(() -> ShadowToast.getTextOfLatestToast() != null); // the unbound watch's query answered here, not in a later test
    }
}
