package com.dalrator.remote.tvnet.api;

import java.util.List;

/**
 * The TV finder: TVs found on the LAN are reported to one listener as they appear.
 */
public interface IDeviceManager {

    enum ChageType { add, remove }

    interface DeviceChangeListener {
        void onDeviceChageListener(RemoteDevice remoteDevice, ChageType chageType);
    }

    /** A TV that answered the search: its name, MAC and IP address. */
    class RemoteDevice {
        private String name;
        private String mac;
        private String ip;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        /** One TV is one MAC address, however often it answers. */
        @Override
        public boolean equals(Object o) {
            return o instanceof RemoteDevice && java.util.Objects.equals(mac, ((RemoteDevice) o).mac);
        }

        @Override
        public int hashCode() {
            return java.util.Objects.hashCode(mac);
        }
    }

    List<RemoteDevice> getListDevices();

    void cleanDevices();

    void addOnDeviceChageListener(DeviceChangeListener listener);

    void removeDeviceChageListener(DeviceChangeListener listener);
}
