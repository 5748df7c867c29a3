// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// the outcome of an attribute read: error and value.
package com.galdarix.uhome.usdk.api;

public class ReadAttributeResult {
    public uSDKErrorConst error;
    public String value;
}
