// Stand-in for the Hiflying SmartLink SDK (vendor jar, not served): a module that joined the router,
// as it announced itself ("mac=..&id=..&mid=..").
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String mac;
    private final String id;
    private final String mid;

    public SmartLinkedModule(String mac, String id, String mid) {
        this.mac = mac;
        this.id = id;
        this.mid = mid;
    }

    public String getMac() {
        return mac;
    }

    public String getId() {
        return id;
    }

    public String getMid() {
        return mid;
    }
}
