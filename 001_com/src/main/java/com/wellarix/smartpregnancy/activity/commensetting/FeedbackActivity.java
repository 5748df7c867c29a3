/*
 * Builds a text box and a submit button in code. send trims the text, refuses it when empty, and
 * on an AsyncTask posts uid and content to ConstantURL.feedback through
 * BussinessNetEngine.basePOSTRequest, expecting a BaseResponsBean. The uid is read from
 * SP_LoginInfo inside the background task, so it reflects the login stored at the moment of
 * sending. A return_code of "0" thanks the user and closes the screen; any other answer shows the
 * server's message, or a generic failure text when the result is not a BaseResponsBean.
 */
package com.wellarix.smartpregnancy.activity.commensetting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellarix.smartpregnancy.activity.BaseViewActivity;
import com.wellarix.smartpregnancy.constant.ConstantURL;
import com.wellarix.smartpregnancy.entity.net.BaseResponsBean;
import com.wellarix.smartpregnancy.net.BussinessNetEngine;
import com.wellarix.smartpregnancy.sp.SP_LoginInfo;
import com.wellarix.smartpregnancy.utils.ActivityUtil;
import com.wellarix.smartpregnancy.utils.CommonUtil;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * 意见反馈: sends what she writes to the service; an empty text is refused.
 */
public class FeedbackActivity extends BaseViewActivity {

    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        et_content = new EditText(this);
        et_content.setHint("请输入您的意见");
        root.addView(et_content);
        Button send = new Button(this);
        send.setText("提交");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send);
        setRootContentView(root);
        tv_title_content.setText("意见反馈");
    }

    private void send() {
        final String content = et_content.getText().toString().trim();
        // The text is trimmed first, so text made only of spaces is refused too.
        if (content.length() == 0) {
            showToast("请输入您的意见");
            return;
        }
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // The pair list is built fresh on the background thread for each send.
                List<NameValuePair> nvps = CommonUtil.getNameValuePairInstans();
                nvps.add(new BasicNameValuePair("uid", SP_LoginInfo.getLoginInfo(FeedbackActivity.this).id));
                nvps.add(new BasicNameValuePair("content", content));
                return BussinessNetEngine.basePOSTRequest(ConstantURL.feedback, nvps, BaseResponsBean.class, FeedbackActivity.this, 1);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Success needs both the expected type and return_code "0"; a BaseResponsBean with
                // another code shows its own return_message.
                if (result instanceof BaseResponsBean && "0".equals(((BaseResponsBean) result).return_code)) {
                    showToast("感谢您的反馈");
                    ActivityUtil.getInstance().finishThisActivity(FeedbackActivity.this);
                } else {
                    showToast(result instanceof BaseResponsBean ? ((BaseResponsBean) result).return_message : "提交失败");
                }
            }
        }.execute();
    }
}
