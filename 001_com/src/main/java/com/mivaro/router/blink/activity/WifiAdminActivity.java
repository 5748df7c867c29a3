/*
 * Lets the user change an admin password: two password fields are filtered as the user types, the
 * confirm button validates them and sends a "C2" command through CommandUtils, and the outcome
 * arrives later as an MQTT push broadcast. mResultHandler is the single place that ends a request;
 * it receives either a 5-second fallback failure message queued on submit or the result decoded by
 * MQTTMsgReceiver, which first clears any queued result message. Both broadcast receivers are
 * registered in onCreate and unregistered in onDestroy. A connectivity receiver shows a blocking
 * dialog that closes the screen when neither mobile nor Wi-Fi is connected.
 */
package com.mivaro.router.blink.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.WifipwdBean;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.DelImgView;
import com.mivaro.smarthome.view.dialog.FailDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiAdminActivity extends SmartHomeBaseActivity implements android.view.View.OnClickListener {
    private static final String TAG = "WifiAdminActivity";

    private static final int ADMIN_PWD_MODIFY_SUCCESS = 5001;
    private static final int ADMIN_PWD_MODIFY_FAIL = 5002;

    private boolean mFromExamine = false;
    private EditText mWifiAdminPwdEt;
    private EditText mWifiAdminNewPwdEt;
    private CheckBox mPwdCheckBox;
    private CheckBox mNewPwdCheckBox;
    private TextView mConfirmBtn;

    private RelativeLayout mTitleLayout;

    private DelImgView mWifiAdminPwdDel;
    private DelImgView mWifiAdminNewPwdDel;

    private FailDialog noNetDialg;
    private NetChangeReceiver mNetChangeReceiver;
    private MQTTMsgReceiver mMQTTMsgReceiver;

    /**
     * Passed to CommandUtils.sendCmd together with the command map; its handleMessage adds nothing
     * beyond the superclass.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Ends a pending request on the main thread: every message hides the progress dialog and shows
     * msg.obj, which must be a String, as a toast. A success message also finishes the screen,
     * first setting RESULT_OK when it was opened with fromExamine true; a failure leaves the form
     * open for another try.
     */
    private Handler mResultHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideProgressDialog();
            switch (msg.what) {
                case ADMIN_PWD_MODIFY_FAIL:
                    displayToast((String) msg.obj);
                    break;
                case ADMIN_PWD_MODIFY_SUCCESS:
                    displayToast((String) msg.obj);
                    if (mFromExamine) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_wifi_admin);
        initVariable();
        initView();
        loadData();
        // The receivers are registered after the views and listeners exist, and onDestroy removes
        // them again.
        startMqtt();

        registerNetReceiver();
    }

    private void registerNetReceiver() {
        mNetChangeReceiver = new NetChangeReceiver();
        registerReceiver(mNetChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetReceiver() {
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
        }
    }

    /**
     * Treats the phone as online when either the mobile or the Wi-Fi network reports connected;
     * any other connectivity broadcast brings up the no-network dialog, and reconnecting dismisses
     * it.
     */
    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                hideNoNet();
            } else {
                showNoNet(WifiAdminActivity.this);
            }
        }

    }

    private void hideNoNet() {
        if (null != noNetDialg && noNetDialg.isShowing()) {
            noNetDialg.dismiss();
        }
    }

    /**
     * Builds the dialog once and reuses it, so later calls only reshow it if hidden; nothing is
     * shown while the activity is finishing.
     */
    private void showNoNet(Context context) {
        if (null != this && !isFinishing()) {
            if (noNetDialg == null) {
                noNetDialg = new FailDialog(this, R.style.versionDialog, "网络连接已断开，请退出重试！");
                int width = ViewUtils.getWidthSize(context, 540);
                int height = ViewUtils.getHightSize(context, 240);
                noNetDialg.show();
                noNetDialg.setSize(width, height);
                noNetDialg.setOkText(getString(R.string.confirm));
                // Tapping outside cannot dismiss it, so the user leaves only through OK or back,
                // both of which finish this screen, unless connectivity returns and hideNoNet
                // dismisses it.
                noNetDialg.setIsCanceledOnOutside(false);

                noNetDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        close();
                    }
                });
                noNetDialg.setOnBackListener(new FailDialog.OnBackListener() {

                    @Override
                    public void onBack() {
                        close();
                    }
                });
            } else {
                if (!noNetDialg.isShowing()) {
                    noNetDialg.show();
                }
            }
        }
    }

    private void close() {
        finish();
    }

    /**
     * Registers MQTTMsgReceiver for the MQTT push action string; the reply to the C2 command sent
     * from onClick is read there.
     */
    private void startMqtt() {
        mMQTTMsgReceiver = new MQTTMsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
        registerReceiver(mMQTTMsgReceiver, filter);
    }

    private void stopMqtt() {
        if (mMQTTMsgReceiver != null) {
            unregisterReceiver(mMQTTMsgReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the no-network dialog before unregistering both receivers; each unregister is
        // guarded by a null check on its field.
        hideNoNet();
        stopMqtt();
        unregisterNetReceiver();
    }

    /**
     * Reads the fromExamine extra, defaulting to false when it is absent or there are no extras;
     * mResultHandler uses it to decide whether to report RESULT_OK.
     */
    private void initVariable() {
        if (getIntent().getExtras() != null) {
            mFromExamine = getIntent().getExtras().getBoolean("fromExamine", false);
        }
    }

    private void initView() {
        mTitleLayout = (RelativeLayout) this.findViewById(R.id.serviceheader);
        mTitleLayout.setBackgroundResource(R.color.color_0068C9);
        mWifiAdminPwdEt = (EditText) findViewById(R.id.wifi_admin_pwd_edt);
        mWifiAdminPwdDel = (DelImgView) findViewById(R.id.wifi_admin_pwd_img_delete);
        mWifiAdminPwdDel.setOperEditText(mWifiAdminPwdEt);
        mPwdCheckBox = (CheckBox) findViewById(R.id.wifi_admin_password_show);

        mWifiAdminNewPwdEt = (EditText) findViewById(R.id.wifi_admin_new_pwd_edt);
        mWifiAdminNewPwdDel = (DelImgView) findViewById(R.id.wifi_admin_new_pwd_img_delete);
        mWifiAdminNewPwdDel.setOperEditText(mWifiAdminNewPwdEt);
        mNewPwdCheckBox = (CheckBox) findViewById(R.id.wifi_admin_new_password_show);

        // Filters the old password as it is typed in three passes: strip symbols from the whole
        // text, drop non-ASCII characters from the just-inserted range, then cap the length at 15.
        // Each setText here fires this watcher again on the new text, so the passes run again on
        // the corrected text.
        mWifiAdminPwdEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogX.d(TAG, "原密码输入框：start=" + start + ";before=" + before + ";count=" + count);
                // Every character in this symbol set, full-width Chinese punctuation and the space
                // included, is removed, and the cursor goes where the first match was, clamped to
                // the new length. Example: typing '#' after "ab" gives "ab#", the match at 2 is
                // removed, leaving "ab" with the cursor at 2.
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】 ‘；：”“’。，、？]");
                Matcher m = p.matcher(s);
                if (m.find()) {
                    int pos = m.start();
                    mWifiAdminPwdEt.setText(m.replaceAll(""));
                    mWifiAdminPwdEt.setSelection(Math.min(pos, mWifiAdminPwdEt.getText().length()));
                    Toast.makeText(WifiAdminActivity.this, "不能包含特殊字符", Toast.LENGTH_SHORT).show();
                }

                if (count > 0) {
                    // keep only the ASCII part of the inserted text
                    StringBuffer sb = new StringBuffer(s.subSequence(0, start));
                    // The text is rebuilt as prefix, then the ASCII-only inserted chars, then
                    // suffix; flag records whether anything was dropped. Example: pasting "中c"
                    // after "ab" gives start=2, count=2; '中' is skipped and 'c' kept, so the field
                    // becomes "abc" with the cursor at the end.
                    boolean flag = false;
                    for (int i = start; i < start + count; i++) {
                        if (s.charAt(i) >= 128) {
                            flag = true;
                        } else {
                            sb.append(s.charAt(i));
                        }
                    }
                    sb.append(s.subSequence(start + count, s.length()));
                    if (flag) {
                        mWifiAdminPwdEt.setText(sb);
                        mWifiAdminPwdEt.setSelection(mWifiAdminPwdEt.getText().length());
                        Toast.makeText(WifiAdminActivity.this, "不能包含中文字符", Toast.LENGTH_SHORT).show();
                    }
                    // Text still longer than 15 is cut to the first 15 chars of s, with the cursor
                    // moved to the end.
                    if (mWifiAdminPwdEt.getText().toString().length() > 15) {
                        mWifiAdminPwdEt.setText(s.subSequence(0, 15));
                        mWifiAdminPwdEt.setSelection(mWifiAdminPwdEt.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        // Applies the same three filtering passes to the new password; its symbol set places the
        // space between the double quotes rather than after the brackets.
        mWifiAdminNewPwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：” “’。，、？]");
                Matcher m = p.matcher(s);
                if (m.find()) {
                    int pos = m.start();
                    mWifiAdminNewPwdEt.setText(m.replaceAll(""));
                    mWifiAdminNewPwdEt.setSelection(Math.min(pos, mWifiAdminNewPwdEt.getText().length()));
                    Toast.makeText(WifiAdminActivity.this, "不能包含特殊字符", Toast.LENGTH_SHORT).show();
                }

                if (count > 0) {
                    // keep only the ASCII part of the inserted text
                    StringBuffer sb = new StringBuffer(s.subSequence(0, start));
                    boolean flag = false;
                    for (int i = start; i < start + count; i++) {
                        if (s.charAt(i) >= 128) {
                            flag = true;
                        } else {
                            sb.append(s.charAt(i));
                        }
                    }
                    sb.append(s.subSequence(start + count, s.length()));
                    if (flag) {
                        mWifiAdminNewPwdEt.setText(sb);
                        mWifiAdminNewPwdEt.setSelection(mWifiAdminNewPwdEt.getText().length());
                        Toast.makeText(WifiAdminActivity.this, "不能包含中文字符", Toast.LENGTH_SHORT).show();
                    }
                    if (mWifiAdminNewPwdEt.getText().toString().length() > 15) {
                        mWifiAdminNewPwdEt.setText(s.subSequence(0, 15));
                        mWifiAdminNewPwdEt.setSelection(mWifiAdminNewPwdEt.getText().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        mConfirmBtn = (TextView) findViewById(R.id.wifi_admin_pwd_sure_btn);

        // Checked shows the old password as plain text, unchecked masks it; afterwards the cursor
        // is put at the end so typing continues at the tail.
        mPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mWifiAdminPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mWifiAdminPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mWifiAdminPwdEt.setSelection(mWifiAdminPwdEt.getText().length());
            }
        });

        // Same show/mask toggle for the new password field.
        mNewPwdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mWifiAdminNewPwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mWifiAdminNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                mWifiAdminNewPwdEt.setSelection(mWifiAdminNewPwdEt.getText().length());
            }
        });

        mConfirmBtn.setOnClickListener(this);
    }

    private void loadData() {
        displayBackBtn(this);
        setSubPageTitle(getResources().getString(R.string.wifi_admin_password));
    }

    /**
     * Validates in order and stops with a toast at the first failure: old password empty, new
     * password empty, new password length outside 5 to 15, no network. Only the new password's
     * length is checked here, so "abcd" as the new password is rejected. When all pass it shows a
     * progress dialog, sends C2 and arms the fallback failure message.
     */
    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wifi_admin_pwd_sure_btn:
                if (TextUtils.isEmpty(mWifiAdminPwdEt.getText())) {
                    displayToast(getResources().getString(R.string.wifi_old_pwd_error_tips));
                    return;
                }
                if (TextUtils.isEmpty(mWifiAdminNewPwdEt.getText())) {
                    displayToast(getResources().getString(R.string.wifi_new_pwd_error_tips));
                    return;
                }
                if (mWifiAdminNewPwdEt.getText().toString().length() < 5 || mWifiAdminNewPwdEt.getText().toString().length() > 15) {
                    displayToast("密码长度不能超过15位或者小于5位");
                    return;
                }
                if (!HttpUtil.isNetworkConnected()) {
                    displayToast(getResources().getString(R.string.wifi_network_fail_tips));
                    return;
                }
                displayProgressDialog("修改中...");
                setWifiAdminCmd("C2", mWifiAdminPwdEt.getText().toString(),
                        mWifiAdminNewPwdEt.getText().toString());
                // report failure if no reply arrives within the timeout
                Message msge = new Message();
                msge.obj = "管理员密码修改失败";
                msge.what = ADMIN_PWD_MODIFY_FAIL;
                // The fallback fires after 5000 ms unless MQTTMsgReceiver removes it when the
                // reply arrives; either message hides the progress dialog.
                mResultHandler.sendMessageDelayed(msge, 5 * 1000);
                break;
        }
    }

    /**
     * Packs the command name and both passwords into a string map under the C_NAME, C_OLD_PASSWORD
     * and C_NEW_PASSWORD keys and hands it to CommandUtils.sendCmd with mHandler; nothing is
     * returned, and the reply this screen acts on is read in MQTTMsgReceiver.
     */
    private void setWifiAdminCmd(String C_NAME, String C_OLD_PASSWORD, String C_NEW_PASSWORD) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("C_NAME", C_NAME);
        params.put("C_OLD_PASSWORD", C_OLD_PASSWORD);
        params.put("C_NEW_PASSWORD", C_NEW_PASSWORD);
        CommandUtils.sendCmd(this, mHandler, params);
    }

    /**
     * Decodes a push in layers: the extra holds JSON whose content field is itself a JSON string,
     * and its status object carries C_NAME and a gzip-compressed C_DATA payload. Only C2 replies
     * lead to a result message.
     */
    private class MQTTMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("mqtt_push_msg");
            LogX.d(TAG, "MQTTMsgReceiver:msg=" + msg);
            try {
                JSONObject jsonObj = new JSONObject(msg);
                String content = jsonObj.optString("content");

                // content is read as a string, so it is parsed a second time to reach the status
                // object.
                jsonObj = new JSONObject(content);
                JSONObject statusObj = jsonObj.optJSONObject("status");

                // If status is missing, optJSONObject returns null and this call throws, which the
                // generic catch below logs.
                String C_NAME = statusObj.optString("C_NAME");
                LogX.d(TAG, "MQTTMsgReceiver:C_NAME=" + C_NAME);
                statusObj.optString("DEV_NO");

                String C_DATA = statusObj.optString("C_DATA");
                // C_DATA is decompressed with GzipUtil before Gson maps it onto WifipwdBean.
                String cDataNew = GzipUtil.uncompress(C_DATA);
                LogX.d(TAG, "MQTTMsgReceiver:cDataNew=" + cDataNew);

                if ("C2".equals(C_NAME)) {
                    Gson gson = new Gson();
                    WifipwdBean wifipwdBean = gson.fromJson(cDataNew, WifipwdBean.class);
                    if (wifipwdBean != null) {
                        Message msge = new Message();

                        if (wifipwdBean != null) {
                            // Maps result to an outcome: "-1" means the old password was wrong,
                            // "0" a general failure, and any other value, including empty or
                            // missing, counts as success. Example: "0" passes the first test,
                            // fails the second, and ends as ADMIN_PWD_MODIFY_FAIL.
                            if (TextUtils.isEmpty(wifipwdBean.getResult()) || !"-1".equals(wifipwdBean.getResult())) {

                                if (TextUtils.isEmpty(wifipwdBean.getResult()) || !"0".equals(wifipwdBean.getResult())) {
                                    msge.obj = "管理员密码修改成功";
                                    msge.what = ADMIN_PWD_MODIFY_SUCCESS;
                                } else {
                                    msge.obj = "管理员密码修改失败";
                                    msge.what = ADMIN_PWD_MODIFY_FAIL;
                                }
                            } else {
                                msge.obj = "管理员原密码错误,请重新修改";
                                msge.what = ADMIN_PWD_MODIFY_FAIL;
                            }
                        }
                        // Clearing queued result messages cancels the 5-second fallback from
                        // onClick, so a reply that arrives in time is not followed by a failure
                        // toast.
                        mResultHandler.removeMessages(ADMIN_PWD_MODIFY_FAIL);
                        mResultHandler.removeMessages(ADMIN_PWD_MODIFY_SUCCESS);
                        mResultHandler.sendMessage(msge);
                    }
                }
            } catch (JSONException e) {
                // Parse errors and any other exception are only logged and no result message is
                // sent, so a pending request then ends only through the 5-second fallback.
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            } catch (Exception e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            }
        }
    }
}
