/*
 * Base activity for the lock screens, turning lock connection events into prompts and sharing
 * common helpers. An EventBus subscriber receives ConnectionStatusEvent on the main thread. If
 * this screen is in the foreground, it shows an alert for the locked, admin-mode or bind-mode
 * states, then passes every non-null event to onStatusChange for subclasses. Other helpers show or
 * hide an error-tip panel looked up by view id in the subclass layout, fetch the user id or send
 * the user to login, and start the lock IntentService with an action_type extra.
 */
package com.smarthome.puretownlock.base;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.smarthome.puretownlock.R;
import com.smarthome.puretownlock.event.ConnectionStatusEvent;
import com.smarthome.puretownlock.home.PuretownMainActivity;
import com.smarthome.puretownlock.service.PuretownIntentService;
import com.smarthome.puretownlock.utils.CommonPuretownUtil;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.manager.SnSdkManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.dialog.CommonDialog;
import com.mivaro.smarthome.view.dialog.DialogAccessorType;
import com.mivaro.smarthome.view.dialog.DialogManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有Puretown页面的基类
 */
public class PuretownBaseActivity extends MyBaseActivity{
    /**
     * Uses the runtime class name, so each subclass tags its logs with its own name.
     */
    public String TAG = this.getClass().getName();
    /**
     * Kept so onDestroy can dismiss the back dialog if it is still showing.
     */
    private CommonDialog commonDialog;
    /**
     * Set by the showErrorTip overloads that reach the button lookup; showErrorTip(int) returns
     * before that lookup, so it never sets this field.
     */
    public TextView tvErrorClick;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉swipeback
        setSwipeBackEnable(false);
    }

    /**
     * 启动PuretownMainActivity首页
     */
    private void goToPuretownMain() {
        // This activity is not finished here; the main screen is simply started on top of it.
        Intent intent = new Intent(getApplicationContext(), PuretownMainActivity.class);
        startActivity(intent);
    }


    /**
     * 根据锁端状态弹出提示，确认后返回首页
     * 1. 锁定
     * 2. 管理员模式
     * 3. 绑定模式
     */
    private void showLockerStateDialog(String Alertmsg) {

        // The constant is compared first, so a null message matches no branch. Success, fail and
        // disconnect values also show nothing.
        if (PuretownConstant.CONNECT_LOCKED.equals(Alertmsg)) {
            // If the inherited dialog manager is null, the state is skipped silently; otherwise
            // the only way out of the alert is its button, which opens the main screen.
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
                mDialogManager.displayAlertDialog("系统已锁定，请稍后重试", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPuretownMain();
                    }
                });
            }

        } else if (PuretownConstant.CONNECT_ADMIN_MODE.equals(Alertmsg)) {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
                mDialogManager.displayAlertDialog("锁端处于管理员模式，蓝牙连接异常", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPuretownMain();
                    }
                });
            }

        } else if (PuretownConstant.CONNECT_BIND_MODE.equals(Alertmsg)) {
            if (mDialogManager != null) {
                mDialogManager.hideCustomDialog(DialogAccessorType.ALERTACCESSOR);
                mDialogManager.displayAlertDialog("锁端处于绑定模式，蓝牙连接异常", "知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPuretownMain();
                    }
                });
            }
        }
    }

    /**
     * 获取当前用户的UserId，如果用户信息或UserId为空，那么重新去登录，并finish
     *
     * @return UserId，登录失效时返回空字符串
     */
    public String commonGetUserId() {
        // A missing user record and an empty userId take the same path: toast, login screen,
        // finish, then an empty return. Callers must check for an empty string before using the
        // id.
        UserBean userBean = SnSdkManager.getInstance().getUserBean();
        if (null == userBean) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            // finish() does not end this method, so the empty return is what the caller gets right
            // away.
            finish();
            return "";
        }
        String userId = userBean.userId;
        if (TextUtils.isEmpty(userId)) {
            TipToast.tip("登录状态已失效");
            ModuleManager.gotoLoginActivity(this);
            finish();
            return "";
        }
        return userId;
    }


    public void showErrorTip(CharSequence tip, CharSequence strBottom, View.OnClickListener listener) {
        // Views are looked up on every call, so these helpers work only in layouts that contain
        // the error-tip ids; any missing view is skipped rather than failing.
        RelativeLayout rlRootView = (RelativeLayout) findViewById(com.smarthome.puretownlock.R.id.rl_puretown_error_tip);
        TextView mErrorTip = (TextView) findViewById(R.id.tv_puretown_error_tip);
        if (mErrorTip != null) {
            // An empty or null tip leaves the panel as it was instead of showing a blank panel.
            if (rlRootView != null && !TextUtils.isEmpty(tip)) {
                rlRootView.setVisibility(View.VISIBLE);
                mErrorTip.setVisibility(View.VISIBLE);
                mErrorTip.setText(tip);
            }
        }

        // 加载底部按钮
        tvErrorClick = (TextView) findViewById(com.smarthome.puretownlock.R.id.tv_puretown_error_click);
        // The button is shown, underlined and wired only when it has text. The single-argument
        // overload passes null, so it never shows a button.
        if (tvErrorClick != null && !TextUtils.isEmpty(strBottom)) {
            tvErrorClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvErrorClick.setVisibility(View.VISIBLE);
            tvErrorClick.setText(strBottom);
            tvErrorClick.setOnClickListener(listener);
        }
    }


    public void showErrorTip(CharSequence str) {
        showErrorTip(str, null, null);
    }


    public void showErrorTip(int strId, int tipbutton, View.OnClickListener listener) {
        RelativeLayout rlRootView = (RelativeLayout) findViewById(com.smarthome.puretownlock.R.id.rl_puretown_error_tip);
        TextView mErrorTip = (TextView) findViewById(R.id.tv_puretown_error_tip);
        // getString throws Resources.NotFoundException for an id such as 0, so strId must be a
        // real string resource.
        if (rlRootView != null && mErrorTip != null && !TextUtils.isEmpty(getResources().getString(strId))) {
            rlRootView.setVisibility(View.VISIBLE);
            mErrorTip.setVisibility(View.VISIBLE);
            mErrorTip.setText(getResources().getString(strId));
        }

        // 没有底部按钮
        if (tipbutton == 0) {
            return;
        }
        tvErrorClick = (TextView) findViewById(R.id.tv_puretown_error_click);
        if (tvErrorClick != null && !TextUtils.isEmpty(getResources().getString(tipbutton))) {
            tvErrorClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvErrorClick.setVisibility(View.VISIBLE);
            tvErrorClick.setText(getResources().getString(tipbutton));
            tvErrorClick.setOnClickListener(listener);
        }
    }

    public void showErrorTip(int strId) {
        showErrorTip(strId, 0, null);
    }


    /**
     * Shows the panel and button with whatever text they already hold, setting only the click
     * listener.
     */
    public void showErrorTip(View.OnClickListener listener) {
        RelativeLayout rlRootView = (RelativeLayout) findViewById(R.id.rl_puretown_error_tip);
        TextView mErrorTip = (TextView) findViewById(R.id.tv_puretown_error_tip);
        if (rlRootView != null && mErrorTip != null) {
            rlRootView.setVisibility(View.VISIBLE);
            mErrorTip.setVisibility(View.VISIBLE);
        }

        // 加载底部按钮
        tvErrorClick = (TextView) findViewById(R.id.tv_puretown_error_click);
        if (null != tvErrorClick) {
            tvErrorClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tvErrorClick.setVisibility(View.VISIBLE);
            tvErrorClick.setOnClickListener(listener);
        }
    }

    /**
     * Hides only the container. The tip and button keep their text and visibility, so a later
     * showErrorTip(listener) shows the previous text again.
     */
    public void hideErrorTip() {
        RelativeLayout rlRootView = (RelativeLayout) findViewById(R.id.rl_puretown_error_tip);
        if (rlRootView != null) {
            rlRootView.setVisibility(View.GONE);
        }
    }

    public void showCommonBackDialog() {
        commonDialog = new CommonDialog(mContext,
                R.style.versionDialog, "", "未保存，确定返回吗？");
        if (commonDialog != null && !commonDialog.isShowing()) {
            commonDialog.show();
            // The OK button's text and listener are set after show(), so OK finishes this activity
            // and discards the unsaved input the message warns about.
            TextView okButton = commonDialog.mDialogOk;
            okButton.setText("确定");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void showNoDataView(){
        if(rootview == null){return;}
        // Replaces every child of rootview with the no-data view; if mNoDataView is null, the root
        // content is left untouched.
        if(mNoDataView != null){
            rootview.removeAllViews();
            rootview.addView(mNoDataView);
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoDataView(){
        if(rootview == null){return;}
        // Unlike showNoDataView, the children are removed even when mNoDataView is null, which
        // leaves the root empty; otherwise the no-data view stays attached but GONE.
        rootview.removeAllViews();
        if(mNoDataView != null){
            rootview.addView(mNoDataView);
            mNoDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so the dialog window does not outlive the activity.
        if (commonDialog != null) {
            commonDialog.dismiss();
            commonDialog = null;
        }
        super.onDestroy();
    }

    public void startPuretownService(String actionType) {
        // Sends one intent to the service through the inherited mContext, with the operation given
        // as action_type; the safe-mode variant below also adds action_type_set_safemode_value.
        Intent intent = new Intent(mContext, PuretownIntentService.class);
        intent.putExtra("action_type", actionType);
        mContext.startService(intent);
    }

    /**
     * 启动服务设置安全模式
     *
     * @param isFinish 安全模式的值
     */
    public void startPuretownServiceSafeMode(String actionType, int isFinish) {
        Intent intent = new Intent(mContext, PuretownIntentService.class);
        intent.putExtra("action_type", actionType);
        intent.putExtra("action_type_set_safemode_value", isFinish);
        mContext.startService(intent);
    }

    /**
     * 蓝牙连接状态改变，页面在前台时弹出锁端状态提示，再交给onStatusChange处理
     *
     * @see PuretownConstant#CONNECT_SUCCESS
     * @see PuretownConstant#CONNECT_FAIL
     * @see PuretownConstant#CONNECT_DISCONNECTED
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStatusChange(ConnectionStatusEvent connectionStatusEvent) {
        // A null event is ignored entirely, and onStatusChange is skipped as well.
        if(connectionStatusEvent == null){return;}

        String Alertmsg = connectionStatusEvent.getConnected();
        // Foreground is checked by local class name, so when several instances receive the event,
        // only the visible one shows the alert; onStatusChange runs either way.
        boolean isforeground = CommonPuretownUtil.isForeground(getApplicationContext(), getLocalClassName());
        if (isforeground) {
            showLockerStateDialog(Alertmsg);
        }
        onStatusChange(connectionStatusEvent);
    }

    /**
     * 子类重写，根据自身需求处理连接状态变化
     */
    public void onStatusChange(ConnectionStatusEvent connectionStatusEvent){}
}
