package com.mivaro.deviceconfignetwork.util;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/** Calderio devices found during configuration, by device name: their reply text and their socket. */
public class CaldeRioConstants {
    public static Map<String, String> findedDevicesList = new HashMap<String, String>();
    public static Map<String, Socket> findedDevicesSocketList = new HashMap<String, Socket>();
}
