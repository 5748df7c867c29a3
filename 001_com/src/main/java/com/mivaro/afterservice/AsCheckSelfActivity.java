/*
 * Shows a paged list of device self-check results, fetched five per page, and opens a report
 * dialog with one device's details and faults on request. List and report requests go through
 * ChkSelfHandler and ChkReportHandler, which answer on mMsgAsChkSelfHandler and mMsgReportHandler.
 * The list adapter is given mReportHandler, whose MSG_TIP and MSG_COZY_TIP messages open the
 * report dialog or AsCozyPromptActivity. mCurrIndex holds the next page to fetch and is shared by
 * pull-up paging, pull-down refresh and the retry button, while each list response recomputes
 * mTotalPageCount. On destroy the loaded list is serialized into SharedPreferences.
 */
package com.mivaro.afterservice;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mivaro.afterservice.adapter.ChkSelfAdapter;
import com.mivaro.afterservice.controller.ChkReportHandler;
import com.mivaro.afterservice.controller.ChkSelfHandler;
import com.mivaro.afterservice.model.check.CheckBean;
import com.mivaro.afterservice.model.check.CheckReportBean;
import com.mivaro.afterservice.model.check.CheckReportDataBean;
import com.mivaro.afterservice.model.check.CheckReportReason;
import com.mivaro.afterservice.model.check.CheckSelfDataBean;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SerializableUtils;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.io.IOException;
import java.util.List;

/**
 * 自检列表页面，每页数据数目 pageSize 为5。
 */
public class AsCheckSelfActivity extends Activity implements View.OnClickListener {

	/**
	 * Message codes for mReportHandler; only MSG_TIP and MSG_COZY_TIP are acted on, and the other
	 * three are only cleared in onDestroy.
	 */
	public static final int MSG_OFFLINE = 559240;
	public static final int MSG_BUY = 1118481;
	public static final int MSG_CLEAN = 2236962;
	public static final int MSG_TIP = 8947848;
	public static final int MSG_COZY_TIP = 4473924;
	/**
	 * 文档本地保存key/filename
	 */
	public static final String CHECK_SAVA_DATA_KEY = "check_data_key";
	/**
	 * Name of the SharedPreferences file that onDestroy writes the serialized list into, under
	 * CHECK_SAVA_DATA_KEY.
	 */
	public static final String CHKE_FILE_NAME = "check_file_name";
	// ui statement
	private PullToRefreshListView mChkSelfListView;
	private ChkSelfAdapter mChkSlfAdapter;

	/**
	 * Views inside the report dialog, set to placeholder text by setDefaultDataForAsReport and to
	 * server values by setDataForReportView.
	 */
	private TextView mReportDiviceName;
	private TextView mReportDiviceStutas;
	private TextView mReportOnlineTime;
	private TextView mReportOpenTime;
	private TextView mReportPower;
	private TextView mReportLoss;
	private TextView mReportfalutTimes;
	private TextView mReportTitle;
	private LinearLayout mFalutLayout;
	private View mReportView;

	/**
	 * Built once in initView around mReportView, so every report reuses the same dialog and text
	 * views.
	 */
	private Dialog reportDialog;
	private LoadView mLoadView;
	private Dialog mProgressDialog;
	// view for show error or no data
	private View mChkSelfNetError;
	private View mNoCheckDataView;
	private ScrollView mScrollView;

	// handlers that request the check list and report data
	private ChkSelfHandler mAsChkSelfHandler;
	private ChkReportHandler mChkReportHandler;

	// record the current page and the total page count
	private int mCurrIndex = 1;
	/**
	 * Stays 0 until the first list response, so a pull-up before then sees mCurrIndex 1 > 0 and
	 * only ends the refresh without requesting.
	 */
	private int mTotalPageCount = 0;
	private final int mDataCount = 5;// pageSize

