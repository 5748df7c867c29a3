/*
 * Shows one time-limited lock password and, for a home admin, lets it be edited or deleted, with
 * the screen driven by integer codes from PasswordDetailPresenter. The password info and lock MAC
 * id arrive as intent extras and are handed to the presenter in onCreate. The presenter's initView
 * then picks the admin or common layout, the connection tip and the expired styling. Deletion
 * starts from the confirm dialog and goes through the presenter, which reconnects over Bluetooth
 * first if needed. It ends when the lock's delete event and the server report come back as
 * DELETE_SUCCESS or LOCK_SUCCESS_NET_ERROR, and showView applies every code on the UI thread.
 */
package com.smarthome.puretownlock.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.base.PuretownMVPBaseActivity;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.event.DeleteAgingPasswordEvent;
import com.smarthome.puretownlock.password.PasswordDetailPresenter.UICode;
import com.smarthome.puretownlock.utils.PuretownTimeUtils;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.db.model.PuretownPasswordInfo;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.dialog.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordDetailActivity extends PuretownMVPBaseActivity<IBaseView, PasswordDetailPresenter<IBaseView>> {

    /**
     * Extra key shared by gotoPasswordDetailActivity and getIntentData; the MAC id uses the
     * literal key "mac_id" in both places instead of a constant.
     */
    private static final String PASSWORD_DETAIL_BEAN = "PasswordDetail";
    private TextView mTvRightBtn;
    private TextView mTvName;
    private TextView mTvPassword;
    private TextView mTvOwner;
    private TextView mTvTime;
    private TextView mDeleteButton;
    private String macId;
    private PuretownPasswordInfo puretownPasswordInfo;
    private TextView mTvDetailName;
    private TextView mTvDetailPassword;
    private TextView mTvDetailOwner;
    private TextView mTvDetailTime;
    private TextView mTvDetailTip;

    /**
     * Shared listener for the error tip's action button; it is passed to showErrorTip when the
     * lock is disconnected, so tapping the tip asks the presenter to reconnect.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getPresenter().onReconnectButtonClick();
        }
    };


    /**
     * 获取初始化数据
     */
    private void getIntentData() {
        // Both fields stay null when there is no intent; initView then skips filling the details
        // and the presenter receives nulls in init.
        if (getIntent() != null) {
            puretownPasswordInfo = getIntent().getParcelableExtra(PASSWORD_DETAIL_BEAN);
            macId = getIntent().getStringExtra("mac_id");
        }
    }

    /**
     * Builds the launch intent but only starts the activity when the password info is non-null; a
     * null info shows a parameter-error toast and nothing opens. A null macId is still put as an
     * extra.
     */
    public static void gotoPasswordDetailActivity(Context context, String macId, PuretownPasswordInfo puretownPasswordInfo) {
        Intent intent = new Intent(context, PasswordDetailActivity.class);
        intent.putExtra("mac_id", macId);
        if (null != puretownPasswordInfo) {
            intent.putExtra(PASSWORD_DETAIL_BEAN, puretownPasswordInfo);
            context.startActivity(intent);
        } else {
            TipToast.tip(R.string.puretown_parameter_error);
        }
    }

    private void initView() {
        displayBackBtn(this);
        mDeleteButton = findViewById(R.id.tv_pwd_detail_delete);
        mTvDetailTip = findViewById(R.id.tv_pwd_detail_tip);
        mTvRightBtn = findViewById(R.id.btn_right_tv);
        mTvName = findViewById(R.id.tv_name);
        mTvPassword = findViewById(R.id.tv_password);
        mTvOwner = findViewById(R.id.tv_owner);
        mTvTime = findViewById(R.id.tv_time);
        mTvDetailName = findViewById(R.id.tv_detail_name);
        mTvDetailPassword = findViewById(R.id.tv_detail_password);
        mTvDetailOwner = findViewById(R.id.tv_detail_owner);
        mTvDetailTime = findViewById(R.id.tv_detail_time);
        // Owner text defaults to the attribution user name and is replaced by the "myself" string
        // when that owner id equals the logged-in user id.
        if (puretownPasswordInfo != null) {
            mTvDetailName.setText(puretownPasswordInfo.getName());
            mTvDetailOwner.setText(puretownPasswordInfo.getAttributionUserName());
            String currentUserId = commonGetUserId();
            // An empty user id returns early, so the time text stays unset and presenter.initView
            // is not called, leaving the role, connection and expiry codes unsent.
            if (TextUtils.isEmpty(currentUserId)) {
                LogX.e(TAG, "用户ID异常");
                return;
            }
            if (currentUserId.equals(puretownPasswordInfo.getAttributionUserId())) {
                mTvDetailOwner.setText(getResources().getString(R.string.puretown_myself));
            }
            String timeText = PuretownTimeUtils.getTimeText(puretownPasswordInfo);
            mTvDetailTime.setText(timeText);
        }
        // Must run after the findViewById calls above, because the codes the presenter sends from
        // here immediately touch these views.
        getPresenter().initView();
    }


    /**
     * 展示管理员视图
     */
    private void showAdminView() {
        setSubPageTitle(getResources().getString(R.string.puretown_period_password_detail));
        mTvRightBtn.setVisibility(View.VISIBLE);
        mTvRightBtn.setText(getString(R.string.puretown_edit));
        mTvRightBtn.setTextColor(ContextCompat.getColor(this, R.color.color_30abef));
        // Edit button forwards the current password info and MAC id to CreateOrModifyPwdActivity.
        mTvRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateOrModifyPwdActivity.goToCreateOrModifyPwdActivity(mContext, false, puretownPasswordInfo, macId);
            }
        });
        mTvDetailTip.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.VISIBLE);
        mDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDeletingDialog();
            }
        });
    }

    /**
     * 展示普通用户视图
     */
    private void showCommonUserView() {
        setSubPageTitle(R.string.puretown_password_detail);
        mTvRightBtn.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        mTvDetailTip.setVisibility(View.VISIBLE);
        // Clears any earlier error tip; the connection code the presenter sends right after this
        // one decides whether the tip reappears.
        hideErrorTip();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_detail);
        // Intent data must be read before init so the presenter gets the MAC id and password, and
        // init must precede initView, whose presenter call reads that password for the expiry
        // check.
        getIntentData();
        getPresenter().init(macId, puretownPasswordInfo);
        initView();
    }

    @Override
    public void onDestroy() {
        // Lets the presenter release its model before the base class tears the activity down.
        getPresenter().destroy();
        super.onDestroy();
    }


    /**
     * 接收锁端删除密码的结果
     *
     * @param deleteAgingPasswordEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeleteAgingPasswordEvent deleteAgingPasswordEvent) {
        // Delivered on the main thread by EventBus; this is the reply to the delete_password
        // service request started by the presenter.
        receiveDeleteAgingPassword(deleteAgingPasswordEvent);
    }

    /**
     * 监听蓝牙连接状态
     *
     * @param connectionStatusEvent
     */
    @Override
    public void onStatusChange(ConnectionStatusEvent connectionStatusEvent) {
        // Forwarded unfiltered; the presenter decides between reconnect handling and plain
        // connected or disconnected tips.
        getPresenter().handleConnectionStatus(connectionStatusEvent);
    }

    /**
     * 处理删除密码事件的返回值
     *
     * @param deleteAgingPasswordEvent
     */
    private void receiveDeleteAgingPassword(DeleteAgingPasswordEvent deleteAgingPasswordEvent) {
        // The progress dialog opened by DELETING_PASSWORD or RECONNECT_LOCK_SUCCESS_THEN_DELETE is
        // closed for every result, before the presenter decides success or failure.
        hideProgressDialog();
        getPresenter().handleDeleteAgingPasswordEvent(deleteAgingPasswordEvent);
    }


    /**
     * 展示确认删除弹窗
     */
    private void showConfirmDeletingDialog() {
        final CommonDialog dialogView = new CommonDialog(mContext, R.style.versionDialog,
                getString(R.string.puretown_ensure_delete), getString(R.string.puretown_out_of_use_after_delete));
        if (dialogView.isShowing())
            return;
        // Only the confirm button is wired here; the presenter checks network, agingId and
        // connection before anything is deleted, and the dialog is dismissed right after that
        // call.
        dialogView.show();
        TextView mDialogOk = dialogView.mDialogOk;
        mDialogOk.setText(getString(R.string.puretown_confirm));
        mDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onConfirmDeleteClick();
                dialogView.dismiss();
            }
        });

    }

    /**
     * 展示锁断开连接状态
     */
    private void showLockDisconnected() {
        // The action button is relabelled to "connect" after showErrorTip; tvErrorClick comes from
        // the base class and is null-checked before use.
        showErrorTip(onClickListener);
        if (tvErrorClick != null) {
            tvErrorClick.setText(R.string.puretown_to_connect);
        }
    }

    /**
     * 展示蓝牙成功联网失败界面
     */
    private void showLockSuccessNetError() {
        // Reached when the lock deleted the password but the server report or refresh failed;
        // acknowledging returns to PuretownPwdManagerActivity with CLEAR_TOP, which drops the
        // activities above an existing instance of it, and finishes this screen.
        displayAlertDialog(getString(R.string.puretown_lock_success_net_error_tip), getString(R.string.puretown_i_know),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PasswordDetailActivity.this, PuretownPwdManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 展示密码已过期状态
     */
    private void showPwdOutTimeView() {
        // setClickable(false) holds only because this code arrives after IS_ADMIN in
        // presenter.initView: setOnClickListener in showAdminView makes the view clickable again,
        // so reversing the order would re-enable editing.
        mTvRightBtn.setTextColor(ContextCompat.getColor(this,R.color.color_30abef50));
        mTvRightBtn.setClickable(false);
        mTvDetailTip.setText("密码已过期");
        mTvDetailTip.setVisibility(View.VISIBLE);
        mTvName.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvPassword.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvOwner.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvTime.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvDetailName.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvDetailPassword.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvDetailOwner.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
        mTvDetailTime.setTextColor(ContextCompat.getColor(this,R.color.color_CCCCCC));
    }

    /**
     * 展示重连中状态
     */
    private void showStartReconnect() {
        // Labels the tip button as connecting and shows a progress dialog until a reconnect fail,
        // a reconnect success or the delete path closes it.
        if (tvErrorClick != null) {
            tvErrorClick.setText(R.string.puretown_connecting_lock);
        }
        displayProgressDialog(getResources().getString(R.string.puretown_connecting));
    }

    /**
     * 重连成功，展示删除中状态
     */
    private void showReconnectAndDelete() {
        // The connecting dialog is closed before the deleting dialog opens, so the deleting
        // message replaces the connecting one.
        hideProgressDialog();
        hideErrorTip();
        displayProgressDialog(getResources().getString(R.string.puretown_deleting));
    }

    /**
     * 展示重连失败的状态
     */
    private void showReconnectFail() {
        // Leaves the error tip visible with a "reconnect" label so the user can retry through
        // onClickListener.
        if (tvErrorClick != null) {
            tvErrorClick.setText(R.string.puretown_reconnect);
        }
        hideProgressDialog();
    }

    @Override
    public IBaseView createView() {
        // The activity itself is the view the presenter sends its codes to.
        return this;
    }

    @Override
    public PasswordDetailPresenter<IBaseView> createPresenter() {
        return new PasswordDetailPresenter<>();
    }

    @Override
    public void showView(final int code, final Object o) {
        // Codes may come from model or EventBus callbacks; runOnUiThread applies them on the main
        // thread and runs at once when already on it, which keeps initView's codes in their send
        // order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case UICode.IS_ADMIN: {
                        showAdminView();
                    }
                    break;
                    case UICode.IS_COMMON_USER: {
                        showCommonUserView();
                    }
                    break;
                    case UICode.LOCK_CONNECTED: {
                        hideErrorTip();
                    }
                    break;
                    case UICode.LOCK_DISCONNECTED: {
                        showLockDisconnected();
                    }
                    break;
                    // Reached only after both the lock delete and the server refresh succeed.
                    case UICode.DELETE_SUCCESS: {
                        finish();
                    }
                    break;
                    case UICode.RECONNECT_LOCK_FAIL: {
                        showReconnectFail();
                    }
                    break;
                    case UICode.RECONNECT_LOCK_START: {
                        showStartReconnect();
                    }
                    break;
                    // A reconnect without a pending delete, or one whose delete was dropped for
                    // lack of network, only clears the tip and the connecting dialog.
                    case UICode.RECONNECT_LOCK_SUCCESS: {
                        hideErrorTip();
                        hideProgressDialog();
                    }
                    break;
                    case UICode.LOCK_SUCCESS_NET_ERROR:
                        showLockSuccessNetError();
                        break;
                    case UICode.RECONNECT_LOCK_SUCCESS_THEN_DELETE:
                        showReconnectAndDelete();
                        break;
                    // The lock was already connected, so the delete request went out directly and
                    // the deleting dialog stays until the delete event arrives.
                    case UICode.DELETING_PASSWORD:
                        hideErrorTip();
                        displayProgressDialog(getResources().getString(R.string.puretown_deleting));
                        break;
                    case UICode.PASSWORD_OUT_OF_TIME:
                        showPwdOutTimeView();
                        break;
                }
            }
        });
    }


}
