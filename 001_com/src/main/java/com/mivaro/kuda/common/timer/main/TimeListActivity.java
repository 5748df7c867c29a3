/*
 * Shows the device's alarm list, loads it from a remote config query, and pushes each toggle or
 * delete back to the device as a whole-list clock-set command. onCreate builds one shared `list`
 * and an adapter over it, then getClock sends a query whose reply reaches handleMessage through
 * mHandler. A toggle flips the alarm inside `list` at once and syncs the CustomConfigUtils cache
 * after a reply with code "2000". A delete changes `list` and the cache only after such a reply.
 * Adding and editing go to TimeEditActivity, and result code 22 reloads `list` from that cache.
 * mAlarm and mDelIndex carry the toggled alarm and the deleted position from each request to its
 * reply.
 */
package com.mivaro.kuda.common.timer.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.kuda.common.CustomConfigUtils;
import com.mivaro.kuda.common.bean.Alarm;
import com.mivaro.kuda.common.bean.AlarmList;
import com.mivaro.kuda.common.bean.ClockSetReqData;
import com.mivaro.kuda.common.bean.DeviceCustomConfig;
import com.mivaro.kuda.common.bean.ReqCommon;
import com.mivaro.kuda.common.bean.ReqCommonData;
import com.mivaro.kuda.common.bean.ResDeviceCustomConfig;
import com.mivaro.kuda.common.bean.ResultCommonBean;
import com.mivaro.kuda.common.bean.SafePointReq;
import com.mivaro.kuda.common.controller.CommonHandler;
import com.mivaro.kuda.common.popwindow.WecareEditPopWindow;
import com.mivaro.kuda.common.timer.edit.TimeEditActivity;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时列表界面
 *
 */
