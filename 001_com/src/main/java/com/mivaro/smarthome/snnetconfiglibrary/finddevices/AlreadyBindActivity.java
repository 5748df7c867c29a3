/*
 * Tells the user that a device is already bound to someone else. actionStart passes the device id
 * as an extra. onCreate shows a progress dialog and asks the presenter for the bound user's
 * account. showView then hides the dialog and writes the message, naming the account when one
 * arrived. The title-bar back button, the confirm text and the system back key all open the
 * smart-home tab screen instead of the previous page.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.MyBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.presenter.AlreadyBindPresenter;
import com.mivaro.smarthome.utils.StringUtil;

/**
 * 设备已绑定
 */
public class AlreadyBindActivity extends MyBaseActivity<IBaseView,AlreadyBindPresenter> {
    /**
     * The same key is written by actionStart and read by initData.
     */
    public static final String DEVICE_ID = "device_id";
    private TextView contentTv;
    private TextView confirmTv;

    public static void actionStart(Context context,String deviceId){
        Intent intent = new Intent(context,AlreadyBindActivity.class);
        intent.putExtra(DEVICE_ID,deviceId);
        context.startActivity(intent);
    }

    @Override
    public AlreadyBindPresenter createPresenter() {
        return new AlreadyBindPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setSubPageTitle("连接设备");
        setContentView(R.layout.activity_already_bind);

        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainActivity();
            }
        });
        hideBottomLine(true);
        // With swipe-back off, the page can only be left through the handlers below, which route
        // to the tab screen.
        setSwipeBackEnable(false);

        // initViews must run before initData, because the branch for a missing intent writes into
        // contentTv.
        initViews();
        initData();
        setEvents();
    }

    private void initViews() {
        contentTv = (TextView) findViewById(R.id.already_bind_tv);
        confirmTv = (TextView) findViewById(R.id.already_bind_confirm_tv);
    }

    private void initData() {
        displayProgressDialog("正在请求...");
        // If only the extra is missing, deviceId is null and is still passed to the presenter. The
        // generic message is set directly only when there is no intent at all.
        if(getIntent() != null){
            String deviceId = getIntent().getStringExtra(DEVICE_ID);
            basePresenter.queryUserAccount(deviceId);
        }else {
            hideProgressDialog();

            contentTv.setText("抱歉，该设备已被其他用户绑定\n" +
                    "您可以联系该用户解绑设备\n" +
                    "或联系商品订单客服进行咨询");
        }
    }

    private void setEvents() {
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMainActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, and then the tab screen is opened.
        super.onBackPressed();
        goMainActivity();
    }

    private void goMainActivity() {
        ModuleManager.gotoSmartHomeTabActivity(this);
    }

    @Override
    public void showView(int code, Object obj) {
        super.showView(code, obj);

        hideProgressDialog();

        // obj is cast to String, so the result must be a String or null. A code other than 0, or
        // code 0 with a blank account such as " ", falls back to the message without a name.
        String userAccount = (String) obj;
        String content = code == 0 && StringUtil.isNotBlank(userAccount) ?
                "抱歉，该设备已被用户" + userAccount + "绑定\n" +
                        "您可以联系该用户解绑设备\n" +
                        "或联系商品订单客服进行咨询" :
                "抱歉，该设备已被其他用户绑定\n" +
                        "您可以联系该用户解绑设备\n" +
                        "或联系商品订单客服进行咨询";
        contentTv.setText(content);
    }
}
