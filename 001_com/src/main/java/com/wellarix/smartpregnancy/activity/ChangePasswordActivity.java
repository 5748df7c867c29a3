/*
 * Collects the old password and two copies of a new one, checks them locally, and sends uid, new
 * and old password to the server through ChangePassWordTask, which calls
 * BussinessNetEngine.changePasswoerRequest off the main thread. The inherited isRequest flag is
 * set in onPreExecute and cleared in onPostExecute, so a second tap while a request is in flight
 * starts nothing. On return code "0" the stored login password is replaced with the new one and
 * the screen closes. Code "1006" gets its own message, and any other code is shown together with
 * the server message.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.mivaro.smarthome.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseViewActivity {
    public Button btn_save;
    public TextView tv_info;
    private EditText et_old_pw;
    private EditText et_new_pw1;
    private EditText et_new_pw2;
    /**
     * Kept as a field rather than a local because onPostExecute runs later and needs the submitted
     * password to write into SP_LoginInfo.
     */
    private String new_pwd1;
    private UserLoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.wellarix_activity_change_password);
        // Views here are looked up with R.dimen constants as ids, and onClick matches the same
        // constant for the save button, so the lookup and the switch case must stay in step.
        tv_info = (TextView) findViewById(R.dimen.dialog_content_padding_bottom);

        et_old_pw = (EditText) findViewById(R.id.et_old_pw);
        et_new_pw1 = (EditText) findViewById(R.id.et_new_pw1);
        et_new_pw2 = (EditText) findViewById(R.id.et_new_pw2);

        btn_save = (Button) findViewById(R.dimen.dialog_content_size);
        btn_save.setOnClickListener(this);
        tv_title_content.setText("重置密码");
        tv_info.setText("重置您的登录密码");
        // Read once when the screen is created; its id is sent as uid with the request.
        loginInfo = SP_LoginInfo.getLoginInfo(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.dimen.dialog_content_size:
                saveButton();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one toast appears. For example, a
     * new password "abc" typed twice passes the match check and then fails on length. The length
     * bound is inclusive after trimming: 6 and 13 characters pass, 5 and 14 do not.
     */
    public void saveButton() {
        String old_pwd = et_old_pw.getText().toString().trim();
        new_pwd1 = et_new_pw1.getText().toString().trim();
        String new_pwd2 = et_new_pw2.getText().toString().trim();
        if (TextUtils.isEmpty(old_pwd)) {
            showToast("请输入原始密码");
        } else if (TextUtils.isEmpty(new_pwd1)) {
            showToast("请输入新密码");

        } else if (TextUtils.isEmpty(new_pwd2)) {
            showToast("请再次输入新密码");

        } else if (!new_pwd1.equals(new_pwd2)) {
            showToast("两次新密码不一致，请重新输入");

        } else if (new_pwd1.length() < 6 || new_pwd1.length() > 13) {
            showToast("密码长度应该在6~13之间");
        } else if (!isRequest) {
            List<NameValuePair> list = CommonUtil.getNameValuePairInstans();
            list.add(new BasicNameValuePair("uid", loginInfo.id));
            list.add(new BasicNameValuePair("new_pass_word", new_pwd1));
            list.add(new BasicNameValuePair("old_pass_word", old_pwd));
            new ChangePassWordTask().execute(list);
        }
    }


    public class ChangePassWordTask extends AsyncTask<List<NameValuePair>, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowCustomDialog.showProgressDialog(ChangePasswordActivity.this, "请稍等", R.drawable.feedback_item_bg);
            // Set on the main thread when execute() is called, before doInBackground starts, so an
            // immediate second tap already sees it.
            isRequest = true;
        }

        @Override
        protected Object doInBackground(List<NameValuePair>... params) {
            return BussinessNetEngine.changePasswoerRequest(params[0], ChangePasswordActivity.this);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Anything that is not a BaseResponsBean is treated as a String message from the
            // network layer and shown as is.
            if (result != null && result instanceof BaseResponsBean) {
                BaseResponsBean info = (BaseResponsBean) result;
                if (info.return_code.equals("0")) {
                    showToast("修改成功");
                    SP_LoginInfo.changePassword(ChangePasswordActivity.this, new_pwd1);//更新SP中的密码
                    ActivityUtil.getInstance().finishThisActivity(ChangePasswordActivity.this);
                } else if (info.return_code.equals("1006")) {
                    showToast("原始密码不对, 请重新输入");
                } else {
                    showToast(info.return_code + info.return_message);
                }

            } else {
                showToast((String) result);
            }
            // Runs after every outcome, so the dialog closes and the user can retry after a
            // failure.
            ShowCustomDialog.dismissProgressDialog();
            isRequest = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ChangePasswordActivity"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ChangePasswordActivity");
        MobclickAgent.onPause(this);
    }

}
