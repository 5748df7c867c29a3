/*
 * Runs the "contact us" screen: it offers a dialer shortcut, a chat link, a feedback page and a
 * network self-check. Taps reach onClick, which logs an element code with StaticUtils and then
 * either acts at once or sends a logged-out user to login first. The self-check runs from check()
 * into the CheckTask AsyncTask. That task pings a public host, reads the WiFi signal, calls three
 * backend endpoints and scans the user's stored devices. It records each step's result in an
 * ordered map, which onPostExecute turns into a numbered message dialog, or a short toast when
 * every step passed. The isLogin flag, shared by onClick and onResume, lets a self-check held back
 * by login run once the user returns logged in.
 */
package com.mivaro.smarthome.ui.myTab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.db.manager.SmartDeviceManager;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.http.behaviorreport.StaticUtils;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.urls.SmartHomeUrlsShWebNewsh;
import com.mivaro.smarthome.urls.SmartHomeUrlsV3;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SmarthomeCommonUtils;
import com.mivaro.smarthome.utils.StateInfoUtil;
import com.mivaro.smarthome.utils.UAUtils;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * ARouter registers the activity under this path, so other modules open it by path string instead
 * of by class reference.
 */
@Route(path = "/app/mytabmodule/ContactUsActivity")
public class ContactUsActivity extends SmartHomeBaseActivity implements View.OnClickListener {

    /**
     * Request code that permissinSucceed matches before it opens the dialer.
     */
    public static final int CALL_PHONE_CODE = 8;
    private static final String TAG = ContactUsActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Set only when a logged-out user taps the self-check row; onResume clears it and starts the
     * check once a user bean exists.
     */
    private boolean isLogin;
    /**
     * Full-screen loading overlay on R.id.root, shown by CheckTask while it runs and hidden when
     * it finishes.
     */
    private LoadView mLoadView;

