/*
 * Routes the text decoded from a scanned code to the matching device-adding flow. codeAnalysis
 * trims the text and tests it against an ordered chain of formats: vendor hosts, camera code
 * formats, 12-character ids, colon-separated codes, encrypted share codes and known URL prefixes.
 * For each match it either starts the next activity and closes the capture screen, or starts a
 * network lookup. Lookup results return as Messages to mHandler, whose what code picks the
 * follow-up: navigation, a success dialog, a toast or the rescan tips screen. The CaptureActivity
 * given to the constructor is the context for every Intent, dialog and toast. mSkuCode, set
 * through setSkuCode, is forwarded as the "SkuCode" extra wherever it is non-empty.
 */
package com.mivaro.barcode.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.branoro.msmartsdk.openapi.MSmartSDK;
import com.mivaro.scancode.hps.bean.RespBeanShortQrCode;
import com.mivaro.barcode.http.bean.ShortQrCodeData;
import com.mivaro.barcode.http.task.AnShortQrCodeTask;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;
import com.mivaro.smarthome.ui.findDevices.AddDeviceActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceAddConstants;
import com.mivaro.smarthome.ui.findDevices.DeviceBindTipsActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceDiscernActivity;
import com.mivaro.smarthome.ui.findDevices.DeviceDiscernErrorTipsActivity;
import com.mivaro.smarthome.ui.findDevices.KudaConnectActivity;
import com.mivaro.smarthome.ui.findDevices.WuLianDeviceConnectActivity;
import com.mivaro.smarthome.ui.thirdpartycamera.Constants;
import com.mivaro.smarthome.ui.thirdpartycamera.WebDataManager;
import com.mivaro.scancode.hps.bean.QueryCameraModelIdResponse;
import com.mivaro.smarthome.ui.thirdpartycamera.ezviz.YSCameraManager;
import com.mivaro.smarthome.ui.thirdpartycamera.httptask.QueryCameraModelIdTask;
import com.mivaro.smarthome.ui.thirdpartycamera.lechange.LeChangeCameraManager;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.PBECoder;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.VirtutalPanelManager;
import com.mivaro.tools.SNInstrumentation;
import com.mivaro.suningopen.RequestUtils;
import com.mivaro.vehicle.activity.VehicleBindTipsActivity;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ScanCodeAnalysis {
    private static final String TAG = "ScanCodeAnalysis";

    /**
     * Host marker that codeAnalysis checks with contains, so it matches anywhere in the scanned
     * text, not only as the URL host.
     */
    private String ORVIBO_STRING = "www.orvibo.com";

    private CaptureActivity mCaptureActivity;

    private String mDeviceCategory;

    /**
     * Device id from the last decrypted share code, stored by sendAddDeviceNewBindRequest. The
     * 1536 branch uses it as the preference key suffix when the reply carries no BindRespBean.
     */
    private String mMacId;

    /**
     * Number of characters taken after "pid=" in the product URL branch of codeAnalysis.
     */
    private static final int PID_LENGTH = 16;

    /**
     * Message code whose handling re-initialises the camera on the capture screen's surface and
     * restarts preview and decoding.
     */
    private static final int RESTART_TO_BARCODE = 10215;

    public ScanCodeAnalysis(CaptureActivity captureFragment) {
        this.mCaptureActivity = captureFragment;
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds this
     * object. Messages posted from network callbacks and from the redirect worker thread therefore
     * run their UI work on that looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCaptureActivity.hideProgressDialog();
            if (mCaptureActivity == null) {
                return;
            }
            switch (msg.what) {
            // The name comes from a model-id query or from a short-code reply with a particular
            // bind value. The distribution flow is opened and the capture screen is closed.
            case 1560:
                String deviceName = (String) msg.obj;

                ModuleManager.gotoDistributionActivity(mCaptureActivity, deviceName);
                mCaptureActivity.finish();
                break;
            // Failed model-id lookup. The error tips screen is started, but the capture screen is
            // not finished.
            case 1561:
                goReScanTipsActivity();
                break;
            // Failed or unusable short-code lookup, handled the same way as 1561.
            case 10241:
                goReScanTipsActivity();
                break;

            // Short-code data that carries both bind and pid but no template id. It goes through
            // the same routing as a product URL.
            case 10240:
                ShortQrCodeData data = (ShortQrCodeData) msg.obj;
                String productPid = data.getPid();
                String bind = data.getBind();
                toAddDeviceActivity(productPid, bind);
                break;
            // Successful share-bind reply. When obj is a BindRespBean, its id replaces mMacId as
            // the model id and its family name fills the dialog text. The flag is stored under
            // userId + modelID: for user "u1" and id "m9" the key is "u1m9". With no logged-in
            // user the key is just the model id.
            case 1536:
                String userId = "";
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                if (userBean != null) {
                    userId = userBean.userId;
                }
                String modelID = mMacId;
                String familyName = "";
                if (msg.obj != null) {
                    if (msg.obj instanceof BindRespBean) {
                        BindRespBean bindRespBean = (BindRespBean) msg.obj;
                        modelID = bindRespBean.getId();
                        familyName = bindRespBean.getFamilyName();
                    }
                }

                ApplicationUtils.getInstance().savePreferencesBoolean(userId + modelID, true);

                // 成功后处理操作
                mCaptureActivity.hideProgressDialog();
                mCaptureActivity.showAddSuccessDialog("设备添加成功，请在家庭“" + familyName + "“中查看");
                break;
            // Share or bind failure. An empty message gives a generic toast and nothing else. A
            // non-empty message is shown and the home tab is opened. Either way the capture screen
            // is closed.
            case 1537:
                mCaptureActivity.hideProgressDialog();
                String errMessage = (String) msg.obj;
                if (TextUtils.isEmpty(errMessage)) {
                    Toast.makeText(mCaptureActivity, "分享失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mCaptureActivity, errMessage, Toast.LENGTH_SHORT).show();
                    Intent shareIntent = new Intent(mCaptureActivity, SmartHomeTabActivity.class);
                    mCaptureActivity.startActivity(shareIntent);
                }
                mCaptureActivity.finish();
                break;
            // obj is the uuid taken from the redirect Location header in getRedirectInfo. It
            // starts the second, share-device request.
            case 8704:
                LogX.i(TAG, "wxshare get uuid=" + ((String) msg.obj));
                wxShareDeviceRequest((String) msg.obj);
                break;
            // Share request failure. Only a toast is shown, and the capture screen stays open.
            case 8705:
                ToastUtil.showToast(mCaptureActivity, "分享失败", Toast.LENGTH_SHORT);
                break;
            // Exceptions from camera setup are caught and printed so that one failed restart does
            // not escape the handler.
            case RESTART_TO_BARCODE:
                try {
                    CaptureActivity captureActivity = mCaptureActivity;
                    captureActivity.initCamera(captureActivity.surfaceHolder);
                    if (captureActivity.handler != null) {
                        captureActivity.handler.restartPreviewAndDecode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Short-code data with a template id goes to the virtual panel flow.
            case 10496:
                doComponentPanelDevice((ShortQrCodeData) msg.obj);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Builds a virtual panel from short-code data. The pid serves as the device id, the template
     * id as the panel id and the model name as the product name. Family, status and brand are
     * passed blank and the device type is fixed at 1. Null data is ignored.
     */
    private void doComponentPanelDevice(ShortQrCodeData data) {
        if (data == null) {
            return;
        }
        String deviceID = data.getPid();
        String panelID = data.getTemplateId();
        String productName = data.getModelName();
        String familyId = "";
        String familyTitle = "";
        int deviceType = 1;
        String panelStatus = "";
        String brandName = "";

        VirtutalPanelManager virtutalPanelManager = new VirtutalPanelManager(mCaptureActivity);
        virtutalPanelManager.setData(deviceID, familyId, productName, familyTitle, deviceType, panelStatus, brandName);
        virtutalPanelManager.doPanel(deviceID, panelID);
    }

    /**
     * The branches are tested in order and the first match wins, so the order decides the route.
     * For example, any 12-character text without "www", "http" or "wap" goes to the camera connect
     * screen before the colon and decryption tests run. Text containing those markers skips every
     * plain-text branch and reaches the URL checks. A null result returns without any action.
     */
    public void codeAnalysis(Result rawResult, String result, boolean isRestartBarcode) {
        String barCode = null;
        String productPid = null;
        LogX.d(TAG, "codeAnalysis:barCode=" + result);
        if (result == null) {
            return;
        }
        barCode = result.trim();
        // Only acts when "id=" is present; otherwise the scan does nothing. split with limit -1
        // keeps empty pieces, so arr[1] is the text between the first and any second "id=". For
        // example, "...?id=abc" gives arr[1] = "abc", which is appended to the fixed prefix and
        // sent to getOrivboPidByModelId.
        if (barCode.contains(ORVIBO_STRING)) {
            if (barCode.contains("id=")) {
                String[] arr = barCode.split("id=", -1);
                final String ROID_PREFIX = "com.orvibo.id.";
                String orvibo_id = ROID_PREFIX + arr[1];
                LogX.d(TAG, orvibo_id);
                getOrivboPidByModelId(orvibo_id);
            }
        } else if (LeChangeCameraManager.getInstance().isLeChangeBarCode(mCaptureActivity, barCode)) // 乐橙二维码格式判断
        {
            // 保存乐橙cookie
            WebDataManager.getInstance().saveCookieToFile(Constants.LECHANGE_COOKIEDIR,
                    "lechange_cookie_name.txt");

            // 跳设备发现页
            Intent intentCamera = new Intent(mCaptureActivity, DeviceDiscernActivity.class);
            // The raw code is passed on unchanged for the discovery screen to parse.
            // isFirstPageAfterBind marks the flow as started from scanning.
            intentCamera.putExtra("mideaQRCode", barCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intentCamera.putExtra("SkuCode", mSkuCode);
            }
            intentCamera.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intentCamera);
            mCaptureActivity.finish();
        } else if (YSCameraManager.getInstance().checkIsYSCodeFormat(mCaptureActivity, barCode)) {
            // 保存cookie
            WebDataManager.getInstance().saveCookieToFile();

            // 跳设备发现页
            Intent intent = new Intent(mCaptureActivity, DeviceDiscernActivity.class);
            // Same hand-off as the previous camera format, after saving cookies with the default
            // settings.
            intent.putExtra("mideaQRCode", barCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        } else if (!checkIsWebUrl(barCode) && barCode.length() == 12) {
            // 12位数字一般为万联摄像机扫码连网
            Intent intentCamera = new Intent(mCaptureActivity, WuLianDeviceConnectActivity.class);
            // Length is the only check here, so any 12 characters qualify, not only digits.
            intentCamera.putExtra("deviceId", barCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intentCamera.putExtra("SkuCode", mSkuCode);
            }
            intentCamera.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intentCamera);
            mCaptureActivity.finish();
        } else if (barCode.split(":").length == 4) {
            // 此case为格式为deviceID:phoneNumber:deviceName:deviceType的二维码，此为豪悦摄像机
            Intent intent = new Intent(mCaptureActivity, KudaConnectActivity.class);
            // String.split drops trailing empty pieces. So "a:b:c:d" and "a:b:c:d:" both give four
            // fields, while "a:b:c:" gives three and falls through to the decryption branch.
            intent.putExtra("kudaQRCode", barCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        } // 我们给分享二维码的格式为 设备ID-设备类型-MIDEA-clientConfig
        else if (!checkIsWebUrl(barCode)) {
            // Any remaining non-URL text is treated as an encrypted share code. Decryption failure
            // is caught, which leaves data null, and that is handled as an empty result.
            String data = null;
            try {
                data = PBECoder.decrypty("YOUR_PBE_PASSWORD", barCode);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (TextUtils.isEmpty(data)) {
                // A 3000 ms delayed restart lets the user read the toast before scanning resumes.
                mCaptureActivity.restartPreviewAfterDelay(3000L);
                Toast.makeText(mCaptureActivity, "请扫描分享的二维码或者智能设备机身上的二维码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Expected fields are device id, device category, a third field not read here, and the
            // app environment. For example, "D1-C2-X-E" with mAppEnv "E" binds device "D1" of
            // category "C2".
            String[] strArr = data.split("-");

            // Fewer than four fields means the code came from a sharer whose format lacks the
            // environment field.
            if (strArr.length <= 3) {
                mCaptureActivity.restartPreviewAfterDelay(3000L);
                Toast.makeText(mCaptureActivity, "二维码分享者的客户端版本过低，请更新至最新版本", Toast.LENGTH_SHORT).show();
            } else {
                if (strArr[3].equals(SmartHomeConfig.getInstance().mAppEnv)) {
                    // The progress dialog stays up until the share request's reply reaches
                    // mHandler, which hides it first.
                    mCaptureActivity.displayProgressDialog("设备绑定中...");
                    sendAddDeviceNewBindRequest(strArr[0], strArr[1]);
                } else {
                    mCaptureActivity.restartPreviewAfterDelay(3000L);
                    Toast.makeText(mCaptureActivity, "二维码版本与当前的客户端版本不匹配", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (barCode.startsWith("http://www.branoro.com/kt_APP")
                || (barCode.startsWith("http://qrcode.branoro.com")
                && (barCode.contains("midea_10") || barCode.contains("midea_AB") || barCode.contains("midea_AC")
                        || barCode.contains("midea_db") || barCode.contains("midea_ca")
                        || barCode.contains("midea_e1") || barCode.contains("midea_e2")
                        || barCode.contains("midea_e3") || barCode.contains("midea_ed")
                        || barCode.contains("midea_b6")))) {
            // 美智通智能二维码
            if (!ApplicationUtils.getInstance().ismMideaSDKCreated()) {
                // The SDK is initialised only if the application has not created it yet. Its
                // logging is then turned off in the PRD environment and on everywhere else.
                MSmartSDK.getInstance().initSDKWithAppID(ApplicationUtils.getInstance().getContext(), "YOUR_APP_ID",
                        "YOUR_APP_KEY", "2");
            }
            if (SmartHomeConfig.getInstance().getConfig().equals(SmartHomeConfig.Env.PRD)) {
                MSmartSDK.getInstance().enableLog(false);
            } else {
                MSmartSDK.getInstance().enableLog(true);
            }

            Intent intent = new Intent(mCaptureActivity, DeviceBindTipsActivity.class);
            // The model id extra is chosen by the first marker found in this order. e2, e3 and ed
            // share one id. ca and db send an empty id. Any other accepted code gets the default
            // id.
            if (barCode.contains("midea_e2") || barCode.contains("midea_e3") || barCode.contains("midea_ed")) {
                intent.putExtra("modelId", "0006000600010000");
            } else if (barCode.contains("midea_e1")) {
                intent.putExtra("modelId", "0006006000010000");
            } else if (barCode.contains("midea_b6")) {
                intent.putExtra("modelId", "0006000700010000");
            } else if (barCode.contains("midea_ca")) {
                intent.putExtra("modelId", "");
            } else if (barCode.contains("midea_db")) {
                intent.putExtra("modelId", "");
            } else {
                intent.putExtra("modelId", "0006000200010000");
            }

            intent.putExtra("mideaQRCode", barCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        } else if (barCode.startsWith("http://mapp.mivaro.com/a.php")) {
            // Worked example: "...a.php?pid=0123456789ABCDEF&bind=x" yields productPid
            // "0123456789ABCDEF". If a space follows "pid=", the rest is trimmed and its first 16
            // characters are taken. With fewer than 16 characters available, productPid stays null
            // and the scan ends with a toast.
            String rem1 = "pid=";
            int pidIndex = barCode.indexOf(rem1);

            if (-1 != pidIndex && barCode.length() > pidIndex + rem1.length()) {
                if (' ' == barCode.charAt(pidIndex + rem1.length())) {// pid=后紧跟空格时，去掉空格再截取
                    String pidStr = barCode.substring(pidIndex + rem1.length()).trim();
                    if (pidStr.length() >= PID_LENGTH) {
                        productPid = pidStr.substring(0, PID_LENGTH);
                    }
                } else if (barCode.length() >= pidIndex + rem1.length() + PID_LENGTH) {
                    productPid = barCode.substring(pidIndex + rem1.length(),
                            pidIndex + rem1.length() + PID_LENGTH);
                }
            }

            if (productPid != null) {
                productPid = productPid.trim();
            } else {
                Toast.makeText(mCaptureActivity, "产品PID不正确,请检查二维码", Toast.LENGTH_SHORT).show();
                return;
            }

            String rem2 = "bind=";
            // bind is everything after the first "bind=" up to the end of the text, including any
            // later parameters. "bind=snLocal&x=1" gives "snLocal&x=1", which still passes the
            // prefix test in toAddDeviceActivity.
            int bindNumberIndex = barCode.indexOf(rem2);
            String bind = "";
            if (bindNumberIndex != -1) {
                bind = barCode.substring(bindNumberIndex + rem2.length());
            }
            toAddDeviceActivity(productPid, bind);
        } else if (barCode.contains(SmartHomeConfig.getInstance().mWXShareHost)) {
            try {
                // getRedirectInfo does its network work on its own thread, and its results arrive
                // later through mHandler.
                getRedirectInfo(barCode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (barCode.contains("shcss-web/qr/anQr")) {
            // Only this exact URL opens the slogan screen, and the capture screen is not finished.
            // Every other matching short URL is resolved by the server.
            if ("http://shcss.mivaro.com/shcss-web/qr/anQr/1/0.do".equals(barCode)) {
                Intent intent = new Intent(mCaptureActivity, ScanCodeSlogonActivity.class);
                mCaptureActivity.startActivity(intent);
            } else {
                anQrCodeRequest(barCode);
            }
        } else if (barCode.contains("specification.html")) {
            // Specification pages open in the shared web view, and the capture screen is closed.
            Intent intent = new Intent();
            intent.setClass(mCaptureActivity, WebViewCommonActivity.class);
            intent.putExtra("url", barCode);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        } else if (barCode.contains("https://smarthome.mivaro.com/op_debug.html")) {
            Intent intent = new Intent();
            intent.setClass(mCaptureActivity, WebViewCommonActivity.class);
            intent.putExtra("url", barCode);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        } else {// 无关的二维码
            /* 设定扫描绑定是从首页中进入的 */
            Intent intent = new Intent(mCaptureActivity, DeviceDiscernActivity.class);
            intent.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        }
    }

    /**
     * 根据PID跳转到相关页面
     * 
     * @param productPid
     * @param bind
     */
    private void toAddDeviceActivity(String productPid, String bind) {
        // Routes a product id by its bind mode. Entries 19 and 30 of DirectBindModesArray are
        // compared first, and equals on those entries returns false for a null bind. The prefix
        // tests then guard against empty bind. Any bind that matches nothing, including null or
        // empty, leads to AddDeviceActivity.
        if (DeviceAddConstants.DirectBindModesArray[19].equals(bind)) {
            /*
             * 先跳到指导页 */
            Intent intent = new Intent(mCaptureActivity, DeviceBindTipsActivity.class);
            intent.putExtra("modelId", productPid);
            intent.putExtra("bind", bind);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        } else if (DeviceAddConstants.DirectBindModesArray[30].equals(bind)) {
            ModuleManager.gotoUconTvSearchActivity(mCaptureActivity, productPid, bind, mSkuCode);
            mCaptureActivity.finish();
        } else if (!TextUtils.isEmpty(bind) && bind.startsWith("qr_de_bindonly&cd=")) {
            /* 此处处理车载设备，跳转至指导页 */
            Intent intentVehicle = new Intent(mCaptureActivity, VehicleBindTipsActivity.class);
            intentVehicle.putExtra("modelId", productPid);
            intentVehicle.putExtra("bind", bind);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intentVehicle.putExtra("SkuCode", mSkuCode);
            }
            mCaptureActivity.startActivity(intentVehicle);
            mCaptureActivity.finish();
        } else if (!TextUtils.isEmpty(bind) && bind.startsWith("snLocal")) {
            /* 此处处理局域网设备，跳转至指导页 */
            Intent intentLocal = new Intent(mCaptureActivity, DeviceBindTipsActivity.class);
            intentLocal.putExtra("modelId", productPid);
            intentLocal.putExtra("bind", bind);
            mCaptureActivity.startActivity(intentLocal);
            mCaptureActivity.finish();
        } else {
            Intent intent = new Intent(mCaptureActivity, AddDeviceActivity.class);
            intent.putExtra("modelId", productPid);
            intent.putExtra("bind", bind);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mCaptureActivity.startActivity(intent);
            mCaptureActivity.finish();
        }
    }

    /**
     * Resolves a short QR URL on the server. The task id 0 set here is what the listener checks
     * before handling the result. A successful body is parsed, and any failure posts 10241.
     */
    private void anQrCodeRequest(String barCode) {
        AnShortQrCodeTask task = new AnShortQrCodeTask(barCode);
        task.setHeadersTypeAndParamBody(2, "");
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                System.out.println("response:" + result.getData());
                if (task.getId() == 0) {
                    if (result.isSuccess()) {
                        String response = (String) result.getData();
                        parseShortQrCodeResp(response);
                    } else {
                        LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
                                + result.getErrorMessage());
                        mHandler.sendEmptyMessage(10241);
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * Reply priority: a non-empty template id goes to the panel flow (10496). Otherwise a
     * non-empty bind and pid go to device routing, or to the distribution flow (1560) for the one
     * bind value checked below. Anything else, including a parse failure or a code other than "0",
     * posts 10241.
     */
    private void parseShortQrCodeResp(String response) {
        System.out.println("response:" + response);
        RespBeanShortQrCode respBean = null;
        try {
            respBean = new Gson().fromJson(response, RespBeanShortQrCode.class);
        } catch (Exception e) {
            LogX.e(TAG, "parseQueryProductModelHelpResp:e=" + e);
        }
        if (respBean == null) {
            mHandler.sendEmptyMessage(10241);
        } else {
            if ("0".equals(respBean.getCode())) {
                ShortQrCodeData resultBean = respBean.getData();
                if (resultBean != null && !TextUtils.isEmpty(resultBean.getTemplateId())) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 10496;
                    msg.obj = resultBean;
                    mHandler.sendMessage(msg);
                } else if (resultBean != null && !TextUtils.isEmpty(resultBean.getBind()) && !TextUtils.isEmpty(resultBean.getPid())){
                    if ("orviboAP".equals(resultBean.getBind())){
                        Message msg = mHandler.obtainMessage();
                        msg.what = 1560;
                        msg.obj = resultBean.getPid();
                        mHandler.sendMessage(msg);
                        return;
                    }
                    // notifyMsg first removes any pending 10240, so only the latest result of this
                    // kind stays queued.
                    notifyMsg(mHandler, 10240,
                            resultBean);
                } else {
                    mHandler.sendEmptyMessage(
                            10241);
                }
            } else {
                mHandler.sendEmptyMessage(10241);
            }
        }
    }

    /**
     * Posts obj under what after removing pending messages with the same what. At most one such
     * message is queued at a time. A null handler drops the message.
     */
    private void notifyMsg(Handler handler, int what, Object obj) {
        Message msg = new Message();
        if (handler == null) {
            return;
        }
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    /**
     * Opens the rescan tips screen. The capture screen is left in the back stack.
     */
    private void goReScanTipsActivity() {
        Intent intent = new Intent(mCaptureActivity, DeviceDiscernErrorTipsActivity.class);
        mCaptureActivity.startActivity(intent);
    }

    /**
     * Posts RESTART_TO_BARCODE after 2000 ms when the flag is set, and does nothing otherwise.
     */
    private void canRestartBarcode(boolean isRestartBarcode) {
        if (isRestartBarcode) {
            mHandler.sendEmptyMessageDelayed(RESTART_TO_BARCODE, 2000);
        }
    }

    private boolean checkIsWebUrl(String result) {
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        if (result.contains("www") || result.contains("http") || result.contains("wap")) {
            return true;
        }
        return false;
    }

    /**
     * Sends the share request for the uuid. The reply is delivered to mHandler. Exceptions are
     * only printed, so a failure here produces no message.
     */
    private void wxShareDeviceRequest(String uuid) {
        try {
            RequestUtils.wapShareDevice(mCaptureActivity, uuid, mHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享二维码扫描后跳转的地址
     * 
     * @param url
     * @throws IOException
     */
    public void getRedirectInfo(final String url) throws IOException {

        // Shows the progress dialog on the calling thread, then does a blocking GET on a new
        // thread. Only the first response's Location header is read. Its uuid goes back to
        // mHandler as 8704, and a missing header or uuid goes back as 1537.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String redirectUrl = HttpUtil.convertHttp(url);

        mCaptureActivity.displayProgressDialog("设备绑定中...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String tempurl = "";
                DefaultHttpClient client = new DefaultHttpClient();
                // Returning false stops the client from following redirects. The 3xx response
                // itself is returned, so its Location header can be read.
                client.setRedirectHandler(new DefaultRedirectHandler() {
                    @Override
                    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
                        return false;
                    }
                });
                HttpContext context = new BasicHttpContext();
                HttpGet get = new HttpGet(redirectUrl);
                HttpResponse response;
                try {
                    response = SNInstrumentation.execute(client, get, context);
                    Header[] hds = response.getHeaders("Location");
                    if (hds != null && hds.length > 0) {
                        Header h = hds[0];
                        LogX.i(TAG, "response.getHeaders Name:" + h.getName() + "|Value:" + h.getValue());
                        tempurl = h.getValue();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection manager is shut down in finally, so connections are released
                    // even when the request throws.
                    client.getConnectionManager().shutdown();
                }
                LogX.d(TAG, "getRedirectInfo:tempUrl=" + tempurl);

                {
                    Message message = new Message();
                    if (!TextUtils.isEmpty(tempurl)) {
                        String rem4 = "uuid";
                        int indexOfRem4 = tempurl.indexOf(rem4);
                        if (indexOfRem4 != -1) {
                            // The uuid starts one character past "uuid", which skips a separator
                            // such as "=". For example, "...?uuid=abc123" gives "abc123"; any text
                            // after it is kept as well.
                            String uuid = tempurl.substring(indexOfRem4 + rem4.length() + 1);
                            message.obj = uuid;
                            message.what = 8704;
                        } else {
                            // A redirect without a uuid is reported with the expired-code text,
                            // which the 1537 branch shows before opening the home tab.
                            message.obj = mCaptureActivity.getString(R.string.code_expired);
                            message.what = 1537;
                        }

                    } else {
                        message.obj = mCaptureActivity.getString(R.string.code_expired);
                        message.what = 1537;
                    }
                    // Sent from the worker thread and handled on the handler's looper. A failed
                    // request leaves tempurl empty and so takes the 1537 path.
                    mHandler.sendMessage(message);

                }
            }
        }).start();
    }

    /**
     * 弹框Dialog添加设备服务器请求
     */
    private void sendAddDeviceNewBindRequest(String macId, String deviceCategory) {
        // mMacId must be stored before the request, because the 1536 branch falls back to it when
        // building the preference key.
        this.mMacId = macId;
        this.mDeviceCategory = deviceCategory;

        try {
            RequestUtils.wapShareDevice(mCaptureActivity, deviceCategory, macId, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null until setSkuCode is called. Every use checks it with TextUtils.isEmpty before adding it
     * to an Intent.
     */
    private String mSkuCode;

    public void setSkuCode(String skuCode) {
        mSkuCode = skuCode;
    }

    /**
     * Looks up a model id for the prefixed id. Success hands the body to
     * parseQueryCameraModelIdResp, and failure posts 1561.
     */
    private void getOrivboPidByModelId(String modelID) {
        QueryCameraModelIdTask queryCameraModelIdTask = new QueryCameraModelIdTask();
        queryCameraModelIdTask.setDeviceType(modelID, "");
        queryCameraModelIdTask.setHeadersTypeAndParamBody(3, "");

        queryCameraModelIdTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result.isSuccess()) {
                    String response = (String) result.getData();
                    parseQueryCameraModelIdResp(response);
                } else {
                    LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()="
                            + result.getErrorMessage());
                    mHandler.sendEmptyMessage(1561);
                }
            }
        });
        queryCameraModelIdTask.execute();
    }

    /**
     * 解析型号查询结果
     * 
     * @param response
     */
    private void parseQueryCameraModelIdResp(String response) {
        // Null or non-JSON bodies post 1561. A parsed reply with code other than "0" (after
        // StringUtil.getNotNullStr) only shows its description, or a generic text when blank, and
        // posts no message. Code "0" posts 1560 with the model id from the reply data.
        if (response != null && HttpResponseContextValidator.isJson(response)) {
            QueryCameraModelIdResponse respBean = new Gson().fromJson(response, QueryCameraModelIdResponse.class);
            if (respBean != null) {
                String code = StringUtil.getNotNullStr(respBean.getCode());
                if (!code.equals("0")) {
                    String errorDesc = respBean.getDesc();
                    if (StringUtil.isBlank(errorDesc)) {
                        TipToast.tip("接口调用失败", Toast.LENGTH_SHORT);
                    } else {
                        TipToast.tip(errorDesc, Toast.LENGTH_SHORT);
                    }
                } else {
                    String deviceName = respBean.getData().getModelId();
                    Message message = new Message();
                    message.obj = deviceName;
                    message.what = 1560;
                    mHandler.sendMessage(message);
                }
            } else {
                mHandler.sendEmptyMessage(1561);
            }
        } else {
            mHandler.sendEmptyMessage(1561);
        }
    }
}
