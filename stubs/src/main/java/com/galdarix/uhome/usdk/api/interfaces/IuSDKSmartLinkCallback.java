// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the result of a smart-link configuration: the device that joined, or null with the error.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKSmartLinkCallback {
    void onSmartLinkCallback(uSDKDevice device, uSDKErrorConst error);
}
