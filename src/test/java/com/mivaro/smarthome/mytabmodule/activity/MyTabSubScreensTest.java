package com.mivaro.smarthome.mytabmodule.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static com.mivaro.smarthome.start.SignedIn.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.start.SignedIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The my tab's sub-screens: a menu category, the third-party platforms and the feedback records, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyTabSubScreensTest {

    @Before
    public void signIn() throws Exception {
        SignedIn.user("mytab-" + System.nanoTime());
    }

    @Test
    public void aMenuCategoryListsItsEntriesAndOpensOne() throws Exception {
        MyMenuOuterBean manage = new Gson().fromJson("{\"categoryType\":\"2\",\"categoryName\":\"管理\",\"menuInfoList\":[{\"menuName\":\"关于\","
                + "\"linkUrl\":\"com.mivaro.smarthome.ui.myTab.AboutActivity\",\"linkType\":\"1\",\"roleType\":\"1\"}]}", MyMenuOuterBean.class);
        CommonTabItemActivity item = Robolectric.buildActivity(CommonTabItemActivity.class,
                new Intent().putExtra("MyMenuOuterBean", manage)).setup().get();
        assertTrue(shown(item).contains("管理"));
        tap(item, "关于");
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.mivaro.smarthome.ui.myTab.AboutActivity", about.getComponent().getClassName());
    }

    @Test
    public void aPlatformIsAuthorizedThenUnbound() throws Exception {
        ThirdPlatManagerActivity platforms = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        tap(platforms, "示例平台");
        ThirdPlatAuthActivity auth = next(platforms);
        assertTrue(shown(auth).contains("示例平台"));
        // the platform's grant page, where the user allows access; the app then lets the user pick the platform's devices
        SignedIn.post("https://oauth.example/oauth/authorize?channelNo=demo", "{}", "application/json");
        ThirdPlatDevicesChooseActivity choose = Robolectric.buildActivity(ThirdPlatDevicesChooseActivity.class,
                new Intent().putExtra("third_plat_channel", "demo").putExtra("third_plat_name", "示例平台")).setup().get();
        await(() -> shown(choose).contains("示例平台"));
        assertTrue(shown(choose).contains("示例平台"));

        ThirdPlatManagerActivity again = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        tap(again, "示例平台"); // granted now: the unbind screen
        ThirdPlatUnAuthActivity unbind = next(again);
        Thread.sleep(600); // past the screen's guard against double taps
        unbind.findViewById(R.id.btnUnAuth).performClick();
        tapDialog("解绑");
        await(() -> shadowOf(unbind).getResultIntent() != null);
        assertEquals("demo", shadowOf(unbind).getResultIntent().getStringExtra("third_plat_channel"));
        assertEquals(1, SignedIn.post(SmartHomeConfig.getInstance().itApigUrl + "api/trade/shsys/unbindOauth", "{\"channelNo\":\"demo\"}",
                "application/json")
                .getInt("responseCode"));
    }

    @Test
    public void aFeedbackIsListedSupplementedAndCancelled() throws Exception {
        SignedIn.trade("reportFeedbackQuestionnaire", "{\"errorType\":\"1\",\"errorMsg\":\"配网失败\",\"logType\":\"0\",\"logContent\":\"您的反馈已提交，我们将尽快处理！\"}");
        FeedbackRecorderActivity records = Robolectric.buildActivity(FeedbackRecorderActivity.class).setup().get();
        tap(records, "已提交");
        FeedbackDetailActivity detail = next(records);
        await(() -> shown(detail).contains("配网失败"));

        detail.findViewById(R.id.tv_supplement).performClick();
        FeedbackSupplementActivity more = next(detail);
        more.findViewById(R.id.btn_right_tv).performClick();
        await(() -> "具体描述不可为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("具体描述不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) more.findViewById(R.id.desc_input_et)).setText("路由器是双频的");
        more.findViewById(R.id.btn_right_tv).performClick();
        await(more::isFinishing);

        detail.findViewById(R.id.tv_cancel_feedback).performClick();
        tapDialog("是");
        await(() -> {
            try {
                return SignedIn.trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData").getJSONObject(0).getInt("state") == 4;
            } catch (Exception e) {
                return false;
            }
        });
        JSONArray log = SignedIn.trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData").getJSONObject(0)
                .getJSONArray("feedbackQuestionLogInfos");
        assertEquals("路由器是双频的", log.getJSONObject(1).getString("logContent"));
        assertEquals(3, log.length());
    }
}
