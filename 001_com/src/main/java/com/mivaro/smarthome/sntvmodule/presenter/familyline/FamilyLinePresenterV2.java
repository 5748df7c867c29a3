/*
 * Loads paged family-line message lists and deletes shared items through FamilyLineModel,
 * reporting each outcome as a UICode through showView. Both network methods first check
 * connectivity (showing a toast and returning if offline) and then checkInit; delete also passes
 * the inherited deviceId. An empty lastLeaveId marks a first-page load, which reports its own
 * codes and, when it returns data, clears the unread-message preference flag and posts an EventBus
 * event; any other value is a load-more with separate codes. The RecyclerView methods only send
 * visibility codes.
 */
package com.mivaro.smarthome.sntvmodule.presenter.familyline;

import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.mvpmodel.IBaseModel;
import com.mivaro.smarthome.db.model.MessageBeanFamilyMessageEvent;
import com.mivaro.smarthome.sntvmodule.model.mvpmodel.FamilyLineModel;
import com.mivaro.smarthome.sntvmodule.presenter.SnTVBasePresenter;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 家庭热线主页面Presenter
 *
 */

public class FamilyLinePresenterV2 extends SnTVBasePresenter {
    /**
     * Public and not final, so the methods check it for null and skip the request without telling
     * the view.
     */
    public FamilyLineModel mFamilyLineModel;

    public FamilyLinePresenterV2() {
        mFamilyLineModel = new FamilyLineModel();
    }

    /**
     * Codes 1–6 cover list loads, 7–9 deletion and 10–11 list visibility; they are declared out of
     * numeric order.
     */
    public interface UICode {
        /**
         * 删除家庭分享信息正在进行中
         */
        int DELETE_FAMILY_SHARE_PROCESSING = 7;

        /**
         * 删除家庭分享信息成功
         */
        int DELETE_FAMILY_SHARE_SUCCESS = 8;

        /**
         * 删除家庭分享信息失败
         */
        int DELETE_FAMILY_SHARE_FAIL = 9;

        /**
         * 首页获取家庭热线数据成功
         */
        int GET_LIST_SUCCESS = 1;

        /**
         * 首页获取家庭热线数据无数据
         */
        int GET_LIST_NO_DATA = 2;

        /**
         * 首页获取家庭热线数据失败
         */
        int GET_LIST_FAIL = 3;

        /**
         * 加载更多家庭热线数据成功
         */
        int GET_MORE_LIST_SUCCESS = 4;

        /**
         * 加载更多家庭热线无数据
         */
        int GET_MORE_LIST_NO_DATA = 5;

        /**
         * 加载更多家庭热线失败
         */
        int GET_MORE_LIST_FAIL = 6;

        /**
         * 隐藏RecyclerView
         */
        int HIDE_RECYCLER_VIEW = 10;

        /**
         * 显示RecyclerView
         */
        int SHOW_RECYCLER_VIEW = 11;
    }

    /**
     * 显示recycleView
     */
    public void showRecycleView() {
        showView(UICode.SHOW_RECYCLER_VIEW);
    }

    /**
     * 隐藏recycleView
     */
    public void hideRecycleView() {
        showView(UICode.HIDE_RECYCLER_VIEW);
    }

    /**
     * 删除家庭分享信息
     */
    public void deleteFamilyShare(final String shareId, final int type) {
        // When offline, only a toast appears and no UICode is sent, so the view receives no state
        // change.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            TipToast.tip("网络不可用，请检查网络连接");
            return;
        }
        if (!checkInit()) {
            return;
        }
        if (null != mFamilyLineModel) {
            // PROCESSING goes out before the request starts; exactly one SUCCESS or FAIL follows
            // from the callback.
            showView(UICode.DELETE_FAMILY_SHARE_PROCESSING);
            mFamilyLineModel.deleteFamilyShare(shareId, type, deviceId, new IBaseModel.CallBack<Object>() {
                @Override
                public void success(Object o) {
                    showView(UICode.DELETE_FAMILY_SHARE_SUCCESS, o);
                }

                @Override
                public void fail(Object error) {
                    showView(UICode.DELETE_FAMILY_SHARE_FAIL, error);
                }
            });
        }
    }

    /**
     * 清除家庭留言标志
     */
    public void setReadMessageStatus() {
        // The preference key joins user id and family id, e.g. user "u1" and family "f2" give
        // "KEY_HAS_NEWFAMILY_MESSAGE_u1_f2". Without a user bean the user segment is empty.
        String familyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        String userId = userBean != null ? userBean.userId : "";
        ApplicationUtils.getInstance().savePreferencesBoolean(
                "KEY_HAS_NEWFAMILY_MESSAGE_" + userId + "_" + familyId, Boolean.FALSE);

        // Posted after the flag is cleared, so subscribers reading the preference see false.
        EventBus.getDefault().post(new MessageBeanFamilyMessageEvent(1));
    }

    public void getFamilyLineList(final String lastLeaveId, int pageSize, final String familyId) {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            TipToast.tip("网络不可用，请检查网络连接");
            return;
        }
        if (!checkInit()) {
            return;
        }
        if (null == mFamilyLineModel) {
            return;
        }
        mFamilyLineModel.getFamilyLineList(lastLeaveId, pageSize, familyId, new IBaseModel.CallBack<List>() {
            @Override
            public void success(List list) {
                if (!ListUtils.isEmpty(list)) {
                    // Only a non-empty first page clears the unread flag; an empty first page
                    // leaves it set.
                    if (StringUtil.isBlank(lastLeaveId)) {
                        setReadMessageStatus();
                        showView(UICode.GET_LIST_SUCCESS, list);
                    } else {
                        showView(UICode.GET_MORE_LIST_SUCCESS, list);
                    }
                } else {
                    if (StringUtil.isBlank(lastLeaveId)) {
                        showView(UICode.GET_LIST_NO_DATA, list);
                    } else {
                        showView(UICode.GET_MORE_LIST_NO_DATA, list);
                    }
                }
            }

            @Override
            public void fail(Object error) {
                // Failures are split the same way as successes: a blank lastLeaveId gives
                // GET_LIST_FAIL, anything else gives GET_MORE_LIST_FAIL.
                if (StringUtil.isBlank(lastLeaveId)) {
                    showView(UICode.GET_LIST_FAIL, error);
                } else {
                    showView(UICode.GET_MORE_LIST_FAIL, error);
                }
            }
        });
    }
}
