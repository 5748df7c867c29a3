/*
 * Shows the camera's storage card state and lets the user format the card or choose its recording
 * mode. Opening the screen queries the card through the SDK manager singleton; that callback picks
 * the no-card or card layout and fills the space text, then reads the recording mode. The
 * recording-mode flags are shared by getSaveContent, which sets them from the device, and onClick,
 * where the overlay's rows toggle them and OK writes them back. After a successful format the card
 * is queried again with isFormat set, so the recording mode is not re-read.
 */
package com.mivaro.biucamera.main.ui.setting.storagestatus;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.order.ResultCallBack;
import com.garlaza.order.record.RecordEventCallBack;
import com.garlaza.order.storage.StorageInfo;
import com.garlaza.order.storage.StorageInfoCallBack;

import java.math.BigInteger;
import java.text.DecimalFormat;

/**
 * 存储卡状态
 */
public class BiuCameraStorageStatusActivity extends BiuCameraBaseActivity implements View.OnClickListener {

    private static final String TAG = "BiuCameraStorageStatus";
    private LinearLayout biucameraLlNocard;
    private LinearLayout biucameraLlNormal;
    private TextView biucameraTvSpaceRemaining;
    private LinearLayout biucameraLlFormat;
    private TextView biucameraTvContent;
    private RelativeLayout biucameraRlStorageContent;
    private RelativeLayout biucameraRlDialog;
    private TextView biucameraDialogCancel;
    private TextView biucameraDialogOk;
    private RelativeLayout biucameraDialogRlEvent;
    private ImageView biucameraDialogIvEvent;
    private RelativeLayout biucameraDialogRlFullday;
    private ImageView biucameraDialogIvFullday;
    /**
     * Formats gigabyte figures with exactly two decimals, for example 1.5 becomes "1.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    /**
     * Starts true, so the no-card layout is chosen unless a query reports a partition number of 2.
     */
    private boolean isNoCard = true;
    /**
     * Mirrors the device's recording mode as two independent bits; getSaveContent sets both from
     * the device code and the overlay rows flip them before OK sends them.
     */
    private boolean isEvent = false;
    private boolean isFullDay = false;