public class TimeListActivity extends SmartHomeBaseActivity implements Handler.Callback, View.OnClickListener,
        AdapterView.OnItemClickListener {
    /** 查询定时 **/
    private static final int QUERY_TIME_SUCCESS = 12;

    /**
     * Request code used for both add and edit launches of TimeEditActivity; onActivityResult
     * ignores it and switches only on the result code.
     */
    private static final int REQUEST_TIME_EDIT = 11;

    /** 删除定时 **/
    private static final int DELET_TIME_SUCCESS = 14;

    /** 更新定时 **/
    private static final int UPDATE_TIME_SUCCESS = 15;

    private ListView mListView = null;

    /**
     * The same list object the adapter reads, so it is only changed in place (clear, addAll,
     * remove); assigning a new list would leave the adapter showing the old one.
     */
    private List<Alarm> list;

    private TimeListAdapter mAdapter = null;

    private ImageButton buttonLeft;

    /**
     * Built with this activity as its callback, so every CommonHandler reply is delivered to
     * handleMessage on the thread that ran onCreate.
     */
    private Handler mHandler;

    /**
     * One loading dialog, created lazily by showDialog and reused across requests.
     */
    private Dialog mDialog;

    private LinearLayout mAddPhoneLayout;

    private LinearLayout mainLayout;

    /** 记录删除的序列 **/
    private int mDelIndex = 0;

    /**
     * The alarm last toggled, read again when the UPDATE_TIME_SUCCESS reply arrives; a second
     * toggle before that reply replaces it.
     */
    private Alarm mAlarm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_family_phone);

        initView();

        initListener();

        // mHandler must exist before getClock passes it to CommonHandler, and list and adapter
        // must exist before the query reply fills and refreshes them.
        mHandler = new Handler(this);
        list = new ArrayList<>();
        mAdapter = new TimeListAdapter(this, list, this);
        mListView.setAdapter(mAdapter);
        getClock();
    }

    private void initView() {
        setSubPageTitle("定时");
        buttonLeft = (ImageButton)findViewById(R.id.btn_left);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        buttonLeft.setVisibility(View.VISIBLE);
        mListView = (ListView) findViewById(R.id.list_view);
        // Inflated with the list as parent but not attached, so it gets list layout params;
        // addFooterView attaches it below the alarm rows.
        View view = getLayoutInflater().inflate(R.layout.activity_wecare_family_phone_footview, mListView, false);
        mAddPhoneLayout = (LinearLayout) view.findViewById(R.id.foot_add_family_phone_layout);
        TextView addTv = (TextView) view.findViewById(R.id.add_tv);
        // Passing true makes the footer a selectable row, so onItemClick can also receive position
        // list.size() for it.
        mListView.addFooterView(view, null, true);
        mListView.setFooterDividersEnabled(true);
        addTv.setText("添加闹钟");
    }

    private void initListener() {
        mListView.setOnItemClickListener(this);
        buttonLeft.setOnClickListener(this);
        mAddPhoneLayout.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long arg3) {
        // Position may be the footer's index; the edit and delete paths each bound-check it
        // against list.
        showEditPopWindow(position);
    }

    private void showEditPopWindow(final int position) {
        WecareEditPopWindow window = new WecareEditPopWindow(this);
        window.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.pop_edit:
                        new Intent().setClass(TimeListActivity.this, TimeEditActivity.class);
                        Bundle bd = new Bundle();
                        // For an out-of-range position no extras are added, so TimeEditActivity
                        // gets the same empty bundle as when adding.
                        if (list.size() > position) {
                            bd.putParcelable("alarm_key", list.get(position));
                            bd.putInt("alarm_index", position);
                        }
                        startForResult(TimeEditActivity.class, REQUEST_TIME_EDIT, bd);
                        break;
                    case R.id.pop_del:
                        showDeleteDialog(position);
                        break;
                    default:
                        break;
                }
            }
        });
        window.showPop(mainLayout);
    }

    /**
     * Shows the existing dialog again when it is hidden; when there is none, or it is already
     * showing, a new one is created and stored in mDialog.
     */
    private void showDialog() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        } else {
            mDialog = DialogUtils.getLoadingDialog(this, false);
            mDialog.show();
        }
    }

    /**
     * Only the dialog currently held in mDialog is dismissed.
     */
    private void dismissLoadingDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Asks for the device's custom configs with code "alert"; CommonHandler gets no result class
     * here, and handleMessage reads this reply as a raw JSON string.
     */
    private void getClock() {
        showDialog();
        SafePointReq req = new SafePointReq();
        req.setDeviceId(ActionConstants.MAC_ID);
        req.setModelId(ActionConstants.MODEL_ID);
        req.setCode("alert");
        CommonHandler handler = new CommonHandler(this, mHandler, QUERY_TIME_SUCCESS, null);
        String mOpenSdkGetDeivceCustomConfigUrl = SmartHomeConfig.getInstance().mOpenSdkGetDeivceCustomConfigUrl;
        // Goes to the URL from SmartHomeConfig, unlike the clock-set requests, which use
        // sendRequest with a ReqCommon.
        handler.sendRequest(new Gson().toJson(req), mOpenSdkGetDeivceCustomConfigUrl);
    }

    /***
     * 更新定时：将当前完整的闹钟列表提交到设备
     *
     **/
    private void upDateTimePoint(Alarm mAlarm) {
        // The toggled alarm was already changed inside `list` by onClick, so the whole list is
        // sent and the parameter itself is not read.
        showDialog();
        Gson gson = new Gson();
        CommonHandler handler = new CommonHandler(this, mHandler, UPDATE_TIME_SUCCESS, ResultCommonBean.class);

        ReqCommonData req = new ReqCommonData();
        req.setApi("/open/v1/clock/set");

        ClockSetReqData reqData = new ClockSetReqData();
        // The payload wraps the device id in '#' on both sides, while ReqCommon below carries it
        // bare.
        reqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        reqData.setPhone_platform("1");
        reqData.setAlarm(list);
        // The payload is encoded twice: ClockSetReqData becomes the data string of ReqCommonData,
        // whose own JSON becomes the cmd of ReqCommon.
        req.setData(gson.toJson(reqData));

        String strJson = gson.toJson(req);

        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setDeviceId(ActionConstants.MAC_ID);
        reqCommon.setModelId(ActionConstants.MODEL_ID);
        reqCommon.setCmd(strJson);

        handler.sendRequest(reqCommon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.foot_add_family_phone_layout:
                new Intent().setClass(this, TimeEditActivity.class);

                startForResult(TimeEditActivity.class, REQUEST_TIME_EDIT, null);
                break;
            // The tag is the Alarm the adapter set in getView; valid "1" becomes "0" and any other
            // value becomes "1", matching the adapter, which shows off only for "0".
            case R.id.toggle_time:
                ImageView toggleView = (ImageView) v;
                mAlarm = (Alarm) v.getTag();
                if ("1".equals(mAlarm.getValid())) {
                    mAlarm.setValid("0");
                    toggleView.setImageResource(R.drawable.toggle_off);
                } else {
                    mAlarm.setValid("1");
                    toggleView.setImageResource(R.drawable.toggle_on);
                }
                // The flip happens before the request, so `list` holds the new state whatever the
                // reply is.
                upDateTimePoint(mAlarm);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 22 acts; the cache list is copied into `list` with clear and addAll so
        // the adapter keeps its reference.
        switch (resultCode) {
            case 22:
                list.clear();
                list.addAll(CustomConfigUtils.getInstance().getmAlarmConfigList());
                mAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Confirmation for a delete; OK dismisses the dialog and sends the delete request, while
     * cancel only dismisses it.
     */
    private void showDeleteDialog(final int index) {
        final Dialog dialog = new Dialog(TimeListActivity.this, R.style.selector_dialog);
        final View contentView = LayoutInflater.from(TimeListActivity.this).inflate(R.layout.delete_device_dialog_layout,
                null);
        TextView deleteDialogMsg = (TextView) contentView.findViewById(R.id.delete_dialog_msg);
        deleteDialogMsg.setText(R.string.wecare_delete_message);
        TextView cancelButton = (TextView) contentView.findViewById(R.id.delete_device_dialog_cancle);
        TextView okButton = (TextView) contentView.findViewById(R.id.delete_device_dialog_ok_btn);
        okButton.setText(R.string.yzair_pop_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delTimePoint(index);
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /***
     * 删除定时：提交去掉指定项后的闹钟列表
     *
     **/
    private void delTimePoint(int index) {
        // Sends a copy of `list` without the given index and leaves `list` untouched until the
        // reply; for example [A, B, C] with index 1 sends [A, C].
        showDialog();
        Gson gson = new Gson();
        CommonHandler handler = new CommonHandler(this, mHandler, DELET_TIME_SUCCESS, ResultCommonBean.class);

        ReqCommonData req = new ReqCommonData();
        req.setApi("/open/v1/clock/set");

        ClockSetReqData reqData = new ClockSetReqData();
        reqData.setDevice_id("#" + ActionConstants.MAC_ID + "#");
        reqData.setPhone_platform("1");
        List<Alarm> delList = new ArrayList<Alarm>();
        delList.addAll(list);
        // Set for every index, so an out-of-range one (the footer row) removes nothing on success.
        // Such an index sends the full list unchanged.
        mDelIndex = index;
        if (delList.size() > index && index >= 0) {
            delList.remove(index);
        }
        reqData.setAlarm(delList);
        req.setData(gson.toJson(reqData));

        String strJson = gson.toJson(req);

        ReqCommon reqCommon = new ReqCommon();
        reqCommon.setDeviceId(ActionConstants.MAC_ID);
        reqCommon.setModelId(ActionConstants.MODEL_ID);
        reqCommon.setCmd(strJson);

        handler.sendRequest(reqCommon);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies are routed by message code; the loading dialog is dismissed in every handled
        // case.
        switch (msg.what) {
            case QUERY_TIME_SUCCESS: {
                // A reply that arrives while the activity is finishing, or with no body, changes
                // nothing, but the dialog is still dismissed below.
                if (msg.obj != null && !isFinishing()) {
                    String result = (String) msg.obj;

                    Gson gson = new Gson();
                    ResDeviceCustomConfig listInfo = gson.fromJson(result, ResDeviceCustomConfig.class);
                    if (listInfo != null && listInfo.getDeviceCustomConfig() != null) {
                        List<DeviceCustomConfig> deviceList = listInfo.getDeviceCustomConfig();
                        int total = deviceList.size();
                        if (total > 0) {
                            for (int i = 0; i < total; i++) {
                                // Only the first config whose code is "alert" is used; the loop
                                // breaks after it.
                                if ("alert".equals(deviceList.get(i).getCode())) {
                                    String customConfig = deviceList.get(i).getCustomConfig();
                                    if (customConfig != null) {
                                        AlarmList alarmList = gson.fromJson(customConfig, AlarmList.class);
                                        // An empty alarm array leaves `list` and the cache as they
                                        // were, though the list is still redrawn.
                                        if (alarmList != null && alarmList.getAlarm().size() > 0) {
                                            list.clear();
                                            list.addAll(alarmList.getAlarm());
                                            // The cache gets the same alarms, and onActivityResult
                                            // later rebuilds `list` from it.
                                            CustomConfigUtils.getInstance().addAlarmConfig(alarmList.getAlarm());
                                        }
                                        // 刷新列表数据
                                        mAdapter.notifyDataSetChanged();

                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                dismissLoadingDialog();
            }
                break;
            case UPDATE_TIME_SUCCESS: {
                dismissLoadingDialog();
                if (!isFinishing() && msg.obj != null) {
                    ResultCommonBean reqDataBean = (ResultCommonBean) msg.obj;
                    // Only a result code equal to "2000" syncs the cache; any other code just
                    // closes the dialog, and the toast is shown only for a finishing activity or
                    // an empty reply.
                    if (reqDataBean != null && reqDataBean.getResult() != null
                            && "2000".equals(reqDataBean.getResult().getCode())) {
                        // 同步缓存的闹钟数据
                        int index = list.indexOf(mAlarm);
                        CustomConfigUtils.getInstance().updateAlarmConfig(index, mAlarm);
                        dismissLoadingDialog();
                    }
                } else {
                    displayToast("设置失败！");
                }
            }
                break;
            case DELET_TIME_SUCCESS: {
                dismissLoadingDialog();
                if (!isFinishing() && msg.obj != null) {
                    ResultCommonBean reqDataBean = (ResultCommonBean) msg.obj;
                    if (reqDataBean != null && reqDataBean.getResult() != null
                            && "2000".equals(reqDataBean.getResult().getCode())) {
                        // 刷新列表数据
                        List<Alarm> alarmList = CustomConfigUtils.getInstance().getmAlarmConfigList();
                        // Cache and `list` are trimmed separately at mDelIndex, each only when the
                        // index is in range; e.g. index 1 on [A, B, C] leaves [A, C] in both.
                        if (alarmList != null && alarmList.size() > mDelIndex) {
                            alarmList.remove(mDelIndex);
                        }
                        if (list != null && list.size() > mDelIndex) {
                            list.remove(mDelIndex);
                        } else {
                            displayToast("数据有误");
                        }
                        mAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                    }
                } else {
                    displayToast("设置失败！");
                }
            }
                break;
            // Message code 44 gets the same handling whichever request sent it: the dialog closes
            // and a load-failure toast is shown.
            case 44: {
                dismissLoadingDialog();
                displayToast("加载失败！");
            }
                break;
            default:
                break;

        }

        // Returning false lets Handler also run its own handleMessage, which does nothing for a
        // plain Handler.
        return false;
    }

}
