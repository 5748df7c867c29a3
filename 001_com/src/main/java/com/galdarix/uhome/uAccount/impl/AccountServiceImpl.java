/*
 * Builds and sends signed POST requests for account and device operations to a server whose base
 * address comes from app metadata or a built-in default. Each public method first checks its
 * inputs and, where needed, the stored access token, and reports a failed check straight to the
 * listener through notifyFailure. Otherwise it fills a parameter map, buildRequest turns the map
 * into a JSON body with headers signed by sign, and the result goes to the shared request factory.
 * Three static fields keep state across all instances, so sendVerifyCode must run before
 * changePassword, and verifyCode before resetPassword.
 */
package com.galdarix.uhome.uAccount.impl;

import android.content.Context;

import com.galdarix.library.json.JsonObject;
import com.galdarix.library.common.log.Logger2;
import com.galdarix.uhome.uAccount.api.Const;
import com.galdarix.uhome.uAccount.api.interfaces.IAccountListener;
import com.galdarix.uhome.uAccount.api.uRequestFactory;
import com.galdarix.uhome.uAccount.model.Device;
import com.galdarix.uhome.uAccount.model.DeviceTypeInfo;
import com.galdarix.uhome.uAccount.model.RequestModel;
import com.galdarix.uhome.uAccount.model.RespCommonModel;
import com.galdarix.uhome.uAccount.service.AccountApi;
import com.galdarix.uhome.uAccount.util.AppInfoUtil;
import com.galdarix.uhome.uAccount.util.DeviceIdUtil;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号模块功能业务实现类
 *
 */
public class AccountServiceImpl implements AccountApi {
	
	private String TAG="uAccount";
	/**
	 * Static, so every instance shares it. An empty value means not logged in, which every
	 * token-guarded method checks with Validator.isEmpty. Only setClientId sets it and loadAccount
	 * clears it, and buildHeaders copies it into every request.
	 */
	private static String accessToken="";//凭证，登录之后将会随之改变而且保持整个模块的生命周期
	/**
	 * Set by sendVerifyCode once its mobile check passes. changePassword reads it and refuses to
	 * run while it is empty, and loadAccount clears it.
	 */
	private static String registerMobile="";//注册账号的手机号，申请验证码时候将会跟新该值，在修改密码中使用
	/**
	 * Set by verifyCode only after all its checks pass. resetPassword reads it, and loadAccount
	 * clears it.
	 */
	private static String boundMobile="";//绑定时候使用的手机，找回密码中使用
	
