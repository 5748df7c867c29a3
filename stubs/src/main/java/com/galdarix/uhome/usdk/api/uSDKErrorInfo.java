// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// an error with its second (internal) id.
package com.galdarix.uhome.usdk.api;

public class uSDKErrorInfo {
    public int error_info_id;
    public uSDKErrorConst errorConst;
}
