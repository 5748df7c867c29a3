/*
 * Lets a user set a new gesture pattern or change the stored one, with the flow chosen by the
 * "passwordType" intent extra. Each finished gesture from the Lock9View callback goes to a
 * two-step entry (draw, then redraw to match). In modify mode it first goes to a check of the old
 * pattern against the string stored under userId. Patterns are kept as Arrays.toString of the node
 * ids. Wrong old patterns raise a failure count that is saved in preferences and posted on
 * EventBus. At five failures, back navigation is blocked and a re-login dialog is forced.
 */
package com.mivaro.smarthome.userauthmodule.gesture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.userauthmodule.R;
import com.mivaro.smarthome.userauthmodule.bean.FinishPageEvent;
import com.mivaro.smarthome.userauthmodule.bean.PwdErrorCountEvent;
import com.mivaro.smarthome.userauthmodule.util.UserAuthUtils;
import com.mivaro.smarthome.userauthmodule.widget.GesturePwdShapeAdapter;
import com.mivaro.smarthome.userauthmodule.widget.Lock9View;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Class description：设置修改手势密码页面
 */
@Route(path = "/userauthmodule/SetModifyGesturePwdActivity")
public class SetModifyGesturePwdActivity extends MyBaseActivity {

    /**
     * 手势密码最小长度
     */
    public static final int MIN_PASSWORD_LENGTH = 4;

    /**
     * 手势密码错误输入最大次数
     */
    public static final int MAX_TRY_INPUT_COUNT = 5;

    /**
     * 设置手势密码的常量
     */
    public static final int SET_GESTURE_PWD_TYPE = 1;
    /**
     * 修改手势密码的常量
     */
    public static final int MODIFY_GESTURE_PWD_TYPE = 2;
    private Lock9View mLock9View;
    private RecyclerView mRecyclerView;
    private GesturePwdShapeAdapter mPwdShapeAdapter;
    private TextView mPwdTitleText, mResetPwdText;
    /**
     * 第一次输入的手势密码
     */
    private String mFirstNewPassword;
    /**
     * 校验旧手势密码错误次数
     */
    private int mErrorCount = 0;
    /**
     * 校验旧密码是否成功
     */
    private boolean isVerifySuccess;
    /**
     * 手势密码页面的类型
     */
    private int mPwdType = 0;

