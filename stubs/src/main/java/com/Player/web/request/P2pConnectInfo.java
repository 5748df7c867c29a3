// Stand-in for the vendor player SDK (com.Player.*), which no registry serves: only the members the app calls.
package com.Player.web.request;

public class P2pConnectInfo {
    public String umid, user, passwd, dev_name, dev_id;
    public int channel;
}
