// Stand-in for the Hiflying SmartLink SDK (vendor jar, not served): what a SmartLink run reports.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}
