/*
 * Lists a device's voice messages, lets the user add new ones up to a limit of ten and delete them
 * after confirming. The list is queried again on every onResume, so coming back from the add
 * screen shows the new entry. Query results replace the adapter data and set the shared count. The
 * adapter reports delete taps back through onDelete. A delete runs through a dialog and the delete
 * service, then removes the row and recounts.
 */
package com.mivaro.wjacamera.ui.setting.voicemessage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.services.bean.WjaVoiceMessageQueryResponse;
import com.mivaro.wjacamera.services.setting.message.WjaSettingVoiceMessageDeleteServices;
import com.mivaro.wjacamera.services.setting.message.WjaSettingVoiceMessageQueryServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.ui.setting.voicemessage.adapter.VoiceMessageAdapter;
import com.mivaro.wjacamera.ui.setting.voicemessage.add.VoiceMessageAddActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WjaVoiceMessageActivity extends RootActivity implements VoiceMessageAdapter.OnVoiceDeleteListener {
    private static final String TAG = "WjaVoiceMessageActivity";

    private ListView mLvVoiceMessage;
    /**
     * Latest list from the query; after a delete it is read again to recount and to decide whether
     * to show the empty view.
     */
    private List<WjaVoiceMessageQueryResponse.DataBean.PlayListBean> mList;
    private VoiceMessageAdapter mAdapter;
    /**
     * Static, so the count is shared by every instance. It is updated only when a list loads or
     * after a delete succeeds.
     */
    public static int mCurrentVoiceLength;
    /**
     * Upper bound that clickAdd checks against mCurrentVoiceLength.
     */
    private static final int MAX_VOICE_LENGTH = 10;
    private String mMacId;

    public static void forward(RootActivity activity, String macId) {
        if (activity != null) {
            Intent intent = new Intent(activity, WjaVoiceMessageActivity.class);
            intent.putExtra("deviceMac", macId);
            activity.startActivity(intent);
        }
    }

    private void initData() {
        queryVoiceMessage();
    }

    private void initIntent() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_voice_messages));
        disPlayRightAdd();

        rootview = (RelativeLayout) findViewById(R.id.rootview);
        // Empty-state text and icon, shown or hidden according to the query and delete results.
        initNoDataView(rootview, getString(R.string.wja_voice_message_not), R.drawable.icon_no_feedback_recorder);

        mLvVoiceMessage = (ListView) findViewById(R.id.lvVoiceMessage);
        mAdapter = new VoiceMessageAdapter(this);
        // Rows call back into this activity's onDelete with the file id of the tapped message.
        mAdapter.setOnVoiceDeleteListener(this);
        mLvVoiceMessage.setAdapter(mAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_message_wja);

        initView();
        // mMacId is set here, before the first onResume query needs it.
        initIntent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so the list and count
        // stay current after adding.
        initData();
    }

    private void queryVoiceMessage() {
        WjaSettingVoiceMessageQueryServices service = new WjaSettingVoiceMessageQueryServices();
        service.addCallBack(new WjaSettingVoiceMessageQueryServices.MessageVoiceMainCallback() {
            @Override
            public void onQueryVoiceMessageMainSuccess(WjaVoiceMessageQueryResponse.DataBean dataBean) {
                hideProgressDialog();
                // Replaces the previous list completely; nothing is merged.
                mList = dataBean.getPlayList();
                // A null or empty list shows the empty view and resets mCurrentVoiceLength to 0.
                if (mList == null || mList.isEmpty()) {
                    mCurrentVoiceLength = 0;
                    if (mAdapter != null) {
                        mAdapter.setData(new ArrayList<WjaVoiceMessageQueryResponse.DataBean.PlayListBean>());
                        mAdapter.notifyDataSetChanged();
                    }
                    showNoDataView();
                } else {
                    hideNoDataView();
                    if (mAdapter != null) {
                        // The count is set only when an adapter exists, so it always matches what
                        // the adapter was given.
                        mCurrentVoiceLength = mList.size();
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
            }
        });
        service.queryVoiceMessage(mMacId);
        // The spinner appears after the request is sent, and both callbacks hide it.
        showProgressDialog();
    }

    @Override
    public void clickAdd() {
        super.clickAdd();
        // With 10 stored messages, 10 >= 10 shows the toast; with 9, the add screen opens.
        if (mCurrentVoiceLength >= MAX_VOICE_LENGTH) {
            WjaToastUtil.showToastShort("最多只支持上传10条语音留言");
        } else {
            VoiceMessageAddActivity.forward(this, mMacId, false);
        }
    }

    @Override
    public void onDelete(String fileId) {
        // The first callback is empty, so that button just closes the dialog; only the second
        // callback starts a delete.
        CommonDialog.showDialog(getActivity(), getResources().getString(R.string.wja_voice_message_delete_tips), "", "", "取消", "删除", new DialogInterface() {
            @Override
            public void invoke(Object... arg) {

            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... arg) {//删除
                deleteVoiceMessage(fileId);
            }
        });
    }

    /**
     * fileId is final so that the success callback can capture it and use it to remove the row.
     */
    private void deleteVoiceMessage(final String fileId) {
        WjaSettingVoiceMessageDeleteServices service = new WjaSettingVoiceMessageDeleteServices();
        service.addCallBack(new WjaSettingVoiceMessageDeleteServices.MessageVoiceMainCallback() {
            @Override
            public void onDeleteVoiceMessageMainSuccess() {
                hideProgressDialog();
                if (mAdapter != null) {
                    // Rows are removed only after the server confirms; on failure the list stays
                    // as it is and a toast is shown.
                    mAdapter.removeItem(fileId);
                    mAdapter.notifyDataSetChanged();
                    if (mList != null) {
                        // The count is recomputed from mList rather than decremented; the empty
                        // view is shown when the list becomes empty, and it never needs hiding
                        // here because a delete can only shrink the list.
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
                WjaToastUtil.showToastShort("删除失败,请稍后重试");
            }
        });
        service.deleteVoiceMessage(fileId);
        showProgressDialog();
    }
}
