/*
 * Defines the string keys that modules share for Bundle extras, push message fields, and list or
 * timer parameters, so both ends of a hand-off use the same literal. The interface holds only
 * constants, which are implicitly public static final. Several constants carry the same value, so
 * they address one entry.
 */
package com.mivaro.smarthome.modulelibrary;

public interface ExtrasCode {

    // Bundle Key 名称
    String MAC_ID = "macId";
    /**
     * Same "modelId" literal as PANEL_MODELID and MODEL_ID_KEY, so all three read and write one
     * extra.
     */
    String MODEL_ID = "modelId";
    /**
     * Same "deviceId" literal as DEVICE_ID_KEY.
     */
    String PANEL_DEVICEID = "deviceId";
    String PANEL_USERID = "userId";
    String PANEL_MODELID = "modelId";

    String PANEL_STYLE = "panel_style";
    /**
     * Shares "name" with NAME, so a Bundle given both keeps only the last value put.
     */
    String PANEL_NAME = "name";

    String ENTER_BIND_FAIL = "bind_fail";

    String ICON_URL = "iconUrl";
    String FAMILY_ID = "familyId";
    String GWID = "gwId";
    /**
     * Same "deviceName" literal as DEVICE_NAME_KEY.
     */
    String DEVICE_NAME = "deviceName";

    String ID = "id";
    String NAME = "name";
    /**
     * Shares "nickName" with PERSON_NICKNAME.
     */
    String NICK_NAME = "nickName";
    String CATEGORY_ID = "categoryId";
    String DEVICECATEGORY = "deviceCategory";

    String ACCESS_TYPE = "accessType";
    String DEVICECATEGORY_NAME = "deviceCategoryName";
    String ISROUTER = "isRouter";

    String MODEL_TYPE = "modelType";

    String DESC_KEY = "failDesc";
    String FAIL_REASON_KEY = "failReason";
    String TIP_KEY = "tip";
    String ERROR_DESC_KEY = "error_desc";

    /**
     * Holds a fully qualified class name as plain text, so renaming or moving that class leaves
     * this string unchanged.
     */
    String OPERATING_ACTIVITY_CLASS = "com.mivaro.smartclient.SimulationClient.OperateSettingActivity";

    // 扫描二维码返回跳转页面类别key
    String TEMPLATE = "template";
    // 查看攻略url key
    String VIDEO_TUTORIAL_URL_KEY = "videoTutorialUrl";
    // 设备ID key
    String DEVICE_ID_KEY = "deviceId";
    // 设备名称key
    String DEVICE_NAME_KEY = "deviceName";
    // 型号Id key
    String MODEL_ID_KEY = "modelId";
    // 型号名称key
    String MODEL_NAME_KEY = "modelName";
    // 是否为子设备
    String SUB_DEVICES = "subDevices";

    /**
     * 扫六码的 key
     */
    String SKUCODE_LIST = "skuCodeList";

    String TEMPLATE_ID = "template_id";

    String EXTRA_CLASS = "extra.class";
    String EXTRA_DEX_PATH = "extra.dex.path";

    /**
     * App推送参数。
     */
    String APK_MEMBER_ID = "member_id";
    String APK_MC_NAME_FLAG = "mc_name";
    /**
     * Same "msg" literal as PANEL_MSG.
     */
    String APK_MESSAGE_FLAG = "msg";
    String APK_VIBRATE_FLAG = "vibrate";
    String APK_MAC_ID = "mac_id";
    String APK_DEVICE_ID = "device_id";
    String APK_DEVICE_CATEGORY = "device_category";

    // 消息反馈相关参数
    String FEEDBACK_QUESTION_ID = "questionId";
    String FEEDBACK_IS_READ = "isRead";

    // 人员信息相关参数
    String PERSON_IMAGE_URL ="imageUrl" ;
    String PERSON_NICKNAME = "nickName";
    String PERSON_GENDER = "gender";
    String PERSON_BIRTHDAY = "birthday";
    String PERSON_HEIGHT = "height";

    // 第三方mac绑定列表参数
    String PANEL_MACID = "macId";
    String PANEL_ISHAVEBATTERY = "isHaveBattery";

    // 第三方厂商信息列表返回参数
    String THIRD_PLAT_NAME = "third_plat_name";
    String THIRD_PLAT_ICON = "third_plat_icon";
    String THIRD_PLAT_AUTH_URL = "third_plat_auth_url";
    String THIRD_PLAT_SKU_FIRST = "third_plat_come_sku_first";
    String THIRD_PLAT_MODE_ID = "third_plat_come_mode_id";
    String THIRD_PLAT_CHANNEL = "third_plat_channel";
    String THIRD_PLAT_PROTOCOL_URL = "third_plat_protocol_url";
    String THIRD_PLAT_BIND_IDX = "third_plat_come_bind_idx";
    String THIRD_PLAT_COME_SETTING = "third_plat_come_setting";

    // 定时器远程消息相关参数
    String PANEL_OWNERID = "ownerId";
    String PANEL_STARTTIME = "startTime";
    String PANEL_ENDTIME = "endTime";
    String PANEL_MSG = "msg";
}
