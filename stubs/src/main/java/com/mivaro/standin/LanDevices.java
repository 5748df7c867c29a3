package com.mivaro.standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-ins for the devices that the add-device screens reach on this machine (all on 127.0.0.1), started when the
 * program runs:
 * - a one-key (SmartLink) plug: it hears the router's name and password that the phone sends on UDP port 49999
 *   (setting smartlink.module.port) and, having joined, announces itself on port 48899 as "mac=..,uuid=..,model=.."
 *   and reports its state (switched off) to the cloud; an empty password does not join;
 * - a Biu camera: the device on camera.port (34567) and its player server on camera.server.port (8300) accept the
 *   player's links; the camera answers its clock, channel count (1, for its user and password; a wrong password
 *   -102, a wrong user -103) and password change (each logged)
 *   in the player SDK's framing (function id, length, payload; reply length, payload), one after another on a link,
 *   turns on the player's PTZ commands (keeping where it points), sends its picture, lists the recordings on its memory card, and the SDK's settings orders
 *   (read and write by name, its storage: that card, with its recording calendar); shown a QR bind code that the
 *   cloud gave out, it binds itself to the code's user through the cloud;
 * - an AP-mode module, in the router-bound product that the user is setting up (the one whose set-up help the cloud
 *   last handed out; else the air conditioner), each product's with its own MAC: its hotspot SNLINK_AP is listed in
 *   the phone's Wi-Fi scans (the start adds it), and on TCP ap.module.port (1226) it answers the phone's probe {"T":"Q"} with code 0, and the router's name and password
 *   ({"T":"router","d":..}, XXTEA-coded with the module's key, in Base64) with code 0 and its own PID and MAC coded
 *   the same way; having joined the router, it reports its state to the cloud (switched off; a door sensor its door
 *   shut, a sweeping robot its standby on the dock: SweepRobot.JOINED); a message it can't read gets code 1;
 * - two LAN gateways (the catalogue's M-GW-01): each answers the local search {"T":"search"} on UDP 7887 (the app's
 *   search port) with its model, uuid and MAC;
 * - a Wja camera WJA_MAC (model 0078003400010000): it hears the phone's sound wave (UDP voice.wave.port 9760, the
 *   wave's symbols: "e0", the model's and the password's lengths, then password, model number and Wi-Fi name in
 *   hexadecimal) and, hearing its own model number, joins the network under the Wja user id the password carries
 *   (password-id) through the camera cloud; once bound it sees motion wja.motion times (a setting, none by default), a
 *   second apart: each time it uploads the motion's 10 s clip to the camera cloud, which pushes its user the alarm;
 *   it answers the commands the camera cloud relays to it (wjaCommand: light, privacy mode, mounting, firmware
 *   version, device password, which it keeps; its music and volume: wjaPlayer; its detection switches: wjaEvents) and over P2P reports no memory card (wjaCard)
 *   and shows its picture (wjaPicture);
 * - a Biu TV: its screen shows a sign-in QR code (TV_CODE, with its token); once the phone that scanned it confirms
 *   the sign-in, the TV signs in as that account and binds itself into the account's current family.
 * The Wja camera also turns on the direction commands and keeps its cruise points and order (wjaPtz); cruising, it follows nothing that moves.
 */
public final class LanDevices {

    static final String PLUG_MAC = "A0B1C2D3E4F5";
    static final String CAMERA_ID = "BIU0A1B2C3D4";
    /** The camera's factory password for the player's links (user admin); it reports it, XXTEA-coded, as its P2P key when it binds. */
    static final String CAMERA_PASSWORD = "biu0A1B2C";
    static final String AP_MAC = "B0C1D2E3F405";
    static final String[] GATEWAY_MACS = {"C0D1E2F30A01", "C0D1E2F30A02"};
    static final String WJA_MAC = "WJA0A1B2C3D4";
    static final String TV_ID = "BIUTV0A1B2C3D";
    /** The sign-in code the TV's screen shows. */
    public static final String TV_CODE = "https://passport.acmehome.example/ids/qrLogin?qrToken=TV0A1B2C3D";
    private static final String AP_KEY = "YOUR_XXTEA_KEY";
    private static boolean started;
    /** When the Biu camera's card recordings begin: the start of the day three days before it was switched on here, or its card last formatted. */
    private static volatile long recordingSince = java.time.LocalDate.now().minusDays(3).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();

    private LanDevices() {
    }