	/**
	 * 以登录ID和密码登录
	 * @param c 外部Context
	 * @param loginId 手机或者邮箱
	 * @param password 密码
	 * @param deviceToken 推送使用的设备标识
	 * @param l 回调
	 */
	@Override
	public void register(Context c, String loginId, String password, String deviceToken, IAccountListener l) {
		// All checks run before any request is built, and the first failed one returns at once
		// with its message.
		if(Validator.isEmpty(loginId)){
			notifyFailure(l, "loginId\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		if(Validator.isEmpty(password)){
			notifyFailure(l, "password\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		
		// Posts loginId, deviceToken and password to the login endpoint. deviceToken is not
		// checked, and the access token field is not changed here.
		String url = getServerUrl(c)+"/openapi/v2/user/login";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("loginId", loginId);
		params.put("deviceToken", deviceToken);
		params.put("password", password);
		RequestModel request = buildRequest(c, params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
	}

	/**
	 * 以申请过注册码的手机号、密码和注册码注册并登录
	 * @param c 外部Context
	 * @param password 6~20位长度的密码
	 * @param activationCode 申请注册码时平台下发的注册码（验证码）
	 * @param l 回调
	 */
	@Override
	public void changePassword(Context c, String password, String activationCode, IAccountListener l) {
		// Depends on sendVerifyCode having stored a mobile, because the number sent is the stored
		// one and not a parameter.
		if(Validator.isEmpty(registerMobile)){
			notifyFailure(l, "\u8bf7\u5148\u7533\u8bf7\u6ce8\u518c\u6fc0\u6d3b\u7801");
			return;
		}
		// Checks only the length, 6 to 20 characters inclusive, so "abcdef" passes and "abcde"
		// fails.
		if(!Validator.isValidPassword(password)){
			notifyFailure(l, "\u5bc6\u7801\u957f\u5ea6\u4e3a6~20\u4f4d");
			return;
		}
		if(Validator.isEmpty(activationCode)){
			notifyFailure(l, "activationcode\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		// Sends the stored mobile, the password and the code under the key uvc.
		String url = getServerUrl(c)+"/openapi/v2/user/registerAndlogin";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("mobile", registerMobile);
		params.put("password", password);
		params.put("uvc", activationCode);
		RequestModel request = buildRequest(c, params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
	}

	/**
	 * 申请绑定手机的验证码，需要先登录
	 * @param c 外部Context
	 * @param mail 邮箱账号
	 * @param mobile 绑定的手机号
	 * @param l 回调
	 */
	@Override
	public void verifyCode(Context c, String mail, String mobile, IAccountListener l) {
		// This call needs a login, then a valid email and a valid mobile, checked in that order.
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		if(!Validator.isValidEmail(mail)){
			notifyFailure(l, "\u586b\u5199\u6b63\u786e\u7684\u90ae\u7bb1");
			return;
		}
		if(!Validator.isValidMobile(mobile)){
			notifyFailure(l, "\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7");
			return;
		}
		// Stored only after every check passes, so a rejected call leaves the earlier number in
		// place for resetPassword.
		boundMobile=mobile;
		String url = getServerUrl(c)+"/openapi/v2/user/sendBindMobileCode";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("email", mail);
		params.put("mobile", mobile);
		RequestModel request = buildRequest(c,params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
	}

	/**
	 * 修改设备名称
	 * @param c 外部Context
	 * @param deviceId 设备ID
	 * @param name 名称
	 * @param l 回调
	 */
	@Override
	public void logout(Context c, String deviceId, String name, IAccountListener l) {
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		if(Validator.isEmpty(deviceId)){
			notifyFailure(l, "devicId\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		if(Validator.isEmpty(name)){
			notifyFailure(l, "name\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		// Sends deviceId and name to the nickname update endpoint.
		String url = getServerUrl(c)+"/openapi/v2/device/updateNickname";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("deviceId", deviceId);
		params.put("name", name);
		RequestModel request = buildRequest(c,params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
	}
	/**
	 * 申请注册激活码并且下发到用户指定的手机当中
	 * @param context 外部Context
	 * @param mobile 手机号
	 * @param l 回调
	 */
	@Override
	public void sendVerifyCode(Context context, String mobile, IAccountListener l) {
		if(!Validator.isValidMobile(mobile)){
			notifyFailure(l, "\u586b\u5199\u6b63\u786e\u7684\u624b\u673a\u53f7");
			return;
		}
		// Stored before the request is sent, so it stays even if the server rejects the request.
		registerMobile=mobile;
		String url = getServerUrl(context)+"/openapi/v2/user/applyActivationCode";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("mobile", mobile);
		RequestModel request = buildRequest(context,params, url);
		uRequestFactory.getSingleInstance().sendRequest(context,request, l);
	}

	/**
	 * 获取用户账号基本信息
	 * @param context 外部Context
	 * @param l 回调
	 */
	@Override
	public void refreshAccount(Context context, IAccountListener l) {
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		String url = getServerUrl(context)+"/openapi/v2/user/getBase";
		Map<String, Object>params=new HashMap<String,Object>();
		// The token goes into the body here, and buildHeaders also adds it as a header.
		params.put("accessToken", accessToken);
		RequestModel request = buildRequest(context,params, url);
		uRequestFactory.getSingleInstance().sendRequest(context,request, l);
	}

	/**
	 * 设备与账号解绑
	 * @param context 外部Context
	 * @param devicId 设备ID
	 * @param l 回调
	 */
	@Override
	public void unbindAccount(Context context,String devicId, IAccountListener l) {
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		if(Validator.isEmpty(devicId)){
			notifyFailure(l, "devicId\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		// The single deviceId is sent to the unbind endpoint.
		String url = getServerUrl(context)+"/openapi/v2/device/unbind";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("deviceId", devicId);
		RequestModel request = buildRequest(context,params, url);
		uRequestFactory.getSingleInstance().sendRequest(context,request, l);
	}

	/**
	 * 登出账号，清空保存的手机号和凭证accessToken
	 * @param c 外部Context
	 * @param l 回调
	 */
	@Override
	public void loadAccount(Context c, IAccountListener l) {
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		// Both stored mobiles are cleared, so changePassword and resetPassword fail until a new
		// code is requested.
		registerMobile="";
		boundMobile="";
		String url = getServerUrl(c)+"/openapi/v2/user/logout";
		Map<String, Object>params=new HashMap<String,Object>();
		RequestModel request = buildRequest(c,params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
		// Cleared after the request is built, and the headers already hold the old token string,
		// so the logout request still carries it.
		accessToken="";
	}

	
	@Override
	public String getUserId(Context c) {
		// While no token is set, this returns a fixed message string instead of the page address.
		if(Validator.isEmpty(accessToken)){
			return "\u8bf7\u5148\u767b\u5f55";
		}
		// 账号安全设置页面的链接地址
		return "https://user.vendor.example/cnmobile/services_supports/myaccount/safesetup.shtml";
	}
	
	
	/**
	 * Returns the shared access token, or an empty string until setClientId stores one.
	 */
	@Override
	public String getVersion() {
		// 返回内存中的令牌accessToken
		return accessToken;
	}
	/**
	 * Sets the token for every instance, and all later guards and request headers read it. Passing
	 * null or an empty string makes the guarded methods report not logged in.
	 */
	@Override
	public void setClientId(String token) {
		// 设置存储到内存里的令牌accessToken
		accessToken = token;
	}
	
	
	
	
	/**
	 * Returns a fixed page address and does not use the context.
	 */
	@Override
	public String getClientId(Context context) {
		// 找回密码的页面链接地址
		return "https://m.vendor.example/ids/mobile/find-pwd-loginName.jsp";
	}
	

	/**
	 * 将设备绑定到当前登录的用户
	 * @param context 外部context
	 * @param deviceId 设备ID
	 * @param name 设备名称
	 * @param typeId 类型ID
	 * @param l 回调
	 */
	@Override
	public void checkAccount(Context context, String deviceId, String name,
			String typeId, IAccountListener l) {
		
		// Needs a login, then non-empty deviceId, name and typeId, checked in that order.
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		if(Validator.isEmpty(deviceId)){
			notifyFailure(l, "devicId\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		if(Validator.isEmpty(name)){
			notifyFailure(l, "name\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		if(Validator.isEmpty(typeId)){
			notifyFailure(l, "typeid\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		
		String url = getServerUrl(context)+"/openapi/v2/device/bind";
		
	    	// The devices parameter is an array, even though only one Device is built, holding the
	    	// id, the name and a DeviceTypeInfo with typeId.
	    	Device mDevice = new Device();
	    	mDevice.setId(deviceId);
	    	mDevice.setName(name);
	    	DeviceTypeInfo mDeviceTypeInfo = new DeviceTypeInfo();
	    	mDeviceTypeInfo.setTypeId(typeId);
	    	mDevice.setTypeInfo(mDeviceTypeInfo);
	    	Device[] devices = new Device[1];
	    	devices[0] =  mDevice;
	    	
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("devices", devices);
		RequestModel request = buildRequest(context,params, url);
		uRequestFactory.getSingleInstance().sendRequest(context,request, l);
	}

	/**
	 * 使用申请到的验证码绑定手机，需要先调用{@link AccountServiceImpl#verifyCode}申请验证码
	 * @param c 外部Context
	 * @param activationCode 激活码（验证码，由平台下发）
	 * @param l 回调
	 */
	@Override
	public void resetPassword(Context c, String activationCode, IAccountListener l) {
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l, "\u8bf7\u5148\u767b\u5f55");
			return;
		}
		if(Validator.isEmpty(boundMobile)){
			notifyFailure(l, "\u8bf7\u5148\u7533\u8bf7\u7ed1\u5b9a\u624b\u673a\u7684\u9a8c\u8bc1\u7801");
			return;
		}
		if(Validator.isEmpty(activationCode)){
			notifyFailure(l, "activationcode\u53c2\u6570\u65e0\u6548\uff0c\u8be5\u503c\u5fc5\u586b");
			return;
		}
		String url = getServerUrl(c)+"/openapi/v2/user/bindMobile";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("mobile", boundMobile);
		params.put("uvc", activationCode);
		RequestModel request = buildRequest(c,params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
	}

	/**
	 * 获取业务层的主url或者域名地址<br>
	 * 如果获取不到则使用默认值
	 * @param c
	 * @return 服务器地址
	 */
	private String getServerUrl(Context c){
		// The DEVELOPER_URL metadata entry overrides the default, and a missing or empty value
		// falls back to it. Paths begin with a slash and are appended directly to this value.
		String url=AppInfoUtil.getMetaDataValue(c, "DEVELOPER_URL");
		if(Validator.isEmpty(url)){
			url="https://api.vendor.example:6503";
		}
		return url;
	}

	/**
	 * 获取设备列表
	 * @param categoryId
	 * @param typeId
	 */
	@Override
	public void login(Context c, String categoryId, String typeId, IAccountListener l) {
		if(Validator.isEmpty(accessToken)){
			notifyFailure(l,"\u8bf7\u5148\u767b\u5f55");
			return;
		}

		// Null filters become empty strings, so both keys are always present in the body.
		if(categoryId==null){
			categoryId="";
		}
		if(typeId==null){
			typeId="";
		}
		String url = getServerUrl(c)+"/openapi/v2/device/queryList";
		Map<String, Object>params=new HashMap<String,Object>();
		params.put("mainType", categoryId);
		params.put("typeId", typeId);
		RequestModel request = buildRequest(c,params, url);
		uRequestFactory.getSingleInstance().sendRequest(c,request, l);
	}
	
	/**
	 * 错误失败返回
	 */
	private void notifyFailure( IAccountListener l,String info){
		// Without a listener the failure is only logged. Every local check failure uses this same
		// retCode, and the message goes in retInfo.
		if(l!=null){
			RespCommonModel resp=new RespCommonModel();
			resp.setRetCode("B00002-00002");
			resp.setRetInfo(info);
			l.onResponseFailed(resp);
		}else{
			Logger2.warn("callback is null,so give up callback");
		}
	}
	
	/**
	 * 构造请求对象
	 */
	private RequestModel buildRequest(Context c,Map<String, Object>params,String url){
		// The same JSON text is both the sent body and the input to sign, so it must not change
		// after the headers are built.
		JsonObject json=new JsonObject(params);
		String body=json.toString();
		// 请求体含有密码等信息，只记录长度
		Logger2.debug("body length:"+body.length());
		Map<String, String> headers=buildHeaders(c,body);
		RequestModel request=new RequestModel();
		request.setUrl(url);
		request.setBodys(body);
		request.setHeaders(headers);
		request.setHttps(Const.IS_HTTPS);
		request.setRequestType("POST");
		return request;
	}
	
	/**
	 * 构造请求头
	 */
	private Map<String, String> buildHeaders(Context c, String body) {
		// A millisecond time as a string, used both in the signature and in the timestamp header,
		// so the two always match.
		String timestamp="" + System.currentTimeMillis();
		String appid = AppInfoUtil.getMetaDataValue(c, "APP_ID");
	    String appKey = AppInfoUtil.getMetaDataValue(c, "APP_KEY");
	    String version = AppInfoUtil.getVersionName(c, c.getPackageName());
		String clientid = DeviceIdUtil.getDeviceId(c);
		// The compact timestamp from AppInfoUtil with a fixed suffix appended.
		String sequenceId=AppInfoUtil.getTimestampCompact()+"000009";

		// A missing appid or appKey only logs a warning, and the request is still signed and sent.
		if(Validator.isEmpty(appid)||Validator.isEmpty(appKey)){
			Logger2.warn("appid or appkey is null, "
					+ "setup it!");
		}
		
		String sign = sign(appid, appKey, timestamp, body);
		Map<String, String> map = new HashMap<String, String>();
		map.put("appId", appid);  // appid
		map.put("clientId", clientid);   // clientid唯一ID
		map.put("appVersion", version);   // 版本
		map.put("sequenceId", sequenceId); // 时间戳
		// Reads the shared token at build time, so it is empty before login.
		map.put("accessToken", accessToken);
		map.put("sign", sign);  // sign签名
		map.put("language", "zh-cn"); // 语言国家
		map.put("timestamp", timestamp); // 毫秒时间戳
		map.put("timezone", "+8"); // "+8"东八区
		
		return map;
	}
	
	/**
	 *  签名
	 * @param appId
	 * @param appKey
	 * @param timestamp
	 * @param body
	 * @return md5(body+appId+appKey+timestamp)的十六进制串
	 */
	private String sign(String appId, String appKey, String timestamp, String body) {
		// A null appKey becomes empty. Otherwise it is trimmed and all double quotes are removed
		// before hashing.
		appKey = appKey == null ? "" : appKey.trim().replaceAll("\"", "");
		if(body!=null){
			body=body.trim();
		}
		
		// Spaces, tabs, CR and LF are removed everywhere in the body, including inside JSON string
		// values. The hash therefore covers the compacted text, not the exact body sent.
		if(!body.equals("")){
			//去除所有的空字符
			body = body.replaceAll(" ", "");
			body = body.replaceAll("\t", ""); 
			body = body.replaceAll("\r", ""); 
			body = body.replaceAll("\n", ""); 
		}

		// The fields are joined with no separators. For body {"a":1}, appId A, appKey K and
		// timestamp 123, the input is {"a":1}AK123.
		StringBuffer singContent = new StringBuffer().append(body).append(appId).append(appKey).append(timestamp);
		
		byte[] temp = null;
		try {
			// MD5 gives 16 bytes, which toHex turns into 32 lowercase hex characters.
			MessageDigest alg = MessageDigest.getInstance("MD5");
			temp = alg.digest(singContent.toString().getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String keyMd5Hex = toHex(temp);

		return keyMd5Hex;
	}

	/**
	 * Lowercase hex digits indexed by nibble value, 0 to 15.
	 */
	private final static char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	private String toHex(byte[] bInput) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bInput.length; i++) {
			// The high nibble comes first. Byte 0x3C masks to 0x30 and shifts to 3, giving '3',
			// then the low nibble 0xC gives 'c'. Masking before the shift keeps negative bytes in
			// range: 0xAB gives 'a' then 'b'.
			sb.append(String.valueOf(hex[(int) (bInput[i] & 0xf0) >> 4]));
			sb.append(String.valueOf(hex[(int) bInput[i] & 0xf]));
		}
		return sb.toString();
	}

}
