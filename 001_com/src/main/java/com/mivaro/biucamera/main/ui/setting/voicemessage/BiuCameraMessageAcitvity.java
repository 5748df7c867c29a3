/*
 * Lists the voice messages stored for a camera and lets the user add or delete them. onResume
 * refetches the list through the SDK each time the screen comes back, feeding both the adapter and
 * the static mCurrentVoiceLength count. clickAdd checks that count against a limit of ten before
 * opening the add screen with the device id taken from the intent. A delete passes through the
 * adapter's OnVoiceDeleteListener, a confirmation dialog and a delete service, and then removes
 * the item locally without refetching.
 */
package com.mivaro.biucamera.main.ui.setting.voicemessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.setting.bean.VoiceMessageListBean;
import com.mivaro.biucamera.main.ui.setting.voicemessage.adapter.VoiceMessageAdapter;
import com.mivaro.biucamera.main.ui.setting.voicemessage.task.BiuCameraSettingVoiceMessageDeleteServices;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.httpwrapper.httpinterface.ICallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe : WJA语音留言列表表
 */
public class   BiuCameraMessageAcitvity extends BiuCameraBaseActivity implements VoiceMessageAdapter.OnVoiceDeleteListener {
    private static final String TAG = "WjaVoiceMessageActivity";
    private ListView mLvVoiceMessage;
    private VoiceMessageAdapter mAdapter;
    private List<VoiceMessageListBean.ResponseDataBean> mList;
    /**
     * Upper bound on stored messages; clickAdd refuses once mCurrentVoiceLength reaches it.
     */
    private static final int MAX_VOICE_LENGTH = 10;
    /**
     * Static, so its value outlives this instance. It is set from the fetched list in
     * queryVoiceMessage and from mList after a delete.
     */
    public static int mCurrentVoiceLength; //当前列表条数
    /**
     * Read from the biucamera_umid extra and passed on to the add screen by clickAdd.
     */
    private String mMacId; //设备MAC

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_biu);
        initView();
        initIntent();
    }

    /**
     * 获取Intent传递的数据
     */
    private void initIntent() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("biucamera_umid");
        }
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_voice_messages));
        disPlayRightAdd();
        rootview = (RelativeLayout)findViewById(R.id.rootview);
        //无数据图标、字样
        initNoDataView(rootview, getString(R.string.wja_voice_message_not), R.drawable.icon_no_feedback_recorder);
        mLvVoiceMessage = (ListView) findViewById(R.id.lvVoiceMessage);
        mAdapter = new VoiceMessageAdapter(this);
        mAdapter.setOnVoiceDeleteListener(this);
        mLvVoiceMessage.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume rather than onCreate means a message added on the next screen shows
        // up when the user returns.
        initData();
    }

    /**
     * 请求数据
     */
    private void initData() {
        queryVoiceMessage();
    }


    private void queryVoiceMessage() {
        BiuSdkManager.getInstance().voiceMessageGetList(new ICallBack() {
            @Override
            public void onFailed(String errMsg) {
                LogX.e(TAG, "errMsg: " + errMsg);
                // On failure only the progress dialog is hidden; the shown list and the count keep
                // their previous values.
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                LogX.e(TAG, "result: " + result);
                hideProgressDialog();
                VoiceMessageListBean message = GsonUtils.fromJson(result, VoiceMessageListBean.class);
                mList = message.getResponseData();
                // Null and empty response data both show the empty-state view and clear the
                // adapter's data and the count.
                if (mList == null ||  mList.isEmpty()) {
                    showNoDataView();
                    mCurrentVoiceLength = 0;
                    if (mAdapter != null) {
                        mAdapter.setData(new ArrayList<VoiceMessageListBean.ResponseDataBean>());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    hideNoDataView();
                    if (mAdapter != null) {
                        // The count follows the list size: with 10 entries, clickAdd will show the
                        // limit toast.
                        mCurrentVoiceLength = mList.size();
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void clickAdd() {
        super.clickAdd();
        // With ten messages stored, 10 >= 10 and the toast is shown; at nine the add screen opens.
        if (mCurrentVoiceLength >= MAX_VOICE_LENGTH) {
            TipToast.shortTip("最多只支持上传10条语音留言");
        } else {
            BiuCameraAddMsgActivity.forward(BiuCameraMessageAcitvity.this, mMacId, false);
        }
    }

    @Override
    public void onDelete(final String fileId) {
        // Only the 删除 button calls deleteVoiceMessage; the 取消 callback has an empty body.
        CommonDialog.showDialog(getActivity()
                , getResources().getString(R.string.wja_voice_message_delete_tips)
                , ""
                , ""
                , "取消"
                , "删除"
                , new DialogInterface() {
                    @Override
                    public void invoke(Object... values) {
                    }
                }
                , new DialogInterface() {
                    @Override
                    public void invoke(Object... values) {
                        deleteVoiceMessage(fileId);
                    }
                });
    }

    /**
     * 删除
     */
    private void deleteVoiceMessage(final String fileId) {
        BiuCameraSettingVoiceMessageDeleteServices messageServices = new BiuCameraSettingVoiceMessageDeleteServices();
        // The callback is registered before the request is sent, so the response always finds it.
        messageServices.addCallBack(new BiuCameraSettingVoiceMessageDeleteServices.MessageVoiceMainCallback() {
            @Override
            public void onDeleteVoiceMessageMainSuccess() {
                hideProgressDialog();
                if (mAdapter != null) {
                    // The entry is removed from the adapter by its file id instead of fetching the
                    // whole list again.
                    mAdapter.removeItem(fileId);
                    mAdapter.notifyDataSetChanged();
                    if (mList != null) {
                        // The count is re-read from mList, the list handed to the adapter on the
                        // last fetch. The empty view is shown when mList has no entries left.
                        mCurrentVoiceLength = mList.size();
                        if (mList.isEmpty()) {
                            showNoDataView();
                        }
                        LogX.d(TAG, "onDelete | mCurrentVoiceLength:" + mCurrentVoiceLength);
                    }
                }
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                TipToast.shortTip("删除失败,请稍后重试");
            }
        });
        messageServices.deleteVoiceMessage(fileId);
        // Both callbacks hide this dialog, whichever way the delete ends.
        showProgressDialog();
    }
    /**
     * Opens the add-message screen with the device id under the deviceMac extra; does nothing when
     * activity is null.
     */
    public static void forward(BiuCameraBaseActivity activity, String umId) {
        if (activity != null) {
            final Intent intent = new Intent(activity, BiuCameraAddMsgActivity.class);
            intent.putExtra("deviceMac", umId);
            activity.startActivity(intent);
        }
    }
}
