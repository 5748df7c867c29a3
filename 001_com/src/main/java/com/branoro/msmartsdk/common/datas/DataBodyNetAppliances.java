/*
 * Keeps a second type-to-class-name registry for network message bodies, separate from the device
 * one, and builds an empty body for a given type through reflection. The base body encodes as a
 * one-byte zero array and its toObject returns itself unchanged. Callers look up a type with
 * getBody and then call toObject on the result to fill it from the payload. Subclasses such as the
 * broadcast, device-ID and firmware responses override toObject to do the real parsing.
 */
package com.branoro.msmartsdk.common.datas;

import android.util.SparseArray;

import com.branoro.msmartsdk.common.utils.HelperReflect;

/**
 * 网络通信的数据内容基类
 */
public class DataBodyNetAppliances extends DataBodyAppliances implements IDataHeaderAppliances {
	
	public static final String NAME = "DataBodyNetAppliances";
	
	/**
	 * Has the same name as the registry in DataBodyDevAppliances but is a separate static map, so
	 * a type put here is not seen by the device lookup.
	 */
	private static SparseArray<String> sDevBodyNames = new SparseArray<String>();
	static {
		putBody(-32664, "com.branoro.msmartsdk.common.datas.DataBodyNetConfigWifiResponse");
		putBody(-32639, "com.branoro.msmartsdk.common.datas.DataBodyNetSwitchWifiModeResponse");
		putBody(-32646, "com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse");
		// Two different type numbers map to the same broadcast-response class, so both are parsed
		// the same way.
		putBody(122, "com.branoro.msmartsdk.common.datas.DataBodyNetLanBroadcastResponse");
		putBody(-32701, "com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDResponse");
		putBody(-32701, "com.branoro.msmartsdk.common.datas.DataBodyNetAssignDevIDResponse");
		putBody(135, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareVersionRequest");
		putBody(-32633, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareVersionResponse");
		putBody(130, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareRebootRequest");
		putBody(-32638, "com.branoro.msmartsdk.common.datas.DataBodyNetWifiFirmwareRebootResponse");
		putBody(136, "com.branoro.msmartsdk.common.datas.DataBodyNetLanWifiFirmwareUpgradeRequest");
		putBody(-32632, "com.branoro.msmartsdk.common.datas.DataBodyNetLanWifiFirmwareUpgradeResponse");
		putBody(-32656, "com.branoro.msmartsdk.common.datas.DataBodyNetConfigureDeviceResponse");
	}
	
	public DataBodyNetAppliances() {
	}
	
	@Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(NAME);
        sb.append("<");
        sb.append(super.toString());
        sb.append(">");
        return sb.toString();
	}

    @Override
    public byte[] toBytes() {
        // A new byte[1] is zero-filled, so this yields the same single zero byte as the device
        // base class.
        return new byte[1];
    }

    @Override
    public DataBodyAppliances toObject(byte[] bytes) {
        return this;
    }

    public static void putBody(int type, String className) {
		sDevBodyNames.put(type, className);
	}
	
	/**
	 * Returns null when the type has no entry; otherwise reflection builds the object and the cast
	 * needs the registered class to extend DataBodyNetAppliances.
	 */
	public static DataBodyNetAppliances getBody(int type) {
        String className = sDevBodyNames.get(type);
        if (className == null) {
            return null;
        }
        return (DataBodyNetAppliances)HelperReflect.getObject(className);
    }
}
