/*
 * Converts between hex text and XXTea ciphertext using a key string. Decryption turns hex into
 * bytes, decrypts them, decodes the result as UTF-8 and trims it. Encryption does the reverse
 * without trimming. It also builds the key for event video URLs by appending
 * BiuCameraConstant.biuCameraKey to a prefix constant.
 */
package com.mivaro.biucamera.main.util;

import android.text.TextUtils;

import org.apache.commons.codec.binary.Hex;
import com.mivaro.biucamera.main.constant.BiuCameraConstant;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.XXTea;

public class BiuCameraXXTeaUtils {


	/**
	 *BIUCAMERA_XXTEA_KEY:Biucamerakey
	 */
	public static final String BIUCAMERA_XXTEA_KEY = "YOUR_XXTEA_KEY";
	/**
	 * 事件视频url前四位String
	 */
	public static final String BIUCAMERA_XXTEA_FOR_EVENT_VIDEO_URL_PRE_KEY = "YOUR_XXTEA_KEY_PREFIX";

	/**
	 * XXtea解密
	 * 
	 * @param cipherText
	 * @param strKey
	 * @return
	 */
	public static String biuCameraDecryptXXTea(String cipherText, String strKey) {
		// Empty input returns "" at once. Any exception, such as bad hex or a decrypt error, is
		// logged and also gives "".
		String resultStr = "";
		try {
			if (TextUtils.isEmpty(cipherText)) {
				return "";
			}
			byte[] decrypt = XXTea.decrypt(Hex.decodeHex(cipherText.toCharArray()), strKey);
			resultStr = new String(decrypt, "UTF-8");
			resultStr = resultStr.trim();
		} catch (Exception e) {
			LogX.e("XXTEA解密异常:", e.getMessage(), e);
		}
		return resultStr;
	}

	/**
	 * XXTea加密
	 * 
	 * @param plainText
	 * @param strKey
	 * @return
	 */
	public static String biuCameraEncryptXXTea(String plainText, String strKey) {
		// Has no try block, so exceptions from XXTea.encrypt or the hex step reach the caller.
		// Output is lowercase hex, two characters per byte.
		return Hex.encodeHexString(XXTea.encrypt(plainText, strKey));
	}


	/**
	 * biuCamera获取获得事件视频url前四位String
	 * @return
	 */
	public static  String getBiucameraXxteaForEventVideoUrlPreKey() {
		return  BIUCAMERA_XXTEA_FOR_EVENT_VIDEO_URL_PRE_KEY + BiuCameraConstant.biuCameraKey;
	}

}
