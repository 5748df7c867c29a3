/*
 * Screen that shows MCU and BLE firmware sections and forwards user taps and events to
 * FirmwareUpdatePresenter, which drives the view back through numeric codes given to showView. Row
 * taps call startUpdateBle or startUpdateMcu, and connection changes go to handleConnectStatus.
 * Update events posted by FirmwareUpdate arrive on the main thread and go to handleBleUpdate or
 * handleMcuUpdate. showView always moves to the UI thread before touching views, so the presenter
 * may call it from any thread.
 */
package com.smarthome.puretownlock.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.smarthome.puretownlock.event.BleUpdateEvent;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.McuUpdateEvent;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 固件升级
 */
public class FirmwareUpdateActivity extends
        PuretownMVPBaseActivity<IBaseView, FirmwareUpdatePresenter<IBaseView>> implements
        View.OnClickListener {


    private RelativeLayout rlUpdateBle;
    private RelativeLayout rlUpdateMcu;
    private CommonDialog commonDialog;
    private LinearLayout llRootMcu;
    private LinearLayout llRootBle;

    /**
     * Passed to showErrorTip for code 8, so tapping the error tip asks the presenter to reconnect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getPresenter().onReconnectButtonClick();
        }
    };
    private TextView tvVersion;
    private TextView tvContent;
    private TextView tvContentMcu;

    @Override
    public int getLayoutId() {
        return R.layout.activity_firmware_update;
    }

    /**
     * initView must run before initData and setListener, since showView and the listeners use the
     * view fields it fills; a presenter call into showView any earlier would meet null fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        displayBackBtn(this);
        setSubPageTitle("固件升级");
        initView();
        getPresenter().initData();
        setListener();
    }

    /**
     * The presenter is told first; then any fail dialog still showing is dismissed so its window
     * does not outlive the activity.
     */
    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
        if(commonDialog!=null&&commonDialog.isShowing())
            commonDialog.dismiss();
    }

    @Override
    public FirmwareUpdatePresenter<IBaseView> createPresenter() {
        return new FirmwareUpdatePresenter<IBaseView>();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * Nothing is decided here; the presenter chooses which showView codes follow a connection
     * change.
     */
    @Override
    public void onStatusChange(ConnectionStatusEvent event) {
        getPresenter().handleConnectStatus(event);
    }

    private void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        rlUpdateBle = (RelativeLayout) findViewById(R.id.rl_update);
        tvContent = (TextView) findViewById(R.id.tv_content);
        rlUpdateMcu = (RelativeLayout) findViewById(R.id.rl_update_mcu);
        tvContentMcu = (TextView) findViewById(R.id.tv_content_mcu);

        llRootBle = (LinearLayout)findViewById(R.id.ll_root_ble);
        llRootMcu = (LinearLayout)findViewById(R.id.ll_root_mcu);
    }

    private void setListener() {
        rlUpdateBle.setOnClickListener(this);
        rlUpdateMcu.setOnClickListener(this);
    }

    /**
     * Only the two update rows are registered with this listener; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_update) {
            getPresenter().startUpdateBle();
        } else if (v.getId() == R.id.rl_update_mcu) {
            getPresenter().startUpdateMcu();
        }

    }

    /**
     * MAIN thread mode lets the presenter update views directly, even though FirmwareUpdate posts
     * these events from its worker threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleUpdateEvent event) {
        getPresenter().handleBleUpdate(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(McuUpdateEvent event) {
        getPresenter().handleMcuUpdate(event);
    }

    /**
     * Codes 0 to 2 set text, and data must then be a String or null because it is cast without a
     * check. Codes 3 and 4 show or hide the BLE section, 5 and 6 the MCU section. Codes 7 to 10
     * handle the connecting progress and the error tip, and 11 and 12 open the fail dialog.
     * Unknown codes do nothing.
     */
    @Override
    public void showView(final int showView, final Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (showView) {
                    case 0:
                        // ble update content
                        if(data!=null){
                            String content = (String)data;
                            tvContent.setText(content);
                        }
                        break;
                    case 1:
                        // mcu update content
                        if(data!=null){
                            String content = (String)data;
                            tvContentMcu.setText(content);
                        }
                        break;
                    case 2:
                        // firmware version
                        if(data!=null){
                            String fireWareVersion = (String)data;
                            tvVersion.setText(fireWareVersion);
                        }
                        break;
                    case 3:
                        llRootBle.setVisibility(View.VISIBLE);
                        tvContent.setVisibility(View.VISIBLE);
                        rlUpdateBle.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        llRootBle.setVisibility(View.GONE);
                        tvContent.setVisibility(View.GONE);
                        rlUpdateBle.setVisibility(View.GONE);
                        break;
                    case 5:
                        llRootMcu.setVisibility(View.VISIBLE);
                        tvContentMcu.setVisibility(View.VISIBLE);
                        rlUpdateMcu.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        llRootMcu.setVisibility(View.GONE);
                        tvContentMcu.setVisibility(View.GONE);
                        rlUpdateMcu.setVisibility(View.GONE);
                        break;

                    case 7:
                        displayProgressDialog(getResources().getString(R.string.puretown_connecting));
                        if (null != tvErrorClick) {
                            tvErrorClick.setText(R.string.puretown_connecting_lock);
                        }
                        break;
                    // Unlike code 9, this also shows the error tip with the reconnect listener;
                    // code 10 hides both the progress and the tip.
                    case 8:
                        hideProgressDialog();
                        showErrorTip(onClickListener);
                        if (null != tvErrorClick) {
                            tvErrorClick.setText(R.string.puretown_to_connect);
                        }
                        break;
                    case 9:
                        hideProgressDialog();
                        if (null != tvErrorClick) {
                            tvErrorClick.setText(R.string.puretown_to_connect);
                        }
                        break;
                    case 10:
                        hideProgressDialog();
                        hideErrorTip();
                        break;
                    case 11:
                        // The flags 4 and 3 equal FirmwareUpdate.STEP.BLE_UPDATE and
                        // STEP.MCU_UPDATE.
                        showUpdateFailDialog(4);
                        break;
                    case 12:
                        showUpdateFailDialog(3);
                        break;
                }
            }
        });
    }

    /**
     * Keeps at most one fail dialog by dismissing the previous one first; a flag other than 3 or 4
     * leaves the title empty.
     */
    private void showUpdateFailDialog(final int flag) {
        String title = "";
        switch (flag) {
            case 3:
                title = "锁端固件升级失败";
                break;
            case 4:
                title = "蓝牙固件升级失败";
                break;

        }
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
         commonDialog = new CommonDialog(mContext, R.style.versionDialog, null,title);
        commonDialog.setCanceledOnTouchOutside(true);
        // A dialog just constructed is not yet showing, so this block always runs. It leaves a
        // single acknowledge button by hiding the cancel button and divider when they are present.
        if (!commonDialog.isShowing()) {
            commonDialog.show();
            TextView ok = commonDialog.mDialogOk;
            ok.setText("我知道了");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();
                }
            });
            TextView cancle = commonDialog.mDialogCancel;
            ImageView imageView = commonDialog.mDivLine;
            if(cancle!=null) {
                cancle.setVisibility(View.GONE);
            }
            if(imageView!=null){
                imageView.setVisibility(View.GONE);
            }
        }
    }
}
