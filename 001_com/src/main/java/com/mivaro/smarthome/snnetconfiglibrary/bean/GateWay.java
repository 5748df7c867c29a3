package com.mivaro.smarthome.snnetconfiglibrary.bean;

import java.util.Objects;

/**
 * A gateway that answered the LAN search: its model id, uuid (device id) and MAC. Two answers of
 * the same gateway are equal, so each is listed once.
 */
public class GateWay {
    private String model;
    private String uuid;
    private String mac;

    public String getModel() {
        return model;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GateWay)) {
            return false;
        }
        GateWay g = (GateWay) o;
        return Objects.equals(model, g.model) && Objects.equals(uuid, g.uuid) && Objects.equals(mac, g.mac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, uuid, mac);
    }
}
