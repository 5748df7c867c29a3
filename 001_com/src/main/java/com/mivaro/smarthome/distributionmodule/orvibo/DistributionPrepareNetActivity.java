/*
 * Lets the user pick the Wi-Fi network and password that are handed on to the device connection
 * step. On creation it reads the device info, pid, preferred SSID and bind bean from the launching
 * intent. It then asks the device, through the helper's homemateSend, for a Wi-Fi scan and
 * preselects a network: the passed SSID if the scan contains it, otherwise the entry with the
 * highest rssi. Each time a network is chosen, its password is prefilled from preferences keyed by
 * the SSID. Tapping the SSID row opens DistributionWifiListActivity for a result, and Next checks
 * the fields, forwards everything to DistributionConnectNetActivity and closes this screen.
 */
package com.mivaro.smarthome.distributionmodule.orvibo;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mivaro.smarthome.distributionmodule.R;
import com.mivaro.smarthome.distributionmodule.base.DistributionBaseActivity;
import com.mivaro.smarthome.distributionmodule.bean.DeviceBindBean;
import com.mivaro.smarthome.distributionmodule.bean.DistributionDeviceInfoBean;
import com.mivaro.smarthome.distributionmodule.bean.DistributionWifiBean;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;

import syledex.orvibo.com.config.SyleDexHelper;
import syledex.orvibo.com.config.util.RequestFactory;

import java.util.List;

public class DistributionPrepareNetActivity extends DistributionBaseActivity {

    private static final String TAG = DistributionPrepareNetActivity.class.getSimpleName();

    /**
     * Request code for the Wi-Fi list screen; onActivityResult only acts on results that carry
     * this code.
     */
    private final static int GET_WIFI = 1;

    private DistributionDeviceInfoBean deviceInfoBean;

    TextView mTvDistributionSetNetSsid;
    EditText mEtDistributionSetNetPwd;
    Button mBtDistributionNext;
    CheckBox mCbPasswordShow;
    LinearLayout mLlDistributionSetNetSsid;
    private String mPid;

