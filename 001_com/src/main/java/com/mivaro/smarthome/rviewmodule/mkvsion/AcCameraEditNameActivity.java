/*
 * Renames one camera channel and saves the change to the server. onCreate reads the intent extras,
 * binds the views, then wires the listeners. A save with non-blank text finds the PlayNode for
 * dwNodeId in the node list shared through RviewApplicationUtils. It rebuilds every channel name,
 * with the edited one replaced, and posts them to updateDeviceInfo. Only after the server answers
 * with code "0" does updateNodeList write the new name into that shared list. A text watcher keeps
 * the save button state in step with the input, strips emoji and caps the length.
 */
package com.mivaro.smarthome.rviewmodule.mkvsion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Source.TDevNodeInfor;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.PlayNode;
import com.mivaro.smarthome.rviewmodule.mkvsion.entity.Show;
import com.mivaro.smarthome.rviewmodule.mkvsion.utils.CommonData;
import com.mivaro.smarthome.rviewmodule.util.RviewApplicationUtils;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.DelImgView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mName is only the initial text; at save time the name is always read again from mEtName.
 */
public class AcCameraEditNameActivity extends MyBaseActivity {

    /**
     * 当前的设备ID
     */
    private String dwNodeId = "";
    /**
     * 名称
     */
    private String mName;
    /**
     * 审核名称的EditTetxView控件
     */
    private EditText mEtName;
    /**
     * 保存控件
     */
    private TextView mTvSave;
    /**
     * 删除 图标
     */
    private DelImgView imgDel;
    /**
     * 页面的标题
     */
    private String mTitle;
    /**
     * 提示
     */
    private String mHint;
    /**
     * 名称为空时是否可保存
     */
    private boolean isSaveNull;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_activity_edit_name);
        // The order matters: initViews uses mTitle and mHint from getIntentData, and clickEvents
        // uses the views bound in initViews.
        getIntentData();
        initViews();
        clickEvents();
    }

    /**
     * 页面跳转接口，包括title，edittext的hint，设备名称等
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // "currentId" becomes the key used in modifySave to find the PlayNode in the shared
            // node list.
            dwNodeId = this.getIntent().getStringExtra("currentId");
            mName = intent.getStringExtra("name");
            mTitle = intent.getStringExtra("title");
            mHint = intent.getStringExtra("hint");
            // Defaults to false, so a blank name is refused unless the caller asks for it.
            isSaveNull = intent.getBooleanExtra("isSaveNull", false);
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        displayBackBtn(this);
        setSubPageTitle(mTitle);

        mEtName = (EditText) findViewById(R.id.name_et);
        // The same hint is shown as a toast when a blank save is refused.
        mEtName.setHint(mHint);

        mTvSave = (TextView) findViewById(R.id.btn_right_tv);
        mTvSave.setVisibility(View.VISIBLE);
        // The right-hand text view in the title bar acts as the save button.
        mTvSave.setText("保存");

        // The delete icon stays hidden unless an initial name is set in clickEvents.
        imgDel = (DelImgView) findViewById(R.id.delete_iv);
    }

    /**
     * 点击保存按钮，修改相关配置的远程接口
     */
    private void modifySave() {
        // Connectivity is checked before the progress dialog appears, so an offline tap leaves no
        // dialog open.
        if (!UIHelper.isNetworkConnected(this)) {
            Show.toast(this, getResources().getString(R.string.network_withoutnet));
            return;
        }
        displayProgressDialog("修改名称中...");
        // The node must be in the shared list, because its fields are read straight away.
        final PlayNode modifyNode = CommonData.getPlayNode(
                RviewApplicationUtils.getInstance().getNodeList(), dwNodeId);
        // Builds a TDevNodeInfor from the device id and connection mode. Its user, password,
        // stream type and vendor id fill the extraInfo map.
        final TDevNodeInfor pDevNodeInfor = TDevNodeInfor.changeToTDevNodeInfor(
                modifyNode.getDeviceId(), modifyNode.node.iConnMode);
        // The body has two levels. extraInfo is turned into a JSON string and stored as a string
        // value of objectMap, so the server gets it as escaped JSON text, not as a nested object.
        final Map<String, String> objectMap = new HashMap<String, String>();
        final Map<String, Object> extraInfoMap = new HashMap<String, Object>();
        objectMap.put("deviceId", modifyNode.umid);
        objectMap.put("skuCode", "");
        extraInfoMap.put("conn_mode", pDevNodeInfor.iConnMode);
        extraInfoMap.put("dev_umid", modifyNode.umid);
        extraInfoMap.put("dev_user", pDevNodeInfor.pDevUser);
        extraInfoMap.put("dev_passwd", pDevNodeInfor.pDevPwd);
        extraInfoMap.put("dev_stream_no", pDevNodeInfor.streamtype);
        extraInfoMap.put("vendor_id", pDevNodeInfor.dwVendorId);
        extraInfoMap.put("dev_ipAdress", modifyNode.ip);
        extraInfoMap.put("dev_iPort", modifyNode.port);
        final List<PlayNode> listNode = RviewApplicationUtils.getInstance().getNodeList();
        // Index 0 of the shared list supplies dev_ch_num, and the entries from index 1 on are
        // channels. If index 0 is null, 4 is sent instead.
        if (listNode != null && listNode.size() > 0) {
            if (listNode.get(0) != null) {
                extraInfoMap.put("dev_ch_num", listNode.get(0).dev_ch_num);
            } else {
                extraInfoMap.put("dev_ch_num", 4);
            }
            // Channel keys are shifted by one. List index 1 becomes dev_iChannel_0_name and index
            // 3 becomes dev_iChannel_2_name. All channel names are resent, not just the edited
            // one, and a null entry leaves its key out.
            for (int i = 1; i < listNode.size(); i++) {
                final PlayNode SubPlayNode = listNode.get(i);
                if (SubPlayNode != null) {
                    String channelName = SubPlayNode.node.sNodeName;
                    // Channels are matched by dev_ch_no. The channel whose number equals the
                    // edited node's gets the trimmed new text; the others keep their current
                    // sNodeName.
                    if (SubPlayNode.dev_ch_no == modifyNode.dev_ch_no) {
                        channelName = mEtName.getText().toString().trim();
                    }
                    extraInfoMap.put("dev_iChannel_" + (i - 1) + "_name", channelName);
                }
            }
        }
        objectMap.put("extraInfo", GsonUtils.toJson(extraInfoMap));
        final String json = GsonUtils.toJson(objectMap);
        final MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(
                SmartHomeUrlsItApig.updateDeviceInfo, 10, json,
                true, new DoNetInterFace() {

            @Override
            public void getSuccess(final String result) {
                // The dialog is hidden first on both the success and failure paths.
                hideProgressDialog();
                HttpItapigBaseBean bean = null;
                // A body that fails to parse leaves bean null and ends in the failure toast.
                try {
                    bean = GsonUtils.fromJson(result, HttpItapigBaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only responseCode "0" counts as success, and the shared list changes only after
                // that. No result Intent is attached here, unlike the blank-name path, which
                // returns "back_edit_name".
                if (bean != null && "0".equals(bean.getResponseCode())) {
                    updateNodeList(modifyNode);
                    ToastUtil.showToast(AcCameraEditNameActivity.this, "修改成功", Toast.LENGTH_SHORT);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(AcCameraEditNameActivity.this, "修改失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int errorCode, String errorMsg) {
                hideProgressDialog();
                ToastUtil.showToast(AcCameraEditNameActivity.this, "修改失败", Toast.LENGTH_SHORT);
            }
        });
        task.execute();
    }

    /**
     * Writes the trimmed text into every node in the shared list with the edited dev_ch_no, then
     * passes the updated list to CommonData.GetChildrenRoute. Exceptions are printed and
     * swallowed, so the success toast and finish still follow.
     */
    private void updateNodeList(PlayNode modifyNode) {
        try {
            List<PlayNode> listNodes = RviewApplicationUtils.getInstance().getNodeList();
            if (listNodes != null && listNodes.size() > 0) {
                for (int i = 0; i < listNodes.size(); i++) {
                    PlayNode node = listNodes.get(i);
                    if (node != null) {
                        if (node.dev_ch_no == modifyNode.dev_ch_no) {
                            node.node.sNodeName = mEtName.getText().toString().trim();
                        }
                    }
                }
                CommonData.GetChildrenRoute(listNodes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置EditText的文字 及是否可编辑，底部保存按钮的可点击 的接口
     */
    private void clickEvents() {
        // A save click has three outcomes. Non-blank text goes to the server. Blank text with
        // isSaveNull returns an empty "back_edit_name" with RESULT_OK and sends no request. Blank
        // text otherwise toasts the hint.
        mTvSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNotBlank(mEtName.getText())) {
                    modifySave();
                } else if (isSaveNull) {
                    //如果空名称可保存
                    Intent data = new Intent();
                    data.putExtra("back_edit_name", "");
                    setResult(Activity.RESULT_OK, data);
                    finish();
                } else {
                    displayToast(mHint);
                }
            }
        });
        // 获取由跳转页面传过来的设备名称
        if (StringUtil.isNotBlank(mName)) {
            // The initial name is set before the watcher is added, so this setText runs no button
            // or length handling.
            mEtName.setText(mName);
            imgDel.setVisibility(View.VISIBLE);
        }
        imgDel.setOperEditText(mEtName);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The button is enabled for any non-blank text. For blank text it is enabled only
                // when isSaveNull allows an empty save.
                if (StringUtil.isBlank(s)) {
                    if (isSaveNull) {
                        mTvSave.setEnabled(true);
                        mTvSave.setTextColor(getResources().getColor(R.color.air_mode_txt_color));
                    } else {
                        //如果输入为空，保存按钮设置成灰色，且设置不可点击
                        mTvSave.setTextColor(getResources().getColor(R.color.gray));
                        mTvSave.setEnabled(false);
                    }
                } else {
                    mTvSave.setEnabled(true);
                    mTvSave.setTextColor(getResources().getColor(R.color.air_mode_txt_color));
                }
                try {
                    //删除表情
                    CommonUtils.delEditTextEmoji(s, mEtName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 限制长度
                int maxLength = 32;
                int realLength = 0;// 按字节计算的真实长度

                int len = s.length();
                for (int i = 0; i < len; i++) {
                    char c = s.charAt(i);
                    if (c < 128) {
                        realLength += 1;
                    } else {
                        realLength += 2;
                    }
                    if (realLength > maxLength) {
                        CharSequence newTextCs = s.subSequence(0, i);// 截取新字符串
                        // setText fires this watcher again with the shorter text, which then
                        // passes the check. The cursor is put back at the end because setText
                        // resets it.
                        mEtName.setText(newTextCs);
                        int newLen = mEtName.getText().length();// 新字符串长度
                        mEtName.setSelection(newLen);// 设置新光标所在的位置
                        break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 延迟获取焦点，并将光标移到末尾
        final Handler mHandler = new Handler();
        // After a 300 ms delay the field takes focus and the cursor moves to the end of any
        // existing text.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtName.requestFocus();
                if (!(StringUtil.isBlank(mEtName.getText().toString()))) {
                    mEtName.setSelection(mEtName.getText().toString().length());
                }
            }
        }, 300);
    }
}
