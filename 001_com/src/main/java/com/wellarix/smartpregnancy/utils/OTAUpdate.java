/*
 * Keeps a downloaded OTA image in step with the version reported by the server. checkVersionUpdate
 * asks BussinessNetEngine for the latest ApkUpdateInfo off the main thread. Then, on the main
 * thread, it compares that with the version saved in the "otaInfo" SharedPreferences and calls
 * downLoadOTA when no usable local copy exists. downLoadOTA saves the image through FinalHttp into
 * the file chosen by getDir, and only after a successful download does it record the path, version
 * and description, which the getters read back.
 */
package com.wellarix.smartpregnancy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.wellarix.smartpregnancy.entity.ApkUpdateInfo;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.NameValuePair;

public class OTAUpdate {
	private static final String TAG = "OTAUpdate";

	private static final String OTA = "otaInfo"; // OTA对应的SharedPreferences
	private static final String OTA_PATH = "img_path"; // OTA升级包路径
	private static final String OTA_VERSION = "ota_version"; // OTA升级包版本
	private static final String OTA_INFO = "img_info"; // OTA升级包版本信息

	private static File getDir(Context context, String version) {

		File name = null;
		if (CommonUtil.isSDcardExist()) {
			File dir = CommonUtil.getSDCard();
			File filedir = new File(dir + "/azs/ota/");
			if (!filedir.exists()) {
				filedir.mkdirs();
			}
			// The version is embedded in the file name, so version "1.3" gives iSarah1.3.img and
			// images of different versions use different files.
			name = new File(filedir, "iSarah" + version + ".img");
		} else {
			// Without an SD card the image goes to the directory from CommonUtil.getDataUpdateDir,
			// and its path is passed to CommonUtil.changeFileMode; a failure there is only
			// printed.
			File dir = CommonUtil.getDataUpdateDir(context);
			
			name = new File(dir, "iSarah" + version + ".img");
			try {
				CommonUtil.changeFileMode(name.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return name;
	}

	public static void checkVersionUpdate(final Context ctx) {
		AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... arg0) {
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				return BussinessNetEngine.otaVersionRequest(ctx, params);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				// A null result, or one of another type, ends the check without any download.
				if (result != null && result instanceof ApkUpdateInfo) {
					final ApkUpdateInfo otaUpdateInfo = (ApkUpdateInfo) result;
					String version = getLoaclOTAVersion(ctx); // 获取本地的Ota版本号
					// "0" is the default returned when nothing has been saved, so it means no
					// image was ever recorded and leads straight to a download.
					if (!version.equals("0")) { // 不等于0 已经存在一个版本
						// Any difference in the version string triggers a download, including a
						// lower server version, since the strings are compared with equals and not
						// numerically.
						if (!otaUpdateInfo.version_name.equals(version)) {
							// 下载OTA升级
							downLoadOTA(ctx, otaUpdateInfo);
						} else {
							// 判断文件是否存在 若存在 的无需要下载 && 无需再更新
							String otaPath = getOTAFile(ctx);
							// With the same version, the image is downloaded again only if the
							// recorded path is missing or its file no longer exists.
							if (otaPath == null) {
								// 下载OTA升级
								downLoadOTA(ctx, otaUpdateInfo);
							} else {
								File otaFile = new File(otaPath);
								if (!otaFile.exists()) {
									// 下载OTA升级
									downLoadOTA(ctx, otaUpdateInfo);
								}
							}
						}
					} else {
						downLoadOTA(ctx, otaUpdateInfo);
					}
				}
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		};
		task.execute();
	}

	// 获取非易失性存储对象
	private static SharedPreferences getSP(Context ctx) {
		// MODE_PRIVATE keeps these preferences readable only by this app.
		return ctx.getSharedPreferences(OTA, Context.MODE_PRIVATE);
	}

	/**
	 * 
	 * @Title: getOTAVersion
	 * @Description: 获取Local OTA版本号 作生成了float数据
	 * @return float 返回类型
	 */
	public static float getOTAVersion(Context ctx) {
		float version = 0.0f;
		try {
			// A non-numeric stored string such as "v1.3" makes parseFloat throw, and the method
			// returns 0.0f; a stored "1.3" returns 1.3f.
			version = Float.parseFloat(getLoaclOTAVersion(ctx));
		} catch (Exception e) {
			Logger.i(TAG, "ota版本号转换异常");
		}
		return version;
	}

	/**
	 * 
	 * @Title: getLoaclOTAVersion
	 * @Description: 获取本地OTA版本号-若无则会默认 0
	 * @return String 返回类型
	 */
	public static String getLoaclOTAVersion(Context ctx) {
		return getSP(ctx).getString(OTA_VERSION, "0");
	}

	/**
	 * 
	 * @Title: getOTAInfo
	 * @Description: 获取本地OTA版本说明
	 * @return String 返回类型
	 */
	public static String getOTAInfo(Context ctx) {
		return getSP(ctx).getString(OTA_INFO, "");
	}

	/**
	 * 
	 * @Title: getOTAFile
	 * @Description: 获取本地OTA文件路径
	 * @return String 返回类型
	 */
	public static String getOTAFile(Context ctx) {
		String localPath = getSP(ctx).getString(OTA_PATH, "");
		// An empty stored path, the default when none was saved, is reported as null.
		return localPath.equals("") ? null : localPath;

	}

	private static void saveLocalOTAInfo(Context ctx, String path,
			String version, String otaInfo) {
		SharedPreferences.Editor editor = getSP(ctx).edit();
		editor.putString(OTA_PATH, path);
		editor.putString(OTA_VERSION, version);
		editor.putString(OTA_INFO, otaInfo);
		// commit writes synchronously; its boolean result is ignored.
		editor.commit();
	}

	/**
	 * 
	 * @Title: downLoadOTA
	 * @Description: 下载系统OTA文件
	 * @param otaUpdateInfo OTA升级信息
	 * @return void 返回类型
	 */
	private static void downLoadOTA(final Context ctx,
			final ApkUpdateInfo otaUpdateInfo) {
		final FinalHttp fh = new FinalHttp();
		File dir = getDir(ctx, otaUpdateInfo.version_name);
		final String path = dir.getPath();
		fh.download(otaUpdateInfo.version_url, path,
				new AjaxCallBack<File>() {
					@Override
					public void onSuccess(File file) {
						super.onSuccess(file);
						// 将数据存储到本地 升级OTA所用
						saveLocalOTAInfo(ctx, path,
								otaUpdateInfo.version_name,
								otaUpdateInfo.version_info);
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
				});
	}

}