    /**
     * SSID supplied by the launching screen; in the scan it takes priority over signal strength.
     */
    private String SSID;
    private DeviceBindBean mDeviceBindBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setListener dereferences the views assigned in initView, so those fields must already be
        // set when it runs.
        setListener();
        getIntentData();
        // The scan starts as soon as the screen is created, and the progress dialog stays up until
        // a callback hides it.
        scanWifiList();
    }

    private void getIntentData(){
        if(getIntent() != null){
            // These extra keys are the same ones the Next button puts on the intent for the
            // connect screen, so the values pass through unchanged.
            deviceInfoBean = getIntent().getParcelableExtra("deviceInfo");
            mPid = getIntent().getStringExtra("pid");
            SSID = getIntent().getStringExtra("ssid");
            mDeviceBindBean = (DeviceBindBean) getIntent().getSerializableExtra("deviceBindBean");
            LogX.d(TAG, "SSID:" + SSID);
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.distribution_activity_prepare_net);
    }

    @Override
    protected void initView() {
        displayBackBtn(this);
        setSubPageTitle("添加小方智能遥控器");
        mLlDistributionSetNetSsid = (LinearLayout) findViewById(R.id.ll_distribution_set_net_ssid);
        mTvDistributionSetNetSsid = (TextView) findViewById(R.id.tv_distribution_set_net_ssid);
        mEtDistributionSetNetPwd = (EditText) findViewById(R.id.et_distribution_set_net_pwd);
        mBtDistributionNext = (Button) findViewById(R.id.bt_distribution_next);
        mCbPasswordShow = (CheckBox) findViewById(R.id.password_show);
    }

    private void setListener(){

        mLlDistributionSetNetSsid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DistributionPrepareNetActivity.this, DistributionWifiListActivity.class);
                // The current SSID is sent so the list screen can mark that network and move it to
                // the top.
                intent.putExtra("ssid", mTvDistributionSetNetSsid.getText().toString().trim());
                startActivityForResult(intent, GET_WIFI);
            }
        });

        mBtDistributionNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssid = mTvDistributionSetNetSsid.getText().toString().trim();
                String pwd = mEtDistributionSetNetPwd.getText().toString();
                // The password is trimmed only for this emptiness check, so an all-space password
                // is rejected while one with edge spaces is forwarded exactly as typed.
                if(StringUtil.isBlank(ssid) || StringUtil.isBlank(pwd.trim())){
                    ToastUtil.showToast(DistributionPrepareNetActivity.this, "WiFi帐号或密码不能为空", 0);
                    return;
                }

                Intent intent = new Intent(DistributionPrepareNetActivity.this, DistributionConnectNetActivity.class);
                intent.putExtra("deviceInfo", deviceInfoBean);
                intent.putExtra("pid", mPid);
                intent.putExtra("ssid", mTvDistributionSetNetSsid.getText().toString().trim());
                intent.putExtra("pwd", pwd);
                intent.putExtra("deviceBindBean", mDeviceBindBean);
                startActivity(intent);
                // Finishing here removes this screen from the back stack, so going back from the
                // connect screen skips it.
                finish();

            }
        });

        mCbPasswordShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果选中，显示密码
                if (isChecked) {
                    mEtDistributionSetNetPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //否则隐藏密码
                    mEtDistributionSetNetPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //光标始终位于文字末尾
                mEtDistributionSetNetPwd.setSelection(mEtDistributionSetNetPwd.getText().length());

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results with other codes, leave the SSID and password fields as
        // they were.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case GET_WIFI:
                    if (data != null) {
                        String wifiSsid = data.getStringExtra("back_ssid");
                        mTvDistributionSetNetSsid.setText(wifiSsid);
                        // Prefills the password saved under the chosen SSID, or an empty field
                        // when none is stored.
                        mEtDistributionSetNetPwd.setText(ApplicationUtils.getInstance().readPreferencesString(wifiSsid, ""));
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void scanWifiList() {
        displayProgressDialog("正在获取WiFi列表");

        syleDexHelper.homemateSend(RequestFactory.getScanWifiRequest(), new SyleDexHelper.IHomemateSendCallBackListener() {
            @Override
            public void homemateOnError(int errorcode) {
                LogX.d(TAG, "scan wifi fail");
                hideProgressDialog();
            }

            @Override
            public void homemateOnMessage(String message) {
                LogX.d(TAG, "scan wifi:" + message);
                if (!StringUtil.isBlank(message)) {
                    try {
                        List<DistributionWifiBean> wifiList = GsonUtils.fromJson(message, new TypeToken<List<DistributionWifiBean>>(){}.getType());
                        DistributionWifiBean selectedWifi = new DistributionWifiBean();
                        String wifiName = "";
                        // The best-signal search starts at the lowest int, so any bean with a
                        // numeric rssi above it can replace the pick.
                        selectedWifi.setRssi(String.valueOf(Integer.MIN_VALUE));
                        // An empty or unparsable reply leaves both fields untouched.
                        if(wifiList!=null && wifiList.size()>0){
                            for (DistributionWifiBean bean : wifiList) {
                                if(bean == null){
                                    return;
                                }

                                // An exact SSID match stops the search and wins over any stronger
                                // network seen before it; for example, with the passed SSID "Home"
                                // and the scan [Lab -40, Home -75], the choice is Home.
                                if(SSID!=null && SSID.equals(StringUtil.getNotNullStr(bean.getSsid()))){
                                    wifiName = SSID;
                                    break;
                                }

                               String newRssi= StringUtil.getNotNullStr(bean.getRssi());
                               String oldRssi = StringUtil.getNotNullStr(selectedWifi.getRssi());
                               // Without a match, the strictly larger value wins and ties keep the
                               // earlier bean; for example, rssi values "-70", "-50", "-80" pick
                               // the second. A non-numeric rssi makes Integer.valueOf throw, and
                               // the catch below absorbs it.
                               if(Integer.valueOf(newRssi) > Integer.valueOf(oldRssi)){
                                   selectedWifi = bean;
                                   wifiName = bean.getSsid();
                               }
                            }

                            // The chosen name also serves as the preferences key for the stored
                            // password, the same lookup onActivityResult uses.
                            mTvDistributionSetNetSsid.setText(wifiName);
                            mEtDistributionSetNetPwd.setText(ApplicationUtils.getInstance().readPreferencesString(wifiName, ""));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is closed after both a successful parse and a caught exception.
                hideProgressDialog();
            }
        });
    }

}
