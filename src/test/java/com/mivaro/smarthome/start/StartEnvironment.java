package com.mivaro.smarthome.start;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the start and the tests share: the manifest's names, and opening a route. */
public final class StartEnvironment {

    static final String MANIFEST = "001_com/src/main/AndroidManifest.xml";

    private StartEnvironment() {
    }

    /** The Application class that the manifest names. */
    static String manifestApplication() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get(MANIFEST)), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(xml);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static boolean exists(String className) {
        try {
            Class.forName(className, false, Thread.currentThread().getContextClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /**
     * Runs before the launcher activity is built: starts the cloud stand-in on 127.0.0.1 and points the
     * app's server addresses at it, and lets the media player play what it is handed.
     */
    public static void begin() {
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        bindPregnancyService();
        // the device's media player: each video it is handed plays for three seconds
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // the Bluetooth scales' services: a screen that binds one gets the service's own binder, as from the system
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the phone's wifi is on a router: it holds a DHCP lease (the add-device screens read its gateway)
        org.robolectric.Shadows.shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE)).setDhcpInfo(new android.net.DhcpInfo());
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(com.mivaro.bluetooth.omiyafatscale.sdk.BleConnectService.class,
                com.mivaro.bluetooth.hethweighingscale.CommonBluetoothLeService.class, com.mivaro.smarthome.bluetooth.ble.BleService.class,
                com.mivaro.bluetooth.icomeonfatscale.bleprofile.IcomeonBluetoothLeService.class)) {
            android.content.Intent bind = new android.content.Intent(app, service);
            org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    org.robolectric.Robolectric.setupService(service).onBind(bind));
        }
        if (System.getProperty("surefire.test.class.path") == null) { // the program's devices; tests bring their own on these ports
            com.mivaro.standin.LanDevices.start(); // the one-key plug and the Biu camera (issue 28)
            BleModuleStandIn.start(); // the Bluetooth plug module advertising near the phone
        }
    }

    /** The pregnancy home binds the thermometer's BLE service: it gets the service's own binder, as from the system. */
    public static void bindPregnancyService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent bind = new android.content.Intent(app, com.wellarix.smartpregnancy.ble.BLeService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(),
                org.robolectric.Robolectric.setupService(com.wellarix.smartpregnancy.ble.BLeService.class).onBind(bind));
    }

    public static void end() {
    }

    static void openRoute(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }
}
