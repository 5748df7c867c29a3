// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the reply to a device operation (device_oper_resp).
package com.galdarix.uhome.service.device.protocol.model.response;

import com.galdarix.uhome.protocol.message.Response;

public class DeviceOperResp extends Response {
}
