/*
 * Shows the user center: the display name and member level read from stored preferences, a
 * feedback entry and a logout button. Logout follows a message chain: the confirmation dialog
 * calls startLogonOut, its response handler posts 278 or 279 to mHandler, and on 278 in the SIT
 * environment sendLogonOffToCloud runs and posts 280 or 510. Code 278 outside SIT and code 280
 * both clear local login data, open LoginManageActivity and finish this screen. Unlike the
 * settings screen, the request is sent without a network check.
 */
package com.mivaro.smarthome.ui.menu;
import com.mivaro.smarthome.utils.ApplicationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.logon.LogonOffRequest;
import com.mivaro.smarthome.request.logon.LogonOffToCloudRequest;
import com.mivaro.base.login.ui.activity.LoginManageActivity;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Description: 个人中心
 */
public class UserCenterActivity extends MenuBaseActivity
{
    private Button mLogoutBtn;
    private View mFeedbackView;
    private TextView mUNameTv;
    private TextView mUserLevelTv;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ucenter);

        initViews();
        // The title is set after initViews and, unlike the settings screen, has no environment
        // suffix.
        setTitlebarTile(getResources().getString(R.string.account_title_txt));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void initViews()
    {
        mLogoutBtn = (Button) findViewById(R.id.ucenter_logout_btn);
        mLogoutBtn.setOnClickListener(this);
        mFeedbackView = findViewById(R.id.ucenter_feedback_layout);
        mFeedbackView.setOnClickListener(this);
        mUNameTv = (TextView) findViewById(R.id.ucenter_name_tv);
        setUserNameText();

        mUserLevelTv = (TextView) findViewById(R.id.ucenter_member_levelvalue_tv);
        // Member level comes straight from the "custLevelCN" preference; with nothing stored, the
        // empty default leaves the text blank.
        String level = ApplicationUtils.getInstance().readPreferencesString("custLevelCN", "");
        mUserLevelTv.setText(level);

    }

    /**
     * @方法说明：处理用户名显示
     */
    private void setUserNameText()
    {
        String account = ApplicationUtils.getInstance().readPreferencesString("usrAccount", "");
        String userName = ApplicationUtils.getInstance().readPreferencesString("usrName", "");
        String nickName = ApplicationUtils.getInstance().readPreferencesString("usrNickName", "");
        // Shows the first non-empty of nickname, user name and account, trimmed; if all three are
        // empty the literal "account" appears. Example: nickName "" and userName " home01 " show
        // "home01". A nickname of only spaces is not empty to TextUtils.isEmpty, so it wins and
        // shows as an empty string after trim.
        if (TextUtils.isEmpty(nickName)) {
            if (TextUtils.isEmpty(userName)) {
                mUNameTv.setText(TextUtils.isEmpty(account) ? "account" : account.trim() );
            } else {
                mUNameTv.setText(userName.trim());
            }
        } else {
            mUNameTv.setText(nickName.trim());
        }


    }

    @Override
    public void onClick(View v)
    {
        // The base class sees every click first; the cases below add this screen's own targets.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.ucenter_feedback_layout: // 意见反馈
                gotoActivity(FeedbackActivity.class, null);
                break;

            case R.id.ucenter_logout_btn: // 退出登录
                View.OnClickListener posListener1 = new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        displayProgressDialog("注销中...");
                        // No network check is made before sending, so connectivity problems
                        // surface only through the request's response handler.
                        startLogonOut();
                    }
                };
                View.OnClickListener negListener1 = new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                    }
                };
                displayAlertDialog(R.string.user_sure_logout,
                        R.string.dialog_sure, R.string.dialog_cancel,
                        posListener1, negListener1);

                break;

            default:
                break;
        }
    }

    private void startLogonOut()
    {
        UserBean usr = ApplicationUtils.getInstance().getUserBean();
        if(usr != null)
        {
            // The activity itself is passed as the request's context.
            LogonOffRequest logoff = new LogonOffRequest(this);

            logoff.setResponseHandler(new BaseJsonHttpResponseHandler()
            {
                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      Throwable throwable, String errorResponse,
                                      Object errorObject)
                {
                    // A transport failure posts no message; the dialog is hidden and the user
                    // stays signed in on this screen.
                    LogX.i("onFailure", "exception===" + errorResponse);
                    hideProgressDialog();
                    Toast.makeText(UserCenterActivity.this, "连接服务器失败，请重试", Toast.LENGTH_SHORT)
                            .show();
                }

                @Override
                protected Object parseResponse(String response,
                                               boolean isFailure) throws Throwable
                {
                    // Returning null means onSuccess gets a null object and parses the raw body
                    // itself.
                    return null;
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String arg2,
                                      Object arg3)
                {
                    LogX.i("onSuccess", arg2);
                    // Stays empty on parse failure, which keeps success false and errorCode
                    // "error" and so leads to 279.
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

                    // Example: {"errorCode":""} gives 278 because the code is empty,
                    // {"success":true,"errorCode":"E1"} gives 278 because the flag wins, and
                    // {"success":false,"errorCode":"E1"} gives 279.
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
            // With no user bean nothing is sent; only the dialog is hidden, and no message is
            // posted.
            hideProgressDialog();
        }

    }

    /**
     * 通知云平台
     */
    private void sendLogonOffToCloud()
    {
        // Second logout step, run only from the 278 case in the SIT environment.
        LogonOffToCloudRequest request = new LogonOffToCloudRequest(this);
        request.setResponseHandler(new BaseJsonHttpResponseHandler()
        {
            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                                  String arg3, Object arg4)
            {

                LogX.i("onFailure", "exception===" + arg3);
                hideProgressDialog();
                Toast.makeText(UserCenterActivity.this, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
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
                // No isJson check is made before parsing; a body that fails buildJSONMap leaves
                // this map empty.
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try
                {
                    jsonParcelData = JsonUtil.buildJSONMap(arg2);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // Starts null; "1".equalsIgnoreCase(null) is false, so a missing ret key or an
                // unparsable body goes to 280.
                String result = null;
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
        });
        request.sendRequest();
    }

    /**
     * Built with the no-argument constructor during field initialization, so its messages run on
     * the thread that creates the activity; the network callbacks only post codes here.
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
                    Toast.makeText(UserCenterActivity.this, "注销失败，请重试",
                            Toast.LENGTH_SHORT).show();
                    break;

                // Unlike the settings screen, no logout statistic is recorded; the branch depends
                // on SmartHomeConfig.mAppEnv being exactly "SIT".
                case 278: // 注销成功
                    // 判断环境
                    if(SmartHomeConfig.getInstance().mAppEnv.equals("SIT"))
                    {
                        // 向云平台注销
                        sendLogonOffToCloud();
                    }
                    else
                    {
                        // Outside SIT the first request alone completes logout.
                        hideProgressDialog();
                        // 清空本地登录信息
                        ApplicationUtils.getInstance().logout();
                        // 跳转登录界面
                        startActivity(new Intent(UserCenterActivity.this,
                                LoginManageActivity.class));
                        finish();
                    }
                    break;
                case 280: // 通知云平台注销成功
                    hideProgressDialog();
                    // 清空本地登录信息
                    ApplicationUtils.getInstance().logout();
                    // 跳转登录界面
                    startActivity(new Intent(UserCenterActivity.this,
                            LoginManageActivity.class));
                    // finish takes this screen off the back stack, so going back from the login
                    // screen does not return here.
                    finish();
                    break;

                // The server logout already succeeded, but local login data is not cleared.
                case 510: // 通知云平台注销失败
                    hideProgressDialog();
                    Toast.makeText(UserCenterActivity.this, "注销失败，请重试",
                            Toast.LENGTH_SHORT).show();

                default:
                    break;
            }
        }
    };

}
