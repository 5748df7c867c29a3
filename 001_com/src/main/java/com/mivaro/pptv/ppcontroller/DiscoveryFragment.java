/*
 * Shows a screen that searches the current Wi-Fi network for remote devices through the
 * ControllerManager singleton, lists them, and connects to the one the user taps before opening
 * PPControllerActivity. The fragment registers as connect and discovery listener only between
 * onResume and onPause, so device callbacks update mDevList and the list only while it is in the
 * foreground. A connectivity receiver lives from onCreate to onDestroy and refreshes the SSID line
 * and status panels on each network change. The isScaningDevice flag keeps a second search from
 * starting until the first response or a timeout arrives.
 */
package com.mivaro.pptv.ppcontroller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraren.core.ControllerManager;
import com.ixraren.core.RemoteDevice;
import com.ixraren.core.listener.IConnectDevListener;
import com.ixraren.core.listener.IDiscoeryDevListener;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import net.alnetro.linkus.sdk.onboarding.WifiHelper;

public class DiscoveryFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener, IConnectDevListener, IDiscoeryDevListener {
	private static final String TAG = DiscoveryFragment.class.getSimpleName();
	private Context mContext;
	private TextView mSsidView;
	private Button mOpenWifi;
	private ImageView mScanDevice;
	private ImageView mScanWifi;
	private ImageView mScanIcon;
	private TextView mScanDesc;
	private LinearLayout mNoDeviceLayout;
	private LinearLayout mNoWifiLayout;
	private TextView mDeviceTop;
	private ListView mDevListView;
	private DeviceAdapter mDeviceAdapter;
	/**
	 * Animation on the Wi-Fi scan icon; non-null while a tap has started it, and reset to null
	 * when a second tap stops it.
	 */
	private Animation mAnimation = null;
	/**
	 * Spin animation on the device scan icon; non-null from the start of a search until the first
	 * response or the timeout cancels it.
	 */
	private Animation mScanDeviceAnimation = null;
	private PPConnectProgressDialog mPPConnectProgressDialog;
	private PPConnectErrorDialog mPPConnectErrorDialog;
	private NetChangeReceiver mNetChangeReceiver;
	private WifiHelper mWifiHelper;
	private static final int DIALOG_PROGRESS_TYPE = 1;
	private static final int DIALOG_ERROR_TYPE = 2;
	/**
	 * Set after a list tap and cleared in onConnect; the delayed check in onDisConnect reads it so
	 * the error dialog appears only for a connect the user started.
	 */
	private boolean mIsClicked;
	/**
	 * True from the findDevices call until onDeviceFinderResponse or onDeviceFinderTimeOut; while
	 * set, further scan requests are ignored.
	 */
	private boolean isScaningDevice = false;

	/**
	 * Panel codes for showStatusView: 1 shows the empty-device view, 2 the no-Wi-Fi view, 3 the
	 * device list with its count header.
	 */
	private static final int STATUS_TYPE_1 = 1;
	private static final int STATUS_TYPE_2 = 2;
	private static final int STATUS_TYPE_3 = 3;

	/**
	 * Caption codes for showScanView: 1 the first scan prompt, 2 the rescan prompt, 3 the scanning
	 * text with the icon hidden.
	 */
	private static final int SCAN_TYPE_1 = 1;
	private static final int SCAN_TYPE_2 = 2;
	private static final int SCAN_TYPE_3 = 3;

