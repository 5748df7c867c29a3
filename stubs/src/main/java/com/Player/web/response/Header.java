// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.web.response;

/** Reply header: e is the result code (200 = success). */
public class Header {
    public int e;
}
