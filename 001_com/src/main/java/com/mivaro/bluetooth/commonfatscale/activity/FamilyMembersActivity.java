/*
 * Shows the measuring users tied to the scale's MAC_ID in a grid and lets the user pick, edit or
 * delete one. getUserList and startDeleteTask send network tasks whose listeners parse the Gson
 * JSON and post a message through sendMsg. handleMessage then closes the loading dialog and
 * updates the adapter or the error view. The fields mUser and mDelPos carry the member chosen in a
 * grid callback over to the delete dialog, the edit screen or the result intent. A network
 * broadcast receiver and onResume switch between the grid and the error view as connectivity
 * changes.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.adapter.FamilyMembersAdapter;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.DeleteMeaSureUserTask;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryUserLatestDataTask;
import com.mivaro.bluetooth.hethweighingscale.activity.HethMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.activity.IcomeonMainActivity;
import com.mivaro.bluetooth.icomeonfatscale.bean.ResBaseCommon;
import com.mivaro.bluetooth.senssunfatscale2.view.more.widget.dialog.AlertTwoButtonDialog;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员列表
 */
public class FamilyMembersActivity extends Activity implements View.OnClickListener, Handler.Callback{
	public static final String TAG = "FamilyMembersActivity";
	/** 查询用户信息返回码 */
	private static final int QUERY_USER_LIST_SUCCESS = 13;
	/**
	 * Message codes that handleMessage switches on, posted after a delete response has been
	 * parsed.
	 */
	private static final int DELETE_USER_LIST_SUCCESS = 14;
	private static final int DELETE_USER_LIST_FAIL = 16;
	/**
	 * 当API调用失败时 发送提示消息
	 */
	public static final int FAIL_CONNECT = 44;
	/** SuningNetTaskId */
	public static final int QueryUserLatestDataTaskID = 999;
	/** DeleteMeaSureUserTaskID */
	public static final int DeleteMeaSureUserTaskID = 999;
	private TextView btnRight; // 右键
	/**
	 * Request code passed by toUserNewActivity; onActivityResult reloads the list only when this
	 * code comes back with RESULT_OK.
	 */
	public static final int requestCode = 0;
	private Handler mHandler;
	private Context mActivity;
	private GridView mFamilyTeamGridView;
	private FamilyMembersAdapter mFamilyTeamAdapter;
	private View mErrorNetView;
	private String strIsFrom; // 用于区分进入来源
	/** 滚动提示框 */
	private Dialog mDialog = null;
	private UserInfo mUser = null;
	/**
	 * Latest list from the server, which handleMessage may extend with one entry marked isUsed "0"
	 * when the device still has free user slots.
	 */
	private List<UserInfo> drarebexUsers = new ArrayList<UserInfo>();
	private NetChangeReceiver mNetChangeReceiver; // 网络变化receiver
	/**
	 * Set by the delete callback and used by handleMessage to remove the same adapter position
	 * once the server confirms the delete.
	 */
	private int mDelPos; // 待删除的用户对应的position
	private String mDelSerialNum; // 待删除用户的id

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_members);
		
		Intent intent = getIntent();
		if (intent != null) {
			try {
				// strIsFrom is read before initView because initView hands it to the adapter, and
				// toDrarebexMainActivity later uses it to choose the result intent.
				strIsFrom = intent.getStringExtra("isFrom");
				LogX.d(TAG, "------strIsFrom = " + strIsFrom);
			} catch (Exception e) {
				LogX.d(TAG, e.toString());
				Toast.makeText(this, "进入成员列表异常", Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}

		initView();
		mHandler = new Handler(this);

		// 检查网络状态，监听网络状态
		mNetChangeReceiver = new NetChangeReceiver();
		// initView runs before registration, so the receiver finds mErrorNetView and the grid
		// already bound when a broadcast arrives.
		registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		getUserList();
	}
	@Override
	public void onResume() { // 检查网络是否连接了
		if (UIHelper.isNetworkConnected(this)) {
			mErrorNetView.setVisibility(View.GONE);
			mFamilyTeamGridView.setVisibility(View.VISIBLE);
		} else {
			mFamilyTeamGridView.setVisibility(View.GONE);
			mErrorNetView.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(mNetChangeReceiver);// 不再监听网络状态
		super.onDestroy();
	}
	/** 监听网络变化 */
	public class NetChangeReceiver extends BroadcastReceiver {
		private NetChangeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				NetworkInfo mobNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiNetInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// Either mobile or wifi counts as connected. The grid is shown again once connected,
				// as onResume does.
				if (mobNetInfo != null && mobNetInfo.isConnected() || wifiNetInfo != null && wifiNetInfo.isConnected()) {
					mErrorNetView.setVisibility(View.GONE);
					mFamilyTeamGridView.setVisibility(View.VISIBLE);
				} else {
					// When disconnected, only the error view is shown and the grid's visibility is
					// left as it is.
					mErrorNetView.setVisibility(View.VISIBLE);
				}
			} else {
				mErrorNetView.setVisibility(View.VISIBLE);
			}
		}
	}
	/** 显示加载提示框 */
	private void showLoadingDialog() {
		// The dialog is built once and reused until dismissLoadingDialog clears it; the next show
		// then builds a new one.
		if (mDialog == null) {
			mDialog = DialogUtils.getCommunityDialog(mActivity);
			mDialog.show();
		} else {
			mDialog.show();
		}
	}
	/** 关闭加载提示框 */
	private void dismissLoadingDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}
	private void initView() {
		mActivity = this;
		mErrorNetView = findViewById(R.id.net_error_view);
		((ImageView) findViewById(R.id.btn_left)).setOnClickListener(this);
		btnRight = (TextView) findViewById(R.id.btn_right);
		btnRight.setOnClickListener(this);
		
		mFamilyTeamGridView = (GridView) findViewById(R.id.drarebex_family_gridview);
		mFamilyTeamAdapter = new FamilyMembersAdapter(this);
		mFamilyTeamAdapter.setIsFrom(strIsFrom);
		mFamilyTeamGridView.setAdapter(mFamilyTeamAdapter);

		// Each of the three item callbacks stores the tapped entry in mUser, which the next step
		// reads instead of taking a parameter.
		mFamilyTeamAdapter.setItemClickListener(new FamilyMembersAdapter.ItemClickListener() {
			@Override
			public void OnItemClick(int position) {
				mUser = mFamilyTeamAdapter.getItem(position);
				if (mUser != null) {
					toDrarebexMainActivity(strIsFrom);
				}
			}
		});
		mFamilyTeamAdapter.setItemDeleteListener(new FamilyMembersAdapter.ItemDeleteListener() {
			@Override
			public void OnItemDelete(int position) {
				mUser = mFamilyTeamAdapter.getItem(position);
				mDelPos = position;
				if (mUser != null) {
					showDeleteAlertDialog();
				}
			}
		});

		mFamilyTeamAdapter.setItemModifyListener(new FamilyMembersAdapter.ItemModifyListener() {
			@Override
			public void OnItemModify(int position) {
				mUser = mFamilyTeamAdapter.getItem(position);
				if (mUser != null) {
					toUserNewActivity();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.btn_right) {
			changeUserEditStatus();
		} 
	}
	/** 切换用户编辑状态 */
	private void changeUserEditStatus() {
		
		// The button label itself holds the edit state: "编辑" means not editing, so a tap switches
		// to edit mode and shows "取消".
		if (btnRight.getText().toString().equalsIgnoreCase("编辑")) {
			btnRight.setText("取消");
			mFamilyTeamAdapter.setIsEditStatus(true);
		} else {
			btnRight.setText("编辑");
			mFamilyTeamAdapter.setIsEditStatus(false);
		}
		mFamilyTeamAdapter.refresh();
	}
	/** 查询用户列表 */
	private void getUserList() {
		TargetEntity target = new TargetEntity();
		target.setMcId(ActionConstants.MAC_ID);
		QueryUserLatestDataTask suningNetTask = new QueryUserLatestDataTask();
		suningNetTask.setId(QueryUserLatestDataTaskID);

		Gson gson = new Gson();
		String body = gson.toJson(target);

		// The query sends header type 2 with a JSON body holding only the MAC_ID, while the delete
		// sends type 3 with an empty body and passes the id through setDelSerialNum.
		suningNetTask.setHeadersTypeAndParamBody(2, body);
		suningNetTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
				int taskId = suningNetTask.getId();
				// Both task ids are 999, and each listener is attached to a single task, so this
				// check passes for the task the listener belongs to.
				if (QueryUserLatestDataTaskID == taskId) {
					if (suningNetResult.isSuccess()) {
						String data = (String) suningNetResult.getData();
						parseQueryUserLatestDataResp(data);
					} else {
						LogX.d(TAG, "----result.getErrorCode()=" + suningNetResult.getErrorCode() + ",----result.getErrorMessage()=" + suningNetResult.getErrorMessage());
						sendMsg(suningNetResult.getErrorMessage(), FAIL_CONNECT);
					}
				}
			}
		});
		suningNetTask.execute();
	}
	/** 该设备对应的最大用户数 */
	private int getMaxUserCount() {
		// The three listed MODEL_ID values allow 8, 12 or 1 users. Any other model gives 0, so the
		// check in handleMessage (size <= -1) never adds a free-slot entry.
		int MaxCount = 0;
		if (ActionConstants.MODEL_ID.equals("0044003600010000")) {
			MaxCount = 8;
		} else if (ActionConstants.MODEL_ID.equals("0026003600010000")) {
			MaxCount = 12;
		} else if (ActionConstants.MODEL_ID.equals("0057003600010000")) {
			MaxCount = 1;
		}
		return MaxCount;
	}
	public void sendMsg(Object obj, int what) {
		// Results travel as messages to mHandler, which was created in onCreate with this activity
		// as its callback, so handleMessage makes every view update.
		Message message = mHandler.obtainMessage();
		message.what = what;
		message.obj = obj;
		mHandler.sendMessage(message);
	}
	/** 解析查询用户信息返回内容 */
	private void parseQueryUserLatestDataResp(String json) {
		Gson gson = new Gson();
		UserInfoList response = gson.fromJson(json, UserInfoList.class);
		if (response != null) {
			// The query counts as a success only when the code field is the string "0". Any other
			// code, or a null parse result (as Gson returns for empty input), ends in
			// FAIL_CONNECT.
			if ("0".equals(response.getCode())) {// 查询成功
				sendMsg(response, QUERY_USER_LIST_SUCCESS);
			} else {
				sendMsg(response.getMsg(), FAIL_CONNECT);
			}
		} else {
			sendMsg(null, FAIL_CONNECT);
		}
	}
	private void showDeleteAlertDialog() {
		// 删除用户提示框
		AlertTwoButtonDialog deleteUserAlertDialog = new AlertTwoButtonDialog(mActivity);
		deleteUserAlertDialog.setOnRightBtnListener(new AlertTwoButtonDialog.OnRightBtnClickListener() {
			@Override
			public void onClick() {
				startDeleteTask();
			}
		});
		deleteUserAlertDialog.show();
		deleteUserAlertDialog.setTitle("提示");
		deleteUserAlertDialog.setContent("删除成员时，该成员的称重记录也会被删除，您确定删除吗？");
	}
	/**
	 * 调用删除接口
	 */
	public void startDeleteTask() {

		// If mUser is null, mDelSerialNum keeps its earlier value, and the empty check below stops
		// the request when no id was ever set.
		if (mUser != null) {
			mDelSerialNum = mUser.getOwnerId();
		}
		if (TextUtils.isEmpty(mDelSerialNum)) {
			Toast.makeText(this, "id不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}

		showLoadingDialog();

		DeleteMeaSureUserTask suningNetTask = new DeleteMeaSureUserTask();
		suningNetTask.setId(DeleteMeaSureUserTaskID);
		suningNetTask.setHeadersTypeAndParamBody(3, "");
		suningNetTask.setDelSerialNum("" + mDelSerialNum);
		suningNetTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
				int taskId = suningNetTask.getId();
				if (DeleteMeaSureUserTaskID == taskId) {
					if (suningNetResult.isSuccess()) {
						String data = (String) suningNetResult.getData();
						parseDeleteMeaSureUserResp(data);
					} else {
						LogX.d(TAG, "----result.getErrorCode()=" + suningNetResult.getErrorCode() + ",----result.getErrorMessage()=" + suningNetResult.getErrorMessage());
						sendMsg(suningNetResult.getErrorMessage(), DELETE_USER_LIST_FAIL);
					}
				}
			}
		});
		suningNetTask.execute();
	}
	/***
	 * 解析删除用户接口返回信息
	 */
	private void parseDeleteMeaSureUserResp(String json) {
		Gson gson = new Gson();
		ResBaseCommon response = gson.fromJson(json, ResBaseCommon.class);
		if (response != null) {
			// Success for the delete response is read from the ret field, not from code as in the
			// query response.
			if ("0".equals(response.getRet())) {
				sendMsg(response, DELETE_USER_LIST_SUCCESS);
			} else {
				sendMsg(response.getMsg(), DELETE_USER_LIST_FAIL);
			}
		} else {
			sendMsg(null, DELETE_USER_LIST_FAIL);
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Every message closes the loading dialog, even the query results, although getUserList
		// never opens the dialog.
		dismissLoadingDialog();

		switch (msg.what) {
		case QUERY_USER_LIST_SUCCESS:
			if (msg.obj == null) {
				// Returning false here skips the adapter update, so the grid keeps its old
				// contents.
				return false;
			}
			UserInfoList userInfoList = (UserInfoList) msg.obj;
			drarebexUsers = userInfoList.getData();

			// Adds a free-slot entry while there is room. Example: with a limit of 8, 7 users pass
			// 7 <= 7 and 8 entries are shown; 8 users fail the check and no entry is added.
			if (drarebexUsers.size() <= getMaxUserCount() - 1) {// 小于最大用户数
				UserInfo tempUser = new UserInfo();
				tempUser.setIsUsed("0");
				drarebexUsers.add(tempUser);
			}

			mFamilyTeamAdapter.clear();
			mFamilyTeamAdapter.add(drarebexUsers);
			mFamilyTeamAdapter.notifyDataSetChanged();
			break;
		case FAIL_CONNECT:
			LogX.d(TAG, "查询用户异常");
			showOnFailureView();// 查询失败时显示错误页面
			break;
		case DELETE_USER_LIST_SUCCESS:// 表示成功删除该用户之后的修改

			// Uses the position saved when the delete was tapped, so the grid must not have
			// changed between that tap and the server's answer.
			mFamilyTeamAdapter.remove(mDelPos);

			// If the last entry of drarebexUsers is not a free slot, one is appended to both the
			// list and the adapter. Example: a full 8-of-8 list with no free slot gains one after
			// a deletion.
			if (!"0".equals(drarebexUsers.get(drarebexUsers.size()-1).getIsUsed())) {
				UserInfo tempUser = new UserInfo();
				tempUser.setIsUsed("0");
				drarebexUsers.add(tempUser);
				mFamilyTeamAdapter.add(tempUser);
			
			} 
			mFamilyTeamAdapter.notifyDataSetChanged();
			// Clearing mUser means the next action needs a fresh tap on a grid item.
			mUser = null;
			break;
		case DELETE_USER_LIST_FAIL:
			LogX.d(TAG, "删除用户异常");
			if (!isFinishing()) {
				// The isFinishing check avoids showing a toast when a delete result arrives while
				// the activity is closing.
				Toast.makeText(this, "删除用户异常", Toast.LENGTH_SHORT).show();
			}
			break;
		}

		// Returning false lets the Handler's own handleMessage run as well, as Handler.Callback
		// specifies.
		return false;
	}
	public void showOnFailureView() { // 提示点击刷新的部分
		mFamilyTeamGridView.setVisibility(View.GONE);
		mErrorNetView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) { // 用于刷新数据
		super.onActivityResult(requestCode, resultCode, data);
		// After an edit saves with RESULT_OK, edit mode is reset and the list is fetched again.
		// The adapter is redrawn when that query's success message arrives.
		if (requestCode == FamilyMembersActivity.requestCode && resultCode == Activity.RESULT_OK) {
			// 恢复成原始状况
			btnRight.setText("编辑");
			mFamilyTeamAdapter.setIsEditStatus(false);

			getUserList();
		}
	}
	/** 跳转到成员新增/编辑界面 */
	private void toUserNewActivity() {
		Intent intent = new Intent(mActivity, UserNewActivity.class);
		// The edit screen gets the whole UserInfo plus its owner id as a separate extra.
		intent.putExtra("userinfo", mUser);
		intent.putExtra("measureUserId", mUser.getOwnerId());//用户id
		startActivityForResult(intent, requestCode);
	}
	/** 返回所选用户 */
	public void toDrarebexMainActivity(String strIsFrom) {
		
		Intent intent = null;
		// No "isFrom" extra picks IcomeonMainActivity, and "HethMainActivity" picks
		// HethMainActivity. The intent is never started; it only carries the chosen user back to
		// the caller as the result.
		if (TextUtils.isEmpty(strIsFrom)) {
			intent = new Intent(this, IcomeonMainActivity.class);
		} else if ("HethMainActivity".equals(strIsFrom)) {
			intent = new Intent(this, HethMainActivity.class);
		}
		
		intent.putExtra("userinfo", mUser);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
