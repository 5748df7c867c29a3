// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the reply type the transport hands back.
package com.galdarix.uhome.base.core.protocol.transport;

import com.galdarix.uhome.service.device.protocol.message.ProtocolResp;

public class ProtocolResponse extends ProtocolResp {
}
