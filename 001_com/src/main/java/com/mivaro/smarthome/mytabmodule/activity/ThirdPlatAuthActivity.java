/*
 * Shows an authorization prompt for one third-party platform, whose channel, icon, name, protocol
 * link and auth link all arrive as intent extras. Ticking the protocol checkbox enables the
 * authorize button, which asks the presenter to open the auth URL in a web view. The outcome comes
 * back as a ThirdPlatInterceptEvent on the main thread. Its URL decides whether to set a result
 * carrying the channel, start the presenter's connect step for the "tuya" channel, or open the
 * device-choose screen with the same extras. After any non-empty URL the screen then closes.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.plat.ThirdPlatInterceptEvent;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.mytabmodule.presenter.ThirdPlatAuthPresenter;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mytabmodule/app/ThirdPlatAuthActivity")
public class ThirdPlatAuthActivity extends MyBaseActivity<IBaseView, ThirdPlatAuthPresenter> implements
        View.OnClickListener {
    /**
     * Result code set by setAuthResult; the device-choose screen uses its own value of 2.
     */
    public static final int RESULT_CODE = 1;
    private ImageView mIvThirdPlatAuth;
    private TextView mTvThirdPlatAuthTitle;
    private TextView mTvThirdPlatAuthContent;
    private TextView mTvThirdPlatProtocol;
    private CheckBox mCbThirdPlatProtocol;
    private Button mBtnAuth;
    private String mChannelNo;
    private String mIcon;
    private String mName;
    private String mProtocolUrl;
    private String mAuthUrl;
    /**
     * Stays true when the extra is absent, so a successful authorization only sets a result rather
     * than moving on to device selection.
     */
    private boolean mIsComeSetting = true;
    private String mModeId;
    private String mBindModeIdx;
    private String mSkuCode;

    /**
     * Compared with TextUtils.equals, so a null channel goes to the generic device-choose branch
     * instead of throwing.
     */
    public String CHANNEL_TUYA = "tuya";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBarColor();
        // Views are found before listeners attach to them, and extras are read before initData
        // formats mName and loads mIcon; reordering these calls would hit null views or empty
        // texts.
        initView();
        initListener();
        initIntent();
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mytabmodule_activity_third_plat_auth;
    }

    private void initData() {
        ImageLoaderUtil.getInstance().displayImage(this, R.drawable.pic_icon_defualt_load, mIcon, mIvThirdPlatAuth);
        // A missing name extra leaves mName null, and String.format then inserts the text "null".
        mTvThirdPlatAuthTitle.setText(String.format(getString(R.string.mytabmodule_third_plat_auth_title), mName));
        mTvThirdPlatAuthContent.setText(String.format(getString(R.string.mytabmodule_third_plat_auth_content), mName));
        String firstStr = getString(R.string.mytabmodule_third_plat_protocol);
        String secondStr = getString(R.string.mytabmodule_third_plat_protocol_name);
        String protocolStr = firstStr + secondStr;
        SpannableString spannableString = new SpannableString(protocolStr);
        ProtocolClickableSpan protocolClickableSpan = new ProtocolClickableSpan();
        // The span covers only the protocol name. For example, with a 5-character lead-in and a
        // 4-character name, the span runs from index 5 to 9.
        spannableString.setSpan(protocolClickableSpan, firstStr.length(), protocolStr.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        mTvThirdPlatProtocol.setText(spannableString);
        // A transparent highlight hides the coloured flash that a tapped link would otherwise
        // show.
        mTvThirdPlatProtocol.setHighlightColor(getResources().getColor(R.color.transparent));
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the protocol link would not respond.
        mTvThirdPlatProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mChannelNo = intent.getStringExtra("third_plat_channel");
            mIcon = intent.getStringExtra("third_plat_icon");
            mName = intent.getStringExtra("third_plat_name");
            mProtocolUrl = intent.getStringExtra("third_plat_protocol_url");
            mAuthUrl = intent.getStringExtra("third_plat_auth_url");
            mIsComeSetting = intent.getBooleanExtra("third_plat_come_setting", true);
            mModeId = intent.getStringExtra("third_plat_come_mode_id");
            mBindModeIdx = intent.getStringExtra("third_plat_come_bind_idx");
            mSkuCode = intent.getStringExtra("third_plat_come_sku_first");
        }
    }

    private void initListener() {
        mBtnAuth.setOnClickListener(this);
        mCbThirdPlatProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The authorize button's enabled state follows every change of the protocol
                // checkbox.
                mBtnAuth.setEnabled(isChecked);
            }
        });
    }

    private void initView() {
        setSubPageTitle(getString(R.string.mytabmodule_third_plat_auth));
        displayBackBtn(this);
        findViewById(R.id.serviceheader).setBackgroundResource(R.color.transparent);
        findViewById(R.id.linersplit).setVisibility(View.GONE);
        mIvThirdPlatAuth = findViewById(R.id.ivThirdPlatAuth);
        mTvThirdPlatAuthTitle = findViewById(R.id.tvThirdPlatAuthTitle);
        mTvThirdPlatAuthContent = findViewById(R.id.tvThirdPlatAuthContent);
        mCbThirdPlatProtocol = findViewById(R.id.cbThirdPlatProtocol);
        mTvThirdPlatProtocol = findViewById(R.id.tvThirdPlatProtocol);
        mBtnAuth = findViewById(R.id.btnAuth);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick reports as too close together are ignored, so the web
        // view is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btnAuth) {
            basePresenter.gotoWebViewActivity(mAuthUrl);
        }
    }

    /**
     * Clickable part of the protocol line; it opens mProtocolUrl through the same presenter call
     * used for authorization.
     */
    public class ProtocolClickableSpan extends ClickableSpan {
        private ProtocolClickableSpan() {
        }

        @Override
        public void onClick(View widget) {
            if (ClickUtils.isFastClick()) {
                return;
            }
            basePresenter.gotoWebViewActivity(mProtocolUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setARGB(0xff, 0x00, 0x00, 0x00);
            // setColor replaces the whole paint colour. Because super.updateDrawState is not
            // called, the default link underline is not applied.
            ds.setColor(getResources().getColor(R.color.color_4678FF));
        }
    }

    /**
     * Only records the result with the channel so the caller can tell which platform was
     * authorized; closing the screen is left to the caller of this method.
     */
    private void setAuthResult() {
        Intent intent = new Intent();
        intent.putExtra("third_plat_channel", mChannelNo);
        setResult(RESULT_CODE, intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdPlatAuthEvent(ThirdPlatInterceptEvent thirdPlatInterceptEvent) {
        String authUrl = thirdPlatInterceptEvent.getAuthUrl();
        // An empty URL shows an error toast and returns before finish(), so the user stays on this
        // screen and can try again.
        if (TextUtils.isEmpty(authUrl)) {
            ToastUtil.showToast(this, getResources().getString(R.string.mytabmodule_third_plat_auth_error),
                    Toast.LENGTH_SHORT);
            return;
        } else if (authUrl.contains("tuya_oauth_success.html")) {
            // When the screen was opened from settings, success only reports back to the caller.
            // Otherwise it continues to the next step.
            if (mIsComeSetting) {
                setAuthResult();
            } else {
                if (TextUtils.equals(CHANNEL_TUYA, mChannelNo)) {
                    basePresenter.gotoTuyaConnect(mModeId, mBindModeIdx, mSkuCode);// 这里只处理涂鸦的
                } else {
                    // Forwards every extra and forces come_setting to false, so the choose screen
                    // hides its unbind button and reads the mode id.
                    ARouter.getInstance().build("/mytabmodule/app/ThirdPlatDevicesChooseActivity")
                            .withString("third_plat_channel", mChannelNo)
                            .withString("third_plat_icon", mIcon)
                            .withString("third_plat_name", mName)
                            .withString("third_plat_protocol_url", mProtocolUrl)
                            .withString("third_plat_auth_url", mAuthUrl)
                            .withString("third_plat_come_mode_id", mModeId)
                            .withString("third_plat_come_bind_idx", mBindModeIdx)
                            .withString("third_plat_come_sku_first", mSkuCode)
                            .withBoolean("third_plat_come_setting", false).navigation(this);
                }
            }
        } else if (authUrl.contains("tuya_oauth_completed.html")) {
            // An already-completed authorization is still reported as a result, alongside a
            // "repeat" toast.
            setAuthResult();
            ToastUtil.showToast(this, getResources().getString(R.string.mytabmodule_third_plat_auth_repeat),
                    Toast.LENGTH_SHORT);
        } else {
            // Any other URL also sets the result, but shows the error toast.
            setAuthResult();
            ToastUtil.showToast(this, getResources().getString(R.string.mytabmodule_third_plat_auth_error),
                    Toast.LENGTH_SHORT);
        }
        // Runs for every branch except the empty-URL return, so this screen closes even after
        // starting the next one.
        finish();
    }


    public void updateStatusBarColor() {
        // Applies only on API 23 and above. setSystemUiVisibility replaces all earlier UI flags
        // with the light-status-bar flag alone, which draws dark icons over the transparent bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.transparent));
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }
    }

    // View或者PageView的showxxview
    @Override
    public void showView(int type, Object value) {

    }

    @Override
    public ThirdPlatAuthPresenter createPresenter() {
        return new ThirdPlatAuthPresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity itself serves as the presenter's view.
        return this;
    }
}
