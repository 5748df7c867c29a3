/*
 * Title bar for a device screen: a back button, a title, and one touch area that either opens a
 * "more" popup menu or fires a share callback, depending on which icon is visible. Device id,
 * category and the starting name are copied from ActionConstants in initDatas. mPreNickName then
 * holds the last confirmed name, which the rename flow, the share screen and the detail screen all
 * use. A rename goes through a network task whose callbacks post result messages to mHandler, and
 * mHandler updates the local database, the title and the host listener. The public setters use
 * views found in onCreateView, so the host must call them only after the view exists.
 */
package com.mivaro.bluetooth.senssunfatscale2.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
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

import androidx.fragment.app.Fragment;

import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirDeleteDeviceDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.dialog.AirModifyNameDialog;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirDataUtils;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirMorePopManager;
import com.mivaro.bluetooth.commonfatscale.view.more.widget.pop.AirPopupWindowManager;
import com.mivaro.bluetooth.senssunfatscale2.utils.StaticConstants;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.ModifyNameRes;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.ui.deviceinfo.DeviceInfoActivity;
import com.mivaro.smarthome.ui.fragment.ShareControlActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TitleFragment extends Fragment implements
        AirPopupWindowManager.OnResultPopListener,
        AirPopupWindowManager.OnItemClicker {
    private static final String TAG = "TitleFragment";
    private View view;
    private TextView titleView;
    private String mMacId;
    private String mDeviceId;
    private String mDeviceCategory;
    private String mDeviceCategoryName;
    private String mPreNickName;
    private String mName;
    private String mIconUrl;
    private AirMorePopManager morePop;
    /**
     * Optional host callback; every use checks it for null, so without one, rename results, share
     * taps and manage-user taps reach nobody outside this fragment.
     */
    private OnTitleListener onTitleListener;
    private Dialog loadingDialog = null;
    private RelativeLayout root;
    private RelativeLayout backRootView;
    private TextView titleRootView;
    private ImageView moreView;
    private ImageView shareView;
    private OnBackListener onBackListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be assigned before the init* calls below, because each one looks up its
        // widgets through view.findViewById.
        view = inflater.inflate(R.layout.fragment_title, null);
        root = view.findViewById(R.id.root);
        root.setBackgroundColor(getResources().getColor(R.color.color_87CEF0));
        // initDatas runs first so the device id and starting name are set before any tap can use
        // them.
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
     * Overwrites mPreNickName with the name in ActionConstants; mMacId and mDeviceId start out
     * with the same value.
     */
    private void initDatas() {
        mPreNickName = ActionConstants.TITLE;
        mMacId = mDeviceId = ActionConstants.MAC_ID;
        mDeviceCategory = ActionConstants.MODEL_ID;
    }

    private void initBack() {
        backRootView = view.findViewById(R.id.back_root);
        backRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told about the back tap before the activity is finished.
                if (onBackListener != null){
                    onBackListener.onBackListener();
                }
                doBack();
            }
        });
    }

    private void initTitle() {
        titleView = view.findViewById(R.id.title);
    }

    private void initMore() {
        moreView = view.findViewById(R.id.more);
    }

    private void initShare() {
        shareView = view.findViewById(R.id.share);
    }

    /**
     * Only one icon acts on a tap: "more" wins when both are shown, and nothing happens when
     * neither is shown. The fast double click check returns early so a quick repeat tap does not
     * open the menu twice.
     */
    private void initTouch() {
        RelativeLayout touch = view.findViewById(R.id.touch);
        touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                if (moreView.isShown()) {
                    doMore();
                } else if (shareView.isShown()) {
                    StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036018);
                    doShare();
                }
            }
        });
    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    private void doBack() {
        getActivity().finish();
    }

    @Override
    public void onPopResult(int result) {

    }

    private void doMore() {
        // Device ids are read again from ActionConstants each time the menu opens. mPreNickName
        // keeps the last confirmed name.
        String confirmedName = mPreNickName;
        initDatas();
        if (confirmedName != null) {
            mPreNickName = confirmedName;
        }
        // The popup is built once and reused; setMore may already have replaced it with the
        // grouped menu, and that choice is kept here.
        if (morePop == null) {
            morePop = new AirMorePopManager(getActivity(), AirDataUtils.getMoreData(getActivity()), this, this);
        }
        morePop.showPop(moreView);
    }

    /**
     * position is the row index in the menu list from AirDataUtils: 0 rename, 1 share control, 2
     * device details, 3 delete, 4 manage users; any other index does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036007);
                AirModifyNameDialog airModifyNameDialog = new AirModifyNameDialog(getActivity(),
                        R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
                    @Override
                    public void sureClick(String result) {
                        // Receives the text entered in the dialog and sends it as the new name for
                        // the current device id.
                        sendModifyDeviceName(mDeviceId , result);
                    }
                });
                airModifyNameDialog.show();
                airModifyNameDialog.setEditText(mPreNickName);
                break;
            case 1:
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036008);
                shareControl();
                break;
            case 2:
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036009);
                showDetailActivity();
                break;
            case 3:
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036010);
                AirDeleteDeviceDialog deleteDeviceDialog = new AirDeleteDeviceDialog(getActivity(), R.style.AirDialog, mDeviceId);
                deleteDeviceDialog.show();
                break;
            case 4:
                StaticUtils.setElementNo(StaticConstants.ELEMENT_NO_004036011);
                if (onTitleListener != null) {
                    onTitleListener.onManageUser();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Needs onCreateView to have run, otherwise titleView is still null.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 修改设备名称
     */
    private void sendModifyDeviceName(final String deviceId, final String deviceName) {
        // When offline and attached, it shows a toast and sends no request.
        if (!ApplicationUtils.getInstance().isNetworkConnected() && isAdded()) {
            Toast.makeText(getActivity(), "网络连接不可用，请检查您的手机网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request body is the JSON object {"deviceId": ..., "deviceName": ...} built from this
        // map.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("deviceName", deviceName);

        String params = GsonUtils.toJson(paramsMap);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.rename, null,
                10, params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                // Callbacks never touch views directly; they post 1540 with the new name, or 1541
                // with a message text, to mHandler.
                Message msg = mHandler.obtainMessage();
                if (result != null) {
                    HttpItapigBaseBean httpItapigBaseBean = null;
                    try {
                        httpItapigBaseBean = GsonUtils.fromJsonObject(result, ModifyNameRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (httpItapigBaseBean != null) {
                        // Only responseCode "0" counts as success. A reply that cannot be parsed
                        // leaves the bean null, and that path sends 1541 with a fixed failure
                        // text.
                        if ("0".equals(httpItapigBaseBean.getResponseCode())) {
                            msg.what = 1540;
                            msg.obj = deviceName;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = 1541;
                            msg.obj = StringUtil.getNotNullStr(httpItapigBaseBean.getResponseMsg());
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

            @Override
            public void getFail(int errortype, String resultMsg) {
                Message msg = mHandler.obtainMessage();
                msg.what = 1541;
                msg.obj = "操作失败";
                mHandler.sendMessage(msg);
            }
        }).execute();

    }


    /**
     * Created with the looper of the thread that builds the fragment, so result handling runs
     * there instead of on the network callback thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 修改名称成功
                case 1540:
                    // Skipped when the fragment is detached, since getActivity() would then be
                    // null.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "设备名称修改成功", Toast.LENGTH_SHORT).show();
                        // mPreNickName changes only when the database update for this device id
                        // succeeds, but the title and listener are updated either way. Example:
                        // renaming "A" to "B" with the server OK but the update returning false
                        // leaves the title at "A" and sends "A" to onModifyName.
                        boolean updated = SmartDeviceManager.getSingleton().updateNickNameByMac(mDeviceId, msg.obj.toString());
                        if (updated) {
                            mPreNickName = msg.obj.toString();
                        }
                        setTitle(mPreNickName);
                        if (onTitleListener != null) {
                            onTitleListener.onModifyName(mPreNickName);
                        }
                    }
                    break;
                // 修改名称失败
                case 1541:
                    if (isAdded()) {
                        // A failed rename puts the title back to the last confirmed name.
                        setTitle(mPreNickName);
                        // If msg.obj is null, toString throws and the generic failure toast is
                        // shown instead.
                        try {
                            String data = msg.obj.toString();
                            Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "设备名称修改失败，请重新修改", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };


    public void setOnTitleListener(OnTitleListener onTitleListener) {
        this.onTitleListener = onTitleListener;
    }

    /**
     * Host callbacks: onModifyName after a rename reply is handled, onShareListener from the share
     * icon, and onManageUser from menu row 4.
     */
    public interface OnTitleListener {
        void onModifyName(String newName);

        void onShareListener();

        void onManageUser();
    }

    public interface OnBackListener {
        void onBackListener();
    }

    /**
     * Does nothing without a device id; otherwise it opens the share control screen with the id,
     * category and current name.
     */
    private void shareControl() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        SmartDeviceManager.getSingleton()
                .getSmartDeviceInfoByDeviceId(mDeviceId);
        Bundle bundle = new Bundle();
        bundle.putString("macId", mDeviceId);
        bundle.putString("deviceCategory", mDeviceCategory);
        bundle.putString("deviceName", mPreNickName);
        Intent intent = new Intent(getActivity(), ShareControlActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Looks up the current user's devices (user id from the "usrId" preference) and copies the
     * entry whose id matches mDeviceId. mName and mIconUrl are cleared first so values from an
     * earlier lookup cannot open the screen, which opens only when both are non-null after the
     * search.
     */
    private void showDetailActivity() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return;
        }
        mName = null;
        mIconUrl = null;
        String userId = ApplicationUtils.getInstance().readPreferencesString("usrId", null);
        List<SmartDeviceInfo> deviceInfoList = getDeviceList(userId);
        if (deviceInfoList != null) {
            for (SmartDeviceInfo temp : deviceInfoList) {
                if (mDeviceId.equals(temp.getDeviceId())) {
                    mDeviceCategoryName = temp.getModelName();
                    mName = temp.getName();
                    mIconUrl = temp.getRemotePic();
                    mMacId = temp.getDeviceId();
                    break;
                }
            }
        }
        if (mName != null && mIconUrl != null) {
            Intent intent = new Intent(getActivity(), DeviceInfoActivity.class);
            intent.putExtra("name", mName);
            intent.putExtra("nickName", mPreNickName);
            intent.putExtra("iconUrl", mIconUrl);
            // The extra key is "mcId" as written; the receiving screen must read the same key.
            intent.putExtra("mcId", mMacId);
            intent.putExtra("deviceCategory", mDeviceCategory);
            intent.putExtra("deviceCategoryName", mDeviceCategoryName);
            getActivity().startActivity(intent);
        }

    }

    /**
     * INVISIBLE keeps the icons' layout space; isShown() then reports false for both, so the touch
     * area does nothing.
     */
    public void setRightInVisible() {
        moreView.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null for an empty user id, and the caller then skips the search.
     */
    private List<SmartDeviceInfo> getDeviceList(String _usrId) {
        List<SmartDeviceInfo> smartinfo = null;
        if (TextUtils.isEmpty(_usrId)) {
            return null;
        }
        smartinfo = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(_usrId);
        return smartinfo;
    }

    private void doShare() {
        if (onTitleListener != null) {
            onTitleListener.onShareListener();
        }
    }

    /**
     * Looks the root up again by id, so this works on the same layout root as onCreateView and
     * needs the view to exist.
     */
    public void setTitleBackgroud(int bgColor) {
        RelativeLayout root = view.findViewById(R.id.root);
        root.setBackgroundColor(bgColor);
    }

    /**
     * A null drawable is ignored and keeps the current one. setCompoundDrawables draws nothing
     * unless bounds are set, so they are set to the drawable's minimum size first.
     */
    public void setTitleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        titleView.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Exactly one icon stays visible, so a tap on the touch area opens the menu.
     */
    public void setMoreVisibility() {
        moreView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.INVISIBLE);
    }

    /**
     * Exactly one icon stays visible, so a tap on the touch area goes to share.
     */
    public void setShareVisibility() {
        shareView.setVisibility(View.VISIBLE);
        moreView.setVisibility(View.INVISIBLE);
    }

    /**
     * Type 1 replaces the popup with the grouped menu data; any other value leaves the current
     * popup, or none, as it is.
     */
    public void setMore(int type) {
        if (type == 1) {
            morePop = new AirMorePopManager(getActivity(), AirDataUtils.getMoreDataWithGroup(getActivity()), this, this);
        }
    }

    /**
     * 隐藏等待框
     */
    public void hideSyncDialog() {
        // The reference is cleared after dismissing, so isSyncDialogShowing reports false until a
        // new dialog is assigned.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public boolean isSyncDialogShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }
}
