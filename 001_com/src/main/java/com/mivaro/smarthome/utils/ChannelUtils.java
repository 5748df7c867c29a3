/*
 * Finds the channel ID by reading a small JSON text file. upZipMetaChanelFile copies the file once
 * from the APK's META-INF entry into a private app directory, and later calls read that copy
 * without opening the APK. getAppChannel parses the CHANNEL_ID key and falls back to "99999" when
 * the file, the JSON or the key is missing.
 */
package com.mivaro.smarthome.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取渠道号的工具类
 */
public class ChannelUtils {
	private static final String TAG = "ChannelUtils";

	// 渠道文件的名称
	public static final String CONFIG_CHANNEL = "config_channel.txt";
	// 渠道文件中写入的渠道名称的key
	public static final String CHANNEL_NAME = "CHANNEL_NAME";
	// 渠道文件中写入的渠道ID的key
	public static final String CHANNEL_ID = "CHANNEL_ID";

	/**
	 * 获取应用程序的渠道ID
	 * 
	 * @param context
	 *            上下文对象
	 * @return 应用程序的渠道ID
	 */
	public static String getAppChannel(Context context) {
		String json = getMetaChannelJson(context);
		String CHANNEL = getChannelID(json);
		if (StringUtil.isBlank(CHANNEL)) {
			/*
			 * 取不到渠道号时使用默认渠道99999
			 */
			CHANNEL = "99999";
		}
		return CHANNEL;
	}

	/**
	 * 从渠道配置内容中解析渠道号
	 * 
	 * @param json
	 *            配置文件的内容
	 * @return 渠道号，解析失败时返回null
	 */
	public static String getChannelID(String json) {
		// getString throws JSONException when the key is absent, so a missing key also returns
		// null here.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject channel = new JSONObject(json);
				String channelID = channel.getString(CHANNEL_ID);
				return channelID;
			} catch (JSONException e) {
				LogX.e(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 获取渠道名称
	 * 
	 * @param json
	 *            配置文件的内容
	 * @return 渠道名称
	 */
	public static String getChannelName(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject channel = new JSONObject(json);
				String channelID = channel.getString(CHANNEL_NAME);
				return channelID;
			} catch (JSONException e) {
				LogX.e(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 获取配置文件的位置
	 * 
	 * @param context
	 *            上下文对象
	 * @return 配置文件的路径
	 */
	public static String getMetaChanelFilePath(Context context) {
		// getDir creates the directory if it does not exist, so the path can be written to before
		// the file is there.
		File chanelFileDir = context.getDir("chanel", Context.MODE_PRIVATE);
		return chanelFileDir.getAbsolutePath() + "/" + CONFIG_CHANNEL;
	}

	/**
	 * 获取渠道配置文件的内容
	 * 
	 * @param context
	 * @return 配置文件的内容，读取失败时返回null
	 */
	public static String getMetaChannelJson(Context context) {
		String apkFile = getMetaChanelFilePath(context);
		File chanelFile = new File(apkFile);// 内部存储渠道文件

		// Only a missing copy triggers extraction; an existing copy is read as it is.
		if (!chanelFile.exists()) {
			boolean flags = upZipMetaChanelFile(context);// 解析APK
			if (!flags) {// 解析不成功，直接返回
				return null;
			}
		}

		String json = TxtUtils.getTxtFileContent(context, apkFile);// 读取文件内容
		LogX.d(TAG, "json==" + json);
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			String jsonTemp = json;
			// Encodes the text with the platform default charset and decodes the bytes as UTF-8.
			json = new String(jsonTemp.getBytes(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			LogX.w(TAG, e);
		}

		return json;
	}

	/**
	 * 从APK中分离出渠道文件
	 * 
	 * @param context
	 * @return 是否成功
	 */
	private static boolean upZipMetaChanelFile(Context context) {
		ZipFile zipFile = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			String apkFile = context.getApplicationInfo().sourceDir;// apk路径
			zipFile = new ZipFile(apkFile);
			// A missing entry leaves inputStream null, so the method returns false and
			// getAppChannel falls back to the default channel.
			ZipEntry zipEntry = zipFile.getEntry("META-INF/" + CONFIG_CHANNEL);// 解析配置
																				// config_channel.txt
			if (zipEntry != null) {
				inputStream = zipFile.getInputStream(zipEntry);
			}

			if (inputStream == null) {
				zipFile.close();
				return false;
			}
			String fileName = getMetaChanelFilePath(context);
			File chanelFile = new File(fileName);// 内部存储渠道文件
			if (chanelFile.exists()) {
				chanelFile.delete();
			}
			fileOutputStream = new FileOutputStream(fileName);// 输出到渠道文件
			byte[] bytes = new byte[1024];
			int length = 0;
			// Copies in 1 KB chunks until read returns -1.
			while ((length = inputStream.read(bytes)) != -1) {
				fileOutputStream.write(bytes, 0, length);
			}

			fileOutputStream.flush();
			inputStream.close();
			fileOutputStream.close();
			zipFile.close();
			return true;
		} catch (Exception e) {
			LogX.w(TAG, e);
		} finally {
			closeQuietly(inputStream);
			closeQuietly(fileOutputStream);
			closeQuietly(zipFile);
		}

		return false;
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				LogX.w(TAG, e);
			}
		}
	}

}