	/**
	 * Backs DeviceAdapter directly; entries have distinct MAC addresses because
	 * onDeviceFinderResponse drops repeats, and the list is emptied at the start of each search.
	 */
	private List<RemoteDevice> mDevList = new ArrayList<RemoteDevice>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Registered here with the activity context and unregistered in onDestroy, so the receiver
		// spans the whole fragment lifetime, not just the visible part.
		registerNet();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initView must run before showStatusView, which dereferences the layouts and list that
		// initView looks up.
		View view = View.inflate(getActivity(), R.layout.fragment_ppdiscovery, null);
		initView(view);
		showStatusView(STATUS_TYPE_1);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With a connection already open, discovery is skipped and the control screen opens
		// straight away.
		if (ControllerManager.getInstance().getCoreManager().isConnected()) {
			startPPControlActivity();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes SSID and panels first, since Wi-Fi may have changed while the fragment was
		// paused.
		notifyView();
		ControllerManager.getInstance().addConnectListener(this);
		ControllerManager.getInstance().setDiscoeryListener(this);
		hiddenDialog(DIALOG_ERROR_TYPE);
		// When connected and on Wi-Fi with no search running, this starts one with the same steps
		// as startScanDevices; the startScanDevices call below then sees isScaningDevice set and
		// does nothing.
		if(ControllerManager.getInstance().getCoreManager().isConnected()) {
			if (NetUtils.isWifi(mContext) && !isScaningDevice) {
				isScaningDevice = true;
				mScanDeviceAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pp_scan_device_animation);
				mScanDevice.startAnimation(mScanDeviceAnimation);
				showScanView(SCAN_TYPE_3);
				clearDevList();
				ControllerManager.getInstance().findDevices();
				mDeviceTop.setText(mContext.getResources().getString(R.string.pp_scaning_str));
			}
		}
		if (ControllerManager.getInstance().getCoreManager().isConnected()) {
			startScanDevices();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaching here stops discovery and connection callbacks from touching this fragment's
		// views while it is not in the foreground.
		ControllerManager.getInstance().removeConnectListener(this);
		ControllerManager.getInstance().setDiscoeryListener(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterNet();
	}

	/**
	 * Looks up every view the other methods use and makes this fragment the click handler for
	 * back, open-Wi-Fi, both scan icons and list rows.
	 */
	private void initView(View view) {
		view.findViewById(R.id.titlebar_view).setBackgroundResource(R.color.color_18B4ED);
		RelativeLayout titleBarBack = (RelativeLayout) view.findViewById(R.id.titlebar_back_view);
		TextView titleName = (TextView) view.findViewById(R.id.title_name);
		titleName.setText(mContext.getResources().getString(R.string.pp_control_title));
		mSsidView = (TextView) view.findViewById(R.id.ssid_view);
		mOpenWifi = (Button) view.findViewById(R.id.open_wifi);
		mScanDevice = (ImageView) view.findViewById(R.id.pp_scan_device);
		mScanWifi = (ImageView) view.findViewById(R.id.pp_scan_wifi);
		mScanIcon = (ImageView) view.findViewById(R.id.pp_scan_icon);
		mScanDesc = (TextView) view.findViewById(R.id.pp_scan_desc);
		mNoWifiLayout = (LinearLayout) view.findViewById(R.id.no_wifi_view);
		mNoDeviceLayout = (LinearLayout) view.findViewById(R.id.list_empty_view);
		mDeviceTop = (TextView) view.findViewById(R.id.listview_top_view);
		titleBarBack.setOnClickListener(this);
		mOpenWifi.setOnClickListener(this);
		mScanDevice.setOnClickListener(this);
		mScanWifi.setOnClickListener(this);
		mDevListView = (ListView) view.findViewById(R.id.pp_device_list);
		mDeviceAdapter = new DeviceAdapter();
		mDevListView.setAdapter(mDeviceAdapter);
		mDevListView.setOnItemClickListener(this);
		showScanView(SCAN_TYPE_1);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.open_wifi) {
			startConfigWifi();
		} else if (id == R.id.pp_scan_wifi) {
			// The Wi-Fi icon only toggles its animation: a tap while it runs stops it, otherwise
			// it starts; no search is triggered.
			if (mAnimation != null && mAnimation.hasStarted()) {
				mScanWifi.clearAnimation();
				mAnimation.cancel();
				mAnimation = null;
			} else {
				mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pp_control_animation);
				mScanWifi.startAnimation(mAnimation);
			}
		} else if (id == R.id.pp_scan_device) {
			startScanDevices();
		} else if (id == R.id.titlebar_back_view) {
			getActivity().finish();
		}
	}

	private void showSSid() {
		if (NetUtils.isWifi(mContext)) {
			mWifiHelper = new WifiHelper(mContext);
			// Android reports the SSID wrapped in double quotes, so a network reported as "Home"
			// in quotes is shown as Home after the label.
			String ssidString = mWifiHelper.getSSID().replace("\"", "");
			mSsidView.setText(new StringBuilder()
					.append(mContext.getResources().getString(R.string.pp_wifi_ssid_str)).append(" ")
					.append(ssidString == null ? "" : ssidString).toString());
		}else {
			mSsidView.setText(mContext.getResources().getString(R.string.pp_wifi_ssid_str) + " "
					+ mContext.getResources().getString(R.string.pp_wifi_ssid_error));
		}
	}

	private void startConfigWifi() {
		// SDK levels above 10 open the general settings screen; older ones open the wireless
		// settings screen.
		if (Build.VERSION.SDK_INT > 10) {
			mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
		} else {
			mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	private void showScanView(int type) {
		switch (type) {
		case SCAN_TYPE_1:
			mScanIcon.setVisibility(View.VISIBLE);
			mScanDesc.setText(mContext.getResources().getString(R.string.pp_to_scan_str));
			break;
		case SCAN_TYPE_2:
			mScanIcon.setVisibility(View.VISIBLE);
			mScanDesc.setText(mContext.getResources().getString(R.string.pp_rescan_str));
			break;
		case SCAN_TYPE_3:
			mScanIcon.setVisibility(View.GONE);
			mScanDesc.setText(mContext.getResources().getString(R.string.pp_scaning_str));
			break;
		}
	}

	private void showStatusView(int type) {
		switch (type) {
		case STATUS_TYPE_1:
			mNoDeviceLayout.setVisibility(View.VISIBLE);
			mNoWifiLayout.setVisibility(View.GONE);
			mDeviceTop.setVisibility(View.GONE);
			mDevListView.setVisibility(View.GONE);
			break;
		case STATUS_TYPE_2:
			mNoWifiLayout.setVisibility(View.VISIBLE);
			mNoDeviceLayout.setVisibility(View.GONE);
			mDeviceTop.setVisibility(View.GONE);
			mDevListView.setVisibility(View.GONE);
			break;
		case STATUS_TYPE_3:
			mDeviceTop.setVisibility(View.VISIBLE);
			mDevListView.setVisibility(View.VISIBLE);
			mNoWifiLayout.setVisibility(View.GONE);
			mNoDeviceLayout.setVisibility(View.GONE);
			// Every "%" in the header string is replaced by the list size, so with 3 devices each
			// "%" becomes "3".
			mDeviceTop.setText(mContext.getString(R.string.pp_list_top_str)
					.replace("%", String.valueOf((mDevList.size()))));
			break;
		}
	}

	private void clearDevList() {
		mDevList.clear();
		// The adapter exists only after initView, so the refresh is skipped before then.
		if (null != mDeviceAdapter) {
			mDeviceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showDialog(DIALOG_PROGRESS_TYPE);
		ControllerManager.getInstance().getCoreManager().setTarget(mDevList.get(position));
		if (ControllerManager.getInstance().getCoreManager().isConnected()) {
			startPPControlActivity();
		}
		else {
			ControllerManager.getInstance().getCoreManager().connect();
		}
		mIsClicked = true;
	}

	@Override
	public void onDeviceNameChanged(String name, String ip) {
		LogX.d(TAG, "Device Name Changed" + name + "and Dev ip is " + ip);
	}

	@Override
	public void onDeviceFinderTimeOut() {
		LogX.d(TAG, "discovery is over");
		isScaningDevice = false;
		if (mScanDeviceAnimation != null) {
			mScanDevice.clearAnimation();
			mScanDeviceAnimation.cancel();
			mScanDeviceAnimation = null;
		}
		showScanView(SCAN_TYPE_2);
		if (null != mDeviceAdapter) {
			mDeviceAdapter.notifyDataSetChanged();
		}
		if (null != mDeviceAdapter && 0 != mDeviceAdapter.getCount()) {
			showStatusView(STATUS_TYPE_3);
		}
		else {
			showStatusView(STATUS_TYPE_1);
		}
	}

	@Override
	public void onDeviceFinderResponse(RemoteDevice device) {
		isScaningDevice = false;
		if (mScanDeviceAnimation != null) {
			mScanDevice.clearAnimation();
			mScanDeviceAnimation.cancel();
			mScanDeviceAnimation = null;
		}
		showScanView(SCAN_TYPE_2);
		for (int i = 0; i < mDevList.size(); i++) {
			if (mDevList.get(i).getMacAddress().equals(device.getMacAddress())) {
				return;
			}
		}
		mDevList.add(device);
		notifyDeviceList();
	}

	@Override
	public void onConnect(RemoteDevice device) {
		startPPControlActivity();
		hiddenDialog(DIALOG_PROGRESS_TYPE);
		mIsClicked = false;
	}

	@Override
	public void onConnecting() {
		LogX.d(TAG, "onConnecting");
	}

	@Override
	public void onDisConnect() {
		LogX.d(TAG, "onDisConnect");
		// After 5000 ms, if a user-started connect is still pending the progress dialog is swapped
		// for the error dialog; if onConnect ran meanwhile, mIsClicked is false and nothing
		// appears.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if (mIsClicked) {
					hiddenDialog(DIALOG_PROGRESS_TYPE);
					showDialog(DIALOG_ERROR_TYPE);
				}
			}
		}, 5000);
	}

	@Override
	public void onWifiConnect() {
		LogX.d(TAG, "onWifiConnect");
	}

	@Override
	public void onWifiDisConnect() {
		LogX.d(TAG, "onWifiDisConnect");
	}

	@Override
	public void onError() {
		LogX.d(TAG, "onError");
		hiddenDialog(DIALOG_PROGRESS_TYPE);
		showDialog(DIALOG_ERROR_TYPE);
	}
	
	/**
	 * Reads mDevList directly, so every change to the list must be followed by
	 * notifyDataSetChanged; rows are reused through a ViewHolder kept in the view tag.
	 */
	private class DeviceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDevList.size();
		}
		@Override
		public Object getItem(int position) {
			return mDevList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when the list offers no recycled view to rebind.
			if (null == convertView) {
				convertView = View.inflate(mContext, R.layout.pp_control_list_item, null);
				holder = new ViewHolder();
				holder.mTvIcon = (ImageView) convertView.findViewById(R.id.tv_icon);
				holder.mTvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.mMarkIcon = (ImageView) convertView.findViewById(R.id.mark_icon);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTvName.setText(mDevList.get(position).getName());
			holder.mMarkIcon.setBackgroundResource(R.drawable.pp_mark_icon1);
			return convertView;
		}
		private class ViewHolder {
			public ImageView mTvIcon;
			public TextView mTvName;
			public ImageView mMarkIcon;
		}
	}
	
	/**
	 * Refreshes the list, then shows panel 3 if at least one device is present, otherwise panel 1.
	 */
	private void notifyDeviceList() {
		if (null != mDeviceAdapter) {
			mDeviceAdapter.notifyDataSetChanged();
		}
		if (null != mDeviceAdapter && 0 != mDeviceAdapter.getCount()) {
			showStatusView(STATUS_TYPE_3);
		}
		else {
			showStatusView(STATUS_TYPE_1);
		}
	}

	private void registerNet() {
		mNetChangeReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(mNetChangeReceiver, filter);
	}

	private void unregisterNet() {
		mContext.unregisterReceiver(mNetChangeReceiver);
	}

	/**
	 * Receives each CONNECTIVITY_ACTION broadcast and re-runs notifyView so the screen follows
	 * Wi-Fi changes.
	 */
	public class NetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			notifyView();
		}

	}

	/**
	 * Without Wi-Fi the no-Wi-Fi panel replaces everything; with it, the list or empty panel is
	 * chosen by device count.
	 */
	private void notifyView() {
		showSSid();
		if (!NetUtils.isWifi(mContext)) {
			showStatusView(STATUS_TYPE_2);
		}
		else {
			notifyDeviceList();
		}
	}

	/**
	 * Each dialog is created once on first use and reused; showing is skipped while the host
	 * activity is finishing.
	 */
	private void showDialog(int dialogType) {
		switch (dialogType) {
		case DIALOG_PROGRESS_TYPE:
			if (null == mPPConnectProgressDialog) {
				mPPConnectProgressDialog = new PPConnectProgressDialog(mContext);
			}
			if (!getActivity().isFinishing() && null != mPPConnectProgressDialog) {
				mPPConnectProgressDialog.show();
			}
			break;
		case DIALOG_ERROR_TYPE:
			if (null == mPPConnectErrorDialog) {
				mPPConnectErrorDialog = new PPConnectErrorDialog(mContext);
			}
			if (!getActivity().isFinishing() && null != mPPConnectErrorDialog) {
				mPPConnectErrorDialog.show();
			}
			break;
		}
	}

	/**
	 * Dismisses only a dialog that exists, is showing, and whose activity is not finishing.
	 */
	private void hiddenDialog(int dialogType) {
		switch (dialogType) {
		case DIALOG_PROGRESS_TYPE:
			if (!getActivity().isFinishing() && null != mPPConnectProgressDialog) {
				if (mPPConnectProgressDialog.isShowing()) {
					mPPConnectProgressDialog.dismiss();
				}
			}
			break;
		case DIALOG_ERROR_TYPE:
			if (!getActivity().isFinishing() && null != mPPConnectErrorDialog) {
				if (mPPConnectErrorDialog.isShowing()) {
					mPPConnectErrorDialog.dismiss();
				}
			}
			break;
		}
	}

	private void startPPControlActivity() {
		Intent intent = new Intent(mContext, PPControllerActivity.class);
		// Started through the host activity with request code 0, so any result goes to the
		// activity's onActivityResult, not this fragment's.
		getActivity().startActivityForResult(intent, 0);
		hiddenDialog(DIALOG_PROGRESS_TYPE);
	}

	/**
	 * 开始扫描智能看设备
	 */
	private void startScanDevices() {
		// Needs Wi-Fi and no search in progress; the old list is cleared before findDevices so
		// only devices from this search are shown.
		if (NetUtils.isWifi(mContext) && !isScaningDevice) {
			isScaningDevice = true;
			mScanDeviceAnimation = AnimationUtils.loadAnimation(mContext, R.anim.pp_scan_device_animation);
			mScanDevice.startAnimation(mScanDeviceAnimation);
			showScanView(SCAN_TYPE_3);
			clearDevList();
			ControllerManager.getInstance().findDevices();
			mDeviceTop.setText(mContext.getResources().getString(R.string.pp_scaning_str));
		}
	}
}
