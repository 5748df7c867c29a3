/*
 * Native-called observer callbacks for an added transceiver and a connection state change; both
 * bodies are empty, so nothing reaches the observer.
 */
package webrtc.jni;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.PeerConnection;
import com.netease.lava.webrtc.RtpTransceiver;

public final class PeerConnectionCallbacks {
    @CalledByNative("Observer")
    public static void onTransceiverAdded(
            PeerConnection.Observer observer, RtpTransceiver transceiver) {
    }

    @CalledByNative("Observer")
    public static void onConnectionStateChanged(
            PeerConnection.Observer observer, PeerConnection.PeerConnectionState newState) {
    }
}
