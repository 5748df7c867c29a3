/*
 * Provides the title bar for a device screen. It wires a back area, a title, and a right-side icon
 * that is either "more" or "share", and reads the device id, category and nickname from static
 * ActionConstants fields. One touch area sends each click to the more popup or to the share
 * callback, depending on which icon is visible. Items in the more popup rename, share, show
 * details, delete, or open the group or family screens. A rename is sent as a network task whose
 * result is posted to mHandler, which updates the database, the title and OnTitleListener.
 */
package com.mivaro.kuda.thermometer.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirDataUtils;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.bluetooth.omiyafatscale.activity.OmiyaFamilyActivity;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.sqlite.DbSingleton;
import com.mivaro.smarthome.sqlite.dao.SmartDeviceInfo;
import com.mivaro.smarthome.ui.device.GroupManagerActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

@Deprecated
public class TitleFragment extends Fragment implements AirPopupWindowManager.OnItemClicker, AirPopupWindowManager.OnResultPopListener{
	private final static String TAG = "TitleFragment";
	private View view;
	private RelativeLayout backRootView;
	private TextView titleView;
	private ImageView moreView,shareView;

	private OnTitleListener onTitleListener;
	private OnBackListener onBackListener;

	private String mDeviceId, mMacId, mDeviceCategory, mDeviceCategoryName;
	private String mName, mPreNickName;
	private String mIconUrl;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x604:
				Toast.makeText(getActivity(), "设备名称修改成功", Toast.LENGTH_SHORT).show();
				// mPreNickName takes the new name only if the database update by mDeviceId reports
				// success. Otherwise the title is reset to the old nickname even though the toast
				// reports success.
				if(DbSingleton.getSingleton().updateNickNameByMac(mDeviceId, msg.obj.toString())){
					mPreNickName  = msg.obj.toString();
				}
				setTitle(mPreNickName);
				
				if(onTitleListener!=null){
					onTitleListener.onModifyName(mPreNickName);
				}
				break;
			case 0x605:
				setTitle(mPreNickName);
				Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root's own layout params are not resolved
		// against container.
		view = inflater.inflate(R.layout.fragment_title, null);

		// initTouch's listener reads moreView and shareView, so initMore and initShare must have
		// run before any click; this sequence ensures that.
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

	/**
	 * mDeviceId and mMacId both start from ActionConstants.MAC_ID, so rename, share, delete and
	 * detail lookups are all keyed by that value.
	 */
	private void initDatas() {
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
				// The listener is told first, and the activity is finished whether or not a
				// listener is set.
				if(onBackListener!=null){
					onBackListener.onBackListener();
				}
				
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
	
	public void setTitle(String title){
		titleView.setText(title);
	}
	
	public void setTitleDrawable(Drawable rightDrawable){
		// A null drawable leaves any existing compound drawable in place.
		if(rightDrawable==null)
			return;
		// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
		// minimum width and height and placed in the left slot.
		rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());  
		titleView.setCompoundDrawables(rightDrawable,null,null,null);
	}

	public void setTitleBackgroud(int color){
		view.findViewById(R.id.root).setBackgroundColor(color);
	}


	private void initMore() {
		moreView = (ImageView) view.findViewById(R.id.more);
	}

	private void doMore() {
		initDatas();
		
		List<AirPopupWindowManager.PopListInfo> list = AirDataUtils.getMoreData(getActivity());
		// with six entries, the last one is left out
		if(list != null && list.size() == 6){
			list.remove(list.size()-1);
		}

        // This fragment serves as both the item-click and the result listener, and the popup is
        // anchored on moreView.
        AirMorePopManager popManager = new AirMorePopManager(getActivity(), list,this, this);
        popManager.showPop(moreView);
	}


	private void initShare() {
		shareView = (ImageView) view.findViewById(R.id.share);
	}

	private void doShare() {
		if(onTitleListener!=null){
			onTitleListener.onShareListener();
		}
	}

