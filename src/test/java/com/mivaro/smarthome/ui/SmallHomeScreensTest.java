/*
 * Launches small screens and dialogs one at a time, mostly without network, and checks their fixed
 * text, the intents they start or return, and whether they finish. The promoter test chains
 * screens by feeding the intent one screen started into the next, from the code page to its editor
 * and on to the region picker. A text-based view search finds a button this file has no id for.
 */
package com.mivaro.smarthome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.popularize.ui.PopularizeInfoActivity;
import com.mivaro.smarthome.popularize.ui.QrCodePopularizeActivity;
import com.mivaro.smarthome.popularize.ui.SelectRegionActivity;
import com.mivaro.smarthome.ui.menu.FunctionIntroActivity;
import com.mivaro.smarthome.ui.myTab.FunctionIntroduceActivity;
import com.mivaro.smarthome.ui.smartmanager.SmartEnergyActivity;
import com.mivaro.smarthome.ui.smartmanager.SmartEnvironmentActivity;
import com.mivaro.smarthome.ui.smartmanager.SmartFamilyActivity;
import com.mivaro.smarthome.ui.smartmanager.SmartSecurityActivity;
import com.mivaro.smarthome.ui.thirdpartycamera.dialog.ApkDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The home UI's small screens and dialogs: the smart-manager pages, about, the function tours, the promoter's QR pages, the update dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SmallHomeScreensTest {

    @Before
    public void setUp() {
        MyBaseActivity.APP_STATUS = MyBaseActivity.APP_STATUS_NORMAL;
    }

    @Test
    public void eachSmartManagerPageShowsItsTitleAndClosesOnBack() {
        // Pages and titles are parallel lists paired by index, so they must keep the same order
        // and length. The loop's bound comes from pages.
        List<Class<? extends Activity>> pages = Arrays.asList(SmartEnergyActivity.class, SmartEnvironmentActivity.class,
                SmartFamilyActivity.class, SmartSecurityActivity.class);
        List<String> titles = Arrays.asList("能源管理", "环境优化", "智能家电", "安防监控");
        for (int i = 0; i < pages.size(); i++) {
            Activity page = Robolectric.buildActivity(pages.get(i)).setup().get();
            assertEquals(titles.get(i), ((TextView) page.findViewById(R.id.title)).getText().toString());
            page.findViewById(R.id.btn_left).performClick();
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void aboutShowsTheInstalledVersion() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.about_version)).getText().toString();
        // Only the prefix is checked, because the number after it depends on the installed build.
        assertTrue(version, version.startsWith("版本号："));
    }

    @Test
    public void bothFunctionToursListFiveSteps() {
        // Both tours use the same list id, and each list's adapter is read directly, without
        // scrolling.
        ListView older = Robolectric.buildActivity(FunctionIntroActivity.class).setup().get().findViewById(R.id.funtion_intro_list);
        ListView newer = Robolectric.buildActivity(FunctionIntroduceActivity.class).setup().get().findViewById(R.id.funtion_intro_list);
        assertEquals(5, older.getAdapter().getCount());
        // Position 2 is the third step, so its label begins with 3.
        assertEquals("3.创建智能场景", ((TextView) older.getAdapter().getView(2, null, older).findViewById(R.id.function_img_tv)).getText().toString());
        assertEquals(5, newer.getAdapter().getCount());
    }

    @Test
    public void thePromotersCodeShowsItsRegionAndOpensTheEditorToChangeIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QrCodePopularizeActivity.class)
                .putExtra("get_selected_region", "南京").putExtra("get_job_number", "A100");
        QrCodePopularizeActivity code = Robolectric.buildActivity(QrCodePopularizeActivity.class, open).setup().get();
        // The label joins the region extra and the job-number extra with a colon and a space.
        assertEquals("南京: A100", ((TextView) code.findViewById(R.id.tv_text)).getText().toString());
        code.findViewById(R.id.tv_modify).performClick();
        Intent edit = shadowOf(code).getNextStartedActivity();
        assertEquals(PopularizeInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("modify_qrcode", edit.getStringExtra("create_or_modify"));
        // The modify tap both starts the editor and finishes the code screen.
        assertTrue(code.isFinishing());

        PopularizeInfoActivity editor = Robolectric.buildActivity(PopularizeInfoActivity.class, edit).setup().get();
        assertEquals("A100", ((TextView) editor.findViewById(R.id.tv_job_number)).getText().toString());
        editor.findViewById(R.id.tv_confirm).performClick(); // no region chosen yet: nothing is sent, the region is asked for
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
        editor.findViewById(R.id.ll_select_region).performClick();
        // The region picker is started for a result, so it is read from the for-result queue and
        // not from the plain started-activity queue.
        assertEquals(SelectRegionActivity.class.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theRegionPickerHandsBackTheRegionItWasGiven() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectRegionActivity.class)
                .putExtra("get_selected_region", "南京").putExtra("get_selected_region_id", "25");
        SelectRegionActivity picker = Robolectric.buildActivity(SelectRegionActivity.class, open).setup().get();
        // The button is found by its label. The picker then finishes with a result carrying back
        // the region name and id it was opened with.
        find(picker.getWindow().getDecorView(), "确定").performClick();
        assertTrue(picker.isFinishing());
        assertEquals("南京", shadowOf(picker).getResultIntent().getStringExtra("get_selected_region"));
        assertEquals("25", shadowOf(picker).getResultIntent().getStringExtra("get_selected_region_id"));
    }

    @Test
    public void aVirtualDeviceWithoutItsPageCloses() {
        // Only create is run, with no extras, and the activity is already finishing after it.
        assertTrue(Robolectric.buildActivity(com.mivaro.smarthome.virtual.VirtualActivity.class).create().get().isFinishing());
    }

    @Test
    public void aVirtualDevicePageStaysOpenWhenPaused() {
        // The SDK and the React Native host are both brought up before the page is built with a
        // path and an rn_device_info JSON extra.
        com.mivaro.smarthome.manager.SnSdkManager.getInstance().init(RuntimeEnvironment.getApplication());
        com.mivaro.smarthome.reactnativelibrary.utils.ReactNativeHostUtils.getInstance().loadRN(); // the app brings its React Native host up at its start
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.mivaro.smarthome.virtual.VirtualActivity.class)
                .putExtra("path", "VIRTUAL_0009000300020000").putExtra("rn_device_info", "{\"SN_POWER\" : \"1\"}");
        // The page goes through setup and is then paused, and it must not be finishing afterwards.
        assertFalse(Robolectric.buildActivity(com.mivaro.smarthome.virtual.VirtualActivity.class, open).setup().pause().get().isFinishing());
    }

    /**
     * Depth-first search returning the first TextView with exactly this text, whether it is
     * visible or not. It returns null when nothing matches.
     */
    private static android.view.View find(android.view.View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void theDownloadPromptClosesWithoutDownloading() {
        // A plain Activity is enough to host the dialog. The URL is loopback, and only the exit
        // button is pressed.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new ApkDownload(host, "http://127.0.0.1/app.apk").showAlertDownloadDialog();
        // getLatestDialog picks up the prompt that showAlertDownloadDialog has just shown.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.download_exit_btn).performClick();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void theUpdateDialogsHandTheirAddressToTheDownloader() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the listener lambda record the URL it is handed.
        final String[] asked = {null};
        // The third argument is false here and true for the menu dialog below, whose exit button
        // is then hidden.
        com.mivaro.smarthome.ui.apkUpdate.UpdateDialog update = new com.mivaro.smarthome.ui.apkUpdate.UpdateDialog(host, R.style.selector_dialog, false);
        update.show();
        // The URL and the listener are set after show. The update tap passes the stored URL to the
        // listener and dismisses the dialog.
        update.setUrl("http://127.0.0.1/new.apk");
        update.setOnUpdateListener(url -> asked[0] = url);
        update.findViewById(R.id.update_now_btn).performClick();
        assertEquals("http://127.0.0.1/new.apk", asked[0]);
        assertFalse(update.isShowing());

        com.mivaro.smarthome.ui.menu.view.UpdateDialog menu = new com.mivaro.smarthome.ui.menu.view.UpdateDialog(host, R.style.selector_dialog, true);
        menu.show();
        assertEquals(android.view.View.GONE, menu.findViewById(R.id.update_exit_btn).getVisibility()); // a forced update can't be put off
    }
}
