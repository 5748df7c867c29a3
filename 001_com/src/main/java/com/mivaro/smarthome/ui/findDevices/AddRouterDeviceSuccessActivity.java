/*
 * Shows the router-added page. It parses the "router" JSON extra into FindRouterListData to show
 * the model name, then offers two exits. Adding children forwards the raw JSON string to
 * DeviceAddChildrenPageActivity. Router info parses the extra again and sends the gateway id as
 * the deviceId extra to RouterManageDetialsActivity. Both exits finish this page.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.FindRouterListData;
import com.mivaro.smarthome.ui.routermanage.RouterManageDetialsActivity;

/**
 * 添加路由器成功页面
 */
public class AddRouterDeviceSuccessActivity extends SmartHomeBaseActivity implements View.OnClickListener {


    private Button mAddChildenDevicesButton;
    private Button mRouterInfoButton;
    private TextView mShowMessages;
    private FindRouterListData data;
    private Gson gson = new Gson();
    private String gwId;
    private String deviceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_router_success);
        initView();

    }


    private void initView() {
        selectTitleStyle(1);
        setSubPageTitle("添加成功");
        displayBackBtn(this);

        mAddChildenDevicesButton = (Button) findViewById(R.id.addrouterchild);
        mAddChildenDevicesButton.setOnClickListener(this);
        mRouterInfoButton = (Button) findViewById(R.id.routerinfo);
        mRouterInfoButton.setOnClickListener(this);

        mShowMessages = (TextView) findViewById(R.id.tip);
        // Gson returns null for a missing extra, and the tip then keeps its layout text. For
        // example, modelName "R1" shows "R1添加成功".
        data = gson.fromJson(getIntent().getStringExtra("router"), FindRouterListData.class);
        if (data != null)
            mShowMessages.setText(data.getModelName() + "添加成功");

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.addrouterchild) {
            Intent intent = new Intent(this, DeviceAddChildrenPageActivity.class);
            // The JSON string is forwarded exactly as received, not rebuilt from the parsed data.
            intent.putExtra("router", getIntent().getStringExtra("router"));
            startActivity(intent);
            finish();
        } else if (view.getId() == R.id.routerinfo) {
            FindRouterListData router = new Gson().fromJson(getIntent().getStringExtra("router"), FindRouterListData.class);
            Intent intent = new Intent(mContext, RouterManageDetialsActivity.class);
            // The router's gwId is sent under the key deviceId.
            intent.putExtra("deviceId", router.getGwId());
            startActivity(intent);
            finish();
        }
    }
}
