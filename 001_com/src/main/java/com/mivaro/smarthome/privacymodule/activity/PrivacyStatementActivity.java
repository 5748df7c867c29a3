/*
 * Shows the privacy statement and keeps it open until the user either agrees or confirms a refusal
 * through two dialogs. Agreeing starts the delayed initialisation, records that the first launch
 * is over, and finishes with RESULT_OK. Confirming the refusal finishes with RESULT_CANCELED,
 * leaving the caller to act on it. Swipe-back and the back key are disabled, so the user cannot
 * dismiss the screen without choosing.
 */
package com.mivaro.smarthome.privacymodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.initialization.DelayInitManager;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

/**
 * 隐私协议界面
 */
public class PrivacyStatementActivity extends MyBaseActivity {

    private TextView mContent, mDisagree, mAgree;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //状态栏颜色
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_privacy_statement);
        setSwipeBackEnable(false);

        initViews();
        clickEvents();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event, both press and release, is consumed so the screen stays open; all
        // other keys get normal handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mDisagree = (TextView) findViewById(R.id.tv_disagree);
        mAgree = (TextView) findViewById(R.id.tv_agree);
        mContent = (TextView) findViewById(R.id.tv_content);
        // Returning true consumes the long press, so the content text gets no default long-press
        // handling.
        mContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        new PrivacyStatementRule(this, mContent);
    }

    /**
     * 初始化事件
     */
    private void clickEvents() {
        mDisagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing does not finish the screen; it starts a chain of two confirmation
                // dialogs.
                showPrivacyStatementDialog();
            }
        });
        mAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //延迟基线初始化
                DelayInitManager.getInstance().getDelayInitInterface().delayInit(getApplication());
                //第一次进入app
                ApplicationUtils.getInstance().savePreferencesBoolean("first_enter", false);
                // first_enter is set to false only on this path, after the delayed initialisation
                // has been started and before finishing.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    /**
     * 隐私说明---第一次弹窗
     */
    private void showPrivacyStatementDialog() {
        // The first callback opens the second dialog; the second callback is empty, so that choice
        // does nothing further and the statement stays on screen.
        CommonDialog.showDialog(getActivity(), "温馨提示", "我们非常重视对您的个人信息保护，承诺严格按照隐私政策保护您的信息。若不同意该政策，很遗憾我们无法为您服务。", (String) "1", "退出应用", "再次查看", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                secondShowPrivacyStatementDialog();
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
            }
        });
    }

    /**
     * 隐私说明---第二次弹窗
     */
    private void secondShowPrivacyStatementDialog() {
        CommonDialog.showDialog(getActivity(), "您要不要再想想？", "", "", "退出应用", "再次查看", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                // Only this path finishes with RESULT_CANCELED, and first_enter is not written
                // here.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
            }
        });
    }
}
