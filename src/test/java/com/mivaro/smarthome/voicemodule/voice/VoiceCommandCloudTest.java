/*
 * Runs the voice page against the cloud end to end. A fresh user binds a lamp on the cloud, and
 * the same lamp is stored in the local device table. A heard phrase then becomes a command, and
 * its effect is read back from the cloud's device list. Success text is awaited only after a state
 * push arrives as a broadcast. The second test creates a scene, waits until the page has loaded
 * its scenes, and then speaks the scene's name.
 */
package com.mivaro.smarthome.voicemodule.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.iflytek.cloud.SpeechRecognizer;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.voicemodule.R;
import com.mivaro.smarthome.voicemodule.VoiceModuleManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A heard phrase naming a bound device reaches the cloud's voice command, which runs it on the device; the device's
 * push of its new state shows 指令发送成功. A phrase the cloud knows no command for shows its refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandCloudTest {

    @Test
    public void aHeardCommandRunsOnTheDeviceAndAnUnknownOneIsRefused() throws Exception {
        // The nanoTime suffix gives each run a new user, so devices and scenes from earlier runs
        // are not in its lists.
        String name = SignedIn.user("voice-" + System.nanoTime());
        VoiceModuleManager.init(RuntimeEnvironment.getApplication());
        SignedIn.post("https://open.example/open-web/api/v3/bind", "deviceId=lamp-v&model=0099000100010000&name=台灯",
                "application/x-www-form-urlencoded");
        UserBean user = new UserBean();
        user.userId = name;
        ApplicationUtils.getInstance().putUserBean(user);
        // The local table is emptied and then holds only the lamp, with the same id, name and
        // category as the cloud binding, so the phrase can match only this device.
        SmartDeviceManager.getSingleton().getSmartDeviceInfoDao().deleteAll();
        SmartDeviceInfo lamp = new SmartDeviceInfo();
        lamp.setDeviceId("lamp-v");
        lamp.setName("台灯");
        lamp.setIsConnected(true);
        lamp.setDeviceCategory("0099000100010000");
        SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(Collections.singletonList(lamp));
        // The microphone permission is granted before the page is built, since without it the page
        // asks for it and closes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        SpeechRecognizer.hear("打开台灯");
        VoiceControlNewActivity page = Robolectric.buildActivity(VoiceControlNewActivity.class).setup().resume().get();
        // The command is carried out asynchronously, so the cloud list is polled until the lamp's
        // power state reads 1.
        SignedIn.await(() -> "1".equals(power()));
        assertEquals("1", power());
        // The pushContext carries the lamp's id and its new power state, and the test waits for
        // the success text only after this broadcast.
        page.sendBroadcast(new Intent("com.mivaro.smarthome.host")
                .putExtra("pushContext", "{\"modId\":\"lamp-v\",\"stateSet\":[{\"state\":\"SN_POWER\",\"value\":\"1\"}]}"));
        SignedIn.await(() -> SignedIn.shown(page).contains("指令发送成功|"));
        // The shown text ends each message with a bar, so this checks that the success message
        // comes directly after the heard phrase. The whole text is passed as the failure message.
        assertTrue(SignedIn.shown(page), SignedIn.shown(page).contains("打开台灯|指令发送成功|"));

        SpeechRecognizer.hear("台灯唱首歌");
        page.findViewById(R.id.voice_button).performClick();
        SignedIn.await(() -> SignedIn.shown(page).contains("对不起，该设备不支持这个指令|"));
        assertTrue(SignedIn.shown(page), SignedIn.shown(page).contains("台灯唱首歌|对不起，该设备不支持这个指令|"));
    }

    @Test
    public void aHeardSceneRunsAndShowsSuccess() throws Exception {
        SignedIn.user("voice-" + System.nanoTime());
        VoiceModuleManager.init(RuntimeEnvironment.getApplication());
        SignedIn.post(com.mivaro.smarthome.config.SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do",
                "{\"sceneName\":\"回家\"}", "application/json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceControlNewActivity page = Robolectric.buildActivity(VoiceControlNewActivity.class).setup().resume().get();
        // The scene list is a private field read through reflection, and the phrase is spoken only
        // once the page has filled it.
        java.lang.reflect.Field scenes = VoiceControlNewActivity.class.getDeclaredField("sceneDatas");
        scenes.setAccessible(true);
        SignedIn.await(() -> {
            try {
                return scenes.get(page) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });

        SpeechRecognizer.hear("回家");
        page.findViewById(R.id.voice_button).performClick();
        SignedIn.await(() -> SignedIn.shown(page).contains("回家|指令发送成功|"));
        assertTrue(SignedIn.shown(page), SignedIn.shown(page).contains("回家|指令发送成功|"));
    }

    /**
     * Reads the power state of the first device in the user's cloud list, or null when that device
     * has no status yet. Any failure is rethrown unchecked so the method can be used inside
     * await's condition.
     */
    private static String power() {
        try {
            JSONObject list = SignedIn.post("https://open.example/open-web/api/v3/list", "", "application/x-www-form-urlencoded");
            JSONObject status = list.getJSONArray("devices").getJSONObject(0).optJSONObject("status");
            return status == null ? null : status.optString("SN_POWER");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
