/*
 * Settings page for the gesture pattern: it links to the page that changes the pattern, clears the
 * pattern through forget-password, and toggles fingerprint unlock. The switch writes the
 * key_open_finger_printer preference that GesturePwdAuthActivity reads on resume. The fingerprint
 * row appears only when UserAuthUtils reports support. Forget-password posts FinishPageEvent so
 * this page and the gesture auth page close as login opens.
 */
package com.mivaro.smarthome.userauthmodule.gesture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.userauthmodule.R;
import com.mivaro.smarthome.userauthmodule.bean.FinishPageEvent;
import com.mivaro.smarthome.userauthmodule.util.UserAuthUtils;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：手势密码管理页
 */
public class ManageGesturePwdActivity extends MyBaseActivity {
    private View mModifyGesturePwdView;
    private View mForgetGesturePwdView;
    private View mFpReplaceGesturePwdView;
    private SwitchButton mSwitchButton;
    /**
     * Preference key under which the pattern is stored, read the same way as in
     * GesturePwdAuthActivity.
     */
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_gesture_password);
        setStatusBar(R.color.white);
        initView();
        setListener();
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(R.string.biometric_manage_gesture_password);
        userId = ApplicationUtils.getInstance().readPreferencesString("custNum", "key_auth_pwd");
        mModifyGesturePwdView = findViewById(R.id.modify_gesture_password);
        mForgetGesturePwdView = findViewById(R.id.forget_gesture_password);
        mFpReplaceGesturePwdView = findViewById(R.id.fingerprinter_replace_password);
        mSwitchButton = (SwitchButton) findViewById(R.id.switch_button);
        boolean isOpenFingerPrint = ApplicationUtils.getInstance().readPreferencesBoolean("key_open_finger_printer", false);
        // Set before setListener attaches the listener, so this initial value is not passed to it.
        mSwitchButton.setChecked(isOpenFingerPrint);
    }

    private void setListener() {
        mModifyGesturePwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SetModifyGesturePwdActivity.class);
                // Sends passwordType 2, where GesturePwdAuthActivity sends 1 when no pattern is
                // stored.
                intent.putExtra("passwordType", 2);
                startActivity(intent);
            }
        });
        mForgetGesturePwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayAlertDialog(R.string.biometric_login_set_gesture_password,
                        R.string.biometric_login_again, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //清除缓存的手势密码,去登录页做登录
                                ApplicationUtils.getInstance().savePreferencesString(userId, "");
                                //去登录
                                UserAuthUtils.goToLoginActivity(mContext);
                                // Posted after login starts so this page and
                                // GesturePwdAuthActivity close through their finishPage
                                // subscribers.
                                EventBus.getDefault().post(new FinishPageEvent());
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

            }
        });
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once, with no confirm step, and GesturePwdAuthActivity
                // picks it up on its next resume.
                ApplicationUtils.getInstance().savePreferencesBoolean("key_open_finger_printer", isChecked);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume; when fingerprint is not supported the row is hidden, but the
        // stored flag is left as it is.
        if (UserAuthUtils.isSupportFingerPrinter(this)) {
            boolean isOpenFingerPrint = ApplicationUtils.getInstance().readPreferencesBoolean("key_open_finger_printer", false);
            mSwitchButton.setChecked(isOpenFingerPrint);
            mFpReplaceGesturePwdView.setVisibility(View.VISIBLE);
        } else {
            mFpReplaceGesturePwdView.setVisibility(View.GONE);
        }
    }

    /**
     * Closes this page when a FinishPageEvent arrives, including the one its own forget-password
     * action posts and the one AuthenticationActivity posts on success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(FinishPageEvent finish) {
        finish();
    }


}
