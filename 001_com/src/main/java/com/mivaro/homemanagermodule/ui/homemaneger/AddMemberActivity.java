/*
 * Adds a family member by phone number, or shows and edits an existing member, depending on the
 * isAddMember intent extra. onCreate reads the extras, requests the family's devices over the
 * network, asks the presenter for member details, binds the views, shows the layout for the chosen
 * mode and wires the listeners. Presenter replies come back through showView with an integer code.
 * onActivityResult handles request codes 0, 1 and 2 as remark, device and scene results.
 * devicesArray, scenesArray, the two id lists and the two count labels are shared state: results
 * rewrite them, and addMemberOperate and editMemberInfo calls read them back.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.DeviceShareBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.MemberInfoBean;
import com.mivaro.homemanagermodule.ui.homemaneger.presenter.AddMemberPresenter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.KeybordsUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.DelImgView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *<p>
 * Description: 添加或查看家庭成员
 *</p>
 */
@Route(path = "/homemanagermodule/ui/homemaneger/gotoAddMemberActivity")
public class AddMemberActivity extends MyBaseActivity<IBaseView,AddMemberPresenter> {
    /**
     * 收起键盘，返回页面
     */
    private ImageButton mBackButton;

    /**
     * 备注信息
     */
    private RelativeLayout mRlMemberRemark;

    /**
     * 备注信息的区域
     */
    private TextView mTvRemark;

    /**
     * 备注是否已更新
     */
    private boolean isUpdateRemaekSucceed;

    /**
     * 分享的设备
     */
    private RelativeLayout mDevicesShare;

    /**
     * 分享的场景
     */
    private RelativeLayout mSceneShare;

    /**
     * 成员手机号码
     */
    private TextView mPhone;

    /**
     * 手机号码的编辑框 /成员手机号码
     */
    private EditText mEtPhoneNumber;

    /**
     * 添加成员 删除图标
     */
    private DelImgView mDeleteImg;

    /**
     * 成员手机号
     */
    private TextView mPhoneNumber;

    /**
     * 分享设备的数量
     */
    private TextView mDevicesNumber;

    /**
     * 分享场景的数量
     */
    private TextView mSceneNumber;

    /**
     * 输入电话号码的布局
     */
    private RelativeLayout mPhoneLayout;

    /**
     * 如果是添加成员的时候展示以下布局
     */
    private LinearLayout mAddMemberLayout;

    /**
     * 添加成员
     */
    private TextView mAddButton;

    /**
     * 添加成员
     */
    private LinearLayout mAddMember;

    /**
     * 删除成员
     */
    private LinearLayout mDeleteMember;

    /**
     * 是不是添加成员
     */
    private boolean isAddMember;

    /**
     * 当前家庭的Id
     */
    private String familyId;

    /**
     * 成员id
     */
    private String memberUserId;

    /**
     * 成员关联的设备与场景数量
     */
    private int shareDeviceNum, allDeviceNum, allSceneNum, shareSceneNum;

    /**
     * 成员关联的设备列表
     */
    private List<MemberInfoBean.DataBean.DeviceListBean> deviceList;

    /**
     * 成员关联的场景列表
     */
    private List<MemberInfoBean.DataBean.SceneListBean> sceneList;

    /**
     * 设备列表
     */
    private List<DeviceShareBean.DevicesBean> devices;

    /**
     * 是否共享全部的设备
     */
    private String isShareAllDevice;

    /**
     * 是否共享全部的场景
     */
    private String isShareAllScene;

    /**
     * 设备的列表
     */
    private String devicesArray;

    /**
     * 设备的id列表
     */
    private ArrayList<String> deviceIdList;

    /**
     * 场景的id列表
     */
    private ArrayList<String> sceneIdList;

    /**
     * 场景的列表
     */
    private String scenesArray;

    /**
     * 手机号码长度
     */
    public static final int PHONE_LENGTH = 11;

    /**
     * 常量 0/0
     */
    public static final String CONSTANT_ZERO = "0/0";

    /**
     * 常量 1
     */
    public static final String CONSTANT_ONE = "1";

    /**
     * 常量(全部)
     */
    public static final String CONSTANT_TOTAL = "全部";

