/*
 * Title bar fragment for a device page with a back area that finishes the host activity, a title,
 * and one right-hand touch area that opens a more-actions popup or fires a share callback,
 * depending on which icon is visible. Device fields are copied from static ActionConstants values
 * and copied again before each popup. A rename is sent as a network task whose result is posted
 * through a handler to the main thread, where the local database, title and listener are updated.
 * Views exist only after onCreateView, so setters must be called after it.
 */
package com.mivaro.bluetooth.contecoximeter.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirDataUtils;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.http.task.ModifyDeviceNameTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.ui.device.GroupManagerActivity;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.ui.homemaneger.RoomManagerActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.more.widget.dialog.AirDeleteDeviceDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class TitleFragment extends Fragment implements AirPopupWindowManager.OnItemClicker,
        AirPopupWindowManager.OnResultPopListener {

    private static final String TAG = "TitleFragment";
    private View view;
    private RelativeLayout backRootView;
    private TextView titleView;
    private ImageView moreView;
    private ImageView shareView;
    private RelativeLayout root;

    private OnBackListener onBackListener;
    private OnTitleListener onTitleListener;

    /**
     * The rename, share and detail actions use these device fields; mPreNickName holds the last
     * confirmed name.
     */
    private String mDeviceId;
    private String mPreNickName;
    private String mDeviceCategory;
    private String mFamilyId;
    private String mName;
    private String mIconUrl;
    private String mDeviceCategoryName;
    private String mMacId;

    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is created here on the main thread, so result messages sent from the network
        // callback are handled there. The init calls look up views in the inflated layout, so
        // inflation must come first.
        mHandler = new MyHandler(getActivity());
        view = inflater.inflate(R.layout.fragment_title, null);
        root = (RelativeLayout) view.findViewById(R.id.root);
        root.setBackgroundColor(getResources().getColor(R.color.color_87CEF0));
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
        // The device id and the MAC id both take the MAC value; showDetailActivity may later
        // replace mMacId with the stored MAC.
        mDeviceId = ActionConstants.MAC_ID;
        mMacId = ActionConstants.MAC_ID;
        mPreNickName = ActionConstants.TITLE;
        mDeviceCategory = ActionConstants.MODEL_ID;
        mFamilyId = ActionConstants.FAMILY_ID;
    }

    private void initBack() {
        backRootView = (RelativeLayout) view.findViewById(R.id.back_root);
        backRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The optional listener runs before the host activity is finished, so it still
                // sees a live activity.
                if (onBackListener != null) {
                    onBackListener.onBackListener();
                }
                doBack();
            }
        });
    }

    /** 执行返回事件 */
    private void doBack() {
        getActivity().finish();
    }

    private void initTitle() {
        titleView = (TextView) view.findViewById(R.id.title);
    }

    /**
     * This needs onCreateView to have run, since titleView is assigned there.
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public void setTitleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first. A null drawable leaves the current one in place.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setTitleBackgroud(int color) {
        View view = (View) this.view.findViewById(R.id.root);
        view.setBackgroundColor(color);
    }

    @Override
    public void onPopResult(int resultCode) {
    }

    private void initMore() {
        moreView = (ImageView) view.findViewById(R.id.more);
    }

    private void doMore() {
        // Device fields are refreshed from the static constants so the popup actions use the
        // current values.
        initDatas();
        new AirMorePopManager(getActivity(), AirDataUtils.getMoreDataWithGroup(getActivity()), this, this)
                .showPop(moreView);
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
        RelativeLayout rightView = (RelativeLayout) view.findViewById(R.id.touch);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
		// Taps in quick succession are ignored by the shared fast-click check.
		if (CommonUtils.isFastDoubleClick()) {
		    return;
		}
                // The more icon takes precedence: share runs only when more is hidden and share is
                // shown. With both icons hidden the tap does nothing.
                if (moreView.isShown()) {
                    doMore();
                } else if (shareView.isShown()) {
                    StaticUtils.setElementNo("004036018");
                    doShare();
                }
            }
        });
    }

    /** 设置右侧更多图标可见 */
    public void setMoreVisibility() {
        moreView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.INVISIBLE);
    }

    /** 设置右侧功能图标可见 */
    public void setShareVisibility() {
        moreView.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.VISIBLE);
    }

    /** 设置右侧功能图标不可见 */
    public void setRightInVisible() {
        moreView.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.INVISIBLE);
    }

    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    public interface OnBackListener {
        void onBackListener();
    }

    public interface OnTitleListener {
        void onShareListener();

        void onModifyName(String title);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int posotion, long id) {
        // Positions 0 to 4 select the actions below; any other position does nothing.
        switch (posotion) {
            case 0:
                // 编辑名称
                StaticUtils.setElementNo("004036011");
                AirModifyNameDialog normalDialog = new AirModifyNameDialog(getActivity(),
                        R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {

                    @Override
                    public void sureClick(String name) {
                        // The entered name is sent to the server; the title changes only when the
                        // result reaches the handler.
                        sendModifyDeviceName(mDeviceId, name);
                    }
                });
                normalDialog.show();
                normalDialog.setEditText(mPreNickName);
                break;

            case 1:
                // 分享控制
                StaticUtils.setElementNo("004036012");
                shareControl();
                break;

            case 2:
                // 设备详情
                StaticUtils.setElementNo("004036013");
                showDetailActivity();
                break;

            case 3:
                // 删除
                StaticUtils.setElementNo("004036014");
                AirDeleteDeviceDialog normalDialog2 = new AirDeleteDeviceDialog(getActivity(), R.style.AirDialog,
                        mDeviceId);
                normalDialog2.show();
                break;
            case 4:
                // 移动分组
            	int version=com.mivaro.smarthome.utils.CommonUtils.getVersionCode(getContext());
                if(version>=90&&version<301){
            	StaticUtils.setElementNo("004036015");
                Intent intent = new Intent(getActivity(), GroupManagerActivity.class);
                getActivity().startActivity(intent);
                }
              if(version>=301){
                  StaticUtils.setElementNo("007007005");
                  Intent   intent = new Intent(getContext(), RoomManagerActivity.class);
                  int homeId=0;
                  // A missing or non-numeric family id is logged and falls back to 0.
                  try {
                       homeId=Integer.valueOf(mFamilyId);
                  } catch (Exception e) {
                      LogX.e("WebViewControlActivity","e="+e.toString());
                  }
                  intent.putExtra("familyId",homeId);
                  startActivity(intent);
              }
                break;

            default:
                break;
        }
    }

    private void sendModifyDeviceName(String deviceId, final String nickName) {
        // Without a network connection, a short toast is shown and no task is sent.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(),
                    "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u624b\u673a\u7f51\u7edc",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        ModifyDeviceNameTask task = new ModifyDeviceNameTask(deviceId, nickName);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                Log.e("tttttt", "1");
                // Each result takes one message from the handler pool and sends it with what 1540
                // for success or 1541 for failure.
                Message message = mHandler.obtainMessage();
                if (result.isSuccess()) {
                    Map<String, com.mivaro.smarthome.bean.request.DefaultJSONParser.JSONDataHolder> map = new HashMap<>();
                    try {
                        // If the body fails to parse, the exception is swallowed and map stays the
                        // empty map created above.
                        map = JsonUtil.buildJSONMap((String) result.getData());
                    } catch (JSONException e) {
                    }
                    // Success needs both a transport success and a ret field equal to "0"; the new
                    // name then travels in obj. Otherwise obj carries the server's msg field, or a
                    // fixed text when the transport fails.
                    if (JsonUtil.getJSONValue(map, "ret").equals("0")) {
                        message.what = 1540;
                        message.obj = nickName;
                        mHandler.sendMessage(message);
                    } else {
                        message.what = 1541;
                        message.obj = JsonUtil.getJSONValue(map, "msg");
                        mHandler.sendMessage(message);
                    }
                } else {
                    message.what = 1541;
                    message.obj = "\u64cd\u4f5c\u5931\u8d25";
                    mHandler.sendMessage(message);
                }
            }
        });
        task.execute();
    }

    private class MyHandler extends Handler {
        /**
         * The activity is held weakly, so once it is collected, handleMessage drops incoming
         * results.
         */
        private final WeakReference<Activity> mActivity;

        public MyHandler(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {

            Activity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1540:
                        Log.e("tttttt", "4");
                        Toast.makeText(activity, "\u8bbe\u5907\u540d\u79f0\u4fee\u6539\u6210\u529f",
                                Toast.LENGTH_SHORT).show();
                        // The title field takes the new name only when the local database update
                        // by MAC succeeds. Otherwise the old name is shown again and passed to the
                        // listener.
                        if (SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId, msg.obj.toString())) {
                            mPreNickName = msg.obj.toString();
                        }
                        setTitle(mPreNickName);
                        if (onTitleListener != null) {
                            onTitleListener.onModifyName(mPreNickName);
                        }
                        break;
                    case 1541:
                        Log.e("tttttt", "5");
                        // On failure the title is reset to the last confirmed name and a fixed
                        // toast is shown.
                        setTitle(mPreNickName);
                        Toast.makeText(activity,
                                "\u8bbe\u5907\u540d\u79f0\u4fee\u6539\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4fee\u6539",
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void destroyHandler() {
        if (mHandler != null) {
            // Pending result messages and callbacks are cleared so none reach the fragment after
            // it is destroyed. removeCallbacksAndMessages(null) alone already covers both codes.
            mHandler.removeMessages(1540);
            mHandler.removeMessages(1541);
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("tttttt", "6");
        // This runs after super.onDestroy, so any queued rename result is discarded.
        destroyHandler();
    }

    /** 分享控制 */
    private void shareControl() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        // The model type comes from the locally stored device record for this id.
        SmartDeviceInfo smartDevInfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
        Bundle bundle = new Bundle();
        bundle.putString("macId", mDeviceId);
        bundle.putString("deviceCategory", mDeviceCategory);
        bundle.putString("deviceName", mPreNickName);
        bundle.putString("modelType", smartDevInfo.getModelType());// 设备型号
        Intent intent = new Intent(getActivity(), ShareControlActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /** 设备详情 */
    private void showDetailActivity() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        // These are cleared first so values found in an earlier call cannot open the detail screen
        // when this lookup finds nothing.
        mName = null;
        mIconUrl = null;
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null); // 获取用户ID
        List<SmartDeviceInfo> deviceInfoTmpList = getDeviceList(userId);
        if (deviceInfoTmpList != null) {
            // The first device whose id equals mDeviceId supplies the name, icon, category name
            // and MAC, and mMacId is overwritten with the stored MAC.
            for (SmartDeviceInfo smartDeviceInfo : deviceInfoTmpList) {
                if (mDeviceId.equals(smartDeviceInfo.getDeviceId())) {
                    mDeviceCategoryName = smartDeviceInfo.getModelName();
                    mName = smartDeviceInfo.getName();
                    mIconUrl = smartDeviceInfo.getRemotePic();
                    mMacId = smartDeviceInfo.getDeviceMac();
                    break;
                }
            }
        }
        // With no matching device, no user id, or a missing name or icon, no screen opens.
        if (mName == null || mIconUrl == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
        intent.putExtra("name", mName);
        intent.putExtra("nickName", mPreNickName);
        intent.putExtra("iconUrl", mIconUrl);
        intent.putExtra("mcId", mMacId);
        intent.putExtra("deviceCategory", mDeviceCategory);
        intent.putExtra("deviceCategoryName", mDeviceCategoryName);
        getActivity().startActivity(intent);
    }

    private List<SmartDeviceInfo> getDeviceList(String userId) {
        // An empty or missing user id yields null, which makes showDetailActivity return without
        // opening anything.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
    }
}
