// Stand-in for the oximeter library's reading store (com.contec.cms50dj_jar, a vendor jar no registry
// serves): the 8-byte SpO2 records gathered by DevicePackManager.
package com.contec.cms50dj_jar;

import java.util.ArrayList;

public class DeviceData50DJ_Jar {

    private final ArrayList<byte[]> mSp02DataList = new ArrayList<>();

    public ArrayList<byte[]> getmSp02DataList() {
        return mSp02DataList;
    }
}
