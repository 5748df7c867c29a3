/*
 * Fetches a set of named configuration values from the server, keeps the parsed HomeAdvData in a
 * static field and mirrors each value into preferences so it can be rebuilt offline. getConfig
 * picks the source: the in-memory copy once a fetch has succeeded, preferences when there is no
 * network, and otherwise a MyNetWorkTask request whose callbacks parse and save the response or
 * fall back to preferences on any error. The static fields are shared by every caller, and results
 * reach the caller only through CallBack, with code 1 for freshly fetched data and 0 for stored
 * data.
 */
package com.mivaro.smarthome;

import com.mivaro.smarthome.bean.getconfig.HomeAdvData;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkTask;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理后台配置数据
 *
 */

public class GetConfigManager {

    /**
     * Message passed to CallBack.fail by the local branches; a network failure passes the server
     * response instead.
     */
    public final static String GET_CONFIG_ERROR = "配置获取失败";
    /**
     * Set true only after a response has been parsed and saved; every failure path sets it back to
     * false, so the next getConfig call tries the network again.
     */
    public static boolean hasGetNewConfig;
    public static String TAG = "GetConfigManager";
    /**
     * Last loaded configuration, shared by all callers; getDataFromLocal returns it unchanged
     * whenever it is non-null, so it acts as an in-memory layer in front of preferences.
     */
    public static HomeAdvData mHomeAdvData;

    /**
     * Static synchronized, so concurrent calls lock on the class while choosing a source and
     * starting the request; each of the three paths answers through callBack with success or fail.
     */
    public static synchronized void getConfig(final CallBack callBack){
        // After a successful fetch, later calls get the in-memory copy with code 0 and the server
        // is not contacted again.
        if(hasGetNewConfig){
            mHomeAdvData = getDataFromLocal();
            LogX.i(TAG, "mHomeAdvData=" + mHomeAdvData);
            if (mHomeAdvData!=null){
                callBack.success(0,mHomeAdvData);
            }else{
                callBack.fail(GET_CONFIG_ERROR);
            }
            return;
        }
        // Offline: serve values saved by an earlier successful fetch, or the fallback values given
        // in getDataFromLocal if none were saved.
        if(!ApplicationUtils.getInstance().isNetworkConnected()){
            mHomeAdvData = getDataFromLocal();
            hasGetNewConfig = false;
            if (mHomeAdvData!=null){
                callBack.success(0,mHomeAdvData);
            }else{
                callBack.fail(GET_CONFIG_ERROR);
            }
            return;
        }
        Map<String,String > requestParams = new HashMap<>();
        // Comma-separated names of the values requested; adding a value means extending this list,
        // HomeAdvData, and both the save and load methods with one shared preference key.
        requestParams.put("keys","BANGKE_URL,SCENE_RECOMMEND_URL,HTTPS_INNER_FLAG,HTTPS_OUTTER_FLAG,HOMEPAGE_SMART_MALL_URL,LOCAL_H5_RESOURCE,weex_available," +
                "weex_mall_url,weex_qz_url,qt_fm_recommend,qt_fm_categoy" +
                ",mqtt_ssl_flag,inviteRule,COOK_SCENE_URL,MALL_GUIDE_ONE,MALL_GUIDE_TWO,biu_tv_buy_url,SMART_SERVICE_MORELINK,link_url_pp_sh,link_url_pp_pay,link_url_rp_pay,link_url_pp_sn,link_url_ur_sn,h5_mall_url,");
        MyNetWorkTask myNetWorkTask = new MyNetWorkTask(SmartHomeUrlsShCssWeb.configGetConfigValue , requestParams, new DoNetInterFace() {
            @Override
            public void getSuccess(String response) {
                try {
                    // If parsing yields null, saveDataToLoacal dereferences it and throws, so
                    // control goes to the catch below rather than to the null check.
                    mHomeAdvData = GsonUtils.fromJson(response,HomeAdvData.class);
                    saveDataToLoacal(mHomeAdvData);
                    // Set only after saving, so a save that throws never marks the configuration
                    // as fetched.
                    hasGetNewConfig = true;
                    if (mHomeAdvData!=null){
                        callBack.success(1,mHomeAdvData);
                    }else{
                        callBack.fail(GET_CONFIG_ERROR);
                    }
                }catch (Exception e){
                    LogX.e(TAG,"getConfig():e="+e);
                    mHomeAdvData = getDataFromLocal();
                    hasGetNewConfig = false;
                    if (mHomeAdvData!=null){
                        callBack.success(0,mHomeAdvData);
                    }else{
                        callBack.fail(GET_CONFIG_ERROR);
                    }
                }

            }

            @Override
            public void getFail(int code, String response) {
                LogX.d(TAG,"--------------dofail-------------");
                mHomeAdvData = getDataFromLocal();
                hasGetNewConfig = false;
                if (mHomeAdvData!=null){
                    callBack.success(0,mHomeAdvData);
                }else{
                    callBack.fail(response);
                }
            }
        });
        myNetWorkTask.execute();
    }

