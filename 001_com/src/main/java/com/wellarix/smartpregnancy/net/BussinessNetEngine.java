/*
 * Every public method hands its own address (from ConstantURL or from the caller) and its own
 * reply class to basePOSTRequest. The screens therefore always get back an Object they must test
 * with instanceof: the reply bean on success, a String on failure. basePOSTRequest maps each
 * address through address(), which calls SmartHomeConfig.getServer() again on every try. Every
 * method here passes 1 as the try count, so no request is repeated. Only apkVersionRequest looks
 * inside the reply before returning it.
 */
package com.wellarix.smartpregnancy.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.wellarix.smartpregnancy.constant.ConstantURL;
import com.wellarix.smartpregnancy.entity.net.ApkUpdateRequest;
import com.wellarix.smartpregnancy.entity.net.AdvertBean;
import com.wellarix.smartpregnancy.entity.net.CalendarTagInfo;
import com.wellarix.smartpregnancy.entity.net.CalenderDataResponse;
import com.wellarix.smartpregnancy.entity.net.CustomPublicBean;
import com.wellarix.smartpregnancy.entity.net.KnowledgeListResBean;
import com.wellarix.smartpregnancy.entity.net.LockCycleBean;
import com.wellarix.smartpregnancy.entity.net.MeFragmentResponse;
import com.wellarix.smartpregnancy.entity.net.UserBaseInfoRequest;
import com.wellarix.smartpregnancy.entity.net.UserInfoRequest;
import com.wellarix.smartpregnancy.entity.net.UserKnowledgeCategoryRespons;
import com.wellarix.smartpregnancy.entity.net.UserLabelBean;
import com.wellarix.smartpregnancy.entity.net.UserLockCycleListBean;
import com.wellarix.smartpregnancy.activity.account.UserLoginActivity;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import org.apache.http.message.BasicNameValuePair;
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
		// The login reply is read into ResponsBean, whose return_data is an untyped Object, so the
		// caller gets the data without a fixed bean shape.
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
		// The caller's url also passes through address(), so with a server set this third-party
		// request goes to that server as well.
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

	/** 开屏及弹框广告列表 */
	public static Object getCustomAdvertOpenurl(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.GET_CUSTOM_ADVERT, params, AdvertBean.class, context, 1);
	}

	/** 广告点击量 */
	public static Object getCustomAdvert(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.GET_CUSTOM_ADVERT_OPENURL, params, BaseResponsBean.class, context, 1);
	}

	/** 查询用户基本信息 */
	public static Object queryUserBaseInfoRequest(List<? extends NameValuePair> params, Context context) {
		// Accepts a list of any NameValuePair subtype, as basePOSTRequest does, so a
		// List<BasicNameValuePair> can be passed straight in.
		return basePOSTRequest(ConstantURL.QUERY_USER_BASE_INFO, params, UserBaseInfoRequest.class, context, 1);
	}

	/** 上传用户基本信息 */
	public static Object upLoadUserBaseInfoRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.UPLOAD_USER_BASE_INFO, params, BaseResponsBean.class, context, 1);
	}

	/** 用户账号信息；progress 不用 */
	public static Object getUserInfoRequest(List<? extends NameValuePair> params, UserLoginActivity.ProgressUpdate progress, Context context) {
		return basePOSTRequest(ConstantURL.getUserinfoRequest, params, UserInfoRequest.class, context, 1);
	}

	/** 用户标签 */
	public static Object getUserLabelDataRequest(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.GET_USER_LABEL, params, UserLabelBean.class, context, 1);
	}

	/** 锁定的周期列表 */
	public static Object getUserLockCycleListRequest(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.GET_USER_LOCK_CYCLE_LIST, params, UserLockCycleListBean.class, context, 1);
	}

	public static Object editUserLockCycleRequest(List<NameValuePair> params, Context context) {
		// The reply carries the cycle as the service stores it, in LockCycleBean, so the caller
		// can take the server's version rather than its own.
		return basePOSTRequest(ConstantURL.EDIT_USER_LOCK_CYCLE, params, LockCycleBean.class, context, 1);
	}

	public static Object delUserLockCycleRequest(List<NameValuePair> params, Context context) {
		// Only the common return_code and return_message are read from the reply.
		return basePOSTRequest(ConstantURL.DEL_USER_LOCK_CYCLE, params, BaseResponsBean.class, context, 1);
	}

	/** 记一下：用户健康数据 */
	public static Object editUserHealthRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.EDIT_USER_HEALTH, params, BaseResponsBean.class, context, 1);
	}

	/** 自定义公用参数 */
	public static Object getCustomPublicRequese(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.GET_CUSTOM_PUBLIC, params, CustomPublicBean.class, context, 1);
	}

	public static Object addCustomPublicRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.ADD_CUSTOM_PUBLIC, params, BaseResponsBean.class, context, 1);
	}

	/** "我"界面的定义数据 */
	public static Object getMeFragmentDataRequest(Context context) {
		// No caller fields are sent: the form is just the list that
		// CommonUtil.getNameValuePairInstans returns, with nothing added to it here.
		return basePOSTRequest(ConstantURL.getMeFragmentData, CommonUtil.<NameValuePair>getNameValuePairInstans(), MeFragmentResponse.class, context, 1);
	}

	/** 日历标签 */
	public static Object getCalendarTagInfo(Context context) {
		return basePOSTRequest(ConstantURL.GET_CALENDAR_TAG_URL, CommonUtil.<NameValuePair>getNameValuePairInstans(), CalendarTagInfo.class, context, 1);
	}

	public static Object commitCalenderInfoRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.UPLOAD_CALENDER_INFO, params, BaseResponsBean.class, context, 1);
	}

	public static Object getCalenderDataRequest(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.QUERY_USER_CALENDER_DATA, params, CalenderDataResponse.class, context, 1);
	}

	/** 自定义知识类别 */
	public static Object getUserknowledgeCategoryRequest(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.getUserknowledgeCategory, params, UserKnowledgeCategoryRespons.class, context, 1);
	}

	public static Object commitUserknowledgeCategoryRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.commitUserknowledgeCategory, params, BaseResponsBean.class, context, 1);
	}

	/** 收藏：url 为添加或删除的地址 */
	public static Object commitUserCollectionRequest(String url, List<NameValuePair> params, Context context) {
		// The same method serves both adding and removing; which one happens depends only on the
		// url the caller passes.
		return basePOSTRequest(url, params, BaseResponsBean.class, context, 1);
	}

	public static Object getUserCollectionRequest(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.getUserCollection, params, KnowledgeListResBean.class, context, 1);
	}

	/** 用户行为信息 */
	public static Object upUserCustomInfoRequest(List<NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.USER_CUSTOM_INFO, params, BaseResponsBean.class, context, 1);
	}

	/** 打印日志 */
	public static Object commitLogInfo(List<? extends NameValuePair> params, Context context) {
		return basePOSTRequest(ConstantURL.commitLog, params, BaseResponsBean.class, context, 1);
	}

	/** 应用版本检测：有新版本时回答其信息，否则回答服务器的说明 */
	public static Object apkVersionRequest(Context context) {
		// Builds its own form, so callers pass only a Context; the app's current version name goes
		// in as version_name.
		List<NameValuePair> params = CommonUtil.getNameValuePairInstans();
		params.add(new BasicNameValuePair("version_name", CommonUtil.getVersion(context)));
		Object result = basePOSTRequest(ConstantURL.UPDATE_CHECK, params, ApkUpdateRequest.class, context, 1);
		// A String here is a transport or parse failure and is passed through unchanged below.
		if (result instanceof ApkUpdateRequest) {
			ApkUpdateRequest res = (ApkUpdateRequest) result;
			// "0".equals keeps a null return_code from throwing, and such a reply counts as not
			// done. The result is an ApkUpdateInfo when a new version exists, otherwise the
			// server's message as a String. A caller therefore cannot tell that message from a
			// failed request by type alone.
			return "0".equals(res.return_code) ? res.return_data : res.return_message;
		}
		return result;
	}

	/**
	 * Posts params to url and reads the reply into type; a failed request is tried again, up to
	 * times tries in all.
	 */
	public static Object basePOSTRequest(String url, List<? extends NameValuePair> params, Class<?> type, Context context, int times) {
		// Stays null until a try fails; if every try throws an exception without a message, the
		// method returns null.
		String failure = null;
		// Math.max keeps at least one try even when times is 0 or negative; for example, times 3
		// tries three times and times 0 tries once.
		for (int i = 0; i < Math.max(1, times); i++) {
			try {
				// address() runs inside the try, so a url that URI.create rejects is caught and
				// reported like a network failure.
				String json = BaseRequestClient.POSTHttpRequest(address(url), "", params, context);
				// A parse error also lands in the catch and uses up a try, so a malformed reply is
				// fetched again when times allows.
				return JSON.parseObject(json, type);
			} catch (Exception e) {
				// Only the last failure's message is kept; earlier ones are overwritten.
				failure = e.getMessage();
			}
		}
		// Reached only after every try has failed.
		return failure;
	}

	/**
	 * Called once per try, so the server is looked up again on each retry.
	 */
	static String address(String url) {
		String server = SmartHomeConfig.getServer();
		if (server == null) {
			// With no server set, the address is used exactly as ConstantURL or the caller gives
			// it.
			return url;
		}
		URI uri = URI.create(url);
		// Keeps the server as written and appends the url's host and raw path; the url's scheme,
		// port, query and fragment are all dropped. For example, server S and a url with host H,
		// port 8443, path /a/b and query x=1 give S/H/a/b. The raw path keeps any percent-escapes
		// encoded.
		return server + "/" + uri.getHost() + uri.getRawPath();
	}
}
