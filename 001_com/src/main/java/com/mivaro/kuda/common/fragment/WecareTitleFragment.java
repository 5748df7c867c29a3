/*
 * Title bar fragment for a device screen with a back area, a title and one right-hand action,
 * which is either a more menu or a share button. Device id, category and nickname are copied from
 * ActionConstants into fields. A tap on the touch area opens the menu built by MoreDataUtils, and
 * onItemClick maps its positions to rename, share control, details, delete and group management. A
 * rename sends a network request whose reply is posted to mHandler, which updates the database,
 * the title and the listener.
 */
package com.mivaro.kuda.common.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.bluetooth.commonfatscale.activity.DrarebexUserDeleteActivity;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.device.ModifyDeviceNameRequest;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.device.GroupManagerActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class WecareTitleFragment extends Fragment implements AirPopupWindowManager.OnItemClicker,
		AirPopupWindowManager.OnResultPopListener {

	private View view;

	private TextView titleView;
	private ImageView shareView;

	private ImageView moreView;

	// 返回键 区域 控件
	private RelativeLayout backRootView;
	private TextView titleRootView;

	/**
	 * Optional host callbacks; every use checks for null, so leaving one unset only skips that
	 * notification.
	 */
	private OnTitleListener onTitleListener;
	private OnBackListener onBackListener;

	private static final String TAG = "TitleFragment";
	/**
	 * Device state shared by the menu actions; initDatas refreshes it from ActionConstants, and
	 * mPreNickName also changes after a successful rename.
	 */
	private String mDeviceCategoryName,mDeviceCategory, mIconUrl, mName, mDeviceId, mMacId, mPreNickName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The init steps below look views up in this layout, so they must run after it; initDatas
		// runs first so the fields are filled before any click can use them.
		view = inflater.inflate(R.layout.fragment_title, null);
		initDatas();
		initBack();
		initTitle();
		initMore();
		initShare();
		initTouch();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initDatas() {
		// Id and mac id start from the same constant; showDetailActivity may later replace mMacId
		// with the mac stored for the device.
		mDeviceId = ActionConstants.MAC_ID;
		mMacId = ActionConstants.MAC_ID;
		mPreNickName = ActionConstants.TITLE;
		mDeviceCategory = ActionConstants.MODEL_ID;
	}

	private void initBack() {
		backRootView = (RelativeLayout) view.findViewById(R.id.back_root);
		backRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onBackListener != null) {
					onBackListener.onBackListener();
				}
				// The activity is finished whether or not a listener is set, after the listener
				// has run.
				doBack();

			}
		});
	}

	private void doBack() {
		getActivity().finish();
	}

	private void initTitle() {
		titleView = (TextView) view.findViewById(R.id.title);
	}

	/**
	 * Works only after onCreateView, since titleView is assigned there; the other public setters
	 * have the same precondition.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleBackgroud(int resId) {
		RelativeLayout titleRootView = (RelativeLayout) view.findViewById(R.id.root);
		titleRootView.setBackgroundColor(resId);
	}

	private void initMore() {
		moreView = (ImageView) view.findViewById(R.id.more);
	}

	private void doMore() {
		// Re-reads the constants so the menu acts on the device current when it opens. The
		// fragment is both the item-click and the popup-result listener.
		initDatas();
		AirMorePopManager morePopManager = new AirMorePopManager(getActivity(), MoreDataUtils.getMoreData(getActivity()), this, this);
		morePopManager.showPop(moreView);
	}

	private void initShare() {
		shareView = (ImageView) view.findViewById(R.id.share);
	}

	private void doShare() {
		if (onTitleListener != null) {
			onTitleListener.onShareListener();
		}

	}

	private void initTouch() {
		RelativeLayout touchLayout = (RelativeLayout) view.findViewById(R.id.touch);
		touchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// One touch area serves whichever right-hand icon is showing, with the more menu
				// checked first; if both are hidden, a tap does nothing.
				if (moreView.isShown()) {
					doMore();
				} else if (shareView.isShown()) {
					StaticUtils.setElementNo("004036018");
					doShare();
				}

			}
		});
	}
	
	/**
	 * These three setters each leave at most one right-hand icon visible, which decides what the
	 * touch area does.
	 */
	public void setMoreVisibility(){
		moreView.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.INVISIBLE);
	}
	
	public void setShareVisibility(){
		shareView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.INVISIBLE);
	}
	
	public void setRightInVisible(){
		moreView.setVisibility(View.INVISIBLE);
		shareView.setVisibility(View.INVISIBLE);
	}

	public void setOnTitleListener(OnTitleListener onTitleListener) {
		this.onTitleListener = onTitleListener;
	}

	public void setOnBackListener(OnBackListener onBackListener) {
		this.onBackListener = onBackListener;
	}

	public interface OnTitleListener {
		void onModifyName(String modifyNameStr);

		void onShareListener();
	}

	public interface OnBackListener {
		void onBackListener();
	}

	@Override
	public void onPopResult(int result) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions follow the order of MoreDataUtils.getMoreData: 0 to 3 are the fixed entries
		// and 4 is group management, which exists only for version code 90 and up.
		switch (position) {
		case 0:
			StaticUtils.setElementNo("004036006");
			AirModifyNameDialog modifyNameDialog = new AirModifyNameDialog(getActivity(), R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
				@Override
				public void sureClick(String nickName) {
					// The confirmed name is sent for mDeviceId; the title changes only when
					// mHandler gets the reply.
					sendModifyDeviceName(mDeviceId, nickName);
				}
			});
			modifyNameDialog.show();
			modifyNameDialog.setEditText(mPreNickName);
			break;
		case 1:
			StaticUtils.setElementNo("004036007");
			shareControl();
			break;
		case 2:
			StaticUtils.setElementNo("004036008");
			showDetailActivity();
			break;
		case 3:
			StaticUtils.setElementNo("004036009");
			AirDeleteDeviceDialog deleteDeviceDialog = new AirDeleteDeviceDialog(getActivity(), R.style.AirDialog, mDeviceId);
			deleteDeviceDialog.show();
			break;
		case 4:
			StaticUtils.setElementNo("004036011");
			Intent intent = new Intent(getActivity(), GroupManagerActivity.class);
			getActivity().startActivity(intent);
			break;
		case 5:
			StaticUtils.setElementNo("004036010");
			Intent deleteUserIntent = new Intent(getActivity(), DrarebexUserDeleteActivity.class);
			// Started from the activity, so the result for request code 100 goes to the host
			// activity's onActivityResult, not to this fragment.
			getActivity().startActivityForResult(deleteUserIntent, 100);
			break;
		default:
			break;
		}
	}

	private void sendModifyDeviceName(final String deviceId, final String newNickName) {
		if (!ApplicationUtils.getInstance().isNetworkConnected()) {
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
			return;
		} else {
			ModifyDeviceNameRequest modifyDeviceNameRequest = new ModifyDeviceNameRequest(getActivity());
			modifyDeviceNameRequest.setParams(deviceId, newNickName);
			modifyDeviceNameRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

				@Override
				protected Object parseResponse(String responseString, boolean isFailure) {
					// The parsed response is left null; onSuccess works from the raw string.
					return null;
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
					LogX.i("sendModifyDeviceNameRequest--onSuccess", rawJsonResponse);
					// A reply that is not JSON is only logged: no message is posted, so the title
					// stays the same and no toast appears.
					if (HttpResponseContextValidator.isJson(rawJsonResponse)) {
						Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
						// If parsing throws, jsonMap keeps the empty map created above, and the
						// ret lookup runs on that.
						try {
							jsonMap = JsonUtil.buildJSONMap(rawJsonResponse);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Message msg = new Message();
						// A ret of "0" posts 1540 carrying the new nickname; any other value posts
						// 1541 with the server's msg text, which mHandler does not read.
						if (JsonUtil.getJSONValue(jsonMap, "ret").equals("0")) {
							msg.what = 1540;
							msg.obj = newNickName;
							mHandler.sendMessage(msg);
						} else {
							msg.what = 1541;
							msg.obj = JsonUtil.getJSONValue(jsonMap, "msg");
							mHandler.sendMessage(msg);
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
					LogX.i("sendModifyDeviceName---onFailure", "exception===" + rawJsonData);
					// Transport failures show their toast here without going through mHandler, so
					// the title is not reset on this path.
					Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
				}

			});
			modifyDeviceNameRequest.sendRequest();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			boolean isSuccess = false;
			switch (msg.what) {
			case 1540:
				isSuccess = true;
				break;
			case 1541:

				break;

			default:
				return;
			}
			if (isSuccess) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "设备名称修改成功", Toast.LENGTH_SHORT).show();
				}
				// mPreNickName takes the new name only if the database update succeeds; otherwise
				// the title is set back to the old name even though the server accepted the
				// change.
				if (DbSingleton.getSingleton().updateNickNameByMac(mDeviceId, msg.obj.toString())) {
					mPreNickName = msg.obj.toString();
				}
				setTitle(mPreNickName);
				if (onTitleListener != null) {
					onTitleListener.onModifyName(mPreNickName);
				}
			} else {
				setTitle(mPreNickName);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
				}
			}
		}

	};

	// 设备 分享控制权
	private void shareControl() {
		// Does nothing when mDeviceId is empty; otherwise it passes the id, category, current
		// nickname and the stored record's model type to ShareControlActivity.
		if (!TextUtils.isEmpty(mDeviceId)) {
			SmartDeviceInfo info = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
			Bundle bundle = new Bundle();
			bundle.putString("macId", mDeviceId); // macId严重偷懒，用的mDeviceId
			bundle.putString("deviceCategory", mDeviceCategory);
			bundle.putString("deviceName", mPreNickName);
			bundle.putString("modelType", info.getModelType());
			Intent intent = new Intent(getActivity(), ShareControlActivity.class);
			intent.putExtras(bundle);
			getActivity().startActivity(intent);
		}
	}

	private void showDetailActivity() {
		if (!TextUtils.isEmpty(mDeviceId)) {
			// Cleared first so that values found by an earlier call cannot open the details screen
			// for a device that is no longer in the list.
			mName = null;
			mIconUrl = null;
			// The user id comes from preferences; with no saved id, getDeviceList returns null and
			// nothing opens.
			List<SmartDeviceInfo> lists = getDeviceList(ApplicationUtils.getInstance().readPreferencesString("usrId", (String) null));
			if (lists != null) {
				for (SmartDeviceInfo temp : lists) {
					if (mDeviceId.equals(temp.getDeviceId())) {
						mDeviceCategoryName = temp.getModelName();
						mName = temp.getName();
						mIconUrl = temp.getRemotePic();
						mMacId = temp.getDeviceMac();
						break;
					}
				}
			}

			// Opens only when a device with this id was found and both its name and remote picture
			// are non-null.
			if (mName != null && mIconUrl != null) {
				Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
				intent.putExtra("name", mName);
				intent.putExtra("nickName", mPreNickName);
				intent.putExtra("iconUrl", mIconUrl);
				intent.putExtra("mcId", mMacId);
				intent.putExtra("deviceCategory", mDeviceCategory);
				intent.putExtra("deviceCategoryName", mDeviceCategoryName);

				getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Returns null for a null or empty user id instead of querying the database, so callers must
	 * check for null.
	 */
	private List<SmartDeviceInfo> getDeviceList(String pUserId) {
		if (TextUtils.isEmpty(pUserId)) {
			return null;
		}
		return DbSingleton.getSingleton().getSmartDeviceInfoByUserId(pUserId);
	}
}
