/*
 * Shows a single switch for receiving service messages. On entry the icon is set from the
 * ServiceMsgSwitchUtil singleton, and each tap on the row flips the stored flag and swaps the icon
 * to match. The setting lives only in the singleton, not in this activity.
 */
package com.mivaro.smarthome.mytabmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.mytabmodule.R;
import com.mivaro.smarthome.utils.ServiceMsgSwitchUtil;

@Deprecated
@Route(path = "/mytabmodule/app/MessageSettingActivity")
public class MessageSettingActivity extends MyBaseActivity {
    private LinearLayout mMessageSetting;
    private ImageView mServiceSwitch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.mytabmodule_activity_message_setting);
        displayBackBtn(this);
        setSubPageTitle("消息设置");
        initView();
        clickEvent();
    }

    private void initView() {
        mMessageSetting = findViewById(R.id.message_setting_layout);
        mServiceSwitch = findViewById(R.id.message_switch);
        // Reads the saved flag so the icon matches it when the screen opens.
        if (ServiceMsgSwitchUtil.getInstance().isReceiveServiceMsg()) {
            mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_open);
        } else {
            mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_close);
        }
    }

    private void clickEvent() {
        mMessageSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap records a report element. The flag is then read afresh from the
                // singleton rather than inferred from the icon, so on is written as off and off is
                // written as on.
                StaticUtils.setElementNo("015001017");
                ServiceMsgSwitchUtil instance = ServiceMsgSwitchUtil.getInstance();
                if (instance.isReceiveServiceMsg()) {
                    mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_close);
                    instance.setReceiveServiceMsg(false);
                } else {
                    mServiceSwitch.setImageResource(R.drawable.tabmodule_switch_open);
                    instance.setReceiveServiceMsg(true);
                }
            }
        });
    }
}
