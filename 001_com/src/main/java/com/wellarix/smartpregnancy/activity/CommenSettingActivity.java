/*
 * Shows the general-settings list and opens a sub-screen for four of its rows: gesture password,
 * reminders, feedback and about, each through startActivityByIntent. All seven rows register this
 * activity as their click listener. Taps on the notification, secret and clear-cache rows reach
 * only the base class's onClick and the empty default branch.
 */
package com.wellarix.smartpregnancy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.wellarix.smartpregnancy.activity.commensetting.AboutActivity;
import com.wellarix.smartpregnancy.activity.commensetting.FeedbackActivity;
import com.wellarix.smartpregnancy.activity.commensetting.GesturePasswordActivity;
import com.wellarix.smartpregnancy.activity.commensetting.RemindActivity;
import com.mivaro.smarthome.R;

/**
 * 通用设置
 */
public class CommenSettingActivity extends BaseViewActivity {
    private RelativeLayout rl_notification, rl_secret, rl_secret_password, rl_remind, rl_clear_cache, rl_feedback,
            rl_about;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_device_group_list);
        // Every row id must exist in the inflated layout, because each findViewById result is used
        // straight away to set a listener.
        initView();
    }

    private void initView() {
        rl_notification = (RelativeLayout) findViewById(R.id.rl_notification);
        rl_secret = (RelativeLayout) findViewById(R.id.rl_secret);
        rl_secret_password = (RelativeLayout) findViewById(R.id.rl_secret_password);
        rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_notification.setOnClickListener(this);
        rl_secret.setOnClickListener(this);
        rl_secret_password.setOnClickListener(this);
        rl_remind.setOnClickListener(this);
        rl_clear_cache.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        tv_title_content.setText("通用");
    }

    @Override
    public void onClick(View v) {
        // The base class handles every tap first, and then this switch picks a target screen by
        // row id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_secret_password:
                startActivityByIntent(GesturePasswordActivity.class);
                break;
            case R.id.rl_remind:
                startActivityByIntent(RemindActivity.class);
                break;

            case R.id.rl_feedback:
                startActivityByIntent(FeedbackActivity.class);
                break;
            case R.id.rl_about:
                startActivityByIntent(AboutActivity.class);
                break;
            default:
                break;
        }
    }
}