    /**
     * Shows a confirmation dialog whose text is the dial label plus the phone_number string;
     * confirming dismisses it and opens the dialer with the customer_service_phone string.
     */
    private void callPhoneDialog() {
        String dialNum = getResources().getString(R.string.phone_number);
        final CommonDialog commonDialg = new CommonDialog(mContext,R.style.versionDialog,null,getResources().getString(R.string.dial)+dialNum);
        if(!commonDialg.isShowing()){
            commonDialg.show();
        }else{
            return;
        }
        // The OK view is read straight from the dialog's field; if the dialog has no such view, no
        // listener is attached and the dialog only shows the text.
        TextView mDialogOk = commonDialg.mDialogOk;
        if(null==mDialogOk){
            return;
        }
        mDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消dialog
                if(null!=commonDialg&&commonDialg.isShowing()){
                    commonDialg.dismiss();
                }
                try {
                    // ACTION_DIAL only fills the number into the dialer without placing a call.
                    // The catch keeps the screen alive when no app can handle the intent.
                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ getResources().getString(R.string.customer_service_phone)));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_contactus);
        // Page code for behaviour reporting; later setElementNo calls record which row on this
        // page was tapped.
        StaticUtils.setPageNo("01506");
        setSubPageTitle("联系我们");
        // mContext must be set before initViews, because the LoadView built there and every dialog
        // later take it as their context.
        this.mContext = this;
        initViews();
    }

    public void initViews() {
        ImageButton backBtn = (ImageButton) findViewById(R.id.btn_left);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        RelativeLayout phoneParent = (RelativeLayout) findViewById(R.id.phone_parent);
        phoneParent.setOnClickListener(this);
        RelativeLayout qqParent = (RelativeLayout) findViewById(R.id.qq_parent);
        qqParent.setOnClickListener(this);
        RelativeLayout feedBackParent = (RelativeLayout) findViewById(R.id.feedback_parent);
        feedBackParent.setOnClickListener(this);
        RelativeLayout checkParent = (RelativeLayout) findViewById(R.id.check_parent);
        checkParent.setOnClickListener(this);
        mLoadView = new LoadView(mContext,R.id.root,true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.phone_parent:
                // Each branch records its element code before it acts, so a tap is reported even
                // when the action then redirects to login or fails.
                StaticUtils.setElementNo("015001018");
                callPhoneDialog();
                break;
            case R.id.qq_parent:
                StaticUtils.setElementNo("015001019");
                SmarthomeCommonUtils.startQQTerm(mContext);
                break;
            case R.id.feedback_parent:
                StaticUtils.setElementNo("015001020");
                // Feedback needs a logged-in user; without a user bean the screen goes to login
                // instead and the feedback page is not opened.
                if(null == ApplicationUtils.getInstance().getUserBean()){
                    toLoginActivity(6);
                    return;
                }
                ARouter.getInstance().build("/mytabmodule/app/FeedbackActivity").navigation();
                break;
            case R.id.check_parent:
                StaticUtils.setElementNo("015001022");
                if(null == ApplicationUtils.getInstance().getUserBean()){
                    // Unlike the feedback row, this branch marks the pending check, so onResume
                    // starts it automatically after a successful login.
                    isLogin = true;
                    ModuleManager.gotoLoginActivity(null);
                    return;
                }
                check();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are required: the flag proves the check was requested, and the user bean
        // proves login succeeded. Clearing the flag first stops later resumes from running the
        // check again.
        if(isLogin&&null!= ApplicationUtils.getInstance().getUserBean()){
            isLogin = false;
            check();
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // Other request codes only reach the base implementation; for CALL_PHONE_CODE the same
        // dial intent as the dialog's OK button is started.
        if (CALL_PHONE_CODE == requestCode) {
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.customer_service_phone))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void permissionFailing(int requestCode) {
        super.permissionFailing(requestCode);
    }

    /**
     * Picks the check mode. With no network it only shows a message and starts no task. On a
     * non-WiFi network the user must confirm a reduced check. On WiFi the full check starts at
     * once.
     */
    private void check(){
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            resultDialog("检测到您手机无法访问互联网");
            return;
        }
        String networkType = CommonUtils.getNetworkType(mContext);
        // A non-WiFi type leads to checkDialog with isWholeCheck false, so CheckTask later skips
        // the WiFi signal step and uses the generic network wording.
        if (!"WIFI".equals(networkType)) {
            checkDialog("当前手机未连接WiFi，无法检测路由器相关信息，是否继续自检？", false);
            return;
        }
        new CheckTask(true).execute();
    }

    /**
     * isWholeCheck is passed unchanged to the CheckTask started on "continue". Cancelling only
     * dismisses the dialog and logs its own element code, so no task runs.
     */
    private void checkDialog(String content,final boolean isWholeCheck) {
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_simplepay_bind_return,null);
        TextView contentTV = (TextView) view.findViewById(R.id.tips);
        contentTV.setText(content);
        TextView dialog_cancle = (TextView) view.findViewById(R.id.dialog_cancle);
        dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StaticUtils.setElementNo("015001024");
            }
        });
        TextView dialog_confirm = (TextView) view.findViewById(R.id.dialog_confirm);
        dialog_confirm.setText("继续");
        dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new CheckTask(isWholeCheck).execute();
                StaticUtils.setElementNo("015001023");
            }
        });
        dialog.setContentView(view);
        // Showing a dialog on a finishing activity can throw a window token error, so the dialog
        // is shown only while the activity is alive.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    private void resultDialog(String checkInfo) {
        final Dialog dialog = new Dialog(mContext, R.style.selector_dialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_check_result, null);
        TextView contentTV = (TextView) view.findViewById(R.id.tips);
        contentTV.setText(checkInfo);
        TextView okTV = (TextView) view.findViewById(R.id.dialog_confirm);
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * A new instance is created for every run, so offLineDeviceNum starts at zero each time and
     * results never carry over between checks.
     */
    public class CheckTask extends AsyncTask<Void,Void,Map<String,Boolean>> {

        /**
         * The map keys double as step identifiers for onPostExecute. Only step two stores true for
         * a problem; the others store true for success.
         */
        private static final String KEY_STEP_ONE = "canAccessNetwork";
        private static final String KEY_STEP_TWO = "isWeakWifiSignal";
        private static final String KEY_STEP_THREE = "canAccessServer";
        private static final String KEY_STEP_FOUR = "canKeepAlive";

        private boolean isWholeCheck;
        private int offLineDeviceNum;

        public CheckTask(boolean isWholeCheck){
            this.offLineDeviceNum = 0;
            this.isWholeCheck = isWholeCheck;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mLoadView.displayLoadView("正在故障自检");
        }

        @Override
        public Map<String, Boolean> doInBackground(Void... params) {
            // LinkedHashMap keeps insertion order, so findings are numbered in check order. Later
            // steps run only when the earlier one passed, so the map holds between one and four
            // entries.
            Map<String,Boolean> resultMap = new LinkedHashMap<>();
            boolean canAccessNetwork = CommonUtils.ping("www.baidu.com");
            resultMap.put(KEY_STEP_ONE,canAccessNetwork);
            if(canAccessNetwork){
                if(isWholeCheck){
                    // A signal at or below -100 counts as weak and is stored as true. For example,
                    // -105 becomes true and adds a finding, while -70 becomes false.
                    int signal = CommonUtils.parseIntByString(StateInfoUtil.getWifiSignal());
                    resultMap.put(KEY_STEP_TWO,signal<=-100);
                }
                boolean canAccessServer = true;
                // All three timeouts are 30 seconds (30*1000 ms), so each request can block this
                // background thread for up to that long.
                OkHttpClient okHttpClient= new OkHttpClient.Builder().connectTimeout(30*1000 ,TimeUnit.MILLISECONDS)
                        .readTimeout(30*1000,TimeUnit.MILLISECONDS).
                                writeTimeout(30*1000, TimeUnit.MILLISECONDS).build();
                try {
                    Request shRequest = new Request.Builder().header("User-Agent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext()
                            .getApplicationContext())).url(SmartHomeUrlsShWebNewsh.configGetConfigValue + "?key=test").build();
                    Response shResponse = okHttpClient.newCall(shRequest).execute();
                    LogX.e(TAG,"shResponse:"+shResponse);
                    shResponse.close();
                    // The status code stays on the Response after close(), so checking it
                    // afterwards still works. Any endpoint that does not return 200 marks the
                    // server step failed, and the remaining requests still run.
                    if(HttpURLConnection.HTTP_OK != shResponse.code()){
                        canAccessServer = false;
                    }
                    Request shCssRequest = new Request.Builder().header("User-Agent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext()
                            .getApplicationContext())).url(SmartHomeUrlsShCssWeb.configGetConfigValue + "?key=test").build();
                    Response shCssResponse = okHttpClient.newCall(shCssRequest).execute();
                    LogX.e(TAG,"shCssResponse:"+shCssResponse);
                    shCssResponse.close();
                    if(HttpURLConnection.HTTP_OK != shCssResponse.code()){
                        canAccessServer = false;
                    }
                    Request openShRequest = new Request.Builder().header("User-Agent", UAUtils.getUserAgentString(ApplicationUtils.getInstance().getContext()
                            .getApplicationContext())).url(SmartHomeUrlsV3.systemInfo).build();
                    Response openShResponse = okHttpClient.newCall(openShRequest).execute();
                    LogX.e(TAG,"openShResponse:"+openShResponse);
                    openShResponse.close();
                    if(HttpURLConnection.HTTP_OK != openShResponse.code()){
                        canAccessServer = false;
                    }
                } catch (Exception e) {
                    // A thrown exception, such as a timeout, skips any requests still left in the
                    // try block and marks the server step failed.
                    e.printStackTrace();
                    canAccessServer = false;
                }
                resultMap.put(KEY_STEP_THREE,canAccessServer);
                if(canAccessServer){
                    boolean thisDeviceCanKeepAlive = true;
                    UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                    String userId = null;
                    if(null != userBean){
                        userId = userBean.userId;
                    }
                    // userId stays null when no user bean exists; what the manager returns in that
                    // case is up to SmartDeviceManager.
                    List<SmartDeviceInfo> list = SmartDeviceManager.getSingleton().getSmartDeviceInfoByUserId(userId);
                    if(null != list){
                        int size = list.size();
                        for (int i=0; i<size; i++) {
                            SmartDeviceInfo info = list.get(i);
                            if(null != info){
                                boolean isConnected = info.getIsConnected();
                                String source = info.getPush();
                                // A device counts as offline only when it is not connected and its
                                // push value is not "2". Each such device adds one to the count
                                // shown in the step-four message.
                                if(!isConnected&&!"2".equals(source)) {
                                    thisDeviceCanKeepAlive = false;
                                    offLineDeviceNum++;
                                }
                            }
                        }
                    }
                    resultMap.put(KEY_STEP_FOUR,thisDeviceCanKeepAlive);
                }
            }
            return resultMap;
        }

        @Override
        public void onPostExecute(Map<String, Boolean> resultMap) {
            super.onPostExecute(resultMap);
            mLoadView.hideLoadView();
            int number = 1;
            StringBuilder sb = new StringBuilder();
            boolean isOk = true;
            // Iterating in insertion order with number++ numbers only the failing steps. For
            // example, if only steps one and four fail, they appear as 1 and 2.
            for (Map.Entry<String,Boolean> entry : resultMap.entrySet()) {
                String key = entry.getKey();
                boolean value = entry.getValue();
                if(KEY_STEP_ONE.equals(key)){
                    if(!value) {
                        // isWholeCheck is true only on WiFi, so the first message names the WiFi
                        // connection, and otherwise names the phone's network in general.
                        if(isWholeCheck){
                            sb.append(number++ + "、检测到您手机连接的WiFi无法访问互联网\n");
                        }else {
                            sb.append(number++ + "、检测到您手机连接的网络无法访问互联网\n");
                        }
                        isOk = false;
                    }
                }else if (KEY_STEP_TWO.equals(key)){
                    if(value) {
                        sb.append(number++ + "、检测到您当前位置网络信号强度较弱，会设备离线或无法控制，建议把设备移到路由器附近\n");
                        isOk = false;
                    }
                }else if (KEY_STEP_THREE.equals(key)){
                    if(!value) {
                        sb.append(number++ + "、服务器异常，请稍后重试\n");
                        isOk = false;
                    }
                }else if (KEY_STEP_FOUR.equals(key)){
                    if(!value) {
                        sb.append(number++ + "、当前有"+ offLineDeviceNum +"款设备无法与服务器保持通讯，导致设备离线，建议设备断电重启后重试（备注：如果断电重启后设备仍离线，可尝试删除设备后重新添加）\n");
                        isOk = false;
                    }
                }
            }
            if(isOk){
                Toast.makeText(mContext, "自检无故障", Toast.LENGTH_SHORT).show();
            }else {
                // Every finding ends with '\n', so removing the last newline trims the trailing
                // line break before the dialog shows the text.
                StringBuilder deleteCharAt = sb.deleteCharAt(String.valueOf(sb).lastIndexOf('\n'));
                String result = String.valueOf(deleteCharAt);
                // With no "2、" there was exactly one finding, so its "1、" prefix is removed and a
                // single problem appears without numbering.
                int index = result.indexOf("2、");
                if(index==-1){
                    result = result.replaceAll("1、","");
                }
                resultDialog(result);
            }
        }
    }
}
