/*
 * Exercises the virtual air conditioner's panel, using layouts and strings from the plug-in
 * package shipped in the app's assets. plugin() copies that package to the files directory and
 * builds a context whose resources come from it, and the tests inflate the main layout or a dialog
 * through that context. The view manager collects the state controls. The state manager decides
 * which of them are enabled from a VACStateBean. The command manager broadcasts commands built
 * from the same bean. A separate check covers the timer text at midnight.
 */
package com.mivaro.smartclient.yair.virtual.model46;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.mivaro.smartclient.yair.virtual.model46.controler.VACCommandManger;
import com.mivaro.smartclient.yair.virtual.model46.controler.VACStateManager;
import com.mivaro.smartclient.yair.virtual.model46.controler.bean.VACStateBean;
import com.mivaro.smartclient.yair.virtual.model46.dialog.VAirShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The virtual air conditioner's panel, laid out from the plug-in package the app ships in its
 * assets (loaded the host's way), driven by its state manager and its command manager; its share dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualAirPanelTest {

    /** The plug-in's code with its own resources, loaded the host's way from the package the app ships in its assets. */
    private static ContextThemeWrapper plugin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Properties config = new Properties();
        // config.dat is read as a properties file. Its StartActivity must name the panel's
        // activity, which confirms the asset is the expected package.
        config.load(app.getAssets().open("virtual/air/config.dat"));
        assertEquals("com.mivaro.smartclient.yair.virtual.model46.VirtualAirActivity", config.getProperty("StartActivity").trim());

        // addAssetPath takes a file path, not an asset stream, so the package is first copied out
        // to the files directory.
        File jar = new File(app.getFilesDir(), "plugin.jar");
        try (InputStream in = app.getAssets().open("virtual/air/plugin.jar"); OutputStream out = new FileOutputStream(jar)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read stops returning bytes, writing only the n bytes
            // read each time.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        // The constructor and addAssetPath are reached through reflection. The added path makes
        // the package's resources resolvable through this AssetManager.
        final AssetManager assets = AssetManager.class.newInstance();
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, jar.getAbsolutePath());
        // Uses the host's display metrics and configuration, so sizes and qualifiers resolve as
        // they do in the app.
        final Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Overriding both getters makes inflation and getString through this context read the
        // package's resources. Everything else still comes from the application.
        ContextThemeWrapper plugin = new ContextThemeWrapper(app, 0) {
            @Override
            public Resources getResources() {
                return res;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        return plugin;
    }

    @Test
    public void switchedOffPanelOffersPowerAndSendsATimedPowerOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextThemeWrapper plugin = plugin();
        // Inflated through the plug-in context so the layout id resolves in the package's own
        // resources.
        View root = LayoutInflater.from(plugin).inflate(R.layout.activity_air_main, null);

        VACStateBean off = new VACStateBean("F856D6543", "1", "false", "1", "false", "false", "1", "false", "true",
                "26", "26", "26", "26", "26", "0", "0", "-1", "-1", "0", "30", "28", "0");
        // The view manager is built on the inflated root and the bean, and getStateUiList hands
        // its controls to the state manager in a fixed order.
        VAirViewManager viewManager = new VAirViewManager(plugin, root, off, null, null);
        List<View> ui = viewManager.getStateUiList();
        VACStateManager stateManager = new VACStateManager(off, ui);
        // changeStateFlag derives the state from the bean. For this powered-off bean it must come
        // out as IDLE_TIMINGOFF_STATE, with the first control disabled and the fourth enabled.
        stateManager.changeStateFlag();
        assertEquals(VACStateManager.IDLE_TIMINGOFF_STATE, stateManager.getState());
        assertFalse(ui.get(0).isEnabled());
        assertTrue(ui.get(3).isEnabled());

        VACCommandManger commands = new VACCommandManger(app, stateManager);
        // The command manager gets the same bean the panel was built from before any command is
        // sent.
        commands.setStateBean(off);
        // timing("8:30") on the switched-off unit is sent as a TimingOn entry whose value is the
        // given time. It travels inside the device_cmd_set JSON of a broadcast with the virtual
        // client action.
        commands.timing("8:30");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.mivaro.smarthome.client.virtual", intent.getAction());
        assertTrue(intent.getStringExtra("device_cmd_set").contains("\"state\":\"TimingOn\",\"value\":\"8:30\""));
    }

    @Test
    public void shareDialogShowsItsTitleAndCloses() throws Exception {
        // nothing in this version opens it: hosted with the plug-in's resources and dialog style
        ContextThemeWrapper plugin = plugin();
        // The dialog's style and its title string both come from the package's resources, so it is
        // given the plug-in context.
        VAirShareDialog share = new VAirShareDialog(plugin, R.style.AirDialog, "F856D6543");
        share.show();
        assertEquals(plugin.getString(R.string.air_dialog_share_title),
                ((TextView) share.findViewById(R.id.air_dialog_title_tv)).getText().toString());
        // Tapping the OK text must dismiss the dialog.
        share.findViewById(R.id.air_dialog_ok_tv).performClick();
        assertFalse(share.isShowing());
    }

    @Test
    public void timerEndingAtMidnightShowsHourZero() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // The test reads the first argument as hours ahead of now. Asking for 24 minus the current
        // hour lands on the next midnight: at 15:xx, for example, it asks for 9 hours. The
        // formatted end time must then start with 00: rather than 24:.
        String end = com.mivaro.smartclient.yair.virtual.model46.utils.VAirUiUtils.getTimeFormatStr(24 - hour, 0);
        assertTrue(end, end.startsWith("00:"));
    }
}
