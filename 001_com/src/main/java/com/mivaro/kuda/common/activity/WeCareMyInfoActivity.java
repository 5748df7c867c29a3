/*
 * Lets the user view and edit the profile stored for a watch device: nickname, watch number, sex,
 * birthday, height and weight. onCreate stores the intent's device category and MAC in
 * ActionConstants, picks the page type, builds the layout and queries the profile once. mHandler
 * parses the reply into mMyInfo and fills the rows through setViews. Each row opens a dialog or
 * pop-up window whose confirm callback changes both its label and mMyInfo, then updateMyInfo sends
 * the whole mMyInfo to the save URL. Row labels double as the editors' starting values, with the
 * wecare_choose_tip string standing for "not set".
 */
package com.mivaro.kuda.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.MyInfo;
import com.mivaro.kuda.common.bean.ResDeviceCustomConfig;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.dialog.WecareBaseDialog;
import com.mivaro.kuda.common.dialog.WecareModifyNameDialog;
import com.mivaro.kuda.common.dialog.WecareModifyPhoneDialog;
import com.mivaro.kuda.common.popwindow.WecareBirthdayPopWindow;
import com.mivaro.kuda.common.popwindow.WecareHeightPopWindow2;
import com.mivaro.kuda.common.popwindow.WecareSexPopWindow;
import com.mivaro.kuda.common.popwindow.WecareWeightPopWindow;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.Calendar;

