/*
 * Sets a new password on a camera, then syncs the new credentials to the server. check() validates
 * the two input fields. A background thread then calls CameraSetPassword with the initial password
 * from RviewCameraManager and reports success or failure to the handler. On success the handler
 * posts the device's connection fields, with the new password, to updateDeviceInfo, and the screen
 * finishes only if the server returns code "0".
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.manager.RviewCameraManager;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.ShowProgress;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The back and OK buttons both go through onClick and are told apart by view id.
 */
public class AcDevSetInitPassword extends Activity implements View.OnClickListener {

    private ShowProgress showProgress;

    private ImageButton btnBack;

    private EditText rview_device_pwd_et;// 新密码
    private EditText rview_device_pwd_confirm_et;// 确认密码

    private Button ok_btn;

    /**
     * Comes from the "PlayNode" extra and supplies the device id, user and every sync field except
     * the channel names.
     */
    private PlayNode modifyNode;
    private String newPassword;
    /**
     * Set by check() on the main thread, then read by the worker thread and the handler. Once
     * check() passes it equals newPassword.
     */
    private String againPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rview_ac_dev_set_init_password);
        initView();
        setListener();
        // showProgress and modifyNode are only set in initData, which runs after the listeners are
        // attached in setListener.
        initData();
    }

    private void initData() {
        showProgress = new ShowProgress(this);
        showProgress.setMessage(R.string.rview_modify_pass);
        Intent intent = getIntent();
        modifyNode = (PlayNode) intent.getSerializableExtra("PlayNode");
    }

    private void initView() {
        btnBack = (ImageButton) findViewById(R.id.back_btn);

        rview_device_pwd_et = (EditText) findViewById(R.id.rview_device_pwd_et);
        rview_device_pwd_confirm_et = (EditText) findViewById(R.id.rview_device_pwd_confirm_et);

        ok_btn = (Button) findViewById(R.id.ok_btn);

        rview_device_pwd_et.requestFocus();
    }

    private void setListener() {
        btnBack.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    /**
     * Stops at the first failed rule and toasts it. The rules run in this order: both fields
     * non-blank, both 8 to 15 characters, both match the pattern, both equal, network present.
     * Besides returning the result, it stores the trimmed texts in the fields.
     */
    private boolean check() {
        newPassword = rview_device_pwd_et.getText().toString().trim();
        againPassword = rview_device_pwd_confirm_et.getText().toString().trim();

        if (StringUtil.isBlank(newPassword)) {
            Show.toast(this, "请输入新密码");
            return false;
        }

        if (StringUtil.isBlank(againPassword)) {
            Show.toast(this, "请确认密码");
            return false;
        }

        // The pattern also enforces 8 to 15 characters, but this earlier check gives a
        // length-specific message.
        if (newPassword.length() < 8 || newPassword.length() > 15) {
            Show.toast(this, "新密码长度为8~15位");
            return false;
        }

        if (againPassword.length() < 8 || againPassword.length() > 15) {
            Show.toast(this, "确认密码长度为8~15位");
            return false;
        }

        // The lookaheads reject strings made only of digits or only of letters, and the body
        // allows only ASCII letters and digits. "abc12345" passes, while "12345678", "abcdefgh"
        // and "abc_1234" fail.
        String pattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,15}$";

        boolean isMatch = Pattern.matches(pattern, newPassword);
        if (!isMatch) {
            Show.toast(this, "新密码必须由数字和字母组成");
            return false;
        }

        boolean isMatch2 = Pattern.matches(pattern, againPassword);
        if (!isMatch2) {
            Show.toast(this, "确认密码必须由数字和字母组成");
            return false;
        }

        if (!newPassword.equals(againPassword)) {
            Show.toast(this, "确认密码与新密码不一致");
            return false;
        }

        // Network is checked last, so field errors are reported even when offline.
        if (!UIHelper.isNetworkConnected(this)) {
            Show.toast(this, getResources().getString(R.string.network_withoutnet));
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.ok_btn) {
            if (check()) {
                showProgress.show();
                // The device call runs on its own thread so the UI thread does not block. A return
                // of 1 is success and any other value is failure. The thread only posts a message;
                // all UI work is done in the handler.
                new Thread() {
                    public void run() {
                        int ret = RviewApplicationUtils.getInstance().getPlayerclient().CameraSetPassword(
                                modifyNode.getDeviceId(),modifyNode.dev_user,
                                RviewCameraManager.getInstance().getDeviceInitPwd(),
                                againPassword);
                        if (handler != null) {
                            if (1 == ret) {
                                handler.sendEmptyMessage(SAVE_OK);
                            } else {
                                handler.sendEmptyMessage(SAVE_ERROE);
                            }
                        }
                    };
                }.start();
            }
        }
    }

    /**
     * Message codes for the handler; they only need to differ from each other.
     */
    private int SAVE_OK = 2;
    private int SAVE_ERROE = 3;
    /**
     * Created during field initialisation on the main thread, so handleMessage runs on the main
     * looper.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // On failure the progress dialog closes and the screen stays open for another try.
            if (msg.what == SAVE_ERROE) {
                showProgress.dismiss();
                Show.toast(AcDevSetInitPassword.this, R.string.rview_modify_failed);
            } else if (msg.what == SAVE_OK) {
                // The device already accepted the new password, so dev_passwd is set to
                // againPassword. The other fields come from modifyNode.
                final Map<String, String> objectMap = new HashMap<String, String>();
                final Map<String, Object> extraInfoMap = new HashMap<String, Object>();
                objectMap.put("deviceId", modifyNode.umid);
                objectMap.put("skuCode", "");
                extraInfoMap.put("conn_mode", modifyNode.node.iConnMode);
                extraInfoMap.put("dev_umid", modifyNode.umid);
                extraInfoMap.put("dev_user", modifyNode.dev_user);
                extraInfoMap.put("dev_passwd", againPassword);
                extraInfoMap.put("dev_ch_num", modifyNode.dev_ch_num);
                extraInfoMap.put("dev_stream_no", modifyNode.dev_stream_no);
                extraInfoMap.put("vendor_id", modifyNode.node.usVendorId);
                extraInfoMap.put("dev_ipAdress", modifyNode.ip);
                extraInfoMap.put("dev_iPort", modifyNode.port);
                // Channel names are copied unchanged with the same shift as on the rename screen:
                // index i becomes dev_iChannel_(i-1)_name. dev_ch_num comes from modifyNode, not
                // from index 0.
                final List<PlayNode> listNode = RviewApplicationUtils.getInstance().getNodeList();
                if (listNode != null && listNode.size() > 0) {
                    for (int i = 1; i < listNode.size(); i++) {
                        final PlayNode SubPlayNode = listNode.get(i);
                        if (SubPlayNode != null) {
                            final String channelName = SubPlayNode.node.sNodeName;
                            extraInfoMap.put("dev_iChannel_" + (i - 1) + "_name", channelName);
                        }
                    }
                }
                // extraInfo is nested as a JSON string inside the outer body.
                objectMap.put("extraInfo", GsonUtils.toJson(extraInfoMap));
                final String json = GsonUtils.toJson(objectMap);
                final MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                        SmartHomeUrlsItApig.updateDeviceInfo, 10, json,
                        true, new DoNetInterFace() {

                    @Override
                    public void getSuccess(final String result) {
                        HttpItapigBaseBean bean = null;
                        try {
                            bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The dialog closes on every path, but the screen finishes only on code
                        // "0". A parse failure leaves bean null and shows the sync-failure toast.
                        if (bean != null && "0".equals(bean.getResponseCode())) {
                            showProgress.dismiss();
                            Show.toast(AcDevSetInitPassword.this, R.string.rview_modify_success);
                            finish();
                        } else {
                            showProgress.dismiss();
                            Show.toast(AcDevSetInitPassword.this, "同步数据失败");
                        }
                    }

                    @Override
                    public void getFail(int errorCode, String errorMsg) {
                        // A network failure shows the same sync-failure toast and keeps the screen
                        // open.
                        showProgress.dismiss();
                        Show.toast(AcDevSetInitPassword.this, "同步数据失败");
                    }
                });
                task.execute();
            }
        };
    };
}
