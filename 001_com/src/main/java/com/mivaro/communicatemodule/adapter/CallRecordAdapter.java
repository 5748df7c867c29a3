/*
 * Binds call-history entries into swipeable list rows and handles each row's actions. convert sets
 * the direction and missed-call label, colours, avatar, name and time. It then attaches per-row
 * listeners: one deletes the record through CallManager and from mData, one starts a video call
 * after checking camera and microphone permission, and one adds or removes the caller from the
 * blacklist. blacklistLogic sends the add or remove request and posts ContactsChange on a success
 * reply. The night-mode flag is shared by every row, and setNightMode rebinds all rows so the new
 * colours take effect.
 */
package com.mivaro.communicatemodule.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.communicatemodule.R;
import com.mivaro.communicatemodule.activity.ChatVideoActivity;
import com.mivaro.communicatemodule.bean.CallHistory;
import com.mivaro.communicatemodule.bean.ContactUpdateResp;
import com.mivaro.communicatemodule.constant.UrlConstans;
import com.mivaro.communicatemodule.eventbus.ContactsChange;
import com.mivaro.communicatemodule.eventbus.ShowOrHideDeleteAll;
import com.mivaro.communicatemodule.manager.CallManager;
import com.mivaro.communicatemodule.manager.CommunicateManager;
import com.mivaro.communicatemodule.manager.CommunicateReportManager;
import com.mivaro.communicatemodule.manager.DialogManager;
import com.mivaro.communicatemodule.util.DateUtil;
import com.mivaro.communicatemodule.util.LoadingUtil;
import com.mivaro.communicatemodule.util.PermissionUtils;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 通话记录适配器
 */
public class CallRecordAdapter extends BaseQuickAdapter<CallHistory, BaseViewHolder> {

    private static String TAG = "CallRecordAdapter";
    /**
     * Must be an Activity: the row-click and permission code cast it to Activity for the loading
     * dialog, RxPermissions and the settings screen.
     */
    private Context mContext;
    private boolean isNightMode;

    public CallRecordAdapter(Context context, boolean isNightMode) {
        super(R.layout.communicate_item_call_record);
        this.mContext = context;
        this.isNightMode = isNightMode;
    }

    /**
     * notifyDataSetChanged makes convert run again for the bound rows, so the background and name
     * colours follow the new mode.
     */
    public void setNightMode(boolean isNightMode) {
        this.isNightMode = isNightMode;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder helper, CallHistory item) {
        if (item == null) {
            return;
        }
        // An isCall of "1" gives the outgoing label and any other value the incoming label. A
        // vStatus of "1" appends the not-connected suffix, for example outgoing plus "  未接通".
        String inOrOut = "1".equals(item.getCallRecord().getIsCall()) ? "呼出" : "呼入";
        String reject = "1".equals(item.getCallRecord().getvStatus()) ? "  未接通" : "";
        helper.setText(R.id.tv_status, inOrOut + reject);

        // Only missed incoming calls (vStatus "1" and isCall "0") get red text and the reject
        // icon. Every other combination gets grey status text and the icon for its direction. The
        // name colour set here is overwritten by the theme block below.
        if ("1".equals(item.getCallRecord().getvStatus()) && "0".equals(item.getCallRecord().getIsCall())) {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#ED5A38"));
            helper.setTextColor(R.id.tv_name, Color.parseColor("#ED5A38"));
            helper.setImageResource(R.id.iv_status, R.drawable.img_callin_reject);
        } else {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_name, Color.parseColor("#333333"));
            helper.setImageResource(R.id.iv_status, "1".equals(item.getCallRecord().getIsCall()) ?
                    R.drawable.img_callout : R.drawable.img_callin);
        }