public class WeCareMyInfoActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /**
     * Page-type codes compared by value; mPageType defaults to Q2_TPYE when checkType matches
     * neither model ID.
     */
    private static final String Q1_TPYE = "1";
    private static final String Q2_TPYE = "2";

    private String mPageType = Q2_TPYE;
    /**
     * Null until the query reply is handled; each edit callback checks it and shows a failure
     * toast instead of saving while it is null.
     */
    private MyInfo mMyInfo;

    /**
     * Anchor view handed to every pop-up window's showPop.
     */
    private LinearLayout mInfoMainLayout;

    private ImageButton mBackView;
    private TextView mTitleView;

    private LinearLayout mNickNameLayout;
    private LinearLayout mWatchNumberLayout;
    private LinearLayout mSexLayout;
    private LinearLayout mBirthdayLayout;
    private LinearLayout mHeightLayout;
    private LinearLayout mWeightLayout;

    private TextView mName;
    private TextView mPhoneNumber;
    private TextView mSex;
    private TextView mBirthday;
    private TextView mHeight;
    private TextView mWeight;
    /**
     * Divider hidden together with the watch-number row for the first page type.
     */
    private ImageView mLine;

    private static final int QUERY_ME_SUCCESS = 20;
    /**
     * Message code given to CommonHandler by updateMyInfo, distinct from the query code.
     */
    private static final int UPDATE_ME_SUCCESS = 21;

    /**
     * Created during activity construction with the no-argument constructor, so replies are
     * handled on that thread's looper where the rows can be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case QUERY_ME_SUCCESS:
                    if (msg.obj != null) {
                        String responseString = (String) msg.obj;
                        Gson gson = new Gson();
                        ResDeviceCustomConfig result = gson.fromJson(responseString, ResDeviceCustomConfig.class);

                        // Success needs code "0" and exactly one config entry, whose customConfig
                        // string is parsed as a second, nested JSON document.
                        if (result != null && "0".equals(result.getCode())
                                && result.getDeviceCustomConfig().size() == 1) {
                            mMyInfo = gson.fromJson(result.getDeviceCustomConfig().get(0).getCustomConfig(), new TypeToken<MyInfo>() {
                            }.getType());
                            setViews();

                        } else {
                            displayToast("服务端数据异常");
                            // Both failure branches install an empty MyInfo so that later edit
                            // callbacks pass their null check and can still save.
                            mMyInfo = new MyInfo();
                        }
                    } else {
                        displayToast("获取个人信息失败");
                        mMyInfo = new MyInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // 将页面带过来的值存放到全局变量
            ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
            ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
            // Must run before initView, which reads mPageType to decide whether the watch-number
            // row is shown.
            checkType();
        }

        initView();

        // The profile is fetched only here, not on resume, so the rows reflect the server as of
        // opening plus edits made on this screen.
        getMyInfoNumber();
    }

    /**
     * initView
     * 初始化当前页面布局
     */
    private void initView() {
        setContentView(R.layout.activity_wecare_my_info);
        // 头导航
        // 返回按钮
        mBackView = (ImageButton) findViewById(R.id.btn_left);
        // 页面Title
        mTitleView = (TextView) findViewById(R.id.title);
        mBackView.setVisibility(View.VISIBLE);
        mTitleView.setText(getResources().getString(R.string.wecare_user_info));

        mInfoMainLayout = (LinearLayout) findViewById(R.id.info_main_layout);

        // 昵称 ，监护手表号码
        mNickNameLayout = (LinearLayout) findViewById(R.id.wecare_nick_name_layout);
        mWatchNumberLayout = (LinearLayout) findViewById(R.id.wecare_watch_number_layout);

        // 性别 生日 身高 体重
        mSexLayout = (LinearLayout) findViewById(R.id.wecare_sex_layout);
        mBirthdayLayout = (LinearLayout) findViewById(R.id.wecare_birthday_layout);
        mHeightLayout = (LinearLayout) findViewById(R.id.wecare_height_layout);
        mWeightLayout = (LinearLayout) findViewById(R.id.wecare_weight_layout);

        mName = (TextView) findViewById(R.id.wecare_choose_nick_name);
        mPhoneNumber = (TextView) findViewById(R.id.wecare_choose_watch_number);
        mSex = (TextView) findViewById(R.id.wecare_choose_sex);
        mBirthday = (TextView) findViewById(R.id.wecare_choose_birthday);
        mHeight = (TextView) findViewById(R.id.wecare_choose_height);
        mWeight = (TextView) findViewById(R.id.wecare_choose_weight);

        mLine = (ImageView) findViewById(R.id.line);

        //设置监听
        mNickNameLayout.setOnClickListener(this);
        mWatchNumberLayout.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mHeightLayout.setOnClickListener(this);
        mWeightLayout.setOnClickListener(this);
        mBackView.setOnClickListener(this);

        // The first page type hides the watch-number row and its divider; every other type shows
        // both.
        if (mPageType.equals(Q1_TPYE)) {
            //隐藏监护手表号码
            mLine.setVisibility(View.GONE);
            mWatchNumberLayout.setVisibility(View.GONE);
        } else {
            mLine.setVisibility(View.VISIBLE);
            mWatchNumberLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.wecare_nick_name_layout:
                showModifyNameDialog();
                break;
            case R.id.wecare_watch_number_layout:
                showModifyNumberDialog();
                break;
            case R.id.wecare_sex_layout:
                showSexPopwindow();
                break;
            case R.id.wecare_birthday_layout:
                showBirthdayPopwindow();
                break;
            case R.id.wecare_height_layout:
                showHeightPopwindow();
                break;
            case R.id.wecare_weight_layout:
                showWeightPopwindow();
                break;
            default:
                break;
        }
    }


    private void showModifyNameDialog() {
        WecareModifyNameDialog dialog = new WecareModifyNameDialog(this, R.style.AirDialog, new WecareBaseDialog.OnDialogClicker() {

            @Override
            public void sureClick(String str) {
                mName.setText(str);
                if (mMyInfo != null) {
                    mMyInfo.setName(str);
                    updateMyInfo();
                } else {
                    displayToast("修改失败");
                }

            }
        });
        dialog.show();
        // The tip string marks an unset name, so it is turned into an empty string before
        // prefilling the input.
        String s = mName.getText().toString().equals(getResources().getString(R.string.wecare_choose_tip)) ? "" : mName.getText().toString();
        dialog.setEditText(s);
    }

    private void showModifyNumberDialog() {

        WecareModifyPhoneDialog dialog = new WecareModifyPhoneDialog(this, R.style.AirDialog,
                new WecareBaseDialog.OnDialogClicker() {

                    @Override
                    public void sureClick(String str) {
                        if (mMyInfo == null) {
                            displayToast("修改失败");
                            return;
                        }
                        mPhoneNumber.setText(str);
                        mMyInfo.setPhoneNumber(str);

                        updateMyInfo();

                    }
                });
        dialog.show();
        // Same placeholder rule as the name dialog: an unset number prefills an empty input.
        String s = mPhoneNumber.getText().toString().equals(getResources().getString(R.string.wecare_choose_tip)) ? "" : mPhoneNumber.getText()
                .toString();
        dialog.setEditText(s);
    }

    private void showSexPopwindow() {

        WecareSexPopWindow pop = new WecareSexPopWindow(this, new WecareSexPopWindow.SexClickListener() {

            @Override
            public void sureClick(String str) {

                if (mMyInfo == null) {
                    displayToast("修改失败");
                    return;
                }
                mMyInfo.setSex(str);
                // Only "male" maps to the male label; any other value from the pop-up is shown as
                // female.
                if (str.equals("male")) {
                    mSex.setText("男");
                } else {
                    mSex.setText("女");
                }
                updateMyInfo();

            }
        }, mSex.getText().toString().equals("男") ? "male" : "female");

        pop.showPop(mInfoMainLayout);
    }

    private void showBirthdayPopwindow() {

        WecareBirthdayPopWindow pop = new WecareBirthdayPopWindow(this, new WecareBirthdayPopWindow.BirthdayClickListener() {

            @Override
            public void sureClick(String str) {
                if (mMyInfo == null) {
                    displayToast("修改失败");
                    return;
                }
                mMyInfo.setBirthday(str);
                mBirthday.setText(str);

                updateMyInfo();
            }
        }, Calendar.getInstance().get(Calendar.YEAR) - 65, Calendar.getInstance().get(Calendar.YEAR) - 12, mBirthday.getText().toString()
                .equals(getResources().getString(R.string.wecare_choose_tip)) ? "-1" : mBirthday.getText().toString());

        pop.showPop(mInfoMainLayout);

    }

    private void showHeightPopwindow() {

        WecareHeightPopWindow2 pop = new WecareHeightPopWindow2(this, new WecareHeightPopWindow2.HeightClickListener() {

            @Override
            public void sureClick(String str) {

                if (mMyInfo == null) {
                    displayToast("修改失败");
                    return;
                }
                // Height is stored and shown with a "cm" suffix; when reopened, "170cm" is
                // stripped to "170" and parsed to 170, while the tip string gives -1, so the label
                // must hold only digits plus the suffix or parseInt throws.
                mMyInfo.setHeight(str + "cm");
                mHeight.setText(str + "cm");

                updateMyInfo();

            }
        }, mHeight.getText().toString().equals(getResources().getString(R.string.wecare_choose_tip)) ? -1 : Integer.parseInt(mHeight.getText()
                .toString().replaceAll("cm", "")));

        pop.showPop(mInfoMainLayout);

    }

    private void showWeightPopwindow() {
        WecareWeightPopWindow pop = new WecareWeightPopWindow(this, new WecareWeightPopWindow.WeightClickListener() {

            @Override
            public void sureClick(String str) {

                if (mMyInfo == null) {
                    displayToast("修改失败");
                    return;
                }
                // Weight follows the height rule with "kg": "60kg" reopens as 60, and an unset
                // label as -1.
                mMyInfo.setWeight(str + "kg");
                mWeight.setText(str + "kg");
                updateMyInfo();

            }
        }, mWeight.getText().toString().equals(getResources().getString(R.string.wecare_choose_tip)) ? -1 : Integer.parseInt(mWeight.getText()
                .toString().replaceAll("kg", "")));

        pop.showPop(mInfoMainLayout);

    }

    /**
     * checkType
     * 根据当前页面modelID判断当前为Q2/Q1手表页面
     */
    private void checkType() {
        // Independent checks; a model ID matching neither, including null, keeps the Q2_TPYE
        // default.
        if ("0038004100010000".equals(ActionConstants.MODEL_ID)) {
            mPageType = Q1_TPYE;
        }
        if ("0038004100020000".equals(ActionConstants.MODEL_ID)) {
            mPageType = Q2_TPYE;
        }
    }

    /**
     * getMyInfoNumber
     * 查询个人信息
     */
    private void getMyInfoNumber() {
        // 网络请求参数拼装
        SafePointReq req = new SafePointReq();
        req.setDeviceId(ActionConstants.MAC_ID);
        req.setModelId(ActionConstants.MODEL_ID);
        // Same "profile" code that updateMyInfo writes under, so the query reads back what this
        // screen saves.
        req.setCode("profile");
        // 网络请求对象
        CommonHandler mController = new CommonHandler(WeCareMyInfoActivity.this, mHandler, QUERY_ME_SUCCESS, null);
        Gson gson = new Gson();

        // 网络请求Url
        String url = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
        mController.sendRequest(gson.toJson(req), url);

    }

    private void updateMyInfo() {
        // 网络请求参数拼装
        SafePointReq req = new SafePointReq();
        req.setDeviceId(ActionConstants.MAC_ID);
        req.setModelId(ActionConstants.MODEL_ID);
        req.setCode("profile");
        Gson gson = new Gson();
        // The whole profile is serialized, so every save sends all fields, not just the one
        // edited; this JSON travels as a string field nested inside the request JSON.
        String dataSetting = gson.toJson(mMyInfo);
        req.setCustomConfig(dataSetting);
        // The record name comes from the wecare_profile string resource.
        req.setName(this.getResources().getString(R.string.wecare_profile));
        // 网络请求对象
        CommonHandler mController = new CommonHandler(WeCareMyInfoActivity.this, mHandler, UPDATE_ME_SUCCESS, null);

        // 网络请求Url
        String url = SmartHomeConfig.getInstance().mOpenSdkDeviceCustomConfigUrl;
        mController.sendRequest(gson.toJson(req), url);

    }

    /**
     * Each getter must return non-null, since isEmpty is called on it directly; unset fields show
     * the wecare_choose_tip string that the editors above read as "no value", while an empty name
     * shows a fixed default nickname instead.
     */
    private void setViews() {
        mName.setText(mMyInfo.getName().isEmpty() ? "小甜甜" : mMyInfo.getName());

        mPhoneNumber.setText(mMyInfo.getPhoneNumber().isEmpty() ? getResources().getString(R.string.wecare_choose_tip) : mMyInfo.getPhoneNumber());

        if (mMyInfo.getSex().isEmpty()) {
            mSex.setText(getResources().getString(R.string.wecare_choose_tip));
        } else {
            // Any sex value other than "male" shows the girl label.
            if (mMyInfo.getSex().equals("male")) {
                mSex.setText(R.string.wecare_boy_str);
            } else {
                mSex.setText(R.string.wecare_girl_str);
            }
        }

        mBirthday.setText(mMyInfo.getBirthday().isEmpty() ? getResources().getString(R.string.wecare_choose_tip) : mMyInfo.getBirthday());

        mHeight.setText(mMyInfo.getHeight().isEmpty() ? getResources().getString(R.string.wecare_choose_tip) : mMyInfo.getHeight());

        mWeight.setText(mMyInfo.getWeight().isEmpty() ? getResources().getString(R.string.wecare_choose_tip) : mMyInfo.getWeight());

    }

}
