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
     * app's server addresses at it, lets the media player play what it is handed, puts the phone on its home
     * Wi-Fi and turns Bluetooth on.
     */
    public static void begin() {
        // the app's cookies live in its process's memory: a start begins with none (the tests of one JVM share the store,
        // where an earlier test's sign-in, or its start cut short before the app cleared them, left theirs)
        com.mivaro.mobile.ebuy.snsdk.net.SuningCaller.getInstance().removeAllCookies();
        // nor a user kept in memory (a new process reads the signed-in user from its preferences)
        if (com.mivaro.smarthome.utils.ApplicationUtils.getInstance().mStoreBean != null) {
            com.mivaro.smarthome.utils.ApplicationUtils.getInstance().putUserBean(null);
        }
        com.mivaro.smarthome.config.SmartHomeConfig.setServer(com.mivaro.standin.CloudServer.start());
        bindPregnancyService();
        // the policy a phone sets as an app starts: objects left unclosed (a video player's surface) are not reported
        android.os.StrictMode.setVmPolicy(android.os.StrictMode.getVmPolicy());
        // the device's media player: each file it is handed plays for three seconds (an MP4 or MP3 file: its length, ShadowHostMediaPlayer)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        // the Bluetooth scales' services: a screen that binds one gets the service's own binder, as from the system
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        // the phone's cameras, back (0) and front (1), which its video screens open
        for (int facing = 0; facing < 2; facing++) {
            android.hardware.Camera.CameraInfo camera = new android.hardware.Camera.CameraInfo();
            camera.facing = facing;
            org.robolectric.shadows.ShadowCamera.addCameraInfo(facing, camera);
        }
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        phoneOnWifi();
        bluetoothOn();
        HostGallery.begin(); // the phone's gallery: the picture that -Dstart.picture names
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // its shared storage is in
        java.io.File shared = android.os.Environment.getExternalStorageDirectory(); // with this machine's free room (StatFs tells none by itself)
        shared.mkdirs();
        org.robolectric.shadows.ShadowStatFs.registerStats(shared, (int) Math.min(Integer.MAX_VALUE, shared.getTotalSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE),
                (int) Math.min(Integer.MAX_VALUE, shared.getFreeSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE),
                (int) Math.min(Integer.MAX_VALUE, shared.getUsableSpace() / org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE));
        // location is on (the Bluetooth and Wi-Fi searches check it); the app's permission to use it is the user's answer
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        for (Class<? extends android.app.Service> service : java.util.Arrays.asList(com.mivaro.bluetooth.omiyafatscale.sdk.BleConnectService.class,
                com.mivaro.bluetooth.hethweighingscale.CommonBluetoothLeService.class, com.mivaro.smarthome.bluetooth.ble.BleService.class,
                com.mivaro.bluetooth.icomeonfatscale.bleprofile.IcomeonBluetoothLeService.class)) {
            android.content.Intent bind = new android.content.Intent(app, service);
            org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    org.robolectric.Robolectric.setupService(service).onBind(bind));
        }
        // a Broadlink module of the catalogue's easy-config product, waiting on the LAN host for the phone's Wi-Fi
        com.mivaro.standin.BroadlinkModule.start("0016000100010000", "b4:43:0d:00:00:01");
        // the Haier uSDK's local server, and a Haier water heater's module waiting for the phone's smart-link
        com.mivaro.standin.UsdkServer.start();
        com.mivaro.standin.HaierModule.start("06010007a8000001");
        BluetoothStandIns.begin(); // the Bluetooth health devices near the phone
        if (System.getProperty("surefire.test.class.path") == null) { // the program's devices; tests bring their own on these ports
            com.mivaro.standin.LanDevices.start(); // the one-key plug and the Biu camera
            BleModuleStandIn.start(); // the Bluetooth plug module advertising near the phone
        }
        addHotspot("SNLINK_AP", "[ESS]"); // the AP-mode module's open hotspot (LanDevices answers on its port)
        pushes();
        LockStandIn.begin(); // the Bluetooth door lock near the phone, waiting to be bonded
    }

    private static io.moquette.broker.Server broker;
    private static com.mivaro.standin.PushLineServer pushLine;

    /**
     * The push line's server on the app's push address (127.0.0.1:6700) and the MQTT broker (127.0.0.1:1883), started
     * once (a port another program holds leaves that one out); the cloud stand-in pushes its events on the line.
     */
    static void pushes() {
        try {
            if (pushLine == null) {
                pushLine = new com.mivaro.standin.PushLineServer(6700);
            }
            if (broker == null) {
                java.util.Properties conf = new java.util.Properties();
                conf.setProperty("host", "127.0.0.1");
                conf.setProperty("port", "1883");
                conf.setProperty("websocket_port", "disabled");
                conf.setProperty("allow_anonymous", "true");
                conf.setProperty("persistence_enabled", "false");
                conf.setProperty("telemetry_enabled", "false");
                conf.setProperty("netty.epoll", "false");
                io.moquette.broker.Server server = new io.moquette.broker.Server();
                server.startServer(conf);
                broker = server;
            }
        } catch (java.io.IOException | RuntimeException e) {
            System.err.println("[start] push line or MQTT broker not started: " + e);
        }
        com.mivaro.standin.CloudServer.get().pushLine(pushLine);
    }

    /** Stops the start's MQTT broker (a test that runs its own). */
    public static void stopBroker() {
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    /** The pregnancy home binds the thermometer's BLE service: it gets the service's own binder, as from the system. */
    public static void bindPregnancyService() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.content.Intent bind = new android.content.Intent(app, com.wellarix.smartpregnancy.ble.BLeService.class);
        org.robolectric.Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                org.robolectric.Robolectric.setupService(com.wellarix.smartpregnancy.ble.BLeService.class).onBind(bind));
    }

    /** Bluetooth is on, as on a phone whose user turned it on. */
    public static void bluetoothOn() {
        org.robolectric.Shadows.shadowOf(android.bluetooth.BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** The phone's home network: its name and signal, and the hotspots that a Wi-Fi scan lists. */
    public static final String HOME_WIFI = "HomeWiFi";
    private static final java.util.List<android.net.wifi.ScanResult> hotspots = new java.util.ArrayList<>();

    /**
     * The phone is on the home Wi-Fi, as a phone at home is: connected (the connectivity service reports Wi-Fi), with
     * an SSID, a signal on 2.4 GHz and a DHCP lease from the router (the add-device screens read its gateway).
     */
    public static void phoneOnWifi() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        org.robolectric.shadows.ShadowWifiInfo shadowInfo = org.robolectric.Shadows.shadowOf(info);
        shadowInfo.setSSID(HOME_WIFI);
        shadowInfo.setBSSID("02:00:00:00:00:01");
        shadowInfo.setRssi(-50);
        shadowInfo.setFrequency(2437);
        shadowInfo.setNetworkId(1);
        shadowInfo.setSupplicantState(android.net.wifi.SupplicantState.COMPLETED);
        org.robolectric.Shadows.shadowOf(wifi).setConnectionInfo(info);
        org.robolectric.Shadows.shadowOf(wifi).setDhcpInfo(new android.net.DhcpInfo());
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo connected = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, connected);
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(connected);
        android.net.NetworkCapabilities capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        org.robolectric.Shadows.shadowOf(capabilities).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI);
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        org.robolectric.Shadows.shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        org.robolectric.Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // the system's sticky broadcasts of the connection, which a screen that listens for them gets as it registers
        app.sendStickyBroadcast(new android.content.Intent(android.net.wifi.WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(android.net.wifi.WifiManager.EXTRA_WIFI_STATE, android.net.wifi.WifiManager.WIFI_STATE_ENABLED));
        app.sendStickyBroadcast(new android.content.Intent(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(android.net.wifi.WifiManager.EXTRA_NETWORK_INFO, connected).putExtra(android.net.wifi.WifiManager.EXTRA_WIFI_INFO, info));
        hotspots.clear();
        addHotspot(HOME_WIFI, "[WPA2-PSK-CCMP][ESS]");
    }

    /** A hotspot that a device stand-in opens (an AP-mode module's, a camera's): a Wi-Fi scan lists it from now on. */
    public static void addHotspot(String ssid, String capabilities) {
        android.net.wifi.ScanResult hotspot = new android.net.wifi.ScanResult();
        hotspot.SSID = ssid;
        hotspot.BSSID = String.format("02:00:00:00:01:%02x", hotspots.size());
        hotspot.capabilities = capabilities;
        hotspot.level = -45;
        hotspot.frequency = 2437;
        hotspots.add(hotspot);
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        org.robolectric.Shadows.shadowOf(wifi).setScanResults(new java.util.ArrayList<>(hotspots));
    }

    public static void end() {
    }

    static void openRoute(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }
}
