/*
 * Base class for binding one row of a device mini panel list, and for sending that device's
 * control commands. Subclasses implement convert and can call normalViewShow for the name, room,
 * status, icon and quick-switch button, and bottomViewShow for the warning strip or the flipping
 * message list. A row tap goes through clickItem, which debounces it, plays a scale animation and
 * calls mOnItemClickListener 200 ms later. A quick-switch tap builds a command and posts it
 * through requestCmdtHttpNewPanel, which reports only by toast. sendCmd posts to the same endpoint
 * but first checks the network and push connection, and reports the outcome to a CmdCallBack.
 */
package com.mivaro.base.hometabmodule.minipanel.holder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.minipanel.CmdCallBack;
import com.mivaro.base.hometabmodule.minipanel.MiniPanelDeviceStatusUtils;
import com.mivaro.base.hometabmodule.minipanel.OnItemClickListener;
import com.mivaro.base.hometabmodule.minipanel.OnMiniPanelCellClickListener;
import com.mivaro.base.hometabmodule.minipanel.SimplePanelStatusUtils;
import com.mivaro.base.hometabmodule.utils.AnimUtils;
import com.mivaro.base.hometabmodule.utils.QuickOperationUtils;
import com.mivaro.shlinepush.manage.ConnectionManager;
import com.mivaro.shlinepush.utils.NetworkUtil;
import com.mivaro.smarthome.GetConfigManager;
import com.mivaro.smarthome.bean.PushDeviceJumpEvent;
import com.mivaro.smarthome.bean.devicemodel.Device;
import com.mivaro.smarthome.bean.devicemodel.MiniPanelMessage;
import com.mivaro.smarthome.bean.devicemodel.QuickOperationTemplateKeysKey1Value;
import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.bean.minipanel.MiniPanelItem;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.HomeSwitchManager;
import com.mivaro.smarthome.manager.touchhelper.OnItemSelectedListener;
import com.mivaro.smarthome.manager.touchhelper.OnLongClickListener;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NightModeSwitch;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Fields hold only the context and listeners, and each bind call captures its own helper and item
 * in the listeners it installs, so one instance can bind many rows.
 */
public abstract class BasePanelHolder implements OnMiniPanelCellClickListener {
    public final String TAG = "BasePanelHolder";
    /**
     * bottomViewShow and requestCmdtHttpNewPanel return early when this is null; the other methods
     * use it without a check.
     */
    public Context mContext;
    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * receives clicks; while it is null, row taps and the warning button do nothing.
     */
    public OnItemClickListener mOnItemClickListener;
    public OnLongClickListener mOnLongClickListener;
    public OnItemSelectedListener mOnItemSelectedListener;

    public BasePanelHolder(Context context) {
        LogX.e(TAG, "BasePanelHolder");
        this.mContext = context;
    }

    /**
     * Subclasses bind one row here and can call normalViewShow and bottomViewShow for the shared
     * parts of the layout.
     */
    public abstract void convert(BaseViewHolder helper, MiniPanelItem item);

    /**
     * Empty hook that subclasses can override to react when a row's view is attached.
     */
    public void onViewAttachedToWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    /**
     * Empty hook that subclasses can override to react when a row's view is detached.
     */
    public void onViewDetachedFromWindow(BaseViewHolder holder, MiniPanelItem item) {

    }