    /**
     * Reading the card status needs the views from initView, because its callback writes into
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_storage_status);
        initView();
        setListener();
        // 查询是否有卡
        queryCardStatus(false);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        biucameraRlStorageContent.setOnClickListener(this);
        biucameraLlFormat.setOnClickListener(this);
        biucameraDialogOk.setOnClickListener(this);
        biucameraDialogCancel.setOnClickListener(this);
        biucameraDialogRlEvent.setOnClickListener(this);
        biucameraDialogRlFullday.setOnClickListener(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_storage_card));

        biucameraLlNocard = (LinearLayout) findViewById(R.id.biucamera_ll_nocard);
        biucameraLlNormal = (LinearLayout) findViewById(R.id.biucamera_ll_normal);
        biucameraTvSpaceRemaining = (TextView) findViewById(R.id.biucamera_tv_space_remaining);
        biucameraLlFormat = (LinearLayout) findViewById(R.id.biucamera_ll_format);
        biucameraTvContent = (TextView) findViewById(R.id.biucamera_tv_content);
        biucameraRlStorageContent = (RelativeLayout) findViewById(R.id.biucamera_rl_storage_content);
        biucameraRlDialog = (RelativeLayout) findViewById(R.id.biucamera_rl_dialog);
        biucameraDialogCancel = (TextView) findViewById(R.id.biucamera_dialog_cancel);
        biucameraDialogOk = (TextView) findViewById(R.id.biucamera_dialog_ok);
        biucameraDialogRlEvent = (RelativeLayout) findViewById(R.id.biucamera_dialog_rl_event);
        biucameraDialogIvEvent = (ImageView) findViewById(R.id.biucamera_dialog_iv_event);
        biucameraDialogRlFullday = (RelativeLayout) findViewById(R.id.biucamera_dialog_rl_fullday);
        biucameraDialogIvFullday = (ImageView) findViewById(R.id.biucamera_dialog_iv_fullday);
    }

    /**
     * 查询是否有卡
     */
    private void queryCardStatus(final boolean isFormat) {
        // Without a connection no request is sent, so the layouts keep their XML visibility and
        // the mode text stays empty.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        // Everything below runs in the SDK callback, so the view updates and the follow-up calls
        // happen only after the device answers.
        BiuSdkManager.getInstance().storageGetStorageCapacity(new StorageInfoCallBack() {
            @Override
            public void onStorageInfo(StorageInfo[] storageInfos) {
                // A null or empty array counts as a failed query and leaves both layouts and the
                // space text unchanged.
                if (storageInfos != null && storageInfos.length > 0) {
                    if (storageInfos[0] != null) {
                        // Only partition number 2 counts as a card; 0 and any other value show the
                        // no-card layout, and other values are also logged as errors.
                        int partNumber = storageInfos[0].getPartNumber();
                        //无卡
                        switch (partNumber) {
                            case 0:
                                isNoCard = true;
                                break;
                            default:
                                isNoCard = true;
                                Log.e(TAG, "存储卡状态返回错误");
                                break;
                            case 2:
                                isNoCard = false;
                                break;

                        }
                    }
                    Log.e(TAG, "isNoCard: " + isNoCard);
                    LogX.i("AA", "------------------>>onStorageInfo" + storageInfos.length + "::" + storageInfos.toString());
                    // Space is shown only when the first entry has at least two partitions: index
                    // 0 holds the video partition and index 1 the picture partition.
                    if (storageInfos[0] != null && storageInfos[0].getPartition() != null && storageInfos[0].getPartition().length > 1) {

                        // substring(2) drops the first two characters, such as a "0x" prefix, and
                        // the rest is parsed as base-16 digits; "0x00000400" parses as 1024.
                        String videoTotalStr = storageInfos[0].getPartition()[0].getTotalSpace().substring(2);
                        //视频分区大小
                        BigInteger videoTotal = new BigInteger(videoTotalStr, 16);
                        Log.e(TAG, "视频分区大小: " + videoTotal);

                        String pictureTotalStr = storageInfos[0].getPartition()[1].getTotalSpace().substring(2);
                        //图片分区大小
                        BigInteger pictureTotal = new BigInteger(pictureTotalStr, 16);
                        Log.e(TAG, "图片分区大小: " + pictureTotal);

                        // The two totals are added as doubles, so a total that does not fit in an
                        // int still adds up correctly.
                        double videoAndPictureTotal = videoTotal.doubleValue() + pictureTotal.doubleValue();

                        String videoRemainStr = storageInfos[0].getPartition()[0].getRemainSpace().substring(2);
                        //视频分区剩余大小
                        BigInteger videoRemain = new BigInteger(videoRemainStr, 16);
                        Log.e(TAG, "视频分区剩余大小: " + videoRemain);

                        String pictureRemainStr = storageInfos[0].getPartition()[1].getRemainSpace().substring(2);
                        //图片分区剩余大小
                        BigInteger pictureRemain = new BigInteger(pictureRemainStr, 16);
                        Log.e(TAG, "图片分区剩余大小: " + pictureRemain);

                        // The remaining sizes are summed as ints from the two partitions.
                        int videoAndPictureRemain = videoRemain.intValue() + pictureRemain.intValue();
                        // Each sum is divided by 1024.0 before formatting; with 1024 plus 512
                        // remaining and 4096 plus 2048 in total, the text reads "剩余1.50G(共6.00G)".
                        biucameraTvSpaceRemaining.setText("剩余" + df.format(videoAndPictureRemain / 1024.0) + "G(共" + df.format(videoAndPictureTotal / 1024.0) + "G)");
                    }
                    // The layout switch runs even when the partition data was too short to update
                    // the space text.
                    setView();
                } else {
                    TipToast.tip("获取存储卡状态失败，请检查网络连接");
                }
                // After a format, only the card status is reloaded. On the first load, the
                // recording mode is fetched next, and that call hides the progress dialog.
                if (isFormat) {
                    hideProgressDialog();
                } else {
                    //获取存储内容
                    getSaveContent();
                }
            }
        });
    }

    /**
     * Event,24小时录像
     **/
    private void getSaveContent() {
        // getSaveContent runs after the card query and after each write of the recording mode, so
        // the text and flags always come back from the device.
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().storageGetRecordEvent(new RecordEventCallBack() {
            @Override
            public void onEvent(String event) {
                // An empty reply shows a toast and leaves the previous text and flags unchanged.
                if (TextUtils.isEmpty(event)) {
                    TipToast.tip("获取存储内容失败，请检查网络连接");
                    hideProgressDialog();

                } else {
                    Log.e(TAG, "获取Event设置: " + event);
                    // The four codes map to the flag pairs that the OK branch of onClick sends, so
                    // a mode that was written reads back as the same text. Any other code resets
                    // both flags and shows "未设置".
                    switch (event) {
                        case "0x00000001"://全天录像
                            biucameraTvContent.setText("7*24小时录像");
                            isFullDay = true;
                            isEvent = false;
                            break;
                        case "0x00000006"://事件录像
                            biucameraTvContent.setText("事件录像");
                            isFullDay = false;
                            isEvent = true;
                            break;
                        case "0x00000007"://全部录像
                            biucameraTvContent.setText("全部录像");
                            isFullDay = true;
                            isEvent = true;
                            break;
                        case "0x00000000"://未设置
                            biucameraTvContent.setText("未设置");
                            isFullDay = false;
                            isEvent = false;
                            break;
                        default:
                            TipToast.tip("获取存储内容失败，请检查网络连接");
                            biucameraTvContent.setText("未设置");
                            isFullDay = false;
                            isEvent = false;
                            break;
                    }
                    hideProgressDialog();
                }
            }
        });
    }

