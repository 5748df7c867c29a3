/*
 * Guards entry with a drawn gesture pattern and can also jump to the fingerprint page. onCreate
 * loads the pattern's preference key, the persisted error count and the views. It then takes one
 * of three paths: it shows the re-login dialog when the 5 tries are used up, sends the user to set
 * a pattern when none is stored, or opens AuthenticationActivity when fingerprint unlock is both
 * supported and switched on. Each finished gesture is compared as text with the stored value. A
 * wrong one raises the count kept in preferences, shakes the title and vibrates. FinishPageEvent
 * and PwdErrorCountEvent let other code close this page or replace its error count.
 */
package com.mivaro.smarthome.userauthmodule.gesture;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.userauthmodule.R;
import com.mivaro.smarthome.userauthmodule.bean.FinishPageEvent;
import com.mivaro.smarthome.userauthmodule.bean.PwdErrorCountEvent;
import com.mivaro.smarthome.userauthmodule.biometric.BiometricPromptManager;
import com.mivaro.smarthome.userauthmodule.util.UserAuthUtils;
import com.mivaro.smarthome.userauthmodule.widget.Lock9View;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.dialog.BaseDialog;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description ：手势密码认证页
 */
@Route(path = "/userauthmodule/GesturePwdAuthActivity")
public class GesturePwdAuthActivity extends MyBaseActivity {
    private BiometricPromptManager mBiometricPromptManager;
    private Lock9View mLock9View;
    private TextView mPwdTitleText;
    private TextView mFPUnlockText;
    private TextView mForgetPwdText;
    private TextView mManageGesturePwd;
    private Animation mVibrateAnim;
    private Vibrator mVibrator;
    private View mLineView;
    /**
     * Count of wrong patterns, loaded from and written back to the key_gesture_pwd_error_count
     * preference so it survives leaving the page; 5 is the limit used throughout.
     */
    private int mErrorCount = 0;
    /**
     * Used as the preference key under which this user's pattern string is stored, not as the
     * pattern itself.
     */
    private String userId;
    /**
     * Nodes of the latest gesture, kept so showVibrateAnim can hand them to showErrorGestureView.
     */
    private List<Lock9View.NodeView> nodeList;
    /**
     * True only after a wrong pattern that still left tries, which lets gesturePwdErrorEvent
     * update the remaining-count text without overwriting other messages.
     */
    private boolean isShowPwdErrorMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_pwd_auth);
        setSwipeBackEnable(false);
        setStatusBar(R.color.white);
        initData();
        initView();
        setListener();
        // Runs last because it reads mPwdTitleText and userId, which initView and initData set up
        // first.
        checkGesturePwdErrorCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume because the switch on ManageGesturePwdActivity can change the
        // preference while this page stays open; the link and its divider show only when the
        // device supports the prompt and the user has turned it on.
        if (mBiometricPromptManager.isBiometricPromptEnable()) {
            boolean isFingerPrinter = ApplicationUtils.getInstance().readPreferencesBoolean("key_open_finger_printer", false);
            if (isFingerPrinter) {
                mLineView.setVisibility(View.VISIBLE);
                mFPUnlockText.setVisibility(View.VISIBLE);
            } else {
                mLineView.setVisibility(View.GONE);
                mFPUnlockText.setVisibility(View.GONE);
            }
        } else {
            mLineView.setVisibility(View.GONE);
            mFPUnlockText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVibrator != null) {
            // Stops any vibration that would otherwise still be playing after the page is gone.
            mVibrator.cancel();
        }
    }

    private void initData() {
        mBiometricPromptManager = BiometricPromptManager.from(this);
        mVibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);
        userId = ApplicationUtils.getInstance().readPreferencesString("custNum", "key_auth_pwd");
        mErrorCount = ApplicationUtils.getInstance().readPreferencesInt("key_gesture_pwd_error_count", 0);
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(R.string.biometric_input_gesture_password_title);
        mPwdTitleText = (TextView) findViewById(R.id.title_password_text);
        mForgetPwdText = (TextView) findViewById(R.id.forget_password_text);
        mFPUnlockText = (TextView) findViewById(R.id.fingerprinter_unlock_text);
        mLineView = findViewById(R.id.line_view);
        mLock9View = (Lock9View) findViewById(R.id.lock_9_view);
        mManageGesturePwd = (TextView) findViewById(R.id.text_manage_pwd);
    }

    /**
     * 校验错误次数
     */
    private void checkGesturePwdErrorCount() {
        // Example: a stored count of 3 leaves 2 tries. At 5 or more, the title turns red and the
        // re-login dialog opens, and neither the pattern check nor the fingerprint check runs.
        int remainCount = 5 - mErrorCount;
        if (remainCount <= 0) {
            mPwdTitleText.setTextColor(getResources().getColor(R.color.text_red));
            mPwdTitleText.setText(R.string.biometric_gesture_password_error_beyond_max_count);
            showLoginDialog();
        } else {
            checkGesturePwd();
        }
    }

    /**
     * 校验手势密码是否存在,不存在就设置手势密码
     */
    private void checkGesturePwd() {
        String gesturePwd = ApplicationUtils.getInstance().readPreferencesString(userId, "");
        // No stored pattern, for example after forget-password cleared it, means setup: the set
        // page opens with passwordType 1 and this page finishes.
        if (TextUtils.isEmpty(gesturePwd)) {
            Intent intent = new Intent(mContext, SetModifyGesturePwdActivity.class);
            intent.putExtra("passwordType", 1);
            startActivity(intent);
            finish();
        } else {
            //检测用户是否开通指纹解锁
            if (mBiometricPromptManager.isBiometricPromptEnable()) {
                boolean isFingerPrinter = ApplicationUtils.getInstance().readPreferencesBoolean("key_open_finger_printer", false);
                if (isFingerPrinter) {
                    openFingerPrinterDialog();
                }
            }
        }
    }

    /**
     * 开启指纹解锁
     */
    private void openFingerPrinterDialog() {
        // Fingerprint checking lives on a separate page; when it succeeds it posts
        // FinishPageEvent, which finishPage below uses to close this page.
        Intent intent = new Intent(mContext, AuthenticationActivity.class);
        startActivity(intent);
    }

    private void setListener() {
        mLock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] indexes) {

            }

            @Override
            public void onGestureFinished(@NonNull List<Lock9View.NodeView> nodeList, @NonNull int[] indexes) {
                GesturePwdAuthActivity.this.nodeList = nodeList;
                // Patterns with fewer than 4 nodes are rejected as illegal and, unlike wrong ones,
                // do not count against the 5 tries.
                if (indexes.length < 4) {
                    showVibrateAnim(true);
                    return;
                }
                // The pattern is kept as Arrays.toString text, so nodes 0, 1, 2, 5 become "[0, 1,
                // 2, 5]" and must match the stored string exactly, order included.
                String pwd = Arrays.toString(indexes);
                boolean check = checkPassword(pwd);
                if (check) {
                    //登录成功,恢复UI
                    mPwdTitleText.setTextColor(getResources().getColor(R.color.title_black_color));
                    mPwdTitleText.setText(R.string.biometric_input_gesture_password);
                    // A correct pattern resets the count both in memory and in preferences.
                    mErrorCount = 0;
                    ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
                    //登录成功,进入首页
                    goToDeviceHomePage();
                } else {
                    showVibrateAnim(false);
                }
            }
        });
        mManageGesturePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ManageGesturePwdActivity.class);
                startActivity(intent);
            }
        });
        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming clears the stored pattern by writing an empty string under userId, so
                // checkGesturePwd treats it as unset later, and then goes to login; the cancel
                // listener does nothing.
                displayAlertDialog(R.string.biometric_login_set_gesture_password,
                        R.string.biometric_login_again, R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //清除缓存的手势密码,去登录页做登录
                                ApplicationUtils.getInstance().savePreferencesString(userId, "");
                                UserAuthUtils.goToLoginActivity(mContext);
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

            }
        });
        mFPUnlockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFingerPrinterDialog();
            }
        });
    }

    /**
     * 显示重新登录弹窗
     */
    private void showLoginDialog() {
        // Offers only a re-login button, so running out of tries leaves login or closing the page
        // as the ways out.
        Dialog dialog = displayAlertDialog2(R.string.biometric_gesture_password_error_beyond_max_count,
                R.string.biometric_login_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //去登录
                        UserAuthUtils.goToLoginActivity(mContext);
                    }
                });
        // Pressing back on the dialog closes this page; that hook exists only on BaseDialog, which
        // is why the type is checked.
        if (dialog instanceof BaseDialog) {
            BaseDialog baseDialog = (BaseDialog) dialog;
            baseDialog.setOnBackPressClickListener(new BaseDialog.BackPressClickListener() {
                @Override
                public void onClickBackPress() {
                    finish();
                }
            });
        }
    }


    /**
     * 手势密码校验
     */
    private boolean checkPassword(String password) {
        // An empty input never matches, even if the stored value is also empty.
        if (!TextUtils.isEmpty(password)) {
            String savePassword = ApplicationUtils.getInstance().readPreferencesString(userId, "");
            return savePassword.equals(password);
        }
        return false;
    }

    /**
     * 震动动画
     */
    private void showVibrateAnim(boolean illegal) {
        // Cleared first so that only the wrong-pattern branch with tries left turns it back on.
        isShowPwdErrorMsg = false;
        mPwdTitleText.setTextColor(getResources().getColor(R.color.text_red));
        if (illegal) {
            mPwdTitleText.setText(R.string.biometric_gesture_password_illegal);
            mLock9View.showErrorGestureView(nodeList);
        } else {
            // Worked example: a count of 4 becomes 5, leaving 0, so the over-limit text shows and
            // the re-login dialog opens after the nodes are marked.
            mErrorCount++;
            ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", mErrorCount);
            int remainCount = 5 - mErrorCount;
            if (remainCount > 0) {
                isShowPwdErrorMsg = true;
                mPwdTitleText.setText(getString(R.string.biometric_gesture_password_remain_count, remainCount));
            } else {
                mPwdTitleText.setText(R.string.biometric_gesture_password_error_beyond_max_count);
            }
            mLock9View.showErrorGestureView(nodeList);
            //密码错误次数达上限,弹出重新登录提示
            if (remainCount <= 0) {
                showLoginDialog();
            }
        }
        // Built once and reused: a 150 ms shift from -20 to 20 px, repeated twice in reverse,
        // gives three passes and about 450 ms of shaking.
        if (mVibrateAnim == null) {
            mVibrateAnim = new TranslateAnimation(-20, 20, 0, 0);
            mVibrateAnim.setDuration(150);
            mVibrateAnim.setRepeatCount(2);
            mVibrateAnim.setRepeatMode(Animation.REVERSE);
        }
        mPwdTitleText.startAnimation(mVibrateAnim);
        // Waits 50 ms and then vibrates for 150 ms; -1 means the pattern plays once.
        long[] pattern = {50, 150};
        mVibrator.vibrate(pattern, -1);
    }

    /**
     * 验证成功，进入首页
     */
    private void goToDeviceHomePage() {
        // Unlike AuthenticationActivity, no FinishPageEvent is posted here before handing off.
        UserAuthUtils.verifySuccess(mContext);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPage(FinishPageEvent finish) {
        finish();
    }

    /**
     * 接受手势错误密码剩余次数通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gesturePwdErrorEvent(PwdErrorCountEvent loginData) {
        // Adopts the count carried by the event in place of the local one; at 0 remaining, the
        // dialog opens even if no pattern was drawn on this page.
        if (loginData != null) {
            mErrorCount = loginData.mErrorCount;
            int remainCount = 5 - mErrorCount;
            if (remainCount > 0) {
                if (isShowPwdErrorMsg) {
                    //显示错误剩余次数提示
                    mPwdTitleText.setText(getString(R.string.biometric_gesture_password_remain_count, remainCount));
                }
            } else {
                //密码错误次数达上限,弹出重新登录提示
                mPwdTitleText.setText(R.string.biometric_gesture_password_error_beyond_max_count);
                showLoginDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
