/*
 * Exposes native actions to Weex pages as JS-callable methods: page routing, analytics events,
 * city and login queries, loading dialogs, share-button setup and post-time formatting. pageRouter
 * is the entry point for navigation. It chooses between a plain web view and weexForward, which
 * reads adTypeCode and adId from the URL query and sends the user to a Weex page, a web view or
 * the community detail screen. Query methods answer through the JSCallback with a map of strings,
 * and the login check may answer only after the login screen reports back. Several methods cast
 * the Weex instance context to an activity type to reach its dialogs and login flow.
 */
package com.mivaro.weex.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.community.Topic;
import com.mivaro.smarthome.bean.UserBean;
import com.mivaro.smarthome.commonlib.oupons.OdinManager;
import com.mivaro.smarthome.ui.community.CommunityDetailActivity;
import com.mivaro.smarthome.ui.logon.LoginListener;
import com.mivaro.smarthome.ui.webview.WebViewCommonActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.weex.WXPageActivity;
import com.mivaro.weex.util.UrlUtil;
import com.mivaro.weex.util.WeexUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSBridge 扩展module
 *
 */
public class JSBridgeModule extends WXModule implements Destroyable {
    /**
     * Tag used when logging exceptions caught in the bridge methods.
     */
    public static String TAG = "jsbridge";

    /**
     * Dispatches on adTypeCode from the URL query. It does nothing when the URL lacks the text
     * adTypeCode or the parsed code is empty, and it returns silently when a code is present but
     * adId is empty. Codes not matched below fall back to opening the whole URL in a web view.
     */
    private void weexForward(String url){
        if (url.contains("adTypeCode")) {
            Bundle bundle1 = UrlUtil.getParamsInBundle(url);

            String adTypeCode = bundle1.getString("adTypeCode");
            String adId = bundle1.getString("adId");

            if (!TextUtils.isEmpty(adTypeCode)) {
                if (TextUtils.isEmpty(adId)) {
                    return;
                }
                // For this code adId is passed straight to the Weex page launcher with a fresh
                // Intent and the application context.
                if ("1137".equals(adTypeCode)) {
                    Intent intents = new Intent();
                    WeexUtils.jumpToWeex(ApplicationUtils.getInstance().getContext(), intents, adId);
                } else if ("1002".equals(adTypeCode)) {
                    //1002   URL
                    Intent intents = new Intent();
                    WeexUtils.startWebview(ApplicationUtils.getInstance().getContext(), intents, adId);
                } else if ("1013".equals(adTypeCode)) {
                    //1013商品详情页
                    //商品格式：商家编码_商品编码
                    if (adId.contains("_")) {
                        // adId must split into exactly two parts. For example "a_b" gives [a, b]
                        // and builds the product address with b before a, while "a_b_c" gives
                        // three parts and opens nothing.
                        String[] str = adId.split("_");
                        if (str != null && (str.length == 2)) {
                            Intent intents = new Intent();
                            WeexUtils.startWebview(ApplicationUtils.getInstance().getContext(), intents,
                                    "http://m.store.example/product/" + str[1] + "/" + str[0] + ".html");
                        }
                    }
                } else if ("20000".equals(adTypeCode)) {
                    //20000 智慧社区
                    try {
                        // For this code adId carries a JSON object rather than an id. Missing keys
                        // become empty strings through optString (false for praise), and malformed
                        // JSON is caught and logged, so nothing opens.
                        JSONObject jsonObject = new JSONObject(adId);

                        String topicId = jsonObject.optString("topicId");
                        String topicTiltle = jsonObject.optString("topicTiltle");
                        String type = jsonObject.optString("type");
                        String topicAbstract = jsonObject.optString("topicAbstract");
                        String topicSource = jsonObject.optString("topicSource");
                        String price = jsonObject.optString("price");
                        String readCount = jsonObject.optString("readCount");
                        String praiseCount = jsonObject.optString("praiseCount");
                        boolean praise = jsonObject.optBoolean("praise");
                        String commentCount = jsonObject.optString("commentCount");
                        String createTime = jsonObject.optString("createTime");
                        String purchaseLink = jsonObject.optString("purchaseLink");
                        String purchaseType = jsonObject.optString("purchaseType");
                        String shareUrl = jsonObject.optString("shareUrl");
                        String topicUrl = jsonObject.optString("topicUrl");
                        String imageUrl = jsonObject.optString("imageUrl");

                        Topic topic = new Topic();
                        topic.setTopicId(topicId);
                        topic.setTopicTiltle(topicTiltle);
                        topic.setType(type);
                        topic.setTopicAbstract(topicAbstract);
                        topic.setTopicSource(topicSource);
                        topic.setPrice(price);
                        // readCount arrives as text and is converted to an int, while the other
                        // counts stay strings on the Topic.
                        topic.setReadCount(CommonUtils.parseIntByString(readCount));
                        topic.setPraiseCount(praiseCount);
                        topic.setPraise(praise);
                        topic.setCommentCount(commentCount);
                        topic.setCreateTime(createTime);
                        topic.setPurchaseLink(purchaseLink);
                        topic.setPurchaseType(purchaseType);
                        topic.setShareUrl(shareUrl);
                        topic.setTopicUrl(topicUrl);

                        // One image entry is built from imageUrl even when imageUrl is empty;
                        // Image is an inner class, so it is created through the topic instance.
                        List<Topic.Image> imgList = new ArrayList<>();
                        Topic.Image imgObj = topic.new Image();
                        imgObj.setImageUrl(imageUrl);
                        imgList.add(imgObj);

                        topic.setImages(imgList);

                        // This branch starts the activity from the Weex instance context, unlike
                        // the other branches, which use the application context.
                        Intent intent = new Intent(mWXSDKInstance.getContext(), CommunityDetailActivity.class);
                        intent.putExtra("topic", topic);
                        mWXSDKInstance.getContext().startActivity(intent);


                    } catch (Exception e) {
                        LogX.e(TAG, String.valueOf(e));
                    }

                } else {
                    // Fallback for any other non-empty code: the original full URL, not adId, is
                    // opened in the web view.
                    Intent intents = new Intent();
                    WeexUtils.startWebview(ApplicationUtils.getInstance().getContext(), intents, url);
                }
            }
        }

    }