    /**
     * Preference key under which the pattern string is saved and checked; loaded in initData from
     * the "custNum" preference.
     */
    private String userId;
    private Vibrator mVibrator;
    /**
     * Nodes of the latest gesture, kept so showVibrateAnim can mark exactly those nodes as wrong.
     */
    private List<Lock9View.NodeView> nodeList;
    /**
     * Built lazily on the first error and reused for every later shake.
     */
    private Animation mVibrateAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_modify_gesture_pwd);
        setSwipeBackEnable(false);
        setStatusBar(R.color.white);
        // initData must run before initView, which switches on mPwdType. checkGesturePwdErrorCount
        // runs last because it writes into mPwdTitleText, which initView looks up.
        initData();
        initView();
        setListener();
        checkGesturePwdErrorCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mVibrator) {
            // Stops a vibration pattern that may still be running when the page closes.
            mVibrator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored once no attempts remain; for example, mErrorCount 5 gives 0, so the user
        // can only leave through the login dialog.
        if (MAX_TRY_INPUT_COUNT - mErrorCount > 0){
            super.onBackPressed();
        }
    }

    private void initData() {
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Intent data = getIntent();
        if (null != data) {
            // A missing extra means set mode; any value other than 1 or 2 matches no branch in
            // initView or the gesture callback.
            mPwdType = data.getIntExtra("passwordType", SET_GESTURE_PWD_TYPE);
        }
        userId = ApplicationUtils.getInstance().readPreferencesString("custNum", "key_auth_pwd");
        // The count is persisted, so closing and reopening the page does not restore spent
        // attempts.
        mErrorCount = ApplicationUtils.getInstance().readPreferencesInt("key_gesture_pwd_error_count",0);
    }

    private void initView() {
        displayBackBtn(this);
        mPwdTitleText = findViewById(R.id.title_password_text);
        mLock9View = findViewById(R.id.lock_9_view);
        mRecyclerView = findViewById(R.id.recycle_view);
        mResetPwdText = findViewById(R.id.text_reset_pwd);

        switch (mPwdType) {
            case SET_GESTURE_PWD_TYPE:
                setSubPageTitle(R.string.biometric_set_gesture_password_title);
                mPwdTitleText.setText(R.string.biometric_setting_gesture_password);
                break;
            case MODIFY_GESTURE_PWD_TYPE:
                // The preview stays hidden until the old pattern is verified;
                // modifyGesturePassword makes it visible again.
                mRecyclerView.setVisibility(View.INVISIBLE);
                setSubPageTitle(R.string.biometric_modify_gesture_password);
                mPwdTitleText.setText(R.string.biometric_input_source_gesture_password);
                break;
            default:
                break;
        }

        // Three-column grid for the pattern preview adapter.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        mPwdShapeAdapter = new GesturePwdShapeAdapter(this);
        mRecyclerView.setAdapter(mPwdShapeAdapter);
    }

    /**
     * 手势密码页面逻辑处理
     */
    private void setListener() {

        mLock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onNodeConnected(@NonNull int[] chooseID) {
            }

            @Override
            public void onGestureFinished(@NonNull List<Lock9View.NodeView> chosenNodes, @NonNull int[] raw) {

                nodeList = chosenNodes;
                // A gesture with fewer than four nodes is rejected before any mode logic. Because
                // isShortLength is true, it never counts as a failed attempt.
                if (raw.length < MIN_PASSWORD_LENGTH) {
                    showVibrateAnim(true);
                } else {
                    switch (mPwdType) {
                        case SET_GESTURE_PWD_TYPE:
                            setGesturePassword(raw);
                            break;
                        case MODIFY_GESTURE_PWD_TYPE:
                            modifyGesturePassword(raw);
                            break;
                        default:
                            break;
                    }

                }
            }
        });

        mResetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清楚重试按钮的显示
                mResetPwdText.setVisibility(View.GONE);
                // Reset makes the next gesture count as a first entry again. In modify mode the
                // reset text appears only after verification, which is why it prompts for a new
                // pattern.
                mPwdTitleText.setTextColor(getResources().getColor(R.color.title_black_color));
                if (mPwdType == SET_GESTURE_PWD_TYPE) {
                    mPwdTitleText.setText(R.string.biometric_setting_gesture_password);
                } else {
                    mPwdTitleText.setText(R.string.biometric_input_new_gesture_password);
                }
                // 清空手势密码
                mPwdShapeAdapter.notifyDataSetChanged(new ArrayList<Integer>());

                // 清空存储的第一次密码
                mFirstNewPassword = "";
            }
        });
    }

    /**
     * 修改手势密码
     *
     * @param raw 新手势密码
     */
    private void modifyGesturePassword(int[] raw) {
        // Once the old pattern has passed, every later gesture goes through the two-step setting
        // flow.
        if (isVerifySuccess) {
            setGesturePassword(raw);
        } else if (checkPassword(Arrays.toString(raw))) {
            //旧密码校验正确，展示新的手势密码view
            ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", 0);
            // Verification also zeroes the persisted failure count before the new-pattern step is
            // shown.
            mRecyclerView.setVisibility(View.VISIBLE);
            isVerifySuccess = true;
            mPwdTitleText.setTextColor(getResources().getColor(R.color.title_black_color));
            mPwdTitleText.setText(R.string.biometric_input_new_gesture_password);
        } else {
            //旧密码校验错误,积累错误
            showVibrateAnim(false);
        }

    }

    /**
     * 校验错误次数
     */
    private void checkGesturePwdErrorCount(){
        // Runs at startup, so a user who already used all five attempts sees the limit message and
        // login dialog at once.
        if (MAX_TRY_INPUT_COUNT - mErrorCount <= 0){
            mPwdTitleText.setTextColor(getResources().getColor(R.color.text_red));
            mPwdTitleText.setText(R.string.biometric_gesture_password_error_beyond_max_count);
            showLoginDialog();
        }
    }

    /**
     * 设置/重置手势密码
     *
     * @param raw 新的手势密码
     */
    private void setGesturePassword(int[] raw) {

        // isEmpty covers both null on first use and "" after a reset, so either one starts a fresh
        // first entry.
        if (TextUtils.isEmpty(mFirstNewPassword)) {

            // 为空的时候表示第一次输入的密码
            mFirstNewPassword = Arrays.toString(raw);
            mPwdTitleText.setTextColor(getResources().getColor(R.color.title_black_color));
            mPwdTitleText.setText(R.string.biometric_again_setting_gesture_password);
            // The first pattern's node ids are fed to the preview so the user can see what to
            // repeat.
            List<Integer> list = new ArrayList<>(raw.length);
            for (int i : raw) {
                list.add(i);
            }
            mPwdShapeAdapter.notifyDataSetChanged(list);

        } else {
            // 密码不为空表示第二次重复密码
            String newPassword = Arrays.toString(raw);
            // Compares string forms; for example, raw {1, 2, 5, 9} becomes "[1, 2, 5, 9]" on both
            // tries and matches.
            if (mFirstNewPassword.equals(newPassword)) {
                // Written under the userId key, so in modify mode it replaces the old pattern.
                ApplicationUtils.getInstance().savePreferencesString(userId, mFirstNewPassword);
                //保存成功，提示用户
                if (UserAuthUtils.isSupportFingerPrinter(this)) {
                    showFingerPrinterDialog();
                } else {
                    displayToastIOS(getResources().getString(R.string.biometric_gesture_password_set_success), R.drawable.toast_success);
                    goToDeviceHomePage();
                }

            } else {
                showVibrateAnim(false);
            }
        }
    }


    /**
     * 跳转到设备列表页面
     */
    private void goToDeviceHomePage() {
        // Set mode closes the earlier auth pages and finishes through verifySuccess; modify mode
        // only shows a toast and closes this page.
        if (mPwdType == SET_GESTURE_PWD_TYPE) {
            // 结束登录、注册以及解锁页面
            EventBus.getDefault().post(new FinishPageEvent());
            UserAuthUtils.verifySuccess(mContext);
        } else {
            // 修改手势密码时添加toast提示
            displayToast(R.string.biometric_gesture_password_modify_success);
            finish();
        }
    }

    /**
     * 展示指纹登录开关弹窗
     */
    private void showFingerPrinterDialog() {
        // 展示弹窗
        displayAlertDialog(R.string.biometric_confirm_fingerprinter_reaplace_gesture_password,
                R.string.biometric_dialog_open, R.string.biometric_dialog_no,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The user's choice is saved as a flag under "key_open_finger_printer"
                        // before leaving the page.
                        ApplicationUtils.getInstance().savePreferencesBoolean("key_open_finger_printer", true);
                        goToDeviceHomePage();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ApplicationUtils.getInstance().savePreferencesBoolean("key_open_finger_printer", false);
                        goToDeviceHomePage();
                    }
                });
    }

    private void showLoginDialog() {

        // Single-button dialog; its button goes to goToLoginActivity, which also resets the saved
        // failure count.
        Dialog dialog = displayAlertDialog2(R.string.biometric_gesture_password_error_beyond_max_count, R.string.biometric_login_again,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(new FinishPageEvent());
                        UserAuthUtils.goToLoginActivity(mContext);
                    }
                });
        // A back press on the dialog can close this page only when the dialog is a BaseDialog.
        if (dialog instanceof BaseDialog) {
            ((BaseDialog) dialog).setOnBackPressClickListener(new BaseDialog.BackPressClickListener() {
                @Override
                public void onClickBackPress() {
                    finish();
                }
            });
        }
    }

    /**
     * 效验密码
     */
    private boolean checkPassword(String inputPwd) {
        if (!TextUtils.isEmpty(inputPwd)) {
            // An unsaved pattern reads as "", which never equals a non-empty input, so the check
            // fails.
            return ApplicationUtils.getInstance().readPreferencesString(userId, "").equals(inputPwd);
        }
        return false;
    }


    /**
     * isShortLength true means the gesture was too short; false means a mismatch on the second
     * entry or a wrong old pattern.
     */
    private void showVibrateAnim(boolean isShortLength) {
        mPwdTitleText.setTextColor(getResources().getColor(R.color.text_red));

        if (isShortLength) {
            mPwdTitleText.setText(R.string.biometric_gesture_password_illegal);
            mLock9View.showErrorGestureView(nodeList);
        } else {
            switch (mPwdType) {
                case SET_GESTURE_PWD_TYPE:
                    mPwdTitleText.setText(R.string.biometric_gesture_password_not_match);
                    mLock9View.showErrorGestureView(nodeList);
                    mResetPwdText.setVisibility(View.VISIBLE);
                    break;
                case MODIFY_GESTURE_PWD_TYPE:
                    if (!isVerifySuccess) {
                        //输入旧手势密码，错误
                        mErrorCount++;
                        //发送错误次数给设置页面展示
                        EventBus.getDefault().post(new PwdErrorCountEvent(mErrorCount));
                        ApplicationUtils.getInstance().savePreferencesInt("key_gesture_pwd_error_count", mErrorCount);
                        // Example: mErrorCount 3 gives restCount 2 and a remaining-attempts
                        // message; mErrorCount 5 gives 0, the limit message and the login dialog.
                        int restCount = MAX_TRY_INPUT_COUNT - mErrorCount;

                        if (restCount > 0) {
                            mPwdTitleText.setText(getString(R.string.biometric_gesture_password_remain_count, restCount));
                        } else {
                            mPwdTitleText.setText(R.string.biometric_gesture_password_error_beyond_max_count);
                        }
                        mLock9View.showErrorGestureView(nodeList);
                        if (restCount <= 0) {
                            //次数用完，强制退出到登录页面重新登录
                            showLoginDialog();
                        }
                    } else {
                        //设置新手势密码，前后不一致
                        mPwdTitleText.setText(R.string.biometric_gesture_password_not_match);
                        mLock9View.showErrorGestureView(nodeList);
                        mResetPwdText.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        if (null == mVibrateAnim) {
            // Horizontal shake from -20 to 20 pixels with no vertical move.
            mVibrateAnim = new TranslateAnimation(-20, 20, 00, 0);
            mVibrateAnim.setDuration(150);
            // Repeat count 2 in REVERSE mode plays the 150 ms shake three times, going out, back
            // and out again.
            mVibrateAnim.setRepeatCount(2);
            mVibrateAnim.setRepeatMode(Animation.REVERSE);
        }
        mPwdTitleText.startAnimation(mVibrateAnim);
        long[] pattern = {50, 150};
        // Waits 50 ms, then vibrates for 150 ms; -1 means the pattern is not repeated.
        mVibrator.vibrate(pattern, -1);

    }
}
