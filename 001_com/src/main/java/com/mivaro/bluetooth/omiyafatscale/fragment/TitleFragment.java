/*
 * Provides the title bar of a device page and the device actions reached from it. initDatas copies
 * the device id, nickname, model and family id from static ActionConstants fields, once in
 * onCreateView and again each time the menu opens. A tap on the touch area opens the more popup
 * when the more icon is shown; otherwise it calls the share listener when the share icon is shown.
 * The popup items rename, share, show details or delete the device. Rename and delete run
 * asynchronously and report back through two Handler fields, whose message codes drive toasts,
 * title updates and closing the activity.
 */
package com.mivaro.bluetooth.omiyafatscale.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.Fragment;

import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirDataUtils;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.bluetooth.omiyafatscale.constants.ActionConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.unbind.UnbindDeviceHandler;
import com.mivaro.smarthome.controler.unbind.UnbindReqBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment - 标题
 */
public class TitleFragment extends Fragment implements AirPopupWindowManager.OnItemClicker,
        AirPopupWindowManager.OnResultPopListener {

    private static final String TAG = "TitleFragment";

    private View view;
    private RelativeLayout backRootView;
    private TextView titleView;
    private ImageView moreView;
    private ImageView shareView;
    private OnBackListener onBackListener;
    private OnTitleListener onTitleListener;

    /**
     * mName, mIconUrl, mDeviceCategoryName and mMacId are refreshed from the local device list in
     * showDetailActivity and then passed to DeviceInfoActivity.
     */
    private String mName = null;//设备真实名字
    private String mDeviceCategoryName = null;//设备名称
    private String mDeviceCategory;//设备型号
    private String mDeviceId;//设备id
    private String mMacId;
    private String mIconUrl = null;
    /**
     * Holds the last confirmed nickname. It changes only after a rename succeeds and the local
     * database update returns true.
     */
    private String mPreNickName;//设备旧别名
    private String mFamilyId; // 家庭id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every init method below looks up its children in this view, so all of them must run
        // after this line. The public setters depend on those lookups too, which means they work
        // only after onCreateView.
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

    private void close() {
        // Does nothing when the fragment is detached or the activity is already finishing, so a
        // late delete-success message cannot finish the activity twice.
        if (getActivity() != null && getActivity() instanceof Activity) {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    /**
     * Sends an unbind request for mDeviceId, and the outcome arrives as a message on
     * deleteHandler. An exception while building or starting the request is only printed, so the
     * user then sees neither a toast nor a closed page.
     */
    private void deleteDeviceRequest() {
        try {
            UnbindReqBean unbindReqBean = new UnbindReqBean();
            unbindReqBean.setMcId(mDeviceId);

            UnbindDeviceHandler handler = new UnbindDeviceHandler(getActivity(), deleteHandler);
            handler.startRequest(unbindReqBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler deleteHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Only code 1547 counts as success and closes the page; a message with any other code
            // shows the failure toast.
            switch (msg.what) {
                case 1547: // 删除设备成功
                    close();
                    break;

                default:
                    Toast.makeText(getActivity(), "删除设备失败", Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    /**
     * Finishes the host directly, without the detached and finishing checks that close applies.
     */
    private void doBack() {
        getActivity().finish();
    }

    private void doMore() {
        // Re-reads the device fields so the menu actions use the current ActionConstants values.
        initDatas();
        List<AirPopupWindowManager.PopListInfo> msg = AirDataUtils.getMoreData(getActivity());
        // When the standard menu has exactly six entries, the sixth is replaced by a 用户信息 entry
        // with its own icon. Lists of any other size are shown unchanged.
        if (msg != null && msg.size() == 6) {
            msg.remove(msg.size() - 1);
            AirPopupWindowManager.PopListInfo popListInfo = new AirPopupWindowManager.PopListInfo();
            popListInfo.resId = R.drawable.air_more_user_info_icon;
            popListInfo.name = "用户信息";
            msg.add(popListInfo);
        }
        // This fragment is both the item-click and the result listener, so menu taps arrive in
        // onItemClick; the popup is anchored to the more icon.
        AirMorePopManager morePopManager = new AirMorePopManager(getActivity(),
                msg, this,
                this);
        morePopManager.showPop(moreView);
    }

    private void doShare() {
        if (onTitleListener != null) {
            onTitleListener.onShareListener();
        }
    }

    private void initBack() {
        backRootView = view.findViewById(R.id.back_root);
        backRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back listener is told before doBack finishes the activity.
                if (onBackListener != null) {
                    onBackListener.onBackListener();
                }
                doBack();
            }
        });
    }

    private void initDatas() {
        // mMacId starts equal to the device id; showDetailActivity may later replace it with the
        // matching device's id.
        mDeviceId = ActionConstants.MAC_ID;//当前设备id
        mMacId = mDeviceId;
        mPreNickName = ActionConstants.TITLE;//当前昵称
        mDeviceCategory = ActionConstants.MODEL_ID;//当前设备型号
        mFamilyId = ActionConstants.FAMILY_ID;
    }

    private void initMore() {
        moreView = view.findViewById(R.id.more);
    }

    private void initShare() {
        shareView = view.findViewById(R.id.share);
    }

    private void initTitle() {
        titleView = view.findViewById(R.id.title);
    }

    private void initTouch() {
        view.findViewById(R.id.touch).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps inside CommonUtils' double-click window are ignored, so a quick double tap
                // cannot open two popups.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                // isShown also requires every parent to be visible. The more icon takes precedence
                // when both icons are shown, and when neither is shown the tap does nothing.
                if (moreView.isShown()) {
                    doMore();
                } else if (shareView.isShown()) {
                    doShare();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0 to 3 map to rename, share, info and delete; any higher position falls
        // through with no action.
        switch (position) {
            case 0://编辑昵称
                AirModifyNameDialog dialog = new AirModifyNameDialog(getActivity(), R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
                    @Override
                    public void sureClick(String string) {
                        sendModifyDeviceName(mDeviceId, string);
                    }
                });
                // The dialog is shown before setEditText fills in the current nickname. Confirming
                // passes the entered text to sendModifyDeviceName.
                dialog.show();
                dialog.setEditText(mPreNickName);
                break;
            case 1://分享
                shareControl();
                break;
            case 2://信息
                showDetailActivity();
                break;
            case 3://删除
                // The cancel callback is empty; only the confirm button starts
                // deleteDeviceRequest.
                CommonDialog.showDialog(getContext(), "删除该设备？", "", "", "取消", "删除", new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        deleteDeviceRequest();
                    }
                });
                break;
        }

    }

    /**
     * 分享控制
     */
    private void shareControl() {
        // Without a device id nothing is started.
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        SmartDeviceManager.getSingleton().getSmartDeviceInfoByDeviceId(mDeviceId);
        // ShareControlActivity receives macId, deviceCategory and deviceName extras built from the
        // current fields.
        Bundle extras = new Bundle();
        extras.putString("macId", mDeviceId);
        extras.putString("deviceCategory", mDeviceCategory);
        extras.putString("deviceName", mPreNickName);
        Intent intent = new Intent(getActivity(), ShareControlActivity.class);
        intent.putExtras(extras);
        getActivity().startActivity(intent);
    }

    //修改昵称
    private void sendModifyDeviceName(String mDeviceId, final String fNickName) {
        // When offline, only a toast appears and no request is sent, so the title keeps its old
        // text.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(), "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request body is a JSON object with two keys, deviceId and deviceName, serialised by
        // GsonUtils from this map.
        Map<String, String> serMap = new HashMap<>();
        serMap.put("deviceId", mDeviceId);
        serMap.put("deviceName", fNickName);
        String serReq = GsonUtils.toJson(serMap);
        // The callbacks change no views themselves. Each outcome becomes a message on mHandler:
        // 1540 carries the new name, and 1541 carries a text to toast.
        MyNetWorkWithJsonParamsTask server = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null, 10, serReq, true, new DoNetInterFace() {
            @Override
            public void getFail(int errorCode, String errorMsg) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1541;
                msg.obj = "操作失败";
                mHandler.sendMessage(msg);
            }

            @Override
            public void getSuccess(String response) {
                Message msg = mHandler.obtainMessage();
                if (response != null) {
                    ModifyNameRes modifyNameRes = null;
                    try {
                        // A response that fails to parse is only printed and leaves modifyNameRes
                        // null, which is then reported as 1541 with a fixed text.
                        modifyNameRes = GsonUtils.fromJson(response, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (modifyNameRes != null) {
                        // Only responseCode "0" counts as success. Any other code forwards the
                        // server's responseMsg, which StringUtil turns into a non-null string.
                        if ("0".equals(modifyNameRes.getResponseCode())) {
                            msg.what = 1540;
                            msg.obj = fNickName;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = 1541;
                            msg.obj = StringUtil.getNotNullStr(modifyNameRes.getResponseMsg());
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 1541;
                        msg.obj = "操作失败,信息获取失败";
                        mHandler.sendMessage(msg);
                    }
                } else {
                    msg.what = 1541;
                    msg.obj = "操作失败";
                    mHandler.sendMessage(msg);
                }

            }
        });
        server.execute();


    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1540: // 修改名称成功
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "设备名称修改成功", Toast.LENGTH_SHORT).show();
                    }
                    // The new name is written to the local device record by mac first.
                    // mPreNickName changes only if that write returns true, so when it returns
                    // false the title is reset to the old name even though the server accepted the
                    // rename.
                    boolean updateNickNameByMacResult = SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId, msg.obj.toString());
                    if (updateNickNameByMacResult) {
                        mPreNickName = msg.obj.toString();
                    }
                    //reset the name
                    setTitle(mPreNickName);
                    // Listeners receive mPreNickName, the name actually kept, not necessarily the
                    // one requested.
                    if (onTitleListener != null) {
                        onTitleListener.onModifyName(mPreNickName);
                    }
                    break;
                case 1541: // 修改名称失败
                    // On failure the title is restored to the last confirmed nickname before any
                    // toast, even when the fragment is detached.
                    setTitle(mPreNickName);
                    if (getActivity() == null) {
                        break;
                    }
                    // A null msg.obj makes toString throw; the exception is caught and a generic
                    // failure toast is shown instead.
                    try {
                        String result = msg.obj.toString();
                        Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示详情
     */
    private void showDetailActivity() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        List<SmartDeviceInfo> list = null;
        // Cleared first so values from an earlier call cannot open the details page for a device
        // that is no longer found.
        mName = null;
        mIconUrl = null;
        // The device list is looked up by the id stored under the usrId preference. A missing id
        // yields a null list, and the page is not opened.
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);
        list = getDeviceList(userId);
        if (list != null) {
            for (SmartDeviceInfo deviceInfo : list) {
                // The first entry whose device id matches supplies the name, model name, remote
                // picture and id.
                if (mDeviceId.equals(deviceInfo.getDeviceId())) {
                    mDeviceCategoryName = deviceInfo.getModelName();
                    mName = deviceInfo.getName();
                    mIconUrl = deviceInfo.getRemotePic();
                    mMacId = deviceInfo.getDeviceId();
                    break;
                }
            }
        }

        // Both a name and a remote picture are required; for example, a matching device without a
        // picture opens nothing.
        if (mName == null || mIconUrl == null) {
            return;
        }
        //启动显示详情界面
        Intent deviceInfoIntent = new Intent(getActivity(), DeviceInfoActivity.class);
        deviceInfoIntent.putExtra("name", mName);
        deviceInfoIntent.putExtra("nickName", mPreNickName);
        deviceInfoIntent.putExtra("iconUrl", mIconUrl);
        deviceInfoIntent.putExtra("mcId", mMacId);
        deviceInfoIntent.putExtra("deviceCategory", mDeviceCategory);
        deviceInfoIntent.putExtra("deviceCategoryName", mDeviceCategoryName);
        getActivity().startActivity(deviceInfoIntent);
    }

    private List<SmartDeviceInfo> getDeviceList(String userId) {
        List<SmartDeviceInfo> list = null;
        // Returns null without querying when the user id is null or empty.
        if (TextUtils.isEmpty(userId)) {
            return list;
        }
        list = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
        return list;
    }

    /**
     * 设置没有右边view
     */
    public void setRightInVisible() {
        // INVISIBLE keeps the icons' space, so the title does not shift. It also makes the touch
        // area inert, because initTouch checks isShown.
        moreView.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.INVISIBLE);
    }

    /**
     * Only one of the two icons is visible at a time, and that icon decides what a tap on the
     * touch area does.
     */
    public void setMoreVisibility() {
        moreView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.INVISIBLE);
    }

    public void setShareVisibility() {
        moreView.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.VISIBLE);
    }

    public void setOnBackListener(OnBackListener l) {
        this.onBackListener = l;
    }

    public void setOnTitleListener(OnTitleListener l) {
        this.onTitleListener = l;
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void onPopResult(int result) {

    }

    /**
     * 设置标题根布局的背景色
     */
    public void setTitleBackgroud(int backgroud) {
        // Looks up the root view on each call. The argument is a colour value, not a resource id.
        View titleRootView = view.findViewById(R.id.root);
        titleRootView.setBackgroundColor(backgroud);
    }

    /**
     * 设置左侧图标
     */
    public void setTitleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // setCompoundDrawables draws with the drawable's existing bounds, so they are first set to
        // its minimum size. A null drawable leaves the current icon in place.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Called from the back area's click handler just before the activity is finished.
     */
    public interface OnBackListener {

        public void onBackListener();
    }

    /**
     * onShareListener fires from the touch area when only the share icon is shown. onModifyName
     * receives the nickname kept after a successful rename.
     */
    public interface OnTitleListener {

        public void onShareListener();

        public void onModifyName(String nickName);
    }
}
