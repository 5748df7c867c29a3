/*
 * A title bar for a device panel, built only by the Activity constructor, which inflates the
 * layout, wires the back, mBangkeService and touch-area clicks, and adds the inflated layout as
 * its child. The host passes device identifiers through setDatas and menu entries through
 * setMoreDatas. doMore shows those entries in a popup, and onItemClick dispatches the chosen entry
 * by its key to rename, share, detail, delete or group handling. Rename and delete send network
 * requests whose results come back as Handler messages: these update the title, the local device
 * database and the rename listener, or finish the Activity.
 */
package com.mivaro.smarthome.panel.view.title;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.panel.R;
import com.mivaro.smarthome.panel.view.more.dialog.AirBaseDialog;
import com.mivaro.smarthome.panel.view.more.dialog.AirModifyNameDialog;
import com.mivaro.smarthome.panel.view.more.pop.AirMorePopManager;
import com.mivaro.smarthome.panel.view.more.pop.AirPopupWindowManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.guide.GuideUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/****************************************************************
 * 功能描述：应用的标题view<br>
 ****************************************************************/
public class TitleView extends RelativeLayout implements
		AirPopupWindowManager.OnItemClicker, AirPopupWindowManager.OnResultPopListener {
	/**
	 * Set only by the Activity constructor; it is used for inflation, toasts, dialogs, navigation
	 * and the default finish in doBack.
	 */
	private Activity mActivity;
	private static final String TAG = "TitleFragment";
	private TextView titleView;
	private TextView rightView;
	private View view;
	private RelativeLayout backRootView;
	private ImageView moreView;
	private ImageView refreshView;
	private ImageView reserveView;
    private ImageView mBangkeService;
	private ImageView mBangkeCircle;
    private OnRefreshListener onRefreshListener;
	private OnBackListener onBackListener;
	private OnMoreListener onMoreListener;
	private OnReserveListener onReserveListener;
	private OnModifyNameListener onModifyNameListener;
	private OnRightListener onRightListener;
    private OnBangkeListener onBangkeListener;
	/**
	 * Popup menu entries; onItemClick reads the entry at the clicked position and acts on its key.
	 */
	private List<AirPopupWindowManager.PopListInfo> datas;
	/**
	 * Target of rename, share and delete, and the id matched against the user's device list in
	 * showDetailActivity.
	 */
	private String mDeviceId;
	/**
	 * Last confirmed device name; the title falls back to it after a failed rename, and it changes
	 * only after the database update succeeds.
	 */
	private String mPreNickName;
	private String mDeviceCategory;
	private String mDeviceCategoryName;
	private String mGwId;
	private String mName;
	private String mIconUrl;
	/**
	 * Set by setDatas, then overwritten by showDetailActivity with the matched device's id before
	 * it is sent as "deviceId" to the detail screen.
	 */
	private String mMacId;
	public List<SmartDeviceInfo> deviceList;
	/**
	 * Does not call init, so no layout is inflated and the view fields stay null.
	 */
	public TitleView(Context context) {
		super(context);
	}

	/**
	 * The only constructor that calls init.
	 */
	public TitleView(Activity context) {
		super(context);
		mActivity = context;
		init();
	}

	public TitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each child is looked up in the inflated view before addView attaches it. Inflating with a
	 * null parent means the root's layout params are not applied from a parent.
	 */
	private void init() {
		view = LayoutInflater.from(mActivity).inflate(R.layout.panel_fragment_title, null);
		initBack();
		initTitle();
		initMore();
        initBangKeService();
		initRefresh();
		initRight();
		initReserve();
		initTouch();
		addView(view);
	}

	private void initReserve() {
		reserveView = view.findViewById(R.id.reserve);
	}
	private void initRight() {
		rightView = view.findViewById(R.id.right_view);
	}

	private void initRefresh() {
		refreshView = view.findViewById(R.id.refresh);
	}

	private void initMore() {
		moreView = view.findViewById(R.id.more);
	}

    /**
     * The guide is shown against mActivity here, before init calls addView on the layout.
     */
    private void initBangKeService(){
        mBangkeCircle = (ImageView)view.findViewById(R.id.image_bangke_circle);
        mBangkeService = view.findViewById(R.id.image_bangke_service);
        mBangkeService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onBangkeListener!= null){
                    onBangkeListener.onBankeClick();
                }
            }
        });
        GuideUtil.getInstance().showGuide(mActivity,mBangkeCircle,mBangkeService, R.layout.common_guide_layout, R.id.image_know);
    }
	private void initTitle() {
		titleView = view.findViewById(R.id.title);
	}

	private void initBack() {
		backRootView = view.findViewById(R.id.back_root);

		backRootView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}

	/**
	 * A single click on the touch area calls every listener that is set, in the order more,
	 * reserve, right, refresh. isFastDoubleClick drops rapid repeat clicks. The popup is not
	 * opened here; a more listener must call doMore.
	 */
	private void initTouch() {
		RelativeLayout touchView = (RelativeLayout) view
				.findViewById(R.id.touch);
        touchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (onMoreListener != null) {
					onMoreListener.onMore();
				}
				if (onReserveListener != null) {
					onReserveListener.onReserve();
				}
				if (onRightListener != null) {
					onRightListener.onRight();
				}
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
		});
	}


    /**
     * Nothing is shown when there are no entries. The popup is anchored to the inflated layout,
     * and this view receives both item clicks and results.
     */
    public void doMore() {
        if (datas != null && datas.size() != 0) {
            new AirMorePopManager(mActivity, datas, this, this)
                    .showPop(view);
        }
    }
	public void setTitle(String text) {
		titleView.setText(text);
	}

	/**
	 * setCompoundDrawables uses the drawable's bounds, so they are set from its minimum size
	 * first. A null drawable leaves the current one unchanged.
	 */
	public void setTitleDrawable(Drawable text) {
		if(text == null) {
			return;
		}
		text.setBounds(0, 0, text.getMinimumWidth(), text.getMinimumHeight());
		titleView.setCompoundDrawables(text, null, null, null);
	}

	public void setMoreBackgroud(int ResourceId) {
		moreView.setBackgroundResource(ResourceId);
	}
	public void setMoreVisibility() {
		moreView.setVisibility(View.VISIBLE);
	}
	/**
	 * INVISIBLE keeps the icon's space in the layout; setMoreGone frees it.
	 */
	public void setMoreInVisibility() {
		moreView.setVisibility(View.INVISIBLE);
	}
	public void setMoreGone() {
		moreView.setVisibility(View.GONE);
	}

    public void setBangkeServiceVisible(){
        if(mBangkeService != null){
            mBangkeService.setVisibility(View.VISIBLE);
        }
    }
	public void setReserveVisibility() {
		if(reserveView != null) {
			reserveView.setVisibility(View.VISIBLE);
		}
	}

	public void setReserveBackgroud(int id) {
		if(reserveView != null) {
			reserveView.setBackgroundResource(id);
		}
	}
	public void setRightVisibility() {
		rightView.setVisibility(View.VISIBLE);
	}
    public void setRight(String right) {
        rightView.setText(right);
    }

	/**
	 * Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on text
	 * it cannot parse.
	 */
	public void setTitleBackgroud(String color) {
		view.findViewById(R.id.root).setBackgroundColor(Color.parseColor(color));
	}
	public void setRefreshVisibility() {
		refreshView.setVisibility(View.VISIBLE);
	}

	public ImageView getRefreshView() {
		return refreshView;
	}

	/**
	 * res is a color resource id, not a color value.
	 */
	public void setTitleBackgroud(int res) {
		view.findViewById(R.id.root).setBackgroundColor(getResources().getColor(res));
	}

	public void setmPreNickName(String mPreNickName) {
		this.mPreNickName = mPreNickName;
	}

	public String getmPreNickName() {
		return mPreNickName;
	}

	public interface OnRefreshListener {
	    void onRefresh();
	}
	public interface OnRightListener {
        void onRight();
	}
	public interface OnBackListener {
		void onBack();
	}

	public interface OnBangkeListener{
        void onBankeClick();
    }
	public void setOnBackListener(OnBackListener backListener) {
		this.onBackListener = backListener;
	}

	public interface OnMoreListener {
		void onMore();
	}

    public void setOnBangkeListener(OnBangkeListener onBangkeListener){
        this.onBangkeListener = onBangkeListener;
    }

	public void setOnMoreListener(OnMoreListener moreListener) {
		this.onMoreListener = moreListener;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.onRefreshListener = refreshListener;
	}


	public interface OnReserveListener {
		void onReserve();
	}
	public interface OnModifyNameListener {
		void onModifyName(String name);
	}
	public void setOnReserveListener(OnReserveListener reserveListener) {
		this.onReserveListener = reserveListener;
	}

	public void setOnRightListener(OnRightListener rightListener) {
		this.onRightListener = rightListener;
	}


	public void setOnModifyNameListener(OnModifyNameListener modifyName) {
		this.onModifyNameListener = modifyName;
	}
	/**
	 * A registered back listener replaces the default behaviour of finishing the Activity.
	 */
	private void doBack() {
		if (onBackListener != null) {
			onBackListener.onBack();
		} else {
			mActivity.finish();
		}
	}

	/**
	 * Only stores the values. The title is not changed, but nickName becomes the text prefilled in
	 * the rename dialog.
	 */
	public void setDatas(String deviceId, String macId, String nickName,
			String deviceCategory, String gwId) {
		mDeviceId = deviceId;
		mMacId = macId;
		this.mPreNickName = nickName;
		this.mDeviceCategory = deviceCategory;
		this.mGwId = gwId;
	}

	/**
	 * A null or empty list hides the more icon. A non-empty list does not show it again;
	 * setMoreVisibility does that.
	 */
	public void setMoreDatas(List<AirPopupWindowManager.PopListInfo> datas) {
		this.datas = datas;
		if (datas == null || datas.size() == 0) {
			setMoreInVisibility();
		}
	}
	/**
	 * Built with the no-argument Handler constructor, so messages run on the thread that created
	 * the view, where the toasts and setTitle calls run. On 1540 the title is set either way: if
	 * the database update by mDeviceId fails, mPreNickName is unchanged and the old name is shown
	 * again.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 修改名称成功
			case 1540:
				Toast.makeText(mActivity, "设备名称修改成功", Toast.LENGTH_SHORT)
						.show();
				boolean isSuccess = SmartDeviceManager.getSingleton()
						.updateNickNameByMac(mDeviceId,
								msg.obj.toString());
				if(isSuccess) {
					mPreNickName = msg.obj.toString();
				}
				setTitle(mPreNickName);
				if(onModifyNameListener != null) {
					onModifyNameListener.onModifyName(mPreNickName);
				}
				break;
			// 修改名称失败
			case 1541:
				setTitle(mPreNickName);
				try {
					String info = msg.obj.toString();
					Toast.makeText(mActivity, info, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					Toast.makeText(mActivity, "设备名称修改失败，请重新修改",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};
	/**
	 * A position beyond the list leaves the key empty, which matches no branch, so the click does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String key = "";
		if(datas != null && datas.size() > position) {
			key = datas.get(position).key;
		}
		if ("name".equals(key)) {
			// 设备修改别名
			AirModifyNameDialog modifyNameDialog = new AirModifyNameDialog(mActivity,
					R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
						@Override
						public void sureClick(String name) {
							// 向服务器发送 修改设备名称的数据
							sendModifyDeviceName(mDeviceId, name);

						}
					});
			modifyNameDialog.show();
			modifyNameDialog.setEditText(mPreNickName);

		} else if ("share".equals(key)) {
			// 分享控制
			shareControl();
		} else if ("detail".equals(key)) {
			// 跳转到详情界面
			showDetailActivity();
		} else if ("delete".equals(key)) {
			// 删除操作
			if (TextUtils.isEmpty(mDeviceId)) {
				return;
			}
			// The cancel callback does nothing; only the confirm callback sends the unbind
			// request.
			CommonDialog.showDialog(
					getContext()
					, "删除该设备？"
							, ""
					, ""
							, "取消"
					, "删除"
					, new DialogInterface() {
						@Override
						public void invoke(Object... args) { }
					}, new DialogInterface() {
						@Override
						public void invoke(Object... args) {
							deleteDeviceRequest();
						}
					});
		}else if("group".equals(key)){
			// Navigates without passing any device data.
			ARouter.getInstance().build("/homemanagermodule/ui/homemaneger/RoomManagerActivity").navigation();
		}
	}
	/**
	 * Only 1547 is handled; any other result code leaves the page open.
	 */
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 删除设备成功后关闭页面
				case 1547:
					close();
					break;
			}
		}
	};
	/**
	 * Finishes only when the view's context is an Activity that is not already finishing.
	 */
	private void close(){
		if(getContext() != null && getContext() instanceof Activity){
			if(!((Activity)getContext()).isFinishing()){
				((Activity)getContext()).finish();
			}
		}
	}
	/**
	 * Sends an unbind request for mDeviceId, with results going to deleteHandler. Exceptions are
	 * only logged, and the user sees no message.
	 */
	private void deleteDeviceRequest() {
		try {
			UnbindReqBean bean = new UnbindReqBean();
			bean.setMcId(mDeviceId);
			new UnbindDeviceHandler(getContext(), deleteHandler).startRequest(bean);
		} catch (Exception e) {
			LogX.e(TAG,"e="+e);
		}
	}


	/**
	 * 跳转到详情界面
	 */
	private void showDetailActivity() {
		// Returns without navigating when no device id was set.
		if (TextUtils.isEmpty(mDeviceId)) {
			return;
		}
		// Cleared so that values from an earlier lookup do not carry over when this device is not
		// found.
		mName = null;
		mIconUrl = null;
		// Any Throwable from the preference read or the database read shows the upgrade toast and
		// stops navigation.
		try {
			deviceList = getDeviceList(ApplicationUtils
					.getInstance().readPreferencesString("usrId",null));
		} catch (Throwable e) {
			ToastUtil.showToast(mActivity, "当前客户端版本过低，请升级", Toast.LENGTH_SHORT);
			return;
		}
		// If nothing matches, mMacId keeps its earlier value. For example, after setDatas("A",
		// "B", ...) with no device "A" in the list, the detail screen receives deviceId "B".
		if (deviceList != null) {
			for (SmartDeviceInfo info : deviceList) {
				if(mDeviceId.equals(info.getDeviceId())){
					mDeviceCategoryName = info.getModelName();
					mName = info.getName();
					mIconUrl = info.getRemotePic();
					mMacId = info.getDeviceId();
					break;
				}
			}
		}
		// Only mMacId and mGwId are passed; the name, icon and model name gathered above are not
		// sent.
		ARouter.getInstance()
				.build("/sndevicebusinessliabrary/manager/DeviceManageDetials")
				.withString("deviceId",mMacId)
				.withString("gwId", mGwId)
				.navigation(mActivity);

	}
	/**
	 * 按用户id获取设备列表
	 */
	private List<SmartDeviceInfo> getDeviceList(String userId) {
		// Returns null for an empty user id, so showDetailActivity skips the search and still
		// navigates.
		if(TextUtils.isEmpty(userId))
			return null;
		return SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
	}

	/**
	 * 分享控制
	 */
	private void shareControl() {
		// The database lookup result below is discarded; the share screen gets its data from this
		// view's fields.
		if (TextUtils.isEmpty(mDeviceId)) {
			return;
		}
		SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
		Bundle data = new Bundle();
		data.putString("macId", mDeviceId);
		data.putString("deviceCategory", mDeviceCategory);
		data.putString("deviceName", mPreNickName);
		ModuleManager.gotoShareControlActivity(mActivity, data);
	}

	/**
	 * 修改设备名称
	 */
	private void sendModifyDeviceName(String deviceId, final String deviceName) {
		// When offline, a toast is shown and nothing is sent. If the connectivity check itself
		// throws, the upgrade toast is shown but the request still goes ahead.
		try {
			if (!ApplicationUtils.getInstance()
					.isNetworkConnected()) {
				Toast.makeText(mActivity, "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Throwable e) {
			ToastUtil.showToast(mActivity, "当前客户端版本过低，请升级", Toast.LENGTH_SHORT);
		}
		if (TextUtils.isEmpty(deviceId)) {
			return;
		}

		// The body is JSON with two fields, deviceId and deviceName.
		Map<String, Object> param = new HashMap<String,Object>();
		param.put("deviceId", deviceId);
		param.put("deviceName", deviceName);
		String params = GsonUtils.toJson(param);

		// Both callbacks report through mHandler, so all result handling happens in its
		// handleMessage. A network failure always produces 1541 with a fixed message.
		new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename,null,10,params,true,new DoNetInterFace(){

			@Override
			public void getFail(int statusCode, String error) {
				Message msg = mHandler.obtainMessage();
				msg.what = 1541;
				msg.obj = "操作失败";
				mHandler.sendMessage(msg);
			}

			// Response code "0" sends 1540 carrying the requested name. Any other code sends 1541
			// with the server message. A null body, or a body that fails to parse, sends 1541 with
			// a fixed message.
			@Override
			public void getSuccess(String onSuccess) {
				Message msg = mHandler.obtainMessage();
				if(onSuccess != null){
					HttpItapigBaseBean name = null;
					try{
						name = GsonUtils.fromJsonObject(onSuccess, ModifyNameRes.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (name != null) {
						if ("0".equals(name.getResponseCode())) {
							msg.what = 1540;
							msg.obj = deviceName;
							mHandler.sendMessage(msg);
						}else{
							msg.what = 1541;
							msg.obj = StringUtil.getNotNullStr(name.getResponseMsg());
							mHandler.sendMessage(msg);
						}
					}else {
						msg.what = 1541;
						msg.obj = "信息获取失败";
						mHandler.sendMessage(msg);
					}
					}else {
						msg.what = 1541;
						msg.obj = "信息获取失败";
						mHandler.sendMessage(msg);
					}

				}}).execute();
	}

	/**
	 * Popup results are not used; selections are handled in onItemClick.
	 */
	@Override
	public void onPopResult(int menuId) {

	}
}
