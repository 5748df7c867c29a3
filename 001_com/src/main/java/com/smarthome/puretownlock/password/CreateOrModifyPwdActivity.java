/*
 * Creates a new time-limited lock password or edits an existing one, writes it to the Bluetooth
 * lock and then reports it to the server. getIntentData chooses the mode and builds the bean that
 * goes to the lock: pwdBean when creating, changePwdBean when editing. The rows open name and
 * password editors and popups for owner and validity period, and their choices land in
 * puretownPasswordInfo and in that bean. Confirm hands the bean to PuretownIntentService when the
 * lock is connected; otherwise it connects first, and handleConnectionStatus sends the bean once a
 * pending-send flag is set. An EventBus subscriber receives the lock result, copies it into
 * puretownPasswordInfo, submits it with a report type and reloads the password list before
 * leaving.
 */
package com.smarthome.puretownlock.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralefen.btlock.SnPuretownLockSDK;
import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownBaseActivity;
import com.smarthome.puretownlock.event.ChangeAgingPasswordEvent;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.PeriodPasswordRefreshEvent;
import com.smarthome.puretownlock.event.PuretownCommonPwdBean;
import com.smarthome.puretownlock.event.SetAgingPasswordEvent;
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
import com.mivaro.smarthome.utils.ClickUtils;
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

/**
 * One onClick serves the confirm button and all four rows, telling them apart by view id.
 */
public class CreateOrModifyPwdActivity extends PuretownBaseActivity implements View.OnClickListener {

    /**
     * 添加成员后返回的请求码，用于刷新家庭成员列表
     */
    public static final int ADD_MEMBER_SUCCEED = 0;
    /**
     * Intent extra key for the mode flag. When the extra is absent, getIntentData reads true,
     * which means create mode.
     */
    private static final String MODE = "mode";
    private static final String TAG = "CreateOrModifyPwd";
    private static final String PASSWORD_BEAN = "passwordBean";
    /**
     * Request codes read back in onActivityResult. Their values differ from ADD_MEMBER_SUCCEED (0)
     * and the time results 17 and 18 handled there.
     */
    private static final int EDIT_NAME = 1001;
    private static final int EDIT_PASSWORD = 1002;
    private boolean isCreateMode;
    private TextView mTvCreateModifyName;
    private TextView mTvCreateModifyPassword;
    private TextView mTvCreateModifyOwner;
    private TextView mTvCreateModifyTime;
    private RelativeLayout mRlCreateModifyName;
    private RelativeLayout mRlCreateModifyPassword;
    private RelativeLayout mRlCreateModifyOwner;
    private RelativeLayout mRlCreateModifyTime;
    private TextView mConfirmButton;
    /**
     * Snapshot of the name and owner name on entry. Only these two fields are filled, and
     * hasValueChanged compares the rows against them.
     */
    private PuretownPasswordInfo mOringinPasswordBean;
    /**
     * Five entries, one per item of the time popup. Edit mode copies a type "1" password's times
     * into entry 3 and a type "2" password's times and week into entry 4. Results 17 and 18 fill
     * the same two entries.
     */
    private List<PuretownTimeBean> timeList;
    private List<MemberManageBean.FamilyMemberListBean> memberList;
    /**
     * Time row text on entry; hasValueChanged compares the current row text against it.
     */
    private String mOringinTime;
    private PuretownCommonPwdBean pwdBean;
    /**
     * Only showTimePopup creates this popup. Result codes 17 and 18 call it directly, so those
     * results expect the popup to have been opened first.
     */
    public PuretownPopupTime mTimePopup;
    private String mac;
    /**
     * 管理是否连接锁重新设置时效密码
     */
    private boolean isReConnectForCreate;
    /**
     * 用于管理是否连接锁重新修改时效密码
     */
    private boolean isReConnectForChange;


