/*
 * Shows the family that the signed-in user belongs to as a common member, and lets them leave it
 * or open the screen for creating a new one. onCreate creates the handler, wires the views, then
 * requests the family list. The network callbacks parse the JSON reply and post a message code to
 * CommonHandler: 3 for a loaded list, 4 for a successful exit, 404 for a server error description.
 * CommonHandler forwards each message to handleMessage on the main thread, so all UI updates
 * happen there. The current family picked in case 3 (mHomeBean) is required by exitFamily and by
 * the exit broadcast in case 4.
 */
package com.mivaro.smarthome.ui.homemaneger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.homemaneger.bean.CommonResponseBean;
import com.mivaro.smarthome.ui.homemaneger.bean.CreateFamilyBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.smarthome.ui.homemaneger.bean.HomeListBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.ExitFamilyTask;
import com.mivaro.smarthome.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户添加作为普通用户时，点击家庭管理
 */
public class CommonUserHomeManagerActivity extends SmartHomeBaseActivity {
    private static final String TAG = "CommonUserHomeManagerActivity";
    private RelativeLayout mRlExitFamily;
    /**
     * Assigned by the getFamilyList callback just before message 3 is posted, and read only by
     * handleMessage case 3.
     */
    private HomeListBean mHomeListBean;
    /**
     * Family whose currentFlag is "1"; it stays null until the list loads, and while it is null
     * exitFamily does nothing.
     */
    private HomeBean mHomeBean;
    private CommonHandler commonHandler;
    /**
     * Request code for the HomeManagerActivity launch, matched again in onActivityResult.
     */
    private static final int FINISH_ACTIVITY_CODE = 1000;
    private TextView mTvHomeManagerCity;
    private TextView tvHomeName;
    private TextView btnRight;
    private TextView mTvPermission;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_user_home_manager);
        // The handler must exist before getFamilyList runs, because the network callback posts its
        // result to it.
        commonHandler = new CommonHandler(this);
        initView();
        getFamilyList();
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("家庭管理");
        btnRight = (TextView) findViewById(R.id.btn_right_tv);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setTextColor(getResources().getColor(R.color.title_bg_color));
        btnRight.setText("新建");
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentHomeManager = new Intent(CommonUserHomeManagerActivity.this, HomeManagerActivity.class);
                // The isFromCommon flag goes to HomeManagerActivity, which can return
                // isFinish=true to close this screen as well (see onActivityResult).
                intentHomeManager.putExtra("isFromCommon", true);
                startActivityForResult(intentHomeManager, FINISH_ACTIVITY_CODE);
            }
        });

        tvHomeName = (TextView) findViewById(R.id.tv_home_name);
        mTvPermission = (TextView) findViewById(R.id.tv_permission);
        mTvHomeManagerCity = (TextView) findViewById(R.id.tv_homemanager_city);
        mRlExitFamily = (RelativeLayout) findViewById(R.id.rl_exit_family);
        mRlExitFamily.setClickable(true);
        mRlExitFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitFamily();
            }
        });
    }

    /**
     * Sends the leave-family request for mHomeBean on behalf of the logged-in user, and reports
     * the outcome through the handler as code 4 or 404.
     */
    private void exitFamily() {
        if (mHomeBean == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("familyId", mHomeBean.getFamilyId());
            jsonObject.put("memberUserId", ApplicationUtils.getInstance().getUserBean().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExitFamilyTask exitFamilyTask = new ExitFamilyTask();

        // Header type 6 is the same as in getFamilyList, but here the body carries familyId and
        // memberUserId.
        exitFamilyTask.setHeadersTypeAndParamBody(6, jsonObject.toString());

        exitFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // A null or failed result produces no message, so the user sees nothing; on
                // success, server code "0" posts 4, and any other code posts 404 carrying the
                // server's desc as the toast text.
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        CommonResponseBean commonResponseBean = GsonUtils.fromJson(data, CommonResponseBean.class);
                        if ("0".equals(commonResponseBean.getCode())) {
                            Message msg = commonHandler.obtainMessage();
                            msg.what = 4;
                            commonHandler.sendMessage(msg);
                        } else {
                            Message msg = commonHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = commonResponseBean.getDesc();
                            commonHandler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        exitFamilyTask.execute();

    }

    /**
     * 拉取家庭列表
     */
    private void getFamilyList() {
        GetFamilyListTask getFamilyListTask = new GetFamilyListTask();
        getFamilyListTask.setHeadersTypeAndParamBody(6, "");

        getFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    String data = result.getData().toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        HomeListBean homeListBean = GsonUtils.fromJson(data, HomeListBean.class);
                        if ("0".equals(homeListBean.getCode())) {
                            // onDestroy sets commonHandler to null, so a reply that arrives later
                            // is dropped and mHomeListBean is left unchanged.
                            if (commonHandler != null) {
                                mHomeListBean = homeListBean;
                                Message homeListMsg = commonHandler.obtainMessage();
                                homeListMsg.what = 3;
                                commonHandler.sendMessage(homeListMsg);
                            }
                        } else {
                            if (commonHandler != null) {
                                Message homeListMsg = commonHandler.obtainMessage();
                                homeListMsg.what = 404;
                                homeListMsg.obj = homeListBean.getDesc();
                                commonHandler.sendMessage(homeListMsg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        getFamilyListTask.execute();
    }


    /**
     * Fills the name and city; the city is URL-decoded, then trimmed for display.
     */
    private void setData(HomeBean homeBean) {
        tvHomeName.setText(StringUtil.getNotNullStr(homeBean.getFamilyName()));
        String city = URLDecoder.decode(StringUtil.getNotNullStr(homeBean.getFamilyCity()));
        // Only one character is removed here, so the check relies on the city string being a
        // single character: "XS" with suffix S becomes "X".
        if (city.endsWith(getString(R.string.city))) {
            city = city.substring(0, city.length() - 1);
        }

        // Keeps the text after the first occurrence of the province string, skipping exactly one
        // character past its index.
        if (city.contains(getString(R.string.province))) {
            city = city.substring(city.indexOf(getString(R.string.province)) + 1);
        }
        mTvHomeManagerCity.setText(city);
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // 当家庭list 为0时，跳转到欢迎页面
                boolean isCreateFamily = (mHomeListBean.getFamilys() == null || mHomeListBean.getFamilys().size() == 0);

                if (isCreateFamily) {
                    Intent intentNewHomeManagerCity = new Intent(CommonUserHomeManagerActivity.this, NewGuideHomeActivity.class);
                    startActivity(intentNewHomeManagerCity);
                    finish();
                    return;
                } else {
                    // Every family flagged "1" overwrites mHomeBean and redraws the fields, so if
                    // several are flagged, the last one wins.
                    for (HomeBean homeBean : mHomeListBean.getFamilys()) {
                        if ("1".equals(homeBean.getCurrentFlag())) {
                            mHomeBean = homeBean;
                            setData(mHomeBean);
                        }
                    }
                    // 家庭数达到10个时，隐藏新建按钮
                    if (mHomeListBean.getFamilys().size() >= 10) {
                        btnRight.setVisibility(View.GONE);
                    } else {
                        btnRight.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4:
                // Exit succeeded: a change-home broadcast describing the family that was left is
                // sent with tag "exit", then the screen closes.
                ToastUtil.showToast(CommonUserHomeManagerActivity.this, "成功退出家庭", 1000);
                // 发送广播
                Intent changeHome = new Intent("android.change.home.info");
                Gson gson = new Gson();
                CreateFamilyBean.FamilyBean familyBean = new CreateFamilyBean.FamilyBean();
                // FamilyID is taken from getId(), while the exit request used getFamilyId().
                familyBean.setFamilyID(String.valueOf(mHomeBean.getId()));
                familyBean.setFamilyBG(String.valueOf(mHomeBean.getFamilyBG()));
                familyBean.setFamilyName(String.valueOf(mHomeBean.getFamilyName()));
                familyBean.setFamilyCity(String.valueOf(mHomeBean.getFamilyCity()));

                changeHome.putExtra("homeBean", gson.toJson(familyBean));
                changeHome.putExtra("tag", "exit");
                sendBroadcast(changeHome);
                finish();
                break;
            case 404:
                // For code 404, obj holds the server's desc string.
                ToastUtil.showToast(CommonUserHomeManagerActivity.this, (String) msg.obj, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonHandler != null) {
            // Passing null removes every pending message and callback, so no handleMessage call
            // runs after destruction.
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen only when HomeManagerActivity returns RESULT_OK for
        // FINISH_ACTIVITY_CODE with isFinish set to true.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == FINISH_ACTIVITY_CODE) {
                if (data != null && data.getBooleanExtra("isFinish", false)) {
                    this.finish();
                }
            }
        }
    }

    /**
     * A static handler holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive.
     */
    private static class CommonHandler extends Handler {
        private final WeakReference<CommonUserHomeManagerActivity> activityWeakReference;

        public CommonHandler(CommonUserHomeManagerActivity activity) {
            activityWeakReference = new WeakReference<CommonUserHomeManagerActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been garbage-collected, the message is dropped.
            if (null == activityWeakReference || activityWeakReference.get() == null) {
                return;
            }
            activityWeakReference.get().handleMessage(msg);
        }
    }
}
