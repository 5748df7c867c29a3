/*
 * Shows one device as a collapsible tree made of a root node plus one child node per channel. The
 * node list lives in RviewApplicationUtils' shared instance. refreshExanbleList copies it into
 * playNodeList, showing every node when the first node's isExanble flag is set and only that node
 * otherwise; tapping an IsDvr row flips the flag. Pull-to-refresh calls getDevListStartRview,
 * which queries the server by mac (and gwId when given), rebuilds the node list from the returned
 * extraInfo JSON, stores it in the shared instance and redraws. The first list shown comes from
 * whatever nodes are already stored.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.DeviceDetailsBean;
import com.mivaro.smarthome.bean.DeviceRespon;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.adapter.DeviceManagerAdapterNew;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FgMkListManagerActivity extends MyBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private ImageButton back_btn;
    private ListView listView;
    public DeviceManagerAdapterNew deviceManagerAdapter;
    /**
     * The adapter's backing list; it stays the same instance and refreshExanbleList refills it in
     * place.
     */
    public List<PlayNode> playNodeList = new ArrayList<>();
    public String mac = "";
    public String deviceName = "";
    public String gwId = "";
    /**
     * onActivityResult redraws only for results that carry this code together with RESULT_OK.
     */
    public static int requestCode = 10;
    private SwipeRefreshLayout swipeLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_fg_mk_list_manager);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        initView();
        setListener();
        // Extras are needed only by getDevListStartRview; each field becomes null if its extra is
        // missing.
        getIntentData();
        refreshExanbleList();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            mac = intent.getStringExtra("mac_id");
            deviceName = intent.getStringExtra("mc_name");
            gwId = intent.getStringExtra("gwId");
        }
    }


    private void initView() {
        mContext = this;
        back_btn = findViewById(R.id.back_btn);
        ((TextView) findViewById(R.id.tv_title)).setText("设备管理");
        findViewById(R.id.more_btn).setVisibility(View.INVISIBLE);
        listView = findViewById(R.id.lvLive);
        deviceManagerAdapter = new DeviceManagerAdapterNew(mContext, FgMkListManagerActivity.this);
        listView.setAdapter(deviceManagerAdapter);
        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * Only the first stored node decides what is shown; if it is not IsDvr, or the stored list is
     * null or empty, playNodeList and the adapter are left untouched. Example: a root with
     * isExanble true and 4 channel nodes shows 5 rows, and with false it shows 1.
     */
    private void refreshExanbleList() {
        List<PlayNode> playNodes = RviewApplicationUtils.getInstance().getNodeList();
        if (null != playNodes && playNodes.size() > 0) {
            PlayNode playNode = playNodes.get(0);
            if (playNode.IsDvr()) {
                if (playNodes.get(0).isExanble) {
                    playNodeList.clear();
                    playNodeList.addAll(playNodes);
                } else {
                    playNodeList.clear();
                    playNodeList.add(playNode);
                }
                deviceManagerAdapter.setNodeList(playNodeList);
            }
        }
    }


    private void setListener() {
        back_btn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on an IsDvr row toggles anything; the flag that flips always lives on the
        // first stored node, and the redraw then expands or collapses the tree.
        if (playNodeList.get(position).IsDvr()) {
            ((PlayNode) RviewApplicationUtils.getInstance().getNodeList().get(0)).isExanble =
                    ((PlayNode) RviewApplicationUtils.getInstance().getNodeList().get(0)).isExanble ? false : true;
            refreshExanbleList();
        }
    }


    public void getDevListStartRview() {
        // Builds the body {"deviceList":[{"deviceId":mac}]} and adds "gwId" to that entry when
        // gwId is not empty.
        Map deviceQryParams = new HashMap();
        Map deviceQryM = new HashMap();
        if (TextUtils.isEmpty(gwId)) {
            deviceQryM.put("deviceId", mac);
        }else {
            deviceQryM.put("gwId", gwId);
            deviceQryM.put("deviceId", mac);

        }
        List deviceQryList = new ArrayList();
        deviceQryList.add(deviceQryM);
        deviceQryParams.put("deviceList", deviceQryList);
        String params = GsonUtils.toJson(deviceQryParams);
        // The result arrives in getSuccess or getFail, and both of them stop the refresh spinner.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryDeviceInfo
                , null, 10, params, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String data) {
                try {
                    if (null != data) {
                        // Nodes are rebuilt only for responseCode "0" with a non-empty device
                        // list, and only the first device entry is used.
                        HttpItapigBaseBean baseBean = GsonUtils.fromJsonObject(data, DeviceRespon.class);
                        if ("0".equals(baseBean.getResponseCode())) {
                            DeviceRespon deviceRespon = (DeviceRespon) baseBean.getResponseData();
                            if (null != deviceRespon) {
                                List<DeviceDetailsBean> deviceDetailsBeans = deviceRespon.getDeviceInfoList();
                                if (ListUtils.getSize(deviceDetailsBeans) > 0) {
                                    String extraInfo = StringUtil.getNotNullStr(deviceDetailsBeans.get(0).
                                            getExtraInfo());
                                    // extraInfo is parsed as JSON; a malformed value throws into
                                    // the catch below, and the stored nodes stay as they were.
                                    JSONObject object = new JSONObject(extraInfo);
                                    // A missing dev_ch_num gives 0, which still builds the root
                                    // node on its own.
                                    int channels = object.optInt("dev_ch_num");
                                    List<PlayNode> nodes = new ArrayList<PlayNode>();
                                    // Builds channels + 1 nodes: index 0 is the root and index i
                                    // is the child for channel i - 1. Example: dev_ch_num 2 gives
                                    // a root with channel value 2, then children for channels 0
                                    // and 1.
                                    for (int i = 0; i < channels + 1; i++) {
                                        DevItemInfo deviceInfo = new DevItemInfo();
                                        // 根节点使用通道总数，子节点使用各自的通道序号
                                        int channel;
                                        if (i == 0) {
                                            deviceInfo.node_type = 1;
                                            deviceInfo.node_name = deviceName;
                                            deviceInfo.parent_node_id = "0";
                                            // The root's connect params carry the total channel
                                            // count where the children carry their channel index.
                                            channel = channels;
                                        } else {
                                            channel = i - 1;
                                            String channelName;
                                            if (object.has("dev_iChannel_" + (i - 1) + "_name")) {
                                                channelName = object.optString("dev_iChannel_" + (i - 1) + "_name");
                                            } else {
                                                channelName = null;
                                            }
                                            // A missing or empty channel name falls back to the
                                            // device name plus the 1-based index, e.g. "Cam 1" for
                                            // channel 0.
                                            if (TextUtils.isEmpty(channelName))
                                                channelName = deviceName + " " + i;
                                            deviceInfo.node_type = 2;
                                            deviceInfo.node_name = channelName;
                                            // Children point at the id of the node built at index
                                            // 0, so the root must be added to nodes first.
                                            deviceInfo.parent_node_id = nodes.get(0).node.dwNodeId;
                                        }
                                        // Ids follow the list index: node ids start at 1001 and
                                        // dev ids at 2001, so the root gets 1001/2001 and the
                                        // first child 1002/2002.
                                        deviceInfo.node_id = String.valueOf(i + 1000 + 1);
                                        deviceInfo.dev_id = String.valueOf(i + 2000 + 1);
                                        deviceInfo.conn_mode = object.optInt("conn_mode");
                                        deviceInfo.vendor_id = object.optInt("vendor_id");
                                        deviceInfo.umid = object.optString("dev_umid");
                                        deviceInfo.ip = object.optString("dev_ipAdress");
                                        deviceInfo.port = object.optInt("dev_iPort");
                                        // Every node shares the same connection fields from
                                        // extraInfo and differs only in the channel value, passed
                                        // in two argument positions.
                                        deviceInfo.conn_params = DevItemInfo.toConnectParams(
                                                deviceInfo.vendor_id,
                                                deviceInfo.umid, deviceInfo.ip, deviceInfo.port,
                                                object.optString("dev_user"),
                                                object.optString("dev_passwd"),
                                                channel,
                                                channel,
                                                object.optInt("dev_stream_no"));
                                        PlayNode pNode = PlayNode.ChangeData(deviceInfo);

                                        nodes.add(pNode);
                                    }
                                    // Child routes are worked out on the new list before it
                                    // replaces the shared one, and the screen then redraws from
                                    // it.
                                    CommonData.GetChildrenRoute(nodes);
                                    RviewApplicationUtils.getInstance().setNodeList(nodes);
                                    refreshExanbleList();
                                } else {
                                    swipeLayout.setRefreshing(false);
                                }
                            } else {
                                swipeLayout.setRefreshing(false);
                            }
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    } else {
                        swipeLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // finally stops the spinner on every path, including the exception path, so
                    // the calls in the else branches repeat it.
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void getFail(int errorCode, String failReason) {
                // A failed request leaves the stored node list unchanged.
                swipeLayout.setRefreshing(false);
            }
        });

        task.execute();

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh fetches the device from the server rather than rereading the stored
        // list.
        getDevListStartRview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen started with this request code can return RESULT_OK to make the list redraw
        // from the stored nodes.
        if (requestCode == FgMkListManagerActivity.requestCode && resultCode == RESULT_OK) {
            refreshExanbleList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
