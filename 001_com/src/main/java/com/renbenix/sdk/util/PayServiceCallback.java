/*
 * Receives calls from the remote payment service. payEnd hands the message to
 * PayHelper.notifyResult, which ends payViaService's final wait. startActivity turns a request
 * into an explicit intent launched from the payment activity, after an optional readiness wait.
 */
package com.renbenix.sdk.util;

import android.content.Intent;
import android.os.Bundle;

import com.renbenix.android.IRemoteServiceCallback;
import com.renbenix.sdk.context.SdkContext;
import com.renbenix.sdk.dialog.LoadingDialog2;

public class PayServiceCallback extends IRemoteServiceCallback.Stub {

	@Override
	public boolean isHideLoadingScreen() {
		return false;
	}

	@Override
	public void payEnd(boolean result, String message) {
		PayHelper.getInstance().notifyResult(message);
	}
	
	@Override
	public void startActivity(String packageName, String className,
			int callingPid, Bundle bundle) {
		
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		
		if(bundle == null) {
			bundle = new Bundle();
		}
		
		// Adds the caller's pid and the appId taken from the orderInfo query string to the extras;
		// a missing orderInfo gives an empty appId.
		bundle.putInt("CallingPid", callingPid);
		String orderInfo = bundle.getString("orderInfo", "");
		SdkLog.logErrorWithTag("RemoteServiceCallback", packageName + "__" + className + "__" + orderInfo );
		bundle.putString("appId", SdkUtils.getQueryParam(orderInfo, "appId"));

		intent.putExtras(bundle);
		intent.setClassName(packageName, className);

		// 需要延时时每300ms检查一次是否就绪，最多三次，之后无论如何都启动
		if (bundle.getBoolean("needSleep", false)) {
			SdkLog.logErrorWithTag("RemoteServiceCallback", "isoppo true" );
			if (SdkContext.getInstance().isReady()) {
				launchIntent(intent);
				return;
			} else {
				PayHelper.getInstance().waitMillis(300);
				SdkLog.logErrorWithTag("RemoteServiceCallback", "延时300ms" + SdkContext.getInstance().isReady());
				if (SdkContext.getInstance().isReady()) {
					launchIntent(intent);
					return;
				} else {
					PayHelper.getInstance().waitMillis(300);
					SdkLog.logErrorWithTag("RemoteServiceCallback", "延时600ms" + SdkContext.getInstance().isReady() );
					if (SdkContext.getInstance().isReady()) {
						launchIntent(intent);
						return;
					} else {
						PayHelper.getInstance().waitMillis(300);
						SdkLog.logErrorWithTag("RemoteServiceCallback", "延时900ms" + SdkContext.getInstance().isReady() );
					}
				}
			}
		}
		launchIntent(intent);
	}

	/**
	 * The loading overlay is dismissed even when no payment activity is set, and in that case the
	 * intent is dropped.
	 */
	public final void launchIntent(Intent intent) {
		LoadingDialog2.getInstance().dismiss();
		if(SdkContext.getInstance().payActivity != null) {
			SdkContext.getInstance().payActivity.startActivity(intent);
		}
		
	}

}
