/*
 * Shows one family's details and can switch into a mode that creates a new family, using the same
 * views and fields for both. onCreate reads the intent extras, then either enters create mode
 * through doCreateFamily or shows the detail title and loads the family list. Each server call
 * (create, delete, edit, list) runs as a network task whose listener parses the JSON reply into a
 * bean and, for results that change the screen, posts a message to mHandler: 1 when a family is
 * created, 3 when the list is loaded, 4 when a family is deleted, 404 with the server's error
 * text. mHomeBean, isCreateMod, the static imgUrl and needRefresh, and
 * RoomDataUtils.localroomBeans are shared by these paths. The screens for name, city, members and
 * devices report back through onActivityResult, and create mode is left through the dialog, the
 * back key or a save.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.CreateFamilyBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeListBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.homemanagermodule.ui.homemaneger.cityselect.CitySelectActivity;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.CreateFamilyTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.DeleteFamilyTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.EditFamilyTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.homemanagermodule.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.event.family.CreateFamilyEvent;
import com.mivaro.smarthome.event.family.DeleteFamilyEvent;
import com.mivaro.smarthome.event.family.UpdateFamilyEvent;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类功能描述：家庭详情.<br>
 */
@Route(path = "/homemanagermodule/ui/homemaneger/HomeManagerActivity")
public class HomeManagerActivity extends MyBaseActivity implements View.OnClickListener {

    private static final String TAG = "HomeManagerActivity";
    /**
     * Background key sent as familyBG by both createFamily and editFamily; because it is static,
     * every instance shares it, doCreateFamily resets it to the default and setData replaces it
     * with the loaded family's background.
     */
    public static String imgUrl = "bgImage_family_01";
    private RelativeLayout mHomeName;
    private RelativeLayout mHomeBackground;
    private RelativeLayout mRlMemberManagement;
    private RelativeLayout mRlRoomManager;
    private RelativeLayout mRlDeleteFamily;
    private LinearLayout mPermissionAndManage;
    /**
     * Request code for CitySelectActivity; its result is checked in onActivityResult.
     */
    private static final int CITY_LIST_REQ_CODE = 1000;
    private TextView mTvPermission;
    private TextView mTvMemberNumber;
    private TextView titleText;
    private ImageButton btnLeft;
    private TextView btnRight;

    /**
     * Last list reply whose responseCode was "0"; getFamilyList stores it before posting what=3,
     * because handler case 3 reads it.
     */
    private HomeListBean mHomeListBean;
    /**
     * Family currently shown; null until a list reply picks one, and deleteFamily, editFamily and
     * the member and device rows return early while it is null.
     */
    private HomeBean mHomeBean;
    /**
     * True when the user administers exactly one family; setData then hides the delete row.
     */
    private boolean isLastFamily = false;

    /**
     * Set only when the intent carries a familyId extra; handler case 3 compares it as text
     * against "" + getFamilyId().
     */
    private String familyId;
    /**
     * Comes from the intent or from the device screen's result, and setData displays it through
     * string concatenation, so an absent value shows as the text null.
     */
    private String deviceNum;
    public RelativeLayout rl_devices_manager;
    public TextView tv_devices_num;

    /**
     * True while the screen is in create mode; edits to name or city are then kept on screen
     * instead of being sent, and onResume recounts local rooms instead of reloading the list.
     */
    private boolean isCreateMod = false;
    /**
     * When true the screen opens straight into create mode, and both the back key and the left
     * button finish it without a confirmation dialog.
     */
    private boolean isFromCommon;

    private TextView tvHomeName;
    private TextView roomNum;

    /**
     * onResume consumes this flag at most once: it reloads or recounts, then clears it.
     */
    public static boolean needRefresh = false;

    /**
     * Request code for the shared edit-name screen; onActivityResult matches it through the
     * literal 2000.
     */
    public static final int NEW_HOME_NAME = 2000;
    /**
     * Request code for MemberManageActivity; its result carries the new member count.
     */
    public static final int FLUSH_MEMBER_NUMBER = 3000;
    /**
     * Request code for the device-manage route; its result carries deviceNum.
     */
    public static final int REFRESH_DEVICE_NUMBER = 4000;

