/*
 * First registration step: the user enters a phone number and the text of an image captcha, and
 * the server checks the pair before the second step opens. Each captcha image is requested with a
 * fresh random UUID. That UUID is kept in mUUID and sent back with the typed code, so the image on
 * screen and the UUID submitted stay paired. The server's "code" reply goes to mHandler, which
 * starts RegisterSecondActivity for a result or shows a toast. An already-registered number opens
 * a dialog that can return the account to the caller. A successful result from the second step is
 * passed straight back to this activity's caller.
 */
package com.mivaro.smarthome.ui.logon.register;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.register.VerifyTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.usermodule.R;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.view.DelImgView;

import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterFirstActivity extends MyBaseActivity {

    private static final String LOG_TAG = RegisterFirstActivity.class.getSimpleName();

    private Context mContext;

    private EditText mEtAccount;

    private EditText mEtCode;

    private Button mBtnOK;

    private ImageView mCodeVerified;

    /**
     * UUID of the captcha image most recently requested. It is replaced on every getCodeTask call
     * made with a network, and stays null if none has been made.
     */
    private String mUUID;

    /**
     * mAccount and mCode are the trimmed field values captured when OK is pressed. The handler and
     * the dialog listener read them later, so they reflect that click, not the current field text.
     */
    private String mAccount;

    private String mCode;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_first);
        StaticUtils.setPageNo("002");
        mContext = this;
        ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("注册帐号");

        mEtAccount = (EditText) findViewById(R.id.phone);
        DelImgView accountDel = (DelImgView) findViewById(R.id.phone_delete);
        accountDel.setOperEditText(mEtAccount);
        mEtCode = (EditText) findViewById(R.id.code);
        DelImgView codeDel = (DelImgView) findViewById(R.id.code_delete);
        codeDel.setOperEditText(mEtCode);

        // Called twice with the fields swapped, so an edit in either field re-checks whether OK
        // may be enabled.
        showDelOrBtn(accountDel, mEtAccount, mEtCode);
        showDelOrBtn(codeDel, mEtCode, mEtAccount);

        mCodeVerified = (ImageView) findViewById(R.id.code_verified);
        // Tapping the captcha image and tapping the code_get area both load a new captcha.
        mCodeVerified.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeTask();
            }
        });

        LinearLayout codeGet = (LinearLayout) findViewById(R.id.code_get);
        codeGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCodeTask();
            }
        });

        final CheckBox rule_checkbox = (CheckBox) findViewById(R.id.rule_checkbox);
        TextView link_agreement = (TextView) findViewById(R.id.link_agreement);
        // The RegisterRule instance is not kept; the checkbox itself is read when OK is pressed.
        new RegisterRule(this, link_agreement, rule_checkbox);

        mBtnOK = (Button) findViewById(R.id.btn_ok);
        // OK starts disabled; showDelOrBtn enables it once both fields hold text.
        mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
        mBtnOK.setEnabled(false);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("002001004");
                mEtAccount.clearFocus();
                mEtCode.clearFocus();
                mAccount = mEtAccount.getText().toString().trim();
                mCode = mEtCode.getText().toString().trim();
                // Accepts exactly 11 digits starting with 1. "13812345678" matches; "1381234567"
                // (10 digits) and "23812345678" do not. The checkbox is tested first, so with it
                // unchecked a bad number gets no message of its own.
                String phoneNum = "^1\\d{10}$";
                Pattern pattern = Pattern.compile(phoneNum);
                Matcher matcher = pattern.matcher(mAccount);
                if (!rule_checkbox.isChecked()) {
                    displayToast("您必须同意苏宁服务条款后，才能提交注册");
                    return;
                } else if (!matcher.matches()) {
                    displayToast("请输入正确的11位手机号码");
                    return;
                }

                // 验证此手机是否已经注册
                if (UIHelper.isNetworkConnected(mContext)) {
                    getVerifyTask(mAccount, mUUID, mCode);
                } else {
                    displayToast(R.string.network_withoutnet);
                }
            }
        });

    }

    /**
     * 加载注册页的图片验证码
     */
    private void getCodeTask() {
        if (UIHelper.isNetworkConnected(mContext)) {

            // A new UUID is made for each load and put in the image URL. getVerifyTask later sends
            // the same mUUID with the typed code. Without a network, the old UUID and image stay
            // in place.
            mUUID = UUID.randomUUID().toString();
            String url = SmartHomeConfig.getInstance().httpBaseNewSh + "register/generateImageCode.do?mUUID=" + mUUID;
            LogX.e(LOG_TAG, "getCodeTask url" + url);
            ImageLoaderUtil.getInstance().displayImage(this, R.drawable.load_error, url, mCodeVerified);
        }else {
            displayToast(R.string.network_error);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including coming back from the second step, so a new UUID and
        // image replace the earlier ones each time the screen returns.
        getCodeTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK. Request 1 is the RegisterSecondActivity launch made by mHandler, and
        // its result data is forwarded unchanged to this activity's caller.
        if (-1 == resultCode && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The parameter shadows the mAccount field. The message text uses the parameter, while
     * CustomDialogListener's positive branch reads the field, which the OK click filled with the
     * same number that is passed here.
     */
    private void showCustomDialog(String mAccount) {
        CustomDialogListener listener = new CustomDialogListener();
        CustomDialog customDialog = new CustomDialog.Builder(this)
                .setTitleVisible(false)
                .setMessage("手机号" + mAccount + "已经注册过易购账号")
                .setPositiveButton("直接登录", listener)
                .setNegativeButton("取消", listener)
                .create();
        // Skips showing while the activity is finishing or if this dialog is already visible.
        if (!this.isFinishing() && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    private class CustomDialogListener implements DialogInterface.OnClickListener,
            DialogInterface.OnCancelListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The positive button returns the number as the "account" extra with RESULT_OK and
            // closes registration; any other button only dismisses the dialog.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent();
                intent.putExtra("account", mAccount);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                dialog.dismiss();
            }
        }

        public void onCancel(DialogInterface dialog) {
        }
    }

    /**
     * Sends the number, captcha UUID and typed code. The reply's "code" is then mapped: "0" posts
     * 1280, "E1004" shows the already-registered dialog directly, and anything else posts 1281
     * with a message.
     */
    private void getVerifyTask(final String phoneNum, String mUUID, String verifyCodeview) {
        VerifyTask task = new VerifyTask(phoneNum, mUUID, verifyCodeview);
        // Id 0 selects the only branch of the switch in the callback below.
        task.setId(0);
        task.setHeadersTypeAndParamBody(3, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                switch (task.getId()) {
                    case 0:
                        if (result.isSuccess()) {
                            Map<String, DefaultJSONParser.JSONDataHolder> map = null;
                            String code = "";
                            String ss = String.valueOf(result.getData());
                            try {
                                map = JsonUtil.buildJSONMap(ss);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If parsing throws, map stays null and code stays "". That falls to
                            // the final else below and shows the generic retry message.
                            if (map != null) {
                                if (map.containsKey("code")) {
                                    DefaultJSONParser.JSONDataHolder holder = map.get("code");
                                    if (holder != null) {
                                        code = holder.getString();
                                    }
                                }
                            }

                            if ("0".equals(code)) {
                                mHandler.sendEmptyMessage(1280);
                            } else {
                                String mess = "";
                                if ("E1004".equals(code)) {
                                    showCustomDialog(phoneNum);
                                    // Returns so that no toast follows the dialog.
                                    return;
                                } else if ("E1001".equals(code)) {
                                    mess = "验证码错误，请重新输入";
                                    // E1001 toasts the wrong-code message and also loads a new
                                    // image and UUID, so the next attempt uses a fresh captcha.
                                    getCodeTask();
                                } else if ("E1002".equals(code)) {
                                    mess = "验证异常，请稍后重试";
                                } else if ("E1003".equals(code)) {
                                    mess = "短信验证过于频繁，请稍后重试";
                                } else if ("E1007".equals(code)) {
                                    mess = "验证异常，请稍后重试";
                                } else {
                                    mess = "验证异常，请稍后重试";
                                }
                                Message msg = new Message();
                                msg.what = 1281;
                                msg.obj = mess;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // A failed request posts the same generic message as an unknown code.
                            Message msg = new Message();
                            msg.what = 1281;
                            msg.obj = "验证异常，请稍后重试";
                            mHandler.sendMessage(msg);
                        }
                    default:
                        break;
                }
            }
        });
        task.execute();
    }

    /**
     * 1280 starts step two with account, code and UUID as extras under request code 1, which
     * onActivityResult checks. 1281 toasts msg.obj, which every sender sets to a String.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1280:
                    Intent mIntent = new Intent(mContext, RegisterSecondActivity.class);
                    mIntent.putExtra("mAccount", mAccount);
                    mIntent.putExtra("mCode", mCode);
                    mIntent.putExtra("mUUID", mUUID);
                    startActivityForResult(mIntent, 1);
                    break;

                case 1281:
                    displayToast((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Wires the clear icon of firstEdit and the OK button state. On a focus change the icon shows
     * only when the field is focused and non-empty. On a text change the icon follows emptiness
     * alone, whatever the focus.
     */
    private void showDelOrBtn(final DelImgView delImgView, final EditText firstEdit, final EditText secondEdit) {
        firstEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!TextUtils.isEmpty(firstEdit.getText().toString())) {
                        delImgView.setVisibility(View.VISIBLE);
                    } else {
                        delImgView.setVisibility(View.GONE);
                    }
                } else {
                    delImgView.setVisibility(View.GONE);
                }
            }
        });
        firstEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    delImgView.setVisibility(View.VISIBLE);
                } else {
                    delImgView.setVisibility(View.GONE);
                }
                // OK is enabled only when both fields are non-empty. For example, typing a number
                // while the code is blank keeps OK disabled with the btn_disabled background.
                if (!TextUtils.isEmpty(firstEdit.getText().toString())
                        && !TextUtils.isEmpty(secondEdit.getText().toString())) {
                    mBtnOK.setBackgroundResource(R.drawable.login_btn_selector_old);
                    mBtnOK.setEnabled(true);
                } else {
                    mBtnOK.setBackgroundResource(R.drawable.btn_disabled);
                    mBtnOK.setEnabled(false);
                }
            }
        });
    }
}
