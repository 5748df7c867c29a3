/*
 * Shows the watch user's "me" screen: a header with the name (and, for the second page type, the
 * phone number), plus rows that open the profile, safety-list and family-phone screens. onCreate
 * copies the intent's device category and MAC into the static ActionConstants fields and seeds
 * mMyInfo from the intent's name and number. It then picks the page type, builds the layout and
 * shows the seeded values at once. Each onResume re-queries the stored profile; mHandler parses
 * the reply and, when exactly one config entry comes back, replaces mMyInfo and refreshes the
 * header.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.bean.MyInfo;
import com.mivaro.kuda.common.bean.ResDeviceCustomConfig;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.safe.WeCareSafeListActivity;
import com.mivaro.kuda.wecareq2.activity.WeCareFamilyPhoneActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;

public class WeCareMeActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /**
     * Page-type codes compared by value in initView and setViews; mPageType starts as Q2_TPYE, so
     * a model ID that checkType does not match gets the second layout.
     */
    private static final String Q1_TPYE = "1";
    private static final String Q2_TPYE = "2";

    private TextView mQ2Name;
    private TextView mQ1Name;
    private TextView mPhoneNumber;

    private String mPageType = Q2_TPYE;
    /**
     * Created in onCreate from intent extras and replaced only by a successful query reply, so
     * setViews always has an object to read.
     */
    private MyInfo mMyInfo;

    /**
     * Message code handed to CommonHandler in getMyInfoNumber and matched in mHandler's switch
     * below.
     */
    private static final int QUERY_ME_SUCCESS = 20;


    private String mFromType;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it is bound to
     * that thread's looper and its messages are handled there, where views may be updated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_ME_SUCCESS:
                    // Only a null payload shows the failure toast; a reply with a non-zero code,
                    // or with zero or several config entries, leaves the header as it was without
                    // any message.
                    if (msg.obj != null) {
                        String responseString = (String) msg.obj;
                        Gson gson = new Gson();
                        ResDeviceCustomConfig result = gson.fromJson(responseString, ResDeviceCustomConfig.class);
                        if (result != null && "0".equals(result.getCode())) {
                            // The single entry's customConfig is itself a JSON string, so it is
                            // parsed a second time into MyInfo.
                            if (result.getDeviceCustomConfig().size() == 1) {
                                MyInfo info = gson.fromJson(result.getDeviceCustomConfig().get(0).getCustomConfig(), new TypeToken<MyInfo>() {
                                }.getType());
                                if (info != null) {
                                    mMyInfo = info;
                                    setViews();
                                }
                            }
                        }
                    } else {
                        displayToast("获取个人信息失败");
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
        mMyInfo = new MyInfo();
        if (intent != null) {
            // 将页面带过来的值存放到全局变量
            ActionConstants.MODEL_ID = intent.getStringExtra("device_category");
            ActionConstants.MAC_ID = intent.getStringExtra("mac_id");
            mMyInfo.setName(intent.getStringExtra("name"));
            mMyInfo.setPhoneNumber(intent.getStringExtra("number"));
            // Must run before initView, which chooses the visible header and rows from mPageType.
            checkType();//判断当前界面类型（Q1，Q2）
        }
        initView();//初始化页面布局
        // Shows the intent-supplied name and number straight away, before any network reply
        // arrives.
        setViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume lets changes saved in WeCareMyInfoActivity appear when the user
        // returns here.
        getMyInfoNumber();
    }

    /**
     * initView
     * 初始化当前页面布局
     */
    private void initView() {
        setContentView(R.layout.activity_wecare_me);
        // 返回按钮
        ImageButton mBackView = (ImageButton) findViewById(R.id.btn_left);
        // 页面Title
        TextView mTitleView = (TextView) findViewById(R.id.title);
        // 头 q1
        RelativeLayout wecare_head_q1 = (RelativeLayout) findViewById(R.id.wecare_head_layout_q1);
        //  头 q2
        LinearLayout wecare_head_q2 = (LinearLayout) findViewById(R.id.wecare_head_layout_q2);
        // 我的安全
        LinearLayout wecare_ll_safe = (LinearLayout) findViewById(R.id.wecare_safe_layout);
        // 家人电话
        LinearLayout wecare_ll_family = (LinearLayout) findViewById(R.id.wecare_family_layout);
        ImageView line_1 = (ImageView) findViewById(R.id.line_1);


        mQ2Name = (TextView) findViewById(R.id.wecare_username_q2);
        mQ1Name = (TextView) findViewById(R.id.wecare_username_q1);
        mPhoneNumber = (TextView) findViewById(R.id.wecare_phone);
        mBackView.setVisibility(View.VISIBLE);
        mTitleView.setText(getResources().getString(R.string.wecare_map_q2_me_str));

        //设置监听
        mBackView.setOnClickListener(this);
        wecare_head_q1.setOnClickListener(this);
        wecare_head_q2.setOnClickListener(this);
        wecare_ll_safe.setOnClickListener(this);
        wecare_ll_family.setOnClickListener(this);
        //根据类型控制页面展示
        if (mPageType.equals(Q1_TPYE)) {
            wecare_ll_family.setVisibility(View.GONE);
            wecare_head_q1.setVisibility(View.VISIBLE);
            wecare_head_q2.setVisibility(View.GONE);
            line_1.setVisibility(View.GONE);
        } else {
            wecare_ll_family.setVisibility(View.VISIBLE);
            wecare_head_q1.setVisibility(View.GONE);
            wecare_head_q2.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * onClick
     * 对页面进行按钮点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.wecare_head_layout_q2:
            // Both headers open the same profile screen and pass the current static IDs as extras,
            // because that screen's onCreate reassigns ActionConstants from its own intent.
            case R.id.wecare_head_layout_q1:
                Intent mIntent = new Intent(WeCareMeActivity.this, WeCareMyInfoActivity.class);
                mIntent.putExtra("device_category", ActionConstants.MODEL_ID);
                mIntent.putExtra("mac_id", ActionConstants.MAC_ID);
                startActivity(mIntent);
                break;
            case R.id.wecare_safe_layout:
                startActivity(new Intent(WeCareMeActivity.this, WeCareSafeListActivity.class));
                break;
            case R.id.wecare_family_layout:
                startActivity(new Intent(WeCareMeActivity.this, WeCareFamilyPhoneActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * checkType
     * 根据当前页面modelID判断当前为Q2/Q1手表页面
     */
    private void checkType() {
        // The two checks are independent; a model ID matching neither, including null, leaves
        // mPageType at its Q2_TPYE default.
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
        // The same "profile" code is sent when WeCareMyInfoActivity.updateMyInfo saves, pairing
        // this query with that record.
        req.setCode("profile");
        // 网络请求对象
        CommonHandler mController = new CommonHandler(WeCareMeActivity.this, mHandler, QUERY_ME_SUCCESS, null);
        Gson gson = new Gson();
        // 网络请求Url
        String url = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
        mController.sendRequest(gson.toJson(req), url);

    }

    /**
     * A null or empty field becomes empty text rather than "null"; in the first page type the
     * phone number is not written at all, as its view belongs to the second header.
     */
    private void setViews() {
        if (mPageType.equals(Q1_TPYE)) {
            mQ1Name.setText(mMyInfo.getName() != null && !mMyInfo.getName().isEmpty() ? mMyInfo.getName() : "");
        } else {
            mQ2Name.setText(mMyInfo.getName() != null && !mMyInfo.getName().isEmpty() ? mMyInfo.getName() : "");
            mPhoneNumber.setText(mMyInfo.getPhoneNumber() != null && !mMyInfo.getPhoneNumber().isEmpty() ? mMyInfo.getPhoneNumber() : "");
        }

    }

}
