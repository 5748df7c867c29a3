/*
 * Takes a string scanned by the hosting ScanCodeBaseActivity and routes it by testing it against a
 * fixed series of formats, where the first match wins. Most matches start a follow-up activity and
 * finish the scanner. Some matches instead start asynchronous work: a short-QR lookup, a redirect
 * lookup on a worker thread, share requests through RequestUtils, or a login-scan request. That
 * work reports back as Messages to mHandler, which continues the routing on the handler's thread.
 * The shared state is the host activity, the last raw barCode, mSkuCode (forwarded to most started
 * screens, so setSkuCode should run before codeAnalysis), and mMacId/mDeviceCategory. The host
 * should call removeAllCallback when it goes away.
 */
package com.mivaro.smarthome.ui.scancode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.scancode.hps.bean.RespBeanShortQrCode;
import com.mivaro.scancode.hps.bean.ScanCodeBean;
import com.mivaro.scancode.hps.bean.ShortQrCodeData;
import com.mivaro.scancode.hps.task.AnShortQrCodeTask;
import com.mivaro.scancode.hps.task.ScanCodeTask;
import com.mivaro.scancode.hps.ui.ScanCodeBaseActivity;
import com.mivaro.scancode.hps.ui.ScanCodeSlogonActivity;
import com.mivaro.scancode.hps.ui.ScanFailActivity;
import com.mivaro.scancode.hps.ui.ScanSuccessActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.config.DebugOrRelease;
import com.mivaro.smarthome.config.LoginUrls;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.bean.ThirdPlatManagerBean;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.AddDeviceActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.BiuCameraGuideActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceBindTipsActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceDiscernActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.DeviceDiscernErrorTipsActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.FindLocalLanDeviceInfoActivity;
import com.mivaro.smarthome.snnetconfiglibrary.finddevices.ScanBleActivity;
import com.mivaro.smarthome.snnetconfiglibrary.manager.lecheng.LSDeviceManager;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.Constants;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.WebDataManager;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.ezviz.YSCameraManager;
import com.mivaro.smarthome.snnetconfiglibrary.manager.thirdcamera.lechange.LeChangeCameraManager;
import com.mivaro.smarthome.snnetconfiglibrary.task.ThirdPlatController;
import com.mivaro.smarthome.ui.findDevices.KudaConnectActivity;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.PBECoder;
import com.mivaro.smarthome.utils.SNEncryptionUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UrlUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.snoldlibrary.bind.HttpUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Description:二维码扫描结果分析
 */

public class ScanCodeResultAnalysis {
    /**
     * Number of characters taken as the product id after "pid=" in the a.php link branch of
     * codeAnalysis.
     */
    private static final int PID_LENGTH = 16;
    /**
     * Host scanner; every route starts its next screen from it, and most routes finish it
     * afterwards.
     */
    private ScanCodeBaseActivity mScanCodeActivity;
    private static final String TAG = "ScanCodeAnalysis";
    public static final String QRTOKEN = "qrToken";
    public static final String SPECIFICATION_STRING = "specification.html";
    public static final String ANQR_URL = "http://shcss.acmehome.example/shcss-web/qr/anQr/1/0.do";
    public static final String ANQR_STRING = "shcss-web/qr/anQr";
    /**
     * Set by sendAddDeviceNewBindRequest. It is read back by the 1536 message when that message
     * carries no BindRespBean, as the fallback device id in the saved preference key.
     */
    private String mMacId;
    /**
     * Stored together with mMacId and passed to RequestUtils.wapShareDevice as the device
     * category.
     */
    private String mDeviceCategory;
    /**
     * Last value passed to codeAnalysis, before trimming. defaultToAddDeviceActivity forwards it
     * as the mideaQRCode extra for one bind value.
     */
    private String barCode = "";

    /**
     * Optional; when non-empty it is added as the SkuCode extra to most intents built here. It is
     * only set through setSkuCode, so it must be set before codeAnalysis runs to reach those
     * screens.
     */
    private String mSkuCode;

    /**
     * Field initializers such as mHandler run before this body, so the no-argument Handler binds
     * to the Looper of the thread that constructs this object; construct it on the main thread.
     */
    public ScanCodeResultAnalysis(ScanCodeBaseActivity activity) {
        mScanCodeActivity = activity;
    }

