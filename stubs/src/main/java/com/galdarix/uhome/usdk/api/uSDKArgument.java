// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// a named argument of a device operation.
package com.galdarix.uhome.usdk.api;

public class uSDKArgument {
    private final String name;
    private final String value;

    public uSDKArgument(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
