/*
 * Holds constants shared by the device-add screens: Handler message codes, bind-mode strings,
 * endpoint URLs, UDP broadcast settings, request parameter keys and request-state codes. It also
 * has small static helpers for a toast, a lenient integer parse and a visibility toggle. The URL
 * constants are built once, when the class is initialised, from SmartHomeConfig base URLs.
 * setBindModeProductMap ties positions in DirectBindModesArray to product class names.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.config.SmartHomeConfig;

import java.util.HashMap;
import java.util.Map;

public class DeviceAddConstants {

    /*Handler消息的base值*/
    public static final int MSG_DEV_ADD_BASE  = 2015;
    /**
     * The codes run on from 2015: INIT 2015, DATA_GET_RESULT 2016, START_DATA_GET_TASK 2017,
     * UPDATE_WIDGET 2018.
     */
    public static final int MSG_DEV_ADD_INIT  = MSG_DEV_ADD_BASE;
    public static final int MSG_DEV_ADD_DATA_GET_RESULT = MSG_DEV_ADD_BASE + 1;//数据获取完毕
    public static final int MSG_DEV_ADD_START_DATA_GET_TASK = MSG_DEV_ADD_INIT + 2;//MSG_DEV_ADD_START_DATA_GET_TASK --> start data get task
    public static final int MSG_DEV_ADD_UPDATE_WIDGET = MSG_DEV_ADD_INIT + 3;//update listview widget


    // 目前支持添加的网关发现类型
    public static final String BIND_MODE_AP_GATEWAY      = "46"; // AP绑定方式，绑定网关
    public static final String BIND_MODE_GATEWAY         = "44"; // wifi默认绑定方式
    public static final String BIND_MODE_EZVIZ           = "7";  // 萤石视频
    public static final String BIND_MODE_SN_LOCAL        = "snLocal";  //local connect


    /**
     * These static finals are evaluated once, on first use of the class, so later changes to
     * SmartHomeConfig's base URLs do not reach them.
     */
    public static final String URL_GET_CATEGORIES       = SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/queryCategoryList.do";
    public static final String URL_GET_TOP_CATEGORIES   = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryTopModelList.do";
    public static final String URL_GET_CATEGORY         = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryCategorySkuList.do";
    public static final String URL_GET_SKU_lIST_ALL     = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryAllSkuList.do";
    public static final String URL_GET_DEVICE_DETAIL    = SmartHomeConfig.getInstance().httpBaseV2 + "mcCategory/queryMcModelDetail"; // 根据SKU id,设备品牌，设备型号获取详细的配网信息


    public static final int EVRIVEX_BROADANDGROUP = 1;
    public static final int EVRIVEX_MT7681 = 2;
    public static final int EVRIVEX_GROUP = 4;
    public static final String BINDMODE_GMT = "GMT";


    //53iQ设备UDP广播信息
    public static final int UDP_PORT_53IQ = 6221;
    /**
     * The limited broadcast address, so packets to port 6221 reach the local network segment only.
     */
    public static final String UDP_ADDRESS_53IQ = "255.255.255.255";
    public static final int UDP_RESPONSE_53IQ_SUCCESS = 0xFF;//53iQ设备udp响应
    public static final String CLIENT_TYPE_STR = "clientType";
    public static final String PAGE_COUNT_STR = "pageCount";
    public static final String PAGE_INDEX_STR = "pageIndex";

    public static final String VERSION_CODE = "versionCode";

    public static final int CLIENT_TYPE_ANDROID = 1;


    /**
     * Positions are significant: setBindModeProductMap and BIND_MODE_IDX_EVRIVEX index into this
     * array, so inserting or reordering entries changes which mode they mean.
     */
    public static final String[] DirectBindModesArray = { "", "ap", "bestlink", "easyconfig", "calderio", "calderio_hongyan",
            "calderio_jingmeishi", "ezviz", "gmt", "mtk", "smartlink", "smartlink_haier", "smartlink_joyang", "station",
            "ZigBee", "BT", "softap_haier", "alnetro", "evrivex","snbind",
             "53iq_bind","elink","ezconnect_changhong", "qcom4004_midea", "smartconfig","diandian","evrivex_qcom","smartconfig_dl","snlink","smartconfig_oge","UconTV_config","qr_de_bindonly" };

    /**
     * Index 18 is "evrivex" and must move if the array order changes.
     */
    public static final int BIND_MODE_IDX_EVRIVEX = 18;


    /* 绑定方式对应的绑定产品 */
    public static Map<String,String> setBindModeProductMap(){
        // Builds a new map on each call. For example, position 2 "bestlink" maps to
        // BestlinkProduct. Several modes share SmartlinkProduct or EvriVexProduct, and modes not
        // put here (such as "ap", "gmt" or "ZigBee") get null from get.
        Map<String, String> bindModeProductMap = new HashMap<String, String>();//绑定方式 对应所支持的产品
        bindModeProductMap.put(DirectBindModesArray[2],"BestlinkProduct");
        bindModeProductMap.put(DirectBindModesArray[3],"BroadlinkProduct");
        bindModeProductMap.put(DirectBindModesArray[4],"CalderioProduct");
        bindModeProductMap.put(DirectBindModesArray[5],"CalderioLampHyProduct");
        bindModeProductMap.put(DirectBindModesArray[6],"CalderioAirCleanerJmsProduct");
        bindModeProductMap.put(DirectBindModesArray[10],"SmartlinkProduct");
        bindModeProductMap.put(DirectBindModesArray[11],"UHomeHaierProduct");
        bindModeProductMap.put(DirectBindModesArray[12],"SmartlinkProduct");
        bindModeProductMap.put(DirectBindModesArray[13],"LittleSwanProduct");
        bindModeProductMap.put(DirectBindModesArray[17],"AlnetroProduct");
        bindModeProductMap.put(DirectBindModesArray[18],"EvriVexProduct");
        bindModeProductMap.put(DirectBindModesArray[21],"FastProvisionAtmelProduct");//quick atmel 2代 模组
        bindModeProductMap.put(DirectBindModesArray[22],"EZConnectChanghongProduct");
        bindModeProductMap.put(DirectBindModesArray[25],"SmartlinkProduct");
        bindModeProductMap.put(DirectBindModesArray[26],"EvriVexProduct");
        bindModeProductMap.put(DirectBindModesArray[27],"IxraLinProduct");
        bindModeProductMap.put(DirectBindModesArray[28],"SnLinkProduct");
        return bindModeProductMap;
    }



    /*
    * 连接模块方式
    * */
    public static final int CONNECT_TYPE_DIRECT = 1;//直连
    public static final int CONNECT_TYPE_SCAN   = 2;//扫描二维码
    public static final int CONNECT_TYPE_BT     = 3;
    public static final int CONNECT_TYPE_WULIAN = 4;

    /*绑定设备 获取category ID */
    public static final String DEV_ADD_CATEGORY_NAME = "categoryName";
    public static final String DEV_ADD_CATEGORY_ID = "categoryId";
    /*绑定设备 获取model Id*/
    public static final String DEV_ADD_MODEL_ID   = "modelId";

    /*扫描二维码绑定设备，获取网关deviceID */
    public static final String GETEWAY_DEVICE_ID    = "getewayDeviceId";
    /*扫描二维码绑定设备，获取网关modeId */
    public static final String GETEWAY_MODEL_ID     = "getewayModelId";


    public static final int BUY_CAN_DO        = 1;//设备有购买
    public static final int BUY_CANNOT_DO     = 2;//没有购买的

    public static final int MULTICASET_INTERVAL_NORMAL = 200;
    public static final int MULTICAST_INTERVAL_FOR_SAMSUNG_NORMAL = 50;
    public static final int MULTICAST_INTERVAL_FOR_SAMSUNG_SPECIAL = 500;

    public static final int LISTVIEW_SHOW_TYPE_LIST = 1;
    public static final int LISTVIEW_SHOW_TYPE_GRID = 2;

    public static final String BUADRATE_9600   = "9600";
    public static final String BUADRATE_115200 = "115200";

    //http请求的几种状态
    public static final int    NOTICE_LODING      = 0;
    /**
     * Request states from 0 to 3: loading, no data, no network and search with no data.
     */
    public static final int    NOTICE_NODATA      = 1;
    public static final int    NOTICE_NONET       = 2;
    public static final int    NOTICE_SEARCH_NODATA  = 3;



    public static void showToast(Context ctx,int strID) {
        if(ctx != null){
            // A resource id of zero or less falls back to no_net_conntect_txt, so 0 shows that
            // message; a null context shows nothing.
            if (0 >= strID) {
                strID = R.string.no_net_conntect_txt;
            }

            Toast.makeText(ctx, strID, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns -1 for null or non-numeric text, so a real "-1" input cannot be told apart from a
     * failed parse.
     */
    public static int valueOf(String str) {
        int r = -1;
        try {
            r = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return r;
    }


    /**
     * Calls setVisibility only when the state actually changes. Hiding uses GONE, but a view that
     * is already INVISIBLE counts as hidden and stays INVISIBLE; showing makes an INVISIBLE or
     * GONE view VISIBLE.
     */
    public static void showWidget(View view, boolean show) {
        if (null == view) {
            return;
        }

        int vis = View.VISIBLE;
        boolean updateVis = true;
        if (show) {
            if (view.getVisibility() == View.VISIBLE) {
                updateVis = false;
            }
            vis = View.VISIBLE;
        } else {
            if (view.getVisibility() != View.VISIBLE) {
                updateVis = false;
            }

            vis = View.GONE;
        }

        if (updateVis) {
            view.setVisibility(vis);
        }
    }
}
