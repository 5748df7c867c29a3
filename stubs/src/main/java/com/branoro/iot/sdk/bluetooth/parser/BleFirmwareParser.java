// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// reads a firmware report: its first byte is the type, the rest the payload.
package com.branoro.iot.sdk.bluetooth.parser;

import com.branoro.iot.sdk.bluetooth.model.ReciverFirmwareDataModel;

import java.util.Arrays;

public final class BleFirmwareParser {
    private BleFirmwareParser() {
    }

    public static ReciverFirmwareDataModel parse(byte[] data) {
        ReciverFirmwareDataModel model = new ReciverFirmwareDataModel();
        model.setType(data[0] & 0xff);
        model.setPayload(Arrays.copyOfRange(data, 1, data.length));
        return model;
    }
}