    /**
     * 家庭成员已经存在
     */
    public static final String FAMILY_MEMBER_EXIST = "家庭成员已经存在";

    /**
     * 成员名称不合法
     */
    public static final String FAMILY_MEMBER_NAME_ILLEGAL = "成员名称不合法";

    /**
     * 该账号尚未注册
     */
    public static final String ACCCOUNT_UNREGISTERED = "该账号尚未注册";

    /**
     * oncreat方法中的逻辑
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_add_member);
        // getIntentData runs first because getDeviceList and initData read familyId and
        // memberUserId. An exception anywhere in this chain is printed and the remaining setup
        // steps are skipped.
        try {
            hideRightBtn();
            getIntentData();
            getDeviceList();
            initData();
            initViews();
            setLayout();
            clickEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取家庭中的全部设备
     */
    private void getDeviceList() {
        // GsonUtils turns this map into the JSON request body. familyId is the intent value, or
        // the current-family fallback set in getIntentData.
        Map<String, String> params = new HashMap<>();
        params.put("familyId", familyId);
        params.put("accessType", "NOGW");
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryGroupInfo, null, 10, GsonUtils.toJson(params), true, new DoNetInterFace() {
            @Override
            public void getFail(int what, final String ex) {
                // A failed query is only logged, so the device label keeps whatever text it
                // already had.
                LogX.e(TAG, "fail" + what + ex);
            }

            @Override
            public void getSuccess(String result) {
                LogX.e(TAG, "success:" + result);
                HttpItapigBaseBean bean;
                try {
                    // The reply is parsed as a DeviceShareBean envelope. A null bean or null
                    // payload leaves devices untouched, and parse errors are caught and printed.
                    bean = GsonUtils.fromJsonObject(result, DeviceShareBean.class);

                    if (bean != null) {
                        DeviceShareBean hv = (DeviceShareBean) bean.getResponseData();
                        if (hv != null) {
                            // 准备数据
                            devices = hv.getDevices();
                            // 展示数据
                            if (ListUtils.isEmpty(devices)) {
                                // A label is written here only when the family device list is
                                // empty, and then it is set to "0/0". addMemberOperate treats
                                // "0/0" like CONSTANT_TOTAL and sends isShareAllDevice as "1". A
                                // non-empty list is stored in devices but leaves the label
                                // unchanged.
                                mDevicesNumber.setText(CONSTANT_ZERO);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).execute();
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        if (getIntent() != null) {
            // When the extra is absent, the screen defaults to view mode.
            isAddMember = getIntent().getBooleanExtra("isAddMember", false);
            memberUserId = getIntent().getStringExtra("memberUserId");
            familyId = getIntent().getStringExtra("familyId");
            if(TextUtils.isEmpty(familyId)){
                // A missing or empty familyId extra falls back to the app-wide current family id.
                familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (!StringUtil.isBlank(memberUserId)) {
            // Member details are requested only when a member id was passed; the reply arrives in
            // showView case 6 and fills the layout. In add mode without an id, nothing is fetched
            // and no member data is written into the labels.
            basePresenter.getMemberInfo(familyId, memberUserId);
        }

    }

    /**
     * 初始化view
     */
    private void initViews() {
        mBackButton = (ImageButton) findViewById(R.id.btn_left);
        mBackButton.setVisibility(View.VISIBLE);

        mRlMemberRemark = (RelativeLayout) findViewById(R.id.rl_member_remark);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);

        mDevicesShare = (RelativeLayout) findViewById(R.id.rl_devices_share);

        mSceneShare = (RelativeLayout) findViewById(R.id.rl_scene_share);

        mPhone = (TextView) findViewById(R.id.phone);

        mEtPhoneNumber = (EditText) findViewById(R.id.et_phone);

        mDeleteImg = (DelImgView) findViewById(R.id.delete_iv);

        mPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);

        mDeleteImg.setOperEditText(mEtPhoneNumber);

        mDevicesNumber = (TextView) findViewById(R.id.tv_devices_number);

        mSceneNumber = (TextView) findViewById(R.id.tv_scene_number);

        mPhoneLayout = (RelativeLayout) findViewById(R.id.ll_phone_layout);

        mAddMemberLayout = (LinearLayout) findViewById(R.id.ll_add_member);

        mAddButton = (TextView) findViewById(R.id.tv_sure);

        mAddMember = (LinearLayout) findViewById(R.id.add_member);

        mDeleteMember = (LinearLayout) findViewById(R.id.delete_member);
    }

    /**
     * 设置布局
     */
    private void setLayout() {
        if (isAddMember) {
            // The focus request is posted to run about 10 ms later on the main looper rather than
            // immediately. When it runs, it moves the cursor to the end of any text already in the
            // field.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtPhoneNumber.requestFocus();
                    if (!StringUtil.isBlank(mEtPhoneNumber.getText().toString())) {
                        mEtPhoneNumber.setSelection(mEtPhoneNumber.getText().toString().length());
                    }
                }
            }, 10);

            setSubPageTitle("添加成员");
            mAddMemberLayout.setVisibility(View.VISIBLE);
            mPhoneLayout.setVisibility(View.GONE);
            mAddMember.setVisibility(View.VISIBLE);
            mDeleteMember.setVisibility(View.GONE);
            // Add mode starts with an empty remark, so addMemberOperate sends an empty remark
            // unless the remark result (request code 0) supplies a name.
            mTvRemark.setText("");
            KeybordsUtils.openKeybord(mEtPhoneNumber, this);
        } else {
            hideRightBtn();
            setSubPageTitle("成员信息");
            mAddMemberLayout.setVisibility(View.GONE);
            mPhoneLayout.setVisibility(View.VISIBLE);
            mAddMember.setVisibility(View.GONE);
            mDeleteMember.setVisibility(View.VISIBLE);
            // View mode shows the stored phone number and offers delete instead of add, so the
            // keyboard is closed.
            KeybordsUtils.closeKeybord(mEtPhoneNumber, this);
        }
    }

    /**
     * 设置界面展示的数据
     *
     * @param dataBean dataBean
     */
    private void setLayoutData(MemberInfoBean.DataBean dataBean) {
        // Fills the view-mode labels from the member details delivered to showView case 6; a null
        // bean changes nothing.
        if (dataBean != null) {
            mPhoneNumber.setText(StringUtil.getNotNullStr(dataBean.getPhoneNo()));
            mTvRemark.setText(StringUtil.getNotNullStr(dataBean.getRemarkName()));
            // 变量准备
            deviceList = dataBean.getDeviceList();
            // The four counts are kept in fields and decide the label text below.
            allDeviceNum = dataBean.getAllDeviceNum();
            allSceneNum = dataBean.getAllSceneNum();
            shareDeviceNum = dataBean.getShareDeviceNum();
            shareSceneNum = dataBean.getShareSceneNum();

            // 变量展示,设备的列表
            JSONArray jsonArray = new JSONArray();
            // Each device contributes a {deviceId, groupId} object to devicesArray and its id to
            // deviceIdList, which is passed to the device share screen. A JSONException on one
            // item drops only that object; its id is still added.
            if (!ListUtils.isEmpty(deviceList)) {
                deviceIdList = new ArrayList<>();
                for (int m = 0; m < ListUtils.getSize(deviceList); m++) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("deviceId", deviceList.get(m).getDeviceId());
                        object.put("groupId", deviceList.get(m).getGroupId());
                        jsonArray.put(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    deviceIdList.add(deviceList.get(m).getDeviceId());
                }
                devicesArray = jsonArray.toString();
                // Equal counts show CONSTANT_TOTAL, otherwise a ratio: 3 shared of 3 shows the
                // total text, while 2 shared of 5 shows "2/5".
                if (shareDeviceNum == allDeviceNum) {
                    mDevicesNumber.setText(CONSTANT_TOTAL);
                } else {
                    mDevicesNumber.setText(shareDeviceNum + "/" + allDeviceNum);
                }
            } else {
                // With no devices, the id list is set to null and devicesArray becomes "[]", the
                // text of an empty JSONArray. The label shows the raw ratio, for example "0/4". A
                // ratio of "0/0" later counts as share-all in addMemberOperate.
                deviceIdList = null;
                devicesArray = jsonArray.toString();
                mDevicesNumber.setText(shareDeviceNum + "/" + allDeviceNum);
            }

            // 场景的列表
            if (!ListUtils.isEmpty(sceneList = dataBean.getSceneList())) {
                // Scene ids are collected while skipping null entries and blank ids, so the id
                // list can be shorter than sceneList.
                sceneIdList = new ArrayList<>();
                for (int k = 0; k < ListUtils.getSize(sceneList); k++) {
                    if (sceneList.get(k) != null && !StringUtil.isBlank(sceneList.get(k).getSceneId())) {
                        sceneIdList.add(sceneList.get(k).getSceneId());
                    }
                }
                // scenesArray is ArrayList.toString text, such as "[s1, s2]" for two ids, not
                // JSONArray text as devicesArray is.
                scenesArray = sceneIdList.toString();
                if (shareSceneNum == allSceneNum) {
                    mSceneNumber.setText(CONSTANT_TOTAL);
                } else {
                    mSceneNumber.setText(shareSceneNum + "/" + allSceneNum);
                }
            } else {
                // As with devices, an empty scene list shows the raw ratio; scenesArray is not
                // changed in this branch.
                sceneIdList = null;
                mSceneNumber.setText(shareSceneNum + "/" + allSceneNum);
            }

        }
    }

    /**
     * 绑定事件
     */
    private void clickEvents() {

        // back key
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Focus is cleared before the keyboard closes. If a remark edit was sent in view
                // mode, the caller gets RESULT_OK; otherwise the activity finishes without setting
                // a result.
                mEtPhoneNumber.clearFocus();
                KeybordsUtils.closeKeybord(mEtPhoneNumber, AddMemberActivity.this);
                if (isUpdateRemaekSucceed) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        // input phone number
        mEtPhoneNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enables the add button for 1 to 11 characters: 11 digits enable it and a 12th
                // character disables it. The stricter format check happens in addMemberOperate.
                if (s.length() > 0 && s.length() < PHONE_LENGTH + 1) {
                    mAddButton.setBackgroundResource(R.drawable.common_commit_button);
                    mAddButton.setEnabled(true);
                    mAddButton.setClickable(true);
                } else {
                    mAddButton.setBackgroundResource(R.drawable.common_commit_button_gray);
                    mAddButton.setEnabled(false);
                    mAddButton.setClickable(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRlMemberRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordsUtils.closeKeybord(mEtPhoneNumber, AddMemberActivity.this);
                // The current remark text is handed to the presenter's name editor;
                // onActivityResult handles the edited remark under request code 0.
                basePresenter.goToCommonEditNameActivity(mTvRemark.getText().toString());
            }
        });

        mDeleteMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion needs a member id; the delete reply is handled in showView case 2.
                if (!StringUtil.isBlank(memberUserId)) {
                    basePresenter.showDeleteConfimDialog(familyId, memberUserId);
                }
            }
        });

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMemberOperate();
            }
        });

        mDevicesShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeybordsUtils.closeKeybord(mEtPhoneNumber, AddMemberActivity.this);
                // Passes the currently shared device ids, which are null when none are shared,
                // together with the mode flag. onActivityResult handles the outcome under request
                // code 1.
                basePresenter.goToDevicesShareActivity(deviceIdList, familyId, isAddMember);
            }
        });

        mSceneShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the device row, this row does not close the keyboard first. The outcome
                // is handled under request code 2.
                basePresenter.goToSceneManageActivity(sceneIdList, familyId, isAddMember);
            }
        });
    }

    /**
     * 添加成员的操作
     */
    private void addMemberOperate() {
        // The two count labels are read as text, and it is this text, not the stored counts, that
        // decides the share-all flags below.
        KeybordsUtils.closeKeybord(mEtPhoneNumber, AddMemberActivity.this);
        String phoneNumber = mEtPhoneNumber.getText().toString();
        String remark = mTvRemark.getText().toString();
        String devicesText = mDevicesNumber.getText().toString();
        String sceneText = mSceneNumber.getText().toString();

        if (StringUtil.isBlank(phoneNumber)) {
            TipToast.tip("请输入手机号", Toast.LENGTH_SHORT);
        } else if (phoneNumber.length() == PHONE_LENGTH && StringUtil.isNumber(phoneNumber) && phoneNumber.startsWith(CONSTANT_ONE)) {
            // Reached only for exactly 11 digits starting with "1", for example "13800000000". A
            // number such as "23800000000", or one with 10 digits, falls through to the
            // format-error toast. Both flags are reset to null on each attempt so a previous try
            // cannot leave them set.
            isShareAllDevice = null;
            isShareAllScene = null;
            // 判断 是否共享全部设备
            if (!StringUtil.isBlank(devicesText) && (CONSTANT_TOTAL.equals(devicesText) || CONSTANT_ZERO.equals(devicesText))) {
                // Device share-all is sent as "1" when the label reads CONSTANT_TOTAL or "0/0"; a
                // ratio such as "2/5" leaves it null.
                isShareAllDevice = CONSTANT_ONE;
            }

            // 判断 是否共享全部场景
            if (!StringUtil.isBlank(sceneText) && CONSTANT_TOTAL.equals(sceneText)) {
                // Scenes count as share-all only when the label reads CONSTANT_TOTAL; "0/0" for
                // scenes leaves isShareAllScene null.
                isShareAllScene = CONSTANT_ONE;
            }
            basePresenter.showLoading();
            // Sends devicesArray and scenesArray as last set by setLayoutData or by the share
            // results. The reply comes to showView case 0, whose hideLoading ends the loading
            // shown above.
            basePresenter.saveMemberInfo(familyId, phoneNumber, remark, devicesArray, scenesArray, isShareAllDevice, isShareAllScene);
        } else {
            TipToast.tip("手机号格式不正确", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 界面接收的通知
     *
     * @param i      i
     * @param object object
     */
    @Override
    public void showView(final int i, final Object object) {
        // Posted to the UI thread so that a caller on any thread can update views; loading is
        // hidden for every code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (i) {
                    // 添加成员
                    case 0:
                        // The three known add failures are toasted and return early, so the screen
                        // stays open for correction. Any other reply closes it with RESULT_OK.
                        if (object instanceof String && FAMILY_MEMBER_EXIST.equals(object)) {
                            ToastUtil.showToast(AddMemberActivity.this, (String) object, Toast.LENGTH_SHORT);
                            return;
                        } else if (object instanceof String && FAMILY_MEMBER_NAME_ILLEGAL.equals(object)) {
                            ToastUtil.showToast(AddMemberActivity.this, (String) object, Toast.LENGTH_SHORT);
                            return;
                        } else if (object instanceof String && ACCCOUNT_UNREGISTERED.equals(object)) {
                            ToastUtil.showToast(AddMemberActivity.this, (String) object, Toast.LENGTH_SHORT);
                            return;
                        } else {
                            // A String reply that matches none of the three still reaches the
                            // toast after the switch, shown after finish has been called.
                            doBackUp();
                        }
                        break;

                    // 删除成员
                    case 2:
                        // A completed delete closes the screen with RESULT_OK.
                        doBackUp();
                        break;
                    // 编辑成员
                    case 4:
                        // After an edit, the member details are fetched again; that reply comes
                        // back as case 6 and redraws the counts and lists.
                        initData();
                        break;
                    // 成员详情
                    case 6:
                        // Any case that returns early also skips the String toast after the
                        // switch.
                        if (object == null) {
                            return;
                        }

                        MemberInfoBean.DataBean dataBean = (MemberInfoBean.DataBean) object;
                        if (dataBean == null) {
                            return;
                        }

                        // Rebuilds devicesArray, scenesArray, both id lists and both labels from
                        // the fresh details.
                        setLayoutData(dataBean);
                        break;
                    default:
                        break;
                }

                // Shows any String payload as a toast. This covers codes without a case, and case
                // 0 replies other than the three known failures.
                if (object != null && object instanceof String) {
                    ToastUtil.showToast(AddMemberActivity.this, (String) object, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 创建Presenter
     *
     * @return AddMemberPresenter
     */
    @Override
    public AddMemberPresenter createPresenter() {
        return new AddMemberPresenter();
    }

    /**
     * 创建接口
     *
     * @return IBaseView
     */
    @Override
    public IBaseView createView() {
        // The activity itself is the view that the presenter reports to, through showView.
        return this;
    }

    /**
     * 回传（备注，设备，场景）
     *
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 备注名称回传
        if (requestCode == 0) {
            // Request code 0 carries the edited remark under "back_edit_name". The label is
            // updated in both modes, but only view mode saves it right away.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String name = data.getStringExtra("back_edit_name");
                    mTvRemark.setText(name);
                    if (!isAddMember) {
                        // A non-blank name is saved together with the current device and scene
                        // payloads. The flag makes the back button return RESULT_OK.
                        if (!StringUtil.isBlank(name)) {
                            if (!StringUtil.isBlank(mTvRemark.getText().toString())) {
                                basePresenter.editMemberInfo(familyId, memberUserId, name, devicesArray, scenesArray);
                                isUpdateRemaekSucceed = true;
                            }
                        } else {
                            // 备注名称被清空
                            basePresenter.editMemberInfo(familyId, memberUserId, "", devicesArray, scenesArray);
                            // A blank or missing name is saved as an empty remark, which also
                            // marks the update for the back button.
                            isUpdateRemaekSucceed = true;
                        }
                    }
                }
            }

            // 设备回传
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Request code 1 is the device share result. devicesArray and deviceIdList are
                    // both overwritten before the blank check, and a blank devicesArray skips both
                    // the label update and the save below.
                    devicesArray = data.getStringExtra("devicesArray");
                    deviceIdList = data.getStringArrayListExtra("deviceIdList");
                    String shareDevicesNumber = data.getStringExtra("devicesNumber");
                    String allDevicesNumber = data.getStringExtra("allDevicesNumber");
                    if (!StringUtil.isBlank(devicesArray)) {
                        if (isAddMember) {
                            // In add mode nothing is saved yet; only the label changes. For
                            // example, "4" of "4" shows CONSTANT_TOTAL and "2" of "4" shows "2/4",
                            // and addMemberOperate later reads that label.
                            if (!StringUtil.isBlank(shareDevicesNumber) && !StringUtil.isBlank(allDevicesNumber) && shareDevicesNumber.equals(allDevicesNumber)) {
                                mDevicesNumber.setText(CONSTANT_TOTAL);
                            } else {
                                mDevicesNumber.setText(shareDevicesNumber + "/" + allDevicesNumber);
                            }
                        } else {
                            // In view mode, the new device set is saved at once with the current
                            // remark and scenes; the label is not updated in this branch.
                            basePresenter.editMemberInfo(familyId, memberUserId, mTvRemark.getText().toString(), devicesArray, scenesArray);
                        }
                    }
                }
            }

            // 场景回传
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Request code 2 mirrors the device branch for scenes, with the same
                    // overwrite-before-check order.
                    scenesArray = data.getStringExtra("scenesArray");
                    sceneIdList = data.getStringArrayListExtra("sceneIdList");
                    String shareScenesNumber = data.getStringExtra("scenesNumber");
                    String allScenesNumber = data.getStringExtra("allScenesNumber");
                    if (!StringUtil.isBlank(scenesArray)) {
                        if (isAddMember) {
                            if (!StringUtil.isBlank(shareScenesNumber)) {
                                // Because of the outer blank check on shareScenesNumber, a missing
                                // share count leaves the scene label unchanged.
                                if (!StringUtil.isBlank(shareScenesNumber) && !StringUtil.isBlank(allScenesNumber) && shareScenesNumber.equals(allScenesNumber)) {
                                    mSceneNumber.setText(CONSTANT_TOTAL);
                                } else {
                                    mSceneNumber.setText(shareScenesNumber + "/" + allScenesNumber);
                                }
                            }
                        } else {
                            // View mode saves the scenes at once with the current remark and
                            // device payload.
                            basePresenter.editMemberInfo(familyId, memberUserId, mTvRemark.getText().toString(), devicesArray, scenesArray);
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回上一页
     */
    private void doBackUp() {
        // Always reports RESULT_OK with an empty intent before finishing; showView calls it after
        // a successful add or delete.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
