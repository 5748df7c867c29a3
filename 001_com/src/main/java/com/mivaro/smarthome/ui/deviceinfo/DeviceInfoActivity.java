/*
 * Shows the detail screen for one device. onCreate sets the status bar, layout, back button and
 * title, then fills the nickname, name, model and MAC text views and the icon from string extras
 * of the starting Intent. The @Route path lets the screen be opened by that path through ARouter.
 * No fields are kept, so the screen shows only what the caller put into the Intent.
 */
package com.mivaro.smarthome.ui.deviceinfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.ImageLoaderUtil;

/**
 * Description :  设备详情
 */
@Route(path = "/ui/deviceinfo/DeviceInfoActivity")
public class DeviceInfoActivity extends SmartHomeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_device_info);

        displayBackBtn(this);
        setSubPageTitle("设备详情");

        TextView nickName = findViewById(R.id.device_nickname_tv);
        TextView name = findViewById(R.id.device_name_tv);
        TextView model = findViewById(R.id.device_model_tv);
        TextView mac = findViewById(R.id.device_mac_tv);
        ImageView icon = findViewById(R.id.device_info_icon);

        Intent intent = getIntent();
        // Without an Intent the views keep the values from the layout.
        if (null != intent) {
            mac.setText(intent.getStringExtra("mcId"));
            nickName.setText(intent.getStringExtra("nickName"));
            // A null or empty name extra is shown as an empty string.
            name.setText(TextUtils.isEmpty(intent.getStringExtra("name")) ? "" : intent.getStringExtra("name"));
            model.setText(intent.getStringExtra("deviceCategoryName"));
            // The bundled drawable is passed along with the iconUrl extra for the image loader to
            // use.
            ImageLoaderUtil.getInstance().displayImage(this,
                    R.drawable.bind_device_img_tip_normal, intent.getStringExtra("iconUrl"), icon);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
