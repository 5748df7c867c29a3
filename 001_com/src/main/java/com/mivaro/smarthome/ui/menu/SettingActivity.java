/*
 * Shows the settings screen: a push-message switch backed by the "msg_push" preference, entries to
 * the feedback and about screens, and a logout button that appears only while a user bean exists.
 * Logout runs as a message chain: the confirmation dialog calls startLogonOut, its response
 * handler posts a code to mHandler, and mHandler either reports failure or, in the SIT
 * environment, calls sendLogonOffToCloud, whose result is posted back to mHandler. Every path that
 * completes logout, including the offline path, hides the progress dialog, clears local login
 * data, opens LoginManageActivity and finishes this screen. The progress dialog shown on
 * confirmation is hidden on each failure and success branch.
 */
package com.mivaro.smarthome.ui.menu;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.logon.LogonOffRequest;
import com.mivaro.smarthome.request.logon.LogonOffToCloudRequest;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Description:设置界面
 */
public class SettingActivity extends MenuBaseActivity implements
        CompoundButton.OnCheckedChangeListener
{

    /**
     * Visible only when a user bean exists at initViews time; its click opens the logout
     * confirmation.
     */
    private Button mLogoutBtn;

    /**
     * Switch whose checked state mirrors the "msg_push" preference; each change is written back in
     * onCheckedChanged.
     */
    private CheckBox mPushCheckBtn;

    private View mFeedbackView;

    private View mAboutView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // initViews must run after setContentView, because it looks up views that this layout
        // supplies.
        initViews();
        // The title gets a _SIT or _PRE suffix for those two environments; any other value from
        // DebugOrRelease gets the plain title.
        if(DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.SIT)
        {
            setTitlebarTile("设置_SIT");
        }
        else if(DebugOrRelease.getDebugOrRelease() == SmartHomeConfig.Env.PRE)
        {
            setTitlebarTile("设置_PRE");
        }
        else
        {
            setTitlebarTile("设置");
        }

        // Records a statistics event each time the screen is created.
        StaticUtils.statistics(SettingActivity.this, "首页-设置");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Only the push switch is handled; any other compound button falls to default and changes
        // nothing.
        int viewId = buttonView.getId();
        switch (viewId)
        {
            case R.id.setting_pushmsg_check: // 是否接收消息推送
                // Both branches persist the new state under "msg_push"; only switching off also
                // records a statistics event.
                if(isChecked)
                {
                    ApplicationUtils.getInstance().updateEnablePushSP(
                        "msg_push", true);
                }
                else
                {
                    StaticUtils.statistics(SettingActivity.this,
                        "设置-推送设置关");
                    ApplicationUtils.getInstance().updateEnablePushSP(
                        "msg_push", false);
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void initViews()
    {
        mPushCheckBtn = (CheckBox) findViewById(R.id.setting_pushmsg_check);
        // The listener is attached before the stored value is applied, so if that value differs
        // from the layout's initial state, setChecked runs onCheckedChanged and writes the same
        // value back (and, for false, also records the off event).
        mPushCheckBtn.setOnCheckedChangeListener(this);
        mPushCheckBtn.setChecked(ApplicationUtils.getInstance()
            .readEnablePushSPString("msg_push", true));

        mFeedbackView = findViewById(R.id.setting_feedback_view);
        mAboutView = findViewById(R.id.setting_about_view);
        // Clicks on these two views and on the logout button go to onClick below.
        mFeedbackView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);

        mLogoutBtn = (Button) findViewById(R.id.setting_logout_btn);
        mLogoutBtn.setOnClickListener(this);
        // Hidden first and shown only when a user bean is present, so logout cannot be started
        // from here without one.
        mLogoutBtn.setVisibility(View.GONE);
        if(ApplicationUtils.getInstance().getUserBean() != null)
        {
            mLogoutBtn.setVisibility(View.VISIBLE);
        }

        // 设置switch的宽高
        Bitmap bitmap = BitmapFactory.decodeResource(mRes,
                R.drawable.apk_toggle_on);
        // The decoded bitmap is used only to read its size and is recycled right after, so the
        // checkbox ends up exactly as wide and high as the toggle image.
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        bitmap.recycle();
        // The new size is written into the existing layout params and set again so the view picks
        // it up.
        ViewGroup.LayoutParams checkParams = mPushCheckBtn.getLayoutParams();
        checkParams.width = width;
        checkParams.height = height;
        mPushCheckBtn.setLayoutParams(checkParams);
    }

    @Override
    public void onClick(View v)
    {
        // The base class sees every click first; the cases below add this screen's own targets.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.setting_feedback_view: // 意见反馈
                gotoActivity(FeedbackActivity.class, null);
                break;

            case R.id.setting_about_view: // 关于我们
                gotoActivity(AboutActivity.class, null);
                break;

            case R.id.setting_logout_btn: // 退出登录
                View.OnClickListener posListener1 = new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // This dialog is hidden by whichever branch ends the logout chain.
                        displayProgressDialog("注销中...");
                        
                      //判断网络状态
                        if(HttpUtil.isNetworkConnected())
                        {
                            startLogonOut();
                        }else
                        {
                            hideProgressDialog();
                            ApplicationUtils.getInstance().logout();
                            startActivity(new Intent(context,
                                    LoginManageActivity.class));
                            finish();
                        }
                    }
                };
                View.OnClickListener negListener1 = new View.OnClickListener()
                {

                    // Cancel runs no logout step, so the user stays signed in.
                    @Override
                    public void onClick(View v)
                    {
                    }
                };
                // Logout starts only from the positive button of this confirmation dialog.
                displayAlertDialog(R.string.user_sure_logout,
                        R.string.dialog_sure, R.string.dialog_cancel,
                        posListener1, negListener1);
                break;

            default:
                break;
        }
    }

   
    /**
     * Sends the logout request for the current user and posts 278 (success) or 279 (failure) to
     * mHandler. Nothing is sent when no user bean is present; the progress dialog is then hidden.
     */
    private void startLogonOut()
    {
        UserBean usr = ApplicationUtils.getInstance().getUserBean();
        if(usr != null)
        {
            LogonOffRequest logoff = new LogonOffRequest(context);

            // The handler reads the body's success and errorCode fields and hands the outcome to
            // mHandler as a message code instead of acting in place.
            logoff.setResponseHandler(new BaseJsonHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, String errorResponse,
                                      Object errorObject)
                {
                    // A transport failure hides the dialog and shows a toast but posts no message,
                    // so the user stays on this screen still signed in.
                    LogX.i("onFailure", "exception===" + errorResponse);
                    hideProgressDialog();
                    Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                            .show();

                }

                @Override
                protected Object parseResponse(String response,
                                               boolean isFailure) throws Throwable
                {
                    // Returning null leaves the object argument of onSuccess null; the raw body
                    // string is parsed by hand instead.
                    return null;
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2,
                                      Object arg3)
                {
                    LogX.i("onSuccess", arg2);
                    // Starts as an empty map, so a body that fails to parse still yields a usable
                    // map; with no keys, success stays false and errorCode stays "error", which
                    // leads to 279.
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                    try
                    {
                        jsonParcelData = JsonUtil.buildJSONMap(arg2);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    boolean success = false;
                    String errorCode = "error";
                    if(jsonParcelData.containsKey("success"))
                    {
                        success = jsonParcelData.get("success").getbool();
                    }

                    if(jsonParcelData.containsKey("errorCode"))
                    {
                        errorCode = jsonParcelData.get("errorCode").getString();
                    }

                    // Logout counts as done if the flag is true or errorCode is present but empty.
                    // Example: {"success":false,"errorCode":""} gives 278, while {"success":false}
                    // keeps the default "error" and gives 279.
                    if(success || TextUtils.isEmpty(errorCode))
                    {

                        mHandler.sendEmptyMessage(278);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(279);
                    }
                }
            });
            logoff.sendRequest();

        }
        else
        {
            hideProgressDialog();
        }
    }

    /**
     * 通知云平台
     */
    private void sendLogonOffToCloud()
    {
        // Second logout step, used only in the SIT environment. It posts 510 when the cloud
        // answers ret "1" and 280 otherwise. A body that fails the JSON check posts 510.
        LogonOffToCloudRequest request = new LogonOffToCloudRequest(context);

        request.setResponseHandler(new BaseJsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                                  String arg3, Object arg4)
            {

                LogX.i("onFailure", "exception===" + arg3);
                // Reached only after the first request succeeded, yet local login data is not
                // cleared here and the user stays on this screen.
                hideProgressDialog();
                Toast.makeText(context, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            protected Object parseResponse(String arg0, boolean arg1)
                    throws Throwable
            {

                return null;
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2,
                                  Object arg3)
            {
                LogX.i("LogonOffToCloudRequest---onSuccess---arg2-", arg2);
                if(HttpResponseContextValidator.isJson(arg2))
                {
                    // The map starts empty, so a body that passes isJson but then fails
                    // buildJSONMap has no keys at all.
                    Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                    try
                    {
                        jsonParcelData = JsonUtil.buildJSONMap(arg2);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // Starts empty, so a missing ret key, including after a parse failure, falls
                    // to the 280 branch.
                    String result = "";
                    if(jsonParcelData.containsKey("ret"))
                    {
                        result = jsonParcelData.get("ret").getString();
                    }

                    // ret 为 1 时按注销失败处理
                    if("1".equalsIgnoreCase(result))
                    {
                        mHandler.sendEmptyMessage(510);
                    }
                    else
                    {
                        mHandler.sendEmptyMessage(280);
                    }

                }
                else
                {
                    mHandler.sendEmptyMessage(510);
                }

            }
        });

        request.sendRequest();
    }

    /**
     * Built with the no-argument constructor during field initialization, so its messages run on
     * the thread that creates the activity; the network callbacks only post codes here and all
     * screen changes happen in this method.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 279: // 注销失败
                    hideProgressDialog();
                    Toast.makeText(context, "注销失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                case 278: // 注销成功
                    // The logout statistic is recorded before the environment check, so both
                    // branches count it; the branch below reads the environment from
                    // SmartHomeConfig.mAppEnv, not from DebugOrRelease as onCreate does.
                    StaticUtils.logouStatic();
                    // 判断环境
                    if(SmartHomeConfig.getInstance().mAppEnv.equals("SIT"))
                    {

                        // 向云平台注销
                        sendLogonOffToCloud();
                    }
                    else
                    {
                        // Outside SIT the first request alone completes logout; in SIT the same
                        // final steps run only through 280.
                        hideProgressDialog();
                        // 清空本地登录信息
                        ApplicationUtils.getInstance().logout();
                        // 跳转登录界面
                        startActivity(new Intent(context, LoginManageActivity.class));
                        finish();
                    }
                    break;

                case 280: // 通知云平台注销成功
                    hideProgressDialog();
                    // 清空本地登录信息
                    ApplicationUtils.getInstance().logout();
                    // 跳转登录界面
                    startActivity(new Intent(context, LoginManageActivity.class));
                    // finish takes this screen off the back stack, so going back from the login
                    // screen does not return to settings.
                    finish();

                    break;

                // Only the SIT cloud step posts 510; the server logout already succeeded, but
                // local login data is not cleared.
                case 510: // 通知云平台注销失败
                    hideProgressDialog();
                    Toast.makeText(context, "注销失败，请重试", Toast.LENGTH_SHORT).show();

                default:
                    break;
            }
        }
    };
}
