// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK manager's listener (set and read back by the app).
package com.galdarix.uhome.usdk.api.interfaces;

public interface IuSDKManagerListener {
}
