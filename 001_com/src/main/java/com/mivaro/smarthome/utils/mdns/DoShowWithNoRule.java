/*
 * Declares data shapes for router discovery results: Device holds three string identifiers, and
 * ResponBody wraps a list of FindRouterListData. handleRouter takes a discovered router's uuid,
 * address and name along with an MdnsShowUi callback.
 */
package com.mivaro.smarthome.utils.mdns;

import com.google.gson.Gson;
import com.mivaro.smarthome.bean.FindRouterListData;

import java.util.List;

public class DoShowWithNoRule {
    private Gson gson = new Gson();
    private static final String TAG = "DoShowWithNoRule";

    public void handleRouter(String uuid, String hostAddress, String deviceName, MdnsDiscovery.MdnsShowUi showUi) {
    }

    /**
     * Both classes are non-static inner classes, so each instance belongs to an enclosing
     * DoShowWithNoRule object.
     */
    public class Device {
        private String deviceId;
        private String modelId;
        private String uuid;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

    public class ResponBody {
        /**
         * Null until set; the getter returns the same list reference.
         */
        private List<FindRouterListData> deviceInfoList;

        public List<FindRouterListData> getDeviceInfoList() {
            return this.deviceInfoList;
        }

        public void setDeviceInfoList(List<FindRouterListData> deviceInfoList) {
            this.deviceInfoList = deviceInfoList;
        }
    }
}