    /**
     * Clicks within the fast-click window and clicks made while the SDK reports no connection are
     * dropped without any message.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (!BiuSdkManager.getInstance().isConnected()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.biucamera_ll_format) {
            if (!isConnected()) {
                TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                return;
            }
            // Formatting starts only from the confirm button. The cancel callback is empty, so the
            // dialog itself handles closing.
            CommonDialog.showDialog(getActivity(), "格式化后，文件将全部删除！确定格式化存储卡？", "", "", "取消", "确定", new DialogInterface() {
                @Override
                public void invoke(Object... params) {

                }
            }, new DialogInterface() {
                @Override
                public void invoke(Object... params) {
                    // The connection is checked again at confirm time, because it can drop while
                    // the dialog is open.
                    if (!isConnected()) {
                        TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
                        return;
                    }
                    // Either result hides the progress dialog. On success the card is queried with
                    // isFormat true, so the recording mode is not fetched again.
                    BiuSdkManager.getInstance().storageFormatStorage(new ResultCallBack() {
                        @Override
                        public void onFail() {
                            TipToast.tip("格式化存储卡失败");
                            hideProgressDialog();
                        }

                        @Override
                        public void onSuccess() {
                            TipToast.tip("格式化存储卡成功");
                            // After a successful format, the card status is queried again so the
                            // layouts and space text reflect the formatted card.
                            queryCardStatus(true);
                            hideProgressDialog();
                        }
                    });
                }
            });
        } else if (id == R.id.biucamera_rl_storage_content) {
            // The overlay's check marks are set from the current flags each time it opens.
            biucameraRlDialog.setVisibility(View.VISIBLE);
            if (isEvent) {
                biucameraDialogIvEvent.setVisibility(View.VISIBLE);
            } else {
                biucameraDialogIvEvent.setVisibility(View.GONE);
            }
            if (isFullDay) {
                biucameraDialogIvFullday.setVisibility(View.VISIBLE);
            } else {
                biucameraDialogIvFullday.setVisibility(View.GONE);
            }
        } else if (id == R.id.biucamera_dialog_cancel) {
            biucameraRlDialog.setVisibility(View.GONE);
        } else if (id == R.id.biucamera_dialog_ok) {
            // The overlay closes before the connection check, so a tap while disconnected closes
            // it without sending anything.
            biucameraRlDialog.setVisibility(View.GONE);
            //设置存储卡录像模式
            if (!isConnected()) {
                return;
            }
            // The four branches cover every pair of flags: event only gives "0x00000006", full day
            // only "0x00000001", both "0x00000007", and neither "0x00000000".
            String eventType = "";
            if (isEvent && !isFullDay) {
                eventType = "0x00000006";
            } else if (!isEvent && isFullDay) {
                eventType = "0x00000001";
            } else if (isEvent && isFullDay) {
                eventType = "0x00000007";
            } else if (!isEvent && !isFullDay) {
                eventType = "0x00000000";
            }
            if (!TextUtils.isEmpty(eventType)) {
                // Both success and failure re-read the mode from the device, so the text and flags
                // end up matching what the device actually stores.
                BiuSdkManager.getInstance().storageSetRecordEvent(eventType, new ResultCallBack() {
                    @Override
                    public void onFail() {
                        getSaveContent();
                    }

                    @Override
                    public void onSuccess() {
                        getSaveContent();
                    }
                });
            }
        } else if (id == R.id.biucamera_dialog_rl_event) {
            // The event row only flips the local flag and its check mark; nothing is sent until
            // OK.
            if (isEvent) {
                isEvent = false;
            } else {
                isEvent = true;
            }
            if (isEvent) {
                biucameraDialogIvEvent.setVisibility(View.VISIBLE);
            } else {
                biucameraDialogIvEvent.setVisibility(View.GONE);
            }
        } else if (id == R.id.biucamera_dialog_rl_fullday) {
            // The full-day row works the same way for the full-day flag and its check mark.
            if (isFullDay) {
                isFullDay = false;
            } else {
                isFullDay = true;
            }
            if (isFullDay) {
                biucameraDialogIvFullday.setVisibility(View.VISIBLE);
            } else {
                biucameraDialogIvFullday.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Exactly one of the two layouts is visible after each call, chosen by isNoCard.
     */
    private void setView() {
        LogX.i("AA", "------------------>>" + isNoCard);
        //是否存在卡
        if (isNoCard) {
            LogX.i("AA", "------------------>>没有");
            //无卡
            biucameraLlNocard.setVisibility(View.VISIBLE);
            biucameraLlNormal.setVisibility(View.GONE);
        } else {
            //有卡
            LogX.i("AA", "------------------>>重新获取");
            biucameraLlNocard.setVisibility(View.GONE);
            biucameraLlNormal.setVisibility(View.VISIBLE);
        }

    }

}
