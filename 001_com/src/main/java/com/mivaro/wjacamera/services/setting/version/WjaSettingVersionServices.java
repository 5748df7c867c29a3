/*
 * Handles camera firmware versions for a given mac id. queryVersionInfo fetches the latest version
 * data, upgradeVersion asks the server to start an upgrade, and queryUpgradeResult reads the
 * upgrade's progress as one of the status strings below. Each method builds its request with
 * WjaServerRequestHelper and sends it through a fresh WjaServerModel; on the reply it posts a
 * message code: 15 with version data, 16 with an upgrade status, or a failure. handleMessage maps
 * those codes onto the SettingVersionCallback, so results reach the caller only through that
 * callback.
 */
package com.mivaro.wjacamera.services.setting.version;

import android.os.Message;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.services.WjaServerModel;
import com.mivaro.wjacamera.services.WjaServerRequestHelper;
import com.mivaro.wjacamera.services.base.BaseWjaServices;
import com.mivaro.wjacamera.services.bean.version.WjaVersionQueryResponse;
import com.mivaro.wjacamera.services.callback.OnBaseServicesMainCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能表述：版本处理服务
 */
public class WjaSettingVersionServices extends BaseWjaServices<WjaSettingVersionServices.SettingVersionCallback> {
	/**0:未开始， 无升级进程；1:进行中；2:升级失败；3:升级成功*/
	public static final String RESULT_UPGRADE_NOT_START="0";
	public static final String RESULT_UPGRADE_RUNNING="1";
	public static final String RESULT_UPGRADE_FAIL="2";
	public static final String RESULT_UPGRADE_SUCCESS="3";

	/**
	 * 请求升级设备
	 * @param macId
	 * @param version
     */
	public void upgradeVersion(String macId, String version){
		WjaServerRequestHelper wjaServerRequestHelper=new WjaServerRequestHelper();
		Map<String, String> map=new HashMap<String, String>();
		map.put("mac_id", macId);
		map.put("current_version", version);
		// The version being reported is sent as current_version; the same version path serves both
		// this POST and the GET in queryVersionInfo.
		String request=wjaServerRequestHelper.getRequestJson(macId, "/v3/version/"+macId, "POST", map);
		WjaServerModel serverModel=new WjaServerModel();
		serverModel.sendMessage(request, new IBaseModel.CallBack() {
			@Override
			public void success(Object data) {
				LogX.e("wjaServerModel", "开始升级 url:  /v3/version  success:  "+data.toString());
				// result就是成功返回的数据
				try {
					// A payload that is not a String throws ClassCastException here, which is the
					// only way this success branch reaches sendFailMessage.
					String result=(String) data;
				}catch(Exception e) {
					// 返回error
					sendFailMessage();
				}
			}

			@Override
			public void fail(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/version  fail: "+data.toString());
				sendFailMessage();
			}
		});
	}

	/**
	 * 查询升级结果
	 * @param macId
     */
	public void queryUpgradeResult(String macId){
		WjaServerRequestHelper wjaServerRequestHelper=new WjaServerRequestHelper();
		Map<String, String> map=new HashMap<String, String>();
		map.put("mac_id", macId);
		String request=wjaServerRequestHelper.getRequestJson(macId, "/v3/versionresult/"+macId, "GET", map);
		WjaServerModel serverModel=new WjaServerModel();
		serverModel.sendMessage(request, new IBaseModel.CallBack() {
			@Override
			public void success(Object data) {
				LogX.e("wjaServerModel", "固件升级结果 url:  /v3/versionresult  success:  "+data.toString());
				String result=(String) data;
				HttpItapigBaseBean wjaSettingVersionResponse=null;
				// 返回body 结构
				try {
					wjaSettingVersionResponse =GsonUtils.fromJson(result, HttpItapigBaseBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The reply is read twice: Gson checks that the response code is "0", then
				// org.json walks responseData and then data, each held as text and parsed again,
				// to reach status.
				if (wjaSettingVersionResponse!=null && "0".equals(wjaSettingVersionResponse.getResponseCode())) {
					// 协议头返回成功
					try {
						JSONObject responseJSONObject = new JSONObject(result);
						String responseData = responseJSONObject
								.getString("responseData");
						responseJSONObject = new JSONObject(StringUtil.getNotNullStr(responseData));
						responseData = responseJSONObject
								.getString("data");
						responseJSONObject = new JSONObject(StringUtil.getNotNullStr(responseData));
						String status = responseJSONObject
								.getString("status");
						// The status string is passed on unchanged, so it can be compared with the
						// RESULT_UPGRADE constants, for example "3" for success; a missing key at
						// any level throws JSONException and ends in sendFailMessage.
						sendMessage(16, status);
					} catch (JSONException e) {
						sendFailMessage();
					}
				} else {
					sendFailMessage();
				}
			}

			@Override
			public void fail(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/versionresult  fail: "+data.toString());
				sendFailMessage();
			}
		});
	}

	/**
	 * 获取最新版本号
	 * @param macId
     */
	public void queryVersionInfo(String macId){
		WjaServerRequestHelper wjaServerRequestHelper=new WjaServerRequestHelper();
		Map<String, String> map=new HashMap<String, String>();
		map.put("mac_id", macId);
		String request=wjaServerRequestHelper.getRequestJson(macId, "/v3/version/"+macId, "GET", map);
		WjaServerModel serverModel=new WjaServerModel();
		serverModel.sendMessage(request, new IBaseModel.CallBack() {
			@Override
			public void success(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/version  success:  "+data.toString());
				// result就是成功返回的数据
				String result=(String) data;
				HttpItapigBaseBean versionResponse=null;
				// 返回body 结构
				try {
					// Unlike the other queries, the whole reply is mapped into
					// WjaVersionQueryResponse here; a parse error leaves it null and falls to the
					// failure branch.
					versionResponse=GsonUtils.fromJsonObject(result, WjaVersionQueryResponse.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (versionResponse!=null && "0".equals(versionResponse.getResponseCode())) {
					WjaVersionQueryResponse responseData = (WjaVersionQueryResponse) versionResponse.getResponseData();
					// A success code with no responseData, or no data inside it, is still treated
					// as failure, so code 15 always carries a non-null DataBean.
					if(responseData !=null && responseData.getData()!=null){
						sendMessage(15, responseData.getData());
					}else{
						sendFailMessage();
					}
				}else{
					sendFailMessage();
				}
			}

			@Override
			public void fail(Object data) {
				LogX.e("wjaServerModel", "url:  /v3/version  fail: "+data.toString());
				sendFailMessage();
			}
		});
	}


	@Override
	public void handleMessage(Message msg) {
		// With no callback registered the message is dropped; the casts below match what each code
		// was posted with, a DataBean for 15 and a String for 16.
		if(mMainCallback ==null){
			return;
		}
		switch (msg.what){
			case 15:
				mMainCallback.onVersionQuerySuccess((WjaVersionQueryResponse.DataBean) msg.obj);
				break;
			case 16:
				mMainCallback.onUpgradeResultSuccess((String) msg.obj);
				break;
			case 0:
				mMainCallback.onMainServicesFail();
				break;
		}
	}

	public interface SettingVersionCallback extends OnBaseServicesMainCallback{

		void onVersionQuerySuccess(WjaVersionQueryResponse.DataBean versionData);

		void onUpgradeResultSuccess(String status);

	}


}
