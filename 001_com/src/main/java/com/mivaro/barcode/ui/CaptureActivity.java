package com.mivaro.barcode.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.ui.scancode.SmartHomeScanCodeActivity;

/**
 * The scan-code screen under the ScanCodeModule route (ARouterUrl.gotoCaptureActivity) that the
 * add-device pages open: the app's scanner, SmartHomeScanCodeActivity.
 */
@Route(path = "/ScanCodeModule/ui/CaptureActivity")
public class CaptureActivity extends SmartHomeScanCodeActivity {
    /** Told when the scanner's camera has opened (the viewfinder takes one). */
    public interface OnCammerOpenListener {
    }
}
