/*
 * Shows a bottom dialog that the user cannot dismiss, asking them to accept an updated privacy
 * policy, with a fixed title and message and a one-row list that opens the policy page. Agreeing
 * sends the stored version number to the server; on success it clears the prompt preference and
 * closes. Disagreeing records a time, then either unsubscribes push topics and starts a server
 * logout when online, or logs out locally when offline, and in both cases opens login and closes.
 * The logout response is judged in the task listener and passed to uiHandler as message 278 or
 * 279.
 */
package com.mivaro.smarthome.privacymodule.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyDialogBaseActivity;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.LogoutSuccessEvent;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.adapter.RuleAdapter;
import com.mivaro.smarthome.privacymodule.bean.RuleBean;
import com.mivaro.smarthome.privacymodule.task.PrivacyLogoutTask;
import com.mivaro.smarthome.urls.SmartHomeUrlsPassport;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 登录隐私弹窗
 */
@Route(path = "/privacymodule/LoginPricacyActivity")
public class LoginPricacyActivity extends MyDialogBaseActivity {
    private TextView mTvTitle;
    private TextView mTvAgree;
    private TextView mTvDisagree;
    private TextView mTvMsg;
    private RecyclerView mRecyclerView;
    private RuleAdapter ruleAdapter;
    private String categoryName;
    private String categoryDetail;
    private ArrayList<RuleBean> ruleBeans;

    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity. The logout listener sends 278 when the response counts as success and 279
     * otherwise.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 278:   //直接成功 走后面的流程
                    // Logs out locally and posts the event before finish(), so listeners see the
                    // logout even though this screen closes.
                    ApplicationUtils.getInstance().logout();
                    EventBus.getDefault().post(new LogoutSuccessEvent());
                    finish();
                    break;
                case 279:
                    hideProgressDialog();
                    Toast.makeText(LoginPricacyActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * These fields hold the same key strings that are used literally as preference keys in the
     * agree handler and in initDatas.
     */
    public String AGREEMENT_INFO_AGREEMENT_VERSION = "agreementInfoAgreementVersion";
    public String AGREEMENT_INFO_LINK_URL = "agreementInfoLinkUrl";

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed on both down and up. Together with
        // setFinishOnTouchOutside(false), the user can only leave through the agree or disagree
        // buttons.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        overridePendingTransition(R.anim.push_bottom_in, 0);
        setContentView(R.layout.login_privacy_pop_view);
        // getSaveData and initDatas must run before initViews, which reads categoryName and
        // categoryDetail and passes ruleBeans to the adapter. clickEvent comes last because it
        // needs the views found there.
        getSaveData();
        initDatas();
        initViews();
        clickEvent();
    }


