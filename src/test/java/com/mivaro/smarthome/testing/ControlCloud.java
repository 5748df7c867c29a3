package com.mivaro.smarthome.testing;

import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.standin.CloudServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app pointed at the cloud stand-in with a user signed in there, as the sign-in leaves it (session cookie kept). */
public final class ControlCloud {
    private ControlCloud() {
    }

    /** Signs user in and returns the session; signOut ends it. */
    public static String signIn(String user) throws Exception {
        String server = CloudServer.start();
        SmartHomeConfig.setServer(server);
        String session = post("ids/login", "username=" + user + "&password=pw", null);
        SuningCaller.getInstance().addCookie(server, "authId", session);
        return session;
    }

    public static void signOut() {
        SuningCaller.getInstance().removeAllCookies();
    }

    /** POSTs body to the stand-in; with a session, returns the answer, else the new session. */
    public static String post(String path, String body, String session) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(CloudServer.start() + "/host/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (session != null) {
            c.setRequestProperty("Cookie", "authId=" + session);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return session != null ? text : c.getHeaderField("Set-Cookie").split(";")[0].split("=", 2)[1];
        }
    }
}
