/*
 * Lets the user add a fingerprint record to a Bluetooth lock or edit an existing one, setting its
 * name, its owning family member and its validity period. The launch intent picks the mode and
 * supplies the record and the lock's MAC. In create mode, confirming hands the chosen time
 * settings to the success screen. In edit mode, the change goes to the lock through a background
 * service, connecting first if the lock is offline. Lock results arrive as EventBus events, are
 * copied into mFingeprintItemBean and reported to the server, and after a fresh fingerprint query
 * the user is returned to the list or detail screen.
 */
package com.smarthome.puretownlock.fingerprint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.event.ChangeFingerprintEvent;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.FingerprintRefreshEvent;
import com.smarthome.puretownlock.event.InputFingerprintEvent;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.smarthome.puretownlock.password.PuretownPasswordModel;
import com.smarthome.puretownlock.password.bean.PuretownTimeBean;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.time.PuretownPopOwner;
import com.smarthome.puretownlock.time.PuretownPopupTime;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.bean.MemberManageBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.http.task.MemberManageTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateOrModifyFingerprintActivity extends PuretownBaseActivity implements View.OnClickListener {

    private static final String TAG = "CreateOrModify";

    /**
     * mConfirmButton is a TextView used as the confirm button; its clicks reach
     * onConfirmButtonClick through onClick.
     */
    private TextView mTvCreateModifyName, mTvCreateModifyOwner, mTvCreateModifyTime, mConfirmButton;
    /**
     * Each time it is shown, showOwnerPopup dismisses the previous instance and builds a new one.
     */
    public PuretownPopOwner mPopMenu;//所属用户弹窗
    /**
     * showTimePopup builds a new instance on each open; onActivityResult and setTimeValue use the
     * most recent one.
     */
    public PuretownPopupTime mTimePopup;
    /**
     * Read from the "mode" extra, and true when the extra is absent, so a plain launch opens in
     * create mode.
     */
    private boolean isCreateMode;//创建模式或者编辑模式

    /**
     * Holds only a snapshot of the name and owner name taken in getIntentData; hasValueChanged
     * compares the current texts against it.
     */
    private PuretownPasswordInfo mOringinPasswordBean;//未修改时的指纹bean

    /**
     * Created only in create mode; setTimeValue writes into it and onConfirmButtonClick passes it
     * on.
     */
    private PuretownCommonPwdBean fingerPrintBean;
    /**
     * Created only in edit mode from the record's time fields; it is what gets sent to the lock.
     */
    private PuretownCommonPwdBean changeFingerPrintBean;
    /**
     * mac comes from the "mac_id" extra. mOringinTime is the time text hasValueChanged compares
     * against; initEditMode replaces it with the record's formatted time.
     */
    private String mac, mOringinTime;
    /**
     * The record that is reported to the server and carried in the refresh event; the owner popup
     * and convertPuretownBean update it in place.
     */
    private PuretownPasswordInfo mFingeprintItemBean;

    private RelativeLayout mRlCreateModifyName, mRlCreateModifyOwner, mRlCreateModifyTime;
    private static final String MODE = "mode";
    private static final String PASSWORD_BEAN = "passwordBean";
    /**
     * Request code for the name editor; onActivityResult also handles requests 17, 18 and 0, which
     * other screens send.
     */
    private static final int EDIT_NAME = 1001;
    /**
     * Index into timeList. In edit mode it starts from the record's type; it is updated each time
     * the time popup is confirmed.
     */
    private int timePopCheckedPosition;

    /**
     * Set when an edit is confirmed while the lock is disconnected; the next successful connection
     * clears it and sends the pending change.
     */
    private boolean isReConnectForChange;//这个高达才能监听到连接状态，才能走发送命令那一步
    //家庭成员
    private List<MemberManageBean.FamilyMemberListBean> memberList;
    /**
     * Always five entries, built by initTimePopContent; slots 3 and 4 also keep custom and
     * repeating start/end times.
     */
    private List<PuretownTimeBean> timeList;
    /**
     * Both are released and nulled in onDestroy.
     */
    private MemberManageTask memberManageTask;
    private PuretownPasswordModel mPuretownPasswordModel;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_modify_fingerprint);
        // Must run before initView, because the mode branch and the edit-mode fill read
        // isCreateMode, mFingeprintItemBean and changeFingerPrintBean.
        getIntentData();
        initView();
        mPuretownPasswordModel = new PuretownPasswordModel();
        setClickListeners();//设置点击事件，还有弹窗中的子item的点击事件
        // false means load the members silently without opening the owner popup.
        getFamilyMemberList(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a family-member request that may still be running and destroys the model,
        // clearing both references.
        if (memberManageTask != null) {
            memberManageTask.cancel();
            memberManageTask = null;
        }
        if (mPuretownPasswordModel != null) {
            mPuretownPasswordModel.destroy();
            mPuretownPasswordModel = null;
        }
    }

    /**
     * Handles the lock's reply to an edit; the progress dialog opened by editFingerPrintPassword
     * is dismissed before the result is processed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeFingerprintEvent event) {
        hideProgressDialog();
        LogX.d(TAG, "接收到修改指纹的回调");
        receiveChangeFingerprint(event);
    }

    /**
     * Fires when the lock reports a newly entered fingerprint. The lock's bean is copied into the
     * record with entry flag "1" and password type "2". The record is then reported with type "1"
     * if its owner is the current user, and "2" otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputFingerprint(InputFingerprintEvent event) {
        if (event == null) {
            LogX.e(TAG, "onInputFingerprint事件为空");
            return;
        }
        PuretownCommonPwdBean fingerPrintBean = event.getFingerPrintBean();
        convertPuretownBean(mTvCreateModifyName.getText().toString(), mac, "1", "2", fingerPrintBean);
        String userId = commonGetUserId();
        if (TextUtils.isEmpty(userId)) {
            LogX.e(TAG, "用户ID异常");
            return;
        }

        if (userId.equals(mFingeprintItemBean.getAttributionUserId())) {
            submit(mFingeprintItemBean, "1");
        } else {
            submit(mFingeprintItemBean, "2");
        }
    }

    //相应蓝牙连接状态的方法
    @Override
    public void onStatusChange(ConnectionStatusEvent event) {
        // The status string is passed through to handleConnectionStatus.
        String connected = event.getConnected();
        handleConnectionStatus(connected);
    }

    /**
     * 处理连接状态
     */
    private void handleConnectionStatus(String connectStatus) {
        // Only three status strings are acted on; any other value is ignored.
        if ("onConnectSuccess".equals(connectStatus)) {
            hideErrorTip();
            hideProgressDialog();
            // A change is pending from editFingerPrintPassword. The network is checked first
            // because a successful change leads to a server report; without a network the pending
            // flag is dropped instead of sent.
            if (isReConnectForChange) {
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    TipToast.tip("网络异常，请稍后重试");
                    isReConnectForChange = false;
                    hideProgressDialog();
                    return;
                }
                isReConnectForChange = false;
                LogX.d(TAG, "传递过去的changePwdBean：" + changeFingerPrintBean.toString());
                // Sets propertyOnly just as the direct path in editFingerPrintPassword does, so
                // both routes send the same kind of command.
                changeFingerPrintBean.setPropertyOnly(Boolean.TRUE);
                startPuretownService("change_finger_print", changeFingerPrintBean);
            }
        } else if ("onDisConnected".equals(connectStatus)) {
            hideProgressDialog();
            // The banner's click runs onReconnectButtonClick through onClickListener.
            showErrorTip(onClickListener);
            if (tvErrorClick != null) {
                tvErrorClick.setText(R.string.puretown_to_connect);
            }
        } else if ("onConnectFail".equals(connectStatus)) {
            // On a failed connect the banner's text is only changed to the reconnect prompt; its
            // visibility is left as it is.
            hideProgressDialog();
            if (tvErrorClick != null) {
                tvErrorClick.setText(R.string.puretown_reconnect);
            }
        }
    }

    public void startPuretownService(String cmd, PuretownCommonPwdBean puretownCommonPwdBean) {
        // The bean always goes under the "change_fingerprint_bean" key; the service tells commands
        // apart by the "action_type" extra.
        Intent intent = new Intent(mContext, PuretownIntentService.class);
        intent.putExtra("action_type", cmd);
        intent.putExtra("change_fingerprint_bean", puretownCommonPwdBean);
        mContext.startService(intent);
    }

    /**
     * 转换从设备传回来的bean，重新上报
     */
    private void convertPuretownBean(String name, String mac, String isCreateF, String passwordType, PuretownCommonPwdBean puretownCommonPwdBean) {
        mFingeprintItemBean.setName(name);
        mFingeprintItemBean.setIsEntryF(isCreateF);
        mFingeprintItemBean.setMac(mac);
        mFingeprintItemBean.setType(puretownCommonPwdBean.getType());
        mFingeprintItemBean.setAgingId(puretownCommonPwdBean.getIndex());
        mFingeprintItemBean.setPwdType(passwordType);
        mFingeprintItemBean.setStartTime(puretownCommonPwdBean.getStartTime());
        mFingeprintItemBean.setEndTime(puretownCommonPwdBean.getEndTime());
        mFingeprintItemBean.setWeek(puretownCommonPwdBean.getWeekTime());
        mFingeprintItemBean.setZone(puretownCommonPwdBean.getZone());
    }

    /**
     * 接受修改密码的回调
     */
    private void receiveChangeFingerprint(ChangeFingerprintEvent event) {
        if (event == null) {
            LogX.e(TAG, "receiveChangeFingerprint时间为空");
            return;
        }
        String back = event.getStatus();
        PuretownCommonPwdBean puretownCommonPwdBean = event.getChangePwdBean();
        // A blank status or a missing bean counts as a failure; after that, only the exact status
        // "SUCCESS" is treated as success.
        if (TextUtils.isEmpty(back) || puretownCommonPwdBean == null) {
            TipToast.tip("修改指纹失败");
            return;
        }
        if ("SUCCESS".equals(back)) {
            TipToast.tip("修改指纹成功");
            convertPuretownBean(mTvCreateModifyName.getText().toString(), mac, "1", "2", puretownCommonPwdBean);
            // Report type "4" marks an edit, as opposed to "1" or "2" for a new entry in
            // onInputFingerprint.
            submit(mFingeprintItemBean, "4");

        } else {
            TipToast.tip("修改指纹失败");
        }
    }


    /**
     * 设置控件点击事件
     */
    private void setClickListeners() {
        mRlCreateModifyName.setOnClickListener(this);
        mRlCreateModifyOwner.setOnClickListener(this);
        mRlCreateModifyTime.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
    }

    private void submit(PuretownPasswordInfo puretownPasswordInfo, String reportType) {
        // Every report passes the fixed arguments "2" and "1" plus the current family id; only the
        // record and reportType vary between callers.
        String currentFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        mPuretownPasswordModel.reportData(puretownPasswordInfo, "2", reportType, "1", mac, currentFamilyId,
                new IBaseModel.CallBack<String>() {
                    @Override
                    public void success(String s) {
                        LogX.e(TAG, "上报成功" + s);
                        // A successful report is followed by a fresh fingerprint query; if the
                        // user id is missing the flow stops here and the screen stays open.
                        String userId = commonGetUserId();
                        if (TextUtils.isEmpty(userId)) {
                            LogX.e(TAG, "用户ID异常");
                            return;
                        }
                        getAllPasswords(currentFamilyId, mac, userId);
                    }

                    @Override
                    public void fail(Object o) {
                        showFailDialog();
                    }
                });
    }

    private void getAllPasswords(String familyId, String mac, String userId) {
        // If the family id, MAC or user id is blank, no query is made and no navigation happens.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(userId)) {
            return;
        }
        //向后台请求数据
        mPuretownPasswordModel.getAdminFingerprint(familyId, mac, userId,
                new IBaseModel.CallBack<String>() {
                    @Override
                    public void success(String s) {
                        //后台返回数据后主动刷新界面
                        if(isCreateMode){
                            FingerprintRefreshEvent event = new FingerprintRefreshEvent();
                            event.setPuretownPasswordInfo(mFingeprintItemBean);
                            EventBus.getDefault().post(event);
                            Intent intent = new Intent(CreateOrModifyFingerprintActivity.this, FingerprintManagerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }else {
                            FingerprintRefreshEvent event = new FingerprintRefreshEvent();
                            event.setPuretownPasswordInfo(mFingeprintItemBean);
                            EventBus.getDefault().post(event);
                            Intent intent = new Intent(CreateOrModifyFingerprintActivity.this, FingerprintDetailActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                    }

                    @Override
                    public void fail(Object o) {
                        showFailDialog();
                    }
                });
    }

    private void showFailDialog() {
        //上报完之后，显示失败后的弹窗，点击了解的时候跳转到指纹管理界面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayAlertDialog(getString(R.string.puretown_lock_success_net_error_tip), getString(R.string.puretown_i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any report or query failure ends on the manager screen, with this screen
                        // finished.
                        Intent intent = new Intent(CreateOrModifyFingerprintActivity.this, FingerprintManagerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 根据上面发送过去的请求吗来区别
        if (data == null) {
            return;
        }
        switch (resultCode) {

            case RESULT_OK:
                switch (requestCode) {
                    case EDIT_NAME:
                        String editName = data.getStringExtra("back_edit_name");
                        mTvCreateModifyName.setText(editName);
                        break;

                    // Custom range: stored in timeList slot 3, which initEditMode pairs with type
                    // "1". The popup created by showTimePopup is moved to that slot and given the
                    // updated list.
                    case 17://开始结束时间
                        String customStartTime = data.getStringExtra("back_start_time");
                        String customEndTime = data.getStringExtra("back_end_time");
                        LogX.d(TAG, "startTime:" + customStartTime + ",endTime:" + customEndTime);
                        mTimePopup.setPosition(3);//申请的这个位置
                        PuretownTimeBean puretownTimeBean1 = timeList.get(3);
                        puretownTimeBean1.setStartTime(customStartTime);
                        puretownTimeBean1.setEndTime(customEndTime);
                        timeList.set(3, puretownTimeBean1);
                        mTimePopup.setItems(timeList);
                        break;
                    // Repeating schedule: start, end and week are stored in slot 4, which
                    // initEditMode pairs with type "2".
                    case 18://设置重复
                        String repeatStartTime = data.getStringExtra("back_start_time");
                        String repeatEndTime = data.getStringExtra("back_end_time");
                        String repeat = data.getStringExtra("back_repeat");

                        mTimePopup.setPosition(4);
                        LogX.d(TAG, "startTime:" + repeatStartTime + ",endTime:" + repeatEndTime + ",repeat:" + repeat);
                        PuretownTimeBean puretownTimeBean2 = timeList.get(4);
                        puretownTimeBean2.setStartTime(repeatStartTime);
                        puretownTimeBean2.setEndTime(repeatEndTime);
                        puretownTimeBean2.setWeek(repeat);
                        timeList.set(4, puretownTimeBean2);
                        mTimePopup.setItems(timeList);
                        break;

                    // Reloads the member list with isNeedRefresh true, so the owner popup reopens
                    // once the new list arrives.
                    case 0:
                        // 获取家庭成员请求
                        getFamilyMemberList(true);
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id to the three setting rows and the confirm button wired in
        // setClickListeners.
        int id = view.getId();
        if (id == R.id.rl_create_modify_name) {//名称编辑布局
            //跳转去修改名字
            ModuleManager.gotoCommonEditNameActivity(this, EDIT_NAME, StringUtil.getNotNullStr(mTvCreateModifyName.getText().toString()), "填写名称（选填）", "请输入密码名称");
        } else if (id == R.id.rl_create_modify_owner) {//所属用户布局
            showOwnerPopup(mRlCreateModifyOwner);
        } else if (id == R.id.rl_create_modify_time) {//时效布局
            showTimePopup(mRlCreateModifyTime);
        } else if (id == R.id.tv_create_modify_confirm) {
            onConfirmButtonClick();
        }
    }

    /**
     * Attached to the connection error banner by initCreateMode, initEditMode and
     * handleConnectionStatus.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onReconnectButtonClick();
        }
    };


    private void onReconnectButtonClick() {
        // Without Bluetooth enabled, no connect is attempted. Otherwise, the progress dialog stays
        // up until handleConnectionStatus hides it on a status event.
        if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
            TipToast.tip(getResources().getString(R.string.puretown_bluetooth_disabled));
            return;
        }
        SnPuretownLockSDK.getInstance().connect(mac);
        displayProgressDialog(getResources().getString(R.string.puretown_connecting));
        if (tvErrorClick != null) {
            tvErrorClick.setText(R.string.puretown_connecting_lock);
        }
    }


    private void onConfirmButtonClick() {

        // Both modes need the network, because each path ends in a server report.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            TipToast.tip("网络异常，请稍后重试");
            return;
        }
        if (isCreateMode) {
            // No lock command is sent here; the chosen time settings and the MAC are passed to the
            // success screen.
            FingerprintSuccessActivity.gotoFingerprintSuccessActivity(mContext, fingerPrintBean, mac);
        } else {
            editFingerPrintPassword();
        }

    }

    /**
     * 修改指纹密码
     */
    private void editFingerPrintPassword() {
        // When the lock is connected the change is sent at once. Otherwise isReConnectForChange is
        // set and a connect is started, and handleConnectionStatus sends the change after it
        // succeeds.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            changeFingerPrintBean.setPropertyOnly(Boolean.TRUE);
            LogX.d(TAG, "传递过去的changePwdBean：" + changeFingerPrintBean.toString());
            displayProgressDialog(getResources().getString(R.string.puretown_modifing));
            startPuretownService("change_finger_print", changeFingerPrintBean);

        } else {
            displayProgressDialog(getResources().getString(R.string.puretown_connecting));
            isReConnectForChange = true;
            SnPuretownLockSDK.getInstance().connect(mac);

        }
    }

    private void getFamilyMemberList(final boolean isNeedRefresh) {
        // Resets the list before the request, so a failed fetch leaves it empty rather than stale.
        memberList = new ArrayList<>();
        final String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        // Without a family id the user sees a toast and no request is made.
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        memberManageTask = new MemberManageTask();
        memberManageTask.setHeadersTypeAndParamBody(10, jsonObject.toString());
        memberManageTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Each check below returns quietly and leaves memberList empty; the list is
                // replaced only when responseCode is "0" and the member list is non-empty.
                if (result == null || !result.isSuccess()) {
                    LogX.d(TAG, "获取家庭成员失败");
                    return;
                }

                if (result.getData() == null) {
                    return;
                }
                String jsonStr = result.getData().toString();
                if (StringUtil.isBlank(jsonStr)) {
                    return;
                }

                try {
                    MemberManageBean responseJson = null;
                    responseJson = GsonUtils.fromJson(jsonStr, MemberManageBean.class);
                    if (responseJson == null) {
                        return;
                    }
                    if (!"0".equals(responseJson.getResponseCode())) {
                        return;
                    }
                    if (responseJson.getResponseData() == null) {
                        return;
                    }
                    List<MemberManageBean.FamilyMemberListBean> tempList = responseJson.getResponseData();
                    if (ListUtils.isEmpty(tempList)) {
                        return;
                    }
                    memberList = tempList;
                    // isNeedRefresh is true only for the request-code-0 result, so the initial
                    // load in onCreate never opens the popup.
                    if (isNeedRefresh) {
                        showOwnerPopup(mRlCreateModifyOwner);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        memberManageTask.execute();
    }

    private void initView() {
        // The back button asks for confirmation only when hasValueChanged reports an edit;
        // otherwise it closes the screen directly.
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasValueChanged()) {
                    showCommonBackDialog();
                } else {
                    finish();
                }
            }
        });
        mTvCreateModifyName = (TextView) findViewById(R.id.tv_create_modify_name);
        mTvCreateModifyOwner = (TextView) findViewById(R.id.tv_create_modify_owner);
        mTvCreateModifyTime = (TextView) findViewById(R.id.tv_create_modify_time);

        mRlCreateModifyName = (RelativeLayout) findViewById(R.id.rl_create_modify_name);
        mRlCreateModifyOwner = (RelativeLayout) findViewById(R.id.rl_create_modify_owner);
        mRlCreateModifyTime = (RelativeLayout) findViewById(R.id.rl_create_modify_time);

        mConfirmButton = (TextView) findViewById(R.id.tv_create_modify_confirm);
        // Builds timeList before initEditMode, which writes stored times into slots 3 and 4.
        initTimePopContent();
        // Default baseline for hasValueChanged; in edit mode initEditMode replaces it with the
        // record's formatted time.
        mOringinTime = "永久";
        if (isCreateMode) {//创建模式
            initCreateMode();
        } else {//编辑模式
            initEditMode();
        }
    }

    private void initCreateMode() {
        setSubPageTitle(R.string.puretown_add_fingerprint);
        // Shows the connection error banner when the lock is not connected, so the user can
        // reconnect before confirming.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            hideErrorTip();
        } else {
            showErrorTip(onClickListener);//展示连接中
        }
    }

    private void initEditMode() {
        setSubPageTitle(R.string.puretown_edit_fingerprint);
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            hideErrorTip();
        } else {
            showErrorTip(onClickListener);//展示连接中
        }
        //初始化界面
        if (mFingeprintItemBean != null) {
            mTvCreateModifyName.setText(mFingeprintItemBean.getName());
            mTvCreateModifyOwner.setText(mFingeprintItemBean.getAttributionUserName());
            // If the user id is missing, this returns before the time fields are filled, leaving
            // the time label and mOringinTime at their defaults.
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            if (userId.equals(mFingeprintItemBean.getAttributionUserId())) {//显示（本人），不能改
                mTvCreateModifyOwner.setText(getResources().getString(R.string.puretown_myself));
            }

            // Only types "1" and "2" have times worth keeping; they are copied into slots 3 and 4
            // so the popup shows them, and the other types need no stored times.
            String type = changeFingerPrintBean.getType();
            if (!TextUtils.isEmpty(type)) {
                switch (type) {   //定制的时长，只能从从后台取。因为会带好多字段，如开始时间，结束时间，重复时间
                    case "1":
                        timeList.get(3).setStartTime(mFingeprintItemBean.getStartTime());
                        timeList.get(3).setEndTime(mFingeprintItemBean.getEndTime());

                        break;
                    case "2":
                        timeList.get(4).setStartTime(mFingeprintItemBean.getStartTime());
                        timeList.get(4).setEndTime(mFingeprintItemBean.getEndTime());
                        timeList.get(4).setWeek(mFingeprintItemBean.getWeek());
                        break;
                }
            }
            String time = PuretownTimeUtils.getTimeText(mFingeprintItemBean);
            // Saved as the baseline so that reopening the time popup and picking the same setting
            // does not count as a change, provided the label text comes out the same.
            mOringinTime = time;
            mTvCreateModifyTime.setText(time);
        }
    }

    private boolean hasValueChanged() {
        // The three labels are compared in order and the first difference returns true. For
        // example, a name changed from "Front" to "Back" returns at the first check.
        if (!mTvCreateModifyName.getText().toString().equals(StringUtil.getNotNullStr(mOringinPasswordBean.getName()))) {
            return true;
        }

        if (!mTvCreateModifyOwner.getText().toString().equals(StringUtil.getNotNullStr(mOringinPasswordBean.getAttributionUserName()))) {
            return true;
        }

        if (!mTvCreateModifyTime.getText().toString().equals(mOringinTime)) {
            return true;
        }
        return false;

    }

    /**
     * 初始化时间列表
     */
    private void initTimePopContent() {
        timeList = new ArrayList<>();
        // Each entry takes its type from PuretownPopupTime.timeType at the same index, with blank
        // times and week, the zone resource and entry flag "0".
        for (int i = 0; i < 5; i++) {//批量加了时间0/1/2/3/4
            PuretownTimeBean timeBean = new PuretownTimeBean();
            timeBean.setZone(getString(R.string.puretown_time_zone));
            timeBean.setIsEntryF("0");
            timeBean.setType(PuretownPopupTime.timeType[i]);
            timeBean.setWeek("");
            timeBean.setStartTime("");
            timeBean.setEndTime("");

            timeList.add(timeBean);
        }
    }


    private void getIntentData() {
        Intent intent = getIntent();
        // The default of true means a launch without the extra opens in create mode.
        isCreateMode = intent.getBooleanExtra(MODE, true);
        mFingeprintItemBean = intent.getParcelableExtra(PASSWORD_BEAN);
        // When no record is passed, a new one is created, owned by the current user and labelled
        // with the "myself" string; if the user id is missing it returns early, before the MAC and
        // beans are set.
        if (mFingeprintItemBean == null) {
            mFingeprintItemBean = new PuretownPasswordInfo();
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            mFingeprintItemBean.setAttributionUserId(userId);
            mFingeprintItemBean.setAttributionUserName(getResources().getString(R.string.puretown_myself));
        }
        mac = intent.getStringExtra("mac_id");
        // A new fingerprint starts as type "0" with blank times, which setTimeValue treats as
        // permanent.
        if (isCreateMode) {
            fingerPrintBean = new PuretownCommonPwdBean();
            fingerPrintBean.setStartTime("");
            fingerPrintBean.setEndTime("");
            fingerPrintBean.setType("0");
            fingerPrintBean.setZone(getString(R.string.puretown_time_zone));
            fingerPrintBean.setWeekTime("");
        } else {
            // In edit mode, the lock bean mirrors the record's time fields and takes agingId as
            // its index, so the change targets the same slot on the lock.
            timePopCheckedPosition = PuretownTimeUtils.getTimePopPosition(mFingeprintItemBean);
            changeFingerPrintBean = new PuretownCommonPwdBean();
            changeFingerPrintBean.setStartTime(mFingeprintItemBean.getStartTime());
            changeFingerPrintBean.setType(mFingeprintItemBean.getType());
            changeFingerPrintBean.setEndTime(mFingeprintItemBean.getEndTime());
            changeFingerPrintBean.setIndex(mFingeprintItemBean.getAgingId());
            changeFingerPrintBean.setWeekTime(mFingeprintItemBean.getWeek());
            changeFingerPrintBean.setZone(mFingeprintItemBean.getZone());
        }
        // The snapshot copies only the name and owner name, with nulls turned into empty strings
        // so the text comparisons in hasValueChanged match.
        mOringinPasswordBean = new PuretownPasswordInfo();
        mOringinPasswordBean.setName(StringUtil.getNotNullStr(mFingeprintItemBean.getName()));
        mOringinPasswordBean.setAttributionUserName(StringUtil.getNotNullStr(mFingeprintItemBean.getAttributionUserName()));

    }

    private void showOwnerPopup(RelativeLayout routerLayout) {
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;

        }
        // The popup is rebuilt on each open so the checked state reflects the current owner text.
        mPopMenu = new PuretownPopOwner(this, "2");//指纹二级菜单
        // With no members loaded, a single checked "myself" entry holding the current user id is
        // added, so the popup always has something to show.
        if (ListUtils.isEmpty(memberList)) {
            MemberManageBean.FamilyMemberListBean Owner = new MemberManageBean.FamilyMemberListBean();
            Owner.setRemarkName(getResources().getString(R.string.puretown_myself));
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            Owner.setUserId(userId);
            Owner.setChecked(true);
            memberList.add(Owner);
        } else {
            String remarkName = mTvCreateModifyOwner.getText().toString();
            // With an empty owner label the first member is checked and all others unchecked.
            if (TextUtils.isEmpty(remarkName)) {//默认本人
                memberList.get(0).setChecked(true);
                mPopMenu.setCheckedPositon(0);
                for (int i = 1; i < memberList.size(); i++) {
                    memberList.get(i).setChecked(false);
                }
            } else {
                for (int i = 0; i < memberList.size(); i++) {
                    MemberManageBean.FamilyMemberListBean Owner = memberList.get(i);
                    if (Owner != null) {
                        // Members with admin flag "1" are renamed to the "myself" string before
                        // matching. This lets a label set to that string match the admin entry;
                        // for example, an admin at index 2 would become checked position 2.
                        if ("1".equals(Owner.getAdminFlag())) {
                            Owner.setRemarkName(getResources().getString(R.string.puretown_myself));
                        }
                        if (remarkName.equals(Owner.getRemarkName())) {//选择了当前position
                            Owner.setChecked(true);
                            mPopMenu.setCheckedPositon(i);
                        } else {
                            Owner.setChecked(false);
                        }
                    }
                }
            }
        }
        mPopMenu.setItems(memberList);
        mPopMenu.showAsDropDown(routerLayout);
        mPopMenu.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopMenu.dismiss();
                // Confirming copies the checked member's name into the label and both its name and
                // id into the record, which decides the report type in onInputFingerprint.
                int position = mPopMenu.getCheckedPositon();
                MemberManageBean.FamilyMemberListBean userBean = memberList.get(position);
                if (userBean == null) {
                    return;
                }
                mTvCreateModifyOwner.setText(userBean.getRemarkName());
                mFingeprintItemBean.setAttributionUserName(userBean.getRemarkName());
                mFingeprintItemBean.setAttributionUserId(userBean.getUserId());
            }
        });
    }

    private void showTimePopup(RelativeLayout timeLayout) {
        // Opens with timePopCheckedPosition preselected, so it reflects the last confirmed choice
        // or the record's type.
        mTimePopup = new PuretownPopupTime(this, timePopCheckedPosition, "2");
        mTimePopup.showAsDropDown(timeLayout);
        mTimePopup.setItems(timeList);
        mTimePopup.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes into whichever bean the current mode uses, then dismisses the popup.
                if (isCreateMode) {
                    setTimeValue(fingerPrintBean);
                } else {
                    setTimeValue(changeFingerPrintBean);
                }
                mTimePopup.dismiss();
            }
        });
    }

    //每次点击完选择，赋值
    private void setTimeValue(PuretownCommonPwdBean puretownCommonPwdBean) {
        // Stores the confirmed index so the next popup opens on it; an entry with a blank type is
        // ignored and nothing changes.
        timePopCheckedPosition = mTimePopup.getPosition();
        PuretownTimeBean puretownTimeBean = timeList.get(timePopCheckedPosition);
        String type = puretownTimeBean.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        puretownCommonPwdBean.setType(type);
        // The current time as a 12-digit year-month-day-hour-minute string; only the one-day and
        // seven-day cases use it, as their start.
        String nowStr = PuretownTimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmm");
        String str = "";
        // A type outside these five sets only the type field, and the label is cleared because str
        // stays empty.
        switch (type) {
            case "0":// 永久
                puretownCommonPwdBean.setStartTime("");
                puretownCommonPwdBean.setEndTime("");
                puretownCommonPwdBean.setWeekTime("");
                str = getString(R.string.puretown_forever);
                break;
            case "1"://定制
                puretownCommonPwdBean.setStartTime(puretownTimeBean.getStartTime());
                puretownCommonPwdBean.setEndTime(puretownTimeBean.getEndTime());
                puretownCommonPwdBean.setWeekTime("");
                str = PuretownTimeUtils.convertToData(puretownTimeBean.getStartTime()) + "\n" + "-" + PuretownTimeUtils.convertToData(puretownTimeBean.getEndTime());
                break;
            case "3"://一天
                String oneDayLaterTime = PuretownTimeUtils.getDaysAfterTime(1);
                puretownCommonPwdBean.setStartTime(nowStr);
                puretownCommonPwdBean.setEndTime(oneDayLaterTime);
                puretownCommonPwdBean.setWeekTime("");
                str = getString(R.string.puretown_oneday);
                break;
            // For example, picking seven days starts the period now and ends it at
            // getDaysAfterTime(7), with no weekly repeat.
            case "4"://七天
                String sevenDaysLaterTime = PuretownTimeUtils.getDaysAfterTime(7);
                puretownCommonPwdBean.setStartTime(nowStr);
                puretownCommonPwdBean.setEndTime(sevenDaysLaterTime);
                puretownCommonPwdBean.setWeekTime("");
                str = getString(R.string.puretown_sevenday);
                break;
            case "2"://重复定制
                puretownCommonPwdBean.setStartTime(puretownTimeBean.getStartTime());
                puretownCommonPwdBean.setEndTime(puretownTimeBean.getEndTime());
                puretownCommonPwdBean.setWeekTime(puretownTimeBean.getWeek());
                str = PuretownTimeUtils.convertToHourMinute(puretownTimeBean.getStartTime())
                        + "-" + PuretownTimeUtils.convertToHourMinute(puretownTimeBean.getEndTime()) + "\n" + PuretownTimeUtils.getRepeat(puretownTimeBean.getWeek());
                break;
        }

        mTvCreateModifyTime.setText(str);

    }


    /**
     * Entry point for both modes. When the record is null no extra is added, so getIntentData
     * builds a default record owned by the current user.
     */
    public static void goToCreateOrModifyFingerprintActivity(Context context, boolean isCreateMode, PuretownPasswordInfo puretownPasswordInfo, String mac) {
        Intent intent = new Intent(context, CreateOrModifyFingerprintActivity.class);
        intent.putExtra(MODE, isCreateMode);
        intent.putExtra("mac_id", mac);
        if (puretownPasswordInfo != null) {
            intent.putExtra(PASSWORD_BEAN, puretownPasswordInfo);
        }
        context.startActivity(intent);
    }

}