    /**
     * Resetting password to "" makes hasValueChanged and the empty checks treat the password as
     * not entered until EDIT_PASSWORD returns a value.
     */
    private void getIntentData() {
        password = "";
        Intent intent = getIntent();
        isCreateMode = intent.getBooleanExtra(MODE, true);
        puretownPasswordInfo = getIntent().getParcelableExtra(PASSWORD_BEAN);
        // Without a passed bean, a new record is owned by the current user under the "myself"
        // label. An empty user id logs and returns at once, leaving mac, the mode beans and the
        // snapshot unset.
        if (puretownPasswordInfo == null) {
            puretownPasswordInfo = new PuretownPasswordInfo();
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            puretownPasswordInfo.setAttributionUserId(userId);
            puretownPasswordInfo.setAttributionUserName(getResources().getString(R.string.puretown_myself));
        }

        mac = getIntent().getStringExtra("mac_id");
        // Create mode starts as type "0" with blank start, end and week, matching what
        // setTimeValue writes for its "0" case. The zone comes from a string resource.
        if (isCreateMode) {
            pwdBean = new PuretownCommonPwdBean();
            pwdBean.setStartTime("");
            pwdBean.setEndTime("");
            pwdBean.setType("0");
            pwdBean.setZone(getString(R.string.puretown_time_zone));
            pwdBean.setWeekTime("");

        } else {
            // Edit mode preselects the popup item from the stored password. changePwdBean copies
            // the stored type, times, week and zone, and its index carries agingId, which
            // convertPuretownBean later copies back.
            timePopCheckedPosition = PuretownTimeUtils.getTimePopPosition(puretownPasswordInfo);
            changePwdBean = new PuretownCommonPwdBean();
            changePwdBean.setStartTime(puretownPasswordInfo.getStartTime());
            changePwdBean.setType(puretownPasswordInfo.getType());
            changePwdBean.setEndTime(puretownPasswordInfo.getEndTime());
            changePwdBean.setIndex(puretownPasswordInfo.getAgingId());
            changePwdBean.setWeekTime(puretownPasswordInfo.getWeek());
            changePwdBean.setZone(puretownPasswordInfo.getZone());
        }

        // Empty strings replace nulls so the equals checks in hasValueChanged compare against text
        // rather than null.
        mOringinPasswordBean = new PuretownPasswordInfo();
        mOringinPasswordBean.setName(StringUtil.getNotNullStr(puretownPasswordInfo.getName()));
        mOringinPasswordBean.setAttributionUserName(StringUtil.getNotNullStr(puretownPasswordInfo.getAttributionUserName()));

    }

    /**
     * Pass mode true to create. A null passwordBean adds no extra, so getIntentData builds a fresh
     * record owned by the current user.
     */
    public static void goToCreateOrModifyPwdActivity(Context context, boolean mode, PuretownPasswordInfo passwordBean, String macId) {
        Intent intent = new Intent(context, CreateOrModifyPwdActivity.class);
        intent.putExtra(MODE, mode);
        intent.putExtra("mac_id", macId);
        if (passwordBean != null) {
            intent.putExtra(PASSWORD_BEAN, passwordBean);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_modify_pwd);
        // getIntentData must run before initView because initEditMode reads isCreateMode and
        // puretownPasswordInfo. Listeners are attached only after initView has found the views.
        getIntentData();
        initView();
        mPuretownPasswordModel = new PuretownPasswordModel();
        setClickListeners();
        // Preloads members with false so the owner popup does not open on its own.
        getFamilyMemberList(false);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending member request and destroys the model so no callback runs against a
        // finished screen.
        super.onDestroy();
        if (memberManageTask != null) {
            memberManageTask.cancel();
            memberManageTask = null;
        }
        if (mPuretownPasswordModel != null) {
            mPuretownPasswordModel.destroy();
            mPuretownPasswordModel = null;
        }
    }

