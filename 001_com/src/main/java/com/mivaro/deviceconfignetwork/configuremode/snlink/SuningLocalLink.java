/*
 * One search runs on two threads that share the socket, the running flag and a deadline computed
 * once at start. The sender repeats the search datagram until the deadline passes or a stop comes.
 * The receiver reads answers with a 500 ms timeout so it keeps rechecking both conditions, and it
 * posts each answer to the main thread. When the receiver finishes, it stops everything itself and
 * posts configFinish only if the search ran out rather than being stopped.
 */
package com.mivaro.deviceconfignetwork.configuremode.snlink;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.deviceconfignetwork.util.LanHost;
import com.mivaro.smarthome.utils.LogX;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Local link: looks for the modules that are already on this LAN. A search datagram goes to the
 * broadcast address (through the LAN host setting) on {@link SuningUdpLink#port} every
 * {@link #SEND_INTERVAL} ms; each module answers the sender with its description (JSON: model, uuid,
 * mac), reported by configSuccess with the module's IP. After {@link #SEARCH_TIME} ms the search
 * ends and configFinish reports how many answers came (0 = none found). Both arrive on the main
 * thread.
 */
public class SuningLocalLink {

    private static final String TAG = "SuningLocalLink";
    public static final String SEARCH_MESSAGE = "{\"T\":\"search\"}";
    public static final long SEARCH_TIME = 10 * 1000;
    public static final long SEND_INTERVAL = 500;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile SuningLocalLinkResponseListener listener;
    private volatile DatagramSocket socket;
    private volatile Thread broadcastThread;
    private volatile Thread receiveThread;
    private volatile boolean running;

    public interface SuningLocalLinkResponseListener {
        void configSuccess(String recvStr, String ipAddress);

        void configFinish(int result);
    }

    public SuningLocalLink(Context context) {
        this.context = context;
    }

    public void setOnResponseMethodListener(SuningLocalLinkResponseListener listener) {
        this.listener = listener;
    }

    /** Starts the search: the sending thread and the thread that reads the answers. */
    public synchronized void startBroadcastThread() {
        // A second start is ignored while a search runs. The receiver's own stop clears this
        // field, so a new search can follow a finished one.
        if (broadcastThread != null) {
            return;
        }
        // If the socket cannot be made, the search never starts and no callback comes.
        try {
            socket = new DatagramSocket();
            // Bounds each receive, so the loop can notice the deadline or a stop without waiting
            // for a packet.
            socket.setSoTimeout(500);
        } catch (SocketException e) {
            LogX.e(TAG, "no socket: " + e);
            return;
        }
        running = true;
        // Shared by both threads, so sending and listening end together. For example, with 500 ms
        // between sends, about 20 datagrams go out in the 10 s.
        final long end = System.currentTimeMillis() + SEARCH_TIME;
        broadcastThread = new Thread(() -> {
            byte[] data = SEARCH_MESSAGE.getBytes(StandardCharsets.UTF_8);
            try {
                InetAddress to = InetAddress.getByName(LanHost.of(SuningUdpLink.BroadcastSendIp));
                while (running && System.currentTimeMillis() < end) {
                    // Read into a local because a stop on another thread can set socket to null
                    // between the check and the send.
                    DatagramSocket s = socket;
                    if (s == null) {
                        break;
                    }
                    s.send(new DatagramPacket(data, data.length, to, SuningUdpLink.port));
                    Thread.sleep(SEND_INTERVAL);
                }
            } catch (IOException | InterruptedException e) {
                LogX.d(TAG, "search stopped: " + e);
            }
        }, TAG + "-send");
        receiveThread = new Thread(() -> receive(end), TAG + "-receive");
        broadcastThread.start();
        receiveThread.start();
    }

    private void receive(long end) {
        int found = 0;
        byte[] buf = new byte[1024];
        while (running && System.currentTimeMillis() < end) {
            DatagramSocket s = socket;
            if (s == null) {
                break;
            }
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
            } catch (SocketTimeoutException e) {
                continue;
            } catch (IOException e) {
                // A closed socket makes receive throw, which ends the loop right after a stop.
                break;
            }
            // Answers longer than 1024 bytes are cut to the buffer size.
            String recv = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim();
            final String ip = packet.getAddress().getHostAddress();
            // Counts datagrams, not distinct modules: a module that answers several of the
            // repeated searches is counted each time.
            found++;
            mainHandler.post(() -> {
                SuningLocalLinkResponseListener l = listener;
                if (l != null) {
                    l.configSuccess(recv, ip);
                }
            });
        }
        // Read before stopping, since both stops clear running. It is still true when the loop
        // ended by the deadline, and false when a stop came from outside; in that case no
        // configFinish is posted.
        boolean ended = running;
        stopBroadcastThread();
        stopReceiveThread();
        final int result = found;
        if (ended) {
            mainHandler.post(() -> {
                SuningLocalLinkResponseListener l = listener;
                if (l != null) {
                    l.configFinish(result);
                }
            });
        }
    }

    public synchronized void stopBroadcastThread() {
        running = false;
        if (broadcastThread != null) {
            // Interrupting wakes the sender from its sleep, so it ends without waiting out the
            // interval.
            broadcastThread.interrupt();
            broadcastThread = null;
        }
    }

    public synchronized void stopReceiveThread() {
        running = false;
        receiveThread = null;
        if (socket != null) {
            // Closing unblocks a receive in progress, and setting null lets both loops see that
            // the search is over.
            socket.close();
            socket = null;
        }
    }
}