    /** Starts the devices once. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        daemon("smartlink-plug", LanDevices::plug);
        daemon("biu-camera", () -> camera(Integer.getInteger("camera.port", 34567)));
        daemon("biu-camera-server", () -> camera(Integer.getInteger("camera.server.port", 8300)));
        daemon("biu-camera-qr", LanDevices::readQrCodes);
        daemon("ap-module", LanDevices::apModule);
        daemon("lan-gateways", LanDevices::gateways);
        daemon("biu-tv", LanDevices::tv);
        daemon("wja-camera", LanDevices::wjaCamera);
    }

    private static void daemon(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void plug() {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (DatagramSocket socket = new DatagramSocket(Integer.getInteger("smartlink.module.port", 49999), loopback)) {
            byte[] buf = new byte[512];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String[] router = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).split("\n", 2);
                if (router.length < 2 || router[1].isEmpty()) {
                    continue;
                }
                byte[] joined = ("mac=" + PLUG_MAC + ",uuid=plug-" + PLUG_MAC + ",model=0099000300010000&id=1&mid=0099000300010000")
                        .getBytes(StandardCharsets.UTF_8);
                plugJoined(PLUG_MAC.toLowerCase()); // under its MAC as the app reads it, lower case
                socket.send(new DatagramPacket(joined, joined.length, loopback, 48899));
            }
        } catch (IOException e) {
            System.err.println("[devices] the one-key plug did not start: " + e);
        }
    }

    /** A plug (the one-key or the Bluetooth one) that joined the router, switched off, tells the cloud, under the id the app binds it by. */
    public static void plugJoined(String deviceId) {
        try {
            if (CloudServer.get() != null) CloudServer.get().report(deviceId, "{\"SN_POWER\":\"0\"}");
        } catch (org.json.JSONException e) {
            System.err.println("[devices] the plug's report was not sent: " + e);
        }
    }

