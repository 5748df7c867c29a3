package com.wellarix.smartpregnancy.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.wellarix.smartpregnancy.constant.ConstantURL;
import com.wellarix.smartpregnancy.entity.net.ApkUpdateRequest;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.entity.net.ResponsBean;
import com.wellarix.smartpregnancy.entity.net.SleepDataResponse;
import com.wellarix.smartpregnancy.entity.net.UserBBTResponse;

import org.apache.http.NameValuePair;

import java.net.URI;
import java.util.List;

/**
 * The pregnancy service's requests: each posts its form to its address (ConstantURL) and answers
 * the reply read into its bean, or, when the request fails, the failure's message (a String),
 * which the screens show as it is. With a server set (SmartHomeConfig.setServer, e.g. the cloud
 * stand-in on 127.0.0.1) every address points at that server, its host kept as the first path
 * segment.
 */
public class BussinessNetEngine {

	/** 用户登录 */
	public static Object userLoginRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.userLogin, params, ResponsBean.class, context, 1);
	}

	/** 修改用户基本信息 */
	public static Object userBaseInfoCommitRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.userBaseInfoCommitRequest, params, BaseResponsBean.class, context, 1);
	}

	/** 修改密码 */
	public static Object changePasswoerRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.CHANGEPASSWORDREQUEST, params, BaseResponsBean.class, context, 1);
	}

	/** 绑定设备 */
	public static Object commitDeviceInfoRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.commitDeviceInfo, params, BaseResponsBean.class, context, 1);
	}

	/** 向第三方服务器提交设备信息 */
	public static Object commitDeviceInfoRequest(String url, List<NameValuePair> params, Context context) {
		return basePOSTRequest(url, params, ResponsBean.class, context, 1);
	}

	/** 上传睡眠数据 */
	public static Object upLoadSleepInfoRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.UPLOAD_SLEEP_INFO, params, BaseResponsBean.class, context, 1);
	}

	/** 查询睡眠数据 */
	public static Object getSleepDataRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.QUERY_USER_SLEEP_DATA, params, SleepDataResponse.class, context, 1);
	}

	/** 上传日基础体温 */
	public static Object commitDayBBtRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.UPLOAD_USER_DAY_BBT, params, BaseResponsBean.class, context, 1);
	}

	/** 查询日基础体温 */
	public static Object getDayBBtRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.QUERY_USER_DAY_BBT_INFO, params, UserBBTResponse.class, context, 1);
	}

	/** 上传分钟体温 */
	public static Object upLoadMinTempratureRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.UPLOAD_MIN_TEMPRATURE, params, BaseResponsBean.class, context, 1);
	}

	/** 检测设备固件升级 */
	public static Object otaVersionRequest(Context context, List<NameValuePair> params) {
		return basePOSTRequest(ConstantURL.OTA_UPDATE_CHECK, params, ApkUpdateRequest.class, context, 1);
	}

	/**
	 * Posts params to url and reads the reply into type; a failed request is tried again, up to
	 * times tries in all.
	 */
	public static Object basePOSTRequest(String url, List<NameValuePair> params, Class<?> type, Context context, int times) {
		String failure = null;
		for (int i = 0; i < Math.max(1, times); i++) {
			try {
				String json = BaseRequestClient.POSTHttpRequest(address(url), "", params, context);
				return JSON.parseObject(json, type);
			} catch (Exception e) {
				failure = e.getMessage();
			}
		}
		return failure;
	}

	static String address(String url) {
		String server = SmartHomeConfig.getServer();
		if (server == null) {
			return url;
		}
		URI uri = URI.create(url);
		return server + "/" + uri.getHost() + uri.getRawPath();
	}
}
