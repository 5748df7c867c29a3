/*
 * Runs a device network-configuration session through the NetworkAPI SDK as a chain of background
 * tasks, and reports each outcome to the caller's Handler. initBraodlinkSdk stores the session
 * inputs and starts SDK init. After that, each task's onPostExecute parses the JSON reply on the
 * main thread and either starts the next task or posts failure message 1007. The order is init,
 * auth, easy config (two tries at most), probe (up to 20 tries), pair (retried on status -1000),
 * and finally a polling control call that runs until it gets a uuid or 85 seconds have passed. All
 * steps share the singleton's fields, so each step depends on values that an earlier step left
 * there.
 */
package com.mivaro.deviceconfignetwork.configuremode.broadlink;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.networkapi.NetworkAPI;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.mivaro.deviceconfignetwork.bean.CommonConfigRespSuccessBean;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;
import com.mivaro.sndistributioncorelibrary.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds all session state. A second run started before the first one ends
 * overwrites the handler, context, credentials, start time and counters of the first.
 */
public class BroadlinkBusiness {
    private static final String TAG = "BroadlinkBusiness";
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static BroadlinkBusiness instance = null;
    /**
     * Each reference points to the task currently running for its step. cancelAllAuxTask uses
     * these to stop the flow, and a retry replaces the reference with a new task.
     */
    private SDKInitTask mSdkInitTask;
    private SDKAuthTask mSdkAuthTask;
    private EasyConfigTask mEasyConfigTask;
    private ProbeListTask mProbeListTask;
    private DevicePairTask mDevicePairTask;
    private DnaControlTask mDnaControlTask;
    private Context mContext;
    /**
     * Set in initBraodlinkSdk. Every task's doInBackground calls through it, so nothing else in
     * the flow can run before init.
     */
    private NetworkAPI mNetWorkAPI;
    /**
     * Receives every outcome: 1007 with a failure text, 1005 with the paired ProbeDevInfo (arg1 1
     * means no control step follows), and 1000 with a CommonConfigRespSuccessBean.
     */
    private Handler handler;

    private int easyConfigTimes = 0;//easyConfig次数，理论上1或者2
    private int probeListTimes = 0;//probeList次数，理论上小于20
    private int pairTimes = 0;//pair次数，理论上小于10
    private int dnaControlTimes = 0;//control次数

    private String boardlinkType = "";//博联类型
    private String easyConfigDevAddr = "";//easyConfig得到的设备地址
    /**
     * Read from the current network at init and passed unchanged into the easy-config request.
     */
    private String gatewayAddr;
    private String ssid;
    private String password;
    private String modelId;
    /**
     * Taken once at init. The control polling compares the current time against it, so the
     * 85-second limit covers the whole session, not just the control step.
     */
    private long startTimeMillis = 0;

    private ArrayList<ProbeDevInfo> deviceArrayList;//发现的设备列表
    private List<ProbeDevInfo> auxDevList = new ArrayList<>();
    private ProbeDevInfo selectedDevice;//匹配的设备

    /**
     * Every JSON reply parsed here is read for these two keys. Status 0 means success in each
     * step. Status -1000 triggers a retry in pairing and control, and msg becomes the failure text
     * where the SDK supplies one.
     */
    private static final String STATUS = "status";
    private static final String MSG = "msg";

    //broadlink提供的认证字符串
    private static final String LICENSE_VALUE = "YOUR_BROADLINK_LICENSE";

    /**
     * Double-checked locking. The second null check inside the lock keeps two threads that both
     * saw null from creating two instances.
     */
    public static BroadlinkBusiness getInstance() {
        if (instance == null) {
            synchronized (BroadlinkBusiness.class) {
                if (instance == null) {
                    instance = new BroadlinkBusiness();
                }
            }
        }
        return instance;
    }