	/**
	 * Answers list requests; on every message it ends the pull refresh, hides the load view and
	 * dismisses the progress dialog, whatever the result code.
	 */
	private Handler mMsgAsChkSelfHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mChkSelfListView.onRefreshComplete();
			if (mLoadView != null) {
				mLoadView.hideLoadView();
			}
			switch (msg.what) {
			case 3355443:// query failed
				removeMessages(3355443);
				if (reportDialog != null) {
					reportDialog.dismiss();
				}
				// On failure the empty and list views are hidden so only the network error view
				// with its retry button is visible.
				mNoCheckDataView.setVisibility(View.GONE);
				mChkSelfListView.setVisibility(View.GONE);
				mChkSelfNetError.setVisibility(View.VISIBLE);
				break;
			case 6710886:// query succeeded
				// showChkSelfUi runs before the increment because it reads mCurrIndex as the page
				// just loaded to decide whether to clear the list and which pull modes to allow.
				showChkSelfUi(msg.obj);
				removeMessages(6710886);
				mCurrIndex++;
				break;
			}

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		}
	};

	// handler to obtain the report data
	private Handler mMsgReportHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3355443:// query failed
				removeMessages(3355443);
				break;
			case 6710886:// query succeeded
				setDataForReportView(msg.obj);
				removeMessages(6710886);
				break;
			}
		}
	};

	// handler to deal with the report and cozy prompt info
	private Handler mReportHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// MSG_TIP opens the report dialog for the CheckSelfDataBean in msg.obj; MSG_COZY_TIP
			// opens the prompt screen for it.
			case MSG_TIP:// show report
				showReportUi(msg.obj);
				break;
			case MSG_COZY_TIP:
				showCozyPromptUi(msg.obj);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_check_self);
		initView();
		// The load view is shown before the first request and hidden by mMsgAsChkSelfHandler, or
		// by requestData when offline.
		mLoadView.displayLoadView();
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dialogs left open are closed on return, and the network error view is shown if the
		// device went offline meanwhile.
		if (reportDialog != null && reportDialog.isShowing()) {
			reportDialog.dismiss();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			mNoCheckDataView.setVisibility(View.GONE);
			mChkSelfListView.setVisibility(View.GONE);
			mChkSelfNetError.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Must run before requestData, since it creates the list, the load view and mAsChkSelfHandler
	 * that requestData uses.
	 */
	private void initView() {
		findViewById(R.id.btn_left).setOnClickListener(this);// 导航栏
		mChkSelfListView = (PullToRefreshListView) findViewById(R.id.custermer_check);// 报告列表
		setPullListView();// 设置listview
		mChkSelfNetError = findViewById(R.id.as_check_self_net_error);// 错误view
		mChkSelfNetError.findViewById(R.id.no_net_resend).setOnClickListener(
				this);// 断网的重试按钮
		mNoCheckDataView = findViewById(R.id.as_check_self_nodata);// 空数据页面

		// 自检报告dialog
		mReportView = LayoutInflater.from(this).inflate(
				R.layout.as_check_report_dialog, null);
		mScrollView = (ScrollView) mReportView
				.findViewById(R.id.as_chk_scroll_layout);
		mReportTitle = (TextView) mReportView
				.findViewById(R.id.as_chk_divice_title);
		mReportDiviceName = (TextView) mReportView
				.findViewById(R.id.chk_report_device_name);
		mReportDiviceStutas = (TextView) mReportView
				.findViewById(R.id.chk_report_status);
		mReportOnlineTime = (TextView) mReportView
				.findViewById(R.id.chk_report_online_time);
		mReportOpenTime = (TextView) mReportView
				.findViewById(R.id.chk_report_open_time);
		mReportPower = (TextView) mReportView.findViewById(R.id.chk_repot_power);
		mReportLoss = (TextView) mReportView.findViewById(R.id.chk_report_loss);
		mReportfalutTimes = (TextView) mReportView
				.findViewById(R.id.chk_repot_fault_times);
		mFalutLayout = (LinearLayout) mReportView
				.findViewById(R.id.add_fault_group);

		// 设置view的关闭button
		mReportView.findViewById(R.id.as_chk_self_confirm_btn_layout)
				.setOnClickListener(this);
		mReportView.findViewById(R.id.as_chk_self_confirm_btn)
				.setOnClickListener(this);
		mLoadView = new LoadView(this,
				(RelativeLayout) findViewById(R.id.chk_self_parent));
		reportDialog = new Dialog(this, R.style.versionDialog);
		reportDialog.setContentView(mReportView);

		mProgressDialog = DialogUtils.getCommunityDialog(this);
		mAsChkSelfHandler = new ChkSelfHandler(mMsgAsChkSelfHandler);
	}

	// refresh ui block
	private void refreshUiDefaultData() {
		// A refresh restarts at page 1; when that response arrives, showChkSelfUi clears the
		// adapter before adding the new rows.
		mCurrIndex = 1;
		mAsChkSelfHandler.startToRequest(ApplicationUtils.getInstance()
				.getUserBean().userId, String.valueOf(mCurrIndex), String
				.valueOf(mDataCount));
	}

	private void setPullListView() {
		mChkSlfAdapter = new ChkSelfAdapter(this, mReportHandler);
		// Starts with both pull directions; showChkSelfUi narrows this to pull-down only once the
		// last page is loaded.
		mChkSelfListView.setMode(PullToRefreshBase.Mode.BOTH);
		mChkSelfListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Offline, the refresh is ended at once so the pull indicator does not stay
				// spinning.
				if (ApplicationUtils.getInstance().isNetworkConnected()) {
					refreshUiDefaultData();// pull to refresh
				} else {
					mChkSelfListView.onRefreshComplete();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Example: with 3 pages, after page 3 loads mCurrIndex becomes 4, and 4 > 3 ends
				// the refresh without a request.
				if (mCurrIndex > mTotalPageCount) {
					mChkSelfListView.onRefreshComplete();
				} else {
					requestData();
				}
			}
		});
		mChkSelfListView.setAdapter(mChkSlfAdapter);
	}

	// accord the currPage to obtain data from server
	private void requestData() {
		// Requests page mCurrIndex of size mDataCount for the current user; offline, the load view
		// is hidden and the error view shown instead.
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			mChkSelfListView.setVisibility(View.VISIBLE);
			mAsChkSelfHandler.startToRequest(ApplicationUtils.getInstance()
					.getUserBean().userId, String.valueOf(mCurrIndex), String
					.valueOf(mDataCount));
		} else {
			mLoadView.hideLoadView();
			mNoCheckDataView.setVisibility(View.GONE);
			mChkSelfListView.setVisibility(View.GONE);
			mChkSelfNetError.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resets every report field to the loading placeholder and drops old fault rows, so a previous
	 * device's values are not shown while a new report loads.
	 */
	private void setDefaultDataForAsReport() {
		mReportDiviceName.setText(String.format(
				getString(R.string.as_chk_divce_name), "加载中"));
		mReportDiviceStutas.setText(String.format(
				getString(R.string.as_chk_curr_divice_status), "加载中"));
		mReportOnlineTime
				.setText(String.format(getString(R.string.as_chk_online_time),
						"加载中"));
		mReportOpenTime.setText(String.format(
				getString(R.string.as_chk_open_time), "加载中"));
		mReportPower.setText(String.format(getString(R.string.as_chk_power),
				"加载中"));
		mReportLoss.setText(String.format(getString(R.string.as_chk_loss),
				"加载中"));
		mReportfalutTimes.setText(String.format(
				getString(R.string.as_chk_fault_times), "加载中"));
		mFalutLayout.removeAllViews();
	}

	// show data to the ChkSelf Activity
	private void showChkSelfUi(Object msg) {
		if (msg instanceof CheckBean) {
			int total = 0;
			try {
				CheckBean checkBean = (CheckBean) msg;
				List<CheckSelfDataBean> temp = checkBean.getData();// get the
																	// data from
																	// handler
				total = Integer.parseInt(checkBean.getTotal());
				// Rounds up: total 12 gives 12 % 5 = 2 > 0, so pages = 12 / 5 + 1 = 3.
				int add = total % mDataCount > 0 ? 1 : 0;
				mTotalPageCount = total / mDataCount + add;
				LogX.d(this, "===the totalCount is:" + total);
				// refresh the ui
				if (mCurrIndex == 1) {
					// Only a page-1 response replaces the list; later pages append.
					mChkSlfAdapter.getCheckSelfDataBeans().clear();
				}
				mChkSlfAdapter.addDataSource(temp);
				mChkSlfAdapter.notifyDataSetChanged();
			} catch (NumberFormatException e) {
				// A non-numeric total is thrown before addDataSource, so the list is left
				// unchanged and the page count is treated as 1.
				mTotalPageCount = 1;
			}
			// Example with 3 pages: loading page 2 gives 3 > 3 false, keeping both modes; loading
			// page 3 gives 4 > 3, allowing pull-down only.
			if (mCurrIndex + 1 > mTotalPageCount) {
				mChkSelfListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
			} else {
				mChkSelfListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}

		// Runs for any message object, so the empty view also reflects the list after a response
		// that was not a CheckBean.
		if (mChkSlfAdapter.getCheckSelfDataBeans().isEmpty()) {
			mNoCheckDataView.setVisibility(View.VISIBLE);
		} else {
			mNoCheckDataView.setVisibility(View.GONE);
		}
	}

	// request the report data of the device
	private void startToRequestReport(String mcId) {
		UserBean mSharedData = ApplicationUtils.getInstance().getUserBean();
		// With no network or no user, no report is requested and the dialog keeps its
		// placeholders.
		if (ApplicationUtils.getInstance().isNetworkConnected()
				&& mSharedData != null) {
			mChkReportHandler = new ChkReportHandler(mMsgReportHandler);
			mChkReportHandler.startToReportRequest(mSharedData.userId,
					mcId);
		}
	}

	// show the report dialog and request the report data of the device
	private void showReportUi(Object msg) {
		CheckSelfDataBean temp = null;
		if (msg instanceof CheckSelfDataBean) {
			temp = (CheckSelfDataBean) msg;
		}
		// Placeholders are set only when the dialog is newly opened, so a second tap while it is
		// open keeps the current values.
		if (!reportDialog.isShowing()) {
			setDefaultDataForAsReport();
			reportDialog.show();
		}
		if (temp != null) {
			String mcName = temp.getMcName();
			mReportTitle.setText(mcName + "");
			mReportDiviceName.setText(String.format(
					getString(R.string.as_chk_divce_name), mcName));
			startToRequestReport(temp.getMcId());
		}

	}

	private void setDataForReportView(Object msg) {
		if (msg instanceof CheckReportBean) {
			CheckReportDataBean checkReportBean = ((CheckReportBean) msg)
					.getData();
			if (checkReportBean != null) {
				// obtain the status data from the database
				SmartDeviceInfo bean = DbSingleton.getSingleton()
						.getSmartDeviceInfoByDeviceId(
								checkReportBean.getMcId());
				// Device status comes from the local database by mcId, not from the report; a
				// missing device or empty status shows a not-yet-obtained text.
				String statues = "";
				if (bean != null) {
					statues = bean.getDeviceStatus();
				}
				if (TextUtils.isEmpty(statues)) {
					mReportDiviceStutas.setText(String
							.format(getString(R.string.as_chk_curr_divice_status),
									"暂未获取"));
				} else {
					// The stored status is parsed as HTML and appended after the label, which is
					// formatted with an empty argument.
					mReportDiviceStutas.setText(String
							.format(getString(R.string.as_chk_curr_divice_status),
									"" )
									+ Html.fromHtml(statues));
				}
				mReportOnlineTime.setText(String.format(
						getString(R.string.as_chk_online_time),
						checkReportBean.getOnlineTimeString()));
				mReportOpenTime.setText(String.format(
						getString(R.string.as_chk_open_time),
						checkReportBean.getWorkingTimeString()));
				mReportPower.setText(String.format(
						getString(R.string.as_chk_power),
						checkReportBean.getPowerConsumption()));
				List<CheckReportReason> faultInfoList = checkReportBean.getFaultInfoList();
				// Fault count is the size of the fault list, or 0 when the report has none.
				mReportfalutTimes.setText(String.format(
						getString(R.string.as_chk_fault_times),
						String.valueOf(faultInfoList == null ? 0 : faultInfoList
								.size())));
				showFalutView(checkReportBean);
			}
		}
	}

	private void showFalutView(CheckReportDataBean temp) {
		List<CheckReportReason> lists = temp.getFaultInfoList();
		mFalutLayout.removeAllViews();

		// calculate the size for the report view/edit the dialog
		int w0 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h0 = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// Measured with no size limit before fault rows are added, so the height covers the report
		// fields without faults.
		mScrollView.measure(w0, h0);
		int mMinMeasuredHeight = mScrollView.getMeasuredHeight();

		if (lists != null && !lists.isEmpty()) {
			for (CheckReportReason bean : lists) {
				View reason = LayoutInflater.from(this).inflate(
						R.layout.as_chk_fault, null);
				((TextView) reason.findViewById(R.id.fault_reason)).setText(bean
						.getUpdateTimeString() + "  " + bean.getMcFaultDescription());
				// add fault reason
				mFalutLayout.addView(reason);
			}
		}

		ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
		// With faults the scroll area gets a fixed 130 pixels above that base height, whatever the
		// number of rows; a null list leaves the layout params untouched.
		if (lists != null) {
			if (layoutParams == null) {
				layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						lists.isEmpty() ? mMinMeasuredHeight
								: mMinMeasuredHeight + 130);
			} else {
				layoutParams.height = lists.isEmpty() ? mMinMeasuredHeight
						: mMinMeasuredHeight + 130;
			}
			mScrollView.setLayoutParams(layoutParams);
		}
		mReportView.requestLayout();// reset and flush the layout
	}

	// show cozy prompt view
	private void showCozyPromptUi(Object msg) {
		if (msg instanceof CheckSelfDataBean) {
			CheckSelfDataBean temp = (CheckSelfDataBean) msg;
			Intent cIntent = new Intent(AsCheckSelfActivity.this,
					AsCozyPromptActivity.class);
			// The whole bean is passed as a serializable extra; AsCozyPromptActivity reads its
			// detail list.
			cIntent.putExtra(AsCozyPromptActivity.EXCLEAN_KEY, temp);
			cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(cIntent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;

		// Both the confirm button and its surrounding layout close the report dialog.
		case R.id.as_chk_self_confirm_btn_layout:
		case R.id.as_chk_self_confirm_btn:
			if (reportDialog != null) {
				reportDialog.dismiss();
			}
			break;
		case R.id.no_net_resend: {
			// Retry only acts when connected, and requests page mCurrIndex again without resetting
			// it to 1.
			if (ApplicationUtils.getInstance().isNetworkConnected()) {
				mChkSelfNetError.setVisibility(View.GONE);
				mNoCheckDataView.setVisibility(View.GONE);
				mChkSelfListView.setVisibility(View.VISIBLE);
				setDefaultDataForAsReport();
				requestData();
			}
			break;
		}

		}
	}

	@Override
	protected void onDestroy() {
		// save the data to the local/for next read
		try {
			// Saves the currently loaded list into SharedPreferences; commit writes synchronously,
			// and a serialization failure is only logged.
			String result = SerializableUtils.serialize(mChkSlfAdapter
					.getCheckSelfDataBeans());
			SharedPreferences.Editor editor = getSharedPreferences(CHKE_FILE_NAME, MODE_PRIVATE).edit();
			editor.putString(CHECK_SAVA_DATA_KEY, result);
			editor.commit();
		} catch (IOException e) {
			LogX.e(this, e.getMessage());
		}
		// Pending messages are removed so no queued result touches views after the activity is
		// destroyed.
		mMsgAsChkSelfHandler.removeMessages(6710886);
		mMsgAsChkSelfHandler.removeMessages(3355443);
		mMsgReportHandler.removeMessages(6710886);
		mMsgReportHandler.removeMessages(3355443);
		mReportHandler.removeMessages(MSG_TIP);
		mReportHandler.removeMessages(MSG_COZY_TIP);
		mReportHandler.removeMessages(MSG_CLEAN);
		mReportHandler.removeMessages(MSG_BUY);
		mReportHandler.removeMessages(MSG_OFFLINE);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Dialogs are closed when the screen leaves the foreground.
		if (reportDialog != null) {
			reportDialog.dismiss();
		}
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

}
