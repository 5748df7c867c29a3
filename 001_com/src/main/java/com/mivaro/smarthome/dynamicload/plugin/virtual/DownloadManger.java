/*
 * Finds a local remote-control plugin folder for a device category and opens its control panel, as
 * either an H5 WebView page or a ProxyPanelActivity loading a plugin jar or apk.
 * getVirtualDownload picks the folder from a stored version or by scanning the config directory.
 * When no folder exists, it issues an HTTP controller request whose replies go to the Handler from
 * initHandler. That Handler chains request result (1003) to zip download (1008) to unzip (1009),
 * then records the version and calls sendIntent. The singleton's isRemoteUpdate flag and the
 * static ApplicationUtils.openedRemote_device_id are shared across these steps.
 */
package com.mivaro.smarthome.dynamicload.plugin.virtual;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.controler.smartDevice.SmartDevice;
import com.mivaro.smarthome.download.ControlDownManager;
import com.mivaro.smarthome.dynamicload.ProxyPanelActivity;
import com.mivaro.smarthome.dynamicload.plugin.RemoteConstant;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.webview.WebViewControlActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CheckUtil;
import com.mivaro.smarthome.utils.LogX;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * [远控插件]<p>
 */
public class DownloadManger {
	/**
	 * Created lazily by getInstance and reused for every later call.
	 */
	private static DownloadManger instance = null;
	private final static Object object = new Object();
	/**
	 * Cleared at the start of each getVirtualDownload call; the 1009 handler case opens the panel
	 * only while it is false.
	 */
	private boolean isRemoteUpdate;

	public static DownloadManger getInstance() {
		if (instance == null) {
			// Double-checked: the outer test skips locking once the instance exists, and the inner
			// test stops two threads that both passed the outer test from each creating one.
			synchronized (object) {
				if (instance == null) {
					instance = new DownloadManger();
				}
			}
		}
		return instance;
	}

	public void getVirtualDownload(SmartDeviceInfo smartDeviceInfo,final SmartHomeBaseActivity mActivity) {
		String deviceTypeID = smartDeviceInfo.getDeviceCategory();
		String remoteVersion=CheckUtil.getRemoteVersion(deviceTypeID);
		String remotePath="";
		isRemoteUpdate=false;
		// No stored version for this category, so the newest matching folder in the config
		// directory is chosen instead.
		if(TextUtils.isEmpty(remoteVersion)){
			String path = CheckUtil.getConfigAbstractPath(mActivity);
			File files = new File(path);
			File[] innerfiles = files.listFiles();
			if (innerfiles == null) {
				return;// 目录无法列出
			}
			// The comparison is strictly greater-than from 0, so a folder with version 0 is never
			// picked.
			int maxVersion = 0;
			for (int i = 0; i < innerfiles.length; i++) {
				String absolutePath = innerfiles[i].getName();
				// Example: for category C, entries C_3 and C_12 give versions 3 and 12, so C_12
				// wins. A name such as C_5.zip is skipped. The part after the first underscore
				// must be digits for parseInt.
				if (absolutePath.startsWith(smartDeviceInfo.getDeviceCategory()) && absolutePath.contains("_")) {
					final String[] data = absolutePath.split("_");
					if (!data[1].contains(".zip")) {
						int version = Integer.parseInt(data[1]);
						if (version > maxVersion) {
							maxVersion = version;
							remotePath = innerfiles[i].getAbsolutePath();
						}
					}
				}
			}
		}else{
			// With a stored version, the folder path is derived directly and no scan is done.
			remotePath = CheckUtil.getRemotePath(mActivity,deviceTypeID,Integer.parseInt(remoteVersion));	
		}
		// If the folder exists, the panel opens at once. Otherwise a progress dialog stays up
		// while initHandler's download chain runs, and that chain ends in sendIntent.
		boolean isExist = CheckUtil.checkRemote(remotePath);
		if(isExist){
			sendIntent(smartDeviceInfo,mActivity,remotePath);
		}else{
			mActivity.displayProgressDialog("加载中...");
			SmartDevice.getInstance().requestControllertHttp(initHandler(mActivity, smartDeviceInfo), smartDeviceInfo);
		}
	}