    /**
     * Opens url in the common web view with the close button hidden, started from the Weex
     * instance context.
     */
    private void toWebViewActivity(String url){
        Intent intent = new Intent(mWXSDKInstance.getContext(), WebViewCommonActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHideCloseBtn", true);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    /**
     * 页面跳转
     * @param url
     */
    @JSMethod(uiThread = true)
    public void pageRouter(String url){
        // URLs without adTypeCode, or whose adTypeCode is empty, open directly in the web view.
        // Code 1024 is dropped, and any other code goes to weexForward, which parses the query
        // again. The test is a plain substring match, so adTypeCode appearing anywhere in the URL
        // takes the query-parsing route.
        if (url.contains("adTypeCode")) {
            Bundle bundle1 = UrlUtil.getParamsInBundle(url);

            String adTypeCode = bundle1.getString("adTypeCode");
            if (!TextUtils.isEmpty(adTypeCode)) {
                // 1024 不做跳转
                if(!"1024".equals(adTypeCode)){
                    weexForward(url);
                }
            } else {
                toWebViewActivity(url);
            }
        } else {
            toWebViewActivity(url);
        }
    }

    /**
     * 数据统计点击数据
     * @param pageNo
     */
    @JSMethod(uiThread = true)
    public void saClick(String pageNo){
        // Passes pageNo unchanged to the statistics helper as the clicked element number.
        StaticUtils.setElementNo(pageNo);
    }

    /**
     * 自有数据统计
     * @param pageNo
     * @param paramKeys
     * @param paramValues
     */
    @JSMethod(uiThread = true)
    public void customEventCollection(String pageNo, String[] paramKeys, String[] paramValues){
        // The event is recorded only when both arrays are non-null, non-empty and of equal length;
        // otherwise the call is dropped without any reply.
        if (paramKeys != null && paramValues != null && paramKeys.length > 0
                && paramKeys.length == paramValues.length) {
            String keys = "";
            String values = "";

            // Joins keys and values with the $@$ separator in matching order. For example, keys
            // [a, b] and values [1, 2] give "a$@$b" and "1$@$2", and the first element gets no
            // leading separator.
            for (int i = 0; i < paramKeys.length; i++) {
                if (i == 0) {
                    keys = paramKeys[0];
                    values = paramValues[0];
                } else {
                    keys += "$@$" + paramKeys[i];
                    values += "$@$" + paramValues[i];
                }
            }
            StaticUtils.setCustomEvent(pageNo, keys, values);
        }
    }

    /**
     * 获取城市信息
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void getCityInfo(final JSCallback jsCallback){
        // Replies at once; an empty or missing stored city code is replaced by "025", and cityName
        // is always sent empty.
        Map<String, String> result = new HashMap<String, String>();
        String cityCode = ApplicationUtils.getInstance().getCityCode();
        result.put("cityCode", TextUtils.isEmpty(cityCode) ? "025" : cityCode);
        result.put("cityName", "");
        jsCallback.invoke(result);
    }


    /**
     * getIsLogined
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void getIsLogined(final JSCallback jsCallback){
        // Reports "1" when a user bean is present and "0" otherwise, without showing any login
        // screen.
        Map<String, String> map = new HashMap<String, String>();
        map.put("result",
                ApplicationUtils.getInstance().getUserBean() == null ? "0" : "1");
        jsCallback.invoke(map);
    }

    /**
     * 检查登录态
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void checkAndLogin(final JSCallback jsCallback){
        // Logged-in users get result "1" at once. Otherwise the login screen opens, and the same
        // map is filled and sent when the listener reports, with "1" only for a result of exactly
        // 1.
        final Map<String, String> resp = new HashMap<String, String>();
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            resp.put("result", "1");
            jsCallback.invoke(resp);
        } else {
            // The Weex instance context must be a SmartHomeBaseActivity; any other context makes
            // this cast throw ClassCastException.
            SmartHomeBaseActivity activity =  (SmartHomeBaseActivity) mWXSDKInstance.getContext();
            if(activity != null){
                activity.gotoLogin(new LoginListener() {
                    @Override
                    public void onLoginResult(int result) {
                        if (result == 1) {
                            resp.put("result", "1");

                        } else {
                            resp.put("result", "0");
                        }
                        jsCallback.invoke(resp);
                    }
                });
            }
        }
    }

    /**
     * 获取用户custNum信息
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void getClientInfo(final JSCallback jsCallback){
        Map<String, String> map = new HashMap<String, String>();
        UserBean userBean = ApplicationUtils.getInstance().getUserBean();
        // custNum is null when no user is logged in, and version is a fixed "1".
        map.put("custNum", userBean != null ? userBean.custNum : null);
        map.put("deviceSessionId", OdinManager.getOdin());
        map.put("version", "1");

        jsCallback.invoke(map);
    }

    /**
     * 显示加载框
     */
    @JSMethod(uiThread = true)
    public void showLoadingView(){
        // Shows the host activity's progress dialog with a fixed loading message; hideLoadingView
        // closes it.
        SmartHomeBaseActivity activity = (SmartHomeBaseActivity) mWXSDKInstance.getContext();
        if(activity != null){
            activity.displayProgressDialog("正在加载");
        }
    }

    /**
     * 隐藏加载框
     */
    @JSMethod(uiThread = true)
    public void hideLoadingView(){
        SmartHomeBaseActivity activity =  (SmartHomeBaseActivity) mWXSDKInstance.getContext();
        if(activity != null){
            activity.hideProgressDialog();
        }
    }

    /**
     * 参数一：String    分享内容
     * 参数二：string    分享图标地址
     * 参数三：string    分享标题
     * 参数四：string    分享地址
     * @param createTime
     */
    @JSMethod(uiThread = true)
    public void isShowShareBtn(final String createTime){
        // Despite its name, createTime holds a JSON object with shareContent, shareIconUrl,
        // shareTitle and shareUrl. Absent keys become empty strings, and malformed JSON is logged
        // without showing the button. Here the host must be a WXPageActivity.
        WXPageActivity activity =  (WXPageActivity) mWXSDKInstance.getContext();
        if(activity != null){
            try {
                JSONObject shareObj = new JSONObject(createTime);

                String sharecontent = shareObj.optString("shareContent");
                String shareimg = shareObj.optString("shareIconUrl");
                String sharetitle = shareObj.optString("shareTitle");
                String shareuri = shareObj.optString("shareUrl");

                activity.isShowShareBtn(sharecontent,shareimg,sharetitle,shareuri);
            } catch (Exception e) {
                LogX.e(TAG, String.valueOf(e));
            }
        }
    }

    /**
     * 帖子时间显示规则
     *
     * @param createTime
     * @param jsCallback
     */
    @JSMethod(uiThread = true)
    public void showCommunityCreateTime(final String createTime, final JSCallback jsCallback){
        // Formats the post time with DateUtil.convert. If that throws, the error is logged and the
        // callback is never invoked, so the page gets no reply.
        try {
            Map<String, String> map = new HashMap<String, String>();
            map.put("result", DateUtil.convert(createTime));
            jsCallback.invoke(map);
        } catch (Exception e) {
            LogX.e(TAG, String.valueOf(e));
        }
    }

    /**
     * The module holds no resources, so teardown has nothing to release.
     */
    @Override
    public void destroy() {

    }
}