    private void clickEvent() {
        // 同意隐私协议
        mTvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayProgressDialog("加载中...");
                // The version number comes from a preference, so it is sent as an empty value if
                // nothing was saved.
                String versionNo = ApplicationUtils.getInstance().readPreferencesString("agreementInfoAgreementVersion", "");
                MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.SAVE_AGREEMENT_VERSION_URL + "?versionNo=" + versionNo, null, 7, null, true, new DoNetInterFace() {
                    @Override
                    public void getSuccess(String result) {
                        hideProgressDialog();
                        // Clearing this flag is what stops the dialog from being prompted again.
                        // On failure it stays set and the dialog stays open.
                        ApplicationUtils.getInstance().savePreferencesBoolean("agreementInfoIsPrompt", false);
                        finish();
                    }

                    @Override
                    public void getFail(int resultCode, String errorMessage) {
                        hideProgressDialog();
                        Toast.makeText(LoginPricacyActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();

                    }
                }) {

                    @Override
                    public int getMethod() {
                        // Overrides the task's request method with the code 0.
                        return 0;
                    }
                };
                executeTask(task);
            }
        });
        // 不同意隐私协议
        mTvDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录时间
                ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
                // Online, the logout result arrives asynchronously through uiHandler. Offline, the
                // local logout and cookie clearing happen at once.
                if (HttpUtil.isNetworkConnected()) {
                    // 掉接口退出
                    subTopicAfterChange();
                    startLogonOut();
                } else {
                    hideProgressDialog();
                    ApplicationUtils.getInstance().logonOutWithClearCookie();
                    EventBus.getDefault().post(new LogoutSuccessEvent());
                }

                // Runs on both branches right after the logout is started, so this activity
                // finishes without waiting for the server response.
                ModuleManager.gotoLoginActivity(mContext);
                finish();
            }
        });
    }

    /**
     * The title and message are fixed strings here rather than read from saved data. initViews
     * sets them only when they are non-empty.
     */
    private void getSaveData() {
        categoryName = "隐私协议更新";
        categoryDetail = "欢迎使用小Biu智家！\n" +
                "\n" +
                "为了加强对您个人信息的保护，根据最新法律法规要求，我们更改了隐私政策，以向您说明我们在搜集和使用相关个人信息时候的处理规则。\n" +
                "\n" +
                "请您仔细阅读并确认隐私权相关政策（特别是加粗标注的内容），我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务。\n" +
                "您同意，使用您的手机号码接收短信或语音形式的订单信息、促销信息、服务信息等";
    }

    /**
     * Builds a single-entry list. The URL is the empty string when no link has been saved, and
     * that value is still passed on when the row is tapped.
     */
    private void initDatas() {
        RuleBean ruleBean = new RuleBean();
        ruleBean.setName(getResources().getString(R.string.suning_privacy_policy));
        ruleBean.setUrl(ApplicationUtils.getInstance().readPreferencesString("agreementInfoLinkUrl", ""));
        ruleBeans = new ArrayList<>();
        ruleBeans.add(ruleBean);
    }

    private void initViews() {
        mTvTitle = findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(categoryName)) {
            mTvTitle.setText(categoryName);
        }
        mTvAgree = findViewById(R.id.tv_agree);
        mTvDisagree = findViewById(R.id.tv_disagree);
        mTvMsg = findViewById(R.id.tv_msg);
        if (!TextUtils.isEmpty(categoryDetail)) {
            mTvMsg.setText(categoryDetail);
        }
        mRecyclerView = findViewById(R.id.privacy_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ruleAdapter = new RuleAdapter(R.layout.rule_item_layout, ruleBeans);
        mRecyclerView.setAdapter(ruleAdapter);
        ruleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes ruleBeans, the same list the adapter was given, so rows and
                // URLs stay aligned.
                ModuleManager.gotoWebViewCommonActivity(mContext, ruleBeans.get(position).getUrl(), true, false, false);
            }
        });
    }

    // 退出
    private void startLogonOut() {
        // With no logged-in user, no request is sent and uiHandler gets no message.
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            return;
        }
        String url = SmartHomeUrlsPassport.logOut;
        PrivacyLogoutTask logoutTask = new PrivacyLogoutTask();
        logoutTask.setUrl(url);
        logoutTask.setHeadersTypeAndParamBody(3, "");
        logoutTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> suningNetTask, SuningNetResult suningNetResult) {
                if (suningNetResult.isSuccess()) {
                    String result = (String) suningNetResult.getData();
                    LogX.i("onSuccess", result);
                    Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<>();
                    try {
                        // If parsing throws, map stays the empty HashMap, so the checks below
                        // treat the reply as a failure.
                        map = JsonUtil.buildJSONMap(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A missing errorCode defaults chain to "error". For example,
                    // {"success":false} gives isSuccess false and chain "error", which leads to
                    // 279. {"success":true} leads to 278. A false success with an empty errorCode
                    // also reaches 278.
                    boolean isSuccess = map.containsKey("success") && map.get("success").getbool();
                    String chain = map.containsKey("errorCode") ? map.get("errorCode").getString() : "error";
                    if (!isSuccess && !TextUtils.isEmpty(chain)) {
                        uiHandler.sendEmptyMessage(279);
                    } else {
                        uiHandler.sendEmptyMessage(278);
                    }
                } else {
                    // Network-level failure shows a toast and sends no handler message.
                    hideProgressDialog();
                    Toast.makeText(LoginPricacyActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        logoutTask.execute();
    }

    // 将此账号订阅的主题取消订阅
    private void subTopicAfterChange() {
        ApplicationUtils.getInstance().newPushSubOrUnSub(false);
    }
}
