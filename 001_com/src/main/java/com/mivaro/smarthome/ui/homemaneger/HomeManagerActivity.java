/*
 * Shows and edits one family: it loads the family list, shows the current family's name, room
 * count, city, member count and background, and lets the user rename it, change its city or
 * background, or delete it, or switch into a create mode that posts a new family. Network tasks
 * send JSON bodies, and their result callbacks parse the response with Gson and post numbered
 * messages to mHandler, which applies the outcome to the views. The static imgUrl holds the
 * selected background key; the nested HomeAdapter reads it to mark the chosen tile, and the create
 * and edit requests send it. The isCreateMod flag decides whether a change is sent as an edit at
 * once or held until save. Create, edit and delete successes broadcast an android.change.home.info
 * intent carrying a family JSON and a tag.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.google.gson.Gson;
import com.mivaro.iot.mqttclientlib.utils.MQTTPushSubHandler;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.cityselect.CitySelectActivity;
import com.mivaro.smarthome.ui.homemaneger.bean.CommonResponseBean;
import com.mivaro.smarthome.ui.homemaneger.bean.CreateFamilyBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.smarthome.ui.homemaneger.bean.HomeListBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.RoomBean;
import com.mivaro.smarthome.ui.homemaneger.dialog.NameEditDialog;
import com.mivaro.smarthome.ui.homemaneger.tesk.CreateFamilyTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.DeleteFamilyTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.EditFamilyTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.smarthome.ui.homemaneger.utils.RoomDataUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered under this route path for ARouter navigation; onCreate reads the isFromCommon extra
 * to choose between create mode and the management view.
 */
