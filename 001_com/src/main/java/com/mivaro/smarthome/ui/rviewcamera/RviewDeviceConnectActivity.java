/*
 * Binds a camera to the user's account from a scanned serial, using either cloud UMID credentials
 * or a direct IP or domain address. A click on the confirm button checks the visible form and, if
 * needed, first looks up a best server through clientCore. It then runs AddDeviceV4RequestTask,
 * which probes the channel count off the main thread and posts a JSON bind request. parseResp
 * turns the server reply into a Message for CommonHandler: 1536 opens the success page, 1537 the
 * failure page, and response code 1209 runs the same task again five seconds later. onCreate sets
 * up the handler, the exit broadcast receiver and the BindFailRetry, and onDestroy tears them
 * down.
 */
package com.mivaro.smarthome.ui.rviewcamera;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.Player.Core.PlayerClient;
import com.Player.web.response.ResponseServer;
import com.Player.web.websocket.Header;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.manager.BindFailRetry;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.StreamData;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utility;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.rviewmodule.util.RviewChannelCode;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own View.OnClickListener, so onClick sorts clicks by view id for the back button,
 * the confirm button and the two mode tabs.
 */
public class RviewDeviceConnectActivity extends FindDeviceBaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = RviewDeviceConnectActivity.class.getSimpleName();
    /**
     * Request code used when the login page is opened after a 1544 message.
     */
    private static final int LOGIN_REQUEST = 1002;
    /**
     * Server response code for a device that is already bound; besides the failure page, this code
     * also shows the server message as a toast.
     */
    public static final String DEVICE_HAS_BINDED_CODE = "2104";

    /**
     * Response code that makes parseResp send the bind request again five seconds later, up to
     * four times.
     */
    private static final String  FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    private ImageButton mBackView;//返回按钮
    private TextView mTitleView;//页面标题

    private TextView umidTV;//umid的切换标签
    private TextView ipTV;//ip的切换标签
    private LinearLayout umidLayout;//umid的输入框
    private LinearLayout ipLayout;//ip与域名输入框
    private EditText rview_device_user_et;//设备用户名输入框
    private EditText rview_device_pwd_et;//设备密码输入框
    private EditText rview_device_ip_et;//设备ip或域名输入框
    private EditText rview_device_port_et;//设备端口输入框
    private EditText rview_device_ip_user_et;//设备ip或域名下的用户名输入框
    private EditText rview_device_ip_pwd_et;//设备ip或域名下的密码输入框
    private TextView rview_device_serial_tv;//显示设备序列号
    private Button ok_btn;//确认按钮

    private String rviewQRCode;//设备二维码

    /*请求服务器添加设备的请求次数*/
    private int reSendRequetTime = 0;

    /**
     * Created in initData and set to null in onDestroy; each sender checks it for null, so network
     * callbacks that arrive after destruction post nothing.
     */
    private CommonHandler commonHandler;
    private InfoReceiver mInfoReceiver;

    /**
     * Device id from the last successful bind response; handleMessage joins it with the user id to
     * form a preference key.
     */
    private String id_2; //后台给回的设备Id
    private String accessType;//设备接入类型

    /**
     * Model type and protocol values that are passed unchanged to both the success page and the
     * failure page.
     */
    private String mModelType = "0";
    private String mProtocol = "1";

    private List<BindRespBean.SubDevice> subDevices;

    /*绑定失败重试*/
    private BindFailRetry bindFailRetry;

    /**
     * 是否绑定成功后的第一个页面
     */
    private boolean isFirstPageAfterBind = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_device_connect);
        // Order matters: the extras must be read before initData shows the serial and builds
        // BindFailRetry with isFirstPageAfterBind, and the views must exist before setListener
        // attaches listeners to them.
        getIntentData();
        initView();
        setListener();
        initData();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in initData. Removing callbacks also cancels any five-second
        // rebind that parseResp posted, and clearing the handler makes doErrorResponse and
        // parseResp send nothing afterwards.
        unregisterReceiver(mInfoReceiver);
        unregisterBindFailRetry();
        if (null != commonHandler) {
            commonHandler.removeCallbacksAndMessages(null);
            commonHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 获取页面间传递的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            rviewQRCode = intent.getStringExtra("rviewQRCode");
            // A blank or missing extra becomes an empty string, so the serial text and the bind
            // request carry "" rather than null.
            if (StringUtil.isBlank(rviewQRCode)) {
                rviewQRCode = "";
            }

            isFirstPageAfterBind = intent.getBooleanExtra("isFirstPageAfterBind", false);
        }
    }

    /**
     * 处理从服务器返回的信息
     *
     * @param msg Message
     */
    private void handleMessage(Message msg) {
        // Runs on the main thread, delivered through CommonHandler, so it can open pages and
        // dialogs directly.
        switch (msg.what) {
            // Session expired: tell the user, close the progress dialog and open the login page
            // for a result.
            case 1544:
                displayToast("登录状态已失效，请重新登录");
                hideProgressDalog();
                ModuleManager.gotoLoginActivityForResult(this, LOGIN_REQUEST);
                break;
            case 1536:
                UserBean userBean = ApplicationUtils.getInstance().getUserBean();
                String userId = "";
                if (userBean != null) {
                    userId = userBean.userId;
                }
                // If obj is not a BindRespBean, id_2, accessType and subDevices keep their earlier
                // values.
                if(null != msg.obj && msg.obj instanceof BindRespBean){
                    BindRespBean bindRespBean = (BindRespBean) msg.obj;
                    id_2 = bindRespBean.getId();
                    accessType = bindRespBean.getAccessType();
                    subDevices = bindRespBean.getSubDevices();
                }
                // The key is the user id followed by the device id, so user "u7" and device "d42"
                // give "u7d42"; with no logged-in user the key is the device id alone.
                ApplicationUtils.getInstance().savePreferencesBoolean(userId+ id_2, true);
                hideProgressDialog();
                showSuccessDialog();
                break;
            case 1537:
                hideProgressDalog();
                // Reached from a network error or a non-success response code; obj holds the
                // server or network message, which the failure page shows as its answer.
                showErrorDialog("2", (String) msg.obj, "4");
                break;
            default:
                break;
        }
    }


    private void hideProgressDalog() {
        hideBindProgressNew();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(R.string.rview_device_connect);
        mBackView = (ImageButton) findViewById(R.id.btn_left);
        mBackView.setVisibility(View.VISIBLE);

        umidTV = (TextView)findViewById(R.id.umidTV);
        ipTV = (TextView)findViewById(R.id.ipTV);

        umidLayout = (LinearLayout)findViewById(R.id.umidLayout);
        ipLayout = (LinearLayout)findViewById(R.id.ipLayout);

        rview_device_serial_tv = (TextView) findViewById(R.id.rview_device_serial_tv);
        rview_device_user_et = (EditText) findViewById(R.id.rview_device_user_et);
        rview_device_pwd_et = (EditText) findViewById(R.id.rview_device_pwd_et);
        rview_device_ip_et = (EditText) findViewById(R.id.rview_device_ip_et);
        rview_device_port_et = (EditText) findViewById(R.id.rview_device_port_et);
        rview_device_ip_user_et = (EditText) findViewById(R.id.rview_device_ip_user_et);
        rview_device_ip_pwd_et = (EditText) findViewById(R.id.rview_device_ip_pwd_et);

        ok_btn = (Button) findViewById(R.id.ok_btn);

        // The title gives up focus and the user name field cannot take focus from touch, so the
        // password field gets the first focus; the touch listener in setListener makes the user
        // name field focusable again once it is tapped.
        mTitleView.setFocusable(false);
        mTitleView.setFocusableInTouchMode(false);
        mTitleView.clearFocus();
        rview_device_user_et.setFocusableInTouchMode(false);
        rview_device_pwd_et.requestFocus();
    }

    /**
     * 页面控件点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_btn) {//确认添加设备
            // Only the visible form is checked and submitted: the UMID form by its user name, the
            // IP form by address, port and user name.
            if (umidLayout.getVisibility() == View.VISIBLE) {//校验参数
                if (RviewChannelCode.getInstance().checkByUmid(this, rview_device_user_et.getText().toString().trim())) {
                    // The flag lives in the shared RviewApplicationUtils instance, so the
                    // best-server lookup repeats only until one succeeds; authUstServerAtUserId
                    // starts the same task itself after success.
                    if(RviewApplicationUtils.getInstance().authUstServerFlag){
                        //请求添加设备的接口
                        new AddDeviceV4RequestTask().execute();
                    }else{
                        authUstServerAtUserId();
                    }
                }
            } else if (ipLayout.getVisibility() == View.VISIBLE) {//校验参数
                if (RviewChannelCode.getInstance().checkByIP(this, rview_device_ip_et.getText().toString().trim(),
                        rview_device_port_et.getText().toString().trim(), rview_device_ip_user_et.getText().toString().trim())) {
                    if(RviewApplicationUtils.getInstance().authUstServerFlag){
                        //请求添加设备的接口
                        new AddDeviceV4RequestTask().execute();
                    }else{
                        authUstServerAtUserId();
                    }
                }
            }
        } else if (id == R.id.btn_left) {//返回上一个页面
            finish();
        } else if (id == R.id.umidTV) {
            // Tab switch: highlight UMID and show its form; AddDeviceV4RequestTask later picks its
            // mode from whichever layout is visible.
            umidTV.setBackground(ContextCompat.getDrawable(this, R.drawable.rview_umid_bg_pressed));
            umidTV.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
            ipTV.setBackground(ContextCompat.getDrawable(this, R.drawable.rview_ip_domain_bg_normal));
            ipTV.setTextColor(ContextCompat.getColor(this, R.color.color_ff30abef));
            umidLayout.setVisibility(View.VISIBLE);
            ipLayout.setVisibility(View.GONE);
        } else if (id == R.id.ipTV) {
            umidTV.setBackground(ContextCompat.getDrawable(this, R.drawable.rview_umid_bg_normal));
            umidTV.setTextColor(ContextCompat.getColor(this, R.color.color_ff30abef));
            ipTV.setBackground(ContextCompat.getDrawable(this, R.drawable.rview_ip_domain_bg_pressed));
            ipTV.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF));
            umidLayout.setVisibility(View.GONE);
            ipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // commonHandler is created here, and it must exist before any bind task can post its
        // result.
        rview_device_serial_tv.setText(rviewQRCode);
        registerBindFailRetry();
        commonHandler = new CommonHandler(this);
        //注册广播接收器，接收通知
        mInfoReceiver = new InfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // When this action arrives, InfoReceiver goes back to the main tab page and closes this
        // page.
        intentFilter.addAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        registerReceiver(mInfoReceiver, intentFilter);
    }

    /**
     * 页面控件事件监听
     */
    private void setListener() {
        mBackView.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        umidTV.setOnClickListener(this);
        ipTV.setOnClickListener(this);
        rview_device_user_et.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false leaves the touch to the normal handling, so the same tap can
                // focus the field.
                rview_device_user_et.setFocusableInTouchMode(true);
                return false;
            }
        });
    }


    /**
     * Static, holding a weak reference, so queued messages do not keep the activity alive;
     * messages that arrive after it has been collected are dropped.
     */
    public static class CommonHandler extends Handler {

        private final WeakReference<RviewDeviceConnectActivity> mActivity;

        public CommonHandler(RviewDeviceConnectActivity rviewDeviceConnectActivity) {
            mActivity = new WeakReference<>(rviewDeviceConnectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != mActivity && null != mActivity.get()) {
                mActivity.get().handleMessage(msg);
            }
        }
    }

    /**
     * 接收退出通知的广播
     */
    public class InfoReceiver extends BroadcastReceiver {

        private InfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if ("com.mivaro.smarthome.purchasesdk.intent.action.EXIT".equals(action)) {
                    ModuleManager.gotoSmartHomeTabActivity(RviewDeviceConnectActivity.this);
                    RviewDeviceConnectActivity.this.finish();
                }
            }
        }
    }

    /**
     * 获取设备通道数并请求添加设备
     */
    public class AddDeviceV4RequestTask extends AsyncTask<String, Void, Integer> {

        /**
         * The form values are read in the constructor, on the thread that creates the task, so
         * doInBackground never touches views. The delayed rebind creates a new task, which reads
         * the form as it is at that moment.
         */
        private int flag;//1 umid, 2 ip
        private String rview_device_ip = "";
        private String rview_device_ip_user;
        private String rview_device_ip_pwd;
        private int rview_device_port;
        private int conn_mode;

        public AddDeviceV4RequestTask() {
            if (umidLayout.getVisibility() == View.VISIBLE) { //umid
                flag = 1;
                conn_mode = PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_CLOUD;
                rview_device_ip_user = rview_device_user_et.getText().toString().trim();
                rview_device_ip_pwd = rview_device_pwd_et.getText().toString().trim();
            } else if (ipLayout.getVisibility() == View.VISIBLE) { //ip
                flag = 2;
                conn_mode = PlayerClient.NPC_D_MPI_MON_DEV_NODE_CONNECT_DER;
                rview_device_ip = rview_device_ip_et.getText().toString().trim();
                // The port text must be a decimal integer here, because Integer.parseInt throws
                // otherwise. In UMID mode the address stays "" and the port stays 0, and both are
                // still sent in extraInfo.
                rview_device_port = Integer.parseInt(rview_device_port_et.getText().toString().trim());
                rview_device_ip_user = rview_device_ip_user_et.getText().toString().trim();
                rview_device_ip_pwd = rview_device_ip_pwd_et.getText().toString().trim();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Each outcome of the task ends by hiding this dialog: after the bind callbacks, or
            // right away when showErrorMsg rejects the channel count.
            displayProgressDialog("设备绑定中...");
        }


        /**
         * 获取设备通道数
         */
        @Override
        public Integer doInBackground(String... params) {
            // Any exception from the player client leaves the count at 0, and that 0 goes to
            // showErrorMsg like any other probe result.
            int dev_ch_num = 0;
            try {
                // Mode 1 probes through the cloud by serial and credentials; mode 2 connects to
                // the address and port directly and passes 1009, the same value that is later sent
                // as vendor_id.
                if (1 == flag) {
                    //umid模式
                    dev_ch_num = RviewApplicationUtils.getInstance().getPlayerclient().CameraGetDevChNum(rviewQRCode, rview_device_ip_user, rview_device_ip_pwd);
                } else if (2 == flag) {
                    //非umid模式
                    dev_ch_num = RviewApplicationUtils.getInstance().getPlayerclient().CameraGetDevChNum(1009, rview_device_ip, rview_device_port, rview_device_ip_user, rview_device_ip_pwd);
                }
                LogX.d("ChannelProbe", "dev_ch_num=" + dev_ch_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return dev_ch_num;
        }

        @Override
        public void onPostExecute(Integer dev_ch_num) {
            super.onPostExecute(dev_ch_num);
            // The bind request is built only if showErrorMsg accepts the channel count; otherwise
            // only the progress dialog is closed.
            if (RviewChannelCode.getInstance().showErrorMsg(RviewDeviceConnectActivity.this, dev_ch_num)) {
                Map<String, Object> map = new HashMap<String, Object>();

                //设备二维码
                map.put("mac", rviewQRCode);
                // The serial from the QR code serves as both mac and deviceId.
                map.put("deviceId", rviewQRCode);
                //设备类型ID
                map.put("modelId", RviewCameraManager.getInstance().getModelId());

                //设备类型Skucode，不传
                map.put("skuCode", "");
                //设备类型图片链接，不传
                map.put("modelUrl", "");
                //设备型号
                map.put("deviceName", RviewCameraManager.getInstance().getDeviceName());

                // The connection details are turned into their own JSON string first and stored as
                // the value of extraInfo, so the outer request carries them as an encoded string.
                Map<String, Object> extraMap = new HashMap<String, Object>();//添加接入协议
                extraMap.put("conn_mode", conn_mode);
                extraMap.put("dev_umid", rviewQRCode);
                extraMap.put("dev_user", rview_device_ip_user);
                extraMap.put("dev_passwd", rview_device_ip_pwd);
                extraMap.put("dev_ch_num", dev_ch_num);
                extraMap.put("dev_stream_no", 1);
                extraMap.put("vendor_id", 1009);
                extraMap.put("dev_ipAdress", rview_device_ip);
                extraMap.put("dev_iPort", rview_device_port);
                // One name per channel, counting from 1: a count of 4 gives dev_iChannel_0_name
                // through dev_iChannel_3_name with the values Camera_1 to Camera_4.
                for (int i = 0; i < dev_ch_num; i++) {
                    extraMap.put("dev_iChannel_" + i + "_name", "Camera_" + (i + 1));
                }

                map.put("extraInfo", GsonUtils.toJson(extraMap));

                String pramas = GsonUtils.toJson(map);

                // Both callbacks close the progress dialog first. Success goes to parseResp;
                // failure goes to doErrorResponse, which ends on the failure page.
                MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, pramas, true, new DoNetInterFace() {

                    @Override
                    public void getSuccess(String resp) {
                        hideProgressDialog();
                        parseResp(resp);
                    }

                    @Override
                    public void getFail(int errorCode, String msg) {
                        hideProgressDialog();
                        doErrorResponse(msg);
                    }
                });
                // Each attempt times out after 10 seconds, and the task is given a retry count of
                // 2.
                task.setTimeOutMs(10000);
                task.setRetryNum(2);
                task.execute();
            } else {
                hideProgressDialog();
            }
        }
    }

    /**
     * 发出绑定error的消息
     *
     * @param msg
     */
    private void doErrorResponse(String msg) {
        // After onDestroy the handler is null and there is no page left to tell.
        if (null == commonHandler) {
            return;
        }
        // Queued through the handler instead of being shown directly, so the failure page opens
        // from handleMessage like every other outcome.
        Message message = commonHandler.obtainMessage();
        message.what = 1537;
        message.obj = msg;
        commonHandler.sendMessage(message);
    }

    /**
     * 解析绑定结果
     *
     * @param resp
     */
    private void parseResp(String resp) {
        // A null body is only logged; getSuccess has already hidden the progress dialog.
        if (null == resp) {
            LogX.i(LOG_TAG, "绑定失败！");
            return;
        }
        LogX.i(LOG_TAG, "------resp = " + resp);
        // The message is obtained before parsing. On the early returns below it is never sent, so
        // no result page opens. After onDestroy the handler is null and nothing is sent.
        Message msg = Message.obtain();
        HttpItapigBaseBean bean = null;
        try {
            // A body that Gson cannot map to BindRespBean leaves bean null.
            bean = GsonUtils.fromJsonObject(resp, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bean) {
            LogX.i(LOG_TAG, "解析失败！");
            return;
        }
        // Response code "0" means success: record it as the bind code, pass the response data to
        // handleMessage as 1536, and send the success broadcast even if the handler is gone.
        if ("0".equals(bean.getResponseCode())) {
            DeviceBindBaseManager.getInstance().setBindFailCode(bean.getResponseCode());

            msg.obj = bean.getResponseData();// 服务器返回的绑定结果
            msg.what = 1536;
            if (null != commonHandler) {
                commonHandler.sendMessage(msg);
            }
            DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
        } else if (FLAG_REBIND_AT_DELAY_FIVE_SECOND.equals(bean.getResponseCode())) {
            // Retry counting starts at 0. Each of the first four 1209 responses schedules a new
            // task five seconds later and raises the count to 1, 2, 3 and then 4; the fifth 1209
            // finds 4 and reports failure instead. The count rises even when no handler is left to
            // post to.
            if (reSendRequetTime < 4) {
                if (null != commonHandler) {
                    /*延迟五秒再次去发送添加设备接口请求*/
                    commonHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new RviewDeviceConnectActivity.AddDeviceV4RequestTask().execute();
                        }
                    }, 5000);
                }
                reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(bean.getResponseCode());
                LogX.d(LOG_TAG, "reSendRequetTime===>>>" + reSendRequetTime);
                LogX.d(LOG_TAG, "has rebind is failed,notify activity failed");
                msg.what = 1537;
                msg.obj = StringUtil.getNotNullStr(bean.getResponseMsg());
                if (null != commonHandler) {
                    commonHandler.sendMessage(msg);
                }
            }
        } else {
            // Any other code is recorded and reported as a failure with the server message, made
            // non-null by getNotNullStr; code 2104 also shows that message as a toast.
            DeviceBindBaseManager.getInstance().setBindFailCode(bean.getResponseCode());
            msg.what = 1537;
            msg.obj = StringUtil.getNotNullStr(bean.getResponseMsg());
            if (null != commonHandler) {
                commonHandler.sendMessage(msg);
            }
            if (DEVICE_HAS_BINDED_CODE.equals(bean.getResponseCode())) {
                displayToast(StringUtil.getNotNullStr(bean.getResponseMsg()));
            }
        }
    }

    /**
     * 跳转绑定成功页面
     */
    private void showSuccessDialog() {
        hideProgressDalog();
        // Opens the success page with the device name, the model id and the serial, followed by
        // mModelType and mProtocol.
        DeviceBindResultManager.getInstance().goBindSuccessNew(this, RviewCameraManager.getInstance().getDeviceName(),//modelName
                RviewCameraManager.getInstance().getModelId(),//modelId
                rviewQRCode, mModelType, mProtocol, StringUtil.getNotNullStr(""));
    }

    /**
     * 跳转绑定失败页面
     */
    private void showErrorDialog(String source, String answer, String prompt) {
        hideBindProgressNew();
        // source, answer and prompt come from handleMessage, where answer is the server or network
        // message; the device name fills both the first and the last slot.
        BindFailReasonBean bindFailReasonBean = new BindFailReasonBean(RviewCameraManager.getInstance().getDeviceName(),
                RviewCameraManager.getInstance().getModelId(), rviewQRCode,
                source, answer, prompt, mModelType, mProtocol, "",
                RviewCameraManager.getInstance().getDeviceName());
        DeviceBindResultManager.getInstance().goBindFailNew(this, bindFailReasonBean);
    }


    /**
     * 获取当前最佳服务器，成功后请求添加设备
     */
    @SuppressLint("HandlerLeak")
    private void authUstServerAtUserId() {
        // The language code is 2 when the app context is Chinese and 1 otherwise; it goes to
        // setupHost together with the configured server URL before the lookup.
        boolean isZh = Utility.isZh(RviewApplicationUtils.getInstance().mContext);
        int lang = 1;
        if (isZh) {
            lang = 2;
        }
        RviewApplicationUtils.getInstance().clientCore.setupHost(SmartHomeConfig.getInstance().mRviewUrl, 0, StreamData.imsi, lang, StreamData.CustomName, StreamData.Version, "", "");
        // The anonymous Handler binds to the looper of the calling thread, here the main thread
        // that runs onClick, so its callback can show toasts and start the AsyncTask.
        RviewApplicationUtils.getInstance().clientCore.getCurrentBestServer(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    ResponseServer server = (ResponseServer) msg.obj;
                    if (null != server) {
                        Header h = server.h;
                        if (null != h) {
                            // Only a header code of 200 sets the flag and starts the bind; a
                            // missing response or header, any other code, or an exception clears
                            // the flag and shows a toast asking the user to retry.
                            if (200 == h.e) {
                                RviewApplicationUtils.getInstance().authUstServerFlag = true;
                                //请求添加设备的接口
                                new AddDeviceV4RequestTask().execute();
                            } else {
                                RviewApplicationUtils.getInstance().authUstServerFlag = false;
                                Show.toast(mContext, "服务器异常,请稍后重试");
                            }
                        } else {
                            RviewApplicationUtils.getInstance().authUstServerFlag = false;
                            Show.toast(mContext, "服务器异常,请稍后重试");
                        }
                    } else {
                        RviewApplicationUtils.getInstance().authUstServerFlag = false;
                        Show.toast(mContext, "服务器异常,请稍后重试");
                    }
                } catch (Exception e) {
                    RviewApplicationUtils.getInstance().authUstServerFlag = false;
                    Show.toast(mContext, "服务器异常,请稍后重试");
                    e.printStackTrace();
                }
                super.handleMessage(msg);
            }
        });
    }

    /**
     * 注册绑定失败重试
     */
    private void registerBindFailRetry() {
        // Registered from initData and released in onDestroy through unregisterBindFailRetry,
        // which skips the call when no instance was created.
        bindFailRetry = new BindFailRetry(this, isFirstPageAfterBind);
        bindFailRetry.register();
    }

    /**
     * 注销BindFailRetry
     */
    private void unregisterBindFailRetry() {
        if (bindFailRetry != null) {
            bindFailRetry.unregister();
        }
    }
}
