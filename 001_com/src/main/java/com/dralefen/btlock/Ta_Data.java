/*
 * Declares static native methods of the Tadata library. Most take and return byte arrays for the
 * handshake, bond and data steps, check values, OTA packets and numbered command packets. The Java
 * class only loads the library and fixes each signature; the work itself runs in native code. A
 * few methods named as tests are declared alongside.
 */
package com.dralefen.btlock;

/**
 * JNI类
 */
public class Ta_Data {
	// 导入本地库
	static {
		// Runs once, when the class is first initialised; if the library cannot be found, loading
		// throws UnsatisfiedLinkError and Ta_Data cannot be used.
		System.loadLibrary("Tadata");
	}

	public void Callbacljni(String test) {
		String message = "get from jni:" + test;
	}

	/**
	 * Native methods are bound by package, class, method name and parameter types, so renaming,
	 * moving or changing a signature breaks the link with the library, which shows as
	 * UnsatisfiedLinkError when the method is called.
	 */
	public static native byte[] handEnc(byte[] randomkey);

	public static native byte[] handDec(byte[] MK, byte[] data);

	public static native byte[] bondEnck1(byte[] k);

	public static native byte[] bondEnck2(byte[] k);

	public static native byte[] bondDecK1(byte[] k);

	public static native byte[] bondDecK2(byte[] k);

	public static native byte[] DataDec(byte[] datalist);

	// 计算CRC
	public static native byte calcCRC(byte[] mcrc5data);

	// 产生RC
	public static native byte calcrcRT(byte rc, byte high);

	/**
	 * Each pkg_cmd method returns the bytes of one command packet built by the library from its
	 * arguments; the Java side adds no checks on the arguments or the returned bytes.
	 */
	public static native byte[] pkg_cmd_OTA7E01();

	public static native byte[] pkg_cmd_OTA7E02(int ok, int num);

	public static native byte[] pkg_cmd_OTA7E03(int package1, int package2, byte[] data);

	public static native byte[] pkg_cmd_OTA7E04(byte data);

	
	 // 获取DFU mac
    public static native String makeDfuMac(byte[] data);
    
	// 获取星期
	public static native byte[] getweek(byte mSecond);
	
	// 0x0101指令
	public static native byte[] pkg_cmd_0101(int Groupid, int mstdpswdgid);

	// 0x0301指令
	public static native byte[] pkg_cmd_0301(int groupid, byte[] resv, byte[] resv1, byte[] resv2, byte[] resv3);

	// 0x0302指令
	public static native byte[] pkg_cmd_0302(byte adminindex, byte futureadmidx, byte grpid, byte[] newpd);

	// 0x0303指令
	public static native byte[] pkg_cmd_0303(byte resv);

	// 0x0304指令
	public static native byte[] pkg_cmd_0304(byte adminidx, int EnabRealtimInform, byte[] StartTime, byte[] EndTime,
			byte[] AutomLockWhenTimeout, byte[] AutomUpdateWhenTimeout);

	// 0x0305指令
	public static native byte[] pkg_cmd_0305(int idx, byte live, byte[] NBioPemiss, byte[] RFIDPemiss, byte[] BLEPemiss,
			byte[] Operate);

	// 0x0306指令
	public static native byte[] pkg_cmd_0306();

	// 0x0401指令
	public static native byte[] pkg_cmd_0401(byte optmode, byte[] keePassword, int groupid, byte[] restrictionTime,
			byte[] effectiveDate, byte[] timeoutTerm, byte[] pswdWeekSrt);

	// 0x0402指令
	public static native byte[] pkg_cmd_0402(byte adminidx, int futureuseridx, byte group, byte[] newpwd);

	// 0x0403指令
	public static native byte[] pkg_cmd_0403(byte users);

	// 0x0404指令
	public static native byte[] pkg_cmd_0404(byte optmode, int groupid, byte[] Pasword, byte[] StartTime, byte[] EndTime,
			byte[] Weekday);

	// 0x0405指令
	public static native byte[] pkg_cmd_0405(byte adminidx, byte optmode, byte[] KeePSWD, int groupid, byte[] Pasword,
			byte[] StartTime, byte[] EndTime, byte[] Weekday);

	// 0x0406指令
	public static native byte[] pkg_cmd_0406();

	// 0x050A指令
	public static native byte[] pkg_cmd_050A();

	// 0x0502指令
	public static native byte[] pkg_cmd_0502();

	// 0x0504指令
	public static native byte[] pkg_cmd_0504();

	// 0x0505指令
	public static native byte[] pkg_cmd_0505(byte[] mrst);

	// 0x0508指令
	public static native byte[] pkg_cmd_0508(int index);

	// 0x050C指令
	public static native byte[] pkg_cmd_050C();

	// 0x050D指令
	public static native byte[] pkg_cmd_050D();

	// 0x7E11指令
	public static native byte[] pkg_cmd_7E11(int mNumber);

	// 0x7E12指令
	public static native byte[] pkg_cmd_7E12(byte enrollAdminUser, byte[] mCode);

	/**
	 * Returns bytes that the library computes from the seed array and the user number.
	 */
	public static native byte[] getTmpPswd(byte[] seed, int user);

	public static native byte[] GetArraytest();

	public static native int testhello(int value);

	public static native int testCallback();

	public static void testhh() {
	}

}
