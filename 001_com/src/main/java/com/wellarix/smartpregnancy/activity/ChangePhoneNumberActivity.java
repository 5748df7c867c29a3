/*
 * Edits the stored phone number on the single-field screen provided by ChangeUserInfoBaseActivity.
 * It pre-fills the field from SP_LoginInfo, checks the new value, and passes uid and mobile_number
 * to goCommit. After a successful commit it saves the number locally, returns result code 5 to the
 * caller and closes.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改手机号
 */
public class ChangePhoneNumberActivity extends ChangeUserInfoBaseActivity {

    private String oldphoneNumber;
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title_content.setText("手机号码");
        et_content.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_info.setText("手机号码可用于找回密码，请先设置~~");

        oldphoneNumber = SP_LoginInfo.getPhoneNumber(this);
        et_content.setText(oldphoneNumber);
        // Puts the cursor after the pre-filled number so typing continues at its end.
        et_content.setSelection(oldphoneNumber.length());
    }


    @Override
    public void saveButton() {
        phoneNumber = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast("手机号不能为空");
            return;
        }
        // Only the length and the first character are checked. Any 11-character value starting
        // with "1" reaches the request.
        if (phoneNumber.length() != 11) {
            showToast("手机号长度不合法");
            return;
        }
        if (!phoneNumber.startsWith("1")) {
            showToast("手机号格式不正确");
            return;
        }
        // An unchanged number closes the screen without a request and without setting result 5.
        if (oldphoneNumber.equals(phoneNumber)) {
            ActivityUtil.getInstance().finishThisActivity(this);
            return;
        }
        List<NameValuePair> list = CommonUtil.getNameValuePairInstans();
        list.add(new BasicNameValuePair("uid",loginInfo.id));
        list.add(new BasicNameValuePair("mobile_number", phoneNumber));
        goCommit(list);
    }


    @Override
    protected void onCommitSuccess() {
        super.onCommitSuccess();
        SP_LoginInfo.savePhoneNumber(this, phoneNumber);
        // Result code 5 tells the calling screen that the number was changed. This happens only on
        // the success path.
        setResult(5);
        ActivityUtil.getInstance().finishThisActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePhoneNumberActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePhoneNumberActivity");
        MobclickAgent.onPause(this);
    }

}
