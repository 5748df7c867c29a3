// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a reply matched to its pending request by serial number (ResponseDispatcher).
package com.galdarix.uhome.protocol.message;

import com.galdarix.uhome.base.core.protocol.transport.ProtocolResponse;

public class Response extends ProtocolResponse {
}