    /**
     * cancel(true) interrupts a task that is still in the background. AsyncTask then calls
     * onCancelled instead of onPostExecute, so a cancelled task never chains the next step.
     * Nulling the fields lets the old tasks be garbage collected. The parse methods call this
     * after posting a final failure.
     */
    public void cancelAllAuxTask() {
        if (mSdkInitTask != null) {
            mSdkInitTask.cancel(true);
            mSdkInitTask = null;
        }
        if (mSdkAuthTask != null) {
            mSdkAuthTask.cancel(true);
            mSdkAuthTask = null;
        }
        if (mEasyConfigTask != null) {
            mEasyConfigTask.cancel(true);
            mEasyConfigTask = null;
        }
        if (mProbeListTask != null) {
            mProbeListTask.cancel(true);
            mProbeListTask = null;
        }
        if (mDevicePairTask != null) {
            mDevicePairTask.cancel(true);
            mDevicePairTask = null;
        }
        if (mDnaControlTask != null) {
            mDnaControlTask.cancel(true);
            mDnaControlTask = null;
        }
    }

    /**
     * Entry point for a session. It must be called before any other step because it sets the
     * handler, context, SDK instance and inputs that the tasks read. pairTimes is reset here,
     * while the easy-config and probe counters are reset when their steps begin.
     */
    public void initBraodlinkSdk(Context context, Handler handler,String ssid,String password,String modelId) {
        this.handler = handler;
        this.mContext = context;
        this.ssid = ssid;
        this.password = password;
        this.modelId = modelId;
        pairTimes = 0;

        // Fetched now, on the calling thread, so the background easy-config call only reads a
        // stored string.
        gatewayAddr = NetUtils.getGateWay(context);

        // Read here, but only checked in parseProbeListResp. An empty value lets init, auth and
        // easy config run, then fails at the first probe reply.
        boardlinkType = DeviceBindBaseManager.getInstance().getBoardlinkType();
        mNetWorkAPI = NetworkAPI.getInstanceBLNetwork(context);
        startTimeMillis = System.currentTimeMillis();
        LogX.d(TAG, "------startTimeMillis = " + startTimeMillis);
        mSdkInitTask = new SDKInitTask();
        mSdkInitTask.execute();
    }

    /**
     * The pattern shared by all task classes: a blocking SDK call in doInBackground, then parsing
     * on the main thread. A null reply ends the flow with a step-specific 1007 text. Unlike the
     * parse-time failures, this path does not call cancelAllAuxTask.
     */
    public class SDKInitTask extends AsyncTask<Void, Void, String> {
        private SDKInitTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... voids) {
            // Passes an empty string and true to the SDKInit request builder. The reply is the
            // JSON string that parseSdkInitResp reads.
            return mNetWorkAPI.SDKInit(DnaDataParse.SDKInit("", true));
        }