    /**
     * Handler created as a field when the activity is constructed, so it runs on that thread's
     * looper; network callbacks post to it by what code instead of touching views directly.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    handleMsgCreateFamily(message);
                    break;

                case 2:
                    // Carries a new name in obj; the name is always shown, but it is only sent to
                    // the server in detail mode.
                    String newName = (String) message.obj;
                    tvHomeName.setText(newName);
                    if (!isCreateMod) {
                        editFamily();
                    }
                    break;
                case 3:
                    // Collects the families whose adminFlag is "1". Their count decides the guide
                    // screen, isLastFamily and the right button; for example, flags 1, 0, 1 give
                    // two families, so isLastFamily is false and the button stays visible.
                    List<HomeBean> responseData = mHomeListBean.getResponseData();
                    List<HomeBean> homeBeans = new ArrayList<>();
                    for (int i = 0; i < ListUtils.getSize(responseData); i++) {
                        if ("1".equals(responseData.get(i).getAdminFlag())) {
                            homeBeans.add(responseData.get(i));
                        }
                    }
                    if (homeBeans.size() == 0) {
                        // With no administered family, the guide screen opens only if the
                        // has_family preference is false; otherwise this screen stays open without
                        // data.
                        boolean hasFamily = ApplicationUtils.getInstance().readPreferencesBoolean("has_family", false);
                        if (!hasFamily) {
                            Intent intent = new Intent(HomeManagerActivity.this, NewGuideHomeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        if (homeBeans.size() == 1) {
                            isLastFamily = true;
                        } else {
                            isLastFamily = false;
                        }

                        // Loops over every family, not only the administered ones. A familyId
                        // extra selects by id, otherwise the family whose currentFlag is "1" is
                        // chosen. Each match calls setData, so when several match, the last one is
                        // shown.
                        for (HomeBean homeBean : mHomeListBean.getResponseData()) {
                            if (getIntent() != null) {
                                if (getIntent().hasExtra("familyId")) {
                                    if (familyId.equals("" + homeBean.getFamilyId())) {
                                        mHomeBean = homeBean;
                                        setData(mHomeBean);
                                    }
                                } else if ("1".equals(homeBean.getCurrentFlag())) {
                                    mHomeBean = homeBean;
                                    setData(mHomeBean);
                                }
                            } else {
                                if ("1".equals(homeBean.getCurrentFlag()) && familyId.equals("" + homeBean.getFamilyId())) {
                                    mHomeBean = homeBean;
                                    setData(mHomeBean);
                                }
                            }
                        }
                        // The right title button is hidden once ten or more administered families
                        // exist, and shown below that.
                        if (homeBeans.size() >= 10) {
                            btnRight.setVisibility(View.GONE);
                        } else {
                            btnRight.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 4:
                    handleMsgDeleteFamily();
                    break;
                case 5:
                    //修改城市
                    if (!isCreateMod) {
                        editFamily();
                    }
                    break;
                case 404:
                    // Shows the server's responseMsg, passed in obj, as a toast.
                    ToastUtil.showToast(HomeManagerActivity.this, (String) message.obj, 1000);
                    break;
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    private void createFamily() {
        // The name is read from tvHomeName, which onClick and onActivityResult fill. An empty name
        // stops here with a toast, and no request is sent.
        final String city = tvHomeName.getText().toString();
        if (TextUtils.isEmpty(city)) {
            ToastUtil.showToast(this, "家庭名称不能为空", 1000);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyName", city);
            jsonObject.put("familyCity", "南京");
            jsonObject.put("familyBG", imgUrl);
            // Rooms go into groups only when localroomBeans is non-empty; otherwise the body has
            // no groups key.
            if (RoomDataUtils.localroomBeans.size() != 0) {
                // groupOrder counts down from the list size. With three rooms, the orders are 3,
                // 2, 1 in list order, so the first room gets the highest order.
                int i = RoomDataUtils.localroomBeans.size();
                JSONArray jsonArray = new JSONArray();
                for (RoomBean roomBean : RoomDataUtils.localroomBeans) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("groupName", roomBean.getName());
                    jsonObject2.put("groupOrder", i);
                    jsonObject2.put("defaultFlag", roomBean.getFlag());
                    jsonArray.put(jsonObject2);
                    i--;
                }
                jsonObject.put("groups", jsonArray);
            }

        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever keys were
            // added before it.
            e.printStackTrace();
        }
        CreateFamilyTask createFamilyTask = new CreateFamilyTask();
        createFamilyTask.setHeadersTypeAndParamBody(10, jsonObject.toString());
        createFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Only a successful result whose responseCode is "0" posts what=1, and other codes
                // post 404 with the message. A null or failed result, or a parse exception, is
                // only printed and nothing reaches the handler.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CreateFamilyBean createFamilyBean = GsonUtils.fromJson(data, CreateFamilyBean.class);
                        if ("0".equals(createFamilyBean.getResponseCode())) {
                            Message message = mHandler.obtainMessage();
                            message.what = 1;
                            message.obj = createFamilyBean;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            message.obj = createFamilyBean.getResponseMsg();
                            mHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        createFamilyTask.execute();
    }

    /**
     * Finishes create mode: it shows a toast, posts CreateFamilyEvent, returns RESULT_OK with
     * isFinish=true to the caller and closes.
     */
    private void handleMsgCreateFamily(Message message) {
        ToastUtil.showToast(this, "家庭已创建", 1000);
        EventBus.getDefault().post(new CreateFamilyEvent());
        Intent intent = new Intent();
        intent.putExtra("isFinish", true);
        HomeManagerActivity.this.setResult(RESULT_OK, intent);
        HomeManagerActivity.this.finish();
    }

