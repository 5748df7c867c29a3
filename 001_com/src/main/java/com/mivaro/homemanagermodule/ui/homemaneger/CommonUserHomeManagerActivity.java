/*
 * Shows one family's details to a member who does not own it, and lets that member leave the
 * family. On creation it resolves the family id and fetches the whole family list over the
 * network. Network callbacks never touch views directly; they post codes 3, 4 or 404 to a
 * weak-referencing Handler, whose messages run handleMessage on the main thread. Code 3 picks the
 * matching family into mHomeBean and fills in the name and city, and exitFamily needs that bean.
 * Code 4 announces the exit and closes the screen, and code 404 shows the server message.
 * onDestroy clears and nulls the handler, which getFamilyList's callback checks before posting.
 */
package com.mivaro.homemanagermodule.ui.homemaneger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.homemanagermodule.R;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeListBean;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.ExitFamilyTask;
import com.mivaro.homemanagermodule.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.event.family.ExitFamilyEvent;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>普通用户家庭管理</p>
 */
@Route(path = "/homemanagermodule/ui/homemaneger/CommonUserHomeManagerActivity")
public class CommonUserHomeManagerActivity extends MyBaseActivity {
    private static final String TAG = "CommonUserHomeManagerActivity";
    /**
     * Right-hand title-bar button; it is visible only while the family list holds fewer than 10
     * entries (see handleMessage).
     */
    private TextView btnRight;

    private TextView tvHomeName;
    private TextView mTvPermission;
    private TextView mTvHomeManagerCity;
    private RelativeLayout mRlExitFamily;

    /**
     * Set to null in onDestroy, and a null value tells the network callbacks that the screen is
     * gone.
     */
    private CommonHandler commonHandler;
    /**
     * Latest successful family-list response. It is written on the callback side just before code
     * 3 is posted and read by handleMessage.
     */
    private HomeListBean mHomeListBean;
    /**
     * Family shown here: the "familyId" extra, or the app's current family when the extra is
     * missing or empty.
     */
    private String familyId;

    /**
     * Entry of the family list whose id matches familyId. It stays null until code 3 finds a
     * match, and exitFamily does nothing while it is null.
     */
    private HomeBean mHomeBean;

