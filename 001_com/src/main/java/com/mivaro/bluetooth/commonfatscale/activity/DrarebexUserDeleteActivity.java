/*
 * Lists the users fetched from a server and lets the person add, edit, select and delete them. On
 * each resume the activity checks the network, shows a loading dialog and calls getUserList, whose
 * reply reaches mQueryUserHandler and refills the adapter. Tapping a row's delete control asks
 * UserDeleteHandler to remove that user, and mDeleteUserHandler updates the list on success. The
 * click handler writes mDelPos and mDelSerialNum, and the delete handler reads them later, so
 * these fields carry the pending deletion between the two callbacks.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.adapter.DrarebexUserDeleteAdapter;
import com.mivaro.bluetooth.commonfatscale.adapter.DrarebexUserDeleteAdapter.ItemClick;
import com.mivaro.bluetooth.commonfatscale.adapter.DrarebexUserDeleteAdapter.OnItemTouchListener;
import com.mivaro.bluetooth.commonfatscale.bean.TargetEntity;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfo;
import com.mivaro.bluetooth.commonfatscale.bean.UserInfoList;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.controller.DataDeleteHandler;
import com.mivaro.bluetooth.commonfatscale.controller.UserDeleteHandler;
import com.mivaro.bluetooth.commonfatscale.view.MyListView;
import com.mivaro.bluetooth.icomeonfatscale.controller.BleCommonHandler;
import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.List;

public class DrarebexUserDeleteActivity extends FragmentActivity implements
		OnClickListener {

	/**
	 * Tag passed to LogX when a query or a delete reports an error.
	 */
	private String TAG = DrarebexUserDeleteActivity.class.getSimpleName();

	/**
	 * the context
	 */
	private Context mActivity;

	/**
	 * 加载对话框
	 */
	private Dialog mDialog;

	/**
	 * 点击选项的位置
	 */
	private int mDelPos;

	/**
	 * 序列号
	 */
	private int mDelSerialNum;

	/**
	 * listview适配器
	 */
	private DrarebexUserDeleteAdapter mAdapter;

	/**
	 * 启动Intent
	 */
	private Intent mIntent;

	/**
	 * 触摸屏幕开始时x的坐标
	 */
	private float mStartX;

	/**
	 * 触摸屏幕结束时x的坐标
	 */
	private float mEndX;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.add:
			// The add button is refused only when the list holds exactly 12 rows.
			if (mAdapter.getCount() == 12) {
				Toast.makeText(mActivity, "您最多可以创建12个用户",
						Toast.LENGTH_SHORT).show();
			} else {
				mIntent = new Intent(mActivity, UserNewActivity.class);
				startActivity(mIntent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_drarebex_user_delete);

		mActivity = this;

		TitleFragment titleFragment = (TitleFragment) getSupportFragmentManager()
				.findFragmentById(R.id.title);

		titleFragment.setTitle(ActionConstants.TITLE);
		titleFragment.setRightInVisible();

		Button btnAdd = (Button) findViewById(R.id.add);
		btnAdd.setOnClickListener(this);

		mAdapter = new DrarebexUserDeleteAdapter(mActivity);
		mAdapter.setOnItemClick(new ItemClick() {

			@Override
			public void onItemClick(View view, int position) {
				// The position and serial number are stored in fields because the reply in
				// mDeleteUserHandler needs them to remove the row and its data.
				mDelPos = position;
				UserInfo userInfo = mAdapter.getItem(position);
				if (userInfo != null)
					mDelSerialNum = Integer.parseInt(userInfo.getSerialNum());
				UserDeleteHandler userDeleteHandler = new UserDeleteHandler(
						mDeleteUserHandler);
				userDeleteHandler.deleteUser(mDelSerialNum + "");
			}
		});

		mAdapter.setOnItemTouchListener(new OnItemTouchListener() {

			@Override
			public void onItemTouchListener(View view, MotionEvent event,
					int position) {
				// All touches on all rows share mStartX, so the DOWN event records where the
				// gesture starts and the matching UP event compares against it.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					mStartX = event.getX();
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					UserInfo userInfo = mAdapter.getItem(position);
					mEndX = event.getX();
					// 横向滑动超过50时切换选中状态，否则视为点击，进入编辑用户
					if (Math.abs(mStartX - mEndX) > 50) {
						// Example: a DOWN at x=200 and an UP at x=120 differ by 80, which is more
						// than 50, so this is a leftward swipe and the row's serial becomes the
						// selected one. A rightward swipe clears the selection with -1, but only
						// if this row is the one currently selected.
						if (mStartX > mEndX)
							mAdapter.setSelectSerialNum(Integer
									.parseInt(userInfo.getSerialNum()));
						else if (mStartX < mEndX)
							if (Integer.parseInt(userInfo.getSerialNum()) == mAdapter
									.getSelectSerialNum())
								mAdapter.setSelectSerialNum(-1);
						mAdapter.notifyDataSetChanged();
					} else {
						// A short movement counts as a tap and opens UserNewActivity with the
						// user's fields as extras, so the same screen can edit this user.
						mIntent = new Intent(mActivity, UserNewActivity.class);
						mIntent.putExtra("isFrom", "DrarebexUserUpdateActivity");
						mIntent.putExtra("sex", userInfo.getGender());
						mIntent.putExtra("name", userInfo.getNickName());
						mIntent.putExtra("age", userInfo.getBirthday());
						mIntent.putExtra("height", userInfo.getHeight());
						List<TargetEntity> targetList = userInfo
								.getFitnessTargetList();
						// Only the first fitness target is read, so the user's target list is
						// expected to hold at least one entry.
						String targetData1 = targetList.get(0).getTargetData1();
						mIntent.putExtra("targetWeight", targetData1);
						mIntent.putExtra("serialNum", userInfo.getSerialNum());
						startActivity(mIntent);
					}
				}
			}
		});

		MyListView listView = (MyListView) findViewById(R.id.user_delete_list);
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While offline, the error panel's refresh button checks the network again and starts the
		// query only once it is connected.
		if (!UIHelper.isNetworkConnected(mActivity)) {
			final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
			moreView.setVisibility(View.VISIBLE);
			Button btnRefresh = (Button) moreView
					.findViewById(R.id.no_net_resend);
			btnRefresh.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!UIHelper.isNetworkConnected(mActivity))
						moreView.setVisibility(View.VISIBLE);
					else {
						moreView.setVisibility(View.GONE);
						mDialog = DialogUtils.getCommunityDialog(mActivity);
						mDialog.show();
						getUserList();
					}
				}
			});
		} else {
			findViewById(R.id.error_net).setVisibility(View.GONE);
			mDialog = DialogUtils.getCommunityDialog(mActivity);
			mDialog.show();
			getUserList();
		}
	}

	/**
	 * 查询用户处理器
	 */
	private Handler mQueryUserHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed on every reply, failures included, since both paths in
			// onResume create and show it before calling getUserList.
			mDialog.dismiss();
			switch (msg.what) {
			case -1:
				LogX.d(TAG, "查询用户异常");
				break;

			// Code 0 with a result replaces all rows with the server's list, so repeated resumes
			// do not duplicate entries.
			case 0:
				if (msg.obj == null)
					break;
				UserInfoList userInfoList = (UserInfoList) msg.obj;
				List<UserInfo> userInfos = userInfoList.getData();
				mAdapter.clear();
				mAdapter.add(userInfos);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 删除用户处理器
	 */
	private Handler mDeleteUserHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				LogX.d(TAG, "删除用户异常");
				break;

			case 0:
				// Once the user is deleted, that user's data is deleted too, keyed by the same
				// serial number. The plain Handler means its result is ignored.
				DataDeleteHandler dataDeleteHandler = new DataDeleteHandler(
						new Handler());
				dataDeleteHandler.deleteData(null, mDelSerialNum + "");

				// The selection is reset so that no removed or shifted row stays marked, and the
				// row is removed at the position saved when it was clicked.
				mAdapter.setSelectSerialNum(-1);
				mAdapter.remove(mDelPos);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 获得用户列表
	 */
	protected void getUserList() {
		// The reply is parsed as UserInfoList and delivered to mQueryUserHandler with code 0 on
		// success. The request body is a TargetEntity holding only the MAC id, sent as unencrypted
		// JSON.
		BleCommonHandler bleCommonHandler = new BleCommonHandler(this,
				mQueryUserHandler, 0, UserInfoList.class);
		TargetEntity target = new TargetEntity();
		target.setMcId(ActionConstants.MAC_ID);
		String userdata = new Gson().toJson(target);
		bleCommonHandler.sendDataNoEncrypt(userdata,
				"commonBluetooth/queryUserLatestData");
	}
}
