/*
 * Looks up one device on the server, builds its playable nodes, and opens the next camera screen.
 * getDevListStartRview posts a one-device JSON query. On a successful reply it reads the device's
 * JSON extra info and builds one root node plus one node per channel. It stores that node list
 * globally, merges it into the saved node-memory file, then starts either the initial-password
 * screen or the main screen. handlerLoginResult must run first, because the reply callback uses
 * the mContext and memorypath it sets on this shared singleton.
 */
package com.mivaro.smarthome.rviewmodule.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.bean.DeviceRespon;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcDevSetInitPassword;
import com.mivaro.smarthome.rviewmodule.mkvsion.AcMainSN;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Config;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.NodeMemory;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.Utils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.dialog.DialogManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RviewLoginUtils {

    /**
     * Created on the first getInstance call; its fields keep their values between calls.
     */
    private static RviewLoginUtils instance;
    private String userId;
    /**
     * Node-memory file that the success callback reads and rewrites. handlerLoginResult replaces
     * this default with a per-user, per-device path when a user is logged in.
     */
    public String memorypath = RviewCameraManager.MEMORY_PATH + "memory.dat";
    /**
     * Activity used to start the next screen. It is set only in handlerLoginResult and read later
     * inside the asynchronous success callback.
     */
    private Activity mContext;
    /**
     * Name given to the root node, and the base for default channel names.
     */
    private String deviceName = "";

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static RviewLoginUtils getInstance() {
        if (instance == null) {
            instance = new RviewLoginUtils();

        }

        return instance;
    }

    /**
     * 获取设备列表
     */
    public void getDevListStartRview(final DialogManager mDialogManager, final String mModelId, String deviceName, final String mFid, final String mGwId, final String mDeviceId) {

        // An empty or null name falls back to the name held by RviewCameraManager.
        if (TextUtils.isEmpty(deviceName)) {
            this.deviceName = RviewCameraManager.getInstance().getDeviceName();
        } else {
            this.deviceName = deviceName;
        }

        // Builds the body {"deviceList":[{"deviceId":...}]} with exactly one entry. "gwId" is
        // added only when the gateway id is non-empty.
        Map<String, Object> maps = new HashMap<String, Object>();
        Map<String, Object> data = new HashMap<String, Object>();
        if (TextUtils.isEmpty(mGwId)) {
            data.put("deviceId", mDeviceId);
        } else {
            data.put("gwId", mGwId);
            data.put("deviceId", mDeviceId);
        }
        List<Map<String, Object>> deviceList = new ArrayList<>();
        deviceList.add(data);

        maps.put("deviceList", deviceList);
        String params = GsonUtils.toJson(maps);

        // Every failure path in the callback hides the progress dialog: network failure, null
        // reply, non-"0" code, null data, empty list and parse exceptions. On success the dialog
        // is hidden just before the screen starts.
        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceInfo, null, 10, params, true, new DoNetInterFace() {

            @Override
            public void getFail(int responseCode, String failMessage) {

                if (mDialogManager != null) {
                    mDialogManager.hideProgressDialog();
                }

            }

            @Override
            public void getSuccess(String responseStr) {

                try {
                    if (responseStr != null) {
                        HttpItapigBaseBean httpItapigBaseBean = GsonUtils.fromJsonObject(responseStr, DeviceRespon.class);
                        // Only the response code "0" counts as success; any other code just hides
                        // the dialog.
                        if ("0".equals(httpItapigBaseBean.getResponseCode())) {
                            DeviceRespon deviceRespon = (DeviceRespon) httpItapigBaseBean.getResponseData();
                            if (deviceRespon == null) {
                                if (mDialogManager != null) {
                                    mDialogManager.hideProgressDialog();
                                }
                                return;

                            }

                            List<DeviceDetailsBean> deviceDetailsBeanList = deviceRespon.getDeviceInfoList();
                            if (ListUtils.getSize(deviceDetailsBeanList) <= 0) {
                                if (mDialogManager != null) {
                                    mDialogManager.hideProgressDialog();
                                }
                                return;
                            }

                            // Only the first returned device is used. A null extra-info string
                            // becomes a non-null string before parsing. If that text is not valid
                            // JSON, the outer catch hides the dialog.
                            DeviceDetailsBean deviceDetailsBean = deviceDetailsBeanList.get(0);
                            String extraInfo = StringUtil.getNotNullStr(deviceDetailsBean.getExtraInfo());
                            JSONObject json = new JSONObject(extraInfo);
                            String scPassword = json.optString("dev_passwd");
                            String connection_type = StringUtil.getNotNullStr(deviceDetailsBean.getConnectionType());
                            // If "dev_ch_num" is absent, optInt yields 0 and the loop builds only
                            // the root node.
                            int dev_ch_num = json.optInt("dev_ch_num");

                            List<PlayNode> nodeList = new ArrayList<PlayNode>();
                            PlayNode playNode = null;
                            // Builds dev_ch_num + 1 nodes. For dev_ch_num = 2: i=0 is the root
                            // with channel 2, i=1 maps to channel 0 and i=2 maps to channel 1.
                            for (int i = 0; i < (dev_ch_num + 1); i++) {
                                DevItemInfo devInfoItem = new DevItemInfo();
                                int ichannel;
                                if (i == 0) {
                                    devInfoItem.node_type = 1;
                                    devInfoItem.node_name = RviewLoginUtils.this.deviceName;
                                    devInfoItem.parent_node_id = "0";
                                    // The root node passes the channel count itself as its channel
                                    // value in the connection params.
                                    ichannel = dev_ch_num;
                                } else {
                                    ichannel = i - 1;
                                    String channelName = null;
                                    if (json.has("dev_iChannel_" + ichannel + "_name")) {
                                        channelName = json.optString("dev_iChannel_" + ichannel + "_name");
                                    }

                                    if (TextUtils.isEmpty(channelName)) {
                                        // With no stored channel name, for example device "Hall"
                                        // at i=1, the channel is named "Hall 1".
                                        channelName = RviewLoginUtils.this.deviceName + " " + i;
                                    }

                                    devInfoItem.node_type = 2;
                                    devInfoItem.node_name = channelName;
                                    // Each channel points at the root's node id. playNode is
                                    // always set at i=0, before any child is built.
                                    devInfoItem.parent_node_id = playNode.node.dwNodeId;
                                }
                                // Ids are derived from the index: i=0 gives node "1001" and dev
                                // "2001"; i=2 gives "1003" and "2003".
                                devInfoItem.node_id = String.valueOf((i + 1000) + 1);
                                devInfoItem.dev_id = String.valueOf((i + 2000) + 1);
                                devInfoItem.conn_mode = json.optInt("conn_mode");
                                devInfoItem.vendor_id = json.optInt("vendor_id");
                                devInfoItem.umid = json.optString("dev_umid");
                                devInfoItem.ip = json.optString("dev_ipAdress");
                                devInfoItem.port = json.optInt("dev_iPort");

                                // All nodes share the same vendor, umid, address, port, user,
                                // password and stream number; only the channel differs.
                                devInfoItem.conn_params = DevItemInfo.toConnectParams(devInfoItem.vendor_id, devInfoItem.umid,
                                        devInfoItem.ip, devInfoItem.port, json.optString("dev_user"), scPassword, ichannel, ichannel, json.optInt("dev_stream_no"));

                                PlayNode changedNode = PlayNode.ChangeData(devInfoItem);
                                if (i == 0) {
                                    playNode = changedNode;
                                }
                                nodeList.add(changedNode);
                            }
                            // The built list is passed to GetChildrenRoute and then stored
                            // globally. restartDevice later takes the first entry of that stored
                            // list, the root node.
                            CommonData.GetChildrenRoute(nodeList);

                            RviewApplicationUtils.getInstance().setNodeList(nodeList);

                            NodeMemory nodeMemory = null;
                            int nodeMemoryStateCount = 0;
                            try {
                                nodeMemory = Utils.readNodeMemory(memorypath);
                                if (nodeMemory != null && nodeMemory.nodeList != null) {
                                    for (int i = 0; i < nodeMemory.nodeList.size(); i++) {
                                        // Counts remembered entries whose state is 2 or 10. The
                                        // count is passed to the main screen as
                                        // "nodeMemoryStateCount".
                                        if (nodeMemory.nodeList.get(i).nodeState == 2 || nodeMemory.nodeList.get(i).nodeState == 10) {
                                            nodeMemoryStateCount++;
                                        }
                                        String dwNodeId = nodeMemory.nodeList.get(i).node.dwNodeId;
                                        for (int j = 0; j < nodeList.size(); j++) {
                                            PlayNode node = nodeList.get(j);
                                            if (node != null) {
                                                // A remembered entry whose node id matches a freshly
                                                // built node is replaced by that new node.
                                                if (dwNodeId.equals(node.node.dwNodeId)) {
                                                    nodeMemory.nodeList.set(i, node);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Writes the merged memory back to the same path. Any exception
                                // while reading or writing is printed, and the screen is still
                                // launched afterwards.
                                Utils.writeNodeMemory(nodeMemory, memorypath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (mDialogManager != null) {
                                    mDialogManager.hideProgressDialog();
                                }

                                Intent intent;
                                // A non-empty device password equal to the manager's initial
                                // password opens the password-setup screen with the root node.
                                // Otherwise the main screen opens with the device's name,
                                // connection type, node memory and ids.
                                if (!TextUtils.isEmpty(scPassword) && RviewCameraManager.getInstance().getDeviceInitPwd().equals(scPassword)) {
                                    intent = new Intent(mContext, AcDevSetInitPassword.class);
                                    intent.putExtra("PlayNode", playNode);
                                } else {
                                    intent = new Intent(mContext, AcMainSN.class);
                                    intent.putExtra("mc_name", RviewLoginUtils.this.deviceName);
                                    intent.putExtra("connectionType", connection_type);
                                    intent.putExtra("nodeMemory", nodeMemory);
                                    intent.putExtra("nodeMemoryStateCount", nodeMemoryStateCount);
                                    intent.putExtra("mModelId", mModelId);
                                    intent.putExtra("mFid", mFid);
                                    intent.putExtra("mGwId", mGwId);
                                    intent.putExtra("mDeviceId", mDeviceId);
                                }

                                mContext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            if (mDialogManager != null) {
                                mDialogManager.hideProgressDialog();
                            }

                        }
                    } else {
                        if (mDialogManager != null) {
                            mDialogManager.hideProgressDialog();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mDialogManager != null) {
                        mDialogManager.hideProgressDialog();
                    }
                }

            }

        });

        myNetWorkWithJsonParamsTask.execute();

    }

    /** 登录后的结果处理 */
    public void handlerLoginResult(Activity context, String deviceId) {
        // Kept for the later startActivity call in the query callback, whether or not a user is
        // logged in.
        this.mContext = context;
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            userId = ApplicationUtils.getInstance().getUserBean().userId;

            // 在初始化的时候创建目录
            Config.InitUserDir(SmartHomeConfig.getInstance().mRviewUrl, userId);

            // For user "u1" and device "d9", this gives MEMORY_PATH + "u1_d9_memory.dat". Without
            // a user bean, the path set by an earlier call, or the default, stays in effect.
            memorypath = RviewCameraManager.MEMORY_PATH + userId + "_" + deviceId + "_memory.dat";
        }
    }
}
