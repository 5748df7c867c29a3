package com.zalnera.dlna;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the video-casting SDK's DLNA controller (a native library that no registry
 * serves). It drives media renderers on the local network; on this machine no renderer answers,
 * so the device list stays empty. For each renderer uuid it keeps what the controller sets (URI,
 * play state, position, volume) and answers the getters from that state, reporting play-state
 * and URL changes to the callback as the real controller does.
 */
public class DmcSdk {

    /** What the controller reports: renderers coming and going and their state changes. */
    public interface CallbackInterface {
        void OnDeviceAdded(String uuid, String firendname, String logourl, int devicetype);

        void OnDeviceRemoved(String uuid, int devicetype);

        void OnLogPrintf(String msg);

        void OnVolumeChanged(String uuid, long lVolume);

        void OnMuteChanged(String uuid, boolean bMute);

        void OnPlayStateChanged(String uuid, String state);

        void OnPlayUrlChanged(String uuid, String url);

        void OnGetCaps(String uuid, String caps);

        void OnSetUrl(String uuid, long error);
    }

    private static class Renderer {
        String url;
        String state = "NO_MEDIA_PRESENT";
        long position;
        long volume = 50;
    }

    private CallbackInterface callback;
    private boolean controlling;
    private final Map<String, Renderer> renderers = new HashMap<String, Renderer>();

    public int Init(CallbackInterface callback) {
        this.callback = callback;
        return 0;
    }

    public void UnInit() {
        controlling = false;
        renderers.clear();
        callback = null;
    }

    public void EnableRendererControler(boolean enable) {
        controlling = enable;
    }

    /** Searches the network for renderers again; none answers here. */
    public void RefreshDeviceList() {
        log("RefreshDeviceList: controller " + (controlling ? "on" : "off"));
    }

    public int SetURI(String uuid, String url) {
        Renderer r = renderer(uuid);
        r.url = url;
        r.position = 0;
        r.state = "STOPPED";
        if (callback != null) {
            callback.OnSetUrl(uuid, 0);
            callback.OnPlayUrlChanged(uuid, url);
        }
        return 0;
    }

    public int Play(String uuid) {
        return setState(uuid, "PLAYING");
    }

    public int Pause(String uuid) {
        return setState(uuid, "PAUSED_PLAYBACK");
    }

    public int Stop(String uuid) {
        renderer(uuid).position = 0;
        return setState(uuid, "STOPPED");
    }

    public int Seek(String uuid, long position) {
        renderer(uuid).position = Math.max(0, position);
        return 0;
    }

    public int SetVolume(String uuid, long volume) {
        renderer(uuid).volume = volume;
        if (callback != null) {
            callback.OnVolumeChanged(uuid, volume);
        }
        return 0;
    }

    public long GetVolume(String uuid) {
        return renderer(uuid).volume;
    }

    public long GetPosition(String uuid) {
        return renderer(uuid).position;
    }

    /** The media's length is known only to a renderer that plays it; none does here. */
    public long GetTotalTime(String uuid) {
        return 0;
    }

    private int setState(String uuid, String state) {
        Renderer r = renderer(uuid);
        if (r.url == null) {
            return -1;
        }
        r.state = state;
        if (callback != null) {
            callback.OnPlayStateChanged(uuid, state);
        }
        return 0;
    }

    private Renderer renderer(String uuid) {
        Renderer r = renderers.get(uuid);
        if (r == null) {
            r = new Renderer();
            renderers.put(uuid, r);
        }
        return r;
    }

    private void log(String msg) {
        if (callback != null) {
            callback.OnLogPrintf(msg);
        }
    }
}
