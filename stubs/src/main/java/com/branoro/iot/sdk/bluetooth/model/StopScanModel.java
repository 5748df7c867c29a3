// Stand-in for part of the Midea IoT SDK (vendor SDK, not served; its other files are in the tree):
// tells BleManager's observers that the scan stopped.
package com.branoro.iot.sdk.bluetooth.model;

public class StopScanModel {
}
