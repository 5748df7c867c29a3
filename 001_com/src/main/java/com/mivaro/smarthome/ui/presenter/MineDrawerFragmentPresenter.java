/*
 * Builds the data for the "mine" drawer: the settings menu, the more-functions menu and the user
 * level. refresh() first renders menu JSON cached in preferences, then fetches it from the server
 * when connected, or always when nothing is cached. Each successful fetch is written back to the
 * cache before it is rendered. operatorSetOptionData parses the response, sends category "1" to
 * the more-functions area and the other categories to the settings list, with items filtered by
 * the user's role through mHomeAdminManager. initData must have set that manager before any menu
 * data is processed, and item clicks are remembered so a LoginSuccessEvent can replay the last
 * one.
 */
package com.mivaro.smarthome.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.event.LoginSuccessEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuInfoBean;
import com.mivaro.smarthome.mytabmodule.bean.MyMenuOuterBean;
import com.mivaro.smarthome.mytabmodule.util.MyItemClickManager;
import com.mivaro.smarthome.ui.bean.MyMenuRespon;
import com.mivaro.smarthome.ui.bean.UserLevelInfoBean;
import com.mivaro.smarthome.ui.bean.UserLevelInfoReceiverBean;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineDrawerFragmentPresenter<T extends IBaseView> extends BasePresenter<T> {
    /**
     * Category and role codes are compared as strings from the server; "1" serves both as the role
     * type non-admins may see and, as a literal, as the category type of the more-functions group.
     */
    private static final String MINE_TAB_HIDE_ITEM_TYPE = "1";
    private static final String MINE_TAB_MANAGER_ITEM_TYPE = "2";
    private static final String MINE_TAB_RECOMMAND_ITEM_TYPE = "3";
    private static final String MINE_TAB_HELP_FEEDBACK_TYPE = "4";
    private static final String MINE_TAB_CONTACT_US_TYPE = "5";
    private static final String MINE_TAB_SETTING_ITEM_TYPE = "6";
    private static final String MINE_TAB_PERSONAL_INFO_TYPE = "8";
    private static final String MINE_TAB_THIRD_ACCOUNT_TYPE = "9";

    /**
     * 业务相关ui操作
     */
    public interface UICode {
        /**
         * 显示未读消息
         */
        public int SHOW_UNREAD_MSG_NUM = 1001;
        /**
         * 显示联系我们提示
         */
        public int SHOW_CONTACT_US = 1002;
        /**
         * 显示设置性列表
         */
        public int SHOW_SET_OPTION_LIST = 1003;
        /**
         * 显示更多功能列表
         */
        public int SHOW_MORE_FUNC_LIST = 1004;
        /**
         * 显示当前家庭的名字
         */
        public int SHOW_FAMILY_NAME = 1005;
        /**
         * 查询场景编号成功
         */
        public int QUERYSENCENUM_OK = 1006;
        /**
         * 查询场景编号失败
         */
        public int QUERYSENCENUM_ERROR = 1007;
        /**
         * 用户等级信息查询成功
         */
        public int QUERYUSERLEVEL_OK = 1008;
        /**
         * 用户等级信息查询失败
         */
        public int QUERYUSERLEVEL_ERROR = 1009;

    }

    /**
     * Last item passed to onItemClick; onEvent repeats it after login, and only clearItem resets
     * it.
     */
    public MyMenuInfoBean clickItem;

    /**
     * Set by initData and read for every menu item in getProgramListForShow, so it must be
     * assigned before any menu data is handled.
     */
    public HomeAdminManager mHomeAdminManager;

    /**
     * 根据角色类型过滤每个分类下的菜单
     */
    private List<MyMenuOuterBean> getListByRoleType(List<MyMenuOuterBean> categoryMyMenuOuterBeanList) {
        // The result is a new list, but it holds the same outer bean objects, whose menu lists are
        // replaced in place. A second call on the same beans filters already filtered lists and
        // keeps the same items.
        List<MyMenuOuterBean> listTemp = new ArrayList<>();
        for (int i = 0; i < ListUtils.getSize(categoryMyMenuOuterBeanList); i++) {
            MyMenuOuterBean myMenuOuterBean = categoryMyMenuOuterBeanList.get(i);
            List<MyMenuInfoBean> menuList = myMenuOuterBean.getMenuInfoList();
            myMenuOuterBean.setMenuInfoList(getProgramListForShow(menuList));
            listTemp.add(myMenuOuterBean);
        }
        return listTemp;
    }

    /**
     * 获得展示的程序列表
     */
    private List<MyMenuInfoBean> getProgramListForShow(List<MyMenuInfoBean> menuList) {
        List<MyMenuInfoBean> listTemp = new ArrayList<>();
        MyMenuInfoBean myMenuInfoBeanStr;
        // Null or empty input yields an empty list, never null.
        if (menuList != null && menuList.size() > 0) {
            for (int i = 0; i < ListUtils.getSize(menuList); i++) {
                myMenuInfoBeanStr = menuList.get(i);
                // A null item gets role type ""; it is still kept for admins or when nobody is
                // logged in, and dropped otherwise.
                String roleType = myMenuInfoBeanStr != null ? StringUtil.getNotNullStr(myMenuInfoBeanStr.getRoleType()) : "";
                // Admins and logged-out users see every item; a logged-in non-admin sees only role
                // type "1". Example: role types "1", "2", null give one item for a non-admin and
                // three for an admin.
                if (mHomeAdminManager.isHomeAdmin() || ApplicationUtils.getInstance().getUserBean() == null) {
                    listTemp.add(myMenuInfoBeanStr);
                } else {//只能看内部可见的菜单
                    if (MINE_TAB_HIDE_ITEM_TYPE.equals(roleType)) {
                        listTemp.add(myMenuInfoBeanStr);
                    }
                }
            }
        }
        return listTemp;
    }

    /**
     * 更新本地缓存数据
     */
    private void operatorSetOptionData(String string) {
        MyMenuRespon myMenuRespon;
        try {
            // On a parse failure the method logs and returns without calling the view, so a bad
            // cached string leaves the shown lists as they were.
            myMenuRespon = GsonUtils.fromJson(string, MyMenuRespon.class);
        } catch (Exception e) {
            LogX.e(TAG, String.valueOf(e));
            return;
        }
        if (myMenuRespon != null) {
            List<MyMenuOuterBean> myMenuOuterBeanList = myMenuRespon.getData();
            // The more-functions list is shown first; this call already filters the same beans in
            // place, so the next filtering pass changes nothing.
            getMoreFunctionList(myMenuOuterBeanList);
            List<MyMenuOuterBean> list = getListByRoleType(myMenuOuterBeanList);
            //去掉分类类型为1的菜单，它在更多功能区域单独展示
            Iterator<MyMenuOuterBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                MyMenuOuterBean menuOuterBean = iterator.next();
                if ("1".equals(menuOuterBean.getCategoryType())) {
                    // The break means only the first category "1" group is removed; any later
                    // group of that type stays in the settings list.
                    iterator.remove();
                    break;
                }
            }
            // When nothing remains, SHOW_SET_OPTION_LIST is not sent and the view keeps its
            // earlier list.
            if (list.size() > 0) {
                showView(UICode.SHOW_SET_OPTION_LIST, list);
            } else {
                LogX.d(TAG, "list is null or empty");
            }
        } else {
            LogX.d(TAG, "modelEnterRes is null");
        }
    }


    /**
     * 获取更多功能列表
     */
    public void getMoreFunctionList(List<MyMenuOuterBean> myMenuOuterBeanList) {
        //分离出显示的菜单
        List<MyMenuOuterBean> list = getListByRoleType(myMenuOuterBeanList);
        // Null or empty input sends no more-functions update.
        if (ListUtils.isEmpty(list))
            return;
        MyMenuOuterBean myMenuOuterBean = null;
        for (int i = 0; i < ListUtils.getSize(list); i++) {
            MyMenuOuterBean outerBean = list.get(i);
            // Null beans get "" so the comparison below cannot throw.
            String categoryType = outerBean != null ? StringUtil.getNotNullStr(outerBean.getCategoryType()) : "";
            if (categoryType.equals("1")) {
                myMenuOuterBean = list.get(i);
                break;
            }
        }
        if (myMenuOuterBean != null) {
            List<MyMenuInfoBean> menuList = myMenuOuterBean.getMenuInfoList();
            // The menu list is passed as it is after role filtering, so it may be empty.
            showView(UICode.SHOW_MORE_FUNC_LIST, menuList);
        } else {
            LogX.d(TAG, "myMenuOuterBean is null");
        }
    }


    /**
     * 设置项功能数据
     */
    public void getSetOptionList() {
        // The request body is JSON with string values: clientType, the app's version code, and
        // versionMark.
        Map<String, Object> paraList = new HashMap<>();
        paraList.put("clientType", "1");
        paraList.put("versionCode", String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext())));
        paraList.put("versionMark", "2");
        String str = GsonUtils.toJson(paraList);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsShCssWeb.myMenuQueryMyMenuCategoryList,
                null, 2, str, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {//数据每次查询完并展示之后都需要存本地，查询成功后进行展示
                LogX.d(TAG, "getSuccess : content : " + content);
                // The cache is written before parsing, so a response that fails to parse still
                // replaces the cache and is what the next refresh reads.
                ApplicationUtils.getInstance().savePreferencesString("saveMineTabData", content);
                operatorSetOptionData(content);
            }

            @Override
            public void getFail(int code, String desc) {
                // A failed fetch only logs; whatever the cache rendered stays on screen.
                LogX.e(TAG, "getFail : code : " + code + " desc : " + desc);
            }
        });
        task.execute();
    }

    /**
     * 用户等级接口
     */
    public void getUserLevelInfo() {
        Map<String, Object> paraList = new HashMap<>();
        paraList.put("clientType", "1");
        // Unlike the menu request, the version code goes under clientVersion here.
        paraList.put("clientVersion", String.valueOf(CommonUtils.getVersionCode(ApplicationUtils.getInstance().getContext())));
        String str = GsonUtils.toJson(paraList);
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.getUserGrowInfo,
                null, 10, str, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String content) {
                LogX.d(TAG, "getSuccess : content : " + content);

                // Every outcome sends exactly one level code. OK carries the bean only when both
                // the wrapper and its responseData are present; missing data, parse exceptions and
                // network failure all send QUERYUSERLEVEL_ERROR.
                try {
                    UserLevelInfoReceiverBean mUserLevelInfoReceiver = null;
                    mUserLevelInfoReceiver = GsonUtils.fromJson(content, UserLevelInfoReceiverBean.class);
                    if (mUserLevelInfoReceiver != null) {
                        UserLevelInfoBean mUserLevelInfo = mUserLevelInfoReceiver.getResponseData();
                        if (mUserLevelInfo != null) {
                            showView(UICode.QUERYUSERLEVEL_OK, mUserLevelInfo);
                        } else {
                            showView(UICode.QUERYUSERLEVEL_ERROR);
                        }
                    } else {
                        showView(UICode.QUERYUSERLEVEL_ERROR);
                        LogX.e(TAG, "mUserLevelInfoReceiver is null");
                    }
                } catch (Exception e) {
                    showView(UICode.QUERYUSERLEVEL_ERROR);
                    LogX.e(TAG, String.valueOf(e));
                }
            }

            @Override
            public void getFail(int code, String desc) {
                showView(UICode.QUERYUSERLEVEL_ERROR);
                LogX.e(TAG, "getFail : code : " + code + " desc : " + desc);
            }
        });
        task.execute();
    }

    /**
     * 根据分类类型跳转到不同的界面
     */
    public void gotoCommonTabItemActivity(MyMenuOuterBean myMenuOuterBean) {
        // A null bean or a null category type does nothing.
        if (myMenuOuterBean == null) {
            return;
        }
        if (myMenuOuterBean.getCategoryType() == null) {
            return;
        }
        if (MINE_TAB_HELP_FEEDBACK_TYPE.equals(myMenuOuterBean.getCategoryType())) {//帮助与反馈
            try {
                // Help and feedback needs a logged-in user; without one the login screen opens
                // instead.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    ModuleManager.gotoLoginActivity(getContext());
                } else {
                    ARouter.getInstance().build("/mytabmodule/app/HelpAndFeedbackActivity").navigation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (MINE_TAB_SETTING_ITEM_TYPE.equals(myMenuOuterBean.getCategoryType())) {//设置项
            ARouter.getInstance().build("/mytabmodule/app/CommonSettingActivity").navigation();
        } else if (MINE_TAB_CONTACT_US_TYPE.equals(myMenuOuterBean.getCategoryType())) {//联系我们
            // Contact us opens no screen; the view shows its prompt on SHOW_CONTACT_US, with null
            // data.
            showView(UICode.SHOW_CONTACT_US, null);
        } else if (MINE_TAB_PERSONAL_INFO_TYPE.equals(myMenuOuterBean.getCategoryType())) {//个人信息
            ARouter.getInstance().build("/account/logon/PersonInfoActivity").navigation();
        } else if (MINE_TAB_RECOMMAND_ITEM_TYPE.equals(myMenuOuterBean.getCategoryType())) {//推荐项
            // A click event is recorded before navigating.
            StaticUtils.click("000400040001", "", "");//日志埋点
            ARouter.getInstance().build("/mytabmodule/app/CommonTabItemActivity").withSerializable("MyMenuOuterBean", myMenuOuterBean).navigation();
        } else if(MINE_TAB_THIRD_ACCOUNT_TYPE.equals(myMenuOuterBean.getCategoryType())){
            try {
                // Third-party account management also needs a logged-in user; here the login
                // screen is started from getActivity rather than getContext.
                if (ApplicationUtils.getInstance().getUserBean() == null) {
                    ModuleManager.gotoLoginActivity(getActivity());
                } else {
                    ARouter.getInstance().build("/mytabmodule/app/ThirdPlatManagerActivity").navigation();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Any other category, including "1", "2" and unknown codes, opens the generic item
            // screen with the whole bean as a serializable extra.
            ARouter.getInstance().build("/mytabmodule/app/CommonTabItemActivity").withSerializable("MyMenuOuterBean", myMenuOuterBean).navigation();
        }
    }

    /**
     * 初始化并查询用户等级信息
     */
    public void initData() {
        // Without an attached activity, the manager stays unset and no level query is made.
        if (getActivity() == null)
            return;
        mHomeAdminManager = HomeAdminManager.getInstance();
        getUserLevelInfo();
    }


    public void clearItem() {
        clickItem = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        // Replays the remembered click with position -1. clickItem is not cleared here, so every
        // later login event repeats it until clearItem is called.
        if (clickItem != null) {
            onItemClick(clickItem, -1);
        }
    }

    public void onItemClick(MyMenuInfoBean item, int position) {
        if (item == null) {
            return;
        }
        // Stored before delegating, so a click that required login can be retried once login
        // succeeds.
        clickItem = item;
        // The click handler gets the current activity as its context on each click.
        MyItemClickManager.getInstance().setContext(getActivity()).onItemClick(item, position);
    }


    /**
     * 刷新数据和页面显示
     */
    public void refresh() {
        //从首选项读取设置项列表，如果首选项无数据，查询设置项列表
        String string = ApplicationUtils.getInstance().readPreferencesString("saveMineTabData", null);
        // With a cache, the cached menus render at once and a fetch follows only when connected;
        // without a cache a fetch always runs. Example: cached data while offline gives just the
        // cached render plus the level query.
        if (!TextUtils.isEmpty(string)) {
            operatorSetOptionData(string);
            if (ApplicationUtils.getInstance().isNetworkConnected()) {
                getSetOptionList();
            }
        } else {
            getSetOptionList();
        }
        // The user level is queried on every refresh, whichever menu path was taken.
        getUserLevelInfo();
    }


    /**
     * 跳转到WebView 协议Model
     */
    public void toWebView(MyMenuInfoBean myMenuInfoBean) {

        if (getActivity() == null) {
            return;
        }

        if (myMenuInfoBean == null) {
            return;
        }

        String url = myMenuInfoBean.getLinkUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent;

        // Only http and https links open; anything else shows a toast and starts nothing.
        if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url)) {
            TipToast.tip("跳转的url地址不正确");
        } else if ("售后服务".equals(myMenuInfoBean.getMenuName()) || "延长保修".equals(myMenuInfoBean.getMenuName())) {
            intent = new Intent();
            intent.setClass(getActivity(), WebViewCommonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            startActivity(intent);
        } else {
            intent = new Intent();
            intent.setClass(getActivity(), WebViewCommonActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

}
