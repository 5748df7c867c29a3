/*
 * Shows the app and a third-party platform side by side, confirms an unbind, and switches to a
 * completion panel once the unbind succeeds. onCreate wires the views, reads the channel number,
 * icon and name from the launching intent, then fills both sides, so initView must run before
 * initData. The single button first opens a confirmation dialog. Its confirm action shows loading
 * and asks ThirdPlatUnAuthPresenter to unbind the channel, and showView then either swaps to the
 * completion panel or shows an error toast. On the completion panel the same button closes the
 * screen, and the result set there carries the channel back to the caller.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.presenter.ThirdPlatUnAuthPresenter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

@Route(path = "/mytabmodule/app/ThirdPlatUnAuthActivity")
public class ThirdPlatUnAuthActivity extends MyBaseActivity<IBaseView, ThirdPlatUnAuthPresenter> implements View.OnClickListener {

    /**
     * Result code returned after a successful unbind. ThirdPlatManagerActivity refreshes on any
     * returned data but opens device selection only for code 1, so this code triggers just the
     * refresh.
     */
    public static final int RESULT_CODE = 2;
    private String mChannelNo;
    private String mIcon;
    private String mName;
    /**
     * Switches the button's meaning: false sends taps to the confirmation dialog, and true, set
     * only by switch2CompletePage, makes taps finish the activity.
     */
    private boolean mIsCompletePage = false;

    private View mRlThirdPlatUnbinding;
    private ImageView mIvThirdPlatSmartHome;
    private TextView mTvThirdPlatSmartHome;
    private ImageView mIvThirdPlatOther;
    private TextView mTvThirdPlatSmartOther;
    private View mRlThirdPlatUnbindComplete;
    private Button mBtnUnAuth;

    @Override
    public int getLayoutId() {
        return R.layout.mytabmodule_activity_third_plat_unauth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置白色状态栏
        setStatusBar(R.color.white);

        initView();

        initListener();

        // 获取上一页传递过来的数据，第三方图标和第三方名称
        initIntent();

        // 初始化页面数据
        initData();

    }

    private void initView() {
        setSubPageTitle(this.getString(R.string.mytabmodule_third_plat_unbind));
        displayBackBtn(this);

        findViewById(R.id.linersplit).setVisibility(View.GONE);
        mRlThirdPlatUnbinding = findViewById(R.id.rlThirdPlatUnbinding);
        mIvThirdPlatSmartHome = (ImageView) findViewById(R.id.ivThirdPlatSmartHome);
        mTvThirdPlatSmartHome = (TextView) findViewById(R.id.tvThirdPlatSmartHome);
        mIvThirdPlatOther = (ImageView) findViewById(R.id.ivThirdPlatOther);
        mTvThirdPlatSmartOther = (TextView) findViewById(R.id.tvThirdPlatSmartOther);
        mRlThirdPlatUnbindComplete = findViewById(R.id.rlThirdPlatUnbindComplete);
        mBtnUnAuth = (Button) findViewById(R.id.btnUnAuth);

    }

    private void initListener() {
        mBtnUnAuth.setOnClickListener(this);
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras missing from the intent leave these fields null; the channel is passed to the
            // presenter as it is, and the name is shown as a non-null string.
            mChannelNo = intent.getStringExtra("third_plat_channel");
            mIcon = intent.getStringExtra("third_plat_icon");
            mName = intent.getStringExtra("third_plat_name");
        }
    }

    private void initData() {
        // 设置智能家居App名称，图标
        mTvThirdPlatSmartHome.setText(StringUtil.getNotNullStr(basePresenter.getAppName(getApplicationContext())));
        // The app's own icon comes from the bundled drawable with an empty URL, while the platform
        // icon below loads from the passed URL with a default device drawable.
        ImageLoaderUtil.getInstance().displayCircleImage(this, R.drawable.icon,
                "", mIvThirdPlatSmartHome, 4);

        // 设置第三方图标，名称
        ImageLoaderUtil.getInstance().displayCircleImage(this, R.drawable.device_default_icon,
                mIcon, mIvThirdPlatOther, 4);
        mTvThirdPlatSmartOther.setText(StringUtil.getNotNullStr(mName));

    }

    @Override
    public void onClick(View v) {
        // Drops a tap that ClickUtils reports as too fast, so a double tap cannot open two dialogs
        // or finish twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v == mBtnUnAuth) {
            if (mIsCompletePage) {
                finish();
            } else {
                showConfirmDialog();
            }

        }
    }

    private void showConfirmDialog() {
        CommonDialog.showDialog(this.getActivity(),
                getResources().getString(R.string.mytabmodule_third_plat_unbind_alert),
                "", "", "取消",
                "解绑",
                new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        // 取消
                    }
                },
                new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        // 解绑
                        ThirdPlatUnAuthActivity.this.showLoading();
                        // Loading stays visible until showView calls hideLoading with the
                        // presenter's result.
                        basePresenter.unBindPlat(mChannelNo);
                    }
                });

    }

    private void switch2CompletePage() {
        mIsCompletePage = true;
        mRlThirdPlatUnbinding.setVisibility(View.GONE);
        mRlThirdPlatUnbindComplete.setVisibility(View.VISIBLE);
        mBtnUnAuth.setText(R.string.make_sure);

        Intent intent = new Intent();
        intent.putExtra("third_plat_channel", mChannelNo);
        // The result is delivered when the activity finishes. Because it is set only here, leaving
        // before a successful unbind returns no data to the caller.
        setResult(RESULT_CODE, intent);
    }

    @Override
    public void showView(int flag, Object o) {
        if (isFinishing()) {
            return;
        }
        // Flag 0 means the unbind succeeded and flag 1 that it failed. On failure mIsCompletePage
        // stays false, so the button offers the dialog again.
        hideLoading();
        switch (flag) {
            case 0:
                // 解绑成功，切换页面
                switch2CompletePage();
                break;
            case 1:
                // 解绑失败
                ToastUtil.showToast(this, getResources().getString(R.string.mytabmodule_third_plat_unauth_error),
                        Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
    }


    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public ThirdPlatUnAuthPresenter createPresenter() {
        return new ThirdPlatUnAuthPresenter();
    }
}
