/*
 * Shows the saved playback history from the database as a list and lets the user replay an entry
 * or delete entries. A title-bar status of 0 is normal mode: a tap plays the row, or first asks
 * for a device in a pop-up list when no default device is known, and a long press asks before
 * deleting that one row. Any other status is selection mode: taps toggle check boxes, and the
 * delete button removes every checked drama id. The host sets the status with setTitleBarStatus
 * and must then call notifyFragment so the adapter and button follow it. Changes to the history
 * table reach mHandler while the observer registered in onResume is active, and a receiver
 * registered in onViewCreated ends the device pop-up's reload.
 */
package com.mivaro.pptv.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.pptv.activity.MineActivity;
import com.mivaro.pptv.activity.PlayerControlActivity;
import com.mivaro.pptv.adapter.HistroyListAdapter;
import com.mivaro.pptv.bean.DeviceBean;
import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.db.dao.MyHistroyInfo;
import com.mivaro.pptv.uimanager.DeviceManager;
import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.pptv.view.DevicePopListManager;
import com.mivaro.pptv.ppcontroller.PopupWindowManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

public class MyHistroyFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private Context mContext;
	private ListView mList;
	private TextView mDeleteBtn;
	private List<MyHistroyInfo> mHistroyList;
	private HistroyListAdapter mHistroyListAdapter;
	/**
	 * 0 means normal mode and any other value means selection mode. It is read by the click
	 * handlers and showDelBtn, and pushed to the adapter.
	 */
	private int mCurrentTitleBarStatus = 0;
	/**
	 * Drama ids checked in selection mode, kept in step with the check boxes. It is cleared
	 * whenever the check boxes are reset.
	 */
	private ArrayList<String> mMyHistroyIdList = new ArrayList<String>();
	private List<DeviceBean> mDevices;
	private DeviceRefreshBroadCast dbc;
	private DeviceManager mDevicemanager;
	private DevicePopListManager mDevicePopListManager;
	/**
	 * Set only when the user presses reload in the device pop-up, so the receiver swaps the device
	 * list only for a reload this fragment asked for.
	 */
	private boolean isFreshDevice = false;
	/**
	 * Drama id of the last tapped row, read by startPlay either at once or later, after a device
	 * is picked in the pop-up.
	 */
	private String mDramaId = "";
	/**
	 * Receives change messages from the database observer registered in onResume for the history
	 * table.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// history table changed
			case 55555:
				// Reloads the rows and resets every check state and checked id, so the selection
				// cannot still hold ids of rows that are gone.
				mHistroyList = PptvDbSingleton.getSingleton()
						.queryMyHistroyList();
				mHistroyListAdapter.setList(mHistroyList);
				mHistroyListAdapter.initSelectDate();
				mMyHistroyIdList.clear();
				mHistroyListAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}

	};

	public MyHistroyFragment() {
		// Created once here so the same receiver instance is registered in onViewCreated and
		// unregistered in onDestroyView.
		dbc = new DeviceRefreshBroadCast();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host activity, which onItemLongClick casts to MineActivity, so this fragment must
		// live in that activity.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pptv_my_histroy_layout,
				viewGroup, false);
		mDeleteBtn = (TextView) view.findViewById(R.id.histroy_delete_btn);
		LinearLayout emptyLayout = (LinearLayout) view
				.findViewById(android.R.id.empty);
		mList = (ListView) view.findViewById(android.R.id.list);
		mList.setEmptyView(emptyLayout);
		mList.setOnItemClickListener(this);
		mList.setOnItemLongClickListener(this);

		mDeleteBtn.setOnClickListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter gets the current status before the list is attached, so a status set before
		// the view existed applies at once.
		mHistroyList = PptvDbSingleton.getSingleton().queryMyHistroyList();
		mHistroyListAdapter = new HistroyListAdapter(mContext, mHistroyList);
		mHistroyListAdapter.setTitleBarStatus(mCurrentTitleBarStatus);
		mList.setAdapter(mHistroyListAdapter);
		mDevicemanager = new DeviceManager(getActivity());
		showDelBtn();
		IntentFilter intent = new IntentFilter();
		intent.addAction("device_add");
		// Paired with the unregister in onDestroyView, so the receiver lives exactly as long as
		// the view.
		getActivity().registerReceiver(dbc, intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister in onStop, so table changes refresh the list only while the
		// fragment is on screen.
		PptvDbSingleton.getSingleton().regObserver(this, mHandler,
				PptvDbSingleton.TableName.MY_HISTROY);
	};

	@Override
	public void onStop() {
		super.onStop();
		PptvDbSingleton.getSingleton().unRegObserver(this,
				PptvDbSingleton.TableName.MY_HISTROY);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In normal mode the row's tag under R.id.tag_first holds its drama id, kept for
		// startPlay.
		if (mCurrentTitleBarStatus == 0) {
			mDramaId = (String) view.getTag(R.id.tag_first);
			if (PlayControlManager.isHasDefaultDevice(mDevicemanager
					.getDeiviceId())) {
				startPlay();
			} else {
				showDevicePopwindow();
			}
		} else {
			// In selection mode the row's plain tag is the adapter ViewHolder; the new check state
			// is stored by position in the adapter's map and the id list follows it, so tapping a
			// row twice adds and then removes its id.
			HistroyListAdapter.ViewHolder holder = (HistroyListAdapter.ViewHolder) view
					.getTag();
			holder.mCheckBox.toggle();
			mHistroyListAdapter.getIsSelected().put(position,
					holder.mCheckBox.isChecked());
			if (holder.mCheckBox.isChecked()) {
				mMyHistroyIdList.add((String) view.getTag(R.id.tag_first));
			} else {
				mMyHistroyIdList.remove((String) view.getTag(R.id.tag_first));
			}
		}
	}

	/**
	 * Needs the view to exist, since the adapter and delete button are set up during view
	 * creation; setTitleBarStatus alone changes nothing on screen.
	 */
	public void notifyFragment() {
		mHistroyListAdapter.setTitleBarStatus(mCurrentTitleBarStatus);
		mHistroyListAdapter.notifyDataSetChanged();
		showDelBtn();
	}

	public void setTitleBarStatus(int status) {
		mCurrentTitleBarStatus = status;
	}

	/**
	 * The delete button shows only in selection mode.
	 */
	public void showDelBtn() {
		if (mCurrentTitleBarStatus == 0) {
			mDeleteBtn.setVisibility(View.GONE);
		} else {
			mDeleteBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.histroy_delete_btn:
			StaticUtils.setElementNo("011007003");
			// With no checked ids, or when the delete call returns false, the list and selection
			// stay as they are; on success the rows are reloaded and all check states cleared.
			if (mMyHistroyIdList != null && mMyHistroyIdList.size() > 0
					&& PptvDbSingleton.getSingleton().deleteMyHistroyInfoList(mMyHistroyIdList)) {
				mHistroyList = PptvDbSingleton.getSingleton().queryMyHistroyList();
				mHistroyListAdapter.setList(mHistroyList);
				mHistroyListAdapter.initSelectDate();
				mHistroyListAdapter.notifyDataSetChanged();
				mMyHistroyIdList.clear();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, final View view,
			int position, long id) {
		boolean deleteItem = false;
		// Acts only in normal mode and then returns true, which consumes the long press so no item
		// click follows; in selection mode it returns false.
		if (mCurrentTitleBarStatus == 0) {
			((MineActivity) mContext).displayAlertDialog(
					R.string.pptv_delete_alert,
					R.string.make_sure,
					R.string.cancel, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							StaticUtils.setElementNo("011007003");
							// The row view is captured as final so the confirm handler can read
							// its drama id when the dialog is answered.
							if (PptvDbSingleton.getSingleton()
									.delMyHistroyByDramaId(
											(String) view
													.getTag(R.id.tag_first))) {
								mHistroyList = PptvDbSingleton
										.getSingleton().queryMyHistroyList();
								mHistroyListAdapter.setList(mHistroyList);
								mHistroyListAdapter.notifyDataSetChanged();
							}

						}

					}, new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {

						}
					});
			deleteItem = true;
		}
		return deleteItem;
	}
	private void startPlay(){
		// Loads the stored history row for mDramaId and hands its playback fields to
		// PlayerControlActivity as extras.
		MyHistroyInfo info = PptvDbSingleton.getSingleton().queryMyHistroyDramaId(mDramaId);
		Intent intent = new Intent(mContext, PlayerControlActivity.class);
		intent.putExtra("vdType", info.getPlayVdType());
		intent.putExtra("parentId", info.getPlayParentId());
		intent.putExtra("seq", info.getPlaySeq());
		intent.putExtra("title", info.getPlayTitle());
		this.startActivity(intent);
	}
	
	private void showDevicePopwindow(){
		mDevices = PlayControlManager.getmCallback().mDmrList;
		mDevicePopListManager= new DevicePopListManager(getActivity(),
				mDevices, -1,
				new PopupWindowManager.OnItemClicker() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Picking a device stores its uuid in both PlayControlManager and
						// mDevicemanager, so later taps find a default device and play directly,
						// then plays the pending drama.
						if (parent.getCount() > 0) {
							DeviceBean deviceItem = (DeviceBean) parent
									.getItemAtPosition(position);
							PlayControlManager.setDeviceId(deviceItem.getUuid());
							mDevicemanager.setDeviceId(deviceItem.getUuid());
							mDevicemanager.setDeviceName(deviceItem.getName());
							startPlay();
						}
					}
				}, new DevicePopListManager.ReloadListener() {
					@Override
					public void clickReloadBtn() {
						// Sets the pop-up progress status to 1, asks for a fresh device list and
						// flags the reload; the "device_add" broadcast later closes it.
						mDevicePopListManager
								.switchProgressStatus(1);
						PlayControlManager.getmDmc().RefreshDeviceList();
						isFreshDevice = true;
						
					}
				});
		mDevicePopListManager.showPop(mList);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(dbc);
	}

	/**
	 * On "device_add" it resets the pop-up's progress status to 0 whenever a pop-up has been made,
	 * but reloads the device list only if this fragment asked for it.
	 */
	public class DeviceRefreshBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (mDevicePopListManager != null) {
				mDevicePopListManager.switchProgressStatus(0);
				if(isFreshDevice){
					mDevices = PlayControlManager.getmCallback().mDmrList;
					mDevicePopListManager.refreshList(mDevices);
					isFreshDevice = false;
				}
			}
		}
	}

}