        @Override
        public void onPostExecute(String resultSdkInit) {
            LogX.d(TAG, "------sdk_init = " + resultSdkInit);
            if (resultSdkInit != null) {
                parseSdkInitResp(resultSdkInit);
            } else {
                //sdkInit网络错误
                //发过来的数据为null
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_sdk_init_error)).sendToTarget();//网络错误
            }
        }
    }


    /**
     * Started only from parseSdkInitResp after an init status of 0, so the SDK is initialised
     * before auth runs.
     */
    public class SDKAuthTask extends AsyncTask<Void, Void, String> {
        private SDKAuthTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... strings) {
            // Sends the license constant through the SDKAuth request builder.
            return mNetWorkAPI.SDKAuth(DnaDataParse.SDKAuth(LICENSE_VALUE));
        }

        @Override
        public void onPostExecute(String result) {
            LogX.d(TAG, "------sdk_auth = " + result);
            if (result != null) {
                parseSdkAuthResp(result);
            } else {
                //sdkauth网络错误
                //发过来的数据为null
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_sdk_auth_error)).sendToTarget();//网络错误
            }
        }
    }

    /**
     * Run at most twice per session. easyConfigTimes, set before each start, tells
     * parseEasyConfigResp whether one more try is allowed.
     */
    public class EasyConfigTask extends AsyncTask<Void, Void, String> {
        private EasyConfigTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... strings) {
            try {
                Thread.sleep(70);//延时70ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Uses the ssid, password, gateway and modelId captured at init. The reply's devaddr
            // becomes the key for matching probed devices.
            return mNetWorkAPI.deviceEasyConfig(DnaDataParse.EasyConfig(ssid, password, gatewayAddr, modelId));
        }

        @Override
        public void onPostExecute(String result) {
            String tempStr = "---easyConfig--result=" + result;
            if (result != null) {
                parseEasyConfigResp(result);
            } else {
                //easyConfig网络错误
                //发过来的数据为null
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_easy_config_error)).sendToTarget();//网络错误
            }
        }
    }

    /**
     * Re-created for every probe retry. Each run sends one probe request and hands the list to
     * parseProbeListResp.
     */
    public class ProbeListTask extends AsyncTask<Void, Void, String> {
        private ProbeListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... strings) {
            try {
                Thread.sleep(100);//延时100ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Passes 3000 to the probe request builder.
            return mNetWorkAPI.deviceProbe(DnaDataParse.proDevice(3000));
        }

        @Override
        public void onPostExecute(String result) {
            String tempStr = "---probeList--result=" + result;
            if (result != null) {
                parseProbeListResp(result);
            } else {
                //probeList网络错误
                //发过来的数据为null
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_probe_list_error)).sendToTarget();//网络错误
            }
        }
    }

    /**
     * Used both for the first pairing after a probe match and for each retry after status -1000.
     * It always pairs whatever selectedDevice holds at that moment.
     */
    public void devicePair() {
        mDevicePairTask = new DevicePairTask();
        mDevicePairTask.execute();
    }

    public class DevicePairTask extends AsyncTask<Void, Void, String> {
        private String selectedDeviceInfo = "";

        private DevicePairTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            Gson gson = new Gson();
            // Serialised on the main thread before the background call starts. The SDK receives a
            // JSON snapshot of the matched probe entry, not a live object.
            selectedDeviceInfo = gson.toJson(selectedDevice);
        }

        @Override
        public String doInBackground(Void... strings) {
            try {
                Thread.sleep(50);//延时50ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Passes 3000 and 1 to the pair request builder, along with the device JSON.
            return mNetWorkAPI.devicePair(selectedDeviceInfo, DnaDataParse.pairDevice(3000, 1));
        }

        @Override
        public void onPostExecute(String resultPair) {
            LogX.d(TAG, "------resultPair = " + resultPair);
            if (resultPair != null) {
                parseDevicePairResp(resultPair);
            } else {
                //pair网络错误
                //发过来的数据为null
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_device_pair_error)).sendToTarget();//网络错误
            }
        }
    }

    /**
     * Called once after a successful pairing, then again by parseDnaControlResp for each poll
     * until it gets a result or the time limit passes.
     */
    public void startDnaControlTask() {
        mDnaControlTask = new DnaControlTask();
        mDnaControlTask.execute();
    }

    public class DnaControlTask extends AsyncTask<Void, Void, String> {
        private String selectedDeviceInfo = "";
        private String strParam = "";

        private DnaControlTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            Gson gson = new Gson();
            // By now selectedDevice carries the id and key set from the pair reply, so this JSON
            // includes them.
            selectedDeviceInfo = gson.toJson(selectedDevice);
            LogX.d(TAG, "SDK Trace:==========SDK CONTROL DeviceInfo:" + selectedDeviceInfo);

            // The payload is a fixed byte sequence. Every control poll sends exactly these bytes.
            byte[] bytes = DnaDataParse.hexStringToByte("a5a55a5a91c1e10300000000");

            JSONObject jParam = new JSONObject();
            try {
                // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
                // string value.
                jParam.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            strParam = jParam.toString();
            LogX.d(TAG, "SDK Trace:==========SDK CONTROL jParam:" + strParam);
        }

        @Override
        public String doInBackground(Void... strings) {
            try {
                // The 500 ms wait sets the pace of the control polling loop, so the 85-second
                // window allows at most about 170 polls.
                Thread.sleep(500);//延时500ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // dev_passthrough sends the bytes to the device as they are. The reply's data.resp is
            // decoded in parseDnaControlResp.
            return mNetWorkAPI.dnaControl(selectedDeviceInfo, null, strParam, DnaDataParse.dnaControl("dev_passthrough", ""));
        }

        @Override
        public void onPostExecute(String result) {
            LogX.d(TAG, "------dnaControl response result = " + result);
            if (result != null) {
                parseDnaControlResp(result);
            } else {
                //dnaControl网络错误
                //发过来的数据为null
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_device_pair_error)).sendToTarget();//网络错误
            }
        }
    }

    /**
     * Status 0 moves on to auth. Any other status ends the flow and posts the SDK's msg as the
     * failure text.
     */
    private void parseSdkInitResp(String resultSdkInit) {
        JsonObject jsonObject = new JsonObject();
        jsonObject = new JsonParser().parse(resultSdkInit).getAsJsonObject();

        int status = jsonObject.get(STATUS).getAsInt();
        String msg = jsonObject.get(MSG).getAsString();
        if (status == 0) {
            //SDK初始化成功
            //开始进行认证
            mSdkAuthTask = new SDKAuthTask();
            mSdkAuthTask.execute();
        } else {
            //SDK初始化失败
            handler.obtainMessage(1007, msg).sendToTarget();
            cancelAllAuxTask();
        }
    }

    /**
     * The reply is not inspected. Any non-null auth reply starts easy config with easyConfigTimes
     * set to 1, which allows exactly one more attempt if this one fails.
     */
    private void parseSdkAuthResp(String resultSdkAuth) {
        //不判断认证结果，直接开始easyConfig
        easyConfigTimes = 1;
        mEasyConfigTask = new EasyConfigTask();
        mEasyConfigTask.execute();

    }

    /**
     * On success it records devaddr and starts probing with probeListTimes set to 1. On failure it
     * clears devaddr and retries once. For example, if attempt 1 fails, the counter becomes 2 and
     * a new task runs, and a second failure posts the easy-config error.
     */
    private void parseEasyConfigResp(String resultEasyConfig) {
        JsonObject jsonObject = new JsonObject();
        jsonObject = new JsonParser().parse(resultEasyConfig).getAsJsonObject();

        int status = jsonObject.get(STATUS).getAsInt();
        String msg = jsonObject.get(MSG).getAsString();
        if (status == 0) {
            //匹配到设备
            easyConfigDevAddr = jsonObject.get("devaddr").getAsString();
            LogX.d(TAG, "-----------easyConfig devAddr = " + easyConfigDevAddr);

            //开始ProbeList
            probeListTimes = 1;
            mProbeListTask = new ProbeListTask();
            mProbeListTask.execute();

        } else {
            //各种原因导致配网失败
            easyConfigDevAddr = "";
            if (easyConfigTimes == 1) {
                //第一次easyconfig失败，执行第二次
                easyConfigTimes = 2;
                mEasyConfigTask = new EasyConfigTask();
                mEasyConfigTask.execute();
            } else {
                //第二次easyconfig失败
                //easyConfig配网失败
                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_easy_config_error)).sendToTarget();
                cancelAllAuxTask();
            }

        }
    }

    /**
     * Looks for the probed device whose lanaddr, up to the '@', equals the easy-config devaddr.
     * The first match is stored in selectedDevice and pairing starts. If the list is empty, has no
     * match, or the status is not 0, the probe is retried.
     */
    private void parseProbeListResp(String resultProbeList) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();

        jsonObject = new JsonParser().parse(resultProbeList).getAsJsonObject();
        int status = jsonObject.get(STATUS).getAsInt();
        String msg = jsonObject.get(MSG).getAsString();
        //找到的设备列表
        jsonArray = jsonObject.get("list").getAsJsonArray();

        // This runs before the status check, so a missing type fails the session even on a
        // successful probe.
        if (TextUtils.isEmpty(boardlinkType)) {
            handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_probe_list_error)).sendToTarget();
            cancelAllAuxTask();
            return;
        }

        if (status == 0) {
            auxDevList.clear();

            //寻找匹配的设备 相应的devaddr
            Gson gson = new Gson();
            // A TypeToken is needed because Gson cannot infer the element type of a generic
            // ArrayList from the class alone.
            deviceArrayList = gson.fromJson(jsonArray, new TypeToken<ArrayList<ProbeDevInfo>>() {
            }.getType());

            if (deviceArrayList != null && deviceArrayList.size() > 0) {
                for (int i = 0; i < deviceArrayList.size(); i++) {
                    String devaddr = deviceArrayList.get(i).getLanaddr();
                    // Entries with an empty lanaddr or no '@' can never match. They are only used
                    // to notice the end of the list.
                    if (!TextUtils.isEmpty(devaddr) && devaddr.contains("@")) {
                        LogX.d(TAG, "------probeList------devaddr = " + devaddr);
                        // Keeps the text before the first '@'. For example, "abc@xyz" becomes
                        // "abc", which is then compared to easyConfigDevAddr.
                        String dev = devaddr.substring(0, devaddr.indexOf("@"));

                        //寻找匹配的设备
                        if (easyConfigDevAddr.equals(dev)) {
                            selectedDevice = deviceArrayList.get(i);
                            devicePair();
                            return;
                        } else {
                            // A retry or failure is decided only at the last index, so every entry
                            // is checked before giving up. A match earlier in the list returns
                            // before this point.
                            if (i == deviceArrayList.size() - 1) {
                                //循环结束未找到设备
                                //继续找设备
                                if (probeListTimes < 20) {
                                    probeListTimes++;
                                    mProbeListTask = new ProbeListTask();
                                    mProbeListTask.execute();
                                } else {
                                    // Reset so that a later session starting from a failed state
                                    // does not inherit the exhausted count.
                                    probeListTimes = 0;
                                    handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_probe_list_error)).sendToTarget();
                                    cancelAllAuxTask();
                                }
                                return;
                            }
                        }
                    } else {
                        // Same end-of-list handling for the case where the last entry has no
                        // usable lanaddr.
                        if (i == deviceArrayList.size() - 1) {
                            //循环结束未找到设备
                            //继续找设备
                            if (probeListTimes < 20) {
                                probeListTimes++;
                                mProbeListTask = new ProbeListTask();
                                mProbeListTask.execute();
                            } else {
                                probeListTimes = 0;
                                handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_probe_list_error)).sendToTarget();
                                cancelAllAuxTask();
                            }
                            return;
                        }
                    }
                }
            } else {
                //没有设备找到
                //继续找设备
                if (probeListTimes < 20) {
                    probeListTimes++;
                    mProbeListTask = new ProbeListTask();
                    mProbeListTask.execute();
                } else {
                    probeListTimes = 0;
                    handler.obtainMessage(1007, mContext.getResources().getString(R.string.aux_probe_list_error)).sendToTarget();
                    cancelAllAuxTask();
                }
            }
        } else {
            //继续找设备
            if (probeListTimes < 20) {
                probeListTimes++;
                mProbeListTask = new ProbeListTask();
                mProbeListTask.execute();
            } else {
                probeListTimes = 0;
                handler.obtainMessage(1007, msg).sendToTarget();
                cancelAllAuxTask();
            }
        }
    }

    /**
     * Status 0 stores the returned id and key on selectedDevice and posts 1005. Status -1000
     * retries the pairing. Any other status ends the flow with the SDK's msg.
     */
    private void parseDevicePairResp(String resultPair) {
        JsonObject jsonObject = new JsonObject();
        jsonObject = new JsonParser().parse(resultPair).getAsJsonObject();
        int status = jsonObject.get(STATUS).getAsInt();
        String msg = jsonObject.get(MSG).getAsString();
        if (status == 0) {
            //pair成功
            String dev_mc_mac = selectedDevice.getMac();
            LogX.d(TAG, "--------mcMac=" + dev_mc_mac.replaceAll(":", ""));
            int dids = jsonObject.get("id").getAsInt();
            LogX.d(TAG, "--------id=" + dids);
            String key = jsonObject.get("key").getAsString();
            LogX.d(TAG, "--------key=" + key);
            // Set before the 1005 message is sent and before the control task serialises the
            // device, so both see the pairing credentials.
            selectedDevice.setId(dids);
            selectedDevice.setKey(key);

            // For these three modelId values the flow stops after pairing: 1005 is posted with
            // arg1 1 and no control task runs. All other models get arg1 0 and continue to control
            // polling.
            if ("0016000200010000".equals(modelId) || "0001000200040000".equals(modelId) ||
                    "0049004900010000".equals(modelId) ) {
                //判断如果是不走dnaControl步骤的款机的话直接绑定
                handler.obtainMessage(1005, 1, 0, selectedDevice).sendToTarget();//不需要结果
            } else {
                //非直接绑定的
                handler.obtainMessage(1005, 0, 0, selectedDevice).sendToTarget();//需要结果

                startDnaControlTask();
            }

        } else if (-1000 == status) {
            //pair失败
            //继续pair
            if (pairTimes < 10) {
                pairTimes++;
                devicePair();
            } else {
                pairTimes = 0;
                //绑定错误,结束
                handler.obtainMessage(1007, msg).sendToTarget();
                cancelAllAuxTask();
            }
        } else {
            //绑定错误,结束
            handler.obtainMessage(1007, msg).sendToTarget();
            cancelAllAuxTask();
        }
    }

    /**
     * Decodes the control reply into nested beans. Success needs status 0, a decoded body with a
     * non-empty uuid, and a model equal to modelId, and it posts 1000. An empty uuid or status
     * -1000 repeats the control call until 85 seconds after init. Every other outcome posts 1007
     * and cancels.
     */
    private void parseDnaControlResp(String dnaControlResult) {
        Gson gson = new Gson();
        BoardLinkDnaControlResp dnaControlRespBean = gson.fromJson(dnaControlResult, BoardLinkDnaControlResp.class);

        if (dnaControlRespBean != null) {
            //判断返回结果是否是正确的
            if (dnaControlRespBean.getStatus() == 0) {
                BoardLinkDnaControlRespData dataBean = dnaControlRespBean.getData();
                if (dataBean != null) {
                    BoardLinkDnaControlRespDataDecode dataDecodeBean;
                    BoardLinkSuningPlatformBean suningPlatformBean = null;
                    try {
                        //resp为base64编码，解码后截取从"{"开始的json部分
                        String resp = dataBean.getResp();
                        // resp is Base64 text. It is decoded to bytes and then turned into a
                        // String with the platform's default charset.
                        String dataStr = new String(Base64.decode(resp, Base64.NO_WRAP));
                        LogX.d(TAG, "SDK Trace:==========SDK CONTROL RESULT:" + dataStr);
                        // Drops everything before the first '{' so that only the JSON object is
                        // left. For example, "xx{"a":1}" becomes "{"a":1}".
                        dataStr = dataStr.substring(dataStr.indexOf("{"));
                        LogX.d(TAG, "SDK Trace:==========SDK CONTROL RESULT:" + dataStr);

                        dataDecodeBean = gson.fromJson(dataStr, BoardLinkDnaControlRespDataDecode.class);
                    } catch (Exception e) {
                        LogX.d(TAG, "-------SDK CONTROL Exception e.toString()" + e.toString());
                        return;
                    }
                    if (dataDecodeBean != null) {
                        LogX.d(TAG, "SDK Trace:==========SDK CONTROL dataDecodeBean!=null" + " dataDecodeBean!=null");
                        suningPlatformBean = dataDecodeBean.getSuning_platform();
                        if (suningPlatformBean != null) {
                            LogX.d(TAG, "SDK Trace:==========SDK CONTROL suningPlatformBean!=null" + " suningPlatformBean!=null");
                            String mac = suningPlatformBean.getMac();
                            String model = suningPlatformBean.getModel();
                            String uuid = suningPlatformBean.getUuid();

                            // No uuid yet means the device has not finished. Polling continues
                            // while less than 85000 ms have passed since startTimeMillis. For
                            // example, 60000 ms elapsed leads to another poll, and 90000 ms ends
                            // the session with the reply's msg.
                            if (TextUtils.isEmpty(uuid)) {
                                //uuid获取不到
                                long stampTime = System.currentTimeMillis();
                                LogX.d(TAG, "------currentTimeMillis = " + stampTime);
                                LogX.d(TAG, "------(currentTimeMillis-startTimeMillis) = " + (stampTime - startTimeMillis));
                                //1分25秒
                                if (stampTime - startTimeMillis < 85000) {
                                    startDnaControlTask();
                                } else {
                                    //超过85000则认为已经绑定失败
                                    //绑定错误,结束
                                    dnaControlTimes = 0;
                                    handler.obtainMessage(1007, dnaControlRespBean.getMsg()).sendToTarget();
                                    cancelAllAuxTask();
                                }
                            } else if (!TextUtils.isEmpty(model) && model.equals(modelId)) {
                                //model需与当前modelId一致
                                //绑定成功
                                CommonConfigRespSuccessBean successBean = new CommonConfigRespSuccessBean();
                                // The mac is lowercased before it is reported, so the receiver
                                // gets it in one consistent case.
                                successBean.setMac(mac.toLowerCase());//转为小写
                                successBean.setUuid(uuid);
                                successBean.setModel(model);
                                // 1000 is the only success message. It carries mac, uuid and model
                                // and does not call cancelAllAuxTask.
                                handler.obtainMessage(1000, successBean).sendToTarget();
                            } else {
                                //model与当前modelId不一致
                                //绑定错误,结束
                                handler.obtainMessage(1007, "绑定失败").sendToTarget();
                                cancelAllAuxTask();
                            }
                        } else {
                            //返回结果获取失败
                            //绑定错误,结束
                            handler.obtainMessage(1007, "绑定失败").sendToTarget();
                            cancelAllAuxTask();
                        }
                    } else {
                        //返回结果为空
                        //绑定错误,结束
                        handler.obtainMessage(1007, "绑定失败").sendToTarget();
                        cancelAllAuxTask();
                    }
                } else {
                    //实体类为空
                    //绑定错误,结束
                    handler.obtainMessage(1007, "绑定失败").sendToTarget();
                    cancelAllAuxTask();
                }
            } else if (-1000 == dnaControlRespBean.getStatus()) {
                //继续绑定直到超过85秒
                long stampTime = System.currentTimeMillis();
                LogX.d(TAG, "------currentTimeMillis = " + stampTime);
                LogX.d(TAG, "------(currentTimeMillis-startTimeMillis) = " + (stampTime - startTimeMillis));
                //1分25秒
                if (stampTime - startTimeMillis < 85000) {
                    startDnaControlTask();
                } else {
                    //超过85000则认为已经绑定失败
                    //绑定错误,结束
                    dnaControlTimes = 0;
                    handler.obtainMessage(1007, dnaControlRespBean.getMsg()).sendToTarget();
                    cancelAllAuxTask();
                }

            } else {
                //绑定错误,结束
                handler.obtainMessage(1007, dnaControlRespBean.getMsg()).sendToTarget();
                cancelAllAuxTask();
            }
        } else {
            //绑定错误,结束
            handler.obtainMessage(1007, "绑定失败").sendToTarget();
            cancelAllAuxTask();
        }
    }

}
