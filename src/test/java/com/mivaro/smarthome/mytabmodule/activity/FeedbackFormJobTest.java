/*
 * Drives the feedback form and its upload helper against the server the SignedIn helpers use. Each
 * form test resets the shared context, signs in a fresh user, stores a UserBean and then builds
 * FeedbackActivity. It fills in the description, works the problem-type and device pickers through
 * the latest popup window and submits. It then polls queryFeedbackQuestionnaire for up to 20
 * seconds until a record appears. The video test writes a small file to the cache directory and
 * uploads it directly with FileUploadUtil.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.trade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.utils.ApplicationUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The feedback form: a report needs a problem type picked from its picker, then it is sent and listed in the records. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormJobTest {

    @Test
    public void aReportWithAPickedProblemTypeIsSentAndListed() throws Exception {
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = org.robolectric.RuntimeEnvironment.getApplication(); // copied once per class loader
        SignedIn.user("feedback-form-" + System.nanoTime());
        com.mivaro.smarthome.bean.UserBean user = new com.mivaro.smarthome.bean.UserBean();
        user.userId = "feedback-form";
        user.logonId = "13800138000";
        user.custNum = "feedback-form";
        // The user is stored before the form is built, so the screen comes up signed in.
        ApplicationUtils.getInstance().putUserBean(user);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.desc_input)).setText("添加空调时配网失败");
        form.findViewById(R.id.btn_right_tv).performClick();
        // The first submit has a description but no problem type, so it must be refused with this
        // toast. await allows for the toast being shown a little later.
        await(() -> "问题类型不可为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("问题类型不可为空", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.problem_type_root).performClick();
        // Confirms the problem-type picker without changing its selection. The tip then reads
        // 添加失败, so that is the entry the picker has selected when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        // Runs the main-thread work the confirm posted before the tip's text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("添加失败", ((android.widget.TextView) form.findViewById(R.id.problem_type_tip)).getText().toString());
        form.findViewById(R.id.btn_right_tv).performClick();
        JSONArray records = new JSONArray();
        // Each pass sleeps 50 ms, runs the main looper so the send's callbacks can finish, and
        // queries again. It stops at the first non-empty list or after 20000 ms. On timeout,
        // getJSONObject(0) throws and the test fails.
        for (long end = System.currentTimeMillis() + 20000; records.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            records = trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData");
        }
        assertEquals("添加空调时配网失败", records.getJSONObject(0).getString("errorMsg"));
    }

    @Test
    public void aDevicePickerClosedWithoutConfirmSendsNoDevice() throws Exception {
        com.mivaro.behaviorutil.utils.CommonUtils.mContext = RuntimeEnvironment.getApplication();
        SignedIn.user("feedback-device-" + System.nanoTime());
        com.mivaro.smarthome.bean.UserBean user = new com.mivaro.smarthome.bean.UserBean();
        user.userId = "feedback-device";
        user.logonId = "13800138000";
        ApplicationUtils.getInstance().putUserBean(user);
        // The current family matches the saved device's family, so the device picker has this
        // device to offer.
        ApplicationUtils.getInstance().setmCurrentFamilyId("feedback-family");
        com.mivaro.smarthome.db.model.SmartDeviceInfo device = new com.mivaro.smarthome.db.model.SmartDeviceInfo();
        device.setFamilyId("feedback-family");
        device.setDeviceId("feedback-device-1");
        device.setName("客厅空调");
        device.setNickName("客厅空调");
        com.mivaro.smarthome.db.manager.SmartDeviceManager.getSingleton().saveSmartDeviceInfoList(java.util.Collections.singletonList(device));
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.desc_input)).setText("设备离线");
        form.findViewById(R.id.problem_type_root).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        form.findViewById(R.id.select_device_root).performClick();
        // Cancel closes the device picker without choosing, so the report that follows must carry
        // no device.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btn_right_tv).performClick();
        JSONArray records = new JSONArray();
        for (long end = System.currentTimeMillis() + 20000; records.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            records = trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData");
        }
        assertEquals("设备离线", records.getJSONObject(0).getString("errorMsg"));
        // The record has no deviceName key at all, not even an empty one.
        assertFalse(records.getJSONObject(0).has("deviceName"));
    }

    @Test
    public void aReportsVideoIsUploadedToTheAppsServer() throws Exception {
        SignedIn.user("feedback-video-" + System.nanoTime());
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "feedback.mp4");
        // A short file is enough for the upload, which is only checked for its response code.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        // Uploads to the video address with the type the form uses. A null response makes the
        // assertion compare "0" with null and fail, instead of throwing a NullPointerException.
        com.mivaro.smarthome.mytabmodule.bean.FileUploadRespBean sent = com.mivaro.smarthome.mytabmodule.util.FileUploadUtil.uploadFile(
                com.mivaro.smarthome.urls.SmarthomeUrlsUpload.getVideoUploadUrl(), java.util.Map.of("type", FeedbackActivity.PRIVATE_BUCKET), video);
        assertEquals("0", sent == null ? null : sent.getCode()); // as FeedbackActivity.addVideo sends it
    }
}
