package com.mivaro.standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the push line's server (com.mivaro.shlinepush), which can't be had here: a TCP server on 127.0.0.1
 * speaking the line's packets, each a 4-byte length and a JSON {"head":{id,biz,type,date,appCode},"body":{...}}.
 * It answers a connection request (biz 0001) with retCode 10001 and keeps the connection under its deviceToken,
 * answers heartbeats (0002), closes on 0011, and pushes messages (biz 0021) to the connections of a token.
 */
public final class PushLineServer {

    private final ServerSocket server;
    private final Map<String, DataOutputStream> lines = new ConcurrentHashMap<>();
    private int nextId = 1;

    public PushLineServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptEach(server, "push-line", this::serve);
    }

    /** Takes each connection to the server on a thread of its own, handed to serve; the stand-in servers of this folder share it. */
    static void acceptEach(ServerSocket server, String name, java.util.function.Consumer<Socket> serve) {
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    Thread t = new Thread(() -> serve.accept(s), name);
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name + "-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Socket s) {
        String token = null;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                org.json.JSONObject packet = new org.json.JSONObject(new String(frame, StandardCharsets.UTF_8));
                org.json.JSONObject head = packet.getJSONObject("head");
                org.json.JSONObject body = packet.optJSONObject("body");
                String biz = head.optString("biz");
                if ("0011".equals(biz)) {
                    return;
                }
                if (!"1".equals(head.optString("type"))) {
                    continue; // the app's answers to pushes
                }
                org.json.JSONObject answer = null;
                if ("0001".equals(biz)) {
                    token = body == null ? "" : body.optString("deviceToken");
                    lines.put(token, out);
                    answer = new org.json.JSONObject().put("retCode", "10001");
                }
                send(out, head.optString("id"), biz, "2", answer);
            }
        } catch (IOException | org.json.JSONException e) {
            // the line closed
        } finally {
            if (token != null) {
                lines.remove(token);
            }
        }
    }

    private void send(DataOutputStream out, String id, String biz, String type, org.json.JSONObject body) throws IOException {
        try {
            org.json.JSONObject head = new org.json.JSONObject().put("id", id).put("biz", biz).put("type", type)
                    .put("date", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).put("appCode", "snzn");
            byte[] frame = new org.json.JSONObject().put("head", head).put("body", body == null ? org.json.JSONObject.NULL : body)
                    .toString().getBytes(StandardCharsets.UTF_8);
            synchronized (out) {
                out.writeInt(frame.length);
                out.write(frame);
                out.flush();
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Pushes a message (msgId, type, pushTime, content, customDict...) to the line of token, if it is connected; whether it was. */
    public boolean push(String token, org.json.JSONObject message) {
        DataOutputStream out = token == null ? null : lines.get(token);
        if (out == null) {
            return false;
        }
        try {
            send(out, "S" + nextId++, "0021", "1", message);
            System.out.println("[push line] pushed to " + token + ": " + message.optString("content"));
            return true;
        } catch (IOException e) {
            lines.remove(token);
            return false;
        }
    }

    public void stop() throws IOException {
        server.close();
    }
}
