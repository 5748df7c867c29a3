/*
 * Shared base for screens that edit one profile field. It inflates a layout with an info line, one
 * text field and a save button, loads the login info, and routes a tap on save to the subclass's
 * saveButton. Subclasses check their input and call goCommit with their parameters. BaseInfoTask
 * sends them through userBaseInfoCommitRequest and, on return code "0", calls the onCommitSuccess
 * hook, which subclasses override to store the value and close.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellarix.smartpregnancy.entity.UserLoginInfo;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.widget.ShowCustomDialog;
import com.mivaro.smarthome.R;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 个人资料修改, 将一些通用的代码提取到该activity中
 */
public abstract class ChangeUserInfoBaseActivity extends BaseViewActivity {
    public Button btn_save;
    public TextView tv_info;
    public EditText et_content;
    /**
     * Public so subclasses can read its id for the uid parameter.
     */
    public UserLoginInfo loginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.wellarix_activity_change_info);
        tv_info = (TextView) findViewById(R.dimen.dialog_content_padding_bottom);
        et_content = (EditText) findViewById(R.dimen.dialog_content_padding_top);
        btn_save = (Button) findViewById(R.dimen.dialog_content_size);
        btn_save.setOnClickListener(this);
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
     * Called on each save tap. Implementations check the field and call goCommit when the input is
     * acceptable.
     */
    public abstract void saveButton();

    /**
     * A call made while a request is in flight is dropped silently, not queued.
     */
    public void goCommit(List<NameValuePair> list) {
        if (!isRequest) {
            new BaseInfoTask().execute(list);
        }
    }

    public class BaseInfoTask extends AsyncTask<List<NameValuePair>, Void, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowCustomDialog.showProgressDialog(ChangeUserInfoBaseActivity.this, "请稍等", R.drawable.feedback_item_bg);
            // Set on the main thread before the background work begins, so the check in goCommit
            // sees it straight away.
            isRequest = true;
        }

        @Override
        protected Object doInBackground(List<NameValuePair>... params) {
            return BussinessNetEngine.userBaseInfoCommitRequest(params[0], ChangeUserInfoBaseActivity.this);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result != null && result instanceof BaseResponsBean) {
                BaseResponsBean info = (BaseResponsBean) result;
                if (info.return_code.equals("0")) {
                    showToast("修改成功");
                    onCommitSuccess();
                } else {
                    showToast(info.return_code + info.return_message);
                }

            } else {
                // A result that is not a BaseResponsBean is taken as a String error message and
                // shown directly.
                showToast((String) result);
            }
            ShowCustomDialog.dismissProgressDialog();
            // Cleared after every outcome so the next save can be sent.
            isRequest = false;
        }
    }


    /**
     * Empty by default. It runs on the main thread only after return code "0", before the progress
     * dialog is dismissed.
     */
    protected void onCommitSuccess() {

    }

}
