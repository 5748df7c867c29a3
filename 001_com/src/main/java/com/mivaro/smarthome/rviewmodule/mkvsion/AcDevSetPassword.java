/*
 * Lets the user change a camera's login password, then copies the change to the cloud record and
 * to the in-memory device list. onClick runs check() on the UI thread. A worker thread then
 * verifies the old password, calls PlayerClient.CameraSetPassword and posts one of the SAVE_*
 * codes to handler. For a failure code the handler shows a toast; for SAVE_OK it posts the new
 * password and the channel names to updateDeviceInfo. Only a "0" response code from that request
 * leads to updateNodeList, RESULT_OK and finish(), and the progress dialog stays up until one of
 * these end paths dismisses it.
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

import com.Player.Core.PlayerClient;
import com.Player.web.response.DevItemInfo;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.rviewmodule.R;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.ui.component.ShowProgress;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.UIHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AcDevSetPassword extends Activity implements View.OnClickListener, View.OnFocusChangeListener
{
    /**
     * Filled from the three fields by check() and read later by the worker thread and by the
     * handler, so check() must run before either of them.
     */
    private String oldPassword;
    private String newPassword;
    private String againPassword;
    private EditText oldPass;
    private EditText newPass;
    private EditText againPass;
    private ImageButton btnBack;
    private Button btnEdit;
    
    /**
     * Message codes sent from the worker thread in onClick to handler; the first three end with
     * the dialog dismissed at once, while SAVE_OK dismisses it only after the server reply.
     */
    public static final int SAVE_OK = 2;
    public static final int SAVE_ERROE = 3;
    public static final int SAVE_NO_AUTHORITY = 4;
    public static final int SAVE_PWD_ERROR = 5;
    
    public ShowProgress showProgress;
    
    /**
     * Device being edited, taken from the "PlayNode" Intent extra; its umid, user, address and
     * stream fields feed every device and server call on this screen.
     */
    private PlayNode modifyNode;
    
    /**
     * Created as a field while the activity is built on the UI thread, so messages posted from the
     * worker thread are handled there, where toasts and dialog calls are allowed.
     */
    public Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            if (msg.what == SAVE_ERROE)
            {
                showProgress.dismiss();
                Show.toast(AcDevSetPassword.this, R.string.rview_modify_failed);
            }
            else if (msg.what == SAVE_PWD_ERROR)
            {
                showProgress.dismiss();
                Show.toast(AcDevSetPassword.this, "原密码错误，请重新输入");
            }
            else if (msg.what == SAVE_NO_AUTHORITY)
            {
                showProgress.dismiss();
                Show.toast(AcDevSetPassword.this, R.string.rview_modify_no_authority);
            }
            else if (msg.what == SAVE_OK)
            {
                // Outer request body; extraInfo is serialized to a JSON string and embedded as a
                // string value, not as a nested object.
                Map<String, Object> askInfoOwnParam = new HashMap<>();
                askInfoOwnParam.put("deviceId", modifyNode.umid);
                askInfoOwnParam.put("skuCode", "");

                Map<String, Object> extraInfoMap = new HashMap<>();
                extraInfoMap.put("conn_mode", modifyNode.node.iConnMode);
                extraInfoMap.put("dev_umid", modifyNode.umid);
                extraInfoMap.put("dev_user", modifyNode.dev_user);
                // Only the password comes from this screen; every other connection field is copied
                // unchanged from modifyNode.
                extraInfoMap.put("dev_passwd", newPassword);
                extraInfoMap.put("dev_ch_num", modifyNode.dev_ch_num);
                extraInfoMap.put("dev_stream_no", modifyNode.dev_stream_no);
                extraInfoMap.put("vendor_id", modifyNode.node.usVendorId);
                extraInfoMap.put("dev_ipAdress", modifyNode.ip);
                extraInfoMap.put("dev_iPort", modifyNode.port);

                List<PlayNode> allNode = RviewApplicationUtils.getInstance().getNodeList();
                if (allNode != null && allNode.size() > 0)
                {
                    // Starts at index 1 and stores list index i under channel i - 1, so a list of
                    // three nodes yields dev_iChannel_0_name and dev_iChannel_1_name and element 0
                    // is never written; a null entry leaves a gap in the numbering.
                    for (int i = 1; i < allNode.size(); i++)
                    {
                        PlayNode node = allNode.get(i);
                        if (node != null)
                        {
                            String chName = node.node.sNodeName;
                            extraInfoMap.put("dev_iChannel_" + (i - 1) + "_name", chName);
                        }
                    }
                }

                askInfoOwnParam.put("extraInfo", GsonUtils.toJson(extraInfoMap));
                String jsonParams = GsonUtils.toJson(askInfoOwnParam);
                // The progress dialog is not dismissed here; it stays visible until one of the
                // callbacks below runs.
                new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.updateDeviceInfo,
                        10, jsonParams, true, new DoNetInterFace()
                {
                    @Override
                    public void getFail(int errNoCode, String errMsg)
                    {
                        showProgress.dismiss();
                        Show.toast(AcDevSetPassword.this, "同步数据失败");
                    }
                    
                    @Override
                    public void getSuccess(String info)
                    {
                        // A reply that fails to parse leaves bean null and is reported as a sync
                        // failure, the same as a response code other than "0".
                        HttpItapigBaseBean bean = null;
                        try
                        {
                            bean = GsonUtils.fromJson(info, HttpItapigBaseBean.class);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        
                        if (bean != null && "0".equals(bean.getResponseCode()))
                        {
                            // The local node list is updated only after the server accepted the
                            // change, so after a failed sync the in-memory nodes keep the previous
                            // password.
                            updateNodeList();
                            showProgress.dismiss();
                            Show.toast(AcDevSetPassword.this, R.string.rview_modify_success);
                            // RESULT_OK tells the calling activity that the password changed; no
                            // other path sets a result.
                            setResult(RESULT_OK);
                            finish();
                        }
                        else
                        {
                            showProgress.dismiss();
                            Show.toast(AcDevSetPassword.this, "同步数据失败");
                        }
                    }
                }).execute();

            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        modifyNode = (PlayNode) intent.getSerializableExtra("PlayNode");
        setContentView(R.layout.rview_ac_dev_set_password);
        btnBack = (ImageButton) findViewById(R.id.back_btn);
        oldPass = (EditText) this.findViewById(R.id.old_password);
        newPass = (EditText) this.findViewById(R.id.new_password);
        againPass = (EditText) this.findViewById(R.id.again_password);
        btnBack.setOnClickListener(this);
        oldPass.setOnFocusChangeListener(this);
        newPass.setOnFocusChangeListener(this);
        againPass.setOnFocusChangeListener(this);
        btnEdit = (Button) findViewById(R.id.btnSave);
        btnEdit.setOnClickListener(this);
        // One ShowProgress is created per activity and shown again on each save attempt.
        showProgress = new ShowProgress(this);
        showProgress.setMessage(R.string.rview_modify_pass);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
    }

    /**
     * Validates the form in a fixed order and stops at the first problem, with a toast for it:
     * blank fields, length 8 to 15, the letters-and-digits pattern, a match between the two new
     * entries, then network connectivity. Values are trimmed first, so " abc12345 " is checked as
     * "abc12345". The old password is only captured here, not validated.
     */
    private boolean check()
    {
        oldPassword = oldPass.getText().toString().trim();
        newPassword = newPass.getText().toString().trim();
        againPassword = againPass.getText().toString().trim();

        // Accepts 8 to 15 ASCII letters or digits that are neither all digits nor all letters:
        // "abc12345" passes, "12345678" and "abcdefgh" fail the lookaheads, and "abc_1234" fails
        // the character class.
        String pwdContent = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,15}$";
        boolean bl;
        if (StringUtil.isBlank(newPassword))
        {
            Show.toast(AcDevSetPassword.this, "新密码不能为空");
            return false;
        }
        if (StringUtil.isBlank(againPassword))
        {
            Show.toast(AcDevSetPassword.this, "确认密码不能为空");
            return false;
        }

        // Repeats the {8,15} bound of the pattern, but runs first so a length problem gets its own
        // message.
        if (newPassword.length() < 8 || newPassword.length() > 15)
        {
            Show.toast(AcDevSetPassword.this, "新密码长度为8~15位");
            return false;
        }

        if (againPassword.length() < 8 || againPassword.length() > 15)
        {
            Show.toast(AcDevSetPassword.this, "确认密码长度为8~15位");
            return false;
        }

        
        bl = Pattern.matches(pwdContent, newPassword);
        if (!bl)
        {
            Show.toast(AcDevSetPassword.this, "新密码必须由数字和字母组成");
            return false;
        }
        
        bl = Pattern.matches(pwdContent, againPassword);
        if (!bl)
        {
            Show.toast(AcDevSetPassword.this, "确认密码必须由数字和字母组成");
            return false;
        }

        if (!newPassword.equals(againPassword))
        {
            Show.toast(AcDevSetPassword.this, getResources().getString(R.string.rview_different_password));
            return false;
        }
        
        // Connectivity is checked last, so input errors are reported even when offline.
        if (!UIHelper.isNetworkConnected(this))
        {
            Show.toast(AcDevSetPassword.this, getResources().getString(R.string.network_withoutnet));
            return false;
        }
        
        return true;
    }
    
    /**
     *  更新RviewApplicationUtils里面设备信息的密码
     */
    private void updateNodeList()
    {
        try
        {
            // Rewrites the connection and playback parameters of every non-null node in the shared
            // list from modifyNode's vendor, umid, address, port, user and stream, plus the new
            // password; each node keeps only its own dev_ch_no, passed as both channel arguments.
            List<PlayNode> allNode = RviewApplicationUtils.getInstance().getNodeList();
            if (allNode != null && allNode.size() > 0)
            {
                for (int i = 0; i < allNode.size(); i++)
                {
                    PlayNode node = allNode.get(i);
                    if (node != null)
                    {
                        // connecParams and playbackParams are given the same object.
                        node.playbackParams = node.connecParams = DevItemInfo.toConnectParams(
                                modifyNode.node.usVendorId,
                                modifyNode.umid,
                                modifyNode.ip,
                                modifyNode.port,
                                modifyNode.dev_user,
                                newPassword,
                                node.dev_ch_no,
                                node.dev_ch_no,
                                modifyNode.dev_stream_no
                                );
                        node.dev_passaword = newPassword;
                    }
                }
                
                // Sent only when the list has at least one node; an exception in the loop skips it
                // and is only printed.
                Intent sendedItapigIntent = new Intent("com.mivaro.smarthome.Rview.modify.device.params");
                sendBroadcast(sendedItapigIntent);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.back_btn)
        {
            finish();
        }
        else if (id == R.id.btnSave && check())
        {
            // check() has already shown its own toast when it returns false, so the dialog appears
            // only for a valid form.
            showProgress.show();
            
            // The PlayerClient calls below block, so they run off the UI thread and report back
            // only through handler messages.
            new Thread()
            {
                public void run()
                {
                    // Starts at 0, so if CameraGetDevChNum throws, the flow goes on to
                    // CameraSetPassword instead of reporting a wrong old password.
                    int dev_ch_num = 0;
                    try
                    {
                        // Called with the old password, which tests the old credentials before any
                        // change is attempted.
                        dev_ch_num = RviewApplicationUtils.getInstance().getPlayerclient()
                                .CameraGetDevChNum(modifyNode.umid, modifyNode.dev_user, oldPassword);
                        LogX.d("SetPassword", "dev_ch_num=" + dev_ch_num);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                    // -102：原密码错误
                    if (-102 == dev_ch_num)
                    {
                        if (handler != null)
                        {
                            handler.sendEmptyMessage(SAVE_PWD_ERROR);
                        }
                        
                        return;
                    }
                    
                    PlayerClient client = RviewApplicationUtils.getInstance().getPlayerclient();
                    // Here the device is addressed by getDeviceId(), while the channel query above
                    // used umid.
                    int i = client.CameraSetPassword(modifyNode.getDeviceId(), modifyNode.dev_user,
                            oldPassword, newPassword);
                    if (handler != null)
                    {
                        // Only a return of 1 counts as success; 111 maps to SAVE_NO_AUTHORITY, and
                        // any other value, negatives included, maps to SAVE_ERROE.
                        if (1 == i)
                        {
                            handler.sendEmptyMessage(SAVE_OK);
                        }
                        else if (111 == i)
                        {
                            handler.sendEmptyMessage(SAVE_NO_AUTHORITY);
                        }
                        else
                        {
                            handler.sendEmptyMessage(SAVE_ERROE);
                        }
                    }
                }
            }.start();
        }
        
    }
    
    /**
     * Registered on all three password fields in onCreate but has no effect.
     */
    public void onFocusChange(View v, boolean hasFocus)
    {
        
    }

}