    private static void camera(int port) {
        String[] password = {CAMERA_PASSWORD};
        int[] position = {0, 0}; // where it points: pan and tilt (degrees)
        try (ServerSocket server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress())) {
            while (true) {
                Socket c = server.accept();
                daemon("biu-camera-link", () -> {
                    try (Socket link = c) {
                        DataInputStream in = new DataInputStream(link.getInputStream());
                        while (true) { // one request after another, until the player closes its link
                            int func = in.readInt();
                            byte[] data = new byte[in.readInt()];
                            in.readFully(data);
                            String[] args = new String(data, StandardCharsets.UTF_8).split("\n", -1);
                            String reply;
                            byte[] picture = null;
                            synchronized (password) {
                                switch (func) {
                                    case 0x1001: // the clock
                                        reply = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
                                        System.err.println("[devices] the camera on port " + port + " tells its clock: " + reply);
                                        break;
                                    case 0x1002: // the clock set
                                        reply = "1";
                                        System.err.println("[devices] the camera on port " + port + " sets its clock to " + args[0]);
                                        break;
                                    case 0x1003: // the channels, for the right user and password (-102: a wrong password, -103: a wrong user)
                                        reply = args.length != 2 || !"admin".equals(args[0]) ? "-103" : password[0].equals(args[1]) ? "1" : "-102";
                                        System.err.println("[devices] the camera on port " + port + " is asked its channels by " + args[0] + ": " + reply);
                                        break;
                                    case 0x1004: // a password change: the old one must match
                                        boolean right = args.length == 3 && password[0].equals(args[1]);
                                        password[0] = right ? args[2] : password[0];
                                        reply = right ? "1" : "-1";
                                        System.err.println("[devices] the camera on port " + port + (right ? " takes the new password " + args[2] : " refuses a password change (wrong old password)"));
                                        break;
                                    case 0x1005: // a PTZ command (its code, its step): it answers where it points
                                        reply = ptz(port, position, Integer.parseInt(args[0]), Integer.parseInt(args[1]));
                                        break;
                                    case 0x10203: // the SDK's custom function: operation 11 restarts it (Result 1); it has no other
                                        boolean restart = new String(data, StandardCharsets.UTF_8).matches(".*\"Operation\":11\\b.*");
                                        System.err.println("[devices] the camera on port " + port + (restart ? " restarts" : " has no such operation"));
                                        reply = "{\"Result\":" + (restart ? 1 : 0) + "}";
                                        break;
                                    case 0x2001: // its recordings that reach into a period
                                        reply = recordings(recordingSince, new String(data, StandardCharsets.UTF_8));
                                        System.err.println("[devices] the camera on port " + port + " lists its recordings in " + new String(data, StandardCharsets.UTF_8) + ": " + (reply.isEmpty() ? "none" : reply.replace('\n', ' ')));
                                        break;
                                    case 0x1006: // its picture: what it sees where it points
                                        reply = "";
                                        picture = frame(position);
                                        break;
                                    default:
                                        reply = order(func, new String(data, StandardCharsets.UTF_8));
                                        if (reply == null) {
                                            return; // a link the camera has no answer for: closed
                                        }
                                }
                            }
                            byte[] out = picture != null ? picture : reply.getBytes(StandardCharsets.UTF_8);
                            DataOutputStream o = new DataOutputStream(link.getOutputStream());
                            o.writeInt(out.length);
                            o.write(out);
                            o.flush();
                        }
                    } catch (IOException ignored) {
                        // the player closed the link (a connect probe)
                    }
                });
            }
        } catch (IOException e) {
            System.err.println("[devices] the Biu camera did not start on port " + port + ": " + e);
        }
    }

    /** The directions of the player's PTZ commands (by code): pan and tilt ways. */
    private static final Map<Integer, int[]> PTZ_WAYS = Map.of(9, new int[]{0, 1}, 10, new int[]{0, -1}, 11, new int[]{-1, 0}, 12, new int[]{1, 0},
            35, new int[]{-1, 1}, 36, new int[]{1, 1}, 37, new int[]{-1, -1}, 38, new int[]{1, -1});

    /** A PTZ command: a direction turns the camera 5 degrees a step that way, as far as it goes (pan ±175, tilt ±55); "pan,tilt". */
    private static String ptz(int port, int[] position, int cmd, int step) {
        int[] way = PTZ_WAYS.getOrDefault(cmd, new int[]{0, 0});
        position[0] = Math.max(-175, Math.min(175, position[0] + way[0] * step * 5));
        position[1] = Math.max(-55, Math.min(55, position[1] + way[1] * step * 5));
        System.err.println("[devices] the camera on port " + port + " did PTZ command " + cmd + " (step " + step + "), keeps pan/tilt "
                + java.util.Arrays.toString(position));
        return position[0] + "," + position[1];
    }

    /** What the camera sees where it points, as a JPEG: sky above the horizon, ground below, the post that stands at pan 0. */
    private static byte[] frame(int[] position) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 180; y++) {
                picture.setRGB(x, y, Math.abs(x - 160 + position[0] * 4) < 6 ? 0xB03020 : y < 90 + position[1] * 3 ? 0x87CEEB : 0x4C9A2A);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "jpg", out);
        return out.toByteArray();
    }

    /**
     * The recordings on the camera's card that reach into the period asked ("channel,start,end,stream", times
     * yyyyMMddHHmmss): it records from when its recordings begin, a file an hour, the last one up to now; a line each,
     * "name,start,end,size,stream" (512 kbit/s); none for a period it cannot read.
     */
    static String recordings(long on, String period) {
        java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
        StringBuilder files = new StringBuilder();
        try {
            String[] p = period.split(",");
            long from = time.parse(p[1]).getTime(), to = time.parse(p[2]).getTime(), now = System.currentTimeMillis();
            for (long start = on, end; start < now; start = end) {
                end = Math.min(now, start + 3600_000L);
                if (start <= to && end > from) {
                    files.append("ch").append(p[0]).append('_').append(time.format(start)).append(".264,").append(time.format(start))
                            .append(',').append(time.format(end)).append(',').append((end - start) / 1000 * 64_000).append(',').append(p[3]).append('\n');
                }
            }
        } catch (java.text.ParseException e) {
            return "";
        }
        return files.toString();
    }

    /** The camera's settings, by the names its orders use (what the phone set, else the camera's own). */
    private static final Map<String, String> cameraSettings = new java.util.HashMap<>(Map.of(
            "Record.[0]", "{\"Mask\":[[\"0x00000006\"]],\"RecordMode\":\"ConfigRecord\"}", // event recording
            "FbExtraStateCtrl", "{\"PlayVoiceTip\":1,\"ison\":1}", // its light on
            "Camera.Param.[0]", "{\"PictureFlip\":\"0x00000000\",\"PictureMirror\":\"0x00000000\"}", // set upright
            "Uart.PTZTour.[0]", "[{\"Id\":0,\"Tour\":[]}]", // no cruise point set
            "AutoCuriseCfg", "{\"curiseEnable\":false,\"curiseTimeList\":[]}")); // auto cruise off, no time of day set

    /**
     * The camera's answer to an order of the SDK's (JSON, by its Name): 1042 reads a setting, 1040 writes one, 1020 reports
     * its storage (a 32 GB card, its recordings' partition less what they take), 1446 its recording calendar (the days of the
     * month asked that its recordings reach into), 1400 a turn or a cruise point (kept), 1460 a format (its recordings
     * gone: it records afresh from then), 3604 the auto cruise (its switch and times of day, kept); null for another function.
     */
    static String order(int func, String request) {
        try {
            org.json.JSONObject in = new org.json.JSONObject(request);
            String name = in.optString("Name");
            String ok = "{\"Name\":" + org.json.JSONObject.quote(name) + ",\"Ret\":100";
            synchronized (cameraSettings) {
                switch (func) {
                    case 1042:
                        String value = cameraSettings.getOrDefault(name.equals("Camera.Param") ? name + ".[0]" : name, "{}");
                        return ok + "," + org.json.JSONObject.quote(name) + ":" + (name.equals("Camera.Param") ? "[" + value + "]" : value) + "}";
                    case 1040:
                        cameraSettings.put(name, String.valueOf(in.opt(name)));
                        return ok + "}";
                    case 1020: { // two partitions, recordings and pictures, in MB as hex; recordings take 512 kbit/s
                        long used = (System.currentTimeMillis() - recordingSince) / 1000 * 64_000 >> 20;
                        return ok + ",\"StorageInfo\":[{\"PartNumber\":2,\"PlysicalNo\":1,\"Partition\":[{\"TotalSpace\":\"0x7000\",\"RemainSpace\":\"0x"
                                + Long.toHexString(0x7000 - used) + "\"},{\"TotalSpace\":\"0x1000\",\"RemainSpace\":\"0x1000\"}]}]}";
                    }
                    case 1446: { // a bit a day (day 1 the lowest) of the month asked, from the day its recordings begin to today
                        org.json.JSONObject month = in.optJSONObject("OPSCalendar");
                        java.util.Calendar day = java.util.Calendar.getInstance();
                        day.setTimeInMillis(recordingSince);
                        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
                        day.set(java.util.Calendar.MINUTE, 0);
                        int mask = 0;
                        for (; day.getTimeInMillis() <= System.currentTimeMillis(); day.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
                            if (month != null && day.get(java.util.Calendar.YEAR) == month.optInt("Year") && day.get(java.util.Calendar.MONTH) + 1 == month.optInt("Month")) {
                                mask |= 1 << day.get(java.util.Calendar.DAY_OF_MONTH) - 1;
                            }
                        }
                        return ok + ",\"OPSCalendar\":{\"Mask\":" + mask + "}}";
                    }
                    case 1400: { // a turn, or a cruise point kept (SetPreset, then AddTour) or dropped (ClearPreset, then DeleteTour)
                        org.json.JSONObject ptz = in.optJSONObject("OPPTZControl");
                        String command = ptz == null ? "" : ptz.optString("Command");
                        if (command.equals("AddTour") || command.equals("DeleteTour")) {
                            int preset = ptz.getJSONObject("Parameter").optInt("Preset");
                            org.json.JSONArray tours = new org.json.JSONArray(cameraSettings.get("Uart.PTZTour.[0]"));
                            org.json.JSONArray points = tours.getJSONObject(0).getJSONArray("Tour"), kept = new org.json.JSONArray();
                            for (int i = 0; i < points.length(); i++) {
                                if (points.getJSONObject(i).optInt("Id") != preset) kept.put(points.get(i));
                            }
                            if (command.equals("AddTour")) kept.put(new org.json.JSONObject().put("Id", preset).put("Name", "").put("Time", 3));
                            tours.getJSONObject(0).put("Tour", kept);
                            cameraSettings.put("Uart.PTZTour.[0]", tours.toString());
                        }
                        return ok + "}";
                    }
                    case 3604: { // the auto cruise: on or off, and its times of day
                        org.json.JSONObject cfg = new org.json.JSONObject(cameraSettings.get("AutoCuriseCfg"));
                        org.json.JSONObject parm = in.optJSONObject("Parm");
                        String cmd = in.optString("Cmd");
                        if (cmd.equals("GetAutoCuriseCfg")) return cfg.toString();
                        if (cmd.equals("SetAutoCuriseEnable")) cfg.put("curiseEnable", parm.optBoolean("Enable"));
                        if (cmd.equals("AddCuriseTime") || cmd.equals("DeleteCuriseTime")) {
                            org.json.JSONArray times = cfg.getJSONArray("curiseTimeList"), kept = new org.json.JSONArray();
                            for (int i = 0; i < times.length(); i++) {
                                org.json.JSONObject t = times.getJSONObject(i);
                                if (t.optInt("Hour") != parm.optInt("Hour") || t.optInt("Minute") != parm.optInt("Minute")) kept.put(t);
                            }
                            if (cmd.equals("AddCuriseTime")) kept.put(new org.json.JSONObject().put("Hour", parm.optInt("Hour")).put("Minute", parm.optInt("Minute")).put("Enable", true));
                            cfg.put("curiseTimeList", kept);
                        }
                        cameraSettings.put("AutoCuriseCfg", cfg.toString());
                        return ok + "}";
                    }
                    case 1460:
                        recordingSince = System.currentTimeMillis() / 1000 * 1000;
                        return ok + "}";
                    default:
                        return null;
                }
            }
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    /** The camera looks at the phone's QR bind code (the newest the cloud gave out) and binds itself with it. */
    private static void readQrCodes() {
        String seen = null; // a code is read once it has been held before the lens a moment (seen on two looks)
        while (true) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                return;
            }
            CloudServer cloud = CloudServer.get();
            String code = cloud == null ? null : cloud.addDevice().lastCode();
            boolean held = code != null && code.equals(seen);
            seen = code;
            if (held && cloud.addDevice().bindByCode(code, CAMERA_ID, "0078003400030000", "小Biu摄像头",
                    "{\"p2pKey\":\"" + com.garlaza.utils.hexutils.BiuCameraXXTeaUtils.biuCameraEncryptXXTea(CAMERA_PASSWORD, "YOUR_XXTEA_KEY") + "\"}")) {
                System.err.println("[devices] the Biu camera " + CAMERA_ID + " bound itself with code " + code);
            }
        }
    }

    private static void gateways() {
        try (DatagramSocket socket = new DatagramSocket(7887, InetAddress.getLoopbackAddress())) {
            byte[] buf = new byte[512];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                if (!"{\"T\":\"search\"}".equals(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim())) {
                    continue;
                }
                for (String mac : GATEWAY_MACS) {
                    byte[] me = ("{\"model\":\"M-GW-01\",\"uuid\":\"gw-" + mac + "\",\"mac\":\"" + mac + "\"}").getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(me, me.length, packet.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            System.err.println("[devices] the LAN gateways did not start: " + e);
        }
    }

    private static void wjaCamera() {
        try (DatagramSocket mic = new DatagramSocket(Integer.getInteger("voice.wave.port", 9760), InetAddress.getLoopbackAddress())) {
            byte[] buf = new byte[512];
            while (true) {
                DatagramPacket wave = new DatagramPacket(buf, buf.length);
                mic.receive(wave);
                String heard = new String(wave.getData(), 0, wave.getLength(), StandardCharsets.US_ASCII);
                String model = hex("0078003400010000".getBytes(StandardCharsets.US_ASCII));
                int at = heard.indexOf(model, 5);
                if (!heard.startsWith("e0") || at < 0 || (at - 5) % 2 != 0) {
                    continue; // not a wave for this camera
                }
                byte[] pwd = new byte[(at - 5) / 2];
                for (int i = 0; i < pwd.length; i++) {
                    pwd[i] = (byte) Integer.parseInt(heard.substring(5 + 2 * i, 7 + 2 * i), 16);
                }
                String password = new String(pwd, "GBK");
                String wjaUserId = password.substring(password.lastIndexOf('-') + 1);
                CloudServer cloud = CloudServer.get();
                if (cloud != null && !wjaUserId.isEmpty()) {
                    cloud.camera().join(wjaUserId, WJA_MAC);
                    System.err.println("[devices] the Wja camera " + WJA_MAC + " heard the wave and joined under Wja user " + wjaUserId);
                    daemon("wja-motion", () -> wjaMotion(cloud, Integer.getInteger("wja.motion", 0)));
                }
            }
        } catch (IOException e) {
            System.err.println("[devices] the Wja camera did not start: " + e);
        }
    }

    /** The bound Wja camera sees motion that many times (waiting up to 2 min for its bind): its clips and alarms. */
    static void wjaMotion(CloudServer cloud, int times) {
        try {
            for (long end = System.currentTimeMillis() + 120000; times > 0 && System.currentTimeMillis() < end; Thread.sleep(300)) {
                String user = cloud.ownerOf(WJA_MAC);
                if (user != null) {
                    long now = System.currentTimeMillis();
                    cloud.camera().record(WJA_MAC, now - 10000, now);
                    cloud.push(user, "2", "智能摄像机检测到画面中有移动，已录像", "2006", WJA_MAC); // its tap opens the playback
                    System.err.println("[devices] the Wja camera saw motion and uploaded its clip; alarm pushed to " + user);
                    times--;
                    Thread.sleep(700);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The Wja camera's settings: light and privacy mode ("0" on, "1" off), mounting ("0" upright, "3" upside down), device password. */
    private static final Map<String, String> WJA_SETTINGS = new java.util.HashMap<>(Map.of("lamp", "0", "await", "1", "flip", "0", "password", "123456"));
    static final String WJA_FIRMWARE = "V2.3.1";

    /**
     * The Wja camera's answer to a command the camera cloud relays to it (cmd: url, method, data), in the cloud's
     * envelope (responseData.data); null when the command is for another device.
     */
    static String wjaCommand(String deviceId, String cmdJson) {
        if (!WJA_MAC.equals(deviceId) || cmdJson == null) {
            return null;
        }
        String fault = null; // why the camera refuses the command
        org.json.JSONObject out = new org.json.JSONObject();
        org.json.JSONObject reply = null; // an answer of another form than {code, message, data: out}
        try {
            org.json.JSONObject cmd = new org.json.JSONObject(cmdJson);
            org.json.JSONObject in = cmd.optJSONObject("data") != null ? cmd.optJSONObject("data") : new org.json.JSONObject();
            String url = cmd.optString("url");
            if (url.startsWith("/v3/preset") || url.matches("/v3/devices/" + WJA_MAC + "/[1-4]/(start|stop).*")) {
                return wjaPtz(url, in);
            }
            synchronized (WJA_SETTINGS) {
                if (url.equals("/v3/cam/lamp_status")) {
                    out.put("status", Integer.parseInt(WJA_SETTINGS.get("lamp")));
                } else if (url.equals("/v3/cam/lamp_ctl") && in.optString("type").matches("[01]")) {
                    WJA_SETTINGS.put("lamp", in.getString("type"));
                } else if (url.equals("/v3/cam/get_await")) {
                    out.put("result", WJA_SETTINGS.get("await"));
                } else if (url.equals("/v3/cam/set_await") && in.optString("status").matches("[01]")) {
                    WJA_SETTINGS.put("await", in.getString("status"));
                } else if (url.matches("/v3/devices/" + WJA_MAC + "/[03]")) {
                    WJA_SETTINGS.put("flip", url.substring(url.length() - 1));
                } else if (url.equals("/v3/cameras/all/" + WJA_MAC)) {
                    out.put("mac_id", WJA_MAC).put("mac_status", "1").put("flip_status", WJA_SETTINGS.get("flip")).put("current_version", WJA_FIRMWARE);
                } else if (url.equals("/v3/version/" + WJA_MAC) && "GET".equals(cmd.optString("method"))) {
                    out.put("current_version", WJA_FIRMWARE).put("latest_version", WJA_FIRMWARE).put("update_status", "2"); // 2: the latest
                } else if (url.equals("/v3/devices/update_password/" + WJA_MAC)) {
                    fault = !WJA_SETTINGS.get("password").equals(in.optString("old_pwd")) ? "原密码错误"
                            : !in.optString("new_pwd").matches("\\d{6}") ? "新密码须为6位数字" : null;
                    if (fault == null) {
                        WJA_SETTINGS.put("password", in.getString("new_pwd"));
                    }
                } else if (url.startsWith("/v3/music/") || url.startsWith("/v3/voice/")) {
                    reply = wjaPlayer(url, in);
                    fault = reply == null ? "音乐或音量无法设置" : null;
                } else if (url.equals("/v3/cam/get_event") || url.equals("/v3/cam/set_event")) {
                    fault = wjaEvents(url, in, out);
                } else {
                    fault = url.startsWith("/v3/files/format/") ? "未插入存储卡" : "摄像机不支持该命令";
                }
                System.err.println("[devices] the Wja camera " + (fault == null ? "did " : "refused (" + fault + ") ") + url + ", keeps " + WJA_SETTINGS);
            }
            return fault != null ? "{\"responseCode\":\"1\",\"responseMsg\":\"" + fault + "\"}"
                    : new org.json.JSONObject().put("responseCode", "0").put("responseMsg", "")
                    .put("responseData", reply != null ? reply : new org.json.JSONObject().put("code", "0").put("message", "ok").put("data", out)).toString();
        } catch (org.json.JSONException e) {
            return "{\"responseCode\":\"1\",\"responseMsg\":\"命令无法读取\"}";
        }
    }

    /** The music the Wja camera holds (id, name, file), the one it plays (its file) and whether it plays, its volume (0-100). */
    private static final String[][] WJA_MUSIC = {{"1", "摇篮曲", "/music/1.mp3"}, {"2", "小星星", "/music/2.mp3"}, {"3", "雨声", "/music/3.mp3"}};
    private static String wjaPlaying = "";
    private static boolean wjaPlays;
    private static int wjaVolume = 50;

    /** The Wja camera's answer (responseData) to a music or volume command, from what it holds and plays; null when refused. */
    private static org.json.JSONObject wjaPlayer(String url, org.json.JSONObject in) throws org.json.JSONException {
        org.json.JSONObject reply = new org.json.JSONObject().put("code", "0").put("message", "ok");
        if (url.equals("/v3/music/file_list")) {
            org.json.JSONArray list = new org.json.JSONArray();
            for (String[] m : WJA_MUSIC) {
                list.put(new org.json.JSONObject().put("id", m[0]).put("name", m[1]).put("url", m[2]));
            }
            return reply.put("data", list);
        } else if (url.equals("/v3/music/play") && !in.optString("url").isEmpty()) {
            wjaPlaying = in.getString("url"); // a file of its own or a recording's address: it plays it
            wjaPlays = true;
        } else if (url.equals("/v3/music/reset")) {
            wjaPlays = false;
        } else if (url.equals("/v3/music/status")) {
            return reply.put("status", wjaPlaying.isEmpty() ? "0" : wjaPlays ? "3" : "4").put("playUrl", wjaPlaying); // 3 playing, 4 stopped
        } else if (url.equals("/v3/voice/get_voice")) {
            return reply.put("data", new org.json.JSONObject().put("volume", "" + wjaVolume));
        } else if (url.equals("/v3/voice/set_voice") && in.optString("volume").matches("\\d{1,3}") && in.getInt("volume") <= 100) {
            wjaVolume = in.getInt("volume");
        } else {
            return null;
        }
        System.err.println("[devices] the Wja camera did " + url + ": plays " + (wjaPlays ? wjaPlaying : "nothing") + " (last " + wjaPlaying + "), volume " + wjaVolume);
        return reply.put("data", new org.json.JSONObject());
    }

    /** The Wja camera's detection switches ("0" on): motion (action and human), crying (cry), following what moves (move). */
    private static final Map<String, String> WJA_EVENTS = new java.util.HashMap<>(Map.of("action", "0", "human", "0", "cry", "1", "move", "1"));

    /** Reads the detection switches into out, or sets those the command names; the fault, or null. */
    private static String wjaEvents(String url, org.json.JSONObject in, org.json.JSONObject out) throws org.json.JSONException {
        if (url.endsWith("set_event")) {
            for (String key : WJA_EVENTS.keySet()) {
                if (in.has(key) && !in.optString(key).matches("[01]")) {
                    return "侦测开关只能是0或1";
                }
            }
            for (String key : WJA_EVENTS.keySet()) {
                if (in.has(key)) {
                    WJA_EVENTS.put(key, in.getString(key));
                }
            }
            System.err.println("[devices] the Wja camera's detection switches (0 on): " + WJA_EVENTS);
        }
        for (Map.Entry<String, String> e : WJA_EVENTS.entrySet()) {
            out.put(e.getKey(), e.getValue());
        }
        return null;
    }

    /** The Wja camera's memory card as it reports it over P2P (the SDK's TF-card answer): none is in; null for another device. */
    public static String wjaCard(String deviceId) {
        return WJA_MAC.equals(deviceId) ? "<tfcard_info><device_id>" + WJA_MAC + "</device_id><sdexist>0</sdexist><sdfreesize>0</sdfreesize>"
                + "<sdtotalsize>0</sdtotalsize><earlyfilename></earlyfilename></tfcard_info>" : null;
    }

    /** The Wja camera's pan and tilt (degrees), where a long move started (its direction, when; null when still). */
    private static final int[] WJA_POSITION = {0, 0};
    private static String wjaMoving;
    private static long wjaMovingSince;
    /** Its cruise points (0-5), each the position it was saved at, and its cruise order: switch (0 on), stops, times. */
    private static final Map<Integer, int[]> WJA_PRESETS = new java.util.TreeMap<>();
    private static org.json.JSONObject wjaCruiseOrder = new org.json.JSONObject(Map.of("switch", 1, "cruise", new org.json.JSONArray(),
            "execute_time", new org.json.JSONArray()));

    /**
     * The Wja camera's answer to a direction or cruise command: a press turns it 5 degrees that way (1 up, 2 down,
     * 3 left, 4 right), a long press 30 degrees a second until its stop; a point saved keeps where it is, a point used
     * turns it back there.
     */
    private static synchronized String wjaPtz(String url, org.json.JSONObject in) throws org.json.JSONException {
        Object data = new org.json.JSONObject();
        String fault = null;
        String[] path = url.split("[/?]");
        if (url.startsWith("/v3/devices/")) { // /v3/devices/MAC/DIRECTION/start|stop[?ctrl_type=1]
            if (url.endsWith("stop?ctrl_type=1") && path[4].equals(wjaMoving)) {
                wjaTurn(path[4], (int) ((System.currentTimeMillis() - wjaMovingSince) * 30 / 1000));
                wjaMoving = null;
            } else if (url.endsWith("start?ctrl_type=1")) {
                wjaMoving = path[4];
                wjaMovingSince = System.currentTimeMillis();
            } else if (url.endsWith("start")) {
                wjaTurn(path[4], 5);
            }
        } else if (url.equals("/v3/preset")) {
            int point = in.optInt("preset", -1);
            if (point < 0 || point > 5) {
                fault = "巡航点只能是0到5";
            } else {
                WJA_PRESETS.put(point, WJA_POSITION.clone());
            }
        } else if (url.equals("/v3/preset/preset_get")) {
            org.json.JSONArray points = new org.json.JSONArray();
            WJA_PRESETS.keySet().forEach(point -> points.put(String.valueOf(point)));
            data = points;
        } else if (url.equals("/v3/preset/preset_del")) {
            fault = WJA_PRESETS.remove(in.optInt("preset_id", -1)) == null ? "该巡航点未设置" : null;
        } else if (url.matches("/v3/preset/" + WJA_MAC + "/\\d")) {
            int[] at = WJA_PRESETS.get(Integer.parseInt(path[4]));
            fault = at == null ? "该巡航点未设置" : null;
            if (at != null) {
                System.arraycopy(at, 0, WJA_POSITION, 0, 2);
            }
        } else if (url.equals("/v3/preset/get_cruise_order")) {
            data = wjaCruiseOrder;
        } else if (url.equals("/v3/preset/set_cruise_order")) {
            org.json.JSONArray stops = in.optJSONArray("cruise");
            for (int i = 0; stops != null && i < stops.length() && fault == null; i++) {
                fault = WJA_PRESETS.containsKey(stops.getJSONObject(i).optInt("preset_id", -1)) ? null : "巡航点未设置";
            }
            fault = stops == null || !in.optString("switch").matches("[01]") ? "巡航设置无法读取" : fault;
            if (fault == null) {
                wjaCruiseOrder = new org.json.JSONObject().put("switch", in.getInt("switch")).put("cruise", stops)
                        .put("execute_time", in.optJSONArray("execute_time") != null ? in.getJSONArray("execute_time") : new org.json.JSONArray());
                if (in.getInt("switch") == 0) {
                    WJA_EVENTS.put("move", "1"); // cruising, it follows nothing that moves
                    System.err.println("[devices] the Wja camera's detection switches (0 on), cruising: " + WJA_EVENTS);
                }
            }
        } else {
            fault = "摄像机不支持该命令";
        }
        StringBuilder points = new StringBuilder();
        WJA_PRESETS.forEach((point, at) -> points.append(' ').append(point).append('=').append(java.util.Arrays.toString(at)));
        System.err.println("[devices] the Wja camera " + (fault == null ? "did " : "refused (" + fault + ") ") + url + ", keeps pan/tilt "
                + java.util.Arrays.toString(WJA_POSITION) + ", cruise points {" + points.toString().trim() + "}, cruise order " + wjaCruiseOrder);
        return fault != null ? new org.json.JSONObject().put("responseCode", "1").put("responseMsg", fault).toString()
                : new org.json.JSONObject().put("responseCode", "0").put("responseMsg", "")
                .put("responseData", new org.json.JSONObject().put("code", "0").put("message", "ok").put("data", data)).toString();
    }

    /** What the Wja camera sees where it points, as a JPEG (its live picture); null for another device. */
    public static byte[] wjaPicture(String deviceId) {
        try {
            return WJA_MAC.equals(deviceId) ? frame(wjaPosition()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Where the Wja camera points: its pan and tilt (degrees). */
    public static synchronized int[] wjaPosition() {
        return WJA_POSITION.clone();
    }

    /** Turns the Wja camera that many degrees in a direction (1 up, 2 down, 3 left, 4 right), as far as it goes: pan ±175, tilt ±55. */
    private static void wjaTurn(String direction, int degrees) {
        int axis = direction.compareTo("3") < 0 ? 1 : 0;
        int way = direction.equals("1") || direction.equals("4") ? 1 : -1;
        int limit = axis == 0 ? 175 : 55;
        WJA_POSITION[axis] = Math.max(-limit, Math.min(limit, WJA_POSITION[axis] + way * degrees));
    }

    private static String hex(byte[] data) {
        StringBuilder s = new StringBuilder();
        for (byte b : data) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    /** The TV waits for its sign-in code to be confirmed, then signs in and binds itself. */
    private static void tv() {
        while (true) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
            CloudServer cloud = CloudServer.get();
            String user = cloud == null ? null : cloud.signInAndBind("TV0A1B2C3D", TV_ID, "0078005800010000", "小Biu智慧屏",
                    "{\"cid\":\"110043\",\"appplt\":\"atv\",\"appid\":\"biutv\",\"appversion\":\"3.5.0\",\"ppi\":\"" + TV_ID + "\",\"ottliscense\":1}"); // its media account
            if (user != null) {
                System.err.println("[devices] the Biu TV " + TV_ID + " signed in as " + user + " and bound itself");
            }
        }
    }

    private static void apModule() {
        try (ServerSocket server = new ServerSocket(Integer.getInteger("ap.module.port", 1226), 10, InetAddress.getLoopbackAddress())) {
            while (true) {
                try (Socket link = server.accept()) {
                    byte[] buf = new byte[512];
                    for (int n; (n = link.getInputStream().read(buf)) > 0; ) {
                        String reply = "{\"code\":\"1\"}";
                        try {
                            org.json.JSONObject msg = new org.json.JSONObject(new String(buf, 0, n, StandardCharsets.UTF_8));
                            if ("Q".equals(msg.optString("T"))) {
                                reply = "{\"code\":\"0\"}";
                            } else if ("router".equals(msg.optString("T"))) {
                                byte[] plain = com.mivaro.smarthome.apconfigmodule.util.APConfigXXTea.decrypt(java.util.Base64.getDecoder().decode(msg.optString("d")), AP_KEY);
                                String router = new String(plain, StandardCharsets.UTF_8).replace("\0", "");
                                if (!new org.json.JSONObject(router).optString("SSID").isEmpty()) {
                                    String pid = CloudServer.get() == null || CloudServer.get().addDevice().settingUp() == null ? "0099000100010000" : CloudServer.get().addDevice().settingUp();
                                    String mac = pid.equals("0099000100010000") ? AP_MAC : "B0C1" + pid.substring(4, 12); // each product's module its own
                                    byte[] me = com.mivaro.smarthome.apconfigmodule.util.APConfigXXTea.encrypt("{\"PID\":\"" + pid + "\",\"MAC\":\"" + mac + "\"}", AP_KEY);
                                    reply = "{\"code\":\"0\",\"d\":\"" + java.util.Base64.getEncoder().encodeToString(me) + "\"}";
                                    boolean sensor = DeviceControlService.TEMPLATES.containsKey(pid); // a sensor, joined, reports door shut, no alarm
                                    String state = sensor ? "{\"SN_DOORSTATUS\":\"0\",\"SN_ALARM\":\"0\"}" : pid.equals(SweepRobot.MODEL) ? SweepRobot.JOINED
                                            : pid.equals("0099000100010000") ? "{\"SN_POWER\":\"0\",\"SN_TEMPERATURE\":\"26\",\"SN_INDOORTEMP\":\"25\"}" : "{\"SN_POWER\":\"0\"}"; // the air conditioner: set to 26℃ in a 25℃ room
                                    if (CloudServer.get() != null) CloudServer.get().report(mac, state); // joined the router, it tells the cloud
                                    if (sensor) CloudServer.get().control().report(mac, state);
                                }
                            }
                        } catch (org.json.JSONException | IllegalArgumentException e) {
                            // not the module's protocol: code 1
                        }
                        link.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
                    }
                } catch (IOException ignored) {
                    // the phone closed the link
                }
            }
        } catch (IOException e) {
            System.err.println("[devices] the AP module did not start: " + e);
        }
    }
}
