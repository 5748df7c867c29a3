/*
 * Shows the signed-in user's avatar, a time-of-day greeting and a header background, and signs the
 * user out once they confirm in a dialog. When the device is online, a logout request goes out and
 * its JSON reply becomes a message for mHandler. That handler either clears cookies and the stored
 * login, opens LoginManageActivity and finishes, or shows a failure toast. When offline, the same
 * local cleanup and the jump to the login screen happen at once, with no request. The handler, the
 * progress dialog and the views found in initView are shared by the click listeners and the
 * network callback.
 */
package com.mivaro.smarthome.ui.logon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.mobile.ebuy.snsdk.net.SuningCaller;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.modulelibrary.service.IMQTTPPushServiceService;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.usermodule.task.LogoutTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ServiceUtils;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LogOutActivity extends MyBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        // The order matters: initData must run before initView, which reads headImageUrl, and
        // doHeadBgImage must run after initView, which assigns mHeadBgView.
        initData();
        initView();
        doHeadBgImage();
    }

    /**
     * Avatar URL taken from the launching intent's "imageUrl" extra. It stays null when there is
     * no intent or no such extra, and is passed to the image loader as it is.
     */
    private String headImageUrl;

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            headImageUrl = intent.getStringExtra("imageUrl");
        }
    }

    private ImageView mHeadBgView;

    private void initView() {
        findViewById(R.id.btn_left).setOnClickListener(this);
        ImageView headIconView = (ImageView) findViewById(R.id.head_image);
        ImageLoaderUtil.getInstance().displayImage(this,
                R.drawable.mytab_user_head_icon, headImageUrl, headIconView);
        mHeadBgView = (ImageView) findViewById(R.id.head_imageview);
        TextView loginText = (TextView) findViewById(R.id.login_text);
        UserBean user = ApplicationUtils.getInstance().getUserBean();
        if (user != null) {
            String nicknick = user.nickName;
            // A null or empty nickname falls back to the logon id before the result is formatted
            // with a limit of 10.
            String nickname = TextUtils.isEmpty(nicknick) ? user.logonId : nicknick;
            nickname = StringUtil.nickNameFormat(10, nickname);
            Calendar calendar = Calendar.getInstance();
            // Hours 7 to 11 give the morning greeting and 12 to 19 the afternoon one. Every other
            // hour, including 0 to 6, gives the evening one. For example, 06:30 has HOUR_OF_DAY 6,
            // which fails 6 > 6 and also fails the second test, so it greets with evening.
            if (calendar.get(Calendar.HOUR_OF_DAY) > 6
                    && calendar.get(Calendar.HOUR_OF_DAY) < 12) {
                loginText.setText(nickname + "，上午好！");
            } else if (calendar.get(Calendar.HOUR_OF_DAY) >= 12
                    && calendar.get(Calendar.HOUR_OF_DAY) < 20) {
                loginText.setText(nickname + "，下午好！");
            } else {
                loginText.setText(nickname + "，晚上好！");
            }
        }
        findViewById(R.id.logout_parent).setOnClickListener(this);
    }

    /**
     * Sends the server-side logout and turns the reply into handler message 278 (success) or 279
     * (failure). A transport failure is handled directly in the callback. With no user bean it
     * returns before any request is built.
     */
    private void startLogonOut() {
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String finalUrl = "";
        if (userBean == null) {
            return;
        }
        // The SIT environment uses a fixed logout address; every other environment appends
        // "logout" to the configured passport prefix.
        if (DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT) {
            finalUrl = "https://passport.mivaro.com/ids/logout";
        } else {
            String url = SmartHomeConfig.getInstance().httpToPassportfix;
            finalUrl = url + "logout";
        }
        LogX.d("sendLogonRequest", "url===" + finalUrl);
        LogoutTask task = new LogoutTask();
        task.setUrl(finalUrl);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    String jsonResult = (String) result.getData();
                    LogX.i("onSuccess", jsonResult);
                    Map<String, DefaultJSONParser.JSONDataHolder> map = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                    // If buildJSONMap throws, map stays the empty HashMap created above. success
                    // then stays false and errorCode stays "error", which leads to message 279.
                    try {
                        map = JsonUtil.buildJSONMap(jsonResult);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    boolean success = false;
                    if (map.containsKey("success")) {
                        success = map.get("success").getbool();
                    }

                    String errorCode = "error";
                    if (map.containsKey("errorCode")) {
                        DefaultJSONParser.JSONDataHolder hodle = map.get("errorCode");
                        errorCode = hodle.getString();
                    }

                    // Only success false together with a non-empty errorCode counts as failure.
                    // {"success":false} with no errorCode keeps "error" and sends 279.
                    // {"success":true} sends 278 whatever errorCode holds, and
                    // {"success":false,"errorCode":""} also sends 278.
                    if (!success && !TextUtils.isEmpty(errorCode)) {
                        mHandler.sendEmptyMessage(279);
                        return;
                    } else {
                        mHandler.sendEmptyMessage(278);
                        return;
                    }
                } else {
                    // A failed call never reaches the handler: the progress dialog is cleared here
                    // and the user stays signed in.
                    hideProgressDialog();
                    Toast.makeText(LogOutActivity.this, "连接服务器失败，请重试",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        task.execute();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_left) {
            finish();

        } else if (i == R.id.logout_parent) {
            StaticUtils.setElementNo("015001002");
            // Runs for the choice passed with the user_sure_confirm label. It shows a progress
            // dialog and saves the service time. Then it either updates the push topics and sends
            // the logout request, or, when offline, clears local state at once.
            View.OnClickListener leftListener = new View.OnClickListener() {
                public void onClick(View v) {
                    displayProgressDialog("注销中...");
                    ServiceUtils.saveServiceTime(ApplicationUtils.getInstance().getContext());
                    if (HttpUtil.isNetworkConnected()) {
                        subTopicAfterChange();
                        startLogonOut();
                    } else {
                        // With no network, cookies, the progress dialog and the stored login are
                        // cleared locally, then the login screen opens and this activity closes.
                        SuningCaller.getInstance().removeAllCookies();
                        hideProgressDialog();
                        ApplicationUtils.getInstance().logout();
                        startActivity(new Intent(LogOutActivity.this, LoginManageActivity.class));
                        finish();
                    }
                }
            };
            // Its empty body means the other dialog choice leaves the user signed in.
            View.OnClickListener rightListener = new View.OnClickListener() {
                public void onClick(View v) {

                }
            };
            displayAlertDialog(R.string.user_sure_logout, R.string.user_sure_confirm,
                    R.string.common_dialog_cancel_btn, leftListener, rightListener);
        }
    }

    /**
     * This helper and sendSub both look up the push service through ARouter, and they do nothing
     * when navigation returns null.
     */
    private void subTopicAfterChange(){
        IMQTTPPushServiceService pushServiceService = ARouter.getInstance().navigation(IMQTTPPushServiceService.class);
        if (pushServiceService != null) {
            pushServiceService.subTopicAfterChange(this);
        }
    }

    private void sendSub() {
        IMQTTPPushServiceService ppushServiceService = ARouter.getInstance().navigation(IMQTTPPushServiceService.class);
        if (ppushServiceService != null) {
            ppushServiceService.sendSub(this);
        }
    }

    /**
     * Created with no Looper argument while the activity is being built on the main thread, so
     * handleMessage runs on the main thread. That is why it may touch dialogs, toasts and
     * activities.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 280:
                    SuningCaller.getInstance().removeAllCookies();

                    hideProgressDialog();
                    ApplicationUtils.getInstance().logout();
                    startActivity(new Intent(LogOutActivity.this, LoginManageActivity.class));
                    finish();
                    break;

                case 279:
                    hideProgressDialog();
                    Toast.makeText(LogOutActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                // Success path: it sets the first-login flag and calls logouStatic before the same
                // cookie, dialog and login cleanup. sendSub then runs after logout() and before
                // the login screen opens.
                case 278:
                    ApplicationUtils.isFirstLogin = true;
                    StaticUtils.logouStatic();
                    // 注销成功后清除 cookie
                    SuningCaller.getInstance().removeAllCookies();
                    hideProgressDialog();
                    ApplicationUtils.getInstance().logout();
                    //重新登录推送通道
                    sendSub();
                    startActivity(new Intent(LogOutActivity.this, LoginManageActivity.class));
                    finish();
                    break;

                case 281:
                    hideProgressDialog();
                    Toast.makeText(LogOutActivity.this, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    // 加载头部背景图
    private void doHeadBgImage() {
        // Reads the background URL stored under "myHeadBgUrl", defaulting to an empty string when
        // none was saved. mytab_bg is passed as the placeholder drawable.
        String headBgImageUrl = ApplicationUtils.getInstance().readPreferencesString("myHeadBgUrl", "");
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.mytab_bg, headBgImageUrl, mHeadBgView);
    }
}
