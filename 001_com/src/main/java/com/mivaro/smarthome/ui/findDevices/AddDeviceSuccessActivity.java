/*
 * Shows the add-device success page and decides where the user goes next. The isdonext extra sets
 * mIsDoNext. When it is false, the do-again button is hidden, and both the title back button and
 * the hardware back key open SmartHomeTabActivity. When it is true, both simply close the page.
 * The right-hand title button opens either the device detail page or the child device list,
 * depending on whether a type extra is present, and the finish button opens SmartHomeTabActivity.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.manager.DeviceManageDetialsActivity;
import com.mivaro.smarthome.utils.LogX;

public class AddDeviceSuccessActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /** 添加设备失败的详细描述 */
    public static final String DESC_KEY = "failDesc";
    /** 添加设备失败的原因 */
    public static final String FAIL_REASON_KEY = "failReason";
    /** 设备modelId */
    public static final String MODEL_ID_KEY = "modelId";
    /** 设备名字 */
    public static final String DEVICE_NAME_KEY = "deviceName";
    /** 设备modelName */
    public static final String MODEL_NAME_KEY = "modelName";
    /** 设备id */
    public static final String DEVICE_ID_KEY = "deviceId";
    /** 是否完善信息 */
    public static final String ISDONEXT = "isdonext";

    /**
     * Filled from the intent by initData. Of these, only deviceId is read by the click handlers,
     * and deviceName is shown in the tip.
     */
    private String failReason;
    private String modelId;
    private String deviceName;
    private String deviceId;
    private String modelName;
    // 是否设置设备信息
    private boolean mIsDoNext;

    private Button mDoAgain;
    private Button mFinsh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_device_success);

        initData();

        // Without isdonext the do-again button is hidden, leaving only the finish button.
        if(!mIsDoNext){
            findViewById(R.id.doagain).setVisibility(View.GONE);
        }

        selectTitleStyle(1);
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When mIsDoNext is false, the tab activity is started and this page is not
                // finished. When it is true, the page just closes.
                if(!mIsDoNext){
                    Intent intent =new Intent(AddDeviceSuccessActivity.this, SmartHomeTabActivity.class);
                    startActivity(intent);
                }else {
                    finish();
                }

            }
        });

        setSubPageTitle("添加成功");

        initRightBtn("设备信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An absent or empty "type" extra opens the detail page for this device with its
                // deviceId and the gateway id. Any non-empty type opens the child device list for
                // the gateway instead. Both branches finish this page.
                if (TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
                    Intent intent = new Intent(AddDeviceSuccessActivity.this, DeviceManageDetialsActivity.class);
                    LogX.d("mytest", "deviceId--------" + deviceId + "---------gwId" + getIntent().getStringExtra("gwId"));
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("gwId", getIntent().getStringExtra("gwId"));
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(AddDeviceSuccessActivity.this, AddChildrenDeviceListActivity.class);
                    intent.putExtra("gwId", getIntent().getStringExtra("gwId"));
                    startActivity(intent);
                    finish();
                }

            }

        });

        mDoAgain = (Button)findViewById(R.id.doagain);
        mDoAgain.setOnClickListener(this);
        mFinsh = (Button)findViewById(R.id.dosuccess);
        mFinsh.setOnClickListener(this);

    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {

            deviceName = intent.getStringExtra("deviceName");
            TextView tip = (TextView) findViewById(R.id.tip);
            tip.setText(deviceName);

            intent.getStringExtra(DESC_KEY);
            failReason = intent.getStringExtra(FAIL_REASON_KEY);
            modelId = intent.getStringExtra(MODEL_ID_KEY);
            deviceId = intent.getStringExtra(DEVICE_ID_KEY);
            modelName = intent.getStringExtra(MODEL_NAME_KEY);
            mIsDoNext = intent.getBooleanExtra(ISDONEXT, false);

        }
    }

    @Override
    public void onClick(View view) {
        // Do-again only closes this page, returning to whatever started it.
        if(view.getId() == R.id.doagain){
            finish();
        }else if(view.getId() == R.id.dosuccess){
            // Opens the tab activity without finishing this page.
            startActivity(new Intent(this, SmartHomeTabActivity.class));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key when mIsDoNext is false, so the page stays and the
        // tab activity opens instead. Otherwise the default back handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(!mIsDoNext){
                startActivity(new Intent(this, SmartHomeTabActivity.class));
                return true;
            }else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

}
