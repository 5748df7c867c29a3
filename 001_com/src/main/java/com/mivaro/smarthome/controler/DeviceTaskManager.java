/*
 * Sends device rename and unbind requests to the server as JSON-body network tasks and reports
 * each result through a callback interface. One shared instance comes from getInstance, held by a
 * nested holder class. Both operations check connectivity first and return early when offline,
 * without calling the callback. When the server answers with response code "0", the local device
 * database is also updated: the nickname is rewritten on rename, and the device row is deleted on
 * unbind.
 */
package com.mivaro.smarthome.controler;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.SnHttpUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.snnetbusinesslibrary.R;

import java.util.HashMap;
import java.util.Map;

public class DeviceTaskManager {

	/**
	 * Holder class: its static field is created once, when the class is first initialized through
	 * getInstance, which gives lazy creation that the JVM's class initialization keeps
	 * thread-safe.
	 */
	public static class InnerClass {
		private static DeviceTaskManager deviceTaskManager = new DeviceTaskManager();

		private InnerClass() {
		}
	}

	private DeviceTaskManager() {
	}

	public static DeviceTaskManager getInstance() {
		return InnerClass.deviceTaskManager;
	}

	/**
	 * Renames a device by posting its id and new name. On success the callback receives the new
	 * nickName itself rather than a server message. The callback is invoked without a null check,
	 * so callers must pass one.
	 */
	public void sendModifyDeviceName(Context context, final String macId, final String nickName, final ModifyCallBack callBack) {
		if (!SnHttpUtil.isNetworkConnected()) {
			Toast.makeText(context, R.string.no_net_conntect_txt, Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("deviceId", macId);
		map.put("deviceName", nickName);
		String mbodyJson = GsonUtils.toJson(map);

		MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, mbodyJson, true, new DoNetInterFace() {

			@Override
			public void getSuccess(String response) {
				if (null != response) {
					HttpItapigBaseBean resObj = null;
					try {
						// The reply is parsed as ModifyNameRes but held as the base bean. A parse
						// exception leaves resObj null, which falls into the generic failure
						// branch.
						resObj = GsonUtils.fromJsonObject(response, ModifyNameRes.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (resObj != null) {
						String code = resObj.getResponseCode();
						// The callback runs before the local nickname update, so a listener that
						// reads the local device list right away still sees the old name.
						if ("0".equals(code)) {
							callBack.onSuccess(nickName);
							SmartDeviceManager.getSingleton().updateNickNameByMac(macId, nickName);

						} else {
							// For any other code, the server's message is passed on, made non-null
							// by getNotNullStr.
							callBack.onFail(StringUtil.getNotNullStr(resObj.getResponseMsg()));

						}
					} else {
						callBack.onFail("信息获取失败");
					}
				} else {
					callBack.onFail("信息获取失败");
				}
			}

			@Override
			public void getFail(int errorNo, String message) {
				// Transport failure ignores errorNo and message and reports a fixed text.
				callBack.onFail("操作失败");
			}
		});
		task.execute();

	}

	/**
	 * 删除设备
	 */
	public void unBindDevice(final Context context, final String mcId,
			String modelId, final DeleteCallBack callBack) {
		// Checks run in this order: a user bean, a non-blank userId, mcId, modelId, then
		// connectivity. The first check that fails shows a tip and returns without calling the
		// callback.
		try {
			if (SnSdkManager.getInstance().getUserBean() == null) { // 系统信息中拿不到，就直接返回
				TipToast.tip("未登录", 1000);
				return;
			}
			String custNum = SnSdkManager.getInstance().getUserBean().userId;
			if (StringUtil.isBlank(custNum)) {
				TipToast.tip("userId is null", 1000);
				return;
			}
			if (StringUtil.isBlank(mcId)) {
				TipToast.tip("mcId is null", 1000);
				return;
			}
			if (StringUtil.isBlank(modelId)) {
				TipToast.tip("modelId is null", 1000);
				return;
			}

			final String macId = mcId;
			if (!SnHttpUtil.isNetworkConnected()) {
				TipToast.tip("网络异常，请稍后重试");
				return;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("deviceId", macId);
			map.put("modelId", modelId);
			String mbodyJson = GsonUtils.toJson(map);

			MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
					SmartHomeUrlsItApig.unbind, null, 10, mbodyJson, true,
					new DoNetInterFace() {

						@Override
						public void getSuccess(String response) {
							if (null != response) {
								HttpItapigBaseBean resObj = null;
								try {
									// Unlike the rename reply, this one is parsed straight into
									// the base bean.
									resObj = GsonUtils.fromJson(response,
											HttpItapigBaseBean.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if (resObj != null) {
									String code = resObj.getResponseCode();
									if ("0".equals(code)) {
										if (macId.length() > 0) {
											boolean isAnonymous = false;
											UserBean userBean = SnSdkManager.getInstance().getUserBean();
											if (userBean != null){
												isAnonymous = TextUtils.isEmpty(userBean.userId);
											}
											SmartDeviceInfo smartDeviceInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mcId);
											if (smartDeviceInfo != null) {
												String deviceType = smartDeviceInfo.getDeviceCategory();
											}
											try{
												// A failed local delete is only logged, so the
												// callback still reports success once the server has
												// accepted the unbind.
												SmartDeviceManager.getSingleton().deleteDeviceById(macId);
											}catch(Exception e){
												e.printStackTrace();
											}
										}
										if (callBack != null){
											callBack.onSuccess("删除成功");
										}

									} else {
										if (callBack != null){
											callBack.onFail("删除失败");
										}
										// On a non-zero code, the server message is toasted if it
										// is not blank, otherwise a fixed failure text.
										if (StringUtil.isBlank(resObj.getResponseMsg()))
											ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
										else
											ToastUtil.showToast(resObj.getResponseMsg(), Toast.LENGTH_SHORT);
									}
								}else{
									if (callBack != null){
										callBack.onFail("删除失败");
									}
									ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
								}
							}else{
								if (callBack != null){
									callBack.onFail("删除失败");
								}
								ToastUtil.showToast("删除失败", Toast.LENGTH_SHORT);
							}
						}

						@Override
						public void getFail(int errorNo, String message) {
							// Transport failure notifies the callback but shows no toast, unlike
							// the other failure branches.
							if (callBack != null){
								callBack.onFail("删除失败");
							}
						}
					});
			task.execute();
		} catch (Exception e) {
			// Any exception while building or starting the request is only logged, and the
			// callback is not told.
			e.printStackTrace();
		}

	}
	/**
	 * Result callbacks for unBindDevice. onSuccess always receives a fixed text, and every call
	 * site allows a null callback.
	 */
	public interface DeleteCallBack {
		public void onSuccess(String msg);

		public void onFail(String msg);
	}
	/**
	 * Result callbacks for sendModifyDeviceName. onSuccess receives the new nickname, and onFail
	 * receives a server or fixed message.
	 */
	public interface ModifyCallBack {
		public void onSuccess(String msg);

		public void onFail(String msg);
	}
}