    /**
     * Returns the in-memory copy if one exists, otherwise a new HomeAdvData filled from
     * preferences, so the result is never null; the rebuilt object is not stored here, the callers
     * assign it to mHomeAdvData.
     */
    private static HomeAdvData getDataFromLocal(){
        if (mHomeAdvData!=null){
            after(mHomeAdvData);
            return mHomeAdvData;
        }
        HomeAdvData data = new HomeAdvData();
        // HTTPS flags fall back to the SmartHomeConfig defaults, weex_available to "false" and
        // mqtt_ssl_flag to "1"; every other value falls back to an empty string.
        data.setHTTPS_INNER_FLAG(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_HTTPS_INNER_FLAG", SmartHomeConfig.mHttpsInnerFlag));
        data.setHTTPS_OUTTER_FLAG(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_HTTPS_OUTTER_FLAG", SmartHomeConfig.mHttpsOutterFlag));
        data.setHOMEPAGE_SMART_MALL_URL(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL",""));
        data.setLOCAL_H5_RESOURCE(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_LOCAL_H5_RESOURCE",""));
        data.setSCENE_RECOMMEND_URL(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_SCENE_RECOMMEND_URL",""));
        data.setWeex_qz_url(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_WEEX_QZ_URL",""));
        data.setWeex_mall_url(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_WEEX_MALL_URL",""));
        data.setWeex_available(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_WEEX_AVAILABLE","false"));
        data.setQt_fm_recommend(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_QT_FM_RECOMMEND",""));
        data.setQt_fm_categoy(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_QT_FM_CATEGOY",""));
        data.setMqtt_ssl_flag(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_MQTT_SSL_FLAG","1"));
        data.setBANGKE_URL(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_BANGKE_URL",""));
        data.setInviteRule(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_INVITE_RULE",""));
        // Key names do not always follow the field: COOK_SCENE_URL uses the KITCHEN_LINKAGE_URL
        // key and SMART_SERVICE_MORELINK the SMART_SERVICE_URL key, matching saveDataToLoacal, so
        // both sides must change together.
        data.setCOOK_SCENE_URL(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_KITCHEN_LINKAGE_URL",""));
        data.setMALL_GUIDE_ONE(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_MALL_GUIDE_ONE",""));
        data.setMALL_GUIDE_TWO(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_MALL_GUIDE_TWO",""));
        data.setBiu_tv_buy_url(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_BIU_TV_BUY_URL",""));
        data.setSMART_SERVICE_MORELINK(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_SMART_SERVICE_URL",""));
        data.setLink_url_pp_sh(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_link_url_pp_sh",""));
        data.setLink_url_pp_pay(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_link_url_pp_pay",""));
        data.setLink_url_rp_pay(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_link_url_rp_pay",""));
        data.setLink_url_pp_sn(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_link_url_pp_sn",""));
        data.setLink_url_ur_sn(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_link_url_ur_sn",""));
        data.setLink_h5_mall_url(ApplicationUtils.getInstance().readPreferencesString("SMARTHOME_CONFIG_link_h5_mall_url", ""));
        after(data);
        return data;
    }

    /**
     * Writes each field under the same key getDataFromLocal reads, so the offline path restores
     * what the last successful fetch returned.
     */
    private static void saveDataToLoacal(HomeAdvData homeAdvData) {
        String https_inner_flag = homeAdvData.getHTTPS_INNER_FLAG();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_HTTPS_INNER_FLAG", https_inner_flag);
        String https_outter_flag = homeAdvData.getHTTPS_OUTTER_FLAG();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_HTTPS_OUTTER_FLAG", https_outter_flag);
        String homepage_smart_mall_url = homeAdvData.getHOMEPAGE_SMART_MALL_URL();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_HOMEPAGE_SMART_MALL_URL", homepage_smart_mall_url);
        String local_h5_resource = homeAdvData.getLOCAL_H5_RESOURCE();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_LOCAL_H5_RESOURCE", local_h5_resource);
        String scene_recommend_url = homeAdvData.getSCENE_RECOMMEND_URL();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_SCENE_RECOMMEND_URL", scene_recommend_url);
        String weex_qz_url = homeAdvData.getWeex_qz_url();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_WEEX_QZ_URL", weex_qz_url);
        String weex_mall_url = homeAdvData.getWeex_mall_url();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_WEEX_MALL_URL", weex_mall_url);
        String weex_available = homeAdvData.getWeex_available();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_WEEX_AVAILABLE", weex_available);

        String qt_fm_recommend = homeAdvData.getQt_fm_recommend();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_QT_FM_RECOMMEND", qt_fm_recommend);
        String qt_fm_categoy = homeAdvData.getQt_fm_categoy();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_QT_FM_CATEGOY", qt_fm_categoy);

        String mqtt_ssl_flag = homeAdvData.getMqtt_ssl_flag();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_MQTT_SSL_FLAG", mqtt_ssl_flag);
        String invite_rule = homeAdvData.getInviteRule();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_INVITE_RULE", invite_rule);
        String bangke_rule = homeAdvData.getBANGKE_URL();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_BANGKE_URL", bangke_rule);
        String kitch_linkage_url = homeAdvData.getCOOK_SCENE_URL();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_KITCHEN_LINKAGE_URL", kitch_linkage_url);
        String mall_guide_one = homeAdvData.getMALL_GUIDE_ONE();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_MALL_GUIDE_ONE", mall_guide_one);
        String mall_guide_two = homeAdvData.getMALL_GUIDE_TWO();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_MALL_GUIDE_TWO", mall_guide_two);
        String biu_tv_buy_url = homeAdvData.getBiu_tv_buy_url();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_BIU_TV_BUY_URL", biu_tv_buy_url);
        String smart_service_morelink = homeAdvData.getSMART_SERVICE_MORELINK();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_SMART_SERVICE_URL", smart_service_morelink);
        String link_url_pp_sh = homeAdvData.getLink_url_pp_sh();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_link_url_pp_sh", link_url_pp_sh);
        String link_url_pp_pay = homeAdvData.getLink_url_pp_pay();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_link_url_pp_pay", link_url_pp_pay);
        String link_url_rp_pay = homeAdvData.getLink_url_rp_pay();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_link_url_rp_pay", link_url_rp_pay);
        String link_url_pp_sn = homeAdvData.getLink_url_pp_sn();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_link_url_pp_sn", link_url_pp_sn);
        String link_url_ur_sn = homeAdvData.getLink_url_ur_sn();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_link_url_ur_sn", link_url_ur_sn);
        String link_h5_mall_url = homeAdvData.getLink_h5_mall_url();
        ApplicationUtils.getInstance().savePreferencesString("SMARTHOME_CONFIG_link_h5_mall_url", link_h5_mall_url);
        after(homeAdvData);
    }

    private static void after(HomeAdvData homeAdvData) {

    }
    /**
     * Receives the outcome of getConfig: success carries 1 for data just fetched and 0 for data
     * from memory or preferences, fail carries an error message.
     */
    public interface CallBack{
        void success(int code,HomeAdvData data);
        void fail(String error);
    }
}
