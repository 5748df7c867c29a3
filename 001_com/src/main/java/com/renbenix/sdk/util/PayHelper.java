/*
 * Runs a payment as a blocking call. pay and payViaService start the payment screens or bind the
 * external payment service, then park the caller on resultLock with timed waits. Callbacks on
 * other threads, such as PayServiceConnection and PayServiceCallback, store a JSON string in
 * result through the notify methods and wake the waiter. A wait that ends with no result becomes a
 * timeout JSON, and payViaService calls releaseService on both its connected and timeout branches.
 */
package com.renbenix.sdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.renbenix.sdk.app.H5PayActivity;
import com.renbenix.sdk.app.PayModeSelectActivity;
import com.renbenix.sdk.app.PayResultStatus;
import com.renbenix.sdk.app.TransparentCallBackActivity;
import com.renbenix.sdk.config.SdkConfig;
import com.renbenix.sdk.context.SdkContext;
import com.renbenix.sdk.dialog.LoadingDialog2;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHelper {
	public String result;
	public ServiceConnection serviceConnection = new PayServiceConnection();
	/**
	 * Both locks are static but are created by the constructor, so getInstance must run before
	 * PayServiceConnection calls getResultLock.
	 */
	public static Object resultLock;
	public static Object waitLock;
	public static PayHelper instance = null;

	public PayHelper() {
		resultLock = new Object();
		waitLock = new Object();
	}

	public static PayHelper getInstance() {
		if (instance == null) {
			instance = new PayHelper();
		}

		return instance;
	}

	/**
	 * Blocks the calling thread for up to one session timeout, or two when the first result
	 * contains 1004. Called on the main thread, it would hold back the launched activity until the
	 * wait ends.
	 */
	public String pay(Activity activity, String orderInfo) {
		result = null;

		Intent intent = new Intent(activity, PayModeSelectActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		activity.startActivity(intent);

		waitLocked(SdkConfig.getSessionTimeout());

		// A wake-up that leaves no stored result, such as notifyWaiter or the timeout expiring,
		// ends as REQ_PAY_TIMEOUT.
		if (result != null) {
			// 结果包含1004时再等待一次
			if (result.contains("1004")) {
				result = null;
				waitLocked(SdkConfig.getSessionTimeout());

				if (result == null) {
					result = buildResultJson(PayResultStatus.REQ_PAY_TIMEOUT,
							"支付超时");
				}
			}
		} else {
			result = buildResultJson(PayResultStatus.REQ_PAY_TIMEOUT, "支付超时");
		}
		return result;
	}

	/**
	 * Produces a two-key JSON string holding the status text under resultStatus and msg under
	 * result. The timeout paths and every notify method except notifyResult and notifyWaiter store
	 * this format.
	 */
	public final String buildResultJson(PayResultStatus payResultStatus, String msg) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("resultStatus", payResultStatus.getText());
			jsonObject.put("result", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject != null ? jsonObject.toString() : null;
	}

	/**
	 * Each waitLocked step ends early on a notify of resultLock. The first pauses up to 5000 ms
	 * after starting the transparent activity, the second waits for onServiceConnected, and the
	 * third waits for the service callback's result.
	 */
	public String payViaService(String orderInfo) {
		result = null;

		startTransparentActivity();
		waitLocked(5000);

		registerClient();
		waitLocked(SdkConfig.getNetworkTimeout());

		// The service reference is set only by onServiceConnected, so a bind that has not
		// connected within the network timeout ends as REQ_CONNECT_TIMEOUT.
		if (isServiceConnected()) {
			((PayServiceConnection) serviceConnection).sendOrder(orderInfo);
			waitLocked(SdkConfig.getSessionTimeout());

			if (result == null) {
				LoadingDialog2.getInstance().dismiss();
				result = buildResultJson(PayResultStatus.REQ_PAY_TIMEOUT,
						"支付超时");
			}
		} else {
			LoadingDialog2.getInstance().dismiss();
			result = buildResultJson(PayResultStatus.REQ_CONNECT_TIMEOUT,
					"连接超时");
		}

		releaseService();
		return result;
	}

	/**
	 * Timed pause on waitLock, which is separate from resultLock so that result notifications
	 * never cut it short. PayServiceCallback uses it between readiness checks.
	 */
	public void waitMillis(final int millis) {
		final Object waitingLock = waitLock;
		synchronized (waitLock) {
			try {
				waitingLock.wait(millis);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns after maxWaitTime milliseconds or at the first notify of resultLock, whichever comes
	 * first; a maxWaitTime of 0 waits with no limit. An interrupt is only logged, so callers must
	 * check result rather than assume it was set.
	 */
	public final void waitLocked(int maxWaitTime) {
		synchronized (resultLock) {
			try {
				resultLock.wait(maxWaitTime);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void registerClient() {
		SdkLog.logDebugWithTag("PayHelper", "registerClient");
		// For an external app at version 6.5.5 or later, its transfer activity starts first and
		// binding uses an explicit component after a 350 ms pause. Older versions are started and
		// bound by action and package, with the caller's package name and SDK version as extras.
		if (SdkUtils.isEpaAtLeast655(SdkContext.getInstance().context)) {
			startEpaTransProcess();
			waitLocked(350);
			bindEpaService();
		} else {
			Intent epaIntent = new Intent();
			epaIntent.setAction("com.renbenix.android.RenbenixGphone.IRenbeNix");
			epaIntent.setPackage("com.mivaro.mobile.epa");
			epaIntent.putExtra("externalPkgName", SdkContext.getInstance().context
					.getPackageName());
			epaIntent.putExtra("exSDKVersion", SdkConfig.getVersion());
			SdkContext.getInstance().context.startService(epaIntent);
			SdkContext.getInstance().context.bindService(epaIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

		}
	}

	/**
	 * Tears down in order: finish the payment activity, drop the remote callback, then unbind. A
	 * failing unbind, for example when no bind succeeded, is caught and logged.
	 */
	public void releaseService() {
		if (SdkContext.getInstance().payActivity != null) {
			SdkContext.getInstance().payActivity.finish();
		}

		((PayServiceConnection) serviceConnection).clearCallback();

		if (serviceConnection != null) {
			try {
				SdkContext.getInstance().context.unbindService(serviceConnection);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void startTransparentActivity() {
		Intent intent = new Intent(SdkContext.getInstance().context,
				TransparentCallBackActivity.class);
		// NEW_TASK is needed because the start comes from the application context, not from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkContext.getInstance().context.startActivity(intent);
	}

	public static Object getResultLock() {
		return resultLock;
	}

	public void bindEpaService() {
		Intent epaIntent = new Intent();
		epaIntent.setAction("com.renbenix.android.RenbenixGphone.IRenbeNix");
		epaIntent.setComponent(new ComponentName("com.mivaro.mobile.epa",
				"com.renbenix.android.MspService"));
		boolean flag = SdkContext.getInstance().context.bindService(epaIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		SdkLog.logDebugWithTag("PayHelper", "bindEpaService 111 flag:" + flag);
		// A refused bind is retried once after a 350 ms pause; a second refusal is only logged.
		if (!flag) {
			waitLocked(350);
			flag = SdkContext.getInstance().context.bindService(epaIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);

			SdkLog.logDebugWithTag("PayHelper", "bindEpaService 222 flag:" + flag);
		}
	}

	/**
	 * Storing under resultLock makes the new result visible to the waiter once it wakes.
	 */
	public void notifyResult(String result) {
		synchronized (resultLock) {
			this.result = result;
			resultLock.notify();
		}
	}

	public void notifyWaiter() {
		synchronized (resultLock) {
			resultLock.notify();
		}
	}

	public void notifyCancel() {
		synchronized (resultLock) {
			result = buildResultJson(PayResultStatus.REQ_CANCEL_CODE, "操作取消");
			resultLock.notify();
		}
	}

	public void notifySuccess() {
		synchronized (resultLock) {
			result = buildResultJson(PayResultStatus.REQ_SUCCESS_CODE, "支付成功");
			resultLock.notify();
		}
	}

	public void notifyWapFlow() {
		synchronized (resultLock) {
			result = buildResultJson(PayResultStatus.REQ_WAP_CODE, "进入wap流程");
			resultLock.notify();
		}
	}

	public void notifyFail() {
		synchronized (resultLock) {
			result = buildResultJson(PayResultStatus.REQ_FAIL_CODE, "支付失败");
			resultLock.notify();
		}
	}

	public void notifyDownloadRequired() {
		synchronized (resultLock) {
			// Reuses the cancel status, so a caller can tell this case from a plain cancel only by
			// the message text.
			result = buildResultJson(PayResultStatus.REQ_CANCEL_CODE,
                    "正在下载安装示例钱包APP，请稍后重试支付！");
			resultLock.notify();
		}
	}


	public void notifyCancelled() {
		synchronized (resultLock) {
			result = buildResultJson(PayResultStatus.REQ_CANCEL_CODE, "操作取消");
			resultLock.notify();
		}
	}


	public final boolean isServiceConnected() {
		return ((PayServiceConnection) serviceConnection).getService() != null;
	}

	/**
	 * Starts through SdkContext.activity, so attachActivity must have supplied a non-null activity
	 * first.
	 */
	public final void startEpaTransProcess() {
		Intent intent = new Intent();
		intent.putExtra("exSDKVersion", SdkConfig.getVersion());
		intent.putExtra("externalPkgName", SdkContext.getInstance().context
				.getPackageName());

		intent.setComponent(ComponentName
				.unflattenFromString("com.mivaro.mobile.epa/com.renbenix.android.app.TransProcessPayActivity"));

		SdkContext.getInstance().activity.startActivity(intent);
	}

	public void payInH5(Activity activity, String orderInfo) {
		Intent intent = new Intent(activity, H5PayActivity.class);
		intent.putExtra("orderInfo", orderInfo);
		activity.startActivity(intent);
		activity.finish();
	}
}
