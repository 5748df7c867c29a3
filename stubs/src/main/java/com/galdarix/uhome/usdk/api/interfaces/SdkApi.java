// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK manager calls plus stop.
package com.galdarix.uhome.usdk.api.interfaces;

public interface SdkApi extends SdkManager {
    void stop();
}