@Route(path = "/ui/homemaneger/HomeManagerActivity")
public class HomeManagerActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    private static final String TAG = "HomeManagerActivity";
    /**
     * Request code for the city picker; onActivityResult compares the returned code against this
     * and the two public codes below.
     */
    private static final int CITY_LIST_REQ_CODE = 1000;
    /**
     * Static, so it outlives this instance; onResume checks it and clears it after either
     * recounting rooms or reloading the list.
     */
    public static boolean needRefresh = false;
    /**
     * Selected background key, shared statically with HomeAdapter; create mode resets it to the
     * first key, and setData overwrites it with the loaded family's background.
     */
    public static String imgUrl = "bgImage_family_01";
    private TextView titleText;
    private ImageButton btnLeft;
    private TextView btnRight;
    private RelativeLayout mHomeName;
    private RelativeLayout mHomeBackground;
    private TextView tvHomeName;
    private HomeAdapter mAdapter;
    private TextView roomNum;
    private RecyclerView rlvHomeBg;
    /**
     * True when the starting intent asks to open straight into create mode; back then closes the
     * screen instead of returning to the management view.
     */
    private boolean isFromCommon;
    private List<String> imgList;
    /**
     * Family being shown, taken from the list entry whose currentFlag is "1"; it stays null until
     * a list load succeeds, and the edit, delete, room and member actions check for that.
     */
    private HomeBean mHomeBean;
    /**
     * Last successful list response; getFamilyList stores it before posting message 3, which reads
     * it.
     */
    private HomeListBean mHomeListBean;
    /**
     * Set from the list load: true when the user administers exactly one family, and setData then
     * hides the delete row.
     */
    private boolean isLastFamily = false;
    private RelativeLayout mRlRoomManager;
    private RelativeLayout mRlHomeManagerCity;
    private TextView mTvHomeManagerCity;
    private RelativeLayout mRlDeleteFamily;
    /**
     * True while a new family is being created; changes then stay in the views until the save
     * button calls createFamily, instead of going out through editFamily.
     */
    private boolean isCreateMod = false;
    private RelativeLayout mRlMemberManagement;
    private TextView mTvMemberNumber;
    private LinearLayout mPermissionAndManage;
    /**
     * Request code for the name editor; the new name comes back in the back_edit_name extra.
     */
    public static final int NEW_HOME_NAME = 2000;
    /**
     * Request code for member management; its result carries a memberNum extra, which is shown as
     * returned.
     */
    public static final int FLUSH_MEMBER_NUMBER = 3000;
    private TextView mTvPermission;
    private NameEditDialog mNameEditDialog;

    /**
     * Maps a background key to its local drawable: bgImage_family_01 through 07 go to home_bg_11
     * through home_bg_17 in order, and any other key leaves resImgId at 0.
     */
    public static void setImgBg(ImageView img, String bgString) {
        int resImgId = 0;
        switch (bgString) {
            case "bgImage_family_01":
                resImgId = R.drawable.home_bg_11;
                break;
            case "bgImage_family_02":
                resImgId = R.drawable.home_bg_12;
                break;
            case "bgImage_family_03":
                resImgId = R.drawable.home_bg_13;
                break;
            case "bgImage_family_04":
                resImgId = R.drawable.home_bg_14;
                break;
            case "bgImage_family_05":
                resImgId = R.drawable.home_bg_15;
                break;
            case "bgImage_family_06":
                resImgId = R.drawable.home_bg_16;
                break;
            case "bgImage_family_07":
                resImgId = R.drawable.home_bg_17;
                break;
            default:
                break;
        }
        img.setImageResource(resImgId);
    }

    private static void disPlayImg(int imgResId, ImageView img) {
        Glide.with(ApplicationUtils.getInstance().getContext()).load(Integer.valueOf(imgResId))
                .dontAnimate().priority(Priority.NORMAL)
                .placeholder(imgResId)
                .error(imgResId)
                .into(img);
    }

    /**
     * Receives numbered messages from the network callbacks and from the city result. It is built
     * in a field initializer without a looper argument, so it runs on the thread that creates the
     * activity. Codes: 1 family created, 2 new name in obj, 3 list loaded, 4 family deleted, 5
     * city changed, 404 error text in obj.
     */
    public Handler mHandler = new Handler() {

        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    handleMsgCreateFamily(msg);
                    break;
                case 2:
                    // Message 2 carries the new name as a String; only edit mode sends it to the
                    // server at once.
                    String newHomeName = (String) msg.obj;
                    tvHomeName.setText(newHomeName);
                    if (!isCreateMod) {
                        //编辑家庭时修改家庭名称
                        editFamily();
                    }
                    break;
                case 3:
                    // Message 3 reads mHomeListBean, which getFamilyList stores before posting
                    // this code.
                    List<HomeBean> familys = mHomeListBean.getFamilys();
                    List<HomeBean> managerFamilys = new ArrayList<HomeBean>();
                    for (int i = 0; i < ListUtils.getSize(familys); i++) {
                        // Keeps only families whose adminFlag is "1".
                        if ("1".equals(familys.get(i).getAdminFlag())) {
                            //为管理员家庭
                            managerFamilys.add(familys.get(i));
                        }
                    }
                    // With no administered family, the guide screen opens and this one closes only
                    // if the has_family preference is false. Otherwise the handler returns early,
                    // and no family data is filled in.
                    if (managerFamilys == null || managerFamilys.size() == 0) {//不是管理员时
                        if (!ApplicationUtils.getInstance().readPreferencesBoolean("has_family", false)) {
                            Intent in = new Intent(HomeManagerActivity.this, NewGuideHomeActivity.class);
                            startActivity(in);
                            HomeManagerActivity.this.finish();
                        }
                        return;
                    }
                    // Example: four families with only one carrying adminFlag "1" give size 1, so
                    // isLastFamily is true and setData hides delete; two administered families
                    // give false. This must be set before setData runs below.
                    if (managerFamilys.size() == 1) {//判断是否为最后多余一个
                        isLastFamily = true;
                    } else {
                        isLastFamily = false;
                    }
                    //获取默认家庭
                    for (HomeBean item : mHomeListBean.getFamilys()) {
                        // Each family with currentFlag "1" is stored and shown. If several carry
                        // it, the last one wins; if none does, mHomeBean keeps its earlier value.
                        if ("1".equals(item.getCurrentFlag())) {//为默认
                            mHomeBean = item;
                            setData(mHomeBean);
                        }
                    }
                    // The new-family button hides once the list holds ten or more families,
                    // counting all families and not only administered ones; with nine it stays
                    // visible.
                    if (mHomeListBean.getFamilys().size() >= 10) {//最多创建10个
                        btnRight.setVisibility(View.GONE);
                    } else {
                        btnRight.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    handleMsgDeleteFamily();
                    break;
                case 5:
                    // Message 5 comes from onActivityResult after a city change; only edit mode
                    // sends it, and editFamily reads the city from mTvHomeManagerCity.
                    if (!isCreateMod) {
                        //编辑家庭时修改家庭城市
                        editFamily();
                    }
                    break;
                case 404:
                    // Message 404 carries the server's desc field, shown as a toast.
                    String desc = (String) msg.obj;
                    ToastUtil.showToast(HomeManagerActivity.this, desc, 1000);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Runs on message 4 after the server confirms deletion. It rebuilds a family bean from
     * mHomeBean for the broadcast; String.valueOf turns a null object field into the text null. It
     * sends tag delete, then closes the screen.
     */
    private void handleMsgDeleteFamily() {
        ToastUtil.showToast(HomeManagerActivity.this, "家庭已删除", 1000);
        //发送广播通知首页更新
        Intent intent = new Intent("android.change.home.info");
        CreateFamilyBean.FamilyBean mFamily = new CreateFamilyBean.FamilyBean();
        mFamily.setFamilyID(String.valueOf(mHomeBean.getId()));
        mFamily.setFamilyBG(String.valueOf(mHomeBean.getFamilyBG()));
        mFamily.setFamilyName(String.valueOf(mHomeBean.getFamilyName()));
        mFamily.setFamilyCity(String.valueOf(mHomeBean.getFamilyCity()));
        intent.putExtra("homeBean", new Gson().toJson(mFamily));
        intent.putExtra("tag", "delete");
        HomeManagerActivity.this.sendBroadcast(intent);
        HomeManagerActivity.this.finish();
    }

    /**
     * 处理 创建家庭内容
     *
     * @param msg
     */
    private void handleMsgCreateFamily(Message msg) {
        // Runs on message 1: the created family from the response is broadcast with tag create,
        // and the caller receives RESULT_OK with isFinish set to true before this screen closes.
        ToastUtil.showToast(HomeManagerActivity.this, "家庭已创建", 1000);
        CreateFamilyBean createFamilyBean = (CreateFamilyBean) msg.obj;
        //发送广播通知首页更新
        Intent intent = new Intent("android.change.home.info");
        intent.putExtra("homeBean", new Gson().toJson(createFamilyBean.getFamily()));
        intent.putExtra("tag", "create");
        HomeManagerActivity.this.sendBroadcast(intent);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("isFinish", true);
        setResult(RESULT_OK, returnIntent);
        HomeManagerActivity.this.finish();
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before the branches below, because both write to views that it looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homemanager);
        initView();
        if (getIntent() != null) {
            isFromCommon = getIntent().getBooleanExtra("isFromCommon", false);
        }
        // Create entry: the city label starts from the located city name, or the beijing_city
        // string when that is empty. The list is not loaded, so mHomeBean stays null in this mode.
        if (isFromCommon) {
            String cityName = ApplicationUtils.getInstance().mLocationCityName;
            if (TextUtils.isEmpty(cityName)) {
                cityName = getString(R.string.beijing_city);
            }
            mTvHomeManagerCity.setText(cityName);
            doCreateFamily();//默认跳转到新建家庭界面
        } else {
            // Management entry: the title buttons are wired, and the list request later fills the
            // views through message 3.
            initTitle();
            getFamilyList();
        }
    }

    /**
     * Looks up the views, sends the four row clicks to onClick, and builds a one-row horizontal
     * background picker whose seven keys match the cases in setImgBg.
     */
    private void initView() {
        titleText = (TextView) findViewById(R.id.title);
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        btnLeft.setVisibility(View.VISIBLE);
        btnRight = (TextView) findViewById(R.id.btn_right_tv);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setTextColor(getResources().getColor(R.color.title_bg_color));
        mRlDeleteFamily = (RelativeLayout) findViewById(R.id.rl_delete_family);
        mHomeName = (RelativeLayout) findViewById(R.id.home_name);
        mHomeBackground = (RelativeLayout) findViewById(R.id.home_bg);
        mRlRoomManager = (RelativeLayout) findViewById(R.id.rl_room_manager);
        mRlRoomManager.setOnClickListener(this);
        tvHomeName = (TextView) findViewById(R.id.tv_home_name);
        roomNum = (TextView) findViewById(R.id.room_num);
        rlvHomeBg = (RecyclerView) findViewById(R.id.rlv_home_bg);
        mHomeName.setOnClickListener(this);
        mHomeBackground.setOnClickListener(this);

        mRlHomeManagerCity = (RelativeLayout) findViewById(R.id.rl_homemanager_city);
        mRlHomeManagerCity.setOnClickListener(this);
        mTvHomeManagerCity = (TextView) findViewById(R.id.tv_homemanager_city);
        mTvPermission = (TextView) findViewById(R.id.tv_permission);
        mRlMemberManagement = (RelativeLayout) findViewById(R.id.rl_member_management);
        mRlMemberManagement.setOnClickListener(this);
        mTvMemberNumber = (TextView) findViewById(R.id.tv_member_number);
        mPermissionAndManage = (LinearLayout) findViewById(R.id.ll_permission_manage);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rlvHomeBg.setLayoutManager(layoutManager);
        //挂载数据源
        imgList = new ArrayList<>();
        imgList.add("bgImage_family_01");
        imgList.add("bgImage_family_02");
        imgList.add("bgImage_family_03");
        imgList.add("bgImage_family_04");
        imgList.add("bgImage_family_05");
        imgList.add("bgImage_family_06");
        imgList.add("bgImage_family_07");
        mAdapter = new HomeAdapter(this, imgList);
        rlvHomeBg.setAdapter(mAdapter);
        // Selecting a tile stores its key in the static imgUrl and, in edit mode, sends the change
        // at once. The notify call only schedules a rebind, so the rows redraw with the new key on
        // the next layout pass.
        mAdapter.setOnItemClickLitener(new HomeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter.notifyDataSetChanged();
                imgUrl = imgList.get(position);
                if (!isCreateMod) {
                    editFamily();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * 设置家庭数据
     *
     * @param homeBean
     */
    private void setData(HomeBean homeBean) {
        // Fills the views from one family, and relies on isLastFamily being set beforehand for the
        // delete row.
        tvHomeName.setText(homeBean.getFamilyName());
        roomNum.setText(homeBean.getRomNum());
        // The stored city goes through getNotNullStr and is then URL-decoded before display.
        String homeCity = URLDecoder.decode(StringUtil.getNotNullStr(homeBean.getFamilyCity()));//urldecode修改
        // Both steps below cut a single character for the province string, so they assume it is
        // one character long. Example with province text P: "AP" ends with P and becomes "A";
        // "APB" shows "B", the part after the first P.
        if (homeCity.endsWith(getString(R.string.province))) {
            //末尾是 省 去掉
            homeCity = homeCity.substring(0, homeCity.length() - 1);
        }
        String shengString = getString(R.string.province);
        String showCity;
        if (homeCity.contains(shengString)) {
            //去除省字
            showCity = homeCity.substring(homeCity.indexOf(shengString) + 1);
        } else {
            showCity = homeCity;
        }
        mTvHomeManagerCity.setText(showCity);
        // The family's background key becomes the shared selection, and the notify call redraws
        // the picker to mark it.
        imgUrl = homeBean.getFamilyBG();
        mAdapter.notifyDataSetChanged();
        // The displayed count is one less than familyMemberNum, so "3" shows 2; any result below 1
        // shows 0.
        int mPermission = CommonUtils.string2Int(homeBean.getFamilyMemberNum());
        if (mPermission < 1) {
            mTvMemberNumber.setText("0");
        } else {
            mTvMemberNumber.setText("" + (mPermission - 1));
        }
        if (isLastFamily) {//为最后一个 无法删除
            mRlDeleteFamily.setVisibility(View.GONE);
        } else {
            mRlDeleteFamily.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Restores the management layout: it shows the permission and member block, makes back
        // close the screen, and makes the right button start create mode with the located city or
        // the beijing_city fallback.
        mPermissionAndManage.setVisibility(View.VISIBLE);
        titleText.setText("家庭管理");
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeManagerActivity.this.finish();
            }
        });
        btnRight.setText("新建");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cityName = ApplicationUtils.getInstance().mLocationCityName;
                if (TextUtils.isEmpty(cityName)) {
                    cityName = getString(R.string.beijing_city);
                }

                mTvHomeManagerCity.setText(cityName);
                doCreateFamily();
            }
        });
    }

    /**
     * 新建家庭
     */
    private void doCreateFamily() {
        // Switches the same views into create mode. The back button and onKeyDown undo it by
        // calling initTitle and then setData with the kept mHomeBean, so the shown family returns.
        isCreateMod = true;
        mPermissionAndManage.setVisibility(View.GONE);
        if (mRlDeleteFamily.getVisibility() == View.VISIBLE) {
            //创建模式不显示删除操作项
            mRlDeleteFamily.setVisibility(View.GONE);
        }
        titleText.setText("新建家庭");
        // Back is rewired each time create mode starts; isFromCommon decides between closing the
        // screen and returning to management.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromCommon) {//通用跳入 即首页 默认跳入使用
                    //从跳转过来直接finish
                    HomeManagerActivity.this.finish();
                } else {
                    //回归家庭管理界面
                    initTitle();
                    if (mHomeBean != null) {
                        setData(mHomeBean);
                    }
                    isCreateMod = false;
                }
            }
        });
        btnRight.setText("保存");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createFamily();
            }
        });
        tvHomeName.setText("");
        // The room count starts as the fixed text 6; onResume replaces it with the size of the
        // local room list once needRefresh is set.
        roomNum.setText("6");
        imgUrl = "bgImage_family_01";
        // Loads the default rooms into the shared static list, which createFamily posts as groups
        // and onResume counts.
        RoomDataUtils.localroomBeans = RoomDataUtils.getLocalRoomBeans();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 创建家庭
     */
    private void createFamily() {
        // Checks the name, builds the body from the views and imgUrl, and posts it. A response
        // with code "0" leads to message 1; any other code shows its desc through message 404.
        String familyName = tvHomeName.getText().toString();
        if (TextUtils.isEmpty(familyName)) {
            ToastUtil.showToast(HomeManagerActivity.this, "家庭名称不能为空", 1000);
            return;
        }

        String familyCity = mTvHomeManagerCity.getText().toString();

        JSONObject postBody = new JSONObject();
        try {
            postBody.put("familyName", familyName);
            postBody.put("familyCity", familyCity);
            postBody.put("familyBG", imgUrl);
            // Rooms are sent in list order with descending groupOrder: six rooms get 6, 5, 4, 3,
            // 2, 1, so the first room has the highest value. An empty list leaves out the groups
            // key.
            if (RoomDataUtils.localroomBeans.size() != 0) {
                int groupOrder = RoomDataUtils.localroomBeans.size();
                JSONArray mGroupsArray = new JSONArray();
                for (RoomBean item : RoomDataUtils.localroomBeans) {
                    JSONObject mGroup = new JSONObject();
                    mGroup.put("groupName", item.getName());
                    mGroup.put("groupOrder", groupOrder);
                    mGroup.put("defaultFlag", item.getFlag());
                    mGroupsArray.put(mGroup);
                    groupOrder = groupOrder - 1;
                }
                postBody.put("groups", mGroupsArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        CreateFamilyTask mCreateFamilyTask = new CreateFamilyTask();
        mCreateFamilyTask.setHeadersTypeAndParamBody(6, postBody.toString());
        mCreateFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result posts no message, and a parse error is only printed, so
                // in both cases the screen stays unchanged.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    Message msg;
                    LogX.i(TAG, "data = " + data);
                    try {
                        Gson gson = new Gson();
                        CreateFamilyBean createFamilyBean = gson.fromJson(data, CreateFamilyBean.class);
                        if ("0".equals(createFamilyBean.getCode())) {
                            msg = mHandler.obtainMessage();
                            msg.what = 1;
                            msg.obj = createFamilyBean;
                            mHandler.sendMessage(msg);
                        } else {
                            msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = createFamilyBean.getDesc();
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        mCreateFamilyTask.execute();
    }

    /**
     * 请求家庭列表
     */
    private void getFamilyList() {
        // Requests all families with an empty body; on code "0" the parsed list is stored in
        // mHomeListBean before message 3 is sent, so the handler sees the new list.
        GetFamilyListTask mGetFamilyListTask = new GetFamilyListTask();
        mGetFamilyListTask.setHeadersTypeAndParamBody(6, "");
        mGetFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    Message msg;
                    LogX.i(TAG, "data = " + data);
                    try {
                        Gson gson = new Gson();
                        HomeListBean homeListBean = gson.fromJson(data, HomeListBean.class);
                        if ("0".equals(homeListBean.getCode())) {
                            mHomeListBean = homeListBean;
                            msg = mHandler.obtainMessage();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        } else {
                            msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = homeListBean.getDesc();
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        mGetFamilyListTask.execute();
    }

    /**
     * 编辑家庭
     */
    private void editFamily() {
        // Does nothing until a family has loaded, so changes made before the list arrives, or in
        // create mode opened from the start, are never sent from here.
        if (mHomeBean == null) {
            return;
        }
        String familyName = tvHomeName.getText().toString();
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("familyId", mHomeBean.getFamilyId());
            postBody.put("familyName", familyName);
            postBody.put("familyCity", mHomeBean.getFamilyCity());
            postBody.put("familyCity", mTvHomeManagerCity.getText().toString());//城市名称修改
            postBody.put("familyBG", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The local bean takes the new name and background once the server accepts the edit.
        // The city is not copied here.
        final HomeBean editBean = mHomeBean;
        // These finals capture the values at request time, so a later edit or list reload before
        // the response does not change which bean or values the callback records.
        final String editName = familyName;
        final String editBG = imgUrl;
        EditFamilyTask mEditFamilyTask = new EditFamilyTask();
        mEditFamilyTask.setHeadersTypeAndParamBody(6, postBody.toString());
        mEditFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    Message msg;
                    LogX.i(TAG, "data = " + data);
                    try {
                        Gson gson = new Gson();
                        CreateFamilyBean createFamilyBean = gson.fromJson(data, CreateFamilyBean.class);
                        if ("0".equals(createFamilyBean.getCode())) {
                            // On code "0" the captured bean takes the sent name and background,
                            // the current imgUrl is saved to the FamilyBackgroundImg preference,
                            // and the response family is broadcast with tag edit.
                            editBean.setFamilyName(editName);
                            editBean.setFamilyBG(editBG);
                            //发送广播更新首页背景
                            ApplicationUtils.getInstance().savePreferencesString("FamilyBackgroundImg", imgUrl);
                            Intent intent = new Intent("android.change.home.info");
                            intent.putExtra("homeBean", new Gson().toJson(createFamilyBean.getFamily()));
                            intent.putExtra("tag", "edit");
                            HomeManagerActivity.this.sendBroadcast(intent);
                        } else {
                            msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = createFamilyBean.getDesc();
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mEditFamilyTask.execute();
    }

    /**
     * 删除家庭
     */
    private void deleteFamily() {
        // Posts the shown family's id; a response with code "0" sends message 4, which broadcasts
        // the deletion and closes the screen.
        if (mHomeBean == null) {
            return;
        }
        JSONObject postBody = new JSONObject();
        try {
            postBody.put("familyId", mHomeBean.getFamilyId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeleteFamilyTask mDeleteFamilyTask = new DeleteFamilyTask();
        mDeleteFamilyTask.setHeadersTypeAndParamBody(6, postBody.toString());
        mDeleteFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    Message msg;
                    LogX.i(TAG, "data = " + data);
                    try {
                        Gson gson = new Gson();
                        CommonResponseBean commonResponseBean = gson.fromJson(data, CommonResponseBean.class);
                        if ("0".equals(commonResponseBean.getCode())) {
                            msg = mHandler.obtainMessage();
                            msg.what = 4;
                            mHandler.sendMessage(msg);
                        } else {
                            msg = mHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = commonResponseBean.getDesc();
                            mHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mDeleteFamilyTask.execute();
    }

    /**
     * The picker's result is handled in onActivityResult under CITY_LIST_REQ_CODE.
     */
    private void goCitySelect() {
        Intent intent = new Intent(this, CitySelectActivity.class);
        startActivityForResult(intent, CITY_LIST_REQ_CODE);
    }

    /**
     * 删除家庭 点击事件
     *
     * @param view
     */
    public void doDelete(View view) {
        // Asks for confirmation first: only the confirm listener calls deleteFamily, and the
        // cancel listener is empty.
        displayAlertDialog(R.string.family_delete_tip, R.string.confirm, R.string.common_dialog_cancel_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteFamily();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Handles the four rows wired in initView; the title buttons have their own listeners, set
        // in initTitle and doCreateFamily.
        int id = view.getId();
        if (id == R.id.home_name) {
            String etName = tvHomeName.getText().toString();
            //如果为创建只显示预留文字  第二次添加无预留文字故另外处理
            if (isCreateMod && TextUtils.isEmpty(etName)) {
                etName = "";
            }
            Intent intent = new Intent(HomeManagerActivity.this, CommonEditNameActivity.class);
            intent.putExtra("name", etName);
            intent.putExtra("title", "家庭名称");
            intent.putExtra("hint", "请输入家庭名称");
            startActivityForResult(intent, NEW_HOME_NAME);
        } else if (id == R.id.rl_room_manager) {
            // Room management needs a loaded family with a nonzero id, so the tap is ignored while
            // mHomeBean is null. Once a family has loaded, create mode still opens the screen,
            // only without the id extra.
            if (mHomeBean == null || mHomeBean.getFamilyId() == 0) {
                return;
            }
            Intent intent = new Intent(HomeManagerActivity.this, RoomManagerActivity.class);
            if (!isCreateMod) {
                intent.putExtra("familyId", mHomeBean.getFamilyId());//新建模式不传家庭ID
            }
            startActivity(intent);
        } else if (id == R.id.rl_homemanager_city) {
            StaticUtils.setElementNo("007008001");
            goCitySelect();
        } else if (id == R.id.rl_member_management) {
            if (mHomeBean == null) {
                return;
            }
            Intent memIntent = new Intent(HomeManagerActivity.this, MemberManageActivity.class);
            // The family id is sent as a String extra here, while the room manager call above
            // passes getFamilyId directly.
            memIntent.putExtra("familyId", "" + mHomeBean.getFamilyId());
            startActivityForResult(memIntent, FLUSH_MEMBER_NUMBER);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flag triggers one refresh each time it is set. In create mode the count comes
        // from the local room list; otherwise the whole list is reloaded. Then the flag is
        // cleared.
        if (needRefresh) {
            if (isCreateMod) {
                roomNum.setText(String.valueOf(RoomDataUtils.localroomBeans.size()));//创建时显示房间数
            } else {
                getFamilyList();
            }
            needRefresh = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the back button set in doCreateFamily: leaving create mode restores the
        // management view instead of closing, unless the screen was opened straight into create
        // mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFromCommon) {//通用跳入 即首页 默认跳入使用
                //从跳转过来直接finish
                this.finish();
            } else {
                if (isCreateMod) {
                    //回归家庭管理界面
                    initTitle();
                    if (mHomeBean != null) {
                        setData(mHomeBean);
                    }
                    isCreateMod = false;
                } else {
                    this.finish();
                }
            }
            // After handling back here, false is returned and the event is not passed on to the
            // superclass.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CITY_LIST_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                // The chosen city is read from the application singleton's mCityName, not from the
                // result intent. It is compared with the stored city, and a difference posts
                // message 5 so that editFamily runs in edit mode.
                String cityShowName = ApplicationUtils.getInstance().mCityName;
                mTvHomeManagerCity.setText(cityShowName);
                if (mHomeBean != null && !StringUtil.equals(cityShowName, mHomeBean.getFamilyCity())) {
                    //城市有发生改变 更新到服务器 广播至首页
                    Message msg = mHandler.obtainMessage();
                    msg.what = 5;
                    mHandler.sendMessage(msg);
                }
                // The MQTT push subscription is renewed after each successful city pick, whether
                // or not the city changed.
                sendSub();
            }
        } else if (requestCode == NEW_HOME_NAME) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String homeName = data.getStringExtra("back_edit_name");
                    // An empty returned name is ignored, so the current name stays.
                    if (!TextUtils.isEmpty(homeName)) {
                        tvHomeName.setText(homeName);
                        if (!isCreateMod) {
                            //编辑家庭时修改家庭名称
                            editFamily();
                        }
                    }

                }
            }
        } else if (requestCode == FLUSH_MEMBER_NUMBER) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The count is shown as returned, with 0 when the extra is absent; unlike
                    // setData, nothing is subtracted.
                    int mNumber = data.getIntExtra("memberNum", 0);
                    mTvMemberNumber.setText(String.valueOf(mNumber));
                }
            }
        }
    }

    /**
     * Subscription failures are logged and caught, so the rest of the city result handling still
     * completes.
     */
    private void sendSub() {
        try {
            new MQTTPushSubHandler().subMQTTPush(HomeManagerActivity.this);
        } catch (Exception e) {
            LogX.e(TAG, "sendSub:e=");
        }
    }

    /**
     * 背景适配器
     */
    static class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
        /**
         * Holds the inflating context and the background keys passed in by initView; the selected
         * key comes from the outer static imgUrl, not from any adapter state.
         */
        Context context;
        List<String> mDatas;

        HomeAdapter(Context context, List<String> mDatas) {
            this.context = context;
            this.mDatas = mDatas;
        }

        //创建View，被LayoutManager所用
        @Override
        public HomeAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new HomeAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_rv_homebg, viewGroup,
                    false));
        }

        //绑定View，根据position设置本地背景图片及选中状态
        @Override
        public void onBindViewHolder(HomeAdapter.MyViewHolder holder, final int position) {
            // Each tile shows its drawable and gets the selected frame only when its key equals
            // imgUrl, so a single notify call redraws the whole selection.
            setImgBg(holder.image, mDatas.get(position));
            if (mDatas.get(position).equals(imgUrl)) {
                holder.checkImg.setBackgroundResource(R.drawable.home_bg_select);
            } else {
                holder.checkImg.setBackgroundResource(R.drawable.home_bg_normal);
            }

            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than using the bound one, so
                        // it stays correct if rows shift after binding.
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, layoutPosition);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int layoutPosition = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, layoutPosition);
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                });
            }
        }

        //Item的个数
        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            ImageView checkImg;


            public MyViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                checkImg = (ImageView) itemView.findViewById(R.id.check_img);

            }
        }


        /**
         * Set once in initView; rows bound before it is set have no click handling until they are
         * bound again.
         */
        private HomeAdapter.OnItemClickLitener mOnItemClickLitener;


        /**
         * RecyclerView设置点击事件需要自定义回调
         */
        public void setOnItemClickLitener(HomeAdapter.OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public interface OnItemClickLitener {
            void onItemClick(View view, int position);

            void onItemLongClick(View view, int position);
        }
    }
}
