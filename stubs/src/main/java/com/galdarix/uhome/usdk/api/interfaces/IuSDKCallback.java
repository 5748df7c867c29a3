// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the result of an asynchronous SDK call.
package com.galdarix.uhome.usdk.api.interfaces;

import com.galdarix.uhome.usdk.api.uSDKErrorConst;

public interface IuSDKCallback {
    void onCallback(uSDKErrorConst result);
}
