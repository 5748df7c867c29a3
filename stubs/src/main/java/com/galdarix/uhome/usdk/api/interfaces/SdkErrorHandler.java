// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// what the SDK does when its local server goes away.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface SdkErrorHandler {
    void onServerExit();

    uSDKErrorConst onSocketDisconnect();
}
