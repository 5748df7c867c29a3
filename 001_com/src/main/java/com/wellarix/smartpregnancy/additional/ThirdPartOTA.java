/*
 * Checks whether newer firmware exists for a connected BLE device and, if so, downloads the image
 * and saves where it went. startCheckUpdate chains two BLE reads, firmware version then serial
 * number, into the fields. startDeviceImgUpdate then adds the uid held by BleWellarixManager and
 * posts all three to the server on a background task. If the server's version parses as a larger
 * float than the device's, FinalHttp downloads the image. Results go to checkUpdateListener, which
 * must be set first because no path checks it for null.
 */
package com.wellarix.smartpregnancy.additional;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.wellarix.smartpregnancy.entity.ApkUpdateInfo;
import com.wellarix.smartpregnancy.entity.net.ApkUpdateRequest;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_DevicesInfo;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.message.BasicNameValuePair;

public class ThirdPartOTA {

	/**
	 * Used for the server request, for saving the image path in preferences and for choosing the
	 * internal download directory.
	 */
	private Context mContext;

	public ThirdPartOTA(Context context) {
		mContext = context;
	}

	/**
	 * Shared by the BLE callbacks and the background task; all three must be non-empty before the
	 * server is asked.
	 */
	private String mTargetDeviceImgVersion = null;
	private String mUid = null;
	private String mSn = null;

	public void startCheckUpdate() {

		// Declared first and final so versionListener can start the serial read only after the
		// version arrives, keeping the two BLE reads in order.
		final BleDeviceInfoListener snListener = new BleDeviceInfoListener() {
			@Override
			public void bleDeviceInfo(String deviceInfoType, String deviceInfo) {
				mSn = deviceInfo;
				Log.e("check update2", "v=" + mTargetDeviceImgVersion + "  sn=" + mSn);
				startDeviceImgUpdate();
			}
		};

		BleDeviceInfoListener versionListener = new BleDeviceInfoListener() {
			@Override
			public void bleDeviceInfo(String deviceInfoType, String deviceInfo) {
				mTargetDeviceImgVersion = deviceInfo;
				Log.e("check update1", "v=" + mTargetDeviceImgVersion + "  sn=" + mSn);
				BleWellarixManager.readDeviceInfo(BleWellarixManager.AZSDeviceInfoType_SN, snListener);
			}
		};

		// Starts the chain: version, then serial number, then startDeviceImgUpdate.
		BleWellarixManager.readDeviceInfo(BleWellarixManager.AZSDeviceInfoType_FirmwareVersion, versionListener);

	}

	public void startDeviceImgUpdate() {
		// Read from the static field at call time, so the uid must already be known when the
		// serial number arrives.
		mUid = BleWellarixManager.uid_;

		// Each missing value reports "no update" with empty strings and stops before any network
		// call.
		if (TextUtils.isEmpty(mUid)) {
			checkUpdateListener.firmwareUpdate(false, "", "", "");
			return;
		}

		if (TextUtils.isEmpty(mSn)) {
			checkUpdateListener.firmwareUpdate(false, "", "", "");
			return;
		}

		if (TextUtils.isEmpty(mTargetDeviceImgVersion)) {
			checkUpdateListener.firmwareUpdate(false, "", "", "");
			return;
		}

		Log.e("check startDeviceImgUpdate", "v=" + mTargetDeviceImgVersion);

		startDeviceVersionDownloadAndJudge();
	}

