package com.mivaro.smarthome.start;

import com.galsania.avlib.basemedia.MediaNative;
import com.mivaro.standin.LanDevices;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of the camera SDK's native media library (libbasemedia, loaded by MediaNative's
 * static block), which has no JVM build: the library is not loaded and its native calls return
 * nothing (0, null, false), as a camera that never answers; a link, a memory card's query and a live stream's request
 * go to the camera stand-in. A live stream's picture taken is the camera stand-in's picture, written to the file asked
 * for (then event 4117); its recording is that picture for the time it ran (the host's clock), written as an MP4 file as
 * the Biu player stand-in writes its own. The SDK's Java side runs as it is.
 */
@Implements(MediaNative.class)
public class ShadowMediaNative {

    @Implementation
    protected static void __staticInitializer__() {
    }

    private static long links;
    /** The camera each player (by its id) shows, and when a player's recording began (by its file). */
    private static final java.util.Map<String, String> players = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.util.Map<String, Long> recordings = new java.util.concurrent.ConcurrentHashMap<>();

    /** A link (the P2P hole punch) to a camera: one to a camera stand-in that is there (LanDevices) is made, its handle returned; else 0. */
    @Implementation
    protected static long jclink_mobile_link(String info, int type) {
        return LanDevices.wjaCard(info.replaceAll(".*<device_id>(.*)</device_id>.*", "$1")) != null ? ++links : 0;
    }

    /** A memory card's query over P2P: a camera stand-in that is there (LanDevices) answers it through the TF-card callback. */
    @Implementation
    protected static long jclink_mobile_get_tfcard_info(String info, int type) {
        String card = LanDevices.wjaCard(info.replaceAll(".*<device_id>(.*)</device_id>.*", "$1"));
        if (card != null) {
            MediaNative.TFCardInfoCallback(card, 0, 0, 0);
        }
        return 0;
    }

    /** A live stream's request over P2P: a camera stand-in that is there (LanDevices) sends its picture (event 12294, the first frame). */
    @Implementation
    protected static long jclink_mobile_add_stream(String info, int type) {
        String device = info.replaceAll(".*<device_id>(.*)</device_id>.*", "$1");
        if (LanDevices.wjaCard(device) != null) {
            players.put(value(info, "start_time"), device); // the SDK's stream request carries its player's id there
            MediaNative.EventCallBack("<stream><device_id>" + device + "</device_id><event>12294</event></stream>", 0, device, 0, 12294, 0);
        }
        return 0;
    }

    /** A picture of a player's live stream: the camera's picture written to the path, then event 4117; -1 when none. */
    @Implementation
    protected static long jclink_mobile_playCapture(String info, int type) {
        String device = players.get(value(info, "channel"));
        byte[] picture = device == null ? null : LanDevices.wjaPicture(device);
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(value(info, "path")), picture);
        } catch (java.io.IOException | RuntimeException e) {
            return -1;
        }
        MediaNative.EventCallBack("<capture><device_id>" + device + "</device_id><event>4117</event></capture>", 0, device, 0, 4117, 0);
        return 0;
    }

    /** A live stream's recording: begun (channel 1), or ended (3) in an MP4 file at the path, the camera's picture for the time it ran. */
    @Implementation
    protected static long P2PLiveRecordCtr(String info, int type) {
        String device = players.get(value(info, "type")), path = value(info, "path");
        if (device == null) {
            return -1;
        } else if ("1".equals(value(info, "channel"))) {
            recordings.put(path, android.os.SystemClock.uptimeMillis());
            return 0;
        }
        Long began = recordings.remove(path);
        int frames = began == null ? 0 : (int) ((android.os.SystemClock.uptimeMillis() - began) * 5 / 1000); // 5 pictures a second
        try {
            java.nio.file.Files.write(java.nio.file.Paths.get(path), com.Player.Core.PlayerCore.mp4(java.util.Collections.nCopies(Math.max(frames, 1), LanDevices.wjaPicture(device))));
        } catch (java.io.IOException | RuntimeException e) {
            return -1;
        }
        return 0;
    }

    private static String value(String xml, String tag) {
        return xml.replaceAll("(?s).*<" + tag + ">(.*)</" + tag + ">.*", "$1");
    }
}
