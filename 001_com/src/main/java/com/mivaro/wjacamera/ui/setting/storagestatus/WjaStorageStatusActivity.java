/*
 * Shows whether a camera's memory card is missing, ready or not yet initialised, and lets the user
 * format an uninitialised card. onCreate binds the views, reads the device id and sends a TF-card
 * info request; the reply comes back through mListener, which passes it to showSDCardInfo.
 * showSDCardInfo picks one of three panels and fills in the size text. Formatting runs through a
 * two-step confirmation (showFirstDialog, then showSecondDialog) before goInit starts the
 * card-init service. The listener is added to the shared EventCallBack in initData and removed
 * again in onDestroy.
 */
package com.mivaro.wjacamera.ui.setting.storagestatus;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.helper.SPHelper;
import com.mivaro.wjacamera.services.setting.sdcard.WjaStorageCardServices;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.galsania.avlib.basemedia.MediaControl;
import com.galsania.avlib.bean.EventMessage;
import com.galsania.avlib.bean.TFCardInfo;
import com.galsania.avlib.event.BaseEventCallback;
import com.galsania.avlib.event.EventCallBack;

import java.text.DecimalFormat;

/**
 * 存储卡状态
 */

public class WjaStorageStatusActivity extends RootActivity {

    private static final String TAG = "WjaStorageStatus";
    /**
     * 未发现存储卡类型
     */
    public static final int TAG_NOT_CARD = 0;
    /**
     * 正常类型
     */
    public static final int TAG_NORMAL = 1;
    /**
     * 未初始化类型
     */
    public static final int TAG_UN_INIT = 2;
    /**
     * Device id taken from the "deviceMac" extra; it is used both for the TF-info request and for
     * card initialisation.
     */
    private String mMacId;
    private LinearLayout mLlStorageNot;
    private LinearLayout mLlNormal;
    private RelativeLayout mRlStorageUnInit;
    private TextView mTvStorageSize;
    private LinearLayout mLlStorageGoInit;
    /**
     * Free and total size as GB strings with one decimal place; only exist codes 1 and 2 set them,
     * and showMemoryInfo reads them.
     */
    private String mFreeSize;
    private String mTotalSize;

    /**
     * Does nothing when activity is null; the extra key must match the one read in initIntent.
     */
    public static void forward(RootActivity activity, String macId) {
        if (activity != null) {
            Intent intent = new Intent(activity, WjaStorageStatusActivity.class);
            intent.putExtra("deviceMac", macId);
            activity.startActivity(intent);
        }
    }


    private void initIntent() {
        if (getIntent() != null) {
            mMacId = getIntent().getStringExtra("deviceMac");
        }
    }

    private void initView() {
        displayBackBtn(this);
        setSubPageTitle(getString(R.string.wja_storage_card));
        mLlStorageNot = (LinearLayout) findViewById(R.id.llStorageNot);
        mLlNormal = (LinearLayout) findViewById(R.id.llNormal);
        mRlStorageUnInit = (RelativeLayout) findViewById(R.id.rlStorageUnInit);
        mTvStorageSize = (TextView) findViewById(R.id.tvStorageSize);
        mLlStorageGoInit = (LinearLayout) findViewById(R.id.llStorageGoInit);
        setOnClickListeners(mLlStorageGoInit);
    }

    /**
     * Every event code except 770 is only logged; for 770 it hides the spinner that initData
     * showed and casts the payload to TFCardInfo.
     */
    private BaseEventCallback.OnEventListener mListener = new BaseEventCallback.OnEventListener() {
        @Override
        public void onEventMessage(EventMessage eventMessage) {
            int code = eventMessage.getCode();
            LogX.easyD(TAG, "OnEventListener | code:" + code);
            // 770: TF card info reply
            if (code == 770) {
                hideProgressDialog();
                TFCardInfo cardInfo = (TFCardInfo) eventMessage.getData();
                showSDCardInfo(cardInfo);
            }
        }
    };

    /**
     * Maps getSdExist to a panel: 0 means no card, 1 means normal and 2 means not initialised, and
     * code 2 also opens the first format prompt; any other code leaves the panels as they are but
     * still refreshes the size text, and null info only shows a toast.
     */
    private void showSDCardInfo(TFCardInfo cardInfo) {
        if (cardInfo != null) {
            LogX.easyD(TAG, "exist:" + cardInfo.getSdExist());
            switch (cardInfo.getSdExist()) {
                case 0:
                    setSDStorageStatus(WjaStorageStatusActivity.SDStorageStatus.STATUS_NOT_CARD);
                    break;
                case 1:
                    setSDStorageStatus(WjaStorageStatusActivity.SDStorageStatus.STATUS_NORMAL);
                    mFreeSize = mbConvertGb(cardInfo.getSdFreeSize());
                    mTotalSize = mbConvertGb(cardInfo.getSdTotalSize());
                    break;
                case 2:
                    setSDStorageStatus(WjaStorageStatusActivity.SDStorageStatus.STATUS_NOT_INIT);
                    mFreeSize = mbConvertGb(cardInfo.getSdFreeSize());
                    mTotalSize = mbConvertGb(cardInfo.getSdTotalSize());
                    // Confirming this prompt only opens the second dialog; the card is formatted
                    // only after that second confirmation.
                    showFirstDialog();

                    break;
                default:
                    break;
            }
            showMemoryInfo();
        } else {
            WjaToastUtil.showToastShort("未发现存储卡信息");
        }
    }

