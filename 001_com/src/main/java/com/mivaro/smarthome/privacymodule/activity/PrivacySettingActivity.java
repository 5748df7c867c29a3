/*
 * Shows the privacy settings as one scrolling list: four fixed permission rows, then two switches
 * for personalised ads and promotional messages. onCreate builds the list in initDatas, attaches
 * it to the adapter in initViews, and wires clicks in clickEvents. initDatas also starts a server
 * query whose reply overwrites both switches and caches them in preferences. When a user is logged
 * in, requests carry no deviceId; when no user is logged in, they carry the Android ID, and the ad
 * switch is cached under a separate key for each case. A switch change is shown in the list at
 * once, sent to the server, and flipped back if the update fails, with the loading flag allowing
 * one update at a time.
 */
package com.mivaro.smarthome.privacymodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.privacymodule.R;
import com.mivaro.smarthome.privacymodule.adapter.PrivacySettingAdapter;
import com.mivaro.smarthome.privacymodule.bean.AuthorityBean;
import com.mivaro.smarthome.privacymodule.bean.PersonalRecommendBean;
import com.mivaro.smarthome.privacymodule.bean.PrivacySettingBean;
import com.mivaro.smarthome.privacymodule.constant.PrivacyUrlType;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DeviceUtil;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.SettingUtil;
import com.mivaro.smarthome.utils.SnSPUtils;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置---隐私设置
 */
@Route(path = "/privacymodule/activity/PrivacySettingActivity")
public class PrivacySettingActivity extends MyBaseActivity {

    private ImageButton mBtnLeft;
    private RecyclerView mRecyclerView;
    /**
     * Holds rows of two types, AuthorityBean at positions 0 to 3 and PrivacySettingBean in the
     * last two places, so every read casts by position; the ad switch is found at size() - 2 and
     * the promotion switch at size() - 1, which are positions 4 and 5 in the six-row list.
     */
    private ArrayList authorityBeans;
    private PrivacySettingAdapter mPrivacySettingAdapter;
    /**
     * True from the moment an update request is sent until its success or failure callback runs;
     * while it is true, switch taps are dropped and further updates are refused.
     */
    private boolean loading = false;//防止连点操作

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(R.color.white);
        setContentView(R.layout.activity_privacy_setting);
        setSubPageTitle("隐私设置");

        initDatas();
        initViews();
        clickEvents();

