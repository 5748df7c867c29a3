/*
 * Keeps a registry that maps device command-type numbers to the names of body classes, and builds
 * an empty body for a type through reflection. The base body encodes to a single zero byte and
 * decodes by returning itself unchanged, so only registered subclasses carry real parsing. The raw
 * bytes can be stored on the body and read back apart from any parsing.
 */
package com.branoro.msmartsdk.common.datas;

import android.util.SparseArray;

import com.branoro.msmartsdk.common.utils.HelperReflect;

/**
 * 设备的数据内容基类
 */
public class DataBodyDevAppliances extends DataBodyAppliances implements IDataBodyDevAppliances {
	
	public static final String NAME = "DataBodyDevAppliances";
    public static final String COMMAND_TYPE = NAME + "_" + "CommandType";
	
	/**
	 * Shared by every instance and filled once by the static block; putBody can add or replace
	 * entries later, and getBody reads from it.
	 */
	private static SparseArray<String> sDevBodyNames = new SparseArray<String>();
	static {
		putBody(7, "com.branoro.msmartsdk.common.datas.DataBodyDevGetDevSNResponse");
		putBody(-96, "com.branoro.msmartsdk.common.datas.DataBodyDevGetInformationResponse");
	}
	/**
	 * Public and set only by the one-argument constructor; toString prints it directly after the
	 * word "mCommandType" with no separator.
	 */
	public byte mCommandType;
    /**
     * Raw payload held only through setBytes and getBytes; neither toBytes nor toObject reads it.
     */
    private byte[] bytes;
    public DataBodyDevAppliances() {
		
	}
	
	public DataBodyDevAppliances(byte commandType) {
	    mCommandType = commandType;
	}
	
	@Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("DataBodyDevAppliances<");
        sb.append("mCommandType");
        sb.append(mCommandType);
        sb.append(super.toString());
        sb.append(">");
        return sb.toString();
	}

    @Override
    public byte[] toBytes() {
        // The base body always encodes as one zero byte, whatever its fields hold.
        return new byte[]{0};
    }

    @Override
    public DataBodyDevAppliances toObject(byte[] bytes) {
        return this;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public static void putBody(int type, String className) {
		sDevBodyNames.put(type, className);
	}
	
	/**
	 * Returns null for an unregistered type; otherwise the stored class name goes to
	 * HelperReflect.getObject and the result is cast, so a registered name must refer to a
	 * DataBodyDevAppliances subclass or the cast fails.
	 */
	public static DataBodyDevAppliances getBody(int type) {
        String className = sDevBodyNames.get(type);
        if (className == null) {
            return null;
        }
        return (DataBodyDevAppliances)HelperReflect.getObject(className);
    }
}
