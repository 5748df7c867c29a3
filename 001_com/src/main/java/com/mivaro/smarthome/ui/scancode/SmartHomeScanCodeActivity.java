/*
 * Scanner screen built on ScanCodeBaseActivity. It wires the title bar and buttons for
 * search-based adding, BLE adding, help and choosing a QR image from the gallery. Decoded text
 * goes to scanResultSuccess, which hands it to a lazily created ScanCodeResultAnalysis. A failed
 * decode opens DeviceDiscernActivity. For the gallery path, gotoPhotoPickerActivity sets picking
 * and opens the picker with CHOOSE_PIC. The PhotoPickerEvent subscriber accepts only a matching
 * result while picking is set, then decodes that image. onDestroy removes the analysis callbacks.
 */
package com.mivaro.smarthome.ui.scancode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.scancode.hps.ui.ScanCodeBaseActivity;
import com.mivaro.smarthome.behavior.SnOldBehaviorReportManager;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceAddHomePageActivityNew;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceDiscernActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.QuestionHelperActivity;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫一扫主页面
 */
@Route(path = "/ui/scancode/SmartHomeScanCodeActivity")
public class SmartHomeScanCodeActivity extends ScanCodeBaseActivity {
    /**
     * Request code that marks this screen's picker requests. The event subscriber ignores events
     * that carry any other code.
     */
    private static final int CHOOSE_PIC = 234;
    /** Set while this scanner's own picker is open: another scanner below it gets the same event. */
    private boolean picking;

    //扫描到二维码的处理
    public ScanCodeResultAnalysis mScanCodeResultAnalysis;

    public ImageButton btn_left;
    public LinearLayout goto_ble_add_ll;
    public LinearLayout goto_search_add_ll;
    public TextView titleView;
    public ImageView help_img;
    public RelativeLayout open_photo_picker_rl;

    /**
     * 设置相册按钮位置
     */
    private void setButtonLocation() {
        // The screen height is converted from pixels to dp and rounded by adding 0.5 before
        // truncation.
        float screenHeight = ScreenUtils.getScreenHeight(this);
        float  density= getResources().getDisplayMetrics().density;
        int screenHeightDp = (int)((screenHeight/density) + 0.5f);
        // All the arithmetic is integer dp. Example: 1920 px at density 3 gives 640 dp.
        // (640-112)/2 = 264, and 264-145 = 119. 119/2 = 59, and 59+112 = 171 dp, which becomes 513
        // px.
        int bottomMarginDp =  ((screenHeightDp-112)/2-145)/2+112;
        int bottomMarginPx = (int)(bottomMarginDp*density);
        // The cast requires the button's parent to be a RelativeLayout. The margin is written back
        // through setLayoutParams so the change is applied.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)open_photo_picker_rl.getLayoutParams();
        layoutParams.bottomMargin = bottomMarginPx;
        open_photo_picker_rl.setLayoutParams(layoutParams);
    }

    @Override
    public void afterInitView() {
        super.afterInitView();
        //连接上行神策设置页面id
        SnOldBehaviorReportManager.getInstance().setPageNo("00702");
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        titleView = (TextView) findViewById(R.id.title);
        goto_ble_add_ll = (LinearLayout) findViewById(R.id.goto_ble_add_ll);
        goto_search_add_ll = (LinearLayout) findViewById(R.id.goto_search_add_ll);
        help_img = (ImageView) findViewById(R.id.add_device);
        open_photo_picker_rl = (RelativeLayout) findViewById(R.id.open_photo_picker_rl);

        // This must run after open_photo_picker_rl is looked up above; before that the field is
        // null.
        setButtonLocation();

        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setText("扫描二维码");

        goto_search_add_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(SmartHomeScanCodeActivity.this, DeviceAddHomePageActivityNew.class);
                startActivity(intent);
            }
        });

        goto_ble_add_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SnOldBehaviorReportManager.getInstance().setElementNo("007002003");
                // Setup mode "3" is stored in the shared bind manager before the BLE check, so it
                // is set even when the device lacks BLE.
                DeviceBindBaseManager.getInstance().setSetNetwork("3");
                // Devices without Bluetooth LE get a toast instead of the search screen.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    // No search parameter is given, so the registered navigation interface must
                    // accept null.
                    SnScanCodeManager.gotoBluetoothSearchActivity(mContext,null);
                } else {
                    Toast.makeText(SmartHomeScanCodeActivity.this, R.string.bluetooth_ble_check, Toast.LENGTH_SHORT).show();
                }
            }
        });

        help_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionHelperActivity.actionStart(SmartHomeScanCodeActivity.this);
            }
        });

        open_photo_picker_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openPhotoPicker();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.appmodule_activity_scan_code;
    }

    @Override
    public void gotoPhotoPickerActivity() {
        // The list is empty, so no photos are preselected. At most one photo may be chosen, and
        // the camera option is shown.
        ArrayList<String> originalPhotoList = new ArrayList<>();
        picking = true;
        // picking is set before the launch so the result event is accepted when it arrives.
        SnScanCodeManager.gotoPhotoPickerActivity(mContext,CHOOSE_PIC,1,true,originalPhotoList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The analysis exists only if a scan has succeeded, so it can still be null here.
        if(null != mScanCodeResultAnalysis){
            mScanCodeResultAnalysis.removeAllCallback();
        }
    }

    /**
     * POSTING runs this on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onPhotoPickerResult(final PhotoPickerEvent event){
        if (event.requestCode == CHOOSE_PIC && picking) {
            picking = false;
            // The event must carry at least one path. Only the first is decoded, since the picker
            // was asked for one photo.
            List<String> imagePathList = event.getImagePathList();
            String path = imagePathList.get(0);
            // A null path still clears picking, so this scan's result is not decoded and the
            // selection is dropped.
            if (path != null) {
                playBeepSoundAndVibrate();
                asyncDecodeWithLocalImage(path);
            }
        }
    }

    @Override
    public void scanResultFail(String resultStr) {
        Intent intent = new Intent(this,DeviceDiscernActivity.class);
        startActivity(intent);
    }

    @Override
    public void scanResultSuccess(String result) {
        // Created once on the first success and reused for later scans. The sku code is set again
        // on each scan so the current mSkuCode from the base class is used.
        if (null == mScanCodeResultAnalysis) {
            mScanCodeResultAnalysis = new ScanCodeResultAnalysis(SmartHomeScanCodeActivity.this);
        }
        mScanCodeResultAnalysis.setSkuCode(mSkuCode);
        mScanCodeResultAnalysis.codeAnalysis(result);
    }
}
