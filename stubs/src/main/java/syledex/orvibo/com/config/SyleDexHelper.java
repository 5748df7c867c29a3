// Stand-in for the Orvibo configuration SDK's SyleDexHelper (not served by any registry): the phone, joined to the
// device's hotspot, keeps one TCP connection to the device and exchanges one JSON command line for one JSON answer
// line. Here the device is reached at the LAN host setting (LanHost: this machine by default) on PORT; answers and
// errors are handed to the listener on the main thread.
package syledex.orvibo.com.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.deviceconfignetwork.util.LanHost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SyleDexHelper {

    /** The device's command port on its hotspot. */
    public static final int PORT = 10001;
    /** Error code for a device that can't be reached or doesn't answer. */
    public static final int ERROR_CONNECT = -1;

    public interface IHomemateSendCallBackListener {
        void homemateOnMessage(String message);

        void homemateOnError(int errorCode);
    }

    public interface IHomemateOnCloseCallBackListener {
        void homemateOnClose();

        void homemateOnError(int errorCode);
    }

    private static SyleDexHelper instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Socket socket;
    private BufferedReader in;

    private SyleDexHelper() {
    }

    public static synchronized SyleDexHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SyleDexHelper();
        }
        return instance;
    }

    public void homemateSend(final String request, final IHomemateSendCallBackListener listener) {
        new Thread(() -> {
            String answer;
            try {
                answer = exchange(request);
            } catch (IOException e) {
                answer = null;
                close();
            }
            final String message = answer;
            main.post(() -> {
                if (message != null) {
                    listener.homemateOnMessage(message);
                } else {
                    listener.homemateOnError(ERROR_CONNECT);
                }
            });
        }, "SyleDexHelper").start();
    }

    private synchronized String exchange(String request) throws IOException {
        if (socket == null || socket.isClosed()) {
            socket = new Socket();
            socket.connect(new InetSocketAddress(LanHost.of("device hotspot"), PORT), 5000);
            socket.setSoTimeout(10000);
            in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        }
        OutputStream out = socket.getOutputStream();
        out.write((request + "\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        String line = in.readLine();
        if (line == null) {
            throw new IOException("device closed the connection");
        }
        return line;
    }

    public void homemateClose(IHomemateOnCloseCallBackListener listener) {
        close();
        main.post(listener::homemateOnClose);
    }

    private synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }
}