        // 检查是否需要重新初始化
        if (null != savedInstanceState) {
            // A non-null bundle means the activity is being recreated from saved state rather than
            // opened fresh, and in that case reLoadApp is called after the list and views are set
            // up.
            reLoadApp();
        }
    }

    /**
     * 初始化Data
     */
    private void initDatas() {
        // The four permission rows share the same setting and explain texts and differ only in
        // name and URL; their order here fixes positions 0 to 3, which the click handler reads
        // back by position.
        AuthorityBean mAuthorityBean1 = new AuthorityBean();
        mAuthorityBean1.setAuthorityName(PrivacyUrlType.PERMISSION_LOCATION_NAME);
        mAuthorityBean1.setAuthoritySetting(PrivacyUrlType.PERMISSION_SETTING);
        mAuthorityBean1.setAuthorityExplain(PrivacyUrlType.PERMISSION_EXPLAIN);
        mAuthorityBean1.setAuthorityUrl(PrivacyUrlType.PERMISSION_LOCATION_URL);
        AuthorityBean mAuthorityBean2 = new AuthorityBean();
        mAuthorityBean2.setAuthorityName(PrivacyUrlType.PERMISSION_CAMERA_NAME);
        mAuthorityBean2.setAuthoritySetting(PrivacyUrlType.PERMISSION_SETTING);
        mAuthorityBean2.setAuthorityExplain(PrivacyUrlType.PERMISSION_EXPLAIN);
        mAuthorityBean2.setAuthorityUrl(PrivacyUrlType.PERMISSION_CAMERA_URL);
        AuthorityBean mAuthorityBean3 = new AuthorityBean();
        mAuthorityBean3.setAuthorityName(PrivacyUrlType.PERMISSION_VOICE_NAME);
        mAuthorityBean3.setAuthoritySetting(PrivacyUrlType.PERMISSION_SETTING);
        mAuthorityBean3.setAuthorityExplain(PrivacyUrlType.PERMISSION_EXPLAIN);
        mAuthorityBean3.setAuthorityUrl(PrivacyUrlType.PERMISSION_VOICE_URL);
        AuthorityBean mAuthorityBean4 = new AuthorityBean();
        mAuthorityBean4.setAuthorityName(PrivacyUrlType.PERMISSION_ALBUM_NAME);
        mAuthorityBean4.setAuthoritySetting(PrivacyUrlType.PERMISSION_SETTING);
        mAuthorityBean4.setAuthorityExplain(PrivacyUrlType.PERMISSION_EXPLAIN);
        mAuthorityBean4.setAuthorityUrl(PrivacyUrlType.PERMISSION_ALBUM_URL);
        authorityBeans = new ArrayList();
        authorityBeans.add(mAuthorityBean1);
        authorityBeans.add(mAuthorityBean2);
        authorityBeans.add(mAuthorityBean3);
        authorityBeans.add(mAuthorityBean4);
        // The two switch rows must be added after the permission rows, because the query and
        // update code locate them by counting back from the end of the list.
        try {
            if (ApplicationUtils.getInstance().getUserBean() != null) {
                PrivacySettingBean individualty = new PrivacySettingBean();
                individualty.setPrivacyName("允许小Biu智家推荐个性化广告");
                // Starts from the cached value, defaulting to on when nothing is saved yet, so the
                // switch has a state before the server reply arrives.
                individualty.setPrivacyValue(SnSPUtils.getInstance().readPreferencesBoolean("individuality_push_setting", true));
                individualty.setDisplay(true);
                PrivacySettingBean marketing = new PrivacySettingBean();
                marketing.setPrivacyName("允许小Biu智家通过语音短信方式向您提供促销优惠信息");
                boolean setting = SnSPUtils.getInstance().readPreferencesBoolean("marketing_setting", true);
                // The promotion row stays hidden unless a stored reply said to display it; its
                // value and visibility use the same keys whether or not a user is logged in.
                boolean display = SnSPUtils.getInstance().readPreferencesBoolean("marketing_display", false);
                marketing.setPrivacyValue(setting);
                marketing.setDisplay(display);
                authorityBeans.add(individualty);
                authorityBeans.add(marketing);
                // Passing null leaves deviceId out of the request, which is how the logged-in case
                // differs from the logged-out one in both the query and the update.
                queryPersonalRecommend(null);
            } else {
                PrivacySettingBean individual = new PrivacySettingBean();
                individual.setPrivacyName("允许小Biu智家推荐个性化广告");
                // The logged-out ad setting is cached under its own key, so each login state shows
                // its own stored value.
                individual.setPrivacyValue(SnSPUtils.getInstance().readPreferencesBoolean("individuality_push_setting_logout", true));
                individual.setDisplay(true);
                PrivacySettingBean marketings = new PrivacySettingBean();
                marketings.setPrivacyName("允许小Biu智家通过语音短信方式向您提供促销优惠信息");
                boolean settings = SnSPUtils.getInstance().readPreferencesBoolean("marketing_setting", true);
                boolean display1 = SnSPUtils.getInstance().readPreferencesBoolean("marketing_display", false);
                marketings.setPrivacyValue(settings);
                marketings.setDisplay(display1);
                authorityBeans.add(individual);
                authorityBeans.add(marketings);
                queryPersonalRecommend(DeviceUtil.getAndroidID(mContext));
            }
        } catch (Exception e) {
            // Any exception here is only printed, so the list may end up without the two switch
            // rows.
            e.printStackTrace();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mRecyclerView = (RecyclerView) findViewById(R.id.system_setting_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mPrivacySettingAdapter = new PrivacySettingAdapter(authorityBeans);
        mRecyclerView.setAdapter(mPrivacySettingAdapter);
    }

    /**
     * 初始化事件
     */
    private void clickEvents() {
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPrivacySettingAdapter.setListener(new PrivacySettingAdapter.PrivacyClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // The three child views are told apart by id: tv_setting and authority_content act
                // on permission rows, while iv_individualty_set acts on the switch rows.
                if (view.getId() == R.id.tv_setting) {
                    SettingUtil.toApplicationSetting(ApplicationUtils.getInstance().getApplication());
                } else if (view.getId() == R.id.authority_content) {
                    // The cast holds because authority_content is handled as a permission-row
                    // view, and those positions hold AuthorityBean.
                    String url = ((AuthorityBean) authorityBeans.get(position)).getAuthorityUrl();
                    ModuleManager.gotoWebViewCommonActivity(mContext, url, true, false, false);
                } else if (view.getId() == R.id.iv_individualty_set) {
                    // While an update is pending, the tap is dropped and the adapter is refreshed,
                    // which redraws the switch from its unchanged bean value.
                    if (loading) {
                        mPrivacySettingAdapter.notifyDataSetChanged();
                        return;
                    }
                    PrivacySettingBean bean = ((PrivacySettingBean) authorityBeans.get(position));
                    // The value is flipped before the request so the switch reacts at once; for
                    // example, an ad switch that was on becomes off and "0" is sent, and if the
                    // update fails, resetPersonalSetting flips it back to on.
                    bean.setPrivacyValue(!bean.isPrivacyValue());
                    String recommendSwitch = bean.isPrivacyValue() ? "1" : "0";
                    if (ApplicationUtils.getInstance().getUserBean()!=null) {
                        updatePersonalRecommend(recommendSwitch, position, null);
                    }else {
                        updatePersonalRecommend(recommendSwitch, position,DeviceUtil.getAndroidID(mContext));
                    }
                    mPrivacySettingAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 查询个性化推荐设置
     */
    private void queryPersonalRecommend(final String deviceId) {
        Map<String, Object> params = new HashMap<>();
        if(deviceId!=null){
            params.put("deviceId",deviceId);
        }
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.queryPersonalRecommend, null, 10,
                GsonUtils.toJson(params), true, new DoNetInterFace() {
            @Override
            public void getSuccess(String object) {
                PersonalRecommendBean responseBean = null;
                try {
                    responseBean = GsonUtils.fromJson(object, PersonalRecommendBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // An unparseable reply leaves the cached switch values in place.
                if (responseBean == null) {
                    return;
                }
                PersonalRecommendBean.PersonalSettingBean responseData = responseBean.getResponseData();
                // A reply is applied only when it has a response code of "0" and data; each switch
                // is on exactly when its field is "1", so "0", null or any other value turns it
                // off.
                if (responseData != null && "0".equals(responseBean.getResponseCode())) {
                    PrivacySettingBean individual_bean = ((PrivacySettingBean) authorityBeans.get(authorityBeans.size() - 2));
                    individual_bean.setPrivacyValue("1".equals(responseData.getRecommendSwitch()));
                    PrivacySettingBean marketing_bean = ((PrivacySettingBean) authorityBeans.get(authorityBeans.size() - 1));
                    marketing_bean.setPrivacyValue("1".equals(responseData.getPromotionSwitch()));
                    marketing_bean.setDisplay("1".equals(responseData.getPromotionDisplay()));
                    mPrivacySettingAdapter.notifyDataSetChanged();
                    // The ad value is cached under the key matching the login state of this query,
                    // mirroring the keys read in initDatas, while the promotion value and
                    // visibility use shared keys.
                    if(deviceId!=null){
                        SnSPUtils.getInstance().savePreferencesBoolean("individuality_push_setting_logout", individual_bean.isPrivacyValue());
                    }else {
                        SnSPUtils.getInstance().savePreferencesBoolean("individuality_push_setting", individual_bean.isPrivacyValue());
                    }
                    SnSPUtils.getInstance().savePreferencesBoolean("marketing_setting", marketing_bean.isPrivacyValue());
                    SnSPUtils.getInstance().savePreferencesBoolean("marketing_display", marketing_bean.isDisplay());
                }
            }

            @Override
            public void getFail(int errorCode, String errorInfo) {
                // A failed query changes nothing, so the cached values stay on screen.
                LogX.e(TAG, "queryUserSettings getFail: code = " + errorCode + " desc = " + errorInfo);
            }
        }).execute();
    }

    /**
     * 重置按钮状态
     *
     * @param position
     */
    private void resetPersonalSetting(int position) {
        // Called when the server rejects an update or the request fails; flipping the bean again
        // undoes the change made in the click handler and restores the value from before the tap.
        TipToast.tip("设置失败，请重试");
        PrivacySettingBean bean = ((PrivacySettingBean) authorityBeans.get(position));
        bean.setPrivacyValue(!bean.isPrivacyValue());
        mPrivacySettingAdapter.notifyDataSetChanged();
    }

    /**
     * 更新个性化推荐信息
     *
     * @param position
     */
    private void updatePersonalRecommend(final String originValue, final int position, final String deviceId) {
        // A second guard alongside the click handler's own check, so only one update request is in
        // flight at a time.
        if (loading) {
            return;
        }
        loading = true;
        displayProgressDialog("请稍候...");
        Map<String, Object> params = new HashMap<>();
        // The field sent depends only on position: size() - 2 (position 4 of six rows) sends
        // recommendSwitch, and any other position is treated as the promotion switch.
        if (position == authorityBeans.size() - 2) {//个性化推荐
            params.put("recommendSwitch", originValue);
        } else {//推广信息
            params.put("promotionSwitch", originValue);
        }
        if(deviceId!=null){
            params.put("deviceId",deviceId);
        }
        String body = GsonUtils.toJson(params);
        new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.updatePersonalRecommend, null, 10,
                body, true, new DoNetInterFace() {
            @Override
            public void getSuccess(String object) {
                // loading is cleared and the dialog hidden before parsing, so the next tap is
                // accepted whatever the reply contains.
                loading = false;
                hideProgressDialog();
                PersonalRecommendBean responseBean = null;
                try {
                    responseBean = GsonUtils.fromJson(object, PersonalRecommendBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On success, the already-flipped bean value is written to preferences under the
                // key for this row and login state, so the next visit starts from it before the
                // query reply arrives.
                if (responseBean != null && "0".equals(responseBean.getResponseCode())) {
                    PrivacySettingBean bean = ((PrivacySettingBean) authorityBeans.get(position));
                    String key;
                    if(deviceId!=null){
                        key = position == authorityBeans.size() - 2 ? "individuality_push_setting_logout" : "marketing_setting";
                    }else {
                        key = position == authorityBeans.size() - 2 ? "individuality_push_setting" : "marketing_setting";
                    }
                    SnSPUtils.getInstance().savePreferencesBoolean(key, bean.isPrivacyValue());
                } else {
                    // A reply that cannot be parsed or has a code other than "0" is handled like a
                    // network failure.
                    resetPersonalSetting(position);
                }
            }

            @Override
            public void getFail(int errorCode, String errorInfo) {
                // Clearing loading here as well keeps the screen from refusing every later tap
                // after a failed request.
                loading = false;
                hideProgressDialog();
                resetPersonalSetting(position);
                LogX.e(TAG, "updatePersonalizedRecommend getFail: code = " + errorCode + " desc = " + errorInfo);
            }
        }).execute();
    }
}
