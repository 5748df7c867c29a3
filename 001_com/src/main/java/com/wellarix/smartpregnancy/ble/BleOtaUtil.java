/*
 * Holds the broadcast action names, GATT UUID strings and size constants for the device's
 * over-the-air update, and reads an update image file fully into memory. readImgFile2ByteArray
 * returns null when the path is null, the file does not exist or reading throws, so callers need
 * to check the result before using it.
 */
package com.wellarix.smartpregnancy.ble;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 蓝牙OTA工具类
 *
 */
public class BleOtaUtil {

	public static final String DEVICE_V = "com.wellarix.smartpregnancy.DEVICE_V";
	public static final String DEVICE_IMG_V = "com.wellarix.smartpregnancy.DEVICE_IMG_V";

	public static final String ACTION_OTA_REQUEST = "com.wellarix.smartpregnancy.ACTION_OTA_REQUEST";
	public static final String ACTION_OTA_LOW_RSSI = "com.wellarix.smartpregnancy.ACTION_OTA_LOW_RSSI";
	public static final String ACTION_OTA_RSSI_ENOUGH = "com.wellarix.smartpregnancy.ACTION_OTA_RSSI_ENOUGH";
	public static final String ACTION_OTA_START = "com.wellarix.smartpregnancy.ACTION_OTA_START";

	public static final String ACTION_OTA_SUCCEED = "com.wellarix.smartpregnancy.ACTION_OTA_SUCCEED";
	public static final String ACTION_OTA_SUCCEED_SYNC_FAILED = "com.wellarix.smartpregnancy.ACTION_OTA_SUCCEED_SYNC_FAILED";
	public static final String ACTION_OTA_ERROR = "com.wellarix.smartpregnancy.ACTION_OTA_ERROR";

	public static final String ACTION_RESTART_DEVICE = "com.wellarix.smartpregnancy.ACTION_RESTART_DEVICE";

	public static final String IMG_DIR = "azs/ota/iSarah.img";

	public static final byte OTA_CLK = 0x00;	///< clk
	public static final byte OTA_CS = 0x03;		///< cs
	public static final byte OTA_MISO = 0x05;	///< miso
	public static final byte OTA_MOSI = 0x06;	///< mosi

	public static final String OTA_MEM_DEV = "8082caa8-41a6-4021-91c6-56f9b954cc34";			///< 选择要使能的程序：外部或内部
	public static final String OTA_MEM_INFO = "6c53db25-47a1-45fe-a022-7c92fb334fd4";			///< 外部芯片信息
	public static final String OTA_PATCH_LEN = "9d84b9a3-000c-49d8-9183-855b673fda31";		///< 补丁包长度，该长度实际=补丁包长度的累加值
	public static final String OTA_PATCH_DATA = "457871e8-d516-4ca1-9116-57d0b17b9cb2";		///< 补丁包内容或补丁内容在外部flash中的地址
	public static final String OTA_SERV_STATUS = "5f78df94-798c-46f5-990a-b3eb6a065c88";		///< 远程控制服务的状态
	public static final String OTA_GPIO_MAP = "724249f0-5ec3-4b5f-8804-42345af08651";			///< 远程控制服务的GPIO信息
	public static final String OTA_SERVICE = "e9ef3514-5993-43bc-86c7-6b114cb061ee";			///< 远程控制服务UUID

	/**
	 * One frame carries 20 bytes; readImgFile2ByteArray also uses this as its read chunk size.
	 */
	public static final int OTA_FRAME_LEN = 20;		///< FRAME长度
	public static final int OTA_BLOCK_SIZE = 240;		///< block长度

	/**
	 * 读取*.img文件内容至字节数组
	 *
	 * @param imgFilePath
	 *            文件路径
	 * @return 全部字节数组
	 */
	public static byte[] readImgFile2ByteArray(String imgFilePath) {

		byte[] bytes = null;

		byte[] buf = new byte[OTA_FRAME_LEN];

		// A null path returns null without touching the file system.
		if (imgFilePath == null) {
			return bytes;
		}

		File imgFile = new File(imgFilePath);

		// A missing file only prints a message, and the method returns null.
		if (!imgFile.exists()) {
			System.out.println("file not exist...");
		} else {
			try {
				BufferedInputStream bis = new BufferedInputStream(new FileInputStream(imgFilePath));
				ByteArrayOutputStream baos = new ByteArrayOutputStream(OTA_FRAME_LEN);
				int len = 0;
				System.out.println("Available bytes:" + bis.available());
				// Reads 20-byte chunks until end of stream and writes only the len bytes actually
				// read, so a short last chunk adds no padding.
				while ((len = bis.read(buf)) != -1) {
					baos.write(buf, 0, len);
				}
				bis.close();
				// Assigned only after a complete read, so an IOException leaves the result null
				// rather than partial.
				bytes = baos.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

		}

		return bytes;
	}

}
