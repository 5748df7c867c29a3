/*
 * Drives the my tab's sub-screens through the SignedIn helpers. shown reads the screen's visible
 * text, tap clicks by text, next gives the screen that was just started, and tapDialog clicks a
 * dialog button. @Before signs in a fresh user, so each test starts with no platform grants and no
 * feedback. The platform tests walk the chain from the platform list to the grant screen, the
 * grant web page, the device chooser and the unbind screen. They sleep 600 ms before each button
 * that is guarded against double taps.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import static com.mivaro.smarthome.start.SignedIn.await;
import static com.mivaro.smarthome.start.SignedIn.next;
import static com.mivaro.smarthome.start.SignedIn.shown;
import static com.mivaro.smarthome.start.SignedIn.tap;
import static com.mivaro.smarthome.start.SignedIn.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.start.SignedIn;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        // A category with one entry whose linkType is "1" and whose linkUrl is an activity class
        // name, as the menu JSON gives it.
        MyMenuOuterBean manage = new Gson().fromJson("{\"categoryType\":\"2\",\"categoryName\":\"管理\",\"menuInfoList\":[{\"menuName\":\"关于\","
                + "\"linkUrl\":\"com.mivaro.smarthome.ui.myTab.AboutActivity\",\"linkType\":\"1\",\"roleType\":\"1\"}]}", MyMenuOuterBean.class);
        CommonTabItemActivity item = Robolectric.buildActivity(CommonTabItemActivity.class,
                new Intent().putExtra("MyMenuOuterBean", manage)).setup().get();
        assertTrue(shown(item).contains("管理"));
        tap(item, "关于");
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the entry starts the activity named in its linkUrl.
        assertEquals("com.mivaro.smarthome.ui.myTab.AboutActivity", about.getComponent().getClassName());
    }

    @Test
    public void aPlatformIsGrantedOnItsPage() throws Exception {
        ThirdPlatManagerActivity platforms = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        tap(platforms, "示例平台");
        ThirdPlatAuthActivity auth = next(platforms);
        // The agreement box is ticked before the grant button is pressed.
        auth.findViewById(R.id.cbThirdPlatProtocol).performClick();
        Thread.sleep(600); // past the screen's guard against double taps
        auth.findViewById(R.id.btnAuth).performClick();
        WebViewCommonActivity page = next(auth); // the platform's grant page, which sends the web view on to its result page
        // The grant page and the grant screen must both finish.
        await(() -> page.isFinishing() && auth.isFinishing());
        assertEquals(ThirdPlatAuthActivity.RESULT_CODE, shadowOf(auth).getResultCode());
        // A fresh list screen reads the grant back from the server and shows the platform as
        // granted.
        ThirdPlatManagerActivity again = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        await(() -> shown(again).contains("已授权"));
        assertTrue(shown(again).contains("已授权"));
        assertFalse(ShadowToast.showedToast("该平台已授权")); // a first grant: its page was asked once
    }

    @Test
    public void theChosenDevicesOfAPlatformAreKept() throws Exception {
        ThirdPlatManagerActivity platforms = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        tap(platforms, "示例平台");
        ThirdPlatAuthActivity auth = next(platforms);
        auth.findViewById(R.id.cbThirdPlatProtocol).performClick();
        Thread.sleep(600);
        auth.findViewById(R.id.btnAuth).performClick();
        next(auth); // the grant page, whose result the grant screen hands back to the list
        await(auth::isFinishing);
        // Robolectric does not pass results between activities built on their own, so the grant
        // screen's result is handed to the list by hand. That result is what makes the list open
        // the device chooser.
        shadowOf(platforms).receiveResult(auth.getIntent(), shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        ThirdPlatDevicesChooseActivity choose = next(platforms); // granted: the platform's devices to choose
        await(() -> shown(choose).contains("智能窗帘"));
        android.view.ViewGroup rows = choose.findViewById(R.id.device_choose_list_rv);
        rows.getChildAt(0).findViewById(R.id.select_device_iv).performClick(); // 客厅吸顶灯
        shown(choose); // the rows drawn again
        rows.getChildAt(2).findViewById(R.id.select_device_iv).performClick(); // 智能窗帘
        Thread.sleep(600);
        choose.findViewById(R.id.btnAuth).performClick();
        // Drains every started intent until one names SmartHomeTabActivity. Any intents before it
        // are discarded.
        await(() -> { // kept: on to the home tab
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().endsWith("SmartHomeTabActivity")) return true;
            }
            return false;
        });

        // A reopened chooser for the same channel still lists 卧室台灯 but neither of the two devices
        // chosen above.
        ThirdPlatDevicesChooseActivity again = Robolectric.buildActivity(ThirdPlatDevicesChooseActivity.class,
                new Intent().putExtra("third_plat_channel", "wanhe").putExtra("third_plat_name", "示例平台")).setup().get();
        await(() -> shown(again).contains("卧室台灯"));
        assertTrue(!shown(again).contains("客厅吸顶灯") && !shown(again).contains("智能窗帘"));
    }

    @Test
    public void aGrantedPlatformIsUnboundAfterItsDialog() throws Exception {
        // Grants the platform up front with a direct post, so tapping it in the list opens the
        // device chooser straight away instead of the grant screen.
        SignedIn.post("https://oauth.example/oauth/authorize?channelNo=wanhe", "{}", "application/json");
        ThirdPlatManagerActivity platforms = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        tap(platforms, "示例平台");
        ThirdPlatDevicesChooseActivity choose = next(platforms);
        tap(choose, "账号解绑");
        ThirdPlatUnAuthActivity unbind = next(choose);
        Thread.sleep(600); // past the screen's guard against double taps
        unbind.findViewById(R.id.btnUnAuth).performClick();
        // Cancelling the dialog sets no result and closes the dialog, so the platform stays bound.
        tapDialog("取消");
        assertTrue(shadowOf(unbind).getResultIntent() == null && !ShadowDialog.getLatestDialog().isShowing()); // kept
        Thread.sleep(600);
        unbind.findViewById(R.id.btnUnAuth).performClick();
        // This time the dialog's ok button is pressed by id, which unbinds the platform and sets
        // the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        await(() -> shadowOf(unbind).getResultIntent() != null);
        assertEquals(ThirdPlatUnAuthActivity.RESULT_CODE, shadowOf(unbind).getResultCode());
        ThirdPlatManagerActivity again = Robolectric.buildActivity(ThirdPlatManagerActivity.class).setup().get();
        await(() -> shown(again).contains("未授权"));
        // The platform's name appears directly followed by its new state in the text shown.
        assertTrue(shown(again).contains("示例平台|未授权"));
    }

    @Test
    public void aFeedbackIsListedSupplementedAndCancelled() throws Exception {
        // Seeds one report with a type, a message and a first log entry, so the record list has an
        // item in its submitted state.
        SignedIn.trade("reportFeedbackQuestionnaire", "{\"errorType\":\"1\",\"errorMsg\":\"配网失败\",\"logType\":\"0\",\"logContent\":\"您的反馈已提交，我们将尽快处理！\"}");
        FeedbackRecorderActivity records = Robolectric.buildActivity(FeedbackRecorderActivity.class).setup().get();
        tap(records, "已提交");
        FeedbackDetailActivity detail = next(records);
        await(() -> shown(detail).contains("配网失败"));

        detail.findViewById(R.id.tv_supplement).performClick();
        FeedbackSupplementActivity more = next(detail);
        // A supplement with no description is refused with this toast, and the screen stays open.
        more.findViewById(R.id.btn_right_tv).performClick();
        await(() -> "具体描述不可为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("具体描述不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) more.findViewById(R.id.desc_input_et)).setText("路由器是双频的");
        more.findViewById(R.id.btn_right_tv).performClick();
        // A supplement with a description is sent, and its screen closes.
        await(more::isFinishing);

        detail.findViewById(R.id.tv_cancel_feedback).performClick();
        tapDialog("是");
        // Polls until the record's state is 4 after the cancel. Any exception while reading it,
        // such as the record not being ready yet, counts as not done.
        await(() -> {
            try {
                return SignedIn.trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData").getJSONObject(0).getInt("state") == 4;
            } catch (Exception e) {
                return false;
            }
        });
        JSONArray log = SignedIn.trade("queryFeedbackQuestionnaire", "{}").getJSONArray("responseData").getJSONObject(0)
                .getJSONArray("feedbackQuestionLogInfos");
        // The supplement is the second of three log entries; the seeded entry is first.
        assertEquals("路由器是双频的", log.getJSONObject(1).getString("logContent"));
        assertEquals(3, log.length());
    }
}
