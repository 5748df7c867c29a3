/*
 * Shows one router-attached terminal's details and lets the user rename it, switch a per-device
 * speed limit and switch its internet access. Its icon, name, live speed and online time come from
 * the terminal's fields. Every user action builds a parameter map holding a command name and the
 * terminal's MAC and hands it to CommandUtils.sendCmd. Replies and status pushes arrive later as
 * broadcasts, which MQTTMsgReceiver parses and routes by command name back into the same setters
 * that refresh uses. The two switch images keep their on/off state in their view tag as "1" or
 * "0", and the click handlers read that tag back to decide which way to flip. onCreate must run
 * initData and every view initializer before refresh, because refresh writes into those views.
 */
package com.mivaro.router.blink.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.router.blink.bean.RouterStatusData;
import com.mivaro.router.blink.bean.RouterStatusTerminal;
import com.mivaro.router.blink.util.CommandUtils;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.snoldlibrary.bind.RequestHeadUtils;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GzipUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.dialog.FailDialog;
import com.mivaro.smarthome.view.more.widget.dialog.AirBaseDialog;
import com.mivaro.smarthome.view.more.widget.dialog.AirModifyNameDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BLinkDeviceSpeedActivity extends SmartHomeBaseActivity {
    private static final String TAG = "BLinkDeviceSpeedActivity";
    /**
     * Intent extra key under which the caller passes the Serializable RouterStatusTerminal that
     * initData reads.
     */
    public static final String DATA_KEY = "data";
    /**
     * Intent extra key for the device id. When it is present, push messages whose mcId differs are
     * dropped.
     */
    public static final String DEVICE_ID_KEY = "deviceId";
    private MQTTMsgReceiver mMQTTMsgReceiver;
    private TitleFragment titleFragment;
    /**
     * Terminal shown on this screen; initData makes it non-null. Its MAC identifies the terminal
     * in every command sent and in matching F1 status pushes.
     */
    private RouterStatusTerminal routerStatusTerminal;
    private String deviceId;

    private ImageView deviceIconView;
    private TextView deviceNameView;
    private TextView speedTipView;
    private ImageView speedLimitView;
    private LinearLayout speedLimitInputRootView;
    private EditText uploadSpeedView;
    private EditText downloadSpeedView;
    private ImageView internetAllowView;

    private NetChangeReceiver mNetChangeReceiver;
    /**
     * Created lazily by showNoNet and then reused, so repeated disconnects show the same dialog
     * instead of stacking new ones.
     */
    private FailDialog noNetDialg;

    /**
     * Passed with every command to CommandUtils.sendCmd. Its handleMessage is empty, so anything
     * posted to it is ignored, and screen updates come from MQTTMsgReceiver instead.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blink_device_speed);
        initData();
        initTitle();
        initDeviceIcon();
        initDeviceName();
        initSpeedTip();
        initSpeedLimit();
        initSpeedLimitInput();
        initInternetAllow();
        // Fills the views from the intent's terminal before any push arrives. The speed fields
        // start empty until the F2 reply comes in.
        refresh(routerStatusTerminal);
        // The push receiver is registered before the F2 query is sent, so a reply broadcast cannot
        // arrive while nothing is listening.
        startMqtt();
        sendDeviceDetail();
    }

    //注册网络状态变化监听器
    private void registerNetReceiver() {
        // NetChangeReceiver shows or hides the no-network dialog on each connectivity broadcast.
        mNetChangeReceiver = new NetChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNetReceiver() {
        // Guards the case where the receiver was never created. unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (mNetChangeReceiver != null) {
            this.unregisterReceiver(mNetChangeReceiver);
        }
    }

    private void hideNoNet() {
        if (noNetDialg!=null && noNetDialg.isShowing()) {
            noNetDialg.dismiss();
        }
    }

    private void showNoNet() {
        // Showing a dialog on an activity that is finishing can fail with a window token error, so
        // the dialog is skipped then.
        if (this == null || isFinishing()) {
            return;
        }
        if (noNetDialg == null) {
            // These numbers are passed to ViewUtils.getWidthSize and getHightSize, which turn them
            // into the size applied to the dialog.
            int dialogWidth = 540;
            int dialogHeight = 240;
            noNetDialg = new FailDialog(this, R.style.versionDialog,
                    "网络连接已断开，请退出重试！");
            int rWidth = ViewUtils.getWidthSize(this, dialogWidth);
            int rHigh = ViewUtils.getHightSize(this, dialogHeight);
            noNetDialg.show();
            noNetDialg.setSize(rWidth, rHigh);
            noNetDialg.setOkText(getString(R.string.confirm));
            // The dialog cannot be dismissed by tapping outside. Both the OK button and back call
            // close(), so the only ways out of the dialog end this screen.
            noNetDialg.setIsCanceledOnOutside(false);
            noNetDialg.mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            noNetDialg.setOnBackListener(new FailDialog.OnBackListener() {
                @Override
                public void onBack() {
                    close();
                }
            });
        } else {
            // Reuses the dialog built earlier and only shows it again if it is hidden.
            if (!noNetDialg.isShowing()) {
                noNetDialg.show();
            }
        }
    }

    private void close() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the push receiver so broadcasts stop reaching views of a destroyed activity.
        stopMqtt();
    }

    /**
     * Sends the F2 detail query, which is answered in MQTTMsgReceiver's F2 branch with the current
     * speed limits and flag. When offline it returns silently, with no toast, unlike the
     * user-triggered commands.
     */
    private void sendDeviceDetail() {
        if (!UIHelper.isNetworkConnected(this)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("C_NAME", "F2");
        paramMap.put("C_MAC", routerStatusTerminal.getMac());
        CommandUtils.sendCmd(this, handler, paramMap);
    }

    /**
     * mqtt注册接收推送的消息
     */
    private void startMqtt() {
        // The action string must match the one used by the sender of the push broadcasts, or
        // onReceive is never called.
        mMQTTMsgReceiver = new MQTTMsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mivaro.smarthome.mqtt.push.receiver");
        registerReceiver(mMQTTMsgReceiver, filter);
    }

    /**
     * mqtt注销接收推送的广播接收器
     */
    private void stopMqtt() {
        // Null check covers onDestroy being reached before startMqtt created the receiver.
        if (mMQTTMsgReceiver != null) {
            unregisterReceiver(mMQTTMsgReceiver);
        }
    }


    private void refresh(RouterStatusTerminal routerStatusTerminal) {
        setDeviceIcon(routerStatusTerminal.getOstype());
        setDeviceName(routerStatusTerminal.getName());
        setSpeedTip(routerStatusTerminal);
        // The terminal object carries no limit values, so both fields start empty and only the
        // flag decides whether the limit panel shows.
        setSpeedLimitInput("", "", routerStatusTerminal.getFlag());
        setInternetAllow(routerStatusTerminal);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null here, and that case is replaced by an empty terminal
            // below.
            routerStatusTerminal = (RouterStatusTerminal) intent.getSerializableExtra(DATA_KEY);
            deviceId = intent.getStringExtra(DEVICE_ID_KEY);
        }
        if (routerStatusTerminal == null) {
            // Fallback so later calls on routerStatusTerminal do not hit a null object, although
            // its fields keep their defaults.
            routerStatusTerminal = new RouterStatusTerminal();
        }
    }

    private void initTitle() {
        // The title fragment is declared in the layout, so it exists once setContentView has run.
        titleFragment = (TitleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.title);
        titleFragment.setTitleBackgroud(R.color.color_0068C9);
        titleFragment.setTitle("设备网速");
        titleFragment.setMoreInVisibility();
    }

    private void initDeviceIcon() {
        deviceIconView = (ImageView) findViewById(R.id.device_icon);
    }

    /**
     * Maps OS type codes in groups of three to icons. For example, 5 gives the phone icon. Any
     * value outside 0 to 9 leaves the resource id at 0, and setBackgroundResource(0) removes the
     * background.
     */
    private void setDeviceIcon(int ostype) {
        int deviceIconRes = 0;
        if (ostype == 0) {
            deviceIconRes = R.drawable.icon_router_device_speed_unknown;
        } else if (ostype == 1 || ostype == 2 || ostype == 3) {
            deviceIconRes = R.drawable.icon_router_device_speed_pc;
        } else if (ostype == 4 || ostype == 5 || ostype == 6) {
            deviceIconRes = R.drawable.icon_router_device_speed_phone;
        } else if (ostype == 7 || ostype == 8 || ostype == 9) {
            deviceIconRes = R.drawable.icon_router_device_speed_pad;
        }
        deviceIconView.setBackgroundResource(deviceIconRes);
    }

    private void initDeviceName() {
        deviceNameView = (TextView) findViewById(R.id.device_name);
        deviceNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an element code with StaticUtils before opening the rename dialog. The
                // speed-limit and internet switches do the same with their own codes.
                StaticUtils.setElementNo("004038005");
                modifyDeviceName();
            }
        });
    }

    /**
     * The dialog is prefilled with the name currently on screen. Confirming checks the network
     * before anything is sent.
     */
    private void modifyDeviceName() {
        // 修改对话框
        AirModifyNameDialog dialog = new AirModifyNameDialog(BLinkDeviceSpeedActivity.this, R.style.AirDialog, new AirBaseDialog.OnDialogClicker() {
            @Override
            public void sureClick(String name) {
                if (!UIHelper.isNetworkConnected(BLinkDeviceSpeedActivity.this)) {
                    Toast.makeText(BLinkDeviceSpeedActivity.this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                    return;
                }
                doModifyDeviceName(name);
            }
        });
        dialog.show();
        dialog.setEditText(deviceNameView.getText().toString());
    }

    /**
     * The label changes before the F10 command is sent. The F10 reply is reported only as a
     * success or failure toast and does not touch the label.
     */
    private void doModifyDeviceName(String nickName) {
        setDeviceName(nickName);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("C_NAME", "F10");
        paramMap.put("C_MAC", routerStatusTerminal.getMac());
        paramMap.put("C_NICK", nickName);
        CommandUtils.sendCmd(this, handler, paramMap);
    }

    private void setDeviceName(String deviceName) {
        deviceNameView.setText(deviceName);
    }

    private void initSpeedTip() {
        speedTipView = (TextView) findViewById(R.id.speed_tip);
    }

    private void setSpeedTip(RouterStatusTerminal routerStatusTerminal) {
        // Without an online time, only the speed is shown. In Java's format syntax, %1s and %2s
        // are minimum widths, not argument indexes. The arguments are therefore taken in order,
        // and a one-character online time gets one leading space.
        String formatDouble = CommonUtils.formatDouble(routerStatusTerminal.getSpeed());
        String formatS = CommonUtils.formatS(routerStatusTerminal.getOntime());
        String speedTip = TextUtils.isEmpty(formatS) ? String.format("实时网速:%1sKB/S", formatDouble) : String.format("实时网速:%1sKB/S,在线时长:%2s", formatDouble, formatS);
        speedTipView.setText(speedTip);
    }

    private void initSpeedLimit() {
        speedLimitView = (ImageView) findViewById(R.id.speed_limit);
        speedLimitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004038006");
                doSpeedLimit();
            }
        });
    }

    /**
     * Turning the limit on needs no network and sends nothing; it only opens the input panel. The
     * values are sent later from dispatchTouchEvent when the user leaves a field. Turning it off
     * clears both fields and then calls sendSpeedLimit, so F5 goes out with "0" and "0".
     */
    private void doSpeedLimit() {
        // The tag is always "0" or "1" here, because refresh already ran setSpeedLimitInput, which
        // sets it through show or hide.
        if ("0".equals((String) speedLimitView.getTag())) {
            speedLimitView.setBackgroundResource(R.drawable.icon_router_switch_on);
            speedLimitView.setTag("1");
            showSpeedLimitInput();
        } else {
            if (!UIHelper.isNetworkConnected(BLinkDeviceSpeedActivity.this)) {
                Toast.makeText(BLinkDeviceSpeedActivity.this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                return;
            }
            speedLimitView.setBackgroundResource(R.drawable.icon_router_switch_off);
            speedLimitView.setTag("0");
            hideSpeedLimitInput();
            sendSpeedLimit();
        }
    }

    private void initSpeedLimitInput() {
        speedLimitInputRootView = (LinearLayout) findViewById(R.id.speed_limit_input_root);
        uploadSpeedView = (EditText) findViewById(R.id.upload_speed);
        downloadSpeedView = (EditText) findViewById(R.id.download_speed);
    }

    /**
     * Sends F5 with the typed limits. It checks the network itself because dispatchTouchEvent
     * calls it directly as well as doSpeedLimit.
     */
    private void sendSpeedLimit() {
        if (!UIHelper.isNetworkConnected(BLinkDeviceSpeedActivity.this)) {
            Toast.makeText(BLinkDeviceSpeedActivity.this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
            return;
        }
        String uploadSpeedText = uploadSpeedView.getText().toString().trim();
        // An empty field is sent as "0". For example, upload "" and download "200" send C_UP_SPEED
        // "0" and C_DOWN_SPEED "200".
        uploadSpeedText = TextUtils.isEmpty(uploadSpeedText) ? "0" : uploadSpeedText;
        String downloadSpeedText = downloadSpeedView.getText().toString().trim();
        downloadSpeedText = TextUtils.isEmpty(downloadSpeedText) ? "0" : downloadSpeedText;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("C_NAME", "F5");
        paramMap.put("C_MAC", routerStatusTerminal.getMac());
        paramMap.put("C_UP_SPEED", uploadSpeedText);
        paramMap.put("C_DOWN_SPEED", downloadSpeedText);
        CommandUtils.sendCmd(this, handler, paramMap);
    }

    private void setSpeedLimitInput(String uploadSpeed, String downloadSpeed, String speedFlag) {
        // "0" is shown as an empty field, mirroring sendSpeedLimit, which turns an empty field
        // back into "0".
        uploadSpeed = "0".equals(uploadSpeed) ? "" : uploadSpeed;
        uploadSpeedView.setText(uploadSpeed);

        downloadSpeed = "0".equals(downloadSpeed) ? "" : downloadSpeed;
        downloadSpeedView.setText(downloadSpeed);

        boolean isSpeedLimit = false;
        // Only the character at index 4 of the flag matters here. For "FFFFT" it is 'T', so the
        // panel is shown. 'F', any other character, or a flag shorter than 5 leaves the limit off.
        // In that case hideSpeedLimitInput clears the values just written, so F2 limits stay
        // visible only while the limit flag is set.
        if (!TextUtils.isEmpty(speedFlag) && speedFlag.length() >= 5) {
            if ("T".equalsIgnoreCase(speedFlag.substring(4, 5))) {
                isSpeedLimit = true;
            } else if ("F".equalsIgnoreCase(speedFlag.substring(4, 5))) {
                isSpeedLimit = false;
            }
        }
        if (isSpeedLimit) {
            showSpeedLimitInput();
        } else {
            hideSpeedLimitInput();
        }
    }

    private void showSpeedLimitInput() {
        speedLimitView.setBackgroundResource(R.drawable.icon_router_switch_on);
        speedLimitView.setTag("1");
        speedLimitInputRootView.setVisibility(View.VISIBLE);

        String uploadSpeedText = uploadSpeedView.getText().toString();
        // Puts the cursor after the existing text, or at 0 when the field is empty, so typing
        // appends to the value.
        int uploadSelection = (TextUtils.isEmpty(uploadSpeedText) || uploadSpeedText.length() <= 0) ? 0 : uploadSpeedText.length();
        uploadSpeedView.setSelection(uploadSelection);

        String downloadSpeedText = downloadSpeedView.getText().toString();
        int downloadSelection = (TextUtils.isEmpty(downloadSpeedText) || downloadSpeedText.length() <= 0) ? 0 : downloadSpeedText.length();
        downloadSpeedView.setSelection(downloadSelection);
    }

    /**
     * The fields are cleared on hide, so switching the limit off and on again starts with empty
     * inputs.
     */
    private void hideSpeedLimitInput() {
        speedLimitView.setBackgroundResource(R.drawable.icon_router_switch_off);
        speedLimitView.setTag("0");
        speedLimitInputRootView.setVisibility(View.GONE);
        uploadSpeedView.setText("");
        downloadSpeedView.setText("");
    }

    private void initInternetAllow() {
        internetAllowView = (ImageView) findViewById(R.id.internet_allow);
        internetAllowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.setElementNo("004038008");
                if (!UIHelper.isNetworkConnected(BLinkDeviceSpeedActivity.this)) {
                    Toast.makeText(BLinkDeviceSpeedActivity.this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
                    return;
                }
                doInternetAllow();
            }
        });
    }

    private void setInternetAllow(RouterStatusTerminal routerStatusTerminal) {
        String speedFlag = routerStatusTerminal.getFlag();
        boolean isInternetAllow = true;
        // Reads the flag character at index 2, where 'T' means the terminal is cut off. For
        // "FFTFF", index 2 is 'T', so the switch turns off with tag "0". A missing or short flag
        // leaves it on.
        if (!TextUtils.isEmpty(speedFlag) && speedFlag.length() >= 3) {
            if ("T".equalsIgnoreCase(speedFlag.substring(2, 3))) {
                // 断网
                isInternetAllow = false;
            } else if ("F".equalsIgnoreCase(speedFlag.substring(2, 3))) {
                // 允许上网
                isInternetAllow = true;
            }
        }
        if (isInternetAllow) {
            internetAllowView.setBackgroundResource(R.drawable.icon_router_switch_on);
            internetAllowView.setTag("1");
        } else {
            internetAllowView.setBackgroundResource(R.drawable.icon_router_switch_off);
            internetAllowView.setTag("0");
        }
    }

    /**
     * The switch flips immediately, before any reply. C_ACT is the inverse of the new tag: "0"
     * when access is being allowed and "1" when it is being blocked. The F8 reply only produces a
     * toast.
     */
    private void doInternetAllow() {
        String acTag = "0";
        if ("0".equals((String) internetAllowView.getTag())) {
            internetAllowView.setBackgroundResource(R.drawable.icon_router_switch_on);
            internetAllowView.setTag("1");
            acTag = "0";
        } else {
            internetAllowView.setBackgroundResource(R.drawable.icon_router_switch_off);
            internetAllowView.setTag("0");
            acTag = "1";
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("C_NAME", "F8");
        paramMap.put("C_MAC", routerStatusTerminal.getMac());
        paramMap.put("C_ACT", acTag);
        CommandUtils.sendCmd(this, handler, paramMap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch down while the limit panel is open and an input has focus hides the keyboard,
        // clears focus and sends F5. Tapping from one field to the other also sends. The event is
        // still passed to super, so the tap is handled normally afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && speedLimitInputRootView.getVisibility() == View.VISIBLE) {
            boolean isSpeedLimitInput = uploadSpeedView.isFocused() || downloadSpeedView.isFocused();
            if (isSpeedLimitInput) {
                if (uploadSpeedView.isFocused()) {
                    CommonUtils.hideKeyboard(uploadSpeedView);
                    uploadSpeedView.clearFocus();
                } else if (downloadSpeedView.isFocused()) {
                    CommonUtils.hideKeyboard(downloadSpeedView);
                    downloadSpeedView.clearFocus();
                }
                sendSpeedLimit();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 接收消息推送的广播接收器
     */
    private class MQTTMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra holds JSON with a "type" and a "content" string, and that string is itself
            // JSON, so it is parsed a second time below.
            String msg = intent.getStringExtra("mqtt_push_msg");
            LogX.d(TAG, "MQTTMsgReceiver:msg=" + msg);
            try {
                JSONObject dataJson = new JSONObject(msg);
                String schp = dataJson.optString("type");
                String contentStr = dataJson.optString("content");

                JSONObject contentJson = new JSONObject(contentStr);
                String mcId = contentJson.optString("mcId");
                LogX.d(TAG, "MQTTMsgReceiver:mcId=" + mcId);
                // Filtering happens only when a device id was passed in; otherwise pushes for
                // every mcId are processed.
                if (!TextUtils.isEmpty(deviceId)) {
                    if (!deviceId.equals(mcId)) {
                        return;
                    }
                }

                // When "status" is missing this is null, and the optString calls below then throw
                // NullPointerException, which the last catch logs.
                JSONObject statusJson = contentJson.optJSONObject("status");

                // Only type "10" is handled; every other type is ignored after parsing.
                if ("10".equals(schp)) {

                    String cName = statusJson.optString("C_NAME");
                    String devNo = statusJson.optString("DEV_NO");
                    String cData = statusJson.optString("C_DATA");
                    LogX.d(TAG, "MQTTMsgReceiver:cName=" + cName + ";devNo=" + devNo + ";cData=" + cData);

                    if ("F1".equals(cName)) {
                        // F1 carries a compressed status snapshot. It is unpacked with GzipUtil
                        // and mapped by Gson, and only the entry whose MAC matches this terminal
                        // updates the speed text.
                        String uncompress = GzipUtil.uncompress(cData);
                        RouterStatusData routerStatusData = new Gson().fromJson(uncompress, RouterStatusData.class);
                        if (routerStatusData != null) {
                            List<RouterStatusTerminal> terminals = routerStatusData.getTerminals();
                            if (terminals == null) {
                                return;
                            }
                            for (RouterStatusTerminal statusTerminal : terminals) {
                                if (routerStatusTerminal.getMac().equals(statusTerminal.getMac())) {
                                    setSpeedTip(statusTerminal);
                                    break;
                                }
                            }
                        }
                    } else if ("F2".equals(cName)) {
                        // F2, F10 and F8 replies are accepted only when DEV_NO equals this
                        // client's id from RequestHeadUtils, so replies to other clients' commands
                        // are ignored. F1 snapshots have no such check.
                        if (!RequestHeadUtils.getDeviceId().equals(devNo)) {
                            return;
                        }
                        JSONObject dataJson2 = new JSONObject(cData);
                        long error = dataJson2.optLong("error");
                        // The long is widened to double for the comparison, so this equals error
                        // == 0. A missing "error" makes optLong return 0, which counts as success.
                        if (error == 0.0) {
                            // A missing "host" object gives null here, and the next line then
                            // throws, which the catch logs.
                            JSONObject jsonObject = dataJson2.optJSONObject("host");
                            // Missing limits come back as 0 and become "0", which
                            // setSpeedLimitInput shows as an empty field.
                            String uploadSpeed = String.valueOf(jsonObject.optLong("ls_up"));
                            String downloadSpeed = String.valueOf(jsonObject.optLong("ls"));
                            String speedFlag = jsonObject.optString("flag");
                            setSpeedLimitInput(uploadSpeed, downloadSpeed, speedFlag);
                        }
                    } else if ("F10".equals(cName) || "F8".equals(cName)) {
                        if (!RequestHeadUtils.getDeviceId().equals(devNo)) {
                            return;
                        }
                        JSONObject dataJson2 = new JSONObject(cData);
                        long error = dataJson2.optLong("error");
                        LogX.d(TAG, "MQTTMsgReceiver:error=" + error);
                        String tag = "";
                        // Same success rule as F2: an error of 0, or an absent one, gives the
                        // success toast, and any other value gives the failure toast.
                        if (error == 0.0) {
                            tag = "操作成功";
                        } else {
                            tag = "操作失败";
                        }
                        displayToast(tag);
                    }
                }
            } catch (JSONException e) {
                // A parse failure is only logged and leaves the screen unchanged. The second catch
                // also covers the null objects noted above.
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            } catch (Exception e) {
                LogX.e(TAG, "MQTTMsgReceiver:e=" + e);
            }
        }
    }

    /**
     * 监听网络状态广播接收器
     */

    private class NetChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, android.content.Intent intent) {
            // Only the mobile and Wi-Fi network types are checked, so a connection of any other
            // type counts as disconnected and shows the dialog.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //防御
            if ((info != null && info.isConnected()) || (wifi != null && wifi.isConnected())) {
                //有wifi或者有2g或者3g
                hideNoNet();
            } else {
                // showNoNet returns early while the activity is finishing, so a broadcast arriving
                // during close does not open the dialog.
                showNoNet();
            }
        }

    }

}
