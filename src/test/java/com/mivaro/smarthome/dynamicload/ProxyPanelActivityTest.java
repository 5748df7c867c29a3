/*
 * Drives the plug-in host through Robolectric. open() reads a plug-in's start class from its
 * config.dat asset, copies its plugin.jar asset to a real file, and starts ProxyPanelActivity with
 * both as extras; next() turns the intent a hosted screen starts into a fresh proxy. Tests click
 * views by the plug-in's own R ids, then check what came of it: the last application broadcast via
 * lastSent(), the latest dialog, or the result set. APP_STATUS is a static shared by all
 * activities and is set in open() before each proxy is built.
 */
package com.mivaro.smarthome.dynamicload;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mivaro.smarthome.ui.bakerecipe.BakeRecipeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The virtual devices as the device list opens them: the plug-in's StartActivity from its config.dat, its
 * plugin.jar copied out of the assets, both handed to the proxy, which loads the plug-in's code and
 * resources and hosts its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyPanelActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Takes the plug-in's asset folder name: "air" reads virtual/air/config.dat and
     * virtual/air/plugin.jar. A missing asset throws, and so does a config.dat without
     * StartActivity, since getProperty then returns null before trim().
     */
    private ProxyPanelActivity open(String name) throws Exception {
        Properties config = new Properties();
        config.load(app.getAssets().open("virtual/" + name + "/config.dat"));
        // The jar goes to a file because the proxy is given a path, not a stream; its folder is
        // created first so FileOutputStream can open the file.
        File jar = new File(app.getExternalFilesDir("virtual"), name + "/plugin.jar");
        jar.getParentFile().mkdirs();
        try (InputStream in = app.getAssets().open("virtual/" + name + "/plugin.jar"); OutputStream out = new FileOutputStream(jar)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks and stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // trim() drops the trailing whitespace that Properties.load keeps at the end of a value,
        // which would otherwise be part of the class name.
        Intent intent = new Intent(app, ProxyPanelActivity.class).putExtra("mc_name", "空调").putExtra("device_id", "").putExtra("msg", "")
                .putExtra("extra.class", config.getProperty("StartActivity").trim()).putExtra("extra.dex.path", jar.getAbsolutePath());
        com.mivaro.smarthome.MyBaseActivity.APP_STATUS = com.mivaro.smarthome.MyBaseActivity.APP_STATUS_NORMAL; // as the launcher sets it
        // setup() runs create, start, resume and visible, so the plug-in's views exist when this
        // returns.
        return Robolectric.buildActivity(ProxyPanelActivity.class, intent).setup().get();
    }

    /** The plug-in screen that one hosted screen opens through the proxy's action, hosted by a new proxy. */
    private ProxyPanelActivity next(ProxyPanelActivity from) {
        // Fails unless the hosted screen started something with the proxy action. setClass points
        // the intent at ProxyPanelActivity so Robolectric can build it, and the extras the plug-in
        // put in stay on it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("com.ryg.dynamicloadhost.VIEW", intent.getAction());
        return Robolectric.buildActivity(ProxyPanelActivity.class, intent.setClass(app, ProxyPanelActivity.class)).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks the action of the application's most recent broadcast and returns one string extra
     * from it; with no broadcast at all, size() - 1 is -1 and get throws.
     */
    private String lastSent(String action, String extra) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals(action, last.getAction());
        return last.getStringExtra(extra);
    }

    /**
     * Power must broadcast a command whose JSON holds Power false. Idling the main looper lets the
     * posted state reply reach the panel; only then is the temperature-up key disabled.
     */
    @Test
    public void virtualAirOpensInTheProxyAndItsPowerKeySwitchesItOff() throws Exception {
        ProxyPanelActivity proxy = open("air");
        assertEquals("智能空调", ((TextView) proxy.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.title_name_tv)).getText().toString());
        proxy.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.air_power_iv).performClick();
        String cmd = lastSent("com.mivaro.smarthome.client.virtual", "device_cmd_set");
        assertTrue(cmd, cmd.contains("\"state\":\"Power\",\"value\":\"false\""));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the virtual device's new state comes back: its keys go dim
        assertTrue(!proxy.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.yzair_temp_up_view).isEnabled());
    }

    /**
     * Pizza plus start broadcasts a state with value Pizza on the oven's own action. The title
     * bar's right icon starts the host's BakeRecipeActivity directly, not another proxy.
     */
    @Test
    public void virtualOvenOpensInTheProxyBakesAPizzaAndOpensTheRecipes() throws Exception {
        ProxyPanelActivity proxy = open("oven");
        assertEquals("智能烤箱", ((TextView) proxy.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_titlebar_title_tv)).getText().toString());
        proxy.findViewById(com.mivaro.smartclient.virtual.oven.R.id.oven_bake_pizza_view).performClick();
        proxy.findViewById(com.mivaro.smartclient.virtual.oven.R.id.oven_start_btn).performClick();
        String state = lastSent("com.mivaro.smarthome.client.virtual.oven", "device_state_set");
        assertTrue(state, state.contains("\"value\":\"Pizza\""));

        proxy.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_titlebar_right_iv).performClick();
        assertEquals(BakeRecipeActivity.class.getName(), shadowOf(proxy).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two proxy hops: the fourth custom tile opens settings, whose first row opens the first
     * programme's editor. Saving there sets result code 1 and custom_index 0, the row's position.
     */
    @Test
    public void ovenSettingsOpenTheCustomProgrammeEditorWhichSavesTheProgramme() throws Exception {
        ProxyPanelActivity oven = open("oven");
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_custom_four_view).performClick();
        ProxyPanelActivity settings = next(oven);
        assertEquals("自定义", text(settings, com.mivaro.smartclient.virtual.oven.R.id.apk_titlebar_title_tv));
        android.widget.ListView rows = settings.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_setting_listview);
        // Clicks position 0 with no row view and id 0.
        rows.performItemClick(null, 0, 0);
        ProxyPanelActivity custom = next(settings);
        assertEquals("自定义一设置", text(custom, com.mivaro.smartclient.virtual.oven.R.id.apk_titlebar_title_tv));
        custom.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_titlebar_right_btn).performClick();
        assertEquals(1, shadowOf(custom).getResultCode());
        assertEquals(0, shadowOf(custom).getResultIntent().getIntExtra("custom_index", -1));
    }

    /**
     * The menu listener is the object in the proxy's private mRemoteActivity field, cast to the
     * popup's click listener. Position 2 opens the detail screen, whose back view finishes it.
     */
    @Test
    public void airMenuOpensTheDeviceDetails() throws Exception {
        ProxyPanelActivity air = open("air");
        ((com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopupWindowManager.OnItemClicker) org.robolectric.util.ReflectionHelpers.getField(air, "mRemoteActivity"))
                .onItemClick(null, null, 2, 2);
        ProxyPanelActivity detail = next(air);
        assertEquals("设备详情", text(detail, com.mivaro.smartclient.yair.virtual.model46.R.id.title_name_tv));
        assertEquals("KFN-50WW/CCDFF2", text(detail, com.mivaro.smartclient.yair.virtual.model46.R.id.air_detail_mode_tv));
        detail.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.air_titlebar_back_view).performClick();
        assertTrue(detail.isFinishing());
    }

    /**
     * Position 0 of the same menu shows the rename dialog. Clearing the field disables OK; a typed
     * name confirmed with OK becomes the panel title.
     */
    @Test
    public void airRenameDialogRenamesThePanelAndRefusesAnEmptyName() throws Exception {
        ProxyPanelActivity air = open("air");
        ((com.mivaro.smartclient.yair.virtual.model46.pop.VAirPopupWindowManager.OnItemClicker) org.robolectric.util.ReflectionHelpers.getField(air, "mRemoteActivity"))
                .onItemClick(null, null, 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("修改设备名称", ((TextView) dialog.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.air_dialog_title_tv)).getText().toString());
        dialog.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.vair_clear_edit_iv).performClick();
        assertTrue(!dialog.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.air_dialog_ok_tv).isEnabled());
        ((android.widget.EditText) dialog.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.air_modify_name_edit)).setText("客厅空调");
        dialog.findViewById(com.mivaro.smartclient.yair.virtual.model46.R.id.air_dialog_ok_tv).performClick();
        assertEquals("客厅空调", text(air, com.mivaro.smartclient.yair.virtual.model46.R.id.title_name_tv));
    }

    /**
     * Robolectric starts each test with empty preferences, so there is no saved programme. The
     * first tile then opens an editor with the next button shown and the delete-step button
     * hidden.
     */
    @Test
    public void aNewCustomProgrammeOffersAddingAStepButNoStepEditing() throws Exception {
        ProxyPanelActivity oven = open("oven");
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_custom_one_view).performClick();
        ProxyPanelActivity custom = next(oven);
        assertTrue(custom.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_next_btn).isShown());
        assertTrue(!custom.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_custom_del_this_btn).isShown());
    }

    /**
     * With pizza chosen, the order view shows a PluginOrderSetDialog; only the dialog's type is
     * checked.
     */
    @Test
    public void ovenOrderOffersTheOrderTimeOfTheChosenProgramme() throws Exception {
        ProxyPanelActivity oven = open("oven");
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.oven_bake_pizza_view).performClick();
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.oven_order_view).performClick();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.mivaro.smartclient.virtual.oven.PluginOrderSetDialog);
    }

    /**
     * The saved vsmart_json is written before settings opens, so settings shows the upload button.
     * The reset click alone keeps it, and only the confirm dialog's OK hides it.
     */
    @Test
    public void ovenSettingsResetClearsTheSavedProgrammesOnceConfirmed() throws Exception {
        ProxyPanelActivity oven = open("oven");
        com.mivaro.smartclient.virtual.oven.VOvenSpUtils.putString(oven, "vsmart_json", "{\"custom1\":{}}");
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_custom_four_view).performClick();
        ProxyPanelActivity settings = next(oven);
        android.view.View upload = settings.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_set_upload_btn);
        assertEquals(android.view.View.VISIBLE, upload.getVisibility());
        settings.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_set_reset_custom).performClick();
        assertEquals(android.view.View.VISIBLE, upload.getVisibility());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_dialog_ok_btn).performClick();
        assertEquals(android.view.View.GONE, upload.getVisibility());
    }

    /**
     * The time layout opens a PluginCustomDialog; OK dismisses it and shows the minutes flag on
     * the panel.
     */
    @Test
    public void ovenTimeDialogSetsTheChosenProgrammesMinutes() throws Exception {
        ProxyPanelActivity oven = open("oven");
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.oven_bake_pizza_view).performClick();
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_time_layout).performClick();
        android.app.Dialog time = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(time instanceof com.mivaro.smartclient.virtual.oven.PluginCustomDialog);
        assertEquals("时间设置", ((TextView) time.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_dialog_title)).getText().toString());
        time.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_dialog_ok_btn).performClick();
        assertTrue(!time.isShowing());
        assertEquals(android.view.View.VISIBLE, oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.oven_time_min_flagview).getVisibility());
    }

    /**
     * The saved first programme is written through the application before the plug-in starts. Its
     * tile then selects it in place rather than opening the editor, so getNextStartedActivity
     * gives null.
     */
    @Test
    public void ovenSavedCustomProgrammeIsChosenAfterARestart() throws Exception {
        com.mivaro.smartclient.virtual.oven.VOvenSpUtils.putString(app, "vsmart_json", "{\"custom1\":{\"step\":1}}");
        ProxyPanelActivity oven = open("oven");
        oven.findViewById(com.mivaro.smartclient.virtual.oven.R.id.apk_custom_one_view).performClick();
        assertEquals(null, shadowOf(oven).getNextStartedActivity());
    }
}
