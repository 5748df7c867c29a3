/*
 * Scans the local network for gateways of the model passed in the intent, asks the server about
 * each one's binding state, and lists them so the user can bind one or add sub-devices to their
 * own. The local link object reports each gateway it hears through configSuccess and reports the
 * end of the scan through configFinish. Each accepted gateway triggers one server query, whose
 * result is sorted into a "found" group or a "mine" group. Both groups are then merged into one
 * list that the adapter shows, found first. Binding goes through sendAddDeviceRequest and
 * parseResp, which may retry on a delay, move the item into "mine", or open a success or failure
 * page. onDestroy cancels pending retries and stops the scan threads.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivaro.deviceconfignetwork.configuremode.snlink.SuningLocalLink;
import com.mivaro.smarthome.bean.BindFailReasonBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.bind.BindRespBean;
import com.mivaro.smarthome.event.device.AddDeviceEvent;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceBindResultManager;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.GateWay;
import com.mivaro.smarthome.snnetconfiglibrary.bean.GateWayInfo;
import com.mivaro.smarthome.ui.scancode.SnScanCodeManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.sndistributionbaselibrary.manager.DeviceBindBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FindLocalLanDeviceInfoActivity extends FindDeviceBaseActivity {

    /**
     * Created fresh on every scan and nulled when stopped, either in queryFail or in onDestroy, so
     * each stop is guarded by a null check.
     */
    private SuningLocalLink localLink;

    private StatusSwitchLayout mStatusSwitchLayout;
    /**
     * Raw scan results. They are used to drop repeat replies through contains and to tell whether
     * the finished scan found anything; the list is created lazily on the first reply.
     */
    private List<GateWay> mGateWayList;
    /**
     * Items whose bind status is "1". New items go in at index 0, so the newest comes first.
     */
    private List<GateWayInfo> mMyGateWayInfoList;
    /**
     * Items with any other bind status, null included; also newest first.
     */
    private List<GateWayInfo> mFindGateWayInfoList;
    /**
     * The list the adapter shows: found items followed by mine. All three info lists are created
     * together in addDataToView, so a non-null display list means the other two exist as well.
     */
    private List<GateWayInfo> mGateWayInfoList;

    private ListView mListView;

    private GateWayInfoAdapter mGateWayInfoAdapter;
    /**
     * 显示已绑定时的flag
     */
    private static final String FLAG_HAS_BOUND_TO_THE_SAME_ACCOUNT = "3004";
    /**
     * 自己绑定
     */
    private static final String SELF_BIND = "1";
    /**
     * 重新请求绑定的flag，请求绑定多少次后不再请求
     */
    private static final String FLAG_REBIND_AT_DELAY_FIVE_SECOND = "1209";
    /**
     * 当设备已被绑定到其他账号时返回的flag
     */
    private static final String FLAG_FORCED_BIDDING_NOT_SUPPORT = "5105";

    /**
     * Counts delayed retries for response code 1209. It is reset to 0 on each Add click and allows
     * at most 4 retries per click.
     */
    private int reSendRequetTime = 0;

    private String modelId;

    /**
     * When this equals "50" and the scan ends with no gateway, the page hands over to
     * AddDeviceActivity instead of showing the empty state.
     */
    private String bind;

    private static final int BindDeviceTaskID = 999;

    private boolean isFirstPageAfterBind;

    private String skuCode;
    /**
     * The item most recently sent for binding. The delayed retry, the success refresh and the
     * failure page all read it, so it must be set before any bind response arrives.
     */
    private GateWayInfo gateWayInfo;

    /**
     * A single handler owns the retry runnables, so onDestroy can cancel every one of them at
     * once.
     */
    private final Handler mDelayHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_find_local_lan_device_info);

        // initViews must run first: it finds mStatusSwitchLayout, which initDatas and setListeners
        // both use.
        initViews();

        initDatas();

        setListeners();

        startScanGateWay();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // modelId decides which discovered gateways are kept in configSuccess.
            modelId = intent.getStringExtra("modelId");
            bind = intent.getStringExtra("bind");
            skuCode = intent.getStringExtra("SkuCode");
            isFirstPageAfterBind = intent.getBooleanExtra("isFirstPageAfterBind", false);
        }

        setSubPageTitle("添加网关");
        displayBackBtn(this);
        mListView = findViewById(R.id.listview_device_find);
        mStatusSwitchLayout = findViewById(R.id.status_layout);
        // The status layout switches between the list, a loading view, an empty view and a failure
        // view.
        mStatusSwitchLayout.setContentView(mListView);
    }

    private void initDatas() {
        mStatusSwitchLayout.getNoDataImg().setImageResource(R.drawable.no_router_icon);
        mStatusSwitchLayout.getNoDataBtn().setText("当前未发现网关");
    }

    private void setListeners() {
        // Retry after a failure. Clearing mGateWayList matters because otherwise gateways seen
        // before would be rejected as repeats and never queried again.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGateWayList != null) {
                    mGateWayList.clear();
                }
                if (mGateWayInfoList != null) {
                    // The other two info lists are cleared without a null check; this relies on
                    // all three being created together.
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
        // Each scan builds a new link object; its listener is attached after the broadcast thread
        // starts.
        localLink = new SuningLocalLink(this);
        localLink.startBroadcastThread();

        localLink.setOnResponseMethodListener(new SuningLocalLink.SuningLocalLinkResponseListener() {
            @Override
            public void configFinish(int result) {
                // Acts only when no gateway reply was accepted; the result code is not read. If
                // gateways were found, the list or failure view already in place stays as it is.
                if (mGateWayList == null || mGateWayList.size() == 0) {
                    if ("50".equals(bind)) {
                        Intent intent = new Intent(mContext, AddDeviceActivity.class);
                        intent.putExtra("modelId", modelId);
                        intent.putExtra("bind", bind);
                        // SkuCode is forwarded only when present, while the other extras are
                        // always copied, keeping the next page on the same model and bind mode.
                        if (skuCode != null) {
                            intent.putExtra("SkuCode", skuCode);
                        }
                        intent.putExtra("isFirstPageAfterBind", isFirstPageAfterBind);
                        startActivity(intent);
                        finish();
                    } else {
                        mStatusSwitchLayout.showNoDataLayout();
                    }

                }
            }

            @Override
            public void configSuccess(String json, String ipAddress) {
                // Each reply's JSON becomes a GateWay. It is kept only if the list does not
                // already contain an equal one and its model matches modelId, so every distinct
                // matching gateway is queried once, along with the IP it replied from.
                GateWay gateWay = GsonUtils.fromJson(json, GateWay.class);
                if (mGateWayList == null)
                    mGateWayList = new ArrayList<GateWay>();
                if ((!mGateWayList.contains(gateWay)) && modelId.equals(gateWay.getModel())) {
                    mGateWayList.add(gateWay);
                    doQueryDeviceBindInfoRequest(gateWay, ipAddress);
                }

            }
        });
    }

    private void doQueryDeviceBindInfoRequest(final GateWay gateWay, final String ipAddress) {
        Map<String, Object> params = new HashMap<>();
        // The server is queried by the gateway's uuid, not by its MAC.
        params.put("deviceId", gateWay.getUuid());
        params.put("modelId", gateWay.getModel());

        String paramJson = GsonUtils.toJson(params);
        LogX.d("snLocal", "deviceId:" + gateWay.getUuid());

        // The outcome arrives through getFail or getSuccess; every failure path ends in queryFail.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.isShow4Bind, 10, paramJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int type, String message) {
                queryFail();
            }

            @Override
            public void getSuccess(String content) {
                LogX.e("System", "content:" + content);
                if (content == null) {
                    queryFail();
                    return;
                }
                HttpItapigBaseBean resp = null;
                try {
                    // A parse error leaves resp null, which then goes down the same failure path
                    // as a non-"0" response code.
                    resp = GsonUtils.fromJsonObject(content, GateWayInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resp == null || !"0".equals(resp.getResponseCode())) {
                    queryFail();
                    return;
                }
                GateWayInfo data = (GateWayInfo) resp.getResponseData();
                if (data == null) {
                    queryFail();
                    return;
                }
                // The server data has no LAN address or MAC, so both are copied from the scan. The
                // row shows the IP, and the bind request later sends the MAC.
                data.setIpAddress(ipAddress);
                data.setMac(gateWay.getMac());
                addDataToView(data);
                // The list is shown only while the failure view is hidden. If a failure view is
                // already visible, later results are still added to the adapter but the view does
                // not switch.
                if (mStatusSwitchLayout.getFailureLayout().getVisibility() == View.GONE) {
                    mStatusSwitchLayout.showContentLayout();
                }
            }
        });
        task.execute();
    }

    private void addDataToView(GateWayInfo info) {
        if (mGateWayInfoList == null) {
            mGateWayInfoList = new ArrayList<>();
            mFindGateWayInfoList = new ArrayList<>();
            mMyGateWayInfoList = new ArrayList<>();
        }
        // Example: found A then B, both "0", then C with "1". The found group becomes [B, A], the
        // mine group [C], and the displayed list [B, A, C].
        if (StringUtil.equals(info.getBindStatus(), SELF_BIND)) {
            mMyGateWayInfoList.add(0, info);
        } else {
            mFindGateWayInfoList.add(0, info);
        }
        // The list is rebuilt in the same instance, so the adapter, which holds this reference,
        // sees the new contents.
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

    private void queryFail() {
        // The error view appears only while nothing is listed, so one failed query does not hide
        // gateways already shown. It also stops both scan threads, which leaves onDestroy with
        // nothing to stop.
        if (mGateWayInfoAdapter == null || mGateWayInfoAdapter.getCount() == 0) {
            if (localLink != null) {
                localLink.stopBroadcastThread();
                localLink.stopReceiveThread();
                localLink = null;
            }
            mStatusSwitchLayout.showFailureLayout();
        }
    }


    private void sendAddDeviceRequest(final GateWayInfo info) {
        // The item is stored in gateWayInfo before the request, because the response handlers read
        // it from there.
        displayProgressDialog("正在添加网关...");
        this.gateWayInfo = info;
        Map<String, Object> params = new HashMap<>();
        // The MAC goes out as both deviceId and mac, while uuid carries the server-side device id.
        params.put("deviceId", info.getMac());
        params.put("modelId", info.getModelId());
        // Only the first SKU code is sent, or an empty string when the list is empty; the list
        // itself must not be null.
        params.put("skuCode", info.getSkuCodeList().size() > 0 ? info.getSkuCodeList().get(0) : "");
        params.put("deviceName", info.getName());
        params.put("uuid", info.getDeviceId());
        params.put("modelUrl", info.getModelIconUrl());
        params.put("extraInfo", "");
        params.put("mac", info.getMac());

        String paramJson = GsonUtils.toJson(params);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.bind, 10, paramJson, true, new DoNetInterFace() {
            @Override
            public void getFail(int type, String message) {
                hideProgressDialog();
                displayToast("添加失败,请检查网络");
            }

            @Override
            public void getSuccess(String content) {
                // A null body only hides the dialog and logs; the user sees no message.
                if (content == null) {
                    hideProgressDialog();
                    LogX.e("System", "绑定失败！");
                } else {
                    parseResp(content);
                }
            }
        });

        task.execute();
    }

    private void parseResp(String json) {
        if (null == json) {
            LogX.d(TAG, "绑定失败");
            return;
        }

        HttpItapigBaseBean resp = null;
        try {
            // The response is read into the shared base bean, with BindRespBean as the data type;
            // a parse failure leaves resp null and shows the generic failure toast.
            resp = GsonUtils.fromJsonObject(json, BindRespBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == resp) {
            LogX.d(TAG, "绑定失败");
            hideProgressDialog();
            displayToast("添加失败");
            return;
        }

        BindRespBean data;
        // Response code "0" means the bind succeeded. The code is still recorded in the bind
        // manager, as it is for failures.
        if ("0".equals(resp.getResponseCode())) {
            hideProgressDialog();
            DeviceBindBaseManager.getInstance().setBindFailCode(resp.getResponseCode());
            try {
                data = (BindRespBean) resp.getResponseData();
                if (data == null) {
                    return;
                }

                data.getId();
                data.getAccessType();
                data.getSubDevices();

                DeviceBindBaseManager.sendBindDeviceSuccessBroadcast();
                //并在分组内同步刷新
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshGateWayData(gateWayInfo);
                    }
                });
                // isSwitchRoom 0 closes the flow here: it posts the event, sends both broadcasts
                // and finishes. Any other value opens the success page with the bound device's
                // name, model, id and the item's icon.
                if (data.getIsSwitchRoom() == 0) {
                    EventBus.getDefault().post(new AddDeviceEvent());
                    broadcastExit();
                    broadcastBindSuccess();
                    finish();
                } else {
                    DeviceBindResultManager.getInstance().goBindSuccessNew(FindLocalLanDeviceInfoActivity.this, data.getName(),
                            data.getModel(), data.getId(), "snLocal", "1", gateWayInfo.getModelIconUrl());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Codes 5105 and 3004 show a toast and then still fall through to the failure page;
            // only 1209 can return early, to retry.
            switch (resp.getResponseCode()) {
                case FLAG_FORCED_BIDDING_NOT_SUPPORT:
                    displayToast("该设备已被其他账号绑定");
                    break;
                case FLAG_HAS_BOUND_TO_THE_SAME_ACCOUNT:
                    displayToast("您已绑定该设备，请在家庭中查看");
                    break;
                case FLAG_REBIND_AT_DELAY_FIVE_SECOND:
                    // Trace: counts 0 to 3 each schedule a retry, so the 4th retry is sent with
                    // the count at 4. If 1209 comes back again, the code breaks to the failure
                    // page, making at most 5 bind requests per click.
                    if (reSendRequetTime < 4) {
                        delayRequestBind();
                        reSendRequetTime++;
                        // This return skips hideProgressDialog, so the dialog stays up through the
                        // 5-second wait, and the retry shows it again.
                        return;
                    }
                    break;
                default:
            }

            hideProgressDialog();

            DeviceBindBaseManager.getInstance().setBindFailCode(resp.getResponseCode());
            // The failure page is built from the item being bound plus the server message, with
            // null turned into a non-null string.
            BindFailReasonBean bindFailInfoBean = new BindFailReasonBean(gateWayInfo.getName(), gateWayInfo.getModelId(),
                    gateWayInfo.getMac(), "2",
                    StringUtil.getNotNullStr(resp.getResponseMsg()), "4",
                    "snLocal", "1", "", gateWayInfo.getName());
            DeviceBindResultManager.getInstance().goBindFailNew(FindLocalLanDeviceInfoActivity.this, bindFailInfoBean);
        }
    }

    /*添加设备成功，广播发送给其他页面*/
    private void broadcastBindSuccess() {
        Intent intent = new Intent();
        // Any receiver registered for this action is told that a device was added.
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.SUCCESS");
        sendBroadcast(intent);
    }

    /*添加设备成功后，发广播退出页面*/
    private void broadcastExit() {
        Intent intent = new Intent();
        // Sent just before finish so that other pages listening for this action can close too.
        intent.setAction("com.mivaro.smarthome.purchasesdk.intent.action.EXIT");
        sendBroadcast(intent);
    }


    /**
     * 延迟5秒再请求绑定的动作
     */
    private void delayRequestBind() {
        // Posted on mDelayHandler rather than a new handler so onDestroy can cancel it. The retry
        // reuses gateWayInfo, which by then still holds the item from the last request.
        mDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    sendAddDeviceRequest(gateWayInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5000);
    }

    /**
     * 刷新数据到组中
     *
     * @param info
     */
    private void refreshGateWayData(GateWayInfo info) {
        // Moves the bound item to the front of the mine group and marks it "1", so its row
        // switches from Add to add-sub-device. remove relies on GateWayInfo equality to find the
        // item in the found group.
        mFindGateWayInfoList.remove(info);
        info.setBindStatus(SELF_BIND);
        mMyGateWayInfoList.add(0, info);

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
     * Rows read directly from the display list, so getItem and getItemId are not used for lookups.
     */
    public class GateWayInfoAdapter extends BaseAdapter {

        private List<GateWayInfo> list;

        private GateWayInfoAdapter(List<GateWayInfo> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final GateWayInfo info = list.get(position);
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_find_device_local_lan, parent, false);

                holder.vHasBindView = convertView.findViewById(R.id.layout_has_bind);
                holder.vGroupHeaderView = convertView.findViewById(R.id.layout_header);
                holder.vGroupName = convertView.findViewById(R.id.group_name);
                holder.vBindUser = convertView.findViewById(R.id.bind_user_name);
                holder.vDeviceName = convertView.findViewById(R.id.name);
                holder.vIpAddress = convertView.findViewById(R.id.ip_address);
                holder.vDeviceImage = convertView.findViewById(R.id.image);
                holder.vAddView = convertView.findViewById(R.id.add);
                holder.vAddSubDeviceView = convertView.findViewById(R.id.add_sub_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A row shows its group header only when its item equals the first entry of its group.
            // Because the view is recycled, visibility is set in both branches.
            if ((mFindGateWayInfoList.contains(info))) {
                if (mFindGateWayInfoList.get(0).equals(info)) {
                    holder.vGroupName.setText("发现的网关");
                    holder.vGroupHeaderView.setVisibility(View.VISIBLE);
                } else {
                    holder.vGroupHeaderView.setVisibility(View.GONE);
                }
            }

            if ((mMyGateWayInfoList.contains(info))) {
                if (mMyGateWayInfoList.get(0).equals(info)) {
                    holder.vGroupName.setText("我的网关");
                    holder.vGroupHeaderView.setVisibility(View.VISIBLE);
                } else {
                    holder.vGroupHeaderView.setVisibility(View.GONE);
                }
            }
            holder.vDeviceName.setText(info.getName());
            holder.vIpAddress.setText(info.getIpAddress());
            holder.vBindUser.setText((info.getLoginName()));
            // The bind status picks one action area: "0" shows Add, "1" shows add-sub-device, and
            // "2" shows the bound-by-another-user label.
            if (StringUtil.isNotBlank(info.getBindStatus())) {
                switch (info.getBindStatus()) {
                    case "0": //未绑定
                        holder.vHasBindView.setVisibility(View.GONE);
                        holder.vAddView.setVisibility(View.VISIBLE);
                        holder.vAddSubDeviceView.setVisibility(View.GONE);
                        break;
                    case "1": //自己绑定
                        holder.vHasBindView.setVisibility(View.GONE);
                        holder.vAddView.setVisibility(View.GONE);
                        holder.vAddSubDeviceView.setVisibility(View.VISIBLE);
                        break;
                    case "2": //别人绑定
                        holder.vHasBindView.setVisibility(View.VISIBLE);
                        holder.vAddView.setVisibility(View.GONE);
                        holder.vAddSubDeviceView.setVisibility(View.GONE);
                        break;
                }
            }
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load,
                    R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, info.getModelIconUrl(), holder.vDeviceImage);

            // Listeners are set again on every bind because rows are recycled and must act on the
            // current item. An Add click starts a fresh retry budget.
            holder.vAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reSendRequetTime = 0;
                    sendAddDeviceRequest(info);
                }
            });
            holder.vAddSubDeviceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sub-device screen for this gateway's model and server device id.
                    SnScanCodeManager.gotoSubRouterDeviceActivity(mContext, info.getModelId(), info.getDeviceId());
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public View vHasBindView;
            public TextView vBindUser;
            public View vGroupHeaderView;
            public TextView vGroupName;
            public TextView vDeviceName;
            public TextView vIpAddress;
            public ImageView vDeviceImage;
            public View vAddView;
            public View vAddSubDeviceView;
        }

        /**
         * Swaps the list reference and redraws. Callers pass mGateWayInfoList itself, so the
         * reference usually stays the same.
         */
        public void notifyDataSetChanged(List<GateWayInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, so no delayed bind request fires after the
        // page is gone. The scan threads are then stopped if queryFail has not already done so.
        mDelayHandler.removeCallbacksAndMessages(null);
        if (localLink != null) {
            localLink.stopBroadcastThread();
            localLink.stopReceiveThread();
            localLink = null;
        }
    }
}
