/*
 * A permission screen with two buttons. Both set QUANXIAN_FLAG to true, open the smart-home tab
 * activity and finish this one. Skip also sets AGREE_QUANXIAN_FLAG and AGREE_STORE_QUANXIAN_FLAG
 * to false.
 */
package com.mivaro.smarthome.privacymodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.utils.ApplicationUtils;

/**
 * 新老用户的权限界面
 *
 */

@Route(path = "/privacymodule/activity/PermissionActivity")
public class PermissionActivity extends MyBaseActivity {

    private TextView mSkipTv;
    private TextView mNextTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        // initView must run before clickEvents, which attaches listeners to the views it finds.
        initView();
        clickEvents();
    }

    private void initView() {
        mSkipTv = (TextView) findViewById(R.id.skip_tv);
        mNextTv = (TextView) findViewById(R.id.next_tv);
    }

    private void clickEvents() {
        //点击暂时跳过
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the skip path writes these two flags as false. The next button leaves
                // whatever values they already hold.
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_QUANXIAN_FLAG", false);
                ApplicationUtils.getInstance().savePreferencesBoolean("QUANXIAN_FLAG", true);
                ApplicationUtils.getInstance().savePreferencesBoolean("AGREE_STORE_QUANXIAN_FLAG", false);
                // finish() follows so this screen is not left below the tab activity.
                ModuleManager.gotoSmartHomeTabActivity(PermissionActivity.this);
                finish();
            }
        });

        //点击下一步
        mNextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplicationUtils.getInstance().savePreferencesBoolean("QUANXIAN_FLAG", true);
                ModuleManager.gotoSmartHomeTabActivity(PermissionActivity.this);
                finish();
            }
        });
    }
}