    /**
     * Returns with nothing changed when the context, item or device is null. If looking up the
     * bottom area throws, the exception is printed and binding goes on as if the device were
     * online.
     */
    public void bottomViewShow(BaseViewHolder helper, MiniPanelItem item) {
        if (mContext == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (item.getDevice() == null) {
            return;
        }
        try {
            View view = helper.getView(R.id.minipanel_boom_ll);
            // Offline devices hide the whole bottom area and return here, so the warning, message
            // and divider views keep whatever state the recycled row had.
            if (!item.getDevice().isOnline()) {
                view.setVisibility(View.GONE);
                return;
            } else {
                view.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ViewFlipper viewFlipper = helper.getView(R.id.minipanel_message_flipper);
        View warnView = helper.getView(R.id.view_device_warn);
        final Device device = item.getDevice();

        // A warning takes precedence over messages: when it is set, the flipper is hidden and its
        // children are not rebuilt.
        boolean isWarn = MiniPanelDeviceStatusUtils.isWarn(device);

        if (isWarn) {
            warnView.setVisibility(View.VISIBLE);
            // The adapter position is read at click time, and clicks within 1000 ms of the
            // previous one are dropped; the listener gets an empty string as its first argument.
            helper.setOnClickListener(R.id.device_warn_look_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        if (ClickUtils.isFastClick(1000)) {
                            return;
                        }
                        int position = helper.getAdapterPosition();
                        mOnItemClickListener.onItemClick("", position, item.getDevice());
                    }
                }
            });
            viewFlipper.setVisibility(View.GONE);
        } else {
            warnView.setVisibility(View.GONE);
            // Rows are recycled, so old children are cleared first; without this, the messages of
            // every device bound to this row would pile up in the flipper.
            viewFlipper.removeAllViews();

            List<MiniPanelMessage> messageList = device.getMessageList();
            // When the list has no entries, the flipper is hidden instead.
            if (ListUtils.getSize(messageList) > 0) {
                for (int i = 0; i < messageList.size(); i++) {
                    // One child view is inflated per message; a null message still adds a child,
                    // with its text left as in the layout.
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.hometabmodule_mini_panel_item_bottom_item, null);
                    TextView message_tip_tv = itemView.findViewById(R.id.message_tip_tv);
                    TextView message_link_tv = itemView.findViewById(R.id.message_link_tv);
                    LinearLayout message_link_ll = itemView.findViewById(R.id.message_link_ll);
                    final MiniPanelMessage msg = messageList.get(i);
                    if (msg != null) {
                        //设置消息内容
                        String content = StringUtil.getNotNullStr(msg.getContent());
                        message_tip_tv.setText(content);

                        //设置跳转是否显示
                        final String actionType = msg.getActionType();
                        // Only an action type equal to "0" hides the link; any other value shows
                        // it.
                        if (StringUtil.equals("0", actionType)) {
                            message_link_tv.setVisibility(View.GONE);
                        } else {
                            message_link_tv.setVisibility(View.VISIBLE);
                        }

                        //跳转方式
                        if (message_link_tv.getVisibility() == View.VISIBLE) {
                            // The listener goes on the link container, so the whole link area
                            // reacts to taps.
                            message_link_ll.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (ClickUtils.isFastClick()) {
                                        return;
                                    }
                                    // Type "2" opens the message action as a web page when it is
                                    // not blank; type "1" goes through gotoDefalut with the device
                                    // id; any other shown link only logs.
                                    if (StringUtil.equals(actionType, "2")) { //网络链接
                                        if (!StringUtil.isBlank(msg.getAction())) {
                                            ModuleManager.gotoWebViewCommonActivity(mContext, msg.getAction(), true, false, false);
                                        }
                                    } else if (StringUtil.equals(actionType, "1")) {  //默认跳转方式
                                        gotoDefalut(mContext, msg.getAction(), device.getId());
                                    }
                                    LogX.e("XXX", "跳转 - " + actionType + " : " + msg.getAction());
                                }
                            });
                        }
                    }
                    viewFlipper.addView(itemView);
                }
                // Flipping starts only with two or more messages; with one, flipping is stopped in
                // case the recycled flipper was still running.
                if (messageList.size() > 1) {
                    viewFlipper.startFlipping();
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.hometabmodule_push_up_in));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.hometabmodule_push_up_out));
                } else {
                    viewFlipper.stopFlipping();
                }
                viewFlipper.setVisibility(View.VISIBLE);
            } else {
                viewFlipper.setVisibility(View.GONE);
            }
        }
        // The divider is optional in the layout, and its visibility depends only on
        // isDisplayBomMsg, not on warnings or messages.
        View line = helper.getView(R.id.center_line_boom);
        if (line != null) {
            if (item.getDevice().isDisplayBomMsg()) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 跳转默认方式
     *
     * @param action
     */
    private void gotoDefalut(Context context, String action, String deviceId) {
        if (ApplicationUtils.getInstance().getUserBean() == null) {
            ModuleManager.gotoLoginActivity(null);
            return;
        }
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "2001":
                    // Other code reacts to this event through EventBus subscribers; the second
                    // argument is empty.
                    EventBus.getDefault().post(new PushDeviceJumpEvent(deviceId, ""));
                    break;
                case "2002":
                    ModuleManager.gotoSmartHomeTabActivity(context);
                    break;
                case "2003":
                    TipToast.tip("帖子详情");
                    break;
                case "2004":
                    TipToast.tip("问题反馈详情");
                    break;
                case "2005":
                    TipToast.tip("消息列表");
                    break;
                case "2006":
                    // Cases 2006 and 2008 open a device screen only for the home admin; anyone
                    // else gets a toast and nothing opens.
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.tip("子用户无法查看回看页面");
                        return;
                    }
                    // Route by path through ARouter, passing the device id under the key
                    // deviceMac.
                    ARouter.getInstance().build("/wjacamera/ui/playback/WjaPlayBackActivity").withString("deviceMac", deviceId).navigation();
                    break;
                case "2007":
                    // Asynchronous: the page opens only once the config call succeeds. A null
                    // response does nothing, and a blank URL shows a toast.
                    GetConfigManager.getConfig(new GetConfigManager.CallBack() {
                        @Override
                        public void fail(String msg) {
                            TipToast.tip(msg);
                        }

                        @Override
                        public void success(int code, HomeAdvData response) {
                            if (response == null) {
                                return;
                            }
                            String url = response.getBANGKE_URL();
                            if (!TextUtils.isEmpty(url)) {
                                ModuleManager.goToWebviewCommonActivity(context, url, true);
                            } else {
                                TipToast.tip("配置获取失败");
                            }
                        }
                    });
                    break;
                case "2008":
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.tip("子用户无法查看云服务页面");
                        return;
                    }
                    ARouter.getInstance().build("/wjacamera/ui/playback/goToWJACameraWjaCloudServiceActivity").withString("deviceMac", deviceId).navigation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null item or device returns before any view is touched.
     */
    public void normalViewShow(final BaseViewHolder helper, final MiniPanelItem item) {
        if (item == null) {
            return;
        }
        final Device device = item.getDevice();
        if (device == null) {
            return;
        }

        // clickItem gets the position read when the user clicks, not when the row is bound.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(helper.itemView, helper.getAdapterPosition(), item);
            }
        });

        TextView deviceNameTextView = helper.getView(R.id.hometabmodule_device_name_tv);
        TextView deviceRoomNameTextView = helper.getView(R.id.hometabmodule_device_room_name_tv);

        TextView deviceStatusTextView = helper.getView(R.id.hometabmodule_device_status_tv);
        TextView deviceStatusLineTextView = helper.getView(R.id.hometabmodule_device_status_line_tv);

        ImageView deviceServicePicImageView = helper.getView(R.id.hometabmodule_device_pic_iv);
        final ImageView deviceOpenStatusImageView = helper.getView(R.id.hometabmodule_device_open_status_iv);

        View overStyle = helper.getView(R.id.hometabmodule_device_over_style_v);

        // The tap plays the scale animation, then asks for the next open-state command. A null or
        // empty map shows a failure toast; otherwise the map is sent as JSON, and the view is not
        // changed here.
        deviceOpenStatusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceOpenStatusImageView.startAnimation(AnimUtils.getScale());
                Map<?, ?> map = QuickOperationUtils.getOpenQuickNextValue(device);
                if (map == null || map.size() == 0) {
                    ToastUtil.showToast(mContext, "发送指令失败", Toast.LENGTH_SHORT);
                } else {
                    LogX.e(TAG, "cmd==========" + GsonUtils.toJson(map));
                    requestCmdtHttpNewPanel(GsonUtils.toJson(map), device);
                }
            }
        });

        deviceNameTextView.setText(device.getName());
        deviceRoomNameTextView.setText(device.getgName());

        boolean isDeviceOnline = device.isOnline();
        // Online status text follows this order. A non-blank simple status shows when the
        // simple-panel switch is on. Otherwise a disabled device shows a powered-off text, an
        // enabled device shows an online text when the switch is on, and with the switch off the
        // text is empty and the status line hidden. Example: online, switch off, not disabled
        // gives "" with the line gone.
        if (isDeviceOnline) {
            overStyle.setVisibility(View.GONE);
            String status = SimplePanelStatusUtils.StatusView(item.getDevice());
            if (!StringUtil.isBlank(status) && HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
                deviceStatusTextView.setText(status); //设备状态描述
            } else if (MiniPanelDeviceStatusUtils.isDisable(item.getDevice())) {
                // The status line view is optional in some layouts, hence the null checks.
                if (deviceStatusLineTextView != null) {
                    deviceStatusLineTextView.setVisibility(View.VISIBLE);
                }
                deviceStatusTextView.setText("已关机"); //设备状态描述
            } else if (HomeSwitchManager.getInstance().isSimplePanelFlagWitchOpen()) {
                if (deviceStatusLineTextView != null) {
                    deviceStatusLineTextView.setVisibility(View.VISIBLE);
                }
                deviceStatusTextView.setText("在线"); //设备状态描述
            } else {
                if (deviceStatusLineTextView != null) {
                    deviceStatusLineTextView.setVisibility(View.GONE);
                }
                deviceStatusTextView.setText(""); //设备状态描述
            }
            // Status text color depends only on night mode, and is set the same way in the offline
            // branch.
            if (NightModeSwitch.getInstance().isInNightMode()) {
                deviceStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_CCCCCC));
            } else {
                deviceStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            }
        } else {
            // Offline devices show the cover view over the row and the offline string.
            overStyle.setVisibility(View.VISIBLE);
            if (deviceStatusLineTextView != null) {
                deviceStatusLineTextView.setVisibility(View.VISIBLE);
            }
            deviceStatusTextView.setText(mContext.getResources().getString(R.string.hometabmodule_offline));

            if (NightModeSwitch.getInstance().isInNightMode()) {
                deviceStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_CCCCCC));
            } else {
                deviceStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_888888));
            }
        }


        // The default device icon serves as the placeholder and fallback for the category icon
        // URL.
        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.device_default_icon, device.getCategoryIconUrl(), deviceServicePicImageView);

        // The quick-switch button is visible only when the device has an open quick operation with
        // a non-empty current value; otherwise it is INVISIBLE, so the layout keeps its space.
        if (QuickOperationUtils.isDeviceHasOpenQuick(device)) {
            String openValue = QuickOperationUtils.getOpenQuickValue(device);
            if (!"".equals(openValue)) {
                deviceOpenStatusImageView.setVisibility(View.VISIBLE);
                List<QuickOperationTemplateKeysKey1Value> values = device.getQuickOperationTemplate().getKeys().getKey1().getValues();
                // Entries of key1 are scanned for one whose v equals the current value, and its i
                // is loaded as the button image. The return stops at the first match and skips the
                // rest of the method; with no match, the button stays visible and no image is
                // loaded.
                for (int i = 0; i < ListUtils.getSize(values); i++) {
                    if (openValue.equals(values.get(i).getV())) {
                        ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.hometabmodule_power_open_icon, values.get(i).getI(), deviceOpenStatusImageView);
                        return;
                    }
                }
            } else {
                deviceOpenStatusImageView.setVisibility(View.INVISIBLE);
            }
        } else {
            deviceOpenStatusImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Taps within 1000 ms of the last one are dropped. Without a listener, no animation plays
     * either.
     */
    public void clickItem(View view, final int position, final MiniPanelItem item) {
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        if (mOnItemClickListener != null) {
            startAnimation(view);
            // The callback runs 200 ms later, as long as the scale animation, so the tap animation
            // finishes before the listener acts. The position passed is the one read at tap time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mOnItemClickListener.onItemClick("", position, item.getDevice());
                }
            }, 200);
        }
    }

    /**
     * Builds the body with deviceId, modelId from getCategoryId, and cmd. cmd is already a JSON
     * string, so it ends up nested as an escaped string: a map {k: v} becomes
     * "cmd":"{\"k\":\"v\"}".
     */
    public void requestCmdtHttpNewPanel(String changedCmd, final Device device) {
        if (mContext == null) {
            return;
        }
        Map<String, Object> cmdParam = new HashMap<>();
        cmdParam.put("deviceId", device.getId());
        cmdParam.put("modelId", device.getCategoryId());
        cmdParam.put("cmd", changedCmd);
        String cmdPostBody = GsonUtils.toJson(cmdParam);

        // Posts the body to SmartHomeUrlsItApig.oper; the result handler below gives no feedback
        // on success.
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10, cmdPostBody, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                if (result != null) {
                    HttpItapigBaseBean bean = null;
                    try {
                        // A parse exception is printed and leaves bean null, which is then
                        // reported like a null result.
                        bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        String code = StringUtil.getNotNullStr(bean.getResponseCode());
                        // Response code "0" is success and shows nothing. "-3" gets its own toast
                        // about lost control; every other code, and any null result or transport
                        // failure, shows a generic failure toast.
                        if ("0".equals(code)) {

                        } else if ("-3".equals(code)) {
                            ToastUtil.showToast("您的控制权已被收回，无法操作该设备", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.showToast("操作失败！", Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.showToast("操作失败！", Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtil.showToast("操作失败！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int code, String msg) {
                ToastUtil.showToast("操作失败！", Toast.LENGTH_SHORT);
            }
        });
        task.execute();
    }

    @Override
    public void sendCmd(String changedCmd, Device device, CmdCallBack callBack) {
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            if (callBack != null) {
                callBack.fail("-1", "网络未连接！请检查网络。", "网络未连接！请检查网络。");
            }
            return;
        }
        if (!ConnectionManager.getInstance().isConnected()) {
            if (ConnectionManager.getInstance().isConnectting()) {
                if (callBack != null) {
                    callBack.fail("-1", "推送正在连接！请稍后。", "推送正在连接！请稍后。");
                }
                return;
            } else {
                if (callBack != null) {
                    callBack.fail("-1", "推送未连接！请稍后。", "推送未连接！请稍后。");
                }
                return;
            }
        }
        if (device == null) {
            TipToast.tip("device is null!");
            return;
        }
        if (device.getId() == null) {
            TipToast.tip("device getId is null!");
            return;
        }
        if (device.getModel() == null) {
            TipToast.tip("device getModel is null!");
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("deviceId", device.getId());
        // This path sends getModel as modelId, while requestCmdtHttpNewPanel sends getCategoryId.
        param.put("modelId", device.getModel());
        param.put("cmd", changedCmd);
        String postBody = GsonUtils.toJson(param);

        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.oper, null, 10, postBody, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String result) {
                if (result != null) {
                    HttpItapigBaseBean bean = null;
                    try {
                        bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean != null) {
                        String code = StringUtil.getNotNullStr(bean.getResponseCode());
                        String msg = StringUtil.getNotNullStr(bean.getResponseMsg());
                        // Only "0" reports success, with a fixed message instead of the server's.
                        if ("0".equals(code)) {
                            if (callBack != null) {
                                callBack.success(code, "操作成功");
                            }
                        } else {
                            // Codes 1 to 5 replace the server message with a fixed text, and 1 and
                            // 4 share one text: code "4" reports the same unbound message as "1".
                            // Other non-zero codes pass the server message through, which is an
                            // empty string when the server sent none.
                            switch (code) {
                                case "1":
                                case "4":
                                    msg = "该设备已被解绑";
                                    break;
                                case "2":
                                    msg = "该设备已被重新绑定";
                                    break;
                                case "3":
                                    msg = "该设备的控制权已被收回";
                                    break;
                                case "5":
                                    msg = "该设备已被强制解绑";
                                    break;
                            }
                            if (callBack != null) {
                                callBack.fail(code, msg, msg);
                            }
                        }
                    } else {
                        // A null result, an unparsable body and a transport failure all report
                        // code "-1" with the same pair of messages.
                        if (callBack != null) {
                            callBack.fail("-1", "接口调用失败！", "操作失败!");
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.fail("-1", "接口调用失败！", "操作失败!");
                    }
                }

            }

            @Override
            public void getFail(int code, String msg) {
                if (callBack != null) {
                    callBack.fail("-1", "接口调用失败！", "操作失败!");
                }
            }
        });
        task.execute();
    }

    /**
     * Replaces any earlier listener; because the field is read at click time, rows already bound
     * use the new one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Replaces any earlier selection listener held by this holder.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /**
     * Replaces any earlier long-click listener held by this holder.
     */
    public void setOnLongClickListener(OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }


    /**
     * Scales the view from 0.8 to full size about its center over 200 ms. fillAfter keeps the end
     * state, which is full size, so the view does not snap back.
     */
    public void startAnimation(View view) {
        if (view == null) {
            return;
        }
        float scaleX = 1f;
        float scaleY = 1f;
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, scaleX, 0.8f, scaleY, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
    }

}
