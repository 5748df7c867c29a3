package com.mivaro.standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the push server of the ixralin push SDK (com.ixralin.app.push), which can't be had here: a TCP
 * server on 127.0.0.1 speaking the XML stream the SDK's MessageThread writes and reads. It answers the stream
 * opening with its own; checks each device's <auth><app id stamp corpId sign/></auth> against the apps it knows
 * (sign = md5(appId + corpId + md5(key) + stamp)) and answers result="0" or "1"; answers the <iq id="heart">
 * heartbeat; keeps the message ids that devices acknowledge with <res>; and sends a pushed message, as
 * <message> with title, abstract and content, to every device registered for that app.
 */
public final class PushServer {

    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private final ServerSocket server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    private final List<Device> devices = new CopyOnWriteArrayList<>();
    private final List<String> receipts = new CopyOnWriteArrayList<>();

    private static final class Device {
        final OutputStream out;
        String token;
        String app;

        Device(OutputStream out) {
            this.out = out;
        }
    }

    public PushServer() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "push-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Lets devices of this app register: the key the app's sign is made with. */
    public void addApp(String appId, String corpId, String key) {
        keys.put(corpId + "@" + appId, key);
    }

    /** Waits until a device of this app has registered; its token, or null after the time. */
    public String awaitDevice(String appId, String corpId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (Device d : devices) {
                if ((corpId + "@" + appId).equals(d.app)) {
                    return d.token;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Sends a message to every registered device of the app; the number it reached. */
    public int push(String corpId, String appId, String msgId, String title, String summary, String content, boolean report) {
        String xml = "<message to=\"device\"><msg corpId=\"" + corpId + "\" appId=\"" + appId + "\" msgId=\"" + msgId
                + "\" report=\"" + (report ? 1 : 0) + "\"/><title><![CDATA[" + title + "]]></title><abstract><![CDATA["
                + summary + "]]></abstract><content><![CDATA[" + content + "]]></content></message>";
        int sent = 0;
        for (Device d : devices) {
            if ((corpId + "@" + appId).equals(d.app) && write(d, xml)) {
                sent++;
            }
        }
        return sent;
    }

    /** The message ids devices have acknowledged, in order. */
    public List<String> receipts() {
        return new ArrayList<>(receipts);
    }

    public void stop() throws IOException {
        server.close();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread t = new Thread(() -> serve(socket), "push-stand-in-device");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        Device device = null;
        try (Socket s = socket) {
            device = new Device(s.getOutputStream());
            devices.add(device);
            InputStream in = s.getInputStream();
            StringBuilder buf = new StringBuilder();
            byte[] chunk = new byte[2048];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.append(new String(chunk, 0, n, StandardCharsets.UTF_8));
                while (handleOne(device, buf)) {
                    // each complete element in turn
                }
            }
        } catch (IOException e) {
            // the device went away
        } finally {
            devices.remove(device);
        }
    }

    /** Handles the first complete element in buf and removes it; false when none is complete yet. */
    private boolean handleOne(Device device, StringBuilder buf) {
        int start = buf.indexOf("<");
        if (start < 0) {
            buf.setLength(0);
            return false;
        }
        buf.delete(0, start);
        String head = buf.toString();
        if (head.startsWith("<stream:stream")) {
            int end = head.indexOf('>');
            if (end < 0) {
                return false;
            }
            buf.delete(0, end + 1);
            write(device, "<stream:stream xmlns=\"jabber:client\" xmlns:stream=\"http://etherx.jabber.org/streams\" from=\""
                    + host() + "\" version=\"1.0\">");
            return true;
        }
        String name = head.substring(1).split("[ />]", 2)[0];
        int close = head.indexOf("</" + name + ">");
        if (close < 0) {
            return false;
        }
        String element = head.substring(0, close + name.length() + 3);
        buf.delete(0, element.length());
        if (name.equals("auth")) {
            write(device, "<auth id=\"register\" result=\"" + (register(device, element) ? 0 : 1) + "\"/>");
        } else if (name.equals("iq")) {
            write(device, "<iq id=\"heart\" type=\"result\"/>");
        } else if (name.equals("res")) {
            String ids = element.substring(element.indexOf('>') + 1, element.length() - 6).trim();
            for (String id : ids.split(",")) {
                if (!id.isEmpty()) {
                    receipts.add(id);
                }
            }
        }
        return true;
    }

    private boolean register(Device device, String auth) {
        Map<String, String> head = attrs(auth.substring(0, auth.indexOf('>')));
        int app = auth.indexOf("<app ");
        if (app < 0) {
            return false;
        }
        Map<String, String> a = attrs(auth.substring(app));
        String corpApp = a.get("corpId") + "@" + a.get("id");
        String key = keys.get(corpApp);
        if (key == null || !md5(a.get("id") + a.get("corpId") + md5(key) + a.get("stamp")).equals(a.get("sign"))) {
            return false;
        }
        device.token = head.get("token");
        device.app = corpApp;
        return true;
    }

    private static Map<String, String> attrs(String tag) {
        Map<String, String> map = new ConcurrentHashMap<>();
        Matcher m = ATTR.matcher(tag.substring(0, tag.indexOf('>') < 0 ? tag.length() : tag.indexOf('>')));
        while (m.find()) {
            map.put(m.group(1), m.group(2));
        }
        return map;
    }

    private static boolean write(Device device, String xml) {
        try {
            synchronized (device) {
                device.out.write(xml.getBytes(StandardCharsets.UTF_8));
                device.out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
