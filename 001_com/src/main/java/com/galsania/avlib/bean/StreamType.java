/*
 * Describes a stream request as a type, a subtype and an enabled flag. ofLive builds type 2 with
 * subtype 0, and ofReplay builds type 4 with subtype 3.
 */
package com.galsania.avlib.bean;

public class StreamType {

    public int type;
    public int subType;
    public boolean enabled;

    public StreamType(int type, int subType, boolean enable) {
        this.type = type;
        this.subType = subType;
        this.enabled = enable;
    }

    public static StreamType ofLive(boolean enabled) {
        return new StreamType(2, 0, enabled);
    }

    public static StreamType ofReplay(boolean enabled) {
        return new StreamType(4, 3, enabled);
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