    /**
     * Divides by 1024 and keeps one decimal, so 30720 gives "30.0" and 1536 gives "1.5"; longer
     * fractions follow DecimalFormat's default half-even rounding.
     */
    private String mbConvertGb(float value) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(value / 1024);
    }

    /**
     * The listener is registered before the request goes out so that the reply can be delivered to
     * it; the password is looked up per device through SPHelper.
     */
    private void initData() {
        showProgressDialog();
        EventCallBack.getInstance().addListener(mListener);
        MediaControl.getInstance().p2pGetTFInfo(mMacId, SPHelper.getNewPwd(this, mMacId));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tapping the on-screen init row skips the first prompt and goes straight to the final
        // confirmation.
        if (v == mLlStorageGoInit) {
            showSecondDialog();
        }
    }


    private void showFirstDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        CustomDialog dialog = builder.setTitleVisible(false).setMessage(getString(R.string.wja_storage_status_init_tip1)).setPositiveButton(getString(R.string.wja_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSecondDialog();
            }
        }).setNegativeButton(R.string.wja_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();

        dialog.show();
    }

    private void showSecondDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        CustomDialog dialog = builder.setTitleVisible(false).setMessage(getString(R.string.wja_storage_status_init_tip2)).setPositiveButton(getString(R.string.wja_determine), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goInit();
            }
        }).setNegativeButton(R.string.wja_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();

        dialog.show();
    }

    /**
     * On success the activity shows a toast and closes; on failure it hides the spinner and shows
     * a toast, leaving the screen open so the user can retry.
     */
    private void goInit() {
        WjaStorageCardServices service = new WjaStorageCardServices();
        service.addCallBack(new WjaStorageCardServices.StorageSdcardInitCallback() {
            @Override
            public void onCardInitSuccess() {
                hideProgressDialog();
                WjaToastUtil.showToastShort(R.string.wja_storage_init_success);
                finish();
            }

            @Override
            public void onMainServicesFail() {
                hideProgressDialog();
                WjaToastUtil.showToastShort(R.string.wja_storage_init_fail);
            }
        });
        service.initSdCard(mMacId);
        // The spinner is shown after the request is sent, and each of the two callbacks hides it.
        displayProgressDialog(R.string.wja_storage_initializing);
    }

    private void showMemoryInfo() {
        // The format string receives free size first and total size second.
        mTvStorageSize.setText(String.format(getString(R.string.wja_storage_size), mFreeSize, mTotalSize));
    }

    /**
     * Each enum constant makes exactly one of the three panels visible and hides the other two.
     */
    private void setSDStorageStatus(SDStorageStatus status) {
        switch (status) {
            case STATUS_NOT_CARD:
                mLlStorageNot.setVisibility(View.VISIBLE);
                mRlStorageUnInit.setVisibility(View.GONE);
                mLlNormal.setVisibility(View.GONE);
                break;
            case STATUS_NOT_INIT:
                mLlStorageNot.setVisibility(View.GONE);
                mRlStorageUnInit.setVisibility(View.VISIBLE);
                mLlNormal.setVisibility(View.GONE);
                break;
            case STATUS_NORMAL:
                mLlStorageNot.setVisibility(View.GONE);
                mRlStorageUnInit.setVisibility(View.GONE);
                mLlNormal.setVisibility(View.VISIBLE);
                break;
            default:

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds the views that the listener and dialogs use, and
        // initIntent must set mMacId before initData sends it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_status_wja);
        initView();
        initIntent();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener from the EventCallBack singleton so that later replies no longer
        // reach this finished activity.
        if (mListener != null) {
            EventCallBack.getInstance().removeListener(mListener);
        }
    }

    /**
     * 存储卡状态标签
     */
    public enum SDStorageStatus {
        /**
         * 未发现存储卡类型
         */
        STATUS_NOT_CARD,
        /**
         * 未初始化类型
         */
        STATUS_NOT_INIT,
        /**
         * 正常类型
         */
        STATUS_NORMAL
    }
}