	private void sendIntent(SmartDeviceInfo smart,final SmartHomeBaseActivity mActivity,String remotePath){
		// Set before any branch, so it holds this device's id even when the launch later fails
		// with a toast.
		ApplicationUtils.openedRemote_device_id = smart.getDeviceId();
		String msg = smart.getRemoteStateSet();
		if(remotePath!=null){
			Intent intent=null;
			// config.dat is read as Java properties; the keys used are isH5, isNativePlus, Path
			// and StartActivity.
			if(new File((remotePath+File.separator+"config.dat")).exists()){
				Properties properties = loadConfig(remotePath+File.separator+"config.dat");
				String isH5 =(String) properties.get("isH5");
				// parseBoolean(null) is false, so a missing isNativePlus key selects the non-plus
				// defaults.
				boolean isNativePlus = Boolean.parseBoolean((String) properties.get("isNativePlus"));
				// The H5 branch returns early, so it gets no dex path and no virtual flag.
				if(isH5!=null&&"true".equals(isH5)){
					String h5Path =(String) properties.get("Path");
					intent = new Intent(mActivity, WebViewControlActivity.class);
					intent.putExtra("mc_name", smart.getNickName() == null ? smart.getName() : smart.getNickName());
					intent.putExtra("mac_id", smart.getDeviceMac());
					intent.putExtra("device_category", smart.getDeviceCategory());
					intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
					intent.putExtra("msg", msg);
					String vibrate = String.valueOf(ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate",false));
					intent.putExtra("vibrate", vibrate);
					intent.putExtra("h5.path", remotePath+File.separator+"package\\"+h5Path+"\\index.html");
					intent.putExtra("panelFlag", smart.getPanelFlag());
					intent.putExtra("gwId", smart.getGwId());
					mActivity.startActivityForResult(intent, 0);
					return;
				}
				// Both branches target the same activity; isNativePlus only changes the default
				// extra.class chosen below.
				if(!isNativePlus){
					intent = new Intent(mActivity,ProxyPanelActivity.class);	
				}else{
					intent = new Intent(mActivity,ProxyPanelActivity.class);	
				}
				intent.putExtra("mc_name", smart.getNickName() == null ? smart.getName() : smart.getNickName());
				intent.putExtra("mac_id", smart.getDeviceMac());
				intent.putExtra("device_category", smart.getDeviceCategory());
				intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
				intent.putExtra("msg", msg);
				String vibrate = String.valueOf(ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate",false));
				intent.putExtra("vibrate", vibrate);

				intent.putExtra(RemoteConstant.REMOTE_VIRTUAL, true);
				String startActivityPath =(String) properties.get("StartActivity");
				if(startActivityPath!=null){
					startActivityPath = startActivityPath.trim();
				}
				// A missing or blank StartActivity falls back to the default class name, with a
				// ".plus" suffix when isNativePlus is true.
				if(startActivityPath!=null&&!"".equals(startActivityPath)){
					if(!isNativePlus){
						intent.putExtra("extra.class", startActivityPath);	
					}else{
						intent.putExtra("extra.class", startActivityPath);	
					}
				}else{
					if(!isNativePlus){
						intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity");	
					}else{
						intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity.plus");	
					}
				}
			}else{
				// Without config.dat, the default non-plus class is always used.
				intent = new Intent(mActivity,ProxyPanelActivity.class);
				intent.putExtra("mc_name", smart.getNickName() == null ? smart.getName() : smart.getNickName());
				intent.putExtra("mac_id", smart.getDeviceMac());
				intent.putExtra("device_category", smart.getDeviceCategory());
				intent.putExtra("device_id", ApplicationUtils.openedRemote_device_id);
				intent.putExtra("msg", msg);
				String vibrate = String.valueOf(ApplicationUtils.getInstance().readEnableVibrateSPString("vibrate",false));
				intent.putExtra("vibrate", vibrate);
				intent.putExtra("extra.class", "com.mivaro.smartclient.SimulationClient.RemoteControllerActivity");
			}
			// A folder with config.dat always loads plugin.jar. Otherwise plugin.apk is used when
			// it exists, and with neither the user gets a failure toast.
			if(new File((remotePath+File.separator+"config.dat")).exists()){
				intent.putExtra("extra.dex.path",
						remotePath+File.separator+"plugin.jar");
				intent.putExtra(RemoteConstant.REMOTE_VIRTUAL, true);
				mActivity.startActivityForResult(intent,0);	
			}else if(new File((remotePath+File.separator+"plugin.apk")).exists()){
				intent.putExtra("extra.dex.path",
						remotePath+File.separator+"plugin.apk");
				intent.putExtra(RemoteConstant.REMOTE_VIRTUAL, true);
				mActivity.startActivityForResult(intent,0);	
			}else {
				Toast.makeText(mActivity, "加载遥控器失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public Handler initHandler(final SmartHomeBaseActivity mActivity, final SmartDeviceInfo smartMsg) {
		// The no-argument Handler binds to the Looper of the thread that calls initHandler, so
		// handleMessage runs on that thread.
		return new Handler() {

			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 1003:
						// Codes 10030 to 10033 are failures that close the dialog; 10030 and 10033
						// show the same text.
						if (msg.arg1 == 10030) {
							mActivity.hideProgressDialog();
							mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_data_txt));
						} else if (msg.arg1 == 10031) {
							mActivity.hideProgressDialog();
							mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_tips_txt));
						} else if (msg.arg1 == 10032) {
							mActivity.hideProgressDialog();
							mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_jsonerror_txt));
						} else if (msg.arg1 == 10033) {
							mActivity.hideProgressDialog();
							mActivity.displayToast(mActivity.getResources().getString(R.string.no_remote_data_txt));
						} else if (msg.arg1 == 10034) {
							// The dialog stays open here; the download reports back to this same
							// handler with what 1008.
							ControlDownManager.getInstance().initParams(msg.getData()).downloadZip(mActivity,this, 1008);
						}
						break;

					case 1008:
						if (msg.arg1 == 10081) {
							File zip = (File) msg.getData().get("zip");
							String path = zip.getAbsolutePath();
							// The zip is unpacked into its own directory, e.g. /sdcard/x/a.zip
							// gives /sdcard/x. The reply comes back as 1009.
							String subStr = path.substring(0, path.lastIndexOf("/"));
							LogX.d("xyg","zip==="+path+", path==="+subStr);
							ControlDownManager.getInstance().unzipTask(this, 1009, zip, subStr);
						} else {
							mActivity.displayToast("遥控器加载失败，请重试");
						}
						// Runs on success too, so the dialog is gone before unzipping finishes.
						mActivity.hideProgressDialog();
						break;

					case 1009:
						if (msg.arg1 == 10091) {
							if(!isRemoteUpdate){
								Bundle bundle = msg.getData();
								String deviceTypeId = bundle.getString("deviceTypeId");
								String versionId = bundle.getString("versionId");
								// versionId must be a numeric string. The path is rebuilt from the
								// bundle rather than from the unzip folder.
								String remotePath = CheckUtil.getRemotePath(mActivity,deviceTypeId,Integer.parseInt(versionId));
								LogX.d("xyg","bundle==="+bundle);
								// Stores the downloaded version for this category in the
								// application-wide map.
								ApplicationUtils.getInstance().putRemoteMap(deviceTypeId,String.valueOf(versionId));
								sendIntent(smartMsg,mActivity,remotePath);
							}
						} else {
							mActivity.displayToast("遥控器加载失败，请重试");
						}
						mActivity.hideProgressDialog();
						break;
						
					default:
						break;
				}
			};

		};
	}

	/**
	 * Never throws. A missing or unreadable file yields the Properties loaded so far, which are
	 * empty if nothing loaded. The stream is closed in finally either way.
	 */
	public static Properties loadConfig(String file) {
		Properties properties = new Properties();
		FileInputStream s = null;
		try {
			s = new FileInputStream(file);
			properties.load(s);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s != null) {
				try {
					s.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}
}
