// Stand-in for part of the Haier uSDK (vendor SDK, not served; its other files are in the tree):
// operation arguments as device attributes.
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.util.Converter;

public class ArgumentConverter {
    public static final Converter<uSDKArgument, uSDKDeviceAttribute> TO_DEVICE_ATTRIBUTE = new Converter<uSDKArgument, uSDKDeviceAttribute>() {
        @Override
        public uSDKDeviceAttribute convert(uSDKArgument from) {
            return new uSDKDeviceAttribute(from.getName(), from.getValue());
        }
    };
}
