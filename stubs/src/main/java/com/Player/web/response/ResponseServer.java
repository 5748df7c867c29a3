// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.web.response;

public class ResponseServer {
    public com.Player.web.websocket.Header h;
    public Body b;

    public static class Body {
        public String auth_ip, ssl_domain;
        public int ssl_port;

        public String toJsonString() {
            return new com.google.gson.Gson().toJson(this);
        }
    }
}
