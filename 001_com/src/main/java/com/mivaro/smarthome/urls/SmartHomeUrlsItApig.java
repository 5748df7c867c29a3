/*
 * Keeps gateway endpoint URLs as public static strings. They cover members, families and rooms,
 * devices, linkage rules, timers, orders, feedback and custom cards. Every field is null until
 * setSdkUrl reads itApigUrl from the SmartHomeConfig singleton and joins it with a fixed
 * "api/trade/..." path. Callers must fill the configuration, call setSdkUrl, and only then read
 * fields. A later call rewrites every field from the current base. Field names often differ from
 * the remote operation names, so check the assignment in setSdkUrl to see which service path a
 * field really reaches.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

public class SmartHomeUrlsItApig {

    /**
     * 获取会员信息
     */
    public static String getMemberInfo;
    /**
     * appActionReport, appDeployNetReport and userActiveReport all use the shreport prefix.
     */
    public static String appActionReport;
    public static String appDeployNetReport;
    /**
     * Resolves to shsys/queryConfig, not the shcss prefix that most neighbouring fields use.
     */
    public static String queryConfig;
    public static String queryVirtualExperiences;
    /**
     * Despite the name, this resolves to shcss/queryRecommendRooms.
     */
    public static String queryRoomList;
    /**
     * Resolves to shcss/getSkuInstruction, so the "query" in the field name is not in the path.
     */
    public static String querySkuInstruction;

    /* 首页 */
    /**
     * 查询首页个性化推荐设置
     */
    public static String queryPersonalRecommend;
    /**
     * 修改首页个性化推荐设置
     */
    public static String updatePersonalRecommend;

    /**
     * 查询是否有抽奖入口
     */
    public static String queryDrawEntrance;

    /**
     * 获取token
     */
    public static String getToken;
    /**
     * 创建家庭
     */
    public static String createFamily;
    /*家庭管理api*/
    /**
     * 查询家庭成员列表
     */
    public static String queryFamilyMemberList;
    /**
     * 新增家庭成员
     */
    public static String addFamilyMember;
    /**
     * 查询家庭成员
     */
    public static String queryFamilyMember;
    /**
     * 更新家庭成员
     */
    public static String updateFamilyMember;
    /**
     * 删除家庭成员
     */
    public static String deleteFamilyMember;
    /**
     * 退出家庭
     */
    public static String exitFamily;

    /**
     * 查询家庭列表
     */
    public static String queryFamilyListInfo;
    /**
     * 修改房间
     */
    public static String modifyGroup;
    /**
     * 删除房间
     */
    public static String deleteGroup;
    /**
     * 房间排序
     */
    public static String move;
    /**
     * 修改家庭信息
     */
    public static String modifyFamilyInfo;
    /**
     * 删除家庭
     */
    public static String deleteFamilyInfo;
    /**
     * 切换家庭
     */
    public static String switchFamily;
    /* 会员体系*/
    /**
     * 历史勋章列表
     */
    public static String historyMedalList;
    /**
     * 经验明细
     */
    public static String growExpDetail;

    /**
     * 获取用户等级
     */
    public static String getUserLevel;
    /**
     * 积分明细
     */
    public static String pointsDetail;
    /**
     * 获取任务列表
     */
    public static String getTaskList;

    /**
     * 获取勋章列表
     */
    public static String getMedalList;
    public static String getUserGrowInfo;
    public static String userActiveReport;
    /**
     * Resolves to shuser/winTips, so the "userHomeTab" part of the name is not in the path.
     */
    public static String userHomeTabWintips;

    public static String rename;
    public static String getDevicePushConfig;
    /**
     * Of the fields named after groups, modifyGroup and deleteGroup resolve to the Room paths
     * modifyRoom and deleteRoom. createGroup and queryGroupInfo keep "Group" in their paths.
     */
    public static String queryGroupInfo;
    public static String sync;
    public static String queryTVLocalIp;
    public static String queryDeviceInfo;

    /**
     * Resolves to shcss/appUnbind. By contrast, unbindOauth uses shsys/unbindOauth, and
     * subDeviceBind uses shcss/subdeviceBind with a lower-case d.
     */
    public static String unbind;
    /**
     * Resolves to shcss/all, while subAll resolves to shsys/subAll, so the two differ in service
     * prefix as well as in name.
     */
    public static String all;
    /**
     * Resolves to shcss/moveMc and is separate from move, which resolves to shcss/sortRoom.
     */
    public static String moveMc;
    /**
     * 查询联动列表
     */
    public static String linkageQueryConfigList;
    /**
     * 联动关联设备查询
     */
    public static String linkageQueryDeviceInfo;
    /**
     * Resolves to shcss/saveLinkageConfig. linkageDeleteConfig and linkageToggleConfig drop
     * "Linkage" from their paths (deleteConfig, toggleConfig), as does linkageQuerySpecifyCmd
     * (querySpecifyCmd).
     */
    public static String linkageSaveConfig;
    /**
     * Resolves to shsys/appOper; combinedOper sits beside it at shsys/combinedOper.
     */
    public static String oper;
    public static String linkageUpdateConfig;
    public static String shareQrPage;
    public static String unshare;
    /**
     * openInvoice and the rights, goods, pay-agreement, order-submit and order-list fields use the
     * camplat prefix. The two address fields use itsfs.
     */
    public static String openInvoice;
    public static String queryUserAddress;
    public static String setDefaultAddress;
    public static String queryRightsCurUid;
    public static String queryGoodsList;
    public static String cancelPayAgreement;
    public static String submitOrderAndPay;
    public static String queryOrderList;
    /**
     * 获取绑定二维码
     */
    public static String getBindQrCode;
    public static String findMcList;
    public static String share;
    /**
     * Resolves under shsys, not itsfs like queryUserAddress and setDefaultAddress.
     */
    public static String getMapAddress;
    public static String createGroup;
    public static String sendMessage;
    public static String wjaCheckUser;
    public static String bind;
    /**
     * Resolves under shsys while queryDeviceInfo resolves under shcss, so reads and writes of
     * device info go to different prefixes.
     */
    public static String updateDeviceInfo;
    public static String subAll;
    public static String subDeviceBind;
    public static String isShow4Bind;
    public static String linkageQuerySpecifyCmd;
    public static String linkageDeleteConfig;
    public static String linkageToggleConfig;
    /**
     * clearTimer, setTimer and queryTimer all resolve under shsys.
     */
    public static String clearTimer;
    public static String setTimer;
    public static String queryTimer;
    /**
     * getAllDeviceTypes is under shcss, while the third-party device list get/set pair is under
     * shsys.
     */
    public static String getAllDeviceTypes;
    public static String getThirdDeviceList;
    public static String setThirdDeviceList;
    public static String unbindOauth;
    public static String getOauthList;
    /**
     * In the paths, getDevOtaVer becomes appGetDevOtaVer and getDeviceCustomConfig becomes
     * appGetDeviceCustomConfig. The history-data pair keeps its own names under shsys.
     */
    public static String setHistoryData;
    public static String getDevOtaVer;
    public static String getHistoryData;
    public static String getDeviceCustomConfig;
    /**
     * query scene record list 查询历史场景使用记录
     */
    public static String querySceneRecordList;

    /* feedback */
    /**
     * 常见问题
     */
    public static String queryCommonQuestionLabel;
    /**
     * 提交反馈表单
     */
    public static String submitFeedbackForm;
    /**
     * 获取反馈记录
     */
    public static String queryFeedbackRecord;
    /**
     * 提交补充意见
     */
    public static String commitFeedbackSupplement;
    /**
     * 撤销上报意见
     */
    public static String cancelFeedback;
    /**
     * 设置反馈记录已读
     */
    public static String setFeedbackRecordRead;

    /* 自定义卡片 */
    /**
     * 自定义卡片新增
     */
    public static String addCustomConfigCard;
    /**
     * 自定义卡片编辑
     */
    public static String editCustomConfigCard;
    /**
     * 自定义卡片删除
     */
    public static String deleteCustomConfigCard;
    /**
     * 查询可配置属性
     */
    public static String queryCardConfigProperties;
    /**
     * 查询可添加卡片列表
     */
    public static String queryCustomizeAndRecommendList;
    /**
     * 查询入口是否显示
     */
    public static String queryEntranceIfShow;
    /**
     * 组合控制
     */
    public static String combinedOper;
    /**
     * 获取设备归属
     */
    public static String queryDeviceUser;

    /**
     * Must run after SmartHomeConfig holds itApigUrl. If that value is null, Java string
     * concatenation gives every field a value starting with "null" rather than failing.
     */
    public static void setSdkUrl() {

        // The base is read once into a local, so every field built in one call uses that same
        // value.
        String mOttItApigUrl = SmartHomeConfig.getInstance().itApigUrl;
        // Paths carry no leading slash and none is inserted. A base ending in a slash is therefore
        // joined straight to "api/trade/shcss/getMemberInfo".
        getMemberInfo = mOttItApigUrl + "api/trade/shcss/getMemberInfo";
        appActionReport = mOttItApigUrl + "api/trade/shreport/appActionReport";
        appDeployNetReport = mOttItApigUrl + "api/trade/shreport/appDeployNetReport";
        queryConfig = mOttItApigUrl + "api/trade/shsys/queryConfig";
        queryVirtualExperiences = mOttItApigUrl + "api/trade/shcss/queryVirtualExperiences";
        queryRoomList = mOttItApigUrl + "api/trade/shcss/queryRecommendRooms";
        querySkuInstruction = mOttItApigUrl + "api/trade/shcss/getSkuInstruction";
        // The read goes to the general queryUserSettings path, while the write at
        // updatePersonalRecommend goes to the recommendation-specific updatePersonalizedRecommend.
        queryPersonalRecommend = mOttItApigUrl + "api/trade/shcss/queryUserSettings";
        updatePersonalRecommend = mOttItApigUrl + "api/trade/shcss/updatePersonalizedRecommend";

        queryDrawEntrance = mOttItApigUrl + "api/trade/shuser/queryDrawEntrance";

        queryFamilyMemberList = mOttItApigUrl + "api/trade/shcss/queryFamilyMemberList";
        addFamilyMember = mOttItApigUrl + "api/trade/shcss/addFamilyMember";
        queryFamilyMember = mOttItApigUrl + "api/trade/shcss/queryFamilyMember";
        updateFamilyMember = mOttItApigUrl + "api/trade/shcss/updateFamilyMember";
        deleteFamilyMember = mOttItApigUrl + "api/trade/shcss/deleteFamilyMember";
        exitFamily = mOttItApigUrl + "api/trade/shcss/exitFamily";


        // Maps to queryAllFamily, and deleteFamilyInfo below maps to deleteFamily.
        // modifyFamilyInfo keeps its name in the path.
        queryFamilyListInfo = mOttItApigUrl + "api/trade/shcss/queryAllFamily";
        modifyGroup = mOttItApigUrl + "api/trade/shcss/modifyRoom";
        deleteGroup = mOttItApigUrl + "api/trade/shcss/deleteRoom";
        move = mOttItApigUrl + "api/trade/shcss/sortRoom";
        // Assigned among the family paths though declared near getToken. Order here has no effect
        // because each line sets an independent field.
        createFamily = mOttItApigUrl + "api/trade/shcss/createFamily";
        modifyFamilyInfo = mOttItApigUrl + "api/trade/shcss/modifyFamilyInfo";
        deleteFamilyInfo = mOttItApigUrl + "api/trade/shcss/deleteFamily";
        switchFamily = mOttItApigUrl + "api/trade/shcss/switchFamily";

        // From here through userHomeTabWintips, the paths use shuser, except userActiveReport,
        // which uses shreport.
        historyMedalList = mOttItApigUrl + "api/trade/shuser/historyMedalList";
        growExpDetail = mOttItApigUrl + "api/trade/shuser/growExpDetail";
        getUserLevel = mOttItApigUrl + "api/trade/shuser/getUserLevel";
        pointsDetail = mOttItApigUrl + "api/trade/shuser/pointsDetail";
        getTaskList = mOttItApigUrl + "api/trade/shuser/getTaskList";

        getMedalList = mOttItApigUrl + "api/trade/shuser/getMedalList";
        getUserGrowInfo = mOttItApigUrl + "api/trade/shuser/getUserGrowInfo";
        userActiveReport = mOttItApigUrl + "api/trade/shreport/userActiveReport";
        userHomeTabWintips = mOttItApigUrl + "api/trade/shuser/winTips";
        rename = mOttItApigUrl + "api/trade/shcss/rename";
        getDevicePushConfig = mOttItApigUrl + "api/trade/shcss/getDevicePushConfig";
        queryGroupInfo = mOttItApigUrl + "api/trade/shcss/queryGroupInfo";
        sync = mOttItApigUrl + "api/trade/shcss/sync";
        queryTVLocalIp = mOttItApigUrl + "api/trade/shcss/queryTVLocalIp";

        queryDeviceInfo = mOttItApigUrl + "api/trade/shcss/queryDeviceInfo";

        unbind = mOttItApigUrl + "api/trade/shcss/appUnbind";
        all = mOttItApigUrl + "api/trade/shcss/all";
        moveMc = mOttItApigUrl + "api/trade/shcss/moveMc";
        linkageQueryConfigList = mOttItApigUrl + "api/trade/shcss/queryLinkageConfigList";
        linkageQueryDeviceInfo = mOttItApigUrl + "api/trade/shcss/queryLinkageDeviceInfo";
        linkageSaveConfig = mOttItApigUrl + "api/trade/shcss/saveLinkageConfig";
        oper = mOttItApigUrl + "api/trade/shsys/appOper";
        linkageUpdateConfig = mOttItApigUrl + "api/trade/shcss/updateLinkageConfig";
        shareQrPage = mOttItApigUrl + "api/trade/shcss/shareQrPage";
        unshare = mOttItApigUrl + "api/trade/shcss/unshare";
        openInvoice = mOttItApigUrl + "api/trade/camplat/openInvoice";
        queryUserAddress = mOttItApigUrl + "api/trade/itsfs/queryUserAddress";
        setDefaultAddress = mOttItApigUrl + "api/trade/itsfs/setDefaultAddress";

        queryRightsCurUid=mOttItApigUrl + "api/trade/camplat/queryRightsCurUid";
        queryGoodsList = mOttItApigUrl + "api/trade/camplat/queryGoodsList";
        cancelPayAgreement = mOttItApigUrl + "api/trade/camplat/cancelPayAgreement";
        submitOrderAndPay = mOttItApigUrl + "api/trade/camplat/submitOrderAndPay";
        queryOrderList = mOttItApigUrl + "api/trade/camplat/queryOrderList";
        getBindQrCode = mOttItApigUrl + "api/trade/shcss/getBindQrCode";
        findMcList = mOttItApigUrl + "api/trade/shcss/findMcList";
        share = mOttItApigUrl + "api/trade/shcss/share";
        // getToken resolves under shsys, like sendMessage and wjaCheckUser.
        getToken = mOttItApigUrl + "api/trade/shsys/getToken";
        createGroup = mOttItApigUrl + "api/trade/shcss/createGroup";
        sendMessage = mOttItApigUrl + "api/trade/shsys/sendMessage";
        wjaCheckUser = mOttItApigUrl + "api/trade/shsys/wjaCheckUser";
        bind = mOttItApigUrl + "api/trade/shcss/bind";
        updateDeviceInfo = mOttItApigUrl + "api/trade/shsys/updateDeviceInfo";
        subAll = mOttItApigUrl + "api/trade/shsys/subAll";
        subDeviceBind = mOttItApigUrl + "api/trade/shcss/subdeviceBind";
        isShow4Bind = mOttItApigUrl + "api/trade/shcss/isShow4Bind";
        linkageQuerySpecifyCmd = mOttItApigUrl + "api/trade/shcss/querySpecifyCmd";
        linkageDeleteConfig = mOttItApigUrl + "api/trade/shcss/deleteConfig";
        linkageToggleConfig = mOttItApigUrl + "api/trade/shcss/toggleConfig";
        clearTimer = mOttItApigUrl + "api/trade/shsys/clearTimer";
        setTimer = mOttItApigUrl + "api/trade/shsys/setTimer";
        queryTimer = mOttItApigUrl + "api/trade/shsys/queryTimer";
        getAllDeviceTypes = mOttItApigUrl + "api/trade/shcss/getAllDeviceTypes";
        getThirdDeviceList = mOttItApigUrl + "api/trade/shsys/getThirdDeviceList";
        setThirdDeviceList = mOttItApigUrl + "api/trade/shsys/setThirdDeviceList";
        unbindOauth = mOttItApigUrl + "api/trade/shsys/unbindOauth";
        getOauthList = mOttItApigUrl + "api/trade/shsys/getOauthList";
        getMapAddress = mOttItApigUrl + "api/trade/shsys/getMapAddress";
        setHistoryData = mOttItApigUrl + "api/trade/shsys/setHistoryData";
        getDevOtaVer = mOttItApigUrl + "api/trade/shsys/appGetDevOtaVer";
        getHistoryData = mOttItApigUrl + "api/trade/shsys/getHistoryData";
        getDeviceCustomConfig = mOttItApigUrl + "api/trade/shsys/appGetDeviceCustomConfig";
        querySceneRecordList = mOttItApigUrl + "api/trade/shcss/querySceneRecordList";

        // Feedback fields map to questionnaire paths. The form submit goes to
        // reportFeedbackQuestionnaire, the record query to queryFeedbackQuestionnaire, and the
        // read flag to setFeedbackQuestionnaireReadStatus.
        queryCommonQuestionLabel = mOttItApigUrl + "api/trade/shcss/queryQuestionLabel";
        submitFeedbackForm = mOttItApigUrl + "api/trade/shcss/reportFeedbackQuestionnaire";
        queryFeedbackRecord = mOttItApigUrl + "api/trade/shcss/queryFeedbackQuestionnaire";

        // The supplement goes to addUserFeedbackLog and the cancel to cancelFeedbackQuestion, not
        // paths named like the fields.
        commitFeedbackSupplement = mOttItApigUrl + "api/trade/shcss/addUserFeedbackLog";
        cancelFeedback = mOttItApigUrl + "api/trade/shcss/cancelFeedbackQuestion";
        setFeedbackRecordRead = mOttItApigUrl + "api/trade/shcss/setFeedbackQuestionnaireReadStatus";

        // Card add, edit and delete map to the addCustomizeCombinedControl,
        // editCustomizeCombinedControl and deleteCustomizeCombinedControl paths under shcss.
        addCustomConfigCard = mOttItApigUrl + "api/trade/shcss/addCustomizeCombinedControl";
        editCustomConfigCard = mOttItApigUrl + "api/trade/shcss/editCustomizeCombinedControl";
        deleteCustomConfigCard = mOttItApigUrl + "api/trade/shcss/deleteCustomizeCombinedControl";
        // Resolves to queryConfigurableProperty, with the word "Card" not in the path.
        queryCardConfigProperties = mOttItApigUrl + "api/trade/shcss/queryConfigurableProperty";
        queryCustomizeAndRecommendList = mOttItApigUrl + "api/trade/shcss/queryCustomizeAndRecommendList";
        queryEntranceIfShow = mOttItApigUrl + "api/trade/shcss/queryEntranceIfShow";
        combinedOper = mOttItApigUrl + "api/trade/shsys/combinedOper";
        // Resolves to queryDeviceBindUser.
        queryDeviceUser=mOttItApigUrl + "api/trade/shcss/queryDeviceBindUser";
    }
}
