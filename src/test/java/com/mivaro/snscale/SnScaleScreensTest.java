/*
 * Tests four scale screens built from a shared intent. The unclaimed-data screen toggles edit
 * mode. The detail screen shows an indicator bean passed as "model" and closes. The two trend
 * screens name their curves or tabs. The last test uploads two offline weighings through the
 * Bluetooth SDK, waits for the claim screen to count them, lays out its list so rows exist, and
 * claims the first, after which the count must drop to one. setUp puts the context, router, app
 * status and toast helper in place before any screen, and waitFor polls the main looper for
 * results that arrive asynchronously.
 */
package com.mivaro.snscale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.snscale.bean.IndicatorListBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Created only (see SnScaleMainActivityTest). The scale's unclaimed-data, indicator and trend screens. */
@RunWith(RobolectricTestRunner.class)
public class SnScaleScreensTest {

    /**
     * One intent is reused by the simpler tests; member "m1" is also the member in the claim
     * test's own intent.
     */
    private final Intent scale = new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:FF")
            .putExtra("device_category", "0033003600020000").putExtra("member_id", "m1");

    @Before
    public void setUp() {
        ApplicationUtils.getInstance().setContext(RuntimeEnvironment.getApplication());
        ARouter.init(RuntimeEnvironment.getApplication());
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL;
        com.mivaro.smarthome.utils.TipToast.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads a view's text by id; it throws ClassCastException if the view is not a TextView and
     * NullPointerException if no view has that id.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void unclaimedDataEditShowsTheActionsAndCancelHidesThem() {
        DataClaimActivity a = Robolectric.buildActivity(DataClaimActivity.class, scale).create().get();
        assertEquals("待认领的体重数据(0)", text(a, R.id.tv_text));
        // The right title button is a toggle. The first click enters edit mode, showing the bottom
        // bar and "取消"; the second click restores "编辑" and hides the bar.
        a.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("取消", text(a, R.id.btn_right_tv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        a.findViewById(R.id.btn_right_tv).performClick();
        assertEquals("编辑", text(a, R.id.btn_right_tv));
        assertEquals(View.GONE, a.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void indicatorShowsItsValueAndCloses() {
        IndicatorListBean bmi = new IndicatorListBean();
        bmi.setIndicatorName("BMI");
        bmi.setIndicatorValue("21.5");
        bmi.setIndicatorDesc("正常");
        // The bean goes into the intent under "model", so it must be Parcelable or Serializable
        // for putExtra to accept it.
        SnScaleDetailActivity d = Robolectric.buildActivity(SnScaleDetailActivity.class,
                new Intent().putExtra("model", bmi)).create().get();
        assertEquals("BMI", text(d, R.id.name_tv));
        assertEquals("21.5", text(d, R.id.value_tv));
        // The screen puts the description below a "提示:" line, so the expected text joins the two
        // with a newline.
        assertEquals("提示:\n正常", text(d, R.id.decription_tv));
        d.findViewById(R.id.close_iv).performClick();
        // isFinishing confirms that the close icon called finish on the screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void trendScreensNameTheirTwoCurves() {
        SnScaleDiagramActivity sn = Robolectric.buildActivity(SnScaleDiagramActivity.class, scale).create().get();
        assertEquals("体重曲线(kg)", text(sn, R.id.tv_diagram_name1));
        assertEquals("体脂曲线(%)", text(sn, R.id.tv_diagram_name2));
        ScaleDiagramActivity s = Robolectric.buildActivity(ScaleDiagramActivity.class, scale).create().get();
        assertEquals("数据趋势", text(s, R.id.title));
        s.findViewById(R.id.tv_week1).performClick();
        // Selecting the first week tab turns its text white; the colour is read from resources, so
        // the comparison uses the same value the screen sets.
        assertEquals(s.getResources().getColor(R.color.white), ((TextView) s.findViewById(R.id.tv_week1)).getCurrentTextColor());
    }

    /**
     * The same 20-second polling as in the main screen test, asserting at the end so a timeout
     * fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void weighingsKeptOfflineWaitForAClaimAndAClaimedOneLeavesTheList() throws InterruptedException {
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        // what the scale kept while offline, uploaded as the app does when it next connects
        com.mivaro.bluetooth.sdk.bean.OfflineDataBean kept = new com.mivaro.bluetooth.sdk.bean.OfflineDataBean();
        kept.setMcId("AA:BB:CC:DD:EE:0C");
        java.util.List<com.mivaro.bluetooth.sdk.bean.OfflineDataBean.DataListBean> list = new java.util.ArrayList<>();
        // The two rows share impedance and time and differ only in weight, so the claim screen has
        // two distinct entries to list.
        for (String w : new String[] {"65.4", "66.1"}) {
            com.mivaro.bluetooth.sdk.bean.OfflineDataBean.DataListBean one = new com.mivaro.bluetooth.sdk.bean.OfflineDataBean.DataListBean();
            one.setWeight(w);
            one.setImpedance("500");
            one.setWeighTime("2026-12-01 08:00:00");
            list.add(one);
        }
        kept.setDataList(list);
        // A one-element array carries the listener's success flag out of the anonymous class.
        final boolean[] sent = {false};
        com.mivaro.bluetooth.sdk.SnSmarthomeBleSDK.getSingleton().uploadOfflineData(kept,
                new com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask.OnResultListener() {
                    @Override
                    public <T> void onResult(com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask<T> task,
                                             com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult result) {
                        sent[0] = result.isSuccess();
                    }
                });
        waitFor(() -> sent[0]);

        DataClaimActivity a = Robolectric.buildActivity(DataClaimActivity.class, new Intent().putExtra("mac_id", "AA:BB:CC:DD:EE:0C")
                .putExtra("device_category", "0033003600020000").putExtra("member_id", "m1")).setup().get();
        // The title count reaches 2 once both uploaded rows have been loaded for this mac.
        waitFor(() -> text(a, R.id.tv_text).equals("待认领的体重数据(2)"));
        androidx.recyclerview.widget.RecyclerView rows = a.findViewById(R.id.rv_date);
        // A RecyclerView creates its child rows only when laid out, so measuring and laying it out
        // at 320x480 gives getChildAt(0) a row.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 480);
        // The first row is the 65.4 reading, shown with a "kg" suffix.
        assertEquals("65.4kg", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_weight)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_claim).performClick();
        // After the claim the count falls from 2 to 1, so the claimed weighing has left the
        // unclaimed list.
        waitFor(() -> text(a, R.id.tv_text).equals("待认领的体重数据(1)"));
    }
}