    private void initView() {
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks for confirmation only when some row differs from its starting value;
                // otherwise the screen closes directly.
                if (hasValueChanged()) {
                    //显示返回弹窗
                    showCommonBackDialog();
                } else {
                    finish();
                }
            }
        });
        mTvCreateModifyName = findViewById(R.id.tv_create_modify_name);
        mTvCreateModifyPassword = findViewById(R.id.tv_create_modify_password);
        mTvCreateModifyOwner = findViewById(R.id.tv_create_modify_owner);
        mTvCreateModifyTime = findViewById(R.id.tv_create_modify_time);
        mConfirmButton = findViewById(R.id.tv_create_modify_confirm);
        mRlCreateModifyName = findViewById(R.id.rl_create_modify_name);
        mRlCreateModifyPassword = findViewById(R.id.rl_create_modify_password);
        mRlCreateModifyOwner = findViewById(R.id.rl_create_modify_owner);
        mRlCreateModifyTime = findViewById(R.id.rl_create_modify_time);
        // initTimePopContent must run before initEditMode, which writes into timeList entries 3
        // and 4.
        initTimePopContent();
        // Default time text; edit mode replaces it with the stored password's text.
        mOringinTime = "永久";
        if (isCreateMode) {
            initCreateMode();
        } else {
            initEditMode();
        }
    }

    private void initCreateMode() {
        setSubPageTitle(R.string.puretown_add_period_password);
        // Without a lock connection, the error tip appears with the shared reconnect listener.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            hideErrorTip();
        } else {
            showErrorTip(onClickListener);
        }
    }

    private void initEditMode() {
        setSubPageTitle(R.string.puretown_edit_period_password);
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            hideErrorTip();
        } else {
            showErrorTip(onClickListener);
        }
        if (puretownPasswordInfo != null) {
            mTvCreateModifyName.setText(puretownPasswordInfo.getName());
            // The real password is never shown; the row always shows a mask in edit mode.
            mTvCreateModifyPassword.setText("******");
            mTvCreateModifyOwner.setText(puretownPasswordInfo.getAttributionUserName());
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            // When the owner is the current user, the row shows the "myself" label instead of the
            // stored owner name. An empty user id returns before the time row is filled.
            if (userId.equals(puretownPasswordInfo.getAttributionUserId())) {
                mTvCreateModifyOwner.setText(getResources().getString(R.string.puretown_myself));
            }
            String type = puretownPasswordInfo.getType();
            if (!TextUtils.isEmpty(type)) {
                // Types other than "1" and "2" leave timeList unchanged.
                switch (type) {
                    case "1":
                        timeList.get(3).setStartTime(puretownPasswordInfo.getStartTime());
                        timeList.get(3).setEndTime(puretownPasswordInfo.getEndTime());
                        break;
                    case "2":
                        timeList.get(4).setStartTime(puretownPasswordInfo.getStartTime());
                        timeList.get(4).setEndTime(puretownPasswordInfo.getEndTime());
                        timeList.get(4).setWeek(puretownPasswordInfo.getWeek());
                        break;
                }
            }
            mOringinTime = PuretownTimeUtils.getTimeText(puretownPasswordInfo);
            mTvCreateModifyTime.setText(mOringinTime);
        }
    }

    private void initTimePopContent() {
        timeList = new ArrayList<>();
        // Entry i takes its type from PuretownPopupTime.timeType[i], so list positions line up
        // with popup positions, and setTimeValue reads the type back by position.
        for (int i = 0; i < 5; i++) {
            PuretownTimeBean bean = new PuretownTimeBean();
            bean.setZone(getString(R.string.puretown_time_zone));
            bean.setIsEntryF("0");
            bean.setType(PuretownPopupTime.timeType[i]);
            bean.setWeek("");
            bean.setStartTime("");
            bean.setEndTime("");
            timeList.add(bean);
        }
    }

    private void setClickListeners() {
        mConfirmButton.setOnClickListener(this);
        mRlCreateModifyName.setOnClickListener(this);
        mRlCreateModifyPassword.setOnClickListener(this);
        mRlCreateModifyOwner.setOnClickListener(this);
        mRlCreateModifyTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_create_modify_confirm) {
            onConfirmButtonClick();
        } else if (id == R.id.rl_create_modify_name) {
            // The current name is passed to prefill the editor; the result comes back as
            // "back_edit_name".
            ModuleManager.gotoCommonEditNameActivity(this, EDIT_NAME, StringUtil.getNotNullStr(mTvCreateModifyName.getText().toString()), "填写名称（选填）", "请输入密码名称");
        } else if (id == R.id.rl_create_modify_password) {
            // The editor opens with an empty string, so an existing password is never prefilled.
            EditPasswordActivity.startActivityWithResult(this, EDIT_PASSWORD, "");
        } else if (id == R.id.rl_create_modify_owner) {
            showOwnerPopup(mRlCreateModifyOwner);
        } else if (id == R.id.rl_create_modify_time) {
            showTimePopup(mRlCreateModifyTime);
        }
    }

    /**
     * 获取所有时效密码
     */
    private void getAllPasswords(String familyId, String mac, String userId) {
        // Any blank argument returns silently: no refresh event is posted and the screen stays
        // open.
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(mac) || TextUtils.isEmpty(userId)) {
            return;
        }
        mPuretownPasswordModel.getAdminPeriodPassword(familyId, mac, userId, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String result) {
                //通知刷新时效密码列表
                EventBus.getDefault().post(new PeriodPasswordRefreshEvent());
                // Create mode just closes. Edit mode restarts the manager screen with CLEAR_TOP,
                // which removes activities above it in the task when the manager is already there.
                if (isCreateMode) {
                    finish();
                } else {
                    Intent intent = new Intent(CreateOrModifyPwdActivity.this, PuretownPwdManagerActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void fail(Object error) {
                showFailDialog();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null data is ignored even with RESULT_OK, and any result other than RESULT_OK is ignored
        // as well.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_NAME: {
                    String name = data.getStringExtra("back_edit_name");
                    mTvCreateModifyName.setText(name);
                }
                break;
                case EDIT_PASSWORD: {
                    // An empty returned password shows the "not set" text and counts as no change
                    // in hasValueChanged.
                    password = data.getStringExtra("back_edit_password");
                    if (TextUtils.isEmpty(password)) {
                        mTvCreateModifyPassword.setText(getString(R.string.puretown_not_set));
                    } else {
                        mTvCreateModifyPassword.setText("******");
                    }
                }
                break;
                case ADD_MEMBER_SUCCEED: {
                    // After a member is added, the list is fetched again and the owner popup opens
                    // once it loads.
                    getFamilyMemberList(true);
                }
                break;
                //限定时间返回
                case 17: {
                    String startTime = data.getStringExtra("back_start_time");
                    String endTime = data.getStringExtra("back_end_time");
                    LogX.d(TAG, "startTime:" + startTime + ",endTime:" + endTime);
                    // A fixed date range selects popup item 3, and its start and end are stored in
                    // timeList entry 3 before the list is pushed back into the open popup.
                    mTimePopup.setPosition(3);
                    PuretownTimeBean bean = timeList.get(3);
                    bean.setStartTime(startTime);
                    bean.setEndTime(endTime);
                    timeList.set(3, bean);
                    mTimePopup.setItems(timeList);
                }
                break;
                //限定重复返回
                case 18: {
                    String startTime = data.getStringExtra("back_start_time");
                    String endTime = data.getStringExtra("back_end_time");
                    String repeat = data.getStringExtra("back_repeat");
                    // A repeating period selects item 4 and stores the start, end and repeat week
                    // in entry 4.
                    mTimePopup.setPosition(4);
                    LogX.d(TAG, "startTime:" + startTime + ",endTime:" + endTime + ",repeat:" + repeat);
                    PuretownTimeBean bean = timeList.get(4);
                    bean.setStartTime(startTime);
                    bean.setEndTime(endTime);
                    bean.setWeek(repeat);
                    timeList.set(4, bean);
                    mTimePopup.setItems(timeList);
                }
                break;
            }
        }
    }

    private void onConfirmButtonClick() {
        // The fast-click guard drops repeated taps so the request is not sent to the lock twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The network is checked before touching the lock because a successful lock write is
        // followed by a server report.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast("网络异常，请稍后重试");
            return;
        }
        if (isCreateMode) {
            createPeriodPassword();
        } else {
            editPeroidPassword();
        }
    }

    /**
     * 重连操作
     */
    private void onReconnectButtonClick() {
        // With Bluetooth off, only a toast appears and no connection is attempted.
        if (!SnPuretownLockSDK.getInstance().isBleEnabled()) {
            TipToast.tip(getResources().getString(R.string.puretown_bluetooth_disabled));
            return;
        }
        // The connect result arrives later through onStatusChange. Neither pending-send flag is
        // set here, so a success only hides the tips.
        SnPuretownLockSDK.getInstance().connect(mac);
        displayProgressDialog(getResources().getString(R.string.puretown_connecting));
        if (null != tvErrorClick) {
            tvErrorClick.setText(R.string.puretown_connecting_lock);
        }
    }

    private void createPeriodPassword() {
        // Create mode requires a password, while edit mode accepts an empty one.
        if (TextUtils.isEmpty(password)) {
            TipToast.tip("密码不能为空");
            return;
        }
        LogX.d(TAG, "传递过去的pwdBean:" + pwdBean.toString());
        //设置上密码
        pwdBean.setPassword(password);
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            PuretownIntentService.startPuretownService(mContext, "set_aging_password_action", pwdBean);
            // The dialog stays until a SetAgingPasswordEvent or a connection status change hides
            // it.
            displayProgressDialog(getResources().getString(R.string.puretown_taking_effect));
        } else {
            // The flag defers the send to handleConnectionStatus, which sends pwdBean after a
            // successful connect.
            isReConnectForCreate = true;
            SnPuretownLockSDK.getInstance().connect(mac);
            displayProgressDialog(getResources().getString(R.string.puretown_connecting));
        }
    }

    /**
     * Checks run in order (name, password, owner, time text), and the first mismatch returns true.
     * For example, in create mode a name of "Front" differs from the empty snapshot and returns
     * true immediately.
     */
    private boolean hasValueChanged() {
        if (!mTvCreateModifyName.getText().toString().equals(StringUtil.getNotNullStr(mOringinPasswordBean.getName()))) {
            return true;
        }
        if (!TextUtils.isEmpty(password)) {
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

    @Override
    public void onStatusChange(ConnectionStatusEvent event) {
        // A null event is logged and ignored.
        if (event == null) {
            LogX.e(TAG, "ConnectionStatusEvent事件为空");
            return;
        }
        handleConnectionStatus(event.getConnected());
    }

    private void handleConnectionStatus(String connectStatus) {
        // Each pending flag is cleared as it is handled, so a later reconnect does not send the
        // same request again.
        if ("onConnectSuccess".equals(connectStatus)) {
            hideProgressDialog();
            hideErrorTip();
            if (isReConnectForCreate) {
                // When the network drops between confirm and connect, the pending create is
                // abandoned and the user must press confirm again.
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    TipToast.tip("网络异常，请稍后重试");
                    isReConnectForCreate = false;
                    hideProgressDialog();
                    return;
                }
                isReConnectForCreate = false;
                displayProgressDialog(getResources().getString(R.string.puretown_taking_effect));
                PuretownIntentService.startPuretownService(mContext, "set_aging_password_action", pwdBean);
            }

            // The change path reuses changePwdBean as it was prepared by editPeroidPassword.
            if (isReConnectForChange) {
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    displayToast("网络异常，请稍后重试");
                    isReConnectForChange = false;
                    hideProgressDialog();
                    return;
                }
                isReConnectForChange = false;
                LogX.d(TAG, "传递过去的changePwdBean：" + changePwdBean.toString());
                PuretownIntentService.startPuretownService(mContext, "action_change_password", changePwdBean);
            }

        } else if ("onDisConnected".equals(connectStatus)) {
            // A disconnect shows the error tip again with the reconnect listener.
            hideProgressDialog();
            showErrorTip(onClickListener);
            if (null != tvErrorClick) {
                tvErrorClick.setText(R.string.puretown_to_connect);
            }
        } else if ("onConnectFail".equals(connectStatus)) {
            // A failed connect keeps the current tip and only changes its text to the reconnect
            // prompt.
            hideProgressDialog();
            if (null != tvErrorClick) {
                tvErrorClick.setText(R.string.puretown_reconnect);
            }
        }
    }

    //失败弹窗
    private void showFailDialog() {
        // runOnUiThread lets the model callbacks call this whatever thread they run on. Dismissing
        // the dialog returns to the manager screen and closes this one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayAlertDialog(getString(R.string.puretown_lock_success_net_error_tip
                ), getString(R.string.puretown_i_know), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CreateOrModifyPwdActivity.this, PuretownPwdManagerActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });

    }

    /**
     * {@code @ThreadMode} 关键字来指定当前调用需要运行的线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SetAgingPasswordEvent setPasswordEvent) {
        receiveSetAgingPassword(setPasswordEvent);
    }

    private void receiveSetAgingPassword(SetAgingPasswordEvent setPasswordEvent) {
        // A null event is logged, and the progress dialog stays up.
        if (setPasswordEvent == null) {
            LogX.e(TAG, "receiveSetAgingPassword事件为空");
            return;
        }
        hideProgressDialog();
        PuretownCommonPwdBean pwdBean = setPasswordEvent.getPwdBean();
        // A missing bean is treated like a failed write.
        if (pwdBean == null) {
            showAddFailDialog();
            return;
        }

        if (!TextUtils.isEmpty(setPasswordEvent.getStatus()) &&
                "SUCCESS".equals(setPasswordEvent.getStatus())) {
            TipToast.tip("新增时效密码成功");
            String name = mTvCreateModifyName.getText().toString();
            //将数据转移到Bean中
            convertPuretownBean(puretownPasswordInfo, name, mac, "0", "1", pwdBean);
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            // Report type 1 is used when the owner is the current user and 2 otherwise. An empty
            // user id stops here after the success toast, with nothing reported.
            if (userId.equals(puretownPasswordInfo.getAttributionUserId())) {
                //上报管理员新增的密码
                submit(puretownPasswordInfo, "1");
            } else {
                //上报普通用户新增的密码
                submit(puretownPasswordInfo, "2");
            }
        } else {
            showAddFailDialog();
        }
    }

    /**
     * {@code @ThreadMode} 关键字来指定当前调用需要运行的线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeAgingPasswordEvent changeAgingPasswordEvent) {
        receiveChangeAgingPassword(changeAgingPasswordEvent);
    }

    private void receiveChangeAgingPassword(ChangeAgingPasswordEvent changeAgingPasswordEvent) {
        if (changeAgingPasswordEvent == null) {
            LogX.e(TAG, "receiveChangeAgingPassword事件为空");
            return;
        }
        String status = changeAgingPasswordEvent.getStatus();
        PuretownCommonPwdBean changePwdBean = changeAgingPasswordEvent.getChangePwdBean();
        // Any of a missing status, a missing bean or a status other than SUCCESS only toasts, and
        // the screen stays open.
        if (TextUtils.isEmpty(status) || changePwdBean == null ||
                !"SUCCESS".equals(status)) {
            TipToast.tip("修改密码失败");
        } else {
            TipToast.tip("修改密码成功");
            String name = mTvCreateModifyName.getText().toString();
            //将数据转移到Bean中
            convertPuretownBean(puretownPasswordInfo, name, mac, "0", "1", changePwdBean);
            // An edit is always reported as type 4, whoever owns the password.
            submit(puretownPasswordInfo, "4");
        }
    }

    /**
     * 将数据转移到Bean中
     */
    private void convertPuretownBean(PuretownPasswordInfo puretownBean,
                                     String name, String mac, String isEntryF, String pwdType,
                                     PuretownCommonPwdBean pwdBean) {
        // Fields are overwritten in place on the shared record, so owner fields set through the
        // owner popup stay and go out with the report. The index from the lock result becomes
        // agingId.
        puretownBean.setName(name);
        puretownBean.setIsEntryF(isEntryF);
        puretownBean.setMac(mac);
        puretownBean.setType(pwdBean.getType());
        puretownBean.setAgingId(pwdBean.getIndex());
        puretownBean.setPwdType(pwdType);
        puretownBean.setStartTime(pwdBean.getStartTime());
        puretownBean.setEndTime(pwdBean.getEndTime());
        puretownBean.setWeek(pwdBean.getWeekTime());
        puretownBean.setZone(pwdBean.getZone());

    }

    /**
     * 上报时效密码
     *
     * @param reportType 密码上传类型：1 管理员新增密码；2 普通用户新增密码；4 密码被修改
     */
    private void submit(PuretownPasswordInfo puretownBean, String reportType) {
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        // Without a current family id the report is skipped after a toast, and the list is not
        // reloaded.
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }

        // On success the flow continues to getAllPasswords, which posts the refresh event and
        // leaves the screen. On failure it shows the fail dialog.
        mPuretownPasswordModel.reportData(puretownBean, "1", reportType, "1", mac, familyId, new IBaseModel.CallBack<String>() {
            @Override
            public void success(String result) {
                String userId = commonGetUserId();
                if (TextUtils.isEmpty(userId)) {
                    LogX.e(TAG, "用户ID异常");
                    return;
                }
                //更新全部时效密码
                getAllPasswords(familyId, mac, userId);
            }

            @Override
            public void fail(Object error) {
                showFailDialog();

            }
        });
    }

    private void showAddFailDialog() {
        // The dialog only closes, so the screen stays open and confirm can be pressed again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                displayAlertDialog(getString(R.string.puretown_add_password_fail),
                        getString(R.string.puretown_confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //关闭弹窗
                            }
                        });
            }
        });
    }

    /**
     * Working record shared by edit-mode setup, the owner popup, convertPuretownBean and submit.
     */
    private PuretownPasswordInfo puretownPasswordInfo;
    /**
     * Set only in edit mode; it stays null in create mode.
     */
    private PuretownCommonPwdBean changePwdBean;

    /**
     * An empty string means no new password was entered. Edit mode then sends a property-only
     * change.
     */
    private String password;

    /**
     * Index into timeList of the chosen period. In create mode it starts at the int default of 0,
     * and setTimeValue updates it on each confirm.
     */
    private int timePopCheckedPosition;

    public PuretownPopOwner mPopMenu;

    private PuretownPasswordModel mPuretownPasswordModel;
    /*
      获取成员列表任务
     */
    private MemberManageTask memberManageTask;

    private void getFamilyMemberList(boolean isNeedRefresh) {
        // The list is reset to a new empty list before the request so showOwnerPopup always has a
        // list it can add to. It is replaced only when the response code is "0" and the member
        // list is non-empty.
        memberList = new ArrayList<>();
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (TextUtils.isEmpty(familyId)) {
            TipToast.tip("家庭编号不存在");
            return;
        }
        JSONObject root = new JSONObject();
        try {
            // The request body is a JSON object holding only familyId.
            root.put("familyId", familyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        memberManageTask = new MemberManageTask();
        memberManageTask.setHeadersTypeAndParamBody(10, root.toString());
        memberManageTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (null != result && result.isSuccess()) {
                    if (null == result.getData()) {
                        return;
                    }
                    String jsonResult = result.getData().toString();
                    if (StringUtil.isBlank(jsonResult)) {
                        return;
                    }
                    try {
                        MemberManageBean memberManageBean = GsonUtils.fromJson(jsonResult, MemberManageBean.class);
                        if (null == memberManageBean || !"0".equals(memberManageBean.getResponseCode())) {
                            return;
                        }
                        if (null == memberManageBean.getResponseData()) {
                            return;
                        }

                        List<MemberManageBean.FamilyMemberListBean> dataList = memberManageBean.getResponseData();
                        if (ListUtils.isEmpty(dataList)) {
                            return;
                        }

                        memberList = dataList;
                        // isNeedRefresh opens the owner popup as soon as the reloaded list is
                        // available.
                        if (isNeedRefresh) {
                            showOwnerPopup(mRlCreateModifyOwner);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogX.d(TAG, "获取家庭成员失败");
                }
            }
        });
        memberManageTask.execute();
    }

    private void showOwnerPopup(RelativeLayout parent) {
        // Any previous popup is dismissed so only one owner popup exists at a time.
        if (mPopMenu != null) {
            mPopMenu.dismiss();
            mPopMenu = null;
        }

        mPopMenu = new PuretownPopOwner(this, "1");
        // When no members have loaded, the list gets a single checked "myself" entry with the
        // current user id. An empty user id returns before the popup is shown.
        if (ListUtils.isEmpty(memberList)) {
            MemberManageBean.FamilyMemberListBean bean = new MemberManageBean.FamilyMemberListBean();
            //如果成员列表为空
            bean.setRemarkName(getResources().getString(R.string.puretown_myself));
            String userId = commonGetUserId();
            if (TextUtils.isEmpty(userId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            bean.setUserId(userId);
            bean.setChecked(true);
            memberList.add(bean);
        } else {
            String oldRemarkName = mTvCreateModifyOwner.getText().toString();
            // With an empty owner row, the first member is checked and all others are unchecked.
            if (TextUtils.isEmpty(oldRemarkName)) {
                //如果原有名字为空，默认选中第一个
                memberList.get(0).setChecked(true);
                mPopMenu.setCheckedPositon(0);
                for (int i = 1; i < memberList.size(); i++) {
                    memberList.get(i).setChecked(false);
                }
            } else {
                for (int i = 0; i < memberList.size(); i++) {
                    MemberManageBean.FamilyMemberListBean bean = memberList.get(i);
                    if (bean == null) {
                        continue;
                    }
                    // Members with adminFlag "1" are relabeled "myself" before matching, so a row
                    // showing "myself" selects the admin entry. For example, a row of "myself"
                    // with members [admin A, B] relabels A, checks it and sets position 0.
                    if ("1".equals(bean.getAdminFlag())) {
                        //本人
                        bean.setRemarkName(getResources().getString(R.string.puretown_myself));
                    }
                    //如果有原有remarkName
                    if (oldRemarkName.equals(bean.getRemarkName())) {
                        bean.setChecked(true);
                        mPopMenu.setCheckedPositon(i);
                    } else {
                        bean.setChecked(false);
                    }
                }
            }
        }
        mPopMenu.setItems(memberList);
        mPopMenu.showAsDropDown(parent);
        //确定选择哪个成员
        mPopMenu.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopMenu.dismiss();
                // The checked position from the popup indexes memberList. The chosen member's name
                // and id go into the shared record, and the row text feeds hasValueChanged.
                int position = mPopMenu.getCheckedPositon();
                MemberManageBean.FamilyMemberListBean bean = memberList.get(position);
                if (bean == null) {
                    return;
                }
                //设置名字
                mTvCreateModifyOwner.setText(bean.getRemarkName());
                puretownPasswordInfo.setAttributionUserName(bean.getRemarkName());
                puretownPasswordInfo.setAttributionUserId(bean.getUserId());
            }
        });

    }

    private void showTimePopup(RelativeLayout parent) {
        // A new popup is built on each open, preselected at the last confirmed position, and the
        // current timeList is pushed into it.
        mTimePopup = new PuretownPopupTime(this, timePopCheckedPosition, "1");
        mTimePopup.showAsDropDown(parent);
        mTimePopup.setItems(timeList);
        mTimePopup.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming writes the chosen entry into the bean of the current mode and updates
                // the time row.
                if (isCreateMode) {
                    //新增模式
                    setTimeValue(pwdBean);
                } else {
                    //修改模式
                    setTimeValue(changePwdBean);
                }
                mTimePopup.dismiss();
            }
        });
    }

    /**
     * 修改模式
     */
    private void editPeroidPassword() {
        // An empty password marks the request as property-only. Otherwise the new password goes
        // into the bean with the flag off.
        if (TextUtils.isEmpty(password)) {
            changePwdBean.setPropertyOnly(true);
        } else {
            changePwdBean.setPropertyOnly(false);
            changePwdBean.setPassword(password);
        }
        // When disconnected, the flag defers the send to handleConnectionStatus after the connect
        // succeeds.
        if (SnPuretownLockSDK.getInstance().isLockConnected()) {
            LogX.d(TAG, "传递过去的changePwdBean：" + changePwdBean.toString());
            PuretownIntentService.startPuretownService(mContext, "action_change_password", changePwdBean);
        } else {
            displayProgressDialog(getResources().getString(R.string.puretown_connecting));
            isReConnectForChange = true;
            SnPuretownLockSDK.getInstance().connect(mac);
        }
    }

    /**
     * 通用重连按钮点击事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CreateOrModifyPwdActivity.this.onReconnectButtonClick();
        }
    };

    private void setTimeValue(PuretownCommonPwdBean timeBean) {
        // Storing the popup position makes the next popup open on the same item.
        timePopCheckedPosition = mTimePopup.getPosition();
        PuretownTimeBean temporaryTimeBean = timeList.get(timePopCheckedPosition);
        String type = temporaryTimeBean.getType();
        // An entry without a type returns without touching the bean or the row.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        timeBean.setType(type);
        // The current time formatted as year, month, day, hour and minute serves as the start time
        // for the one-day and seven-day cases.
        String presentTime = PuretownTimeUtils.getStrTime(String.valueOf(System.currentTimeMillis()), "yyyyMMddHHmm");
        String str = "";
        switch (type) {
            // Type "0" clears start, end and week and shows the permanent label.
            case "0":
                timeBean.setStartTime("");
                timeBean.setEndTime("");
                timeBean.setWeekTime("");
                str = getString(R.string.puretown_forever);
                break;
            case "1":
                // Type "1" copies the range from the entry and shows the two converted dates on
                // separate lines.
                timeBean.setStartTime(temporaryTimeBean.getStartTime());
                timeBean.setEndTime(temporaryTimeBean.getEndTime());
                timeBean.setWeekTime("");
                str = PuretownTimeUtils.convertToData(temporaryTimeBean.getStartTime())+"\n-"+PuretownTimeUtils.convertToData(temporaryTimeBean.getEndTime());
                break;
            case "2":
                // Type "2" also copies the week and shows the hour-minute span above the repeat
                // text.
                timeBean.setStartTime(temporaryTimeBean.getStartTime());
                timeBean.setEndTime(temporaryTimeBean.getEndTime());
                timeBean.setWeekTime(temporaryTimeBean.getWeek());
                str = PuretownTimeUtils.convertToHourMinute(temporaryTimeBean.getStartTime()) + "-"
                        + PuretownTimeUtils.convertToHourMinute(temporaryTimeBean.getEndTime()) + "\n"
                        + PuretownTimeUtils.getRepeat(temporaryTimeBean.getWeek());
                break;
            case "3":
                // Types "3" and "4" start now and end one or seven days later without a week.
                String endTime = PuretownTimeUtils.getDaysAfterTime(1);
                timeBean.setStartTime(presentTime);
                timeBean.setEndTime(endTime);
                timeBean.setWeekTime("");
                str = getString(R.string.puretown_oneday);
                break;
            case "4":
                endTime = PuretownTimeUtils.getDaysAfterTime(7);
                timeBean.setStartTime(presentTime);
                timeBean.setEndTime(endTime);
                timeBean.setWeekTime("");
                str = getString(R.string.puretown_sevenday);
                break;
            // Any other type leaves str empty, so the row is cleared while the bean keeps the new
            // type.
            default:
                break;
        }
        mTvCreateModifyTime.setText(str);
    }
}