    /**
     * Request code that a launched screen replies to; a reply carrying isFinish=true closes this
     * screen too. It is also passed as the third toast argument.
     */
    private static final int FINISH_ACTIVITY_CODE = 1000;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_common_user_home_manager);
        // The handler is created before the list request is sent, so the callback has somewhere to
        // post.
        commonHandler = new CommonHandler(this);
        initView();
        getFamilyList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with an intent to FINISH_ACTIVITY_CODE is inspected; any other
        // result is ignored.
        if (Activity.RESULT_OK == resultCode && FINISH_ACTIVITY_CODE== requestCode && data != null) {
            boolean isFinish = data.getBooleanExtra("isFinish", false);
            if (isFinish) {
                finish();
            }
        }
    }

    private void initView() {
        if (getIntent() != null) {
            familyId = getIntent().getStringExtra("familyId");
        }
        // The fallback covers both a missing extra and an empty string.
        if (TextUtils.isEmpty(familyId)) {
            familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        }
        displayBackBtn(this);
        setSubPageTitle("家庭管理");

        btnRight = findViewById(R.id.btn_right_tv);
        tvHomeName = findViewById(R.id.tv_home_name);
        mTvPermission = findViewById(R.id.tv_permission);
        mTvHomeManagerCity = findViewById(R.id.tv_homemanager_city);
        mRlExitFamily = findViewById(R.id.rl_exit_family);
        mRlExitFamily.setClickable(true);
        mRlExitFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the confirmation dialog the cancel callback does nothing and the confirm
                // callback starts the exit request.
                CommonDialog.showDialog(getActivity(),
                        "确定退出家庭",
                        "",
                        "",
                        "取消",
                        "确定", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {

                            }
                        }, new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                exitFamily();
                            }
                        });
            }
        });
    }

    private void exitFamily() {
        if (mHomeBean == null) {
            return;
        }
        // The request body carries the family id and the current user's id. If a put throws, the
        // exception is printed and whatever was already added is still sent.
        JSONObject json = new JSONObject();
        try {
            json.put("familyId", mHomeBean.getFamilyId());
            json.put("memberUserId", ApplicationUtils.getInstance().getUserBean().userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ExitFamilyTask exitFamilyTask = new ExitFamilyTask();
        exitFamilyTask.setHeadersTypeAndParamBody(10, json.toString());
        exitFamilyTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    Object resultData = result.getData();
                    if (resultData == null) {
                        return;
                    }
                    String data = resultData.toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        HttpItapigBaseBean bean = GsonUtils.fromJson(data, HttpItapigBaseBean.class);
                        // Response code "0" means success. Any other code posts 404 with the
                        // server's message, to be shown as a toast.
                        if ("0".equals(bean.getResponseCode())) {
                            if (commonHandler == null) {
                                // The screen is already gone, so only the exit event is posted.
                                EventBus.getDefault().post(new ExitFamilyEvent());
                                return;
                            }
                            Message msg = commonHandler.obtainMessage();
                            // Code 4 makes handleMessage show a toast, post ExitFamilyEvent and
                            // finish, all on the main thread.
                            msg.what = 4;
                            commonHandler.sendMessage(msg);
                        } else {
                            Message msg = commonHandler.obtainMessage();
                            msg.what = 404;
                            msg.obj = bean.getResponseMsg();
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

    private void setData(HomeBean bean) {
        tvHomeName.setText(StringUtil.getNotNullStr(bean.getFamilyName()));
        // The city is URL-decoded first. If it ends with the R.string.city text, one trailing
        // character is dropped. It is then cut to what follows the first character of the
        // R.string.province text. Example: a 6-character decoded value ending in the city text
        // keeps its first 5 characters. If the province text then starts at index 2, the result
        // begins at index 3.
        String city = URLDecoder.decode(StringUtil.getNotNullStr(bean.getFamilyCity()));
        if (city.endsWith(getString(R.string.city))) {
            city = city.substring(0, city.length() - 1);
        }
        String provinceName = getString(R.string.province);
        if(city.contains(provinceName)) {
            city = city.substring(city.indexOf(provinceName) + 1);
        }
        mTvHomeManagerCity.setText(city);
    }

    private void getFamilyList() {
        GetFamilyListTask getFamilyListTask = new GetFamilyListTask();
        // The list request sends an empty body.
        getFamilyListTask.setHeadersTypeAndParamBody(10, "");
        getFamilyListTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    Object resultData = result.getData();
                    if (resultData == null) {
                        return;
                    }
                    String data = resultData.toString();
                    LogX.i(TAG, "data = " + data);
                    try {
                        HomeListBean bean = GsonUtils.fromJson(data, HomeListBean.class);
                        if ("0".equals(bean.getResponseCode())) {
                            // The bean is stored only while the screen is alive, so a response
                            // that arrives after onDestroy is dropped.
                            if (commonHandler != null) {
                                mHomeListBean = bean;
                                Message msg = commonHandler.obtainMessage();
                                msg.what = 3;
                                commonHandler.sendMessage(msg);
                            }
                        } else {
                            if (commonHandler != null) {
                                Message msg = commonHandler.obtainMessage();
                                msg.what = 404;
                                msg.obj = bean.getResponseMsg();
                                commonHandler.sendMessage(msg);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commonHandler != null) {
            // Pending messages are removed so none reaches the activity after it is destroyed, and
            // nulling the field marks the screen as gone for the callbacks.
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
    }

    /**
     * Static, holding only a weak reference, so queued messages don't keep a destroyed activity in
     * memory; a message whose activity has been collected is dropped.
     */
    public static class CommonHandler extends Handler {
        private final WeakReference<CommonUserHomeManagerActivity> activityWeakReference;
        public CommonHandler(CommonUserHomeManagerActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference != null && activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }

    /**
     * Runs on the main thread and dispatches the codes posted by the network callbacks.
     */
    private void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                if (mHomeListBean != null) {
                    // A missing or empty list means the user has no family left, so the guide
                    // screen opens and this screen closes.
                    boolean isEmpty = mHomeListBean.getResponseData() == null || mHomeListBean.getResponseData().size() == 0;
                    if (isEmpty) {
                        startActivity(new Intent(this, NewGuideHomeActivity.class));
                        finish();
                    } else {
                        // The loop does not stop at the first match, so if several entries match,
                        // the last one wins. If none matches, mHomeBean stays null and tapping the
                        // exit row has no effect.
                        for (HomeBean bean : mHomeListBean.getResponseData()) {
                            if (bean != null && TextUtils.equals(familyId, String.valueOf(bean.getFamilyId()))) {
                                mHomeBean = bean;
                                setData(bean);
                            }
                        }
                        // With 10 or more families the right button is hidden; for example, 9
                        // families leave it visible and 10 hide it.
                        if (mHomeListBean.getResponseData().size() >= 10) {
                            btnRight.setVisibility(View.GONE);
                        } else {
                            btnRight.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case 4:
                ToastUtil.showToast(CommonUserHomeManagerActivity.this, "成功退出家庭", FINISH_ACTIVITY_CODE);
                // The event is posted before finish() so its subscribers learn of the exit.
                EventBus.getDefault().post(new ExitFamilyEvent());
                finish();
                break;
            case 404:
                ToastUtil.showToast(CommonUserHomeManagerActivity.this, (String) msg.obj, FINISH_ACTIVITY_CODE);
                break;
            default:
                break;
        }
    }
}
