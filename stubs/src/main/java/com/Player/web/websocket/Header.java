// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.web.websocket;

public class Header extends com.Player.web.response.Header {
}