    /**
     * Single sink for asynchronous results: the worker thread in getRedirectInfo,
     * parseShortQrCodeResp through notifyMsg, and the RequestUtils share calls that receive this
     * handler. The what code selects the continuation.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mScanCodeActivity.hideProgressDialog();
            if (mScanCodeActivity == null) {
                return;
            }
            switch (msg.what) {
                // Failure path: obj carries the text to show. Empty text gets a default toast
                // only; non-empty text also sends the user to the home tab. The scanner is
                // finished in both cases.
                case 1537:
                    mScanCodeActivity.hideProgressDialog();
                    String failInfo = (String) msg.obj;
                    if (TextUtils.isEmpty(failInfo)) {
                        failInfo = "分享失败";
                        Toast.makeText(mScanCodeActivity, failInfo, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mScanCodeActivity, failInfo, Toast.LENGTH_SHORT).show();
                        SnScanCodeManager.gotoSmartHomeTabActivity(mScanCodeActivity);
                    }

                    mScanCodeActivity.finish();
                    break;
                // Success path: records the device as added for the current user, then shows a
                // confirmation dialog naming the family. Confirming opens the home tab and
                // finishes the scanner.
                case 1536:
                    String familyName = "";
                    UserBean userBean = SnSdkManager.getInstance().getUserBean();
                    String userId = "";
                    if(userBean != null){
                        userId = userBean.userId;
                    }
                    String id = mMacId;
                    Object object1 = msg.obj;
                    if (object1 != null && object1 instanceof BindRespBean) {
                        BindRespBean respBean = (BindRespBean) object1;
                        id = respBean.getId();
                        familyName = respBean.getFamilyName();
                    }
                    // The key is the user id concatenated with the device id, e.g. userId "u1" and
                    // id "abc" give key "u1abc". With no logged-in user the key is the id alone.
                    SnSPUtils.getInstance().savePreferencesBoolean(userId + id, true);
                    if (mScanCodeActivity == null) {
                        return;
                    }
                    mScanCodeActivity.hideProgressDialog();

                    // Any exception while showing the dialog is swallowed, which leaves the
                    // scanner open with no dialog and no navigation.
                    try {
                        CommonDialog.showDialog(mScanCodeActivity, "添加成功", "设备添加成功，请在家庭“"+familyName+"“中查看", "", "确定", new DialogInterface() {
                            @Override
                            public void invoke(Object... args) {
                                SnScanCodeManager.gotoSmartHomeTabActivity(mScanCodeActivity);
                                mScanCodeActivity.finish();
                            }
                        });
                    } catch (Exception e) {
                    }
                    break;
                // Short-QR data posted by parseShortQrCodeResp, which only posts when bind and pid
                // are both non-empty. A non-null obj is cast to ShortQrCodeData.
                case 10240:

                    ShortQrCodeData scData = null;
                    Object obj = msg.obj;
                    if (obj == null) {
                        return;
                    } else {
                        scData = (ShortQrCodeData) obj;
                    }

                    if (scData == null) {
                        return;
                    }

                    String pid = scData.getPid();
                    String bind = scData.getBind();

                    // When authorization is required, bind is passed as the platform argument of
                    // the auth-status query instead of being routed by toAddDeviceActivity.
                    if (TextUtils.equals(scData.getIsNeedAuth(), "1")) {
                        requestTuyaAuthStatus(mScanCodeActivity, pid, bind, mSkuCode);//需要三方授权时先查询授权状态
                    } else {
                        toAddDeviceActivity(pid, bind);//跳转至配网页面
                    }
                    break;
                // Opens the error tips screen with an empty message; the scanner is not finished
                // here.
                case 10241:
                    goReScanTipsActivity("");
                    break;
                // The uuid extracted from the redirect Location in getRedirectInfo starts the
                // share request; its outcome returns to this handler.
                case 8704:
                    String uuid = (String) msg.obj;
                    LogX.i(TAG, "wxshare get uuid=" + uuid);
                    wxShareDeviceRequest(uuid);
                    break;
                // Only a toast; the scanner stays open.
                case 8705:
                    ToastUtil.showToast(mScanCodeActivity, "分享失败", Toast.LENGTH_SHORT);
            }

        }
    };

    /**
     * Forwards the bind value unchanged, plus SkuCode when set, then finishes the scanner.
     */
    private void gotoDeviceBindTipsActivity(String modelId, String bind) {
        Intent intent = new Intent(mScanCodeActivity, DeviceBindTipsActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("bind", bind);
        if (!TextUtils.isEmpty(mSkuCode)) {
            intent.putExtra("SkuCode", mSkuCode);
        }
        intent.putExtra("isFirstPageAfterBind", true);
        mScanCodeActivity.startActivity(intent);
        mScanCodeActivity.finish();
    }

    /**
     * The bind argument is ignored; the fixed value "50" is sent instead.
     */
    private void gotoFindLocalLanDeviceInfoActivity(String modelId, String bind) {
        Intent intent = new Intent(mScanCodeActivity, FindLocalLanDeviceInfoActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("bind", "50");
        if (!TextUtils.isEmpty(mSkuCode)) {
            intent.putExtra("SkuCode", mSkuCode);
        }
        intent.putExtra("isFirstPageAfterBind", true);
        mScanCodeActivity.startActivity(intent);
        mScanCodeActivity.finish();
    }

    /**
     * Sends the fixed bind "47" and no SkuCode extra.
     */
    private void gotoScanBleActivity(String modelId, String bind) {
        Intent intent = new Intent(mScanCodeActivity, ScanBleActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("bind", "47");
        mScanCodeActivity.startActivity(intent);
        mScanCodeActivity.finish();
    }

    /**
     * Forwards bind unchanged and no SkuCode extra.
     */
    private void gotoBiuCameraGuideActivity(String modelId, String bind) {
        Intent intent = new Intent(mScanCodeActivity, BiuCameraGuideActivity.class);
        intent.putExtra("modelId", modelId);
        intent.putExtra("bind", bind);
        mScanCodeActivity.startActivity(intent);
        mScanCodeActivity.finish();
    }

    /**
     * A null token removes every pending message and callback. Messages queued before this call
     * are dropped, but a result sent afterwards, e.g. from the redirect thread, is still
     * delivered.
     */
    public void removeAllCallback() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 发送添加设备的新改绑定请求
     */
    private void sendAddDeviceNewBindRequest(String macId, String deviceCategory) {
        // Both values are kept in fields because the 1536 success message may need mMacId later as
        // the fallback id.
        mMacId = macId;
        mDeviceCategory = deviceCategory;
        try {
            // The share result arrives asynchronously on mHandler; an exception thrown while
            // starting the request is only printed.
            RequestUtils.wapShareDevice(mScanCodeActivity, mDeviceCategory, mMacId, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 二维码解析
     */
    public void codeAnalysis(String barCode) {
        // Stored before the null check, so a null scan also overwrites the field.
        this.barCode = barCode;
        LogX.d(TAG, "codeAnalysis:barCode=" + barCode);
        if (barCode == null) {
            return;
        }

        // No branch runs without a network; the scanner stays open after the toast.
        if (!NetUtils.isNetworkAvailable(SnSdkManager.getInstance().getContext())) {
            TipToast.tip("请检查网络！");
            return;
        }
        // Set before any branching, so every flow started below sees this value.
        DeviceBindBaseManager.getInstance().setSetNetwork("1");


        // All matching uses the trimmed text; the barCode field keeps the raw text.
        String newBarCode = barCode.trim();
        // Branch order matters because the first test that matches wins. Ad-code strings are only
        // honored when YUNJI_UPLOAD_PRD is 0. Code 10000 stores adId under "testUrl", 10001 and
        // 10002 open web views, and any other code does nothing, but the scanner is finished in
        // every case.
        if(DebugOrRelease.YUNJI_UPLOAD_PRD == 0 && newBarCode.contains("adTypeCode")) {
            Bundle bundle = UrlUtil.getParamsInBundle(newBarCode);
            String adTypeCode = bundle.getString("adTypeCode");
            LogX.d(TAG, "adTypeCode=" + adTypeCode);
            String adId = bundle.getString("adId");
            LogX.d(TAG, "adId=" + adId);
            if (!TextUtils.isEmpty(adTypeCode)) {
                if ("10000".equals(adTypeCode)) {
                    SnSPUtils.getInstance().savePreferencesString("testUrl", adId);
                }else if ("10001".equals(adTypeCode)) {
                    SnScanCodeManager.gotoWebViewControlActivity(mScanCodeActivity, bundle);
                }else if ("10002".equals(adTypeCode)) {
                    SnScanCodeManager.gotoWebViewCommonActivity(mScanCodeActivity, newBarCode);
                }
            }
            mScanCodeActivity.finish();
        } else if(LeChangeCameraManager.getInstance().isLeChangeBarCode(mScanCodeActivity, newBarCode)){
            WebDataManager.getInstance().saveCookieToFile(Constants.LECHANGE_COOKIEDIR, "lechange_cookie_name.txt");
            Intent intent = new Intent(mScanCodeActivity, DeviceDiscernActivity.class);
            intent.putExtra("mideaQRCode", newBarCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mScanCodeActivity.startActivity(intent);
            mScanCodeActivity.finish();
        }else if(YSCameraManager.getInstance().checkIsYSCodeFormat(mScanCodeActivity, newBarCode)){
            WebDataManager.getInstance().saveCookieToFile();
            Intent intent = new Intent(mScanCodeActivity, DeviceDiscernActivity.class);
            intent.putExtra("mideaQRCode", newBarCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mScanCodeActivity.startActivity(intent);
            mScanCodeActivity.finish();
        }else if(RviewCameraManager.getInstance().checkIsRviewCodeFormat(newBarCode)){
            SnScanCodeManager.gotoRviewDeviceConnectActivity(mScanCodeActivity,RviewCameraManager.getInstance().getSerialNo(newBarCode));
            mScanCodeActivity.finish();
        }else if (LSDeviceManager.getInstance().isLSDeviceBarCode(newBarCode)) {//乐程设备,跳转到DeviceDiscernActivity
            Intent intent = new Intent(mScanCodeActivity, DeviceDiscernActivity.class);
            intent.putExtra("mideaQRCode", newBarCode);
            intent.putExtra("isFirstPageAfterBind", true);
            mScanCodeActivity.startActivity(intent);
            mScanCodeActivity.finish();
        } else if (!checkIsWebUrl(newBarCode) && newBarCode.split(":").length == 4) {
            // deviceID:phoneNumber:deviceName:deviceType 格式的二维码, as the older ScanCodeAnalysis hands it on
            Intent intent = new Intent(mScanCodeActivity, KudaConnectActivity.class);
            intent.putExtra("kudaQRCode", newBarCode);
            if (!TextUtils.isEmpty(mSkuCode)) {
                intent.putExtra("SkuCode", mSkuCode);
            }
            intent.putExtra("isFirstPageAfterBind", true);
            mScanCodeActivity.startActivity(intent);
            mScanCodeActivity.finish();
        }else {
            // Remaining non-URL text is treated as an encrypted share code. The decrypted text is
            // split on "-". Three fields means an outdated sharer. Otherwise field 3 must equal
            // the app environment, and fields 0 and 1 become the mac id and the device category.
            boolean isWebUrl = checkIsWebUrl(newBarCode);
            if (!isWebUrl) {
                String appId = null;
                try {
                    // A failing decryption leaves appId null, which falls through to the
                    // invalid-code toast.
                    appId = PBECoder.decrypty("<PBE_PASSWORD>", newBarCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(appId)) {
                    Toast.makeText(mScanCodeActivity, "无效的二维码，请参照说明书进行配网", Toast.LENGTH_SHORT).show();
                } else {
                    String[] split = appId.split("-");
                    // 老版本分享者APP,识别不了新格式二维码
                    if (split.length == 3) {
                        Toast.makeText(mScanCodeActivity, "二维码分享者的客户端版本过低，请更新至最新版本", Toast.LENGTH_SHORT).show();
                    } else {
                        // For example, decrypted "A-B-C-E" compares "E" with mAppEnv and on a
                        // match binds mac "A" with category "B". One or two fields make split[3]
                        // throw, and the catch shows the mismatch toast.
                        try {
                            String appEnv = split[3];
                            if (appEnv.equals(SmartHomeConfig.getInstance().mAppEnv)) {
                                // The dialog is hidden when the handler receives the request's
                                // result message.
                                mScanCodeActivity.displayProgressDialog("设备绑定中...");
                                sendAddDeviceNewBindRequest(split[0], split[1]);
                            } else {
                                Toast.makeText(mScanCodeActivity, "二维码版本与当前的客户端版本不匹配", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mScanCodeActivity, "二维码版本与当前的客户端版本不匹配", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // URL families are tested in order; a link that satisfies several goes to the
                // first one.
                String bind = "";
                boolean isMideaRelated = isMideaRelated(newBarCode);
                // The model id is chosen by substring, and the tests run in order. Codes matching
                // isMideaRelated only through the kt_APP prefix, and markers not listed here, get
                // the final fallback id; two markers get an empty id.
                if (isMideaRelated) {
                    Intent intent = new Intent(mScanCodeActivity, DeviceBindTipsActivity.class);
                    String modelId = "";
                    if (newBarCode.contains("midea_e2") || newBarCode.contains("midea_e3") || newBarCode.contains("midea_ed")) {
                        modelId = "0006000600040000";
                    } else if (newBarCode.contains("midea_e1")) {
                        modelId = "0006006000010000";
                    } else if (newBarCode.contains("midea_b6")) {
                        modelId = "0006000700010000";
                    } else if (newBarCode.contains("midea_ca")) {
                        modelId = "";
                    } else if (newBarCode.contains("midea_db")) {
                        modelId = "";
                    } else if (newBarCode.contains("midea_b0")) {
                        modelId = "0002009100010000";
                    } else {
                        modelId = "0006000200010000";
                    }
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("mideaQRCode", newBarCode);
                    if (!TextUtils.isEmpty(mSkuCode)) {
                        intent.putExtra("SkuCode", mSkuCode);
                    }
                    intent.putExtra("isFirstPageAfterBind", true);
                    mScanCodeActivity.startActivity(intent);
                    mScanCodeActivity.finish();
                } else if (newBarCode.startsWith("http://mapp.acmehome.example/a.php")) {
                    String pid = null;
                    int index = newBarCode.indexOf("pid=");
                    if (-1 != index && (newBarCode.length() > index + 4)) {
                        if (' ' == newBarCode.charAt(index + 4)) {
                            String trimmed = newBarCode.substring(index + 4).trim();
                            if (trimmed.length() >= PID_LENGTH) {
                                pid = trimmed.substring(0, 16);
                            }
                        } else if (newBarCode.length() >= index + 4 + PID_LENGTH) {
                            pid = newBarCode.substring(index + 4, index + 4 + PID_LENGTH);
                        }
                    }
                    if (pid == null) {
                        Toast.makeText(mScanCodeActivity, "产品PID不正确,请检查二维码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    pid = pid.trim();//去除空格
                    index = newBarCode.indexOf("bind=");
                    if (index != -1) {
                        // bind takes everything from "bind=" to the end of the string, so any
                        // parameter after it becomes part of bind.
                        bind = newBarCode.substring(index + 5);
                    }
                    toAddDeviceActivity(pid, bind);
                } else if (newBarCode.contains("acmehome") && newBarCode.contains(QRTOKEN)) {
                    String qrToken = "";
                    try {
                        qrToken = (String) UrlUtil.getParamsInMap(newBarCode).get(QRTOKEN);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(qrToken))
                        scanRequest(qrToken);
                    else
                        ToastUtil.showToast(mScanCodeActivity, "扫码登录失败", Toast.LENGTH_SHORT);
                } else if (newBarCode.contains("codesit.cnacmehome.example") || newBarCode.contains("codexgpre.cnacmehome.example") || newBarCode.contains("code.acmehome.example")) {
                    // The redirect lookup runs on its own thread; the IOException in the signature
                    // is only caught here.
                    try {
                        getRedirectInfo(newBarCode);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (newBarCode.contains(ANQR_STRING)) {
                    // The exact ANQR_URL opens the slogan page without finishing the scanner; any
                    // other secure-QR link is resolved through anQrCodeRequest.
                    if (ANQR_URL.equals(newBarCode)) {
                        Intent intent = new Intent(mScanCodeActivity, ScanCodeSlogonActivity.class);
                        mScanCodeActivity.startActivity(intent);
                    } else {
                        anQrCodeRequest(newBarCode);
                    }
                    // 扫描到说明书链接时，直接打开网页
                } else if (newBarCode.contains(SPECIFICATION_STRING)) {
                    SnScanCodeManager.gotoWebViewCommonActivity(mScanCodeActivity, newBarCode);
                    mScanCodeActivity.finish();

                } else if (newBarCode.contains("qrRewrite.do") && !newBarCode.contains("acmehome.example") && !newBarCode.contains("ixraren.com")) {
                    SnScanCodeManager.gotoWebViewCommonActivity(mScanCodeActivity, newBarCode);
                    mScanCodeActivity.finish();
                } else if (newBarCode.contains("qrRewrite.do") && newBarCode.contains("acmehome.example") || newBarCode.contains("qrRewrite.do") && newBarCode.contains("ixraren.com")) {
                    SnScanCodeManager.gotoWebViewCommonActivity(mScanCodeActivity, newBarCode);
                    mScanCodeActivity.finish();
                } else if (newBarCode.contains("https://smarthome.acmehome.example")) {
                    SnScanCodeManager.gotoWebViewCommonActivity(mScanCodeActivity, newBarCode);
                    mScanCodeActivity.finish();
                } else {
                    // Fallback for unmatched URLs: when the scanner was opened with formBiuTV, the
                    // link goes to the system ACTION_VIEW handler. Otherwise the discern screen
                    // opens without the code, and the scanner is not finished.
                    if(mScanCodeActivity.formBiuTV) {
                        //从biuTV 扫码跳转过来
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(newBarCode);
                        intent.setData(content_url);
                        mScanCodeActivity.startActivity(intent);
                        mScanCodeActivity.finish();
                        return;
                    }
                    Intent intent = new Intent(mScanCodeActivity, DeviceDiscernActivity.class);
                    intent.putExtra("isFirstPageAfterBind", true);
                    mScanCodeActivity.startActivity(intent);
                }
            }
        }

    }

    public void setSkuCode(String skuCode) {
        this.mSkuCode = skuCode;
    }

    /**
     * 安全二维码请求
     *
     * @param url 包含安全二维码路径的链接
     */
    private void anQrCodeRequest(String url) {
        // Id 0 must match the case in the listener's switch; any other id would ignore the result.
        AnShortQrCodeTask task = new AnShortQrCodeTask(url);
        task.setHeadersTypeAndParamBody(2, "");
        task.setId(0);
        task.setOnResultListener(new SuningNetTask.OnResultListener() {

            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                LogX.e("System", "response:" + result.getData());
                switch (task.getId()) {
                    case 0:
                        if (result.isSuccess()) {
                            String data = (String) result.getData();
                            parseShortQrCodeResp(data);
                        } else {
                            LogX.d(TAG, "----result.getErrorCode()=" + result.getErrorCode() + ",----result.getErrorMessage()=" + result.getErrorMessage());
                            goReScanTipsActivity(result.getErrorMessage());
                        }

                        break;
                }
            }
        });
        task.execute();
    }


    /**
     * 判断二维码是否为美的的二维码
     */
    private boolean isMideaRelated(String barCode) {
        // True for the kt_APP prefix, or for the qrcode host combined with any one of the listed
        // model markers. A marker on another host does not count.
        return (barCode.startsWith("http://www.branoro.com/kt_APP"))
                || ((barCode.contains("qrcode.branoro.com")) && (barCode.contains("midea_10")
                || barCode.contains("midea_AB")
                || barCode.contains("midea_AC")
                || barCode.contains("midea_db")
                || barCode.contains("midea_ca")
                || barCode.contains("midea_e1")
                || barCode.contains("midea_e2")
                || barCode.contains("midea_e3")
                || barCode.contains("midea_ed")
                || barCode.contains("midea_b6")
                || barCode.contains("midea_b0")
        ));
    }

    /**
     * 判断二维码是否是URL
     *
     * @param barCode 二维码数据
     * @return 是否是URL
     */
    private boolean checkIsWebUrl(String barCode) {
        // A substring test, not URL parsing: any text containing "www", "http" or "wap" counts as
        // a URL, including non-URL text that happens to contain "wap". Empty or null input returns
        // false.
        if (TextUtils.isEmpty(barCode)) {
            return false;
        }
        boolean isContainWeb = false;
        if (barCode.contains("www")) {
            isContainWeb = true;
        } else if (barCode.contains("http")) {
            isContainWeb = true;
        } else if (barCode.contains("wap")) {
            isContainWeb = true;
        }
        return isContainWeb;
    }

    /**
     * 按绑定方式跳转到设备添加界面
     *
     * @param pid  产品型号
     * @param bind 绑定方式
     */
    private void toAddDeviceActivity(String pid, String bind){
        // This bind is matched as a prefix before the exact-value switch, because the value that
        // follows "cd=" varies.
        if(!TextUtils.isEmpty(bind)&&bind.startsWith("qr_de_bindonly&cd=")){
            SnScanCodeManager.gotoVehicleBindTipsActivity(mScanCodeActivity, pid, bind, mSkuCode);
            mScanCodeActivity.finish();
            return;
        }

        // Exact bind values. The "tuya" case queries auth with the fixed bind "55". The "snbt"
        // case hands off with "52" and does not finish the scanner. Unknown values go to
        // defaultToAddDeviceActivity.
        switch (bind) {
            case "UconTV_config":
                SnScanCodeManager.gotoUconTvSearchActivity(mScanCodeActivity, pid, bind, mSkuCode);
                mScanCodeActivity.finish();
                break;
            case "snLocal":
            case "snbind":
                gotoDeviceBindTipsActivity(pid, bind);
                break;
            case "snqr2d":
                gotoBiuCameraGuideActivity(pid, bind);
                break;
            case "tuya":
                requestTuyaAuthStatus(mScanCodeActivity, pid, "55", mSkuCode);
                break;
            case "snble":
                gotoScanBleActivity(pid, bind);
                break;
            case "snapLocal":
                gotoFindLocalLanDeviceInfoActivity(pid, bind);
                break;
            case "snbt":
                SnScanCodeManager.gotoAddPuretownDeviceActivity(pid, "52");
                break;
            default:
                defaultToAddDeviceActivity(pid, bind);
        }
    }


    /**
     * 到默认的设备添加界面
     *
     * @param pid  产品型号
     * @param bind 绑定方式
     */
    private void defaultToAddDeviceActivity(String pid, String bind) {
        // "ezviz" is rejected with a toast and a finish; "WJADeviceBindType" is forwarded as "51";
        // every other bind passes through unchanged.
        if ("ezviz".equals(bind)) {
            TipToast.tip("抱歉，该设备暂不支持！");
            mScanCodeActivity.finish();
            return;
        }

        Intent intent = new Intent(mScanCodeActivity, AddDeviceActivity.class);
        intent.putExtra("modelId", pid);
        if ("WJADeviceBindType".equals(bind)) {
            intent.putExtra("bind", "51");
        } else {
            intent.putExtra("bind", bind);
        }
        if (!TextUtils.isEmpty(mSkuCode)) {
            intent.putExtra("SkuCode", mSkuCode);
        }
        intent.putExtra("isFirstPageAfterBind", true);
        if (bind.equals("midea")) {
            intent.putExtra("mideaQRCode", barCode);
        }
        mScanCodeActivity.startActivity(intent);
        mScanCodeActivity.finish();
    }

    /**
     * 解析安全二维码请求结果
     *
     * @param responseBean 服务端返回的数据
     */
    private void parseShortQrCodeResp(String responseBean) {
        // Flow: unparsable JSON opens the rescan tips. Code "0" with a templateId shows a
        // removed-feature toast and stops. Code "0" without one requires both bind and pid before
        // posting 10240. Any other code shows the server's desc.
        LogX.e("System", "response:" + responseBean);
        RespBeanShortQrCode scan = null;
        try {
            scan = new Gson().fromJson(responseBean, RespBeanShortQrCode.class);
        } catch (Exception e) {
            LogX.e(TAG, "parseQueryProductModelHelpResp:e=" + e);
            scan = null;
        }
        if (scan == null) {
            goReScanTipsActivity("");
        } else if ("0".equals(scan.getCode())) {
            ShortQrCodeData data = scan.getData();
            if (data != null && (!TextUtils.isEmpty(data.getTemplateId()))) {
                TipToast.tip("该功能已删除");
                return;
            }
            if (data != null && !TextUtils.isEmpty(data.getBind()) && !TextUtils.isEmpty(data.getPid())) {
                // Posting through mHandler means toAddDeviceActivity or the auth query runs on the
                // handler's thread, not the callback's.
                notifyMsg(mHandler, 10240, data);
            } else {
                goReScanTipsActivity("");
            }
        } else {
            goReScanTipsActivity(scan.getDesc());
        }
    }

    /**
     * 去二维码扫描引导页
     */
    private void goReScanTipsActivity(String errorMsg) {
        // errorMsg may be empty; the scanner stays open beneath this screen.
        Intent intent = new Intent(mScanCodeActivity, DeviceDiscernErrorTipsActivity.class);
        intent.putExtra("errorMsg", errorMsg);
        mScanCodeActivity.startActivity(intent);
    }

    /**
     * 向Handler发送消息
     */
    private void notifyMsg(Handler handler, int what, Object obj) {
        // Removes any pending message with the same what before sending, so only the newest result
        // of each kind is delivered. A null handler sends nothing.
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
     * 不跟随重定向请求链接，从Location中取出uuid
     */
    public void getRedirectInfo(final String url) throws IOException {
        // Empty input returns without showing the dialog. Otherwise the URL is first converted by
        // HttpUtil.convertHttp and the dialog is shown before the worker thread starts.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String newUrl = HttpUtil.convertHttp(url);
        mScanCodeActivity.displayProgressDialog("设备绑定中...");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String tempUrl = "";
                DefaultHttpClient client = new DefaultHttpClient();
                client.setRedirectHandler(new DefaultRedirectHandler() {
                    @Override
                    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
                        // Declining redirects keeps the 3xx response itself, so its Location
                        // header can be read below.
                        return false;
                    }
                });
                HttpContext httpContext = new BasicHttpContext();
                HttpGet get = new HttpGet(newUrl);
                try {
                    HttpResponse response = client.execute(get, httpContext);
                    // Only the first Location header is used. An IOException is printed and leaves
                    // tempUrl empty, which is reported as an expired code.
                    Header[] headers = response.getHeaders("Location");

                    if (headers != null && headers.length > 0) {
                        Header header = headers[0];
                        LogX.i(TAG, "response.getHeaders Name:" + header.getName() + "|Value:" + header.getValue());
                        tempUrl = header.getValue();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Shutting down the connection manager in finally releases the connection on
                    // both success and failure.
                    client.getConnectionManager().shutdown();
                }
                LogX.d(TAG, "getRedirectInfo:tempUrl=" + tempUrl);
                Message message = new Message();
                if (!TextUtils.isEmpty(tempUrl)) {
                    // The uuid is everything starting five characters after "uuid", which assumes
                    // "uuid=". For example, Location "...?uuid=AB12" yields "AB12". With no "uuid"
                    // at all the code is reported as expired through 1537.
                    int index = tempUrl.indexOf("uuid");
                    if (index != -1) {
                        String uuid = tempUrl.substring(index + 5);
                        message.obj = uuid;
                        message.what = 8704;
                    } else {
                        message.obj = mScanCodeActivity.getString(R.string.code_expired);
                        message.what = 1537;
                    }

                } else {
                    message.obj = mScanCodeActivity.getString(R.string.code_expired);
                    message.what = 1537;
                }
                // Sent from the worker thread; the handler processes it on the thread it was bound
                // to at construction.
                mHandler.sendMessage(message);
            }
        });
        thread.start();

    }

    /**
     * 根据uuid发起设备分享请求
     */
    private void wxShareDeviceRequest(String uuid) {
        // Share outcome arrives on mHandler; an exception thrown while starting the request is
        // only printed.
        try {
            RequestUtils.wapShareDevice(mScanCodeActivity, uuid, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scanRequest(String qrToken) {
        // The request time is in whole seconds; the same number goes both into the signature and
        // into reqTime.
        long millis = System.currentTimeMillis() / 1000;
        final String reqTime = millis + "";
        final String scope = "scan";
        String appVersionCode = CommonUtils.getVersionName(SnSdkManager.getInstance().getContext());
        String key = LoginUrls.getKey();
        String sign = "";
        try {
            // The signed text is the token, a semicolon and the seconds, e.g. token "T" at second
            // 12345 gives "T;12345". The signature is RSA-encrypted with the key from LoginUrls.
            sign = SNEncryptionUtil.encryptRSA(qrToken + ";" + millis, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If signing fails, sign stays empty and no request is made, with no message shown to the
        // user.
        if (!TextUtils.isEmpty(sign)) {
            ScanCodeTask task = new ScanCodeTask(qrToken, reqTime, sign, appVersionCode, scope);
            task.setHeadersTypeAndParamBody(3, "");
            task.setOnResultListener(new SuningNetTask.OnResultListener() {

                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {

                    // A failed request, empty data, or a missing res_code does nothing, and the
                    // scanner stays open.
                    if (result.isSuccess()) {
                        try {
                            String data = (String) result.getData();
                            if (!TextUtils.isEmpty(data)) {
                                ScanCodeBean scanCodeBean = GsonUtils.fromJson(data, ScanCodeBean.class);
                                if (scanCodeBean == null || scanCodeBean.getRes_code() == null) {
                                    return;
                                } else {
                                    String resCode = scanCodeBean.getRes_code();

                                    // "0" opens the success screen with the token. Every other
                                    // code, known or not, opens the failure screen with a matching
                                    // text.
                                    switch (resCode) {
                                        case "0":
                                            Intent intent = new Intent(mScanCodeActivity, ScanSuccessActivity.class);
                                            intent.putExtra(QRTOKEN, qrToken);
                                            mScanCodeActivity.startActivity(intent);
                                            break;
                                        case "1":
                                            startScanFailActivity("TGC cookie不存在或者无效");
                                            break;
                                        case "2":
                                            startScanFailActivity("二维码已被扫描");
                                            break;
                                        case "3":
                                            startScanFailActivity("二维码已失效，请重新扫描");
                                            break;
                                        case "4":
                                            startScanFailActivity("系统异常");
                                            break;
                                        default:
                                            startScanFailActivity("系统异常");
                                            break;
                                    }

                                    // The scanner is finished after any non-null res_code.
                                    mScanCodeActivity.finish();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            task.execute();
        }
    }

    /**
     * Does not finish the scanner; the caller in scanRequest does that.
     */
    private void startScanFailActivity(String outline) {
        Intent intent = new Intent(mScanCodeActivity, ScanFailActivity.class);
        intent.putExtra("failContent", outline);
        mScanCodeActivity.startActivity(intent);
    }

    /**
     * 查询三方平台授权状态，并按结果跳转
     */
    private static void requestTuyaAuthStatus(Activity activity, String pid, String bind, String skuCode) {
        // Static and driven only by its arguments; the callbacks close over activity, pid, bind
        // and skuCode. An authorized result whose channel equals the checked literal goes straight
        // to AddDeviceActivity and finishes the host. Another authorized channel routes through
        // ARouter to the device-choose page, and an unauthorized one to the auth page; neither
        // finishes the host. A failure shows a toast and finishes; a null unauthorized payload is
        // ignored.
        new ThirdPlatController().requestAuthStatus(bind, new ThirdPlatController.ThirdPlatAuthCallback() {
            @Override
            public void onThirdPlatAuthorized(ThirdPlatManagerBean.DataBean dataBean) {
                if (TextUtils.equals("tuya", dataBean.getChannelNo())) {
                    Intent intent = new Intent(activity, AddDeviceActivity.class);
                    intent.putExtra("modelId", pid);
                    intent.putExtra("bind", bind);
                    if (!TextUtils.isEmpty(skuCode)) {
                        intent.putExtra("SkuCode", skuCode);
                    }
                    intent.putExtra("isFirstPageAfterBind", true);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    String channelNo = dataBean.getChannelNo();
                    String icon = dataBean.getIconUrl();
                    String name = dataBean.getTitle();
                    String protocolUrl = dataBean.getProtocolUrl();
                    String authUrl = dataBean.getGrantUrl();
                    ARouter.getInstance().build("/mytabmodule/app/ThirdPlatDevicesChooseActivity")
                            .withString("third_plat_channel", channelNo)
                            .withString("third_plat_icon", icon)
                            .withString("third_plat_name", name)
                            .withString("third_plat_protocol_url", protocolUrl)
                            .withString("third_plat_auth_url", authUrl)
                            .withString("third_plat_come_mode_id", pid)
                            .withString("third_plat_come_bind_idx", bind)
                            .withString("third_plat_come_sku_first", skuCode)
                            .withBoolean("third_plat_come_setting", false)
                            .navigation(activity);
                }

            }

            @Override
            public void onThirdPlatFail(String errorInfo) {
                LogX.easyE(TAG, "onThirdPlatFail | errorInfo:" + errorInfo);
                ToastUtil.showToast(activity, errorInfo, Toast.LENGTH_SHORT);
                activity.finish();
            }

            @Override
            public void onThirdPlatUnauthorized(ThirdPlatManagerBean.DataBean dataBean) {
                if (null == dataBean) {
                    return;
                }

                String channelNo = dataBean.getChannelNo();
                String icon = dataBean.getIconUrl();
                String name = dataBean.getTitle();
                String protocolUrl = dataBean.getProtocolUrl();
                String authUrl = dataBean.getGrantUrl();
                ARouter.getInstance().build("/mytabmodule/app/ThirdPlatAuthActivity")
                        .withString("third_plat_channel", channelNo)
                        .withString("third_plat_icon", icon)
                        .withString("third_plat_name", name)
                        .withString("third_plat_protocol_url", protocolUrl)
                        .withString("third_plat_auth_url", authUrl)
                        .withString("third_plat_come_mode_id", pid)
                        .withString("third_plat_come_bind_idx", bind)
                        .withString("third_plat_come_sku_first", skuCode)
                        .withBoolean("third_plat_come_setting", false)
                        .navigation(activity);
            }
        });
    }
}