        ImageView headView = helper.getView(R.id.cciv_head);
        ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.img_head_default, item.getCallRecord().getFacepic(), headView);

        // The name falls back from friend nick, to nick, to a fixed unknown-caller label. For
        // example, a blank friend nick with nick "Tom" shows "Tom".
        String name;
        if (!StringUtil.isBlank(item.getCallRecord().getFriendNick())) {
            name = item.getCallRecord().getFriendNick();
        } else if (!StringUtil.isBlank(item.getCallRecord().getNick())) {
            name = item.getCallRecord().getNick();
        } else {
            name = "未知电话";
        }
        helper.setText(R.id.tv_name, StringUtil.getNotNullStr(name));
        helper.setText(R.id.tv_time, DateUtil.getMessageTime(item.getCallRecord().getCreateTime()));
        // Listeners are attached again on every bind because rows are recycled. Each one captures
        // the item bound at that time.
        helper.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier removals shift rows. A
                // negative value means the row is no longer bound to an adapter position, so
                // nothing is deleted.
                int position = helper.getAdapterPosition();
                if (position < 0) {
                    return;
                }
                // The stored record is deleted by room id, caller and direction before the row is
                // removed from the list.
                CallManager.deleteCallRecord(item.getCallRecord().getRoomId(),
                        item.getCallRecord().getCallUser(), item.getCallRecord().getIsCall());
                ((SwipeMenuLayout) helper.itemView).smoothCloseMenu();
                // mData does not include header views, so the header count is subtracted. For
                // example, with one header a click at position 3 removes mData index 2.
                mData.remove(position - getHeaderLayoutCount());
                notifyItemRemoved(position);
                // When the last record is removed, ShowOrHideDeleteAll(false) is posted.
                if (ListUtils.isEmpty(mData)) {
                    EventBus.getDefault().post(new ShowOrHideDeleteAll(false));
                }
            }
        });

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the fast-click window are ignored, so one tap cannot start
                // two calls.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The call path runs only when both CAMERA and RECORD_AUDIO are already granted.
                // Otherwise the explanation dialog is shown.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    // The stored call count goes up by one before the channel is created, whether
                    // or not the call later starts.
                    CommunicateManager.getInstance().saveCallCount(CommunicateManager.getInstance().getCallCount() + 1);
                    CommunicateReportManager.getInstance().click("000500010001");
                    LoadingUtil.getInstance().showLoading((Activity) mContext);
                    // The steps run in a chain: create a channel name, then refresh the token in
                    // its callback, then launch the call screen. The loading indicator is hidden
                    // when the channel name is empty or once the token refresh reports back.
                    CallManager.createCname(new CallManager.OnChannelNameCreateListener() {
                        @Override
                        public void onChannelNameCreate(String channelName) {
                            if (TextUtils.isEmpty(channelName)) {
                                // 房间创建失败
                                LoadingUtil.getInstance().hideLoading();
                                return;
                            }
                            //刷新token
                            CallManager.refreshToken(new CallManager.OnTokenRefreshListener() {
                                @Override
                                public void onTokenRefresh(boolean isSuccess) {
                                    // ChatVideoActivity.launch runs after the token callback
                                    // whatever value isSuccess has.
                                    LoadingUtil.getInstance().hideLoading();
                                    // The stored accid string is converted to a long by
                                    // parseLongByString. The token read next defaults to "".
                                    long accid = CommonUtils.parseLongByString(SnSPUtils.getInstance().readPreferencesString("USER_ACCID", ""));
                                    String neteaseToken = SnSPUtils.getInstance().readPreferencesString("USER_NETEASE_TOKEN", "");
                                    ChatVideoActivity.launch(mContext, true
                                            , item.getCallRecord().getFriendNick(), item.getCallRecord().getFacepic()
                                            , item.getCallRecord().getCallUser(), "", channelName, accid, neteaseToken);
                                }
                            });
                        }
                    }).execute();
                } else {
                    // If the user confirms, the stored isAuthorizeCameraRecord flag decides the
                    // route. When it is false, the permissions are requested at runtime; when it
                    // is true, the app settings page is opened through PermissionUtils.
                    DialogManager.showConfirmDialog(mContext, "“小Biu智家”需要您的相机、麦克风权限，以便于您使用视频通话功能", "不用了", null, "去设置", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommunicateManager.getInstance().isAuthorizeCameraRecord()) {
                                RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                                rxPermissions.n(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                                        .subscribe(new Consumer<Permission>() {
                                            @Override
                                            public void accept(Permission permission) {
                                                if (!permission.b && !permission.c) {
                                                    //权限允许
                                                    CommunicateManager.getInstance().saveAuthorizeCameraRecord(true);
                                                }
                                            }
                                        });
                            } else {
                                PermissionUtils.GoToSetting((Activity) mContext);
                            }
                        }
                    });
                }
            }
        });

        // If the logged-in account equals the record's callUser, the row is the user's own record,
        // so both blacklist views are hidden and only theme colours are applied.
        String loginUserId = SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "");
        // Captured once per bind, so the switch listener acts on the blacklist state shown when
        // the row was bound.
        boolean blacklist = item.isBlacklist();
        if (loginUserId.equals(item.getCallRecord().getCallUser())) {
            //自己的通话记录，不显示黑名单操作
            if (!isNightMode) {
                helper.setBackgroundColor(R.id.cl_content, mContext.getResources().getColor(R.color.color_FFFFFF));
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_333333));
            } else {
                helper.setBackgroundColor(R.id.cl_content, mContext.getResources().getColor(R.color.color_17171C));
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            }
            helper.setGone(R.id.tv_blacklist_status, false);
            helper.setGone(R.id.tv_blacklist_switch, false);
        } else {
            if (isNightMode) {
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                helper.setBackgroundColor(R.id.cl_content, mContext.getResources().getColor(R.color.color_17171C));
            } else {
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_333333));
                // Only in day mode do blacklisted rows get the grey background. In night mode
                // every row uses the same dark background.
                helper.setBackgroundColor(R.id.cl_content, blacklist ? mContext.getResources().getColor(R.color.color_EEEEEE) : mContext.getResources().getColor(R.color.color_FFFFFF));
            }
            // With BaseViewHolder.setGone, true shows the view and false hides it, so the
            // blacklist status label appears only for blacklisted callers.
            helper.setGone(R.id.tv_blacklist_status, blacklist);
            helper.setGone(R.id.tv_blacklist_switch, true);
            helper.setText(R.id.tv_blacklist_switch, blacklist ? "移除黑名单" : "加入黑名单");
            helper.getView(R.id.tv_blacklist_switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal from the blacklist happens at once. Adding first asks for
                    // confirmation in a dialog. Both paths close the swipe menu, and cancelling
                    // only closes it.
                    if (blacklist) {
                        ((SwipeMenuLayout) helper.itemView).smoothCloseMenu();
                        blacklistLogic(false, item.getCallRecord().getCallUser());
                    } else {
                        DialogUtils.showDialog(mContext, "加入黑名单后，您将无法收到该用户的视频通话。确定加入黑名单吗？", "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((SwipeMenuLayout) helper.itemView).smoothCloseMenu();
                            }
                        }, "加入黑名单", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((SwipeMenuLayout) helper.itemView).smoothCloseMenu();
                                blacklistLogic(true, item.getCallRecord().getCallUser());
                            }
                        });
                    }
                }
            });
        }
        // Reapplies the red name for missed incoming calls, because the theme block above replaced
        // the name colour.
        if ("1".equals(item.getCallRecord().getvStatus()) && "0".equals(item.getCallRecord().getIsCall())) {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#ED5A38"));
        }
    }

    /**
     * isAdd picks the add or remove endpoint, and uid is sent as rcv_account. No loading indicator
     * is shown for this request.
     */
    private void blacklistLogic(boolean isAdd, String uid) {

        if (!NetUtils.isNetworkAvailable(mContext)) {
            TipToast.tip("当前网络不可用，请检查您的网络");
            return;
        }
        String urlStr;
        if (isAdd) {
            urlStr = UrlConstans.ADD_BLACKLIST_URL;
        } else {
            urlStr = UrlConstans.REMOVE_BLACKLIST_URL;
        }
        // The account and token are read from preferences with "" defaults. The endpoint URL is
        // expected to end where the query parameters begin.
        urlStr = urlStr + "user_account=" + SnSPUtils.getInstance().readPreferencesString("HAIXIN_USER_ACCOUNT", "")
                + "&aut_token=" + SnSPUtils.getInstance().readPreferencesString("HAIXIN_AUT_TOKEN", "")
                + "&rcv_account=" + uid
                + "&launcher_ver=" + "1.0"
                + "&version=2.0&appplt=biuapp&appid=sn.biu.app.home";

        MyNetWorkWithJsonParamsTask myNetWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(urlStr, null, 7, null, true, new DoNetInterFace() {
            @Override
            public void getFail(int retCode, String retDesc) {
                TipToast.tip("连接失败，请稍后重试");
                LogX.d(TAG, "getFail : code = " + retCode + " desc = " + retDesc);
            }

            @Override
            public void getSuccess(String result) {
                LogX.d(TAG, result);
                try {
                    ContactUpdateResp contactUpdateResp = GsonUtils.fromJson(result, ContactUpdateResp.class);
                    // A null parse result shows the failure toast. A missing code falls to the
                    // else branch, because "1000".equals(null) is false.
                    if (contactUpdateResp == null) {
                        TipToast.tip("连接失败，请稍后重试");
                        return;
                    }
                    if ("1000".equals(contactUpdateResp.getCode()) && contactUpdateResp.getData() != null && contactUpdateResp.getData().isStatus()) {
                        // The row is not changed here. The only effect of success is the
                        // ContactsChange post, so any change in blacklist display depends on
                        // listeners rebinding the data.
                        EventBus.getDefault().post(new ContactsChange());
                    } else {
                        TipToast.tip("连接失败，请稍后重试");
                    }
                } catch (Exception e) {
                    TipToast.tip("连接失败，请稍后重试");
                    LogX.d(TAG, String.valueOf(e));
                }
            }
        }) {
            @Override
            public int getMethod() {
                // POST
                return 1;
            }
        };
        // Runs the task directly through execute on the task itself.
        myNetWorkWithJsonParamsTask.execute();
    }
}
