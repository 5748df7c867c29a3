/*
 * Finds gateways on the local network by UDP-style broadcast through SuningLocalLink, keeps
 * replies whose model equals the "modelId" intent extra, and lists them for binding. Each accepted
 * reply triggers an "isShow4Bind" server query, and its result goes through addDataToView into two
 * groups: gateways bound by this user and other discovered ones. Tapping add runs
 * sendAddDeviceRequest, whose reply parseResp turns into a success screen, a retry after five
 * seconds, or a failure screen. The field gateWayInfo holds the gateway being bound and
 * reSendRequetTime counts retries. onDestroy cancels pending retries and stops the link's threads.
 */
package com.mivaro.smarthome.ui.findDevices;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningLocalLink;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.GateWay;
import com.mivaro.smarthome.bean.GateWayDeviceReqBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.GateWayInfo;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.bind.BindReqBean;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.http.task.BindDeviceTask;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.ui.routerbind.activity.SubRouterDeviceActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FindLocalLanDeviceInfoActivity extends SmartHomeBaseActivity {
    /**
     * Raw discovery replies already accepted; repeated replies from one gateway are dropped
     * through GateWay.equals, and clearing it lets a rescan accept them again.
     */
    private List<GateWay> mGateWayList;
    private ListView mListView;
    private GateWayInfoAdapter mGateWayInfoAdapter;
    /**
     * List the adapter shows, rebuilt as the find group followed by the my group; it and both
     * group lists are created together on the first server reply, so all three are null until
     * then.
     */
    private List<GateWayInfo> mGateWayInfoList;
    private String modelId;
    private StatusSwitchLayout mStatusSwitchLayout;
    private static final int BindDeviceTaskID = 999;
    /**
     * Gateway whose bind is in flight; set by sendAddDeviceRequest and read later by parseResp and
     * by the delayed retry, so only one bind is tracked at a time.
     */
    private GateWayInfo gateWayInfo;
    private List<GateWayInfo> mFindGateWayInfoList;
    private List<GateWayInfo> mMyGateWayInfoList;
    private static final String SELF_BIND = "1";
    private SuningLocalLink localLink;
    /**
     * Number of delayed retries already made for the current bind; reset on each add tap.
     */
    private int reSendRequetTime = 0;
    /**
     * Server reply code that parseResp treats as "retry the bind after a delay".
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_local_lan_device_info);
        // initViews must run before initDatas because initDatas uses mStatusSwitchLayout, which
        // initViews looks up.
        initViews();
        initDatas();
        setListeners();
        startScanGateWay();
    }

    private void initViews() {
        // Compared with each reply's model in configSuccess by calling modelId.equals, so this
        // extra must be present.
        modelId = getIntent().getStringExtra("modelId");
        setSubPageTitle("添加网关");
        displayBackBtn(this);
        mListView = (ListView) findViewById(R.id.listview_device_find);
        mStatusSwitchLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        // The list is the content that the status layout swaps with its loading, empty and failure
        // states.
        mStatusSwitchLayout.setContentView(mListView);
    }

    private void initDatas() {
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.no_router_icon);
        mStatusSwitchLayout.getNoDataBtn().setText("当前未发现网关");
    }

    private void setListeners() {
        // Tapping the failure state clears all results and rescans from scratch.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGateWayList != null) {
                    mGateWayList.clear();
                }
                // The two group lists are only ever created along with mGateWayInfoList, so this
                // one null check covers all three.
                if (mGateWayInfoList != null) {
                    mGateWayInfoList.clear();
                    mFindGateWayInfoList.clear();
                    mMyGateWayInfoList.clear();
                    if (mGateWayInfoAdapter != null) {
                        mGateWayInfoAdapter.notifyDataSetChanged(mGateWayInfoList);
                    }
                }
                mStatusSwitchLayout.showRequestLayout();
                startScanGateWay();
            }
        });
    }

    private void startScanGateWay() {
        // A new link object is made for each scan, and the field is replaced, so onDestroy and
        // getFail only reach the latest one.
        localLink = new SuningLocalLink(this);
        localLink.startBroadcastThread();
        localLink.setOnResponseMethodListener(new SuningLocalLink.SuningLocalLinkResponseListener() {
            @Override
            public void configSuccess(String recvOkStr, String deviceIP) {
                System.out.println("recvOkStr:" + recvOkStr);
                Gson gson = new GsonBuilder().create();
                // The broadcast reply is a JSON text parsed straight into a GateWay.
                GateWay gateWay = gson.fromJson(recvOkStr, GateWay.class);
                if (mGateWayList == null) {
                    mGateWayList = new ArrayList<>();
                }
                // Duplicate check first, then the model filter; replies of another model are not
                // stored, so each repeat of them is parsed and rejected again.
                if (!mGateWayList.contains(gateWay)) {
                    if (modelId.equals(gateWay.getModel())) {
                        mGateWayList.add(gateWay);
                        doQueryDeviceBindInfoRequest(gateWay, deviceIP);
                    }
                }
            }

            @Override
            public void configFinish(int result) {
                // Shows the empty state only if no matching gateway replied; if any did, the
                // layout is left to the server query callbacks.
                if (mGateWayList == null || mGateWayList.size() == 0) {
                    mStatusSwitchLayout.showNoDataLayout();
                }
            }
        });
    }

    private void doQueryDeviceBindInfoRequest(final GateWay gateWay, final String ipAddress) {
        Gson gson = new Gson();
        GateWayDeviceReqBean reqBean = new GateWayDeviceReqBean();
        // The query sends the gateway's uuid as deviceId plus its model, serialized to JSON.
        reqBean.setDeviceId(gateWay.getUuid());
        reqBean.setModelId(gateWay.getModel());
        String params = gson.toJson(reqBean);
        System.out.println("deviceId:" + reqBean.getDeviceId());
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeConfig.getInstance().mOpenSdkBaseUrlV4 + "isShow4Bind", null, 6, params, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                System.out.println("content:" + content);
                // The server reply supplies name, status and icon; IP address and MAC come from
                // the discovery reply, since the server does not know them.
                final GateWayInfo gateWayInfo = GateWayInfo.convertJsonToBean(content);
                gateWayInfo.setIpAddress(ipAddress);
                gateWayInfo.setMac(gateWay.getMac());
                addDataToView(gateWayInfo);
                // Keeps a failure state shown by an earlier failed query instead of replacing it
                // with the list.
                if (mStatusSwitchLayout.getFailureLayout().getVisibility() == View.GONE) {
                    mStatusSwitchLayout.showContentLayout();
                }
            }

            @Override
            public void getFail(int statusCode, String errMsg) {
                System.out.println("desc:" + errMsg);
                // A failed query stops the scan and shows the failure state only while nothing is
                // listed; once one gateway is shown, later failures are just printed.
                if (mGateWayInfoAdapter == null || mGateWayInfoAdapter.getCount() == 0) {
                    if (localLink != null) {
                        localLink.stopBroadcastThread();
                        localLink.stopReceiveThread();
                        localLink = null;
                    }
                    mStatusSwitchLayout.showFailureLayout();
                }
            }
        });
        task.execute();
    }

    private class GateWayInfoAdapter extends BaseAdapter {
        private List<GateWayInfo> list;

        public GateWayInfoAdapter(List<GateWayInfo> list) {
            this.list = list;
        }

        /**
         * Replaces the backing list reference and redraws; callers pass the same mGateWayInfoList
         * each time.
         */
        public void notifyDataSetChanged(List<GateWayInfo> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GateWayInfo info = list.get(position);
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_find_device_local_lan, parent, false);
                holder.vHasBindView = convertView.findViewById(R.id.layout_has_bind);
                holder.vGroupHeaderView = convertView.findViewById(R.id.layout_header);
                holder.vGroupName = (TextView) convertView.findViewById(R.id.group_name);
                holder.vBindUser = (TextView) convertView.findViewById(R.id.bind_user_name);
                holder.vDeviceName = (TextView) convertView.findViewById(R.id.name);
                holder.vIpAddress = (TextView) convertView.findViewById(R.id.ip_address);
                holder.vDeviceImage = (ImageView) convertView.findViewById(R.id.image);
                holder.vAddView = convertView.findViewById(R.id.add);
                holder.vAddSubDeviceView = convertView.findViewById(R.id.add_sub_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so the header is set on every call: visible with the group title
            // only on the first item of its group, which is the most recently added since both
            // groups insert at index 0.
            if (mFindGateWayInfoList.contains(info)) {
                if (mFindGateWayInfoList.get(0).equals(info)) {
                    holder.vGroupName.setText("发现的网关");
                    holder.vGroupHeaderView.setVisibility(View.VISIBLE);
                } else {
                    holder.vGroupHeaderView.setVisibility(View.GONE);
                }
            }
            if (mMyGateWayInfoList.contains(info)) {
                if (mMyGateWayInfoList.get(0).equals(info)) {
                    holder.vGroupName.setText("我的网关");
                    holder.vGroupHeaderView.setVisibility(View.VISIBLE);
                } else {
                    holder.vGroupHeaderView.setVisibility(View.GONE);
                }
            }
            holder.vDeviceName.setText(info.getName());
            holder.vIpAddress.setText(info.getIpAddress());
            holder.vBindUser.setText(info.getLoginName());
            // Status "0" shows the add button, "1" (the self-bound value) shows the add-sub-device
            // button, and "2" shows the has-bind layout; an empty or other status changes none of
            // the three.
            if (!TextUtils.isEmpty(info.getBindStatus())) {
                switch (info.getBindStatus()) {
                    case "0":
                        holder.vHasBindView.setVisibility(View.GONE);
                        holder.vAddView.setVisibility(View.VISIBLE);
                        holder.vAddSubDeviceView.setVisibility(View.GONE);
                        break;
                    case "1":
                        holder.vHasBindView.setVisibility(View.GONE);
                        holder.vAddView.setVisibility(View.GONE);
                        holder.vAddSubDeviceView.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        holder.vHasBindView.setVisibility(View.VISIBLE);
                        holder.vAddView.setVisibility(View.GONE);
                        holder.vAddSubDeviceView.setVisibility(View.GONE);
                        break;
                }
            }
            // Loads the model icon with Glide, using the default drawable both while loading and
            // when loading fails.
            Glide.with(ApplicationUtils.getInstance().getContext()).load(info.getModelIconUrl()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.NORMAL).placeholder(R.drawable.icon_defualt_load)
                    .error(R.drawable.icon_defualt_load).into(holder.vDeviceImage);
            holder.vAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh tap starts the retry count at zero so it gets the full four delayed
                    // retries.
                    reSendRequetTime = 0;
                    sendAddDeviceRequest(info);
                }
            });
            holder.vAddSubDeviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the sub-device screen for this gateway, passing its model id and
                    // server device id under the extra keys as spelled here.
                    Intent intent = new Intent(mContext, SubRouterDeviceActivity.class);
                    intent.putExtra("getewayModelId", info.getModelId());
                    intent.putExtra("getewayDeviceId", info.getDeviceId());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            View vHasBindView, vGroupHeaderView, vAddSubDeviceView;
            TextView vGroupName, vBindUser, vDeviceName, vIpAddress;
            ImageView vDeviceImage;
            View vAddView;
        }
    }

    /**
     * Sorts a newly answered gateway into its group and rebuilds the shown list.
     */
    private void addDataToView(final GateWayInfo gateWayInfo) {
        if (mGateWayInfoList == null) {
            mGateWayInfoList = new ArrayList<>();
            mFindGateWayInfoList = new ArrayList<>();
            mMyGateWayInfoList = new ArrayList<>();
        }
        // Status "1" goes to the front of the my group, everything else to the front of the find
        // group.
        if (TextUtils.equals(gateWayInfo.getBindStatus(), SELF_BIND)) {
            mMyGateWayInfoList.add(0, gateWayInfo);
        } else {
            mFindGateWayInfoList.add(0, gateWayInfo);
        }
        // Rebuilt in place rather than reassigned so the adapter keeps pointing at the same list;
        // for example find [B, A] and my [C] give [B, A, C].
        mGateWayInfoList.clear();
        mGateWayInfoList.addAll(mFindGateWayInfoList);
        mGateWayInfoList.addAll(mMyGateWayInfoList);

        // The adapter is created and attached once; later calls only refresh it.
        if (mGateWayInfoAdapter == null) {
            mGateWayInfoAdapter = new GateWayInfoAdapter(mGateWayInfoList);
            mListView.setAdapter(mGateWayInfoAdapter);
        } else {
            mGateWayInfoAdapter.notifyDataSetChanged(mGateWayInfoList);
        }
    }

    /**
     * After a successful bind, moves the gateway from the find group to the front of the my group
     * and marks it self-bound, so its row switches to the add-sub-device button.
     */
    private void refreshGateWayData(final GateWayInfo gateWayInfo) {
        mFindGateWayInfoList.remove(gateWayInfo);
        gateWayInfo.setBindStatus(SELF_BIND);
        mMyGateWayInfoList.add(0, gateWayInfo);
        mGateWayInfoList.clear();
        mGateWayInfoList.addAll(mFindGateWayInfoList);
        mGateWayInfoList.addAll(mMyGateWayInfoList);

        if (mGateWayInfoAdapter == null) {
            mGateWayInfoAdapter = new GateWayInfoAdapter(mGateWayInfoList);
            mListView.setAdapter(mGateWayInfoAdapter);
        } else {
            mGateWayInfoAdapter.notifyDataSetChanged(mGateWayInfoList);
        }
    }

    /**
     * Builds the bind request: deviceId carries the MAC, uuid carries the server device id, and
     * only the first SKU code is sent, or "" when the list is empty.
     */
    private void sendAddDeviceRequest(GateWayInfo gateWayInfo) {
        displayProgressDialog("正在添加网关...");
        this.gateWayInfo = gateWayInfo;
        BindReqBean reqBean = new BindReqBean();
        reqBean.setDeviceId(gateWayInfo.getMac());
        reqBean.setModelId(gateWayInfo.getModelId());
        reqBean.setSkuCode(gateWayInfo.getSkuCodeList().size() > 0 ? gateWayInfo.getSkuCodeList().get(0) : "");
        reqBean.setDeviceName(gateWayInfo.getName());
        reqBean.setUuid(gateWayInfo.getDeviceId());
        reqBean.setModelUrl(gateWayInfo.getModelIconUrl());
        reqBean.setExtraInfo("");
        BindDeviceTask task = new BindDeviceTask();
        task.setId(BindDeviceTaskID);
        // The task id lets the listener ignore results that are not from this bind task.
        task.setHeadersTypeAndParamBody(1, new Gson().toJson(reqBean));
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // The progress dialog is hidden on any result, including a null one.
                hideProgressDialog();
                if (result == null) {
                    return;
                }
                if (BindDeviceTaskID == task.getId()) {
                    if (result.isSuccess()) {
                        String response = (String) result.getData();
                        System.out.println("response:" + response);
                        parseResp(response);
                    } else {
                        hideProgressDialog();
                        displayToast("添加失败,请检查网络");
                    }
                }
            }
        });
        task.execute();
    }

    /**
     * 绑定返回
     */
    private void parseResp(String response) {
        // Starts with an empty map, so a JSON parse failure falls through to the code lookups with
        // no entries.
        Map<String, DefaultJSONParser.JSONDataHolder> jsonMap = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
        try {
            jsonMap = JsonUtil.buildJSONMap(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Code "0" means bound: the code is recorded, a bind-success broadcast is sent and the
        // success screen is opened with the sub-device count.
        if (JsonUtil.getJSONValue(jsonMap, "code").equals("0")) {
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap, "code"));
            try {
                Gson gson = new Gson();
                BindRespBean bindRespBean = gson.fromJson(response, BindRespBean.class);
                String id = bindRespBean.getId();
                String accessType = bindRespBean.getAccessType();
                List<BindRespBean.SubDevice> subDevices = bindRespBean.getSubDevices();
                DeviceUtils.sendBindDeviceSuccessBroadcast();
                // The list refresh is posted, so it runs after this method and the success
                // navigation have returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshGateWayData(gateWayInfo);
                    }
                });
                goBindSuccessNew(bindRespBean.getName(), bindRespBean.getModel(), gateWayInfo.getMac(), "snLocal", "1", id, accessType, ListUtils.getSize(subDevices));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (JsonUtil.getJSONValue(jsonMap, "code").equals(FLAG_REBIND_AT_DELAY_FIVE_SECOND)) {
            // Allows four delayed retries: the counter goes 0, 1, 2, 3 before each retry, and a
            // fifth "1209" reply, seen with the counter at 4, opens the failure screen, so at most
            // five requests are sent per tap.
            if (reSendRequetTime < 4) {
                delayRequestBind();
                reSendRequetTime++;
            } else {
                DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap, "code"));
                goBindFailNew(gateWayInfo.getName(), gateWayInfo.getModelId(), gateWayInfo.getMac(), "2", JsonUtil.getJSONValue(jsonMap, "desc"), "4", "snLocal", "1", "", gateWayInfo.getName());
            }
        } else {
            // Any other code is recorded and opens the failure screen with the server's "desc"
            // text.
            DeviceBindBaseManager.getInstance().setBindFailCode(JsonUtil.getJSONValue(jsonMap, "code"));
            goBindFailNew(gateWayInfo.getName(), gateWayInfo.getModelId(), gateWayInfo.getMac(), "2", JsonUtil.getJSONValue(jsonMap, "desc"), "4", "snLocal", "1", "", gateWayInfo.getName());
        }
    }


    /**
     * Holds the pending delayed retries, so onDestroy can cancel them all at once.
     */
    private final Handler mDelayHandler = new Handler();

    /**
     * Re-sends the bind for the gateway stored in the field after 5000 ms; any exception from the
     * resend is printed, not thrown.
     */
    private void delayRequestBind() {
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    sendAddDeviceRequest(gateWayInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000 * 5L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a waiting retry so no bind request starts after the activity is destroyed.
        mDelayHandler.removeCallbacksAndMessages(null);
        // Stops both of the link's broadcast and receive threads when a scan is still held.
        if (localLink != null) {
            localLink.stopBroadcastThread();
            localLink.stopReceiveThread();
            localLink = null;
        }
    }
}
