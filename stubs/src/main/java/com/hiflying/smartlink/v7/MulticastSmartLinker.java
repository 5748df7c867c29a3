// Stand-in for the Hiflying SmartLink SDK (vendor jar, not served): the one SmartLink sender
// (see AbstractSmartLinker).
package com.hiflying.smartlink.v7;

import com.hiflying.smartlink.AbstractSmartLinker;

public class MulticastSmartLinker extends AbstractSmartLinker {
    private static final MulticastSmartLinker INSTANCE = new MulticastSmartLinker();

    public static MulticastSmartLinker getInstance() {
        return INSTANCE;
    }
}
