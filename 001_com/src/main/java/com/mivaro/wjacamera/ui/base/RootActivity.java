/*
 * Base camera activity that adds a local quit broadcast, a device-deletion event handler,
 * title-bar buttons and placeholder views for no-data and no-network states on top of
 * MyBaseActivity. onCreate registers a WjaRootReceiver with LocalBroadcastManager and onDestroy
 * unregisters it, so every instance alive when sendQuitBroadcast runs finishes itself through
 * finishPage. Taps on the cancel text and the add icon go through onClick to the empty hooks
 * clickCancel and clickAdd, which subclasses override. tokenSuccess and tokenFailure are empty
 * hooks of the same kind. getErrorTip turns an error code into a message using string resources
 * named after the code.
 */
package com.mivaro.wjacamera.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.event.device.DeleteDeviceEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.WjaSPHelper;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RootActivity extends MyBaseActivity implements View.OnClickListener {
	private final static String TAG = "RootActivity";
	/**
	 * Local-only action that WjaRootReceiver listens for; it never leaves the process because it
	 * is sent only through LocalBroadcastManager.
	 */
	private static final String ACTION_QUIT_CAMERA = "com.mivaro.wjacamera.ui.base.RootActivity.quit";
	/**
	 * Set to this in onCreate and checked in onDeleteDeviceEvent before finishing.
	 */
	private Activity mActivity;


	private BroadcastReceiver mQuitReceiver;

	public class WjaRootReceiver extends BroadcastReceiver {

		private WjaRootReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent.getAction() == null) {
				return;
			}
			if (ACTION_QUIT_CAMERA.equals(intent.getAction())) {
				finishPage();
			}
		}
	}

	/**
	 * Called once from onCreate; the receiver is kept in mQuitReceiver so onDestroy can unregister
	 * the same instance.
	 */
	private void registerQuitCameraReceiver() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_QUIT_CAMERA);
		mQuitReceiver = new WjaRootReceiver();
		manager.registerReceiver(mQuitReceiver, intentFilter);
	}

	/**
	 * If the layout has no tvLeftCancel view, findViewById returns null and the call fails; the
	 * exception is only printed, so the page keeps running without the button.
	 */
	public void disPlayLeftCancel() {
		try {
			TextView textView = (TextView) findViewById(R.id.tvLeftCancel);
			textView.setVisibility(View.VISIBLE);
			setOnClickListeners(textView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disPlayRightAdd() {
		try {
			ImageView imageView = (ImageView) findViewById(R.id.add_device);
			imageView.setVisibility(View.VISIBLE);
			setOnClickListeners(imageView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clickAdd() {

	}

	public void clickCancel() {

	}

	public void finishPage() {
		finish();
	}

	/**
	 * Builds a resource name from the code, for example error_code_1005 for 1005, and looks it up
	 * in this package; getIdentifier returns 0 when no such string exists.
	 */
	public int getErrorId(int errorCode) {
		String outerCode = "error_code_" + errorCode;
		Resources resources = getResources();
		return resources.getIdentifier(outerCode, "string", getPackageName());
	}

	/**
	 * Example: code 0 gives the errorRes text alone; code 1005 with a matching resource gives that
	 * resource's text; code 1005 without one gives the errorRes text followed by " (1005)".
	 */
	public String getErrorTip(int errorRes, int errorCode) {
		StringBuffer msg = new StringBuffer();
		if (errorCode != 0) {
			int errorId = getErrorId(errorCode);
			if (errorId != 0) {
				msg.append(getString(errorId));
			} else {
				msg.append(getString(errorRes));
				msg.append(" (");
				msg.append(errorCode);
				msg.append(")");
			}
		} else {
			msg.append(getString(errorRes));
		}
		return msg.toString();
	}

	/**
	 * Returns null when ApplicationUtils holds no user.
	 */
	public String getUserId_2() {
		UserBean userBean = ApplicationUtils.getInstance().getUserBean();
		if (userBean != null) {
			return userBean.userId;
		}
		return null;
	}


	@Override
	public void initNoDataView(RelativeLayout rootview, String imageurl, int imageres) {
		// Passes empty text, so the no-data view built by the four-argument overload ignores taps
		// instead of calling reRequest.
		initNoDataView(rootview, imageurl, "", imageres);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_device) {
			clickAdd();
		} else if (v.getId() == R.id.tvLeftCancel) {
			clickCancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		registerQuitCameraReceiver();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDeleteDeviceEvent(DeleteDeviceEvent event) {
		if (event == null) {
			return;
		}
		LogX.e(TAG, event.toString());
		String wjaDeviceid = WjaSPHelper.getWjaDeviceid();
		LogX.e(TAG, "本地持久化解绑用deviceId: " + wjaDeviceid);
		// Finishes only when both IDs are non-empty and equal, so deleting a different device, or
		// having no stored ID, leaves the page open.
		if (!TextUtils.isEmpty(wjaDeviceid) && !TextUtils.isEmpty(event.getDeviceid()) && event.getDeviceid().equals(wjaDeviceid)) {
			if (mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An unregister failure is logged and not rethrown, so it cannot break the rest of
		// teardown.
		if (mQuitReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(mQuitReceiver);
			} catch (Exception e) {
				LogX.e(TAG, "onDestroy | e:" + e.getMessage());
			}
		}
	}

	/**
	 * Every instance registered in this process, including this one, receives the action and
	 * finishes.
	 */
	public final void sendQuitBroadcast() {
		Intent intent = new Intent();
		intent.setAction(ACTION_QUIT_CAMERA);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	public final void sendQuitBroadcastDelay() {
		//延迟2秒
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendQuitBroadcast();
			}
		}, 2000);

	}

	/**
	 * Null entries are skipped; each view gets this activity as its listener, so onClick decides
	 * what the tap does by view id.
	 */
	public final void setOnClickListeners(View... views) {
		if (views == null) {
			return;
		}
		for (View d : views) {
			if (d != null) {
				d.setClickable(true);
				d.setOnClickListener(this);
			}
		}
	}

	/**
	 * tokenSuccess is called whatever the errorCode; the loading dialog is shown afterwards only
	 * when islogin is true.
	 */
	public void setToken(String from, boolean islogin, int errorCode) {
		tokenSuccess(errorCode);
		if (islogin) {
			showProgressDialog();
		}
	}

	public void showBaseErrorToast() {
		WjaToastUtil.showToastLong(R.string.wja_base_error_quit_retry);
	}

	public void showNetErrorToast() {
		WjaToastUtil.showToastLong(getString(R.string.wja_net_error));
	}


	public final void showProgressDialog() {
		displayProgressDialog(getString(R.string.wja_loading));
	}

	public void tokenFailure(int errorCode) {
	}

	public void tokenSuccess(int errorCode) {
	}

	@Override
	public void initNoDataView(RelativeLayout rootview, String imageurl, String tvcontent, int imageres) {
		// Adds the no-network view and then the no-data view to rootview, hiding each right after
		// adding it; both retry through reRequest.
		if (rootview == null) {
			return;
		}
		this.rootview = rootview;
		mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reRequest();
			}
		});
		this.rootview.addView(mNoNetView);
		hideNoNetView();

		mNoDataView = NoDateViewUtils.initNoCustomView(this, imageres, imageurl, tvcontent, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isBlank(tvcontent)) {
					return;
				}
				reRequest();
			}
		});
		this.rootview.addView(mNoDataView);
		hideNoDataView();
	}

}
