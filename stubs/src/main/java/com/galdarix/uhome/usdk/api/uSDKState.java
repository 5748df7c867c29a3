// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the SDK's start state.
package com.galdarix.uhome.usdk.api;

public enum uSDKState {
    STATE_UNSTART, STATE_STARTING, STATE_STARTED
}