	private void initTouch() {
		RelativeLayout touchView = (RelativeLayout) view.findViewById(R.id.touch);
		touchView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Rapid repeated taps are dropped so the popup or share action does not fire
				// twice.
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// isShown also needs every ancestor visible. If both icons are visible, the more
				// popup wins.
				if (moreView.isShown()) {
					doMore();
				}else if (shareView.isShown()) {
					StaticUtils.setElementNo("004036018");
					doShare();
				}

			}
		});
	}


	/**
	 * The three visibility setters keep at most one right icon visible. With both hidden, taps on
	 * the touch area do nothing.
	 */
	public void setMoreVisibility(){
		moreView.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.INVISIBLE);
	}
	
	public void setShareVisibility(){
		shareView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.INVISIBLE);
	}
	
	public void setRightInVisible() {
		moreView.setVisibility(View.INVISIBLE);
		shareView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 设置标题接口回调
	 */
	public void setOnTitleListener(OnTitleListener listener){
		this.onTitleListener = listener;
	}
	
	public interface OnTitleListener{
		/**修改名称*/
		public void onModifyName(String newNickName);
		/**分享*/
		public void onShareListener();
	}
	
	/**
	 * 设置返回的监听
	 */
	public void setOnBackListener(OnBackListener listener){
		this.onBackListener = listener;
	}
	

	public interface OnBackListener{
		public void onBackListener();
	}
	@Override
	public void onPopResult(int resNum) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent;
		// Positions index the list built by AirDataUtils.getMoreData; any position above 5 is
		// ignored.
		switch(position){
		case 0:
			StaticUtils.setElementNo("004036006");
			final AirModifyNameDialog addDialog = new AirModifyNameDialog(getActivity(), R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
				@Override
				public void sureClick(String nickName) {
					sendModifyDeviceName(mDeviceId, nickName);
				}
			});
			addDialog.show();
			// The dialog opens prefilled with the current nickname. Confirming sends the edited
			// name for mDeviceId.
			addDialog.setEditText(mPreNickName);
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
			AirDeleteDeviceDialog deleteDialog = new AirDeleteDeviceDialog(getActivity(), R.style.AirDialog, mDeviceId);
			deleteDialog.show();
			break;
		case 4:
			StaticUtils.setElementNo("004036011");
			intent = new Intent(getActivity(), GroupManagerActivity.class);
			getActivity().startActivity(intent);
			break;
		case 5:
			StaticUtils.setElementNo("004036010");
			intent = new Intent(getActivity(), OmiyaFamilyActivity.class);
			// Started through the activity, so request code 100 is delivered to the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 100);
			break;
		}
	}
	

	private void sendModifyDeviceName(String macId, final String newName) {
		// With no network the method returns before any task or message is created, so the title
		// stays unchanged.
		if(!ApplicationUtils.getInstance().isNetworkConnected()){
			Toast.makeText(getActivity(), "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
			return;
		}

		ModifyDeviceNameTask modifyDeviceNameTask = new ModifyDeviceNameTask(macId, newName);
		modifyDeviceNameTask.setHeadersTypeAndParamBody(3, "");
		modifyDeviceNameTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// Every outcome is posted to mHandler, so the database and view updates run on the
				// handler's thread rather than inside the network callback.
				Message msg = mHandler.obtainMessage();
				if (result.isSuccess()) {
					Map<String, com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<>();
					// If parsing fails, jsonMap stays the empty map created above.
					try {
						jsonMap = JsonUtil.buildJSONMap((String)result.getData());
					} catch (JSONException e) {}

					// Only a "ret" value of exactly "0" counts as success; for example, ret "1"
					// sends 0x605 with the server's "msg" value.
					if(JsonUtil.getJSONValue(jsonMap,"ret").equals("0")){
						msg.what = 0x604;
						msg.obj = newName;
						mHandler.sendMessage(msg);
					}else{
						msg.what = 0x605;
						msg.obj = JsonUtil.getJSONValue(jsonMap,"msg");
						mHandler.sendMessage(msg);
					}

				} else {
					// A failed request also sends 0x605, so the handler restores the old title.
					msg.what = 0x605;
					msg.obj = "操作失败";
					mHandler.sendMessage(msg);
				}
			}
		});
		modifyDeviceNameTask.execute();
	}
	/**
	 * 共享控制
	 */
	private void shareControl() {
		// With no device id, the share screen is simply not opened.
		if(TextUtils.isEmpty(mDeviceId))
			return;

		// The database record supplies modelType; the other extras come from the fields set by
		// initDatas.
		SmartDeviceInfo smartDeviceInfo = DbSingleton.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
		Bundle bundleParams = new Bundle();
		bundleParams.putString("macId", mDeviceId);
		bundleParams.putString("deviceCategory", mDeviceCategory);
		bundleParams.putString("deviceName", mPreNickName);
		bundleParams.putString("modelType", smartDeviceInfo.getModelType());

		Intent intent = new Intent(getActivity(), ShareControlActivity.class);
		intent.putExtras(bundleParams);
		getActivity().startActivity(intent);
	}

	/***
	 * 进入设备详情页面
	 */
	private void  showDetailActivity() {
		if(TextUtils.isEmpty(mDeviceId))
			return;
		
		// These are cleared so values from an earlier lookup cannot open the details screen when
		// no device matches this time.
		mName = null;
		mIconUrl = null;
		// The user id comes from preferences under "usrId". A missing or empty id gives a null
		// list, and nothing opens.
		List<SmartDeviceInfo> smartDeviceList = getDeviceList(ApplicationUtils.getInstance().readPreferencesString("usrId", null));
		if(smartDeviceList!=null){
			for(SmartDeviceInfo smartDeviceInfo : smartDeviceList){
				if(mDeviceId.equals(smartDeviceInfo.getDeviceId())){
					mDeviceCategoryName = smartDeviceInfo.getModelName();
					mName = smartDeviceInfo.getName();
					mIconUrl = smartDeviceInfo.getRemotePic();
					// mMacId is replaced with the record's mac and keeps that value until
					// initDatas runs again.
					mMacId = smartDeviceInfo.getDeviceMac();
					break;
				}
			}
		}

		// The details screen opens only when a matching device has both a name and a remote
		// picture.
		if (mName == null || mIconUrl == null) {
			return;
		} else {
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

	/**
	 * 根据用户id获取设备列表
	 */
	private List<SmartDeviceInfo> getDeviceList(String usrId){
		// An empty or null user id returns null rather than querying the database.
		if(TextUtils.isEmpty(usrId))
			return null;

		return DbSingleton.getSingleton().getSmartDeviceInfoByUserId(usrId);
	}
}
