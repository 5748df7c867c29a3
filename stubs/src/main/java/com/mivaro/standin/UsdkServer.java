package com.mivaro.standin;

import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Haier uSDK's local server (the native program the SDK copies out of its assets and
 * launches; a host program, not rebuilt): a TCP server on 127.0.0.1:56910, where the SDK's UsdkClient
 * connects. Frames as the SDK's TcpConnection writes them: a 4-byte length, the JSON, an end byte. Each
 * {"x_req"/"x_notify": {"sn":..}} is answered {"x_resp": {"sn":.., "errNo":..}}: the handshake
 * (server_start_req) with this server's own version, a stop ends the connection, and requests for a device
 * get ERR_USDK_REMOTE_DEVICE_NOT_EXIST, since this host connects no devices.
 */
public final class UsdkServer {
    public static final int PORT = 56910;
    /** The version of the server the SDK carries, so the SDK keeps this one instead of launching its own. */
    public static final String VERSION = "4.0.0";
    private static ServerSocket server;

    private UsdkServer() {
    }

    /** Starts the server once per run; if another run on this machine holds the port, that one answers. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = new ServerSocket(PORT, 5, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            return;
        }
        PushLineServer.acceptEach(server, "UsdkServer", UsdkServer::serve);
    }

    private static void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                JSONObject root = new JSONObject(new String(frame, 0, Math.max(0, frame.length - 1), StandardCharsets.UTF_8));
                String key = root.keys().next();
                JSONObject req = root.getJSONObject(key);
                JSONObject resp = new JSONObject().put("sn", req.optInt("sn")).put("errNo", 0);
                if ("server_start_req".equals(key)) {
                    resp.put("version", VERSION);
                } else if (req.has("devId")) {
                    resp.put("errNo", -13002);
                }
                byte[] body = new JSONObject().put(key.replaceAll("_(req|notify)$", "") + "_resp", resp).toString()
                        .getBytes(StandardCharsets.UTF_8);
                out.write(java.nio.ByteBuffer.allocate(body.length + 5).putInt(body.length + 1).put(body).put((byte) 0).array());
                out.flush();
                if ("server_stop_req".equals(key)) {
                    return;
                }
            }
        } catch (Exception ignored) {
            // the SDK closed the connection
        }
    }
}
