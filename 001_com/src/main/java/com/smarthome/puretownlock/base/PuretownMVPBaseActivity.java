/*
 * Base activity for the lock screens. It pairs a presenter and a view through MyBaseActivity, and
 * adds handling of the lock's connection state plus a shared error and empty-state UI. A
 * ConnectionStatusEvent arrives on the main thread. If this activity is in the foreground, it
 * first shows an alert for locked, admin or bind mode, and then it always goes to the
 * onStatusChange hook that subclasses override. The showErrorTip and hideErrorTip methods switch
 * an error bar found by id in the current layout, and the no-data methods swap the rootview's
 * children for mNoDataView. Other helpers start PuretownIntentService with an action string and
 * read the logged-in user's id, sending the user to login when there is none.
 */
package com.smarthome.puretownlock.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.home.PuretownMainActivity;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.utils.CommonPuretownUtil;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.dialog.CommonDialog;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 带锁端连接状态监听和错误提示的MVP基类Activity
 * @param <VA>
 * @param <PA>
 */
public abstract class PuretownMVPBaseActivity<VA extends IBaseView, PA extends BasePresenter<VA>> extends MyBaseActivity<VA, PA> {

    /**
     * Assigned only by showErrorTip(View.OnClickListener); the other showErrorTip overloads look
     * the view up into a local variable and leave this field as it was.
     */
    public TextView tvErrorClick;
    /**
     * Held so onDestroy can dismiss the back-confirmation dialog; a dialog still showing when the
     * activity is destroyed would leak its window.
     */
    private CommonDialog commonDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swipe-back is turned off for every screen built on this class.
        setSwipeBackEnable(false);
    }

    @Override
    public abstract PA createPresenter();

    @Override
    public abstract VA createView();

    /**
     * Returns the presenter that createPresenter built and the base class stores as basePresenter.
     */
    public PA getPresenter() {
        return this.basePresenter;
    }

    public void hideErrorTip() {
        RelativeLayout rlErrorTip = (RelativeLayout) this.findViewById(R.id.rl_puretown_error_tip);
        if (rlErrorTip != null) {
            rlErrorTip.setVisibility(View.GONE);
        }
    }

    /**
     * Clears every child of rootview, not only the no-data view, then adds mNoDataView back
     * hidden; if mNoDataView is null, rootview is left empty.
     */
    public void hideNoDataView() {
        if (this.rootview == null) {
            return;
        }
        this.rootview.removeAllViews();
        if (this.mNoDataView != null) {
            this.rootview.addView(this.mNoDataView);
            this.mNoDataView.setVisibility(View.GONE);
        }
    }

    /**
     * 锁端连接状态改变回调
     * @param connectionStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStatusChange(ConnectionStatusEvent connectionStatusEvent) {
        if (connectionStatusEvent == null) return;
        String connectStatus = connectionStatusEvent.getConnected();
        // The alert appears only when CommonPuretownUtil.isForeground reports this class name; the
        // onStatusChange hook below runs either way, so background screens can still update their
        // state.
        boolean isAtCurrent = CommonPuretownUtil.isForeground(getApplicationContext(),getLocalClassName());
        if (isAtCurrent) {// 当前正处于该页面
            showLockerStateDialog(connectStatus);
        }
        // Subclasses override onStatusChange to react to the state change; the base version does
        // nothing.
        onStatusChange(connectionStatusEvent);
    }

    /**
     * 锁端状态变化
     * @param event
     */
    public void onStatusChange(ConnectionStatusEvent event) {

    }

    /**
     * 未保存返回确认框
     */
    public void showCommonBackDialog() {
        commonDialog = new CommonDialog(mContext, R.style.versionDialog, "", "未保存，确定返回吗？");
        if (commonDialog != null && !commonDialog.isShowing()) {
            commonDialog.show();
            TextView dialogOk = commonDialog.mDialogOk;
            dialogOk.setText("确定");
            // The confirm button closes this activity without saving anything.
            dialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 当前用户ID
     */
    public String commonGetUserId() {
        String userId;
        // Returns "" when there is no UserBean or its userId is empty. In both cases it also shows
        // a login-expired toast, opens the login screen and finishes this activity, so callers
        // must check for an empty result and stop.
        UserBean userBean = SnSdkManager.getInstance().getUserBean();
        if (userBean == null) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            finish();
            return "";
        }
        userId = userBean.userId;
        if (TextUtils.isEmpty(userId)) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            finish();
            return "";
        }
        return userId;
    }

    /**
     * 启动PuretownIntentService
     * @param actionType
     */
    public void startPuretownService(String actionType) {
        Intent intents = new Intent(mContext, PuretownIntentService.class);
        // The action goes under the extra key "action_type"; the overload below adds the quick
        // type and locker id under their own keys in the same intent.
        intents.putExtra("action_type", actionType);
        mContext.startService(intents);
    }

    /**
     * 带快捷类型和ID启动PuretownIntentService
     * @param actionType
     * @param quickType
     * @param quickLockerId
     */
    public void startpuretownServiceWithIdType(String actionType,int quickType,int quickLockerId) {
        Intent intents = new Intent(mContext, PuretownIntentService.class);
        intents.putExtra("action_type", actionType);
        intents.putExtra("action_type_quick_type", quickType);
        intents.putExtra("action_type_quick_id", quickLockerId);
        mContext.startService(intents);
    }

    /**
     * 返回门锁主页
     */
    private void goToPuretownMain() {
        // Used by the confirm button of each alert in showLockerStateDialog to return to the lock
        // home screen; this activity itself is not finished here.
        Intent intent = new Intent(getApplicationContext(), PuretownMainActivity.class);
        startActivity(intent);
    }

    /**
     * 根据锁端状态弹窗提示
     * @param connectStatus
     */
    private void showLockerStateDialog(String connectStatus) {
        // Only "onLocked", "onAdminMode" and "onBindMode" raise an alert; any other status, null
        // included, or a null mDialogManager shows nothing. Each branch first hides the current
        // ALERTACCESSOR dialog so that a new status replaces an older alert instead of stacking on
        // it. For example, "onAdminMode" shows the admin-mode Bluetooth message, and its confirm
        // button opens the lock home.
        if ("onLocked".equals(connectStatus)) {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
                mDialogManager.displayAlertDialog("系统已锁定，请稍后重试", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToPuretownMain();
                    }
                });
            }
        } else if ("onAdminMode".equals(connectStatus)) {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
                mDialogManager.displayAlertDialog("锁端处于管理员模式，蓝牙连接异常", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToPuretownMain();
                    }
                });
            }
        } else if ("onBindMode".equals(connectStatus)) {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
                mDialogManager.displayAlertDialog("锁端处于绑定模式，蓝牙连接异常", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goToPuretownMain();
                    }
                });
            }
        }
    }

    public void showErrorTip(CharSequence tip, CharSequence clickText, View.OnClickListener onClickListener) {
        RelativeLayout rlErrorTip = (RelativeLayout) this.findViewById(R.id.rl_puretown_error_tip);
        TextView tvErrorMsg = (TextView) this.findViewById(R.id.tv_puretown_error_tip);

        // The bar and message are shown only when both views exist in this layout and tip is
        // non-empty; an empty tip changes nothing and does not hide a bar that is already shown.
        if (tvErrorMsg != null && rlErrorTip != null && !TextUtils.isEmpty(tip)) {
            rlErrorTip.setVisibility(View.VISIBLE);
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(tip);
        }

        TextView tvErrorClick = (TextView) this.findViewById(R.id.tv_puretown_error_click);
        if (tvErrorClick != null && !TextUtils.isEmpty(clickText)) {
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG, so the action text is drawn underlined like a
            // link.
            tvErrorClick.getPaint().setFlags(8);
            tvErrorClick.setVisibility(View.VISIBLE);
            tvErrorClick.setText(clickText);
            tvErrorClick.setOnClickListener(onClickListener);
        }

    }

    public void showErrorTip(CharSequence tip) {
        this.showErrorTip(tip, (CharSequence)null, (View.OnClickListener)null);
    }

    public void showErrorTip(int strId) {
        // Passing 0 as the click id makes the full overload return right after setting the
        // message, so no action text or listener is set.
        this.showErrorTip(strId, 0, (View.OnClickListener)null);
    }

    public void showErrorTip(int strId, int clickStrId, View.OnClickListener onClickListener) {
        RelativeLayout rlErrorTip = (RelativeLayout)this.findViewById(R.id.rl_puretown_error_tip);
        TextView tvErrorMsg = (TextView)this.findViewById(R.id.tv_puretown_error_tip);
        // getString throws Resources.NotFoundException for an id that is not a string resource, so
        // strId must be a valid string id.
        if (rlErrorTip != null && tvErrorMsg != null && !TextUtils.isEmpty(this.getResources().getString(strId))) {
            rlErrorTip.setVisibility(View.VISIBLE);
            tvErrorMsg.setVisibility(View.VISIBLE);
            tvErrorMsg.setText(this.getResources().getString(strId));
        }
        // Checked before any getString(clickStrId) call, because 0 is not a valid resource id.
        if (clickStrId == 0) {
            return;
        }

        TextView tvErrorClick = (TextView)this.findViewById(R.id.tv_puretown_error_click);
        if (tvErrorClick != null && !TextUtils.isEmpty(this.getResources().getString(clickStrId))) {
            tvErrorClick.setVisibility(View.VISIBLE);
            tvErrorClick.getPaint().setFlags(8);
            tvErrorClick.setText(this.getResources().getString(clickStrId));
            tvErrorClick.setOnClickListener(onClickListener);
        }

    }


    /**
     * Shows the bar with whatever message text it already holds and sets only the click listener,
     * without changing any text.
     */
    public void showErrorTip(View.OnClickListener onClickListener) {
        RelativeLayout rlErrorTip = (RelativeLayout)this.findViewById(R.id.rl_puretown_error_tip);
        TextView tvErrorMsg = (TextView)this.findViewById(R.id.tv_puretown_error_tip);
        if (rlErrorTip != null && tvErrorMsg != null) {
            rlErrorTip.setVisibility(View.VISIBLE);
            tvErrorMsg.setVisibility(View.VISIBLE);
        }

        this.tvErrorClick = (TextView)this.findViewById(R.id.tv_puretown_error_click);
        if (this.tvErrorClick != null) {
            this.tvErrorClick.getPaint().setFlags(8);
            this.tvErrorClick.setVisibility(View.VISIBLE);
            this.tvErrorClick.setOnClickListener(onClickListener);
        }

    }


    public void showNoDataView() {
        if (this.rootview == null) {
            return;
        }
        // Unlike hideNoDataView, rootview is left untouched when mNoDataView is null.
        if (this.mNoDataView != null) {
            this.rootview.removeAllViews();
            this.rootview.addView(this.mNoDataView);
            this.mNoDataView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that no dialog window stays attached to the
        // destroyed activity.
        if (this.commonDialog != null) {
            this.commonDialog.dismiss();
            this.commonDialog = null;
        }
        super.onDestroy();
    }
}