	private void startDeviceVersionDownloadAndJudge() {

		// The request runs off the main thread; onPostExecute, which calls the listener and starts
		// the download, runs on the main thread.
		new AsyncTask<Void, Void, Object>() {

			@Override
			protected Object doInBackground(Void... params) {
				List nameValuePairs = CommonUtil.getNameValuePairInstans();
				nameValuePairs.add(new BasicNameValuePair("uid", mUid));
				// The device serial number is sent under the device_imei field.
				nameValuePairs.add(new BasicNameValuePair("device_imei", mSn));
				nameValuePairs.add(new BasicNameValuePair("firmware_version", mTargetDeviceImgVersion));
				Log.e("check doInBackground", "v=" + mTargetDeviceImgVersion);
				return BussinessNetEngine.otaVersionRequest(mContext, nameValuePairs);

			}

			protected void onPostExecute(Object result) {
				// A null or any other result type counts as "no update".
				if (result == null || !(result instanceof ApkUpdateRequest)) {
					checkUpdateListener.firmwareUpdate(false, "", "", "");
					return;
				}

				ApkUpdateRequest apkUpdateRequest = (ApkUpdateRequest) result;
				Log.e("check ApkUpdateInfo", "v=" + apkUpdateRequest.return_code);

				// Only a return code of "0" goes on to the version check.
				if (!apkUpdateRequest.return_code.equals("0")) {
					checkUpdateListener.firmwareUpdate(false, "", "", "");
					return;
				}

				final ApkUpdateInfo updateInfo = apkUpdateRequest.return_data;
				if (TextUtils.isEmpty(updateInfo.version_name) || TextUtils.isEmpty(updateInfo.version_url)) {
					checkUpdateListener.firmwareUpdate(false, "", "", "");
					return;
				}
				Log.e("check ApkUpdateInfo", "v=" + updateInfo.version_name);

				// Versions compare as floats: device "1.2" and server "1.3" start a download, but
				// "1.10" parses as 1.1 and ranks below "1.9"; a string such as "1.2.3" throws and
				// reports "no update".
				float fWholeVersionPrecision = 0;
				float fDevVersionPrecision = 0;
				try {
					fDevVersionPrecision = Float.parseFloat(mTargetDeviceImgVersion);
					fWholeVersionPrecision = Float.parseFloat(updateInfo.version_name);
				} catch (Exception e) {
					Log.e("check Exception", "v=" + e.getMessage());
					checkUpdateListener.firmwareUpdate(false, "", "", "");
					return;
				}

				// 服务器版本更高时开始下载
				if (fWholeVersionPrecision > fDevVersionPrecision) {
					Log.e("check downLoadOTA", "v=" + updateInfo.version_name);
					downLoadOTA(mContext, updateInfo);
				} else {
					// 服务器版本不高于设备版本
					checkUpdateListener.firmwareUpdate(false, "", "", "");
				}
			}
		}.execute();
	}

	private void downLoadOTA(final Context context, final ApkUpdateInfo updateInfo) {

		Log.e("check downLoadOTA", "version_url=" + updateInfo.version_url);

		FinalHttp http = new FinalHttp();
		// Despite its name, getDir returns the target .img file itself, so path is the full file
		// path.
		final File dir = getDir(context, updateInfo.version_name);
		final String path = dir.getPath();
		Log.e("check downLoadOTA", "path=" + path);
		http.download(updateInfo.version_url, path, new AjaxCallBack<File>() {
			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				Log.e("check downLoadOTA2", "version_url=" + updateInfo.version_url);
				// The path is stored only after the download finishes, so a saved path points at a
				// completed image.
				SP_DevicesInfo.setDeviceImgSavePath(mContext, path);
				checkUpdateListener.firmwareUpdate(true, updateInfo.version_name, updateInfo.version_url,
						updateInfo.version_info);
			}

			@Override
			public void onLoading(long count, long current) {
				Log.e("check downLoadOTA onLoading", "version_url=" + updateInfo.version_url);
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				Log.e("check downLoadOTA onFailure", "version_url=" + strMsg);
				Log.e("check downLoadOTA onFailure", "t=" + t.getMessage());
				super.onFailure(t, strMsg);
				// A failed download reports "no update" with the same empty strings used for the
				// other negative cases.
				checkUpdateListener.firmwareUpdate(false, "", "", "");
			}
		});
	}

	/**
	 * Uses "azs/ota" on the SD card, creating it if absent, and falls back to the app's update
	 * directory. Version "1.3" gives the file name "iSarah1.3.img". A failed mode change is only
	 * logged, and the file is returned anyway.
	 */
	private static File getDir(Context context, String version_name) {
		File img;
		if (CommonUtil.isSDcardExist()) {
			File sdPath = CommonUtil.getSDCard();
			File fileDir = new File(sdPath + "/azs/ota/");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			img = new File(fileDir, "iSarah" + version_name + ".img");

		} else {
			File dirPath = CommonUtil.getDataUpdateDir(context);
			img = new File(dirPath, "iSarah" + version_name + ".img");
			try {
				CommonUtil.changeFileMode(img.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img;
	}

	/**
	 * Package-private; every outcome of the check, success or failure, calls it.
	 */
	BleCheckFirmwareUpdateListener checkUpdateListener;

	public void setBleCheckFirmwareUpdateListener(BleCheckFirmwareUpdateListener listener) {
		checkUpdateListener = listener;
	}

}
