/*
 * Wraps a native BasicSDK handle in one process-wide instance and turns each cloud operation
 * (account, device binding, sharing, firmware, weather, generic requests) into a Task queued on
 * TaskManager. Each operation reports its outcome through a ResponseMethod's success or failure.
 * Construction loads the native libraries, then initializes and opens the SDK and registers a data
 * callback. Login keeps the returned user id both in the userId field and in shared preferences,
 * and many later calls reload it from there when the field is -1. Tasks that return a payload read
 * it from the shared objResponse, which they reset to retCode -65535 and null data before their
 * native call. They then check, in order, the native return value, retCode and, where present, an
 * SDKFunctions parser result. Calls made on the open handle pass sdkfd, while per-user calls pass
 * the user id.
 */
package com.ixralin.DeLanSDK;

import android.content.Context;

import com.ixralin.BasicSDK.BasicSDK;
import com.ixralin.BasicSDK.ResponseMethod;
import com.ixralin.BasicSDK.ResponseObject;
import com.ixralin.Charset.CharTools;
import com.ixralin.Charset.StringUtils;
import com.ixralin.app.Util.LogUtil;
import com.ixralin.app.Util.SharePreferenceUtil;
import com.ixralin.bean.AppVersionBean;
import com.ixralin.bean.ShareDeviceBean;
import com.ixralin.bean.ShareUserBean;
import com.ixralin.bean.SmartDevice;
import com.ixralin.bean.UserBean;
import com.ixralin.bean.WeatherBean;
import com.ixralin.java.Util.XMLProduct;
import com.ixralin.task.Task;
import com.ixralin.task.TaskManager;
import com.ixralin.xml.parser.SDKFunctions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeLanSDK {

	/**
	 * Lock used only by getInstance, so that two threads racing on first use construct at most one
	 * instance.
	 */
	private static Object key = new Object();

	/**
	 * Volatile so that a thread seeing a non-null reference outside the lock also sees the fully
	 * constructed object; the double-checked test in getInstance depends on this.
	 */
	private static volatile DeLanSDK instance = null;

	private TaskManager taskManager;

	/**
	 * Object set in the constructor that every operation below goes through.
	 */
	private BasicSDK basicObj = null;

	/**
	 * sdkfd holds the handle returned by bsdk_open. userId caches the logged-in account id, and -1
	 * means unknown. Tasks that need the id reload it from the "userId" preference, which also
	 * yields -1 when nothing was stored, so the native call then receives -1.
	 */
	private int sdkfd = -1, userId = -1;

	/**
	 * Single reply holder shared by every task that reads a payload. Tasks reset it before their
	 * native call and inspect it afterwards. The successful results of commonSend,
	 * commonSendUnLogin and send hand this same instance to the caller, so a caller must take what
	 * it needs from retData before another such request resets it.
	 */
	public ResponseObject objResponse;

	/**
	 * Context from the first getInstance call, used only for reading and writing the stored user
	 * id.
	 */
	private Context hostContext = null;

	/**
	 * The order matters: native libraries are loaded first, then the SDK is initialized, a handle
	 * is opened and the data callback is registered on that handle, all before any task can be
	 * submitted. The reply holder is created last, so objResponse is not null once getInstance
	 * returns.
	 */
	private DeLanSDK(Context context) {
		hostContext = context;
		loadLibrary();
		basicObj = BasicSDK.getInstance(this);
		basicObj.bsdk_init(1);
		sdkfd = basicObj.bsdk_open();
		taskManager = TaskManager.getInstance();
		basicObj.bsdk_setDataCallback(sdkfd, "receive_callback", 1L);
		objResponse = new ResponseObject(255, -65535, null);
	}

	/**
	 * Double-checked lazy creation: the unsynchronized null test keeps later calls lock-free, and
	 * the second test inside the lock stops a second construction when two threads pass the first
	 * test together. Contexts passed on later calls are ignored, so the first caller's context is
	 * kept for the life of the process.
	 */
	public static DeLanSDK getInstance(Context context) {
		if (null == instance) {
			synchronized (key) {
				if (null == instance) {
					instance = new DeLanSDK(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Loads the three native libraries in a fixed order before any BasicSDK call in the
	 * constructor. An UnsatisfiedLinkError is only printed, so construction goes on even when a
	 * library is missing.
	 */
	private void loadLibrary() {
		try {
			System.loadLibrary("cares");
			System.loadLibrary("curl");
			System.loadLibrary("BasicSDK_share");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	/**
	 * 添加分享
	 * 
	 * @param userOwner
	 *            分享的对象（发送邀请时为接收邀请的用户，设备授权时用于标记被授权用户（必填））
	 * @param deviceSerial
	 *            设备序列号
	 * @param applianceSerial
	 *            子设备序列号
	 * @param shareAuth
	 *            分享的权限（若发送邀请，为默认权限，用于接收邀请的用户可操作设备的操作选择；若设备授权，为设备的实际权限）
	 *            ,1:受限,2:正常,3:管理
	 * @param startTime
	 *            分享开始时间（格式：yyyy-MM-dd HH:mm）
	 * @param endTime
	 *            分享结束时间（格式：yyyy-MM-dd HH:mm）
	 * @param response
	 *            等于0成功，否则为错误码
	 */
	public void addShare(final String userOwner, final String deviceSerial,
			final String applianceSerial, final int shareAuth,
			final String startTime, final String endTime,
			final ResponseMethod<Object> response) {
		// Like every operation here, the work runs inside a Task handed to taskManager, so this
		// method returns at once and the result arrives only through response. The native status
		// is passed on unchanged: 0 goes to success with no data, and any other value goes to
		// failure.
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {
				// The cached id can be -1 after a process restart even though a login was stored.
				// Reading the "userId" preference restores it without another login; if no login
				// was ever stored, the default -1 is used as the id.
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// The trailing argument is always an empty string here.
				int result = basicObj.bsdk_addShare(userId, userOwner,
						deviceSerial, applianceSerial, shareAuth, startTime,
						endTime, "");

				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 添加分享New
	 * 
	 * @param userOwner
	 *            分享的对象（发送邀请时为接收邀请的用户，设备授权时用于标记被授权用户（必填））
	 * @param deviceSerial
	 *            设备序列号
	 * @param applianceSerial
	 *            子设备序列号
	 * @param shareAuth
	 *            分享的权限（若发送邀请，为默认权限，用于接收邀请的用户可操作设备的操作选择；若设备授权，为设备的实际权限）
	 *            ,1:受限,2:正常,3:管理
	 * @param startTime
	 *            分享开始时间（格式：yyyy-MM-dd HH:mm）
	 * @param endTime
	 *            分享结束时间（格式：yyyy-MM-dd HH:mm）
	 * @param shareMode
	 *            分享方式 0:账号分享 ，1:密码分享 ,2:手机号码分享
	 * @param response
	 *            等于0成功，否则为错误码
	 */
	public void addShareEx(final String userOwner, final String deviceSerial,
			final String applianceSerial, final int shareAuth,
			final String startTime, final String endTime, final int shareMode,
			final ResponseMethod<Object> response) {
		// Same flow as addShare, with shareMode passed to the native call between endTime and the
		// empty trailing argument.
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				int result = basicObj.bsdk_addShareEx(userId, userOwner,
						deviceSerial, applianceSerial, shareAuth, startTime,
						endTime, shareMode, "");

				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 异步绑定设备
	 */
	public void asyncBindDeviceByKey(final int code,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				// Unlike the other per-user calls, this reads the id straight from preferences
				// into a local and never updates the userId field.
				int uid = (Integer) SharePreferenceUtil.get(hostContext,
						"userId", -1);
				// With no stored login it fails with -5 without calling the native layer.
				if (uid == -1) {
					response.failure(-5);
					return;
				}
				// The reset makes an unanswered request detectable. If nothing updates objResponse
				// during the native call, retCode is still -65535, and failure(-65535) is reported
				// even though the call itself returned 0.
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				int result = basicObj.bsdk_asyncBindDeviceByKey(uid, code);

				// Two status levels are checked in order. A non-zero native return wins; only when
				// it is 0 does retCode decide. On success retData is handed over as it stands,
				// unparsed.
				if (result != 0) {
					response.failure(result);
				} else {
					if (objResponse.retCode == 0) {
						response.success(objResponse.retCode,
								objResponse.retData);
					} else {
						response.failure(objResponse.retCode);
					}
				}
			}
		};

		taskManager.submit(task);
	}

	/**
	 * 绑定设备
	 * 
	 * @param deviceName
	 *            设备名
	 * @param deviceSerial
	 *            设备序列号
	 * @param authCode
	 *            访问设备密码
	 * @param response
	 *            返回的错误信息：等于0绑定成功；否则失败
	 */
	public void bindDevice(final String deviceName, final String deviceSerial,
			final String authCode, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}

				// An empty or missing name is sent as an empty string; only non-empty names go
				// through CharTools.Utf8URLencode before reaching the native layer.
				String tempDeviceName = "";
				if (!StringUtils.isEmpty(deviceName)) {
					tempDeviceName = CharTools.Utf8URLencode(deviceName);
				}
				int result = basicObj.bsdk_bindDevice(userId, tempDeviceName,
						deviceSerial, authCode);

				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 通过云端检查设备是否有新版本
	 * 
	 * @param mac
	 *            设备序列号
	 * @param cpuType
	 *            当前版本CPU类型
	 * @param version
	 *            当前版本号
	 * @param response
	 *            String 等于0，result返回新版本版本号，否则返回错误码
	 */
	public void bsdkCheckDeviceNewVersion(final String mac,
			final String cpuType, final String version,
			final ResponseMethod<String> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// The native call writes the new version into this fixed 10-byte array, which
				// starts as all zero bytes.
				byte[] newVersion = new byte[10];
				int result = basicObj.bsdk_checkDeviceNewVersion(userId, mac,
						cpuType, version, newVersion);

				if (result == 0) {
					// The bytes are decoded with the platform default charset, and trim removes
					// trailing zero bytes as well as spaces because it strips every char up to
					// U+0020. For example, "2.1.5" followed by five zero bytes yields "2.1.5".
					String v = new String(newVersion);
					response.success(result, v.trim());
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 升级设备接口
	 * 
	 * @param deviceSerial
	 * @param response
	 *            等于0时，则发起升级成功
	 * */
	public void bsdkTriggerDeviceUpgrade(final String deviceSerial,
			final ResponseMethod<ResponseObject> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				int result = basicObj.bsdk_triggerDeviceUpgrade(userId,
						deviceSerial);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 验证短信验证码接口
	 * 
	 * @param mobile
	 * @param authCode
	 * @param response
	 *            等于0成功，否则为错误码
	 * */
	public void bsdkVerifySmsCode(final String mobile, final String authCode,
			final ResponseMethod<ResponseObject> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {
				// Runs on the open handle sdkfd, so no user id is read.
				int result = basicObj.bsdk_verifySmsCode(sdkfd, mobile,
						authCode);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 检查版本号更新
	 * 
	 * @param response
	 *            AppVersionBean（通过getter获取版本号，或者通过getter获取URL地址）
	 * */
	public void checkAppVersion(final String version,
			final ResponseMethod<AppVersionBean> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				int result = basicObj.bsdk_checkAppVersion(sdkfd, version);
				// When the native call returns 0 but the reply carries a non-zero retCode, that
				// code is reported. When both are 0, the payload is parsed into an AppVersionBean,
				// and a non-zero parser result is reported as the failure code.
				if (result == 0 && objResponse.retCode != 0) {
					response.failure(objResponse.retCode);
				} else if (result == 0) {
					AppVersionBean versionBean = new AppVersionBean();
					result = SDKFunctions.parseVersonInfo(objResponse.retData,
							versionBean);
					if (result == 0) {
						response.success(result, versionBean);
					} else {
						response.failure(result);
					}
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 检验当前账号是否完整，缺少哪一项
	 * 
	 * @return 0登录成功,1非法用户,2空用户名,3无注册,4密码不存在;5联系方式不存在;6联系方式未激活;7地址不存在;8问题答案不存在;9企业码不存在;10公司名不存在
	 */
	public int checkUserInfoIntact() {
		// Runs on the caller's thread rather than as a Task, so it blocks until the native call
		// returns; the same lazy reload of the cached id applies.
		if (userId == -1) {
			userId = (Integer) SharePreferenceUtil.get(hostContext, "userId",
					-1);
		}
		int result = basicObj.bsdk_checkUserInfoIntact(userId);
		return result;
	}

	/**
	 * 通用收发接口
	 * 
	 * @param uri
	 * @param funcName
	 *            命令类型。
	 * @param uriParams
	 * @param dataDict
	 * @param data
	 * @param response
	 */
	public void commonSend(final String uri, final String funcName,
			final String uriParams,
			final HashMap<String, Object> dataDict,
			final byte[] data,
			final ResponseMethod<ResponseObject> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;

				// Raw bytes in data take precedence. Only when data is null is dataDict packed as
				// XML for funcName and encoded with the platform default charset.
				byte[] sData = data;
				if(data == null){
					sData = XMLProduct.packageParmasData(funcName,
							dataDict).getBytes();
				}

				LogUtil.e("commonSend=====", "userId=" + userId);
				int retInt = basicObj.bsdk_commonSend(userId, uri, funcName,
						uriParams, sData, sData.length);
				// A successful native call with no reply data still counts as a failure, reported
				// with the reply's retCode if it is non-zero, else -65535. For example, if nothing
				// updated the reset reply, retCode is still -65535 and that value is reported.
				if (retInt == 0 && objResponse.retData == null) {
					response.failure(objResponse.retCode != 0 ? objResponse.retCode : -65535);
				} else if (retInt == 0) {
					// The reply is decoded only to look at its start. An XML reply carries its own
					// status, which is checked first through retCode and then through
					// parseResultCode. Any other payload counts as success with code 0.
					String result = new String(objResponse.retData);
					if (result.startsWith("<?xml")) {
						if (objResponse.retCode == 0) {
							retInt = SDKFunctions
									.parseResultCode(objResponse.retData);
							if (retInt == 0) {
								response.success(retInt, objResponse);
							} else {
								response.failure(retInt);
							}
						} else {
							response.failure(objResponse.retCode);
						}
					} else {// 直接返回数据，不含retCode
						response.success(0, objResponse);
					}
				} else {
					response.failure(retInt);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 通用收发接口，不带登录态
	 * 
	 * @param uri
	 * @param funcName
	 * @param uriParams
	 *            可以是查询参数，可以为空
	 * @param dataDict
	 *            通过packageParmasData组装成xml后发送
	 * @param response
	 *            错误码，retData为接收到的数据
	 */
	public void commonSendUnLogin(final String uri, final String funcName,
			final String uriParams,
			final HashMap<String, Object> dataDict,
			final ResponseMethod<ResponseObject> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;

				// Unlike commonSend, this always packs dataDict, and it goes out on the sdkfd
				// handle rather than with the user id.
				byte[] tmpData = XMLProduct.packageParmasData(funcName,
						dataDict).getBytes();

				int result = basicObj.bsdk_commonSendUnLogin(sdkfd, uri,
						funcName, uriParams, tmpData, tmpData.length);
				// Every reply here is treated as XML: with the native result and retCode both 0,
				// parseResultCode on retData decides between success and failure.
				if (result == 0) {
					if (objResponse.retCode == 0) {
						result = SDKFunctions
								.parseResultCode(objResponse.retData);
						if (result == 0) {
							response.success(result, objResponse);
						} else {
							response.failure(result);
						}
					} else {
						response.failure(objResponse.retCode);
					}
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 连接服务器
	 * 
	 * @param domain
	 *            域名
	 * @param companyId
	 *            企业码
	 * @param encryptKey
	 *            加密KEY
	 * @param response
	 *            等于0成功，否则为错误码
	 */
	public void connect(final String domain, final String companyId,
			final String encryptKey, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				// The three values are passed unchanged on the handle opened in the constructor.
				int result = basicObj.bsdk_connect(sdkfd, domain, companyId,
						encryptKey);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);

	}

	/**
	 * 删除分享
	 * 
	 * @param shareId
	 * @param response
	 */
	public void delShare(final String shareId,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// Only the user id and share id go to the native layer.
				int result = basicObj.bsdk_delShare(userId, shareId);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 断开连接
	 * 
	 * @param response
	 */
	public void diconnect(final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				// Leaves userId and the stored id untouched; only logout clears the stored one.
				int result = basicObj.bsdk_disconnect(sdkfd);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 用户登录
	 * 
	 * @param userName
	 * @param passWord
	 * @param encodeKey
	 * @param response
	 *            等于0，登录成功
	 */
	public void login(final String userName, final String passWord,
			final String encodeKey, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {
				// bsdk_login returns the user id on success and a negative error code on failure,
				// so this field is reset to -1 when the login fails.
				userId = basicObj.bsdk_login(sdkfd, userName, passWord,
						encodeKey);
				LogUtil.e("login====", "userId=" + userId);
				// A non-negative id counts as success, so 0 is a valid id. It is written to the
				// "userId" preference so that later tasks can reload it, and success receives 0
				// rather than the id.
				if (userId >= 0) {
					SharePreferenceUtil.put(hostContext, "userId", userId);
					response.success(0, null);
				} else {
					// The negative value is kept as the error code before the field is cleared, so
					// failure receives the native code.
					int code = userId;
					userId = -1;
					response.failure(code);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 用户以第三方方式登陆
	 * 
	 * @param loginMode
	 *            未使用，登录方式固定为1
	 * @param loginAuthID
	 *            验证ID
	 * @param loginAuthCode
	 *            验证码
	 * @param response
	 *            等于0，登录成功
	 * */
	public void loginWithThird(final String loginMode,
			final String loginAuthID, final String loginAuthCode,
			final ResponseMethod<ResponseObject> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {
				// The returned id is handled as in login: a non-negative value is stored and
				// cached, while a negative value is reported as the error and the cache is reset
				// to -1.
				userId = basicObj.bsdk_loginWithThird(sdkfd, 1, loginAuthID,
						loginAuthCode);
				if (userId >= 0) {
					SharePreferenceUtil.put(hostContext, "userId", userId);
					response.success(0, null);
				} else {
					int code = userId;
					userId = -1;
					response.failure(code);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 用户登出，回收登录资源
	 * 
	 * @param response
	 *            等于0，登出成功
	 */
	public void logout(final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {

				// Uses the cached field as it stands; unlike the other per-user calls, it does not
				// reload the stored id first.
				int result = basicObj.bsdk_logout(userId);

				if (result == 0) {
					// Both copies of the id are cleared on success, so the reload in later tasks
					// also finds -1. On failure both are kept.
					SharePreferenceUtil.put(hostContext, "userId", -1);
					userId = -1;
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);

	}

	/**
	 * 修改用户手机号
	 * 
	 * @param userName
	 * @param passwd
	 * @param phoneNumber
	 *            新手机号
	 * @param authCode
	 *            验证码
	 * @param response
	 *            result等于0
	 */
	public void modiPhoneNumber(final String userName, final String passwd,
			final String phoneNumber, final String authCode,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}

				int result = basicObj.bsdk_modiPhoneNumber(userId, userName,
						passwd, phoneNumber, authCode);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 更新用户个人信息（非密码）
	 * 
	 * @param passWord
	 *            用户原密码
	 * @param userInfo
	 *            用户相关资料
	 * @param response
	 *            result等于0，修改成功
	 */
	public void modiUserInfo(final String passWord,
			final HashMap<String, Object> userInfo,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}

				// The user fields are packed as XML under the fixed function name "modUseInfo" and
				// sent together with the old password.
				String data = XMLProduct.packageParmasData("modUseInfo",
						userInfo);
				int result = basicObj
						.bsdk_modiUserInfo(userId, passWord, data);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 修改设备名称（共同）
	 * 
	 * @param deviceName
	 * @param deviceSerial
	 * @param response
	 *            result等于0；设备名为空时返回-3
	 */
	public void modifyDeviceName(final String deviceName,
			final String deviceSerial, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// An empty name is rejected with -3 before any native call, after the id reload.
				// Non-empty names are URL-encoded the same way as in bindDevice.
				if (StringUtils.isEmpty(deviceName)) {
					response.failure(-3);
					return;
				}
				int result = basicObj.bsdk_modifyDeviceName(userId,
						CharTools.Utf8URLencode(deviceName), deviceSerial);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);

	}

	/**
	 * 用户修改登录密码
	 * 
	 * @param userName
	 * @param oldPasswd
	 * @param newPasswd
	 * @param response
	 *            result等于0
	 */
	public void modifyUserPwd(final String userName, final String oldPasswd,
			final String newPasswd, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				int result = basicObj.bsdk_modifyUserPwd(userId, userName,
						oldPasswd, newPasswd);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);

	}

	/**
	 * 网络诊断
	 * 
	 * @param response
	 *            等于0成功，否则为错误码
	 */
	public void networkTest(final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				// Runs on sdkfd only; no user state is read or changed.
				int result = basicObj.bsdk_networkTest(sdkfd);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);

	}

	/**
	 * 获取用户自己设备列表
	 * 
	 * @param response
	 *            等于0时返回解析后的设备列表
	 */
	public void obtainDeviceList(final ResponseMethod<List<SmartDevice>> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// Reset-and-check pattern: the native return, then retCode, then the parser
				// result. The first non-zero value of the three is what failure receives.
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				
				LogUtil.e("obtainDeviceList", userId + ":userId");
				int result = basicObj.bsdk_obtainDeviceList(userId);
				
				if (result != 0) {
					response.failure(result);
				} else {
					if (objResponse.retCode == 0) {
						// A fresh list is made for each request. parseDeviceList fills it from
						// retData, and it is passed to success only when that parser returns 0.
						List<SmartDevice> listDevice = new ArrayList<SmartDevice>();
						result = SDKFunctions.parseDeviceList(
								objResponse.retData, listDevice);
						if (result == 0) {
							response.success(result, listDevice);
						} else {
							response.failure(result);
						}
					} else {
						response.failure(objResponse.retCode);
					}
				}
			}
		};

		taskManager.submit(task);
	}

	/**
	 * 获取图形验证码
	 * 
	 * @param companyId
	 *            公司ID
	 * @param userName
	 * @param response
	 *            等于0成功，否则为错误码
	 */
	public void obtainImageAuthCode(final String companyId,
			final String userName, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {

				// Needs no user id, and success receives null data; the native status alone
				// decides the outcome.
				int result = basicObj.bsdk_obtainImageAuthCode(sdkfd,
						companyId, userName);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 获取当前用户分享的所有用户
	 * 
	 * @param deviceSerial
	 * @param applianceSerial
	 * @param response
	 */
	public void obtainMineShare(final String deviceSerial,
			final String applianceSerial,
			final ResponseMethod<List<ShareUserBean>> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}

				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;

				// Three statuses are checked in turn: the native return, then retCode, then
				// parseMineShareList on retData.
				int result = basicObj.bsdk_obtainMineShare(userId,
						deviceSerial, applianceSerial);
				if (result == 0) {
					if (objResponse.retCode == 0) {
						List<ShareUserBean> listData = new ArrayList<ShareUserBean>();
						result = SDKFunctions.parseMineShareList(
								objResponse.retData, listData);
						if (result == 0) {
							response.success(result, listData);
						} else {
							response.failure(result);
						}
					} else {
						response.failure(objResponse.retCode);
					}
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 获取他人分享的设备列表
	 * 
	 * @param response
	 *            等于0成功, 其他返回为错误码
	 */
	public void obtainOthersShare(
			final ResponseMethod<List<ShareDeviceBean>> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}

				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				// Same three-step check as obtainMineShare, with parseOtherShareList filling the
				// list.
				int result = basicObj.bsdk_obtainOthersShare(userId);
				if (result == 0) {
					if (objResponse.retCode == 0) {
						List<ShareDeviceBean> listData = new ArrayList<ShareDeviceBean>();
						result = SDKFunctions.parseOtherShareList(
								objResponse.retData, listData);
						if (result == 0) {
							response.success(result, listData);
						} else {
							response.failure(result);
						}
					} else {
						response.failure(objResponse.retCode);
					}
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param operType
	 * @param userName
	 *            手机号
	 * @param imgCode
	 *            图形验证码
	 * @param response
	 *            result等于0, 其他返回为错误码
	 */
	public void obtainSMSAuthCode(final int operType, final String userName,
			final String imgCode, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				// operType is passed unchanged, and no user id is used because the request runs on
				// sdkfd.
				int result = basicObj.bsdk_obtainSMSAuthCode(sdkfd, operType,
						userName, imgCode);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 获取用户信息
	 * 
	 * @param response
	 *            等于0时返回解析后的用户信息
	 */
	public void obtainUserInfo(final ResponseMethod<UserBean> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}

				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				// A non-zero native return is reported first. retCode is consulted only after a 0
				// return, and parseUserInfo then fills the bean from retData.
				int result = basicObj.bsdk_obtainUserInfo(userId);
				if (result != 0) {
					response.failure(result);
				} else {
					if (objResponse.retCode == 0) {
						UserBean userBean = new UserBean();
						result = SDKFunctions.parseUserInfo(objResponse.retData, userBean);
						if (result == 0) {
							response.success(result, userBean);
						} else {
							response.failure(result);
						}
					} else {
						response.failure(objResponse.retCode);
					}
				}
			}
		};

		taskManager.submit(task);

	}

	/**
	 * 通用收发的解析结果接口
	 * 
	 * @param retData
	 *            解析源数据
	 * @param xmlData
	 *            解析结果，对应xml的Tag和Tag的值
	 * @return 解析结果码
	 */
	public int parseCommonResult(byte[] retData,
			List<HashMap<String, Object>> xmlData) {
		// Runs synchronously, with no Task and no shared state; the parser's status is returned
		// unchanged.
		return SDKFunctions.parseCommonSend(retData, xmlData);
	}

	/**
	 * 
	 * 查询天气
	 * 
	 * @param province
	 *            省 汉字
	 * @param city
	 *            城市 汉字
	 * @param district
	 *            区/县 汉字
	 * @param response
	 */
	public void queryWeather(final String province, final String city,
			final String district, final ResponseMethod<WeatherBean> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				// Runs on sdkfd, and the place names are passed as given, with none of the URL
				// encoding applied to device names.
				int result = basicObj.bsdk_queryWeather(sdkfd, province, city,
						district);
				if (result != 0) {
					response.failure(result);
				} else {
					if (objResponse.retCode == 0) {
						WeatherBean weatherBean = new WeatherBean();
						result = SDKFunctions.parseWeather(objResponse.retData,
								weatherBean);
						if (result == 0) {
							response.success(result, weatherBean);
							// This log call runs after success has already been invoked.
							LogUtil.e("devtester", "===="+weatherBean.getH());
						} else {
							response.failure(result);
						}
					} else {
						response.failure(objResponse.retCode);
					}
				}
			}
		};

		taskManager.submit(task);
	}

	/**
	 * 使用邮箱重置激活当前账号
	 * 
	 * @param userName
	 *            账号
	 * @param companyId
	 * @param response
	 *            若result等于0，则成功
	 */
	public void reActiveByEmail(final String userName, final String companyId,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				// Needs no user id and returns no data; the native status alone decides the
				// outcome.
				int result = basicObj.bsdk_reActiveByEmail(sdkfd, userName,
						companyId);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 注册用户
	 * 
	 * @param userName
	 *            用户账号
	 * @param userNamePwd
	 *            用户密码
	 * @param nickName
	 * @param smsAuthCode
	 *            短信验证码
	 * @param email
	 *            邮箱地址
	 * @param intro
	 *            邀请码
	 * @param response
	 *            result等于0，注册成功
	 */
	public void registerUser(final String userName, final String userNamePwd,
			final String nickName, final String smsAuthCode,
			final String email, final String intro,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {

				// All six fields are passed as given on sdkfd, and nothing is stored locally on
				// success.
				int result = basicObj.bsdk_registerUser(sdkfd, userName,
						userNamePwd, nickName, smsAuthCode, email, intro);

				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 使用邮箱重置密码
	 * 
	 * @param userName
	 *            账号
	 * @param companyId
	 * @param response
	 *            若result等于0，则成功
	 */
	public void resetPasswordByEmail(final String userName,
			final String companyId, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {

				// Runs on sdkfd with no user id; success receives null data.
				int result = basicObj.bsdk_resetPasswordByEmail(sdkfd,
						userName, companyId);

				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 手机号验证方式重置登录密码
	 * 
	 * @param userName
	 * @param newPasswd
	 * @param phoneNumber
	 * @param verifyCode
	 * @param response
	 *            错误信息,result等于0
	 */
	public void resetPasswordByPhone(final String userName,
			final String newPasswd, final String phoneNumber,
			final String verifyCode, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {

			@Override
			public void doTask() {

				// All four values are passed unchanged on sdkfd, and no local state changes on
				// either outcome.
				int result = basicObj.bsdk_resetPasswordByPhone(sdkfd,
						userName, newPasswd, phoneNumber, verifyCode);

				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);

	}

	/**
	 * 发送数据
	 * 
	 * @param funcCmd
	 *            自定义命令
	 * @param sendData
	 *            发送数据
	 * @param requestBody
	 *            请求参数
	 * @param response
	 *            回调方法
	 */
	public void send(final int funcCmd, final byte[] sendData,
			final String requestBody, final ResponseMethod<ResponseObject> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				objResponse.retCmd = -1;
				objResponse.retCode = -65535;
				objResponse.retData = null;
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// sendData must be non-null, because its length is read for this call; requestBody
				// is passed through as it is.
				int result = basicObj.bsdk_send(userId, funcCmd, sendData,
						sendData.length, requestBody);

				if (result != 0) {
					response.failure(result);
				} else {
					// There is no parser step: when the native result and retCode are both 0, the
					// shared reply object goes to success as it is.
					if (objResponse.retCode == 0) {
						response.success(result, objResponse);
					} else {
						response.failure(objResponse.retCode);
					}
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 提交意见反馈接口
	 * 
	 * @param params
	 *            反馈内容
	 * @param response
	 *            ResponseObject
	 */
	public void submitAdvise(HashMap<String, Object> params,
			final ResponseMethod<ResponseObject> response) {
		// Delegates to commonSend with data null, so params are packed as XML for "submitOpinion",
		// and the reply goes through commonSend's XML or raw handling.
		commonSend("/service/general/advise", "submitOpinion", "", params, null,
				response);
	}

	/**
	 * 解除设备绑定（共同）
	 * 
	 * @param deviceSerial
	 * @param response
	 *            result等于0
	 */
	public void unbindDevice(final String deviceSerial,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// Only the user id and device serial are sent to the native layer.
				int result = basicObj.bsdk_unbindDevice(userId, deviceSerial);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 修改当前账号下的成员头像
	 * 
	 * @param memUuid
	 * @param userName
	 * @param funtionName
	 *            上传函数
	 * @param imgType
	 *            图片类型
	 * @param imgData
	 * @param response
	 *            等于0表示上传成功，否则为错误码
	 */
	public void updateMemberAvatar(final int memUuid, final String userName,
			final String funtionName, final String imgType,
			final byte[] imgData, final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// imgData must be non-null, because its length is passed alongside it; the bytes
				// go to the native layer unchanged by this code.
				int result = basicObj.bsdk_updateMemberAvatar(userId, memUuid,
						userName, funtionName, imgType, imgData,
						imgData.length);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}

	/**
	 * 修改用户头像
	 * 
	 * @param itemname
	 *            图片类型
	 * @param imgData
	 * @param response
	 *            等于0表示上传成功，否则为错误码
	 */
	public void updateUserAvatar(final String itemname, final byte[] imgData,
			final ResponseMethod<Object> response) {
		Task task = new Task(Task.TASK_PRIORITY_HEIGHT) {
			@Override
			public void doTask() {
				if (userId == -1) {
					userId = (Integer) SharePreferenceUtil.get(hostContext,
							"userId", -1);
				}
				// The same rule applies here: imgData must be non-null, and itemname, the bytes
				// and their length are passed through.
				int result = basicObj.bsdk_updateUserAvatar(userId, itemname,
						imgData, imgData.length);
				if (result == 0) {
					response.success(result, null);
				} else {
					response.failure(result);
				}
			}
		};
		taskManager.submit(task);
	}
}