    /**
     * Shows a toast, posts DeleteFamilyEvent and closes, since the family on screen no longer
     * exists.
     */
    private void handleMsgDeleteFamily() {
        ToastUtil.showToast(this, "家庭已删除", 1000);
        EventBus.getDefault().post(new DeleteFamilyEvent());
        finish();
    }

    private void deleteFamily() {
        // Nothing is sent, and no dialog is shown, until a family has been loaded.
        if (null == mHomeBean) {
            return;
        }
        displayProgressDialog("正在删除家庭，请稍后。。。");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", mHomeBean.getFamilyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeleteFamilyTask deleteFamilyTask = new DeleteFamilyTask();
        deleteFamilyTask.setHeadersTypeAndParamBody(10, jsonObject.toString());
        deleteFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The dialog is hidden before the result is checked, so every callback closes it,
                // including failures.
                hideProgressDialog();
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        HttpItapigBaseBean baseBean = GsonUtils.fromJson(data, HttpItapigBaseBean.class);
                        if ("0".equals(baseBean.getResponseCode())) {
                            Message message = mHandler.obtainMessage();
                            message.what = 4;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            message.obj = baseBean.getResponseMsg();
                            mHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        deleteFamilyTask.execute();
    }

    /**
     * Reuses the detail layout for creation: it hides the permission, device and delete rows, sets
     * the title, and points the left button at finish or the exit dialog and the right button at
     * createFamily. It then clears the name and resets the background and local rooms.
     */
    private void doCreateFamily() {
        isCreateMod = true;
        mPermissionAndManage.setVisibility(View.GONE);
        rl_devices_manager.setVisibility(View.GONE);
        if (mRlDeleteFamily.getVisibility() == View.VISIBLE) {
            mRlDeleteFamily.setVisibility(View.GONE);
        }
        titleText.setText("新建家庭");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromCommon) {
                    HomeManagerActivity.this.finish();
                } else {
                    showExitView();
                }
            }
        });
        btnRight.setText("保存");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFamily();
            }
        });
        tvHomeName.setText("");
        tvHomeName.setHint("请输入家庭名称");
        // The room count comes from this first call, while the list stored at the end, which
        // createFamily sends and onResume counts, comes from a second call.
        List<RoomBean> localRoomBeans = RoomDataUtils.getLocalRoomBeans();
        roomNum.setText("" + localRoomBeans.size());

        imgUrl = "bgImage_family_01";
        RoomDataUtils.localroomBeans = RoomDataUtils.getLocalRoomBeans();

    }

    /**
     * 显示退出 , 本地数据还原
     */
    private void showExitView() {
        // Cancel does nothing. Confirm restores the detail title, refills the views from mHomeBean
        // when one is loaded, and leaves create mode.
        CommonDialog.showDialog(getActivity(), "您还未保存,确定需要退出吗？", "", "", "取消", "确定", new DialogInterface() {
            @Override
            public void invoke(Object... params) {
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... params) {
                initTitle();
                if (mHomeBean != null) {
                    setData(mHomeBean);
                }
                isCreateMod = false;
            }
        });
    }

    private void editFamily() {
        if (null == mHomeBean) {
            return;
        }
        // The name is taken from the text view, so callers set the text before calling; both
        // handler case 2 and the name result do so.
        final String city = tvHomeName.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", mHomeBean.getFamilyId());
            jsonObject.put("familyName", city);
            jsonObject.put("familyCity", mHomeBean.getFamilyCity());
            jsonObject.put("familyCity", "南京");
            jsonObject.put("familyBG", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The local bean takes the new name and background once the server accepts the edit.
        final HomeBean editBean = mHomeBean;
        // The background is captured when the request is built, so the bean gets the value that
        // was sent even if imgUrl changes before the reply.
        final String editBG = imgUrl;
        EditFamilyTask editFamilyTask = new EditFamilyTask();
        editFamilyTask.setHeadersTypeAndParamBody(10, jsonObject.toString());
        editFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        final CreateFamilyBean editFamilyBean = GsonUtils.fromJson(data, CreateFamilyBean.class);
                        if ("0".equals(editFamilyBean.getResponseCode())) {
                            editBean.setFamilyName(city);
                            editBean.setFamilyBG(editBG);
                            // Stores the background key in the FamilyBackgroundImg preference.
                            ApplicationUtils.getInstance().savePreferencesString("FamilyBackgroundImg", imgUrl);

                            // On success no handler message is posted, because the views already
                            // show the new values; other screens learn of the change through
                            // UpdateFamilyEvent.
                            EventBus.getDefault().post(new UpdateFamilyEvent());
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            message.obj = editFamilyBean.getResponseMsg();
                            mHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        editFamilyTask.execute();
    }

    private void getFamilyList() {
        GetFamilyListTask getFamilyListTask = new GetFamilyListTask();
        // The list request has an empty body.
        getFamilyListTask.setHeadersTypeAndParamBody(10, "");
        getFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        HomeListBean homeListBean = GsonUtils.fromJson(data, HomeListBean.class);
                        if ("0".equals(homeListBean.getResponseCode())) {
                            mHomeListBean = homeListBean;
                            Message message = mHandler.obtainMessage();
                            message.what = 3;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 404;
                            message.obj = homeListBean.getResponseMsg();
                            mHandler.sendMessage(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        getFamilyListTask.execute();
    }

    private void goCitySelect() {
        Intent intent = new Intent(this, CitySelectActivity.class);
        // Started for a result so that onActivityResult can compare the chosen city.
        startActivityForResult(intent, CITY_LIST_REQ_CODE);
    }

    private void sendSub() {
        // Runs after any successful city selection, whether or not the city changed.
        ApplicationUtils.getInstance().newPushSubOrUnSub(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In create mode only the local room count is refreshed, since no family exists on the
        // server yet; otherwise the whole list is fetched again.
        if (needRefresh) {
            if (isCreateMod) {
                roomNum.setText(String.valueOf(RoomDataUtils.localroomBeans.size()));
            } else {
                getFamilyList();
            }
            needRefresh = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before anything else, because every later step uses the views it
        // binds.
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_homemanager);
        initView();
        if (getIntent() != null) {
            if (getIntent().hasExtra("familyId")) {
                // familyId stays null when the extra is absent, and case 3 then selects the family
                // by currentFlag.
                familyId = getIntent().getStringExtra("familyId");
            }
            deviceNum = getIntent().getStringExtra("deviceNum");
        }
        if (getIntent() != null) {
            isFromCommon = getIntent().getBooleanExtra("isFromCommon", false);
        }
        if (isFromCommon) {
            String defCityName = ApplicationUtils.getInstance().mLocationCityName;
            if (TextUtils.isEmpty(defCityName)) {
                defCityName = getString(R.string.beijing_city);
            }
            // Opened from elsewhere to create a family; no list is loaded, so mHomeBean stays
            // null.
            doCreateFamily();
        } else {
            initTitle();
            // Detail mode: the views are filled when the list reply arrives through handler case
            // 3.
            getFamilyList();
        }
    }

    /**
     * Sets the detail-mode title and shows the permission section; the left button just closes the
     * screen.
     */
    private void initTitle() {
        mPermissionAndManage.setVisibility(View.VISIBLE);
        titleText.setText("家庭详情");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeManagerActivity.this.finish();
            }
        });
    }

    /**
     * Binds the views and routes clicks on the name, background, rooms, members and devices rows
     * to onClick.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.title);
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight = (TextView) findViewById(R.id.btn_right_tv);
        btnRight.setVisibility(View.VISIBLE);
        mRlDeleteFamily = (RelativeLayout) findViewById(R.id.rl_delete_family);
        mHomeName = (RelativeLayout) findViewById(R.id.home_name);
        mHomeBackground = (RelativeLayout) findViewById(R.id.home_bg);
        mRlRoomManager = (RelativeLayout) findViewById(R.id.rl_room_manager);
        mRlRoomManager.setOnClickListener(this);
        tvHomeName = (TextView) findViewById(R.id.tv_home_name);

        roomNum = (TextView) findViewById(R.id.room_num);

        mHomeName.setOnClickListener(this);
        mHomeBackground.setOnClickListener(this);
        mTvPermission = (TextView) findViewById(R.id.tv_permission);
        mRlMemberManagement = (RelativeLayout) findViewById(R.id.rl_member_management);
        mRlMemberManagement.setOnClickListener(this);
        mTvMemberNumber = (TextView) findViewById(R.id.tv_member_number);
        mPermissionAndManage = (LinearLayout) findViewById(R.id.ll_permission_manage);
        rl_devices_manager = (RelativeLayout) findViewById(R.id.rl_devices_manager);
        rl_devices_manager.setOnClickListener(this);
        tv_devices_num = (TextView) findViewById(R.id.tv_devices_num);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_name) {
            String preFImInEdit = tvHomeName.getText().toString();
            // In create mode the edit screen starts from an empty name.
            if (isCreateMod && TextUtils.isEmpty(preFImInEdit)) {
                preFImInEdit = "";
            }
            // The edited name returns through onActivityResult under code 2000 as back_edit_name.
            ModuleManager.gotoCommonEditNameActivity(this, NEW_HOME_NAME, preFImInEdit, "家庭名称", "请输入家庭名称");
        } else if (v.getId() == R.id.rl_room_manager) {
            Intent intent = new Intent(HomeManagerActivity.this, RoomManagerActivity.class);
            // In create mode, or before a family loads, no familyId extra is passed to the room
            // screen.
            if (!isCreateMod && mHomeBean != null) {
                intent.putExtra("familyId", mHomeBean.getFamilyId());
            }
            startActivity(intent);
        } else if (v.getId() == R.id.rl_homemanager_city) {
            StaticUtils.setElementNo("007008001");
            goCitySelect();
        } else if (v.getId() == R.id.rl_member_management) {
            if (null == mHomeBean) {
                return;
            }
            Intent intent = new Intent(HomeManagerActivity.this, MemberManageActivity.class);
            intent.putExtra("familyId", "" + mHomeBean.getFamilyId());
            // Started for a result so that the member count can be updated from memberNum.
            startActivityForResult(intent, FLUSH_MEMBER_NUMBER);
        } else if (v.getId() == R.id.rl_devices_manager) {
            if (null == mHomeBean) {
                return;
            }
            // Navigates by route path and passes the request code, so the device screen's
            // deviceNum comes back to onActivityResult.
            ARouter.getInstance()
                    .build("/sndevicebusinessliabrary/ui/devicemanage/DeviceManageActivity")
                    .withString("mFamilyid", "" + mHomeBean.getFamilyId())
                    .navigation(HomeManagerActivity.this, REFRESH_DEVICE_NUMBER);
        }
    }

    public void doDelete(View view) {
        // Only the delete button of the dialog calls deleteFamily; cancel does nothing.
        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.family_delete_tip), "", "", "取消", "删除", new DialogInterface() {
            @Override
            public void invoke(Object... params) {
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... params) {
                deleteFamily();
            }
        });
    }

    private void setData(HomeBean homeBean) {
        tvHomeName.setText(homeBean.getFamilyName());
        // The room count is the size of the family's groups list, read through ListUtils.getSize.
        roomNum.setText("" + (ListUtils.getSize(homeBean.getGroups())));

        String cityName = URLDecoder.decode(StringUtil.getNotNullStr(homeBean.getFamilyCity()));
        if (cityName.endsWith(getString(R.string.province))) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }
        String cityNameEnd = getString(R.string.province);
        if (cityName.contains(cityNameEnd)) {
            cityName = cityName.substring(cityName.indexOf(cityNameEnd) + 1);
        }

        // Replaces the static background with this family's, so later edits resend it unchanged.
        imgUrl = homeBean.getFamilyBG();
        // The shown member count is one less than familyMemberNum; for example, "4" shows 3, and 0
        // or below shows 0.
        int num = CommonUtils.string2Int(homeBean.getFamilyMemberNum());
        if (num < 1) {
            mTvMemberNumber.setText("0");
        } else {
            mTvMemberNumber.setText("" + (num - 1));
        }

        tv_devices_num.setText("" + deviceNum);

        // isLastFamily is set by handler case 3 before setData runs, so the delete row matches the
        // current count.
        if (isLastFamily) {
            mRlDeleteFamily.setVisibility(View.GONE);
        } else {
            mRlDeleteFamily.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_LIST_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                // The selected city is read from ApplicationUtils, not from the result intent; an
                // edit is sent only when it differs from the loaded family's city.
                String cityName2Submit = ApplicationUtils.getInstance().mCityName;
                if (mHomeBean != null && !StringUtil.equals(cityName2Submit, mHomeBean.getFamilyCity())) {
                    Message message = mHandler.obtainMessage();
                    message.what = 5;
                    mHandler.sendMessage(message);
                }
                sendSub();
            }
        } else if (requestCode == 2000) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String im = data.getStringExtra("back_edit_name");
                    if (!TextUtils.isEmpty(im)) {
                        tvHomeName.setText(im);
                        if (!isCreateMod) {
                            editFamily();
                        }
                    }
                }

            }
        } else if (requestCode == FLUSH_MEMBER_NUMBER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing memberNum extra shows 0.
                    int memberNum = data.getIntExtra("memberNum", 0);
                    mTvMemberNumber.setText(String.valueOf(memberNum));
                }

            }
        } else if (requestCode == REFRESH_DEVICE_NUMBER) {
            if (resultCode == RESULT_OK) {
                // Only a non-null deviceNum replaces the stored count.
                if (data != null && data.getStringExtra("deviceNum") != null) {
                    deviceNum = data.getStringExtra("deviceNum");
                    tv_devices_num.setText(String.valueOf(deviceNum));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the superclass here. From the common entry it finishes; in
        // create mode it returns to the detail view without the exit dialog that the left button
        // shows; otherwise it finishes.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (isFromCommon) {
                this.finish();
            } else {
                if (isCreateMod) {
                    initTitle();
                    if (mHomeBean != null) {
                        setData(mHomeBean);
                    }
                    isCreateMod = false;
                } else {
                    this.finish();
                }
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
