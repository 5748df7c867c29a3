/*
 * Holds the request addresses for the web service whose base address is SmartHomeConfig's
 * httpBaseShCssWeb value, as public static String fields that the rest of the app reads directly.
 * Every field starts out null as a Java default, and setSdkUrl fills them by appending a fixed
 * relative path ending in .do to the current base. So the config singleton must have its base set
 * before setSdkUrl runs, and setSdkUrl must run before any caller reads a field. Calling it again
 * rebuilds every address it assigns from the base at that moment, which is how a changed base
 * reaches these fields.
 */
package com.mivaro.smarthome.urls;

import com.mivaro.smarthome.config.SmartHomeConfig;

/**
 * http 请求地址
 * 
 */
public class SmartHomeUrlsShCssWeb {

    /**
     * Like every field here, this is mutable and holds null until setSdkUrl has run, so a request
     * built from it earlier would get no usable address.
     */
    public static String UPDATE_DEVICE_MUTI_COMMAND;

    /******************************* 圈子 ************************************/

    public static String deviceGetUpdateClientVersion;

    /**
     * setSdkUrl sets this to the base plus appImage/queryAppImage.do, so the stored path differs
     * from the field's spelling.
     */
    public static String appImageDueryImage;

    /**
     * The newQz write endpoints (create, comment, delete, modify, praise) sit directly under
     * newQz/, while most newQz query endpoints sit one level deeper under newQz/gateway/.
     */
    public static String newQzCreateTopic;

    public static String newQzComment;

    public static String newQzDeleteComment;

    public static String newQzDeleteTopic;

    public static String newQzModifyTopic;

    public static String newQzPraiseComment;

    /**
     * The qz fields point at the qz/ path prefix, which is separate from the newQz/ prefix used by
     * the similarly named newQz fields.
     */
    public static String qzCommentPraise;

    public static String qzDeleteComment;

    public static String qzComment;

    /**
     * Filled from config/getConfigValue.do and grouped with the community fields only by position.
     */
    public static String configGetConfigValue;

    public static String qzPraise;

    public static String newQzPraiseTopic;
    
    /**
     * Resolves under newQz/gateway/, like newQzQueryAllQzList, newQzQueryQzComment,
     * newQzQueryQzDetail, newQzQueryTopicDetail, newQzQueryUserData and newQzQueryQzList.
     */
    public static String newQzQueryBanner;

    public static String newQzQueryAllQzList;

    /**
     * These two use newQz/ without the gateway segment, as do newQzQueryDynamicList and
     * newQzQueryFansList.
     */
    public static String newQzQueryAttentionList;

    public static String newQzQueryQzComment;

    public static String newQzQueryQzDetail;

    public static String newQzQueryDynamicList;

    public static String newQzQueryFansList;

    public static String newQzQueryTopicDetail;

    public static String newQzQueryUserData;

    public static String newQzReplyComment;

    /**
     * The cloudRecipe fields all resolve under the cloudRecipe/ prefix, including collectRecipe
     * and unCollectRecipe, whose names lack it.
     */
    public static String cloudRecipeQueryLabelListByModel;

    public static String cloudRecipeQueryMyRecipe;

    public static String cloudRecipeQueryRecipeByLabel;

    public static String cloudRecipeExecute;

    /**
     * setSdkUrl builds this from cloudRecipe/unCollectRecipe.do, the same path it uses for
     * unCollectRecipe, so both fields hold equal strings once it has run.
     */
    public static String cloudRecipeUnCollectRecipe;

    public static String collectRecipe;

    public static String unCollectRecipe;

    /**
     * Note the lower-case q in the name; the path it receives is cloudRecipe/queryRecipeDetail.do.
     */
    public static String cloudRecipequeryRecipeDetail;

    public static String newQzQueryQzList;

    public static String newQzAttentUser;

    public static String newQzAttentCategory;

    /**
     * The qzH5 fields resolve under the qz/h5/ prefix rather than plain qz/.
     */
    public static String qzH5queryQzNew;

    public static String qzReplyComment;

    public static String qzH5QueryQzComment;

    public static String qzH5QueryQzContentDetail;

    /**
     * Resolves to panel/queryTemplate.do, a prefix no other field uses.
     */
    public static String panelQueryTemplate;

    @Deprecated
    public static String qzModifyTopic;


    /**
     * Set to scene/queryAllScene.do, a different endpoint from sceneQuerySceneList, which gets
     * scene/querySceneList.do; the two names should not be swapped.
     */
    public static String querySceneList;
    /**
     * Despite the list-style name, setSdkUrl gives this the scene/updateTopScene.do path.
     */
    public static String topSceneList;
    /**
     * Resolves under question/ as question/queryQuestionInfo.do.
     */
    public static String queryNetHelpList;
    /**
     * Resolves to member/delMemberInfo.do.
     */
    public static String deleteMemberInfo;

    /**
     * The voice fields share the voice/ prefix; this one keeps the exexute spelling in both its
     * name and its path, so a corrected spelling on either side would no longer match.
     */
    public static String voiceExexuteVoiceCmd;

    public static String voiceMatchCategory;

    public static String voiceSceneExecute;

    /**
     * Resolves under the qz/ prefix as qz/increaseVideoPlay.do.
     */
    public static String UPDATE_VIDEO_PLAY_COUNT;



    /****************************************************************************/

    /**************************** 创建场景 **************************************/

    public static String productGetWidgetSnKey;

    /**
     * The scene fields below all resolve under scene/, from createScene.do through
     * querySceneList.do.
     */
    public static String sceneCreateScene;

    public static String sceneQueryHomePageList;

    public static String sceneImmediateExecute;

    public static String sceneDeleteScene;

    public static String sceneUpdateScene;

    public static String sceneUpdateSceneOrder;

    public static String sceneQueryDefaultIconList;

    /**
     * Receives scene/editHomePage.do, so its path name does not follow the field name.
     */
    public static String sceneAllUpdateOrder;

    public static String sceneSetHomePageList;

    public static String sceneClearSceneRecord;

    public static String sceneQuerySceneRecord;

    public static String sceneQuerySceneList;

    /****************************************************************************/

    /*************************** 设备相关 **************************************/

    public static String SCALE_DELETE_HIS;

    /**
     * Resolves under product/ as product/queryMappingModelById.do.
     */
    public static String productQueryMappingModelById;

    /**
     * Although listed beside the category lookups, this resolves under product/ as
     * product/queryCategoryBrandSkuList.do.
     */
    public static String queryCategoryBrandSkuList;

    /**
     * The two category fields use category/ and brandQueryBrandList uses brand/; the remaining
     * device lookups use product/.
     */
    public static String categoryQuerySRCategoryList;

    public static String categoryQueryCategoryList;

    public static String brandQueryBrandList;

    public static String productQueryTopModelList;

    public static String productQueryCategorySkuList;

    public static String productQueryAllSkuList;

    /**
     * Resolves to file/getFileList.do.
     */
    public static String getFileList;

    public static String productQueryPluginInfo;

    public static String productQueryProductModelInfo;

    public static String productQueryProductModelImg;

    public static String productQueryProductPro;

    public static String productQueryPurchaseModelList;

    public static String productQueryGatewaySubList;

    public static String productQueryModelBindHelp;

    /**
     * Resolves to feedback/reportFeedBackQuestion.do, the same feedback/ prefix as
     * QUERY_USER_FEEDBACK and USER_NOTIFICATION.
     */
    public static String feedbackReportBindErrorMsg;

    /**************************************************************************/

    /************************** 健康设备项目接口 *********************************/
    public static String healthDataReport;

    /**
     * The health fields resolve under health/; SCALE_DELETE_HIS, declared in the device section,
     * also points there as health/deleteHistoryData.do.
     */
    public static String healthQueryLastestData;

    public static String healthQueryHistoryData;

    public static String healthQueryHistoryTrend;

    public static String healthDataClaim;

    public static String healthQueryOfflineData;

    public static String healthUploadOfflineData;

    public static String healthDeleteOfflineData;

    /**
     * Both push fields resolve under push/, as does SET_PUSH_DEVICE_CONFIG further down.
     */
    public static String pushSub;

    public static String pushUnloginSub;

    /**
     * Despite the save wording, the path assigned is member/modifyMemberBaseInfo.do.
     */
    public static String memberSaveMemberBaseInfo;

    /**
     * Resolves to img/upload.do.
     */
    public static String imgUpload;

    /************************** 贴士项目接口 **************************************/
    public static String contentServiceList;

    /**
     * Both tip fields resolve under contentService/.
     */
    public static String contentServiceDetail;

    /**
     * The six blood-pressure fields resolve under bp/.
     */
    public static String BP_HISTORY_DATA_URL;// 血压历史数据列表
    public static String BP_DELETE_DATA_RECORD_URL;// 血压单条记录删除
    public static String BP_REMARK_DATA_URL;// 备注血压单条记录
    public static String BP_TREND_DATA_URL;// 血压历史趋势数据
    /**
     * The stored path is bp/queryMeasureList.do.
     */
    public static String BP_GET_USER_INFO_URL;// 查询用户信息
    /**
     * The stored path is bp/saveMeasureInfo.do.
     */
    public static String BP_SAVE_USER_INFO_URL;// 保存用户信息

    /**
     * Resolves to myMenu/queryMyMenuCategoryList.do.
     */
    public static String myMenuQueryMyMenuCategoryList;// 我的常用

    /**
     * Resolves to member/agreePolicyChange.do; SAVE_AGREEMENT_VERSION_URL uses
     * member/saveAgreementVersion.do.
     */
    public static String PRIVACY_AGREEN_URL;

    public static String SAVE_AGREEMENT_VERSION_URL;

    /** 推广大使相关接口 */
    public static String GET_INVITE_CODE;
    /**
     * Most promotion fields resolve under invite/, but QUERY_HOME_AD_INFO uses
     * activeAdvertisement/ and QUERY_MEMBER_INFO uses member/.
     */
    public static String QUERY_PROMOTION_INVITE;
    /**
     * The stored path is invite/initDeviceInviteCode.do.
     */
    public static String UPDATE_INVITE_CODE;
    public static String UPDATE_USER_CHANNEL_INFO;
    public static String QUERY_HOME_AD_INFO;
    public static String QUERY_MEMBER_INFO;
    public static String QUERY_REGION_DATA;
    public static String QUERY_EMPLOYEE_NAME;
    public static String QUERY_QR_CODE;
    public static String MODIFY_PROMOTER_INFO;
    public static String CREATE_QR_CODE;

    /**
     * Both home-page weather fields resolve under weather/.
     */
    public static String homePageQueryHotCityList;

    public static String homePageQueryWeatherInfo;

    /**
     * Resolves to feedback/updateQuestionNumber.do.
     */
    public static String USER_NOTIFICATION;

    /****************************************************************************/

    public static String RN_DOWNLOAD_URL;

    /** 添加家人分享历史时刻 */
    public static String ADD_MOMENT;

    /** 查询家人分享历史 */
    public static String GET_FAMILY_SHARE;

    /** 删除家人分享历史 */
    public static String DELETE_FAMILY_SHARE;

    /** 查询用户UE状态 */
    public static String QUERY_USER_UE_STATUS;

    /** 保存用户UE状态 */
    public static String SAVE_USER_UE_STATUS;

    /** 设置推送设备配置 */
    public static String SET_PUSH_DEVICE_CONFIG;

    /**
     * Resolves under homepage/ as homepage/queryWonderfulInfo.do.
     */
    public static String queryWonderfulInfo;

    /*** 查询用户反馈 */
    public static String QUERY_USER_FEEDBACK;

    /*** 推送TV悬浮框的信号灯数据 */
    public static String PUSH_FLOATING_NOTICE;

    /** 查询场景个数 */
    public static String querySenceNum;

    /** 请求监测 */
    public static String REQUEST_WATCH_HOME;

    /** 查询相机数据 */
    public static String queryCameraData;

    /** 清空相机数据 */
    public static String clearCameraData;

    /** 清空所有相机数据 */
    public static String clearAllCameraData;

    /**
     * Assigns every field above except qzModifyTopic, each from a separate getInstance() read of
     * httpBaseShCssWeb, so the result reflects the base value current at each line. The relative
     * paths have no leading slash, so the base must end in one: a base ending in web/ gives
     * web/scene/createScene.do. Java string concatenation turns a null base into the text null
     * followed by the path, so the base must be set first. The assignments do not depend on each
     * other, so their order does not matter. Nothing here synchronizes, so the caller must make
     * sure it completes before other threads read the fields.
     */
    public static void setSdkUrl() {
        // The assignments are grouped loosely by path prefix rather than by the field order in the
        // declarations above.
        newQzAttentUser = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/attentUser.do";
        newQzCreateTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/createTopic.do";
        newQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/comment.do";
        newQzDeleteComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/deleteComment.do";
        newQzDeleteTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/deleteTopic.do";
        newQzModifyTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/modifyTopic.do";
        newQzPraiseComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/praiseComment.do";

        qzCommentPraise = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/commentPraise.do";
        qzDeleteComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/deleteComment.do";
        qzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/comment.do";
        configGetConfigValue = SmartHomeConfig.getInstance().httpBaseShCssWeb + "config/getConfigValue.do";
        qzPraise = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/praise.do";
        categoryQuerySRCategoryList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/querySRCategoryList.do";

        categoryQueryCategoryList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/queryCategoryList.do";
        brandQueryBrandList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "brand/queryBrandList.do";
        productQueryTopModelList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryTopModelList.do";
        productQueryCategorySkuList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryCategorySkuList.do";
        productQueryAllSkuList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryAllSkuList.do";
        queryCategoryBrandSkuList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryCategoryBrandSkuList.do";
        productQueryPluginInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPluginInfo.do";

        contentServiceList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceList.do";

        productGetWidgetSnKey = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/getWidgetSnKey.do";

        sceneQuerySceneList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneList.do";
        topSceneList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateTopScene.do";

        healthDataReport = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/dataReport.do";
        healthQueryLastestData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryLastestData.do";
        healthQueryHistoryData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryHistoryData.do";
        healthQueryHistoryTrend = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryHistoryTrend.do";
        healthDataClaim = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/dataClaim.do";
        healthQueryOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryOfflineData.do";
        healthUploadOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/uploadOfflineData.do";
        healthDeleteOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/deleteOfflineData.do";
        SCALE_DELETE_HIS = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/deleteHistoryData.do";

        productQueryMappingModelById = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryMappingModelById.do";

        contentServiceDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceDetail.do";

        newQzPraiseTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/praiseTopic.do";
        // Query endpoints for listing and reading community data resolve under newQz/gateway/,
        // while the write endpoints above do not.
        newQzQueryAllQzList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryAllQzList.do";
        newQzQueryAttentionList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryAttentionList.do";
        newQzQueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzComment.do";
        qzH5QueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzComment.do";
        qzH5QueryQzContentDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzContentDetail.do";
        newQzQueryDynamicList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryDynamicList.do";
        newQzQueryFansList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryFansList.do";
        // One assignment split over two lines; the concatenation is the same as on the
        // neighbouring lines.
        cloudRecipeQueryLabelListByModel = SmartHomeConfig.getInstance().httpBaseShCssWeb
                + "cloudRecipe/queryLabelListByModel.do";
        productQueryModelBindHelp = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryModelBindHelp.do";
        cloudRecipeQueryMyRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryMyRecipe.do";
        voiceMatchCategory = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/matchCategory.do";

        productQueryProductModelInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelInfo.do";
        productQueryProductModelImg = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelImg.do";
        productQueryProductPro = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do";
        productQueryPurchaseModelList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPurchaseModelList.do";

        cloudRecipeQueryRecipeByLabel = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryRecipeByLabel.do";
        productQueryGatewaySubList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryGatewaySubList.do";
        panelQueryTemplate = SmartHomeConfig.getInstance().httpBaseShCssWeb + "panel/queryTemplate.do";
        newQzQueryTopicDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryTopicDetail.do";
        newQzQueryUserData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryUserData.do";

        cloudRecipeExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/execute.do";
        collectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/collectRecipe.do";
        unCollectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/unCollectRecipe.do";
        cloudRecipequeryRecipeDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryRecipeDetail.do";

        newQzReplyComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/replyComment.do";
        qzReplyComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/replyComment.do";

        // Scene management endpoints; sceneAllUpdateOrder receives editHomePage.do rather than a
        // path named after ordering.
        sceneCreateScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do";
        sceneQueryHomePageList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryHomePageList.do";
        sceneImmediateExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/immediateExecute.do";
        sceneDeleteScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/deleteScene.do";
        sceneUpdateScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateScene.do";
        sceneQueryDefaultIconList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryDefaultIconList.do";
        sceneUpdateSceneOrder = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateSceneOrder.do";
        sceneAllUpdateOrder = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/editHomePage.do";
        sceneSetHomePageList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/setHomePageList.do";
        imgUpload = SmartHomeConfig.getInstance().httpBaseShCssWeb + "img/upload.do";
        sceneClearSceneRecord = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/clearSceneRecord.do";
        sceneQuerySceneRecord = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneRecord.do";

        // The push subscription pair differ by the unlogin segment in their paths.
        pushSub = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/sub.do";
        pushUnloginSub = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/unloginSub.do";

        newQzAttentCategory = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/attentCategory.do";

        newQzQueryBanner = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryBanner.do";
        newQzQueryQzDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzDetail.do";
        newQzQueryQzList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzList.do";

        qzH5queryQzNew = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzNew.do";
        cloudRecipeUnCollectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/unCollectRecipe.do";
        // The save-named field receives the modify path, and the delete field receives
        // delMemberInfo.do.
        memberSaveMemberBaseInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/modifyMemberBaseInfo.do";
        deleteMemberInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/delMemberInfo.do";
        voiceExexuteVoiceCmd = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/exexuteVoiceCmd.do";
        voiceSceneExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/sceneExecute.do";

        BP_HISTORY_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPHistory.do";
        BP_DELETE_DATA_RECORD_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/deleteBPRecord.do";
        BP_REMARK_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/remarkBPRecord.do";
        BP_TREND_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPTrend.do";
        BP_GET_USER_INFO_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryMeasureList.do";
        BP_SAVE_USER_INFO_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/saveMeasureInfo.do";

        UPDATE_DEVICE_MUTI_COMMAND = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPTrend.do";

        myMenuQueryMyMenuCategoryList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "myMenu/queryMyMenuCategoryList.do";

        PRIVACY_AGREEN_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/agreePolicyChange.do";
        SAVE_AGREEMENT_VERSION_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/saveAgreementVersion.do";

        // Promotion and invite endpoints; QUERY_HOME_AD_INFO and QUERY_MEMBER_INFO in this block
        // use other prefixes.
        GET_INVITE_CODE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/queryDeviceInviteCode.do";
        QUERY_PROMOTION_INVITE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/promotionInviteRecord.do";
        UPDATE_INVITE_CODE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/initDeviceInviteCode.do";
        UPDATE_USER_CHANNEL_INFO = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/updateUserChannelInfo.do";
        QUERY_HOME_AD_INFO = SmartHomeConfig.getInstance().httpBaseShCssWeb + "activeAdvertisement/queryActiveAdvertisement.do";
        QUERY_MEMBER_INFO = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/queryMemberBaseInfo.do";
        QUERY_REGION_DATA = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/queryPromotionAreaInfo.do";
        QUERY_EMPLOYEE_NAME = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/queryNameByEmployeeId.do";
        QUERY_QR_CODE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/queryQRCode.do";
        MODIFY_PROMOTER_INFO = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/updatePromotionUserInfo.do";
        CREATE_QR_CODE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "invite/createQRCode.do";

        homePageQueryHotCityList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "weather/queryHotCityList.do";

        appImageDueryImage = SmartHomeConfig.getInstance().httpBaseShCssWeb + "appImage/queryAppImage.do";
        deviceGetUpdateClientVersion = SmartHomeConfig.getInstance().httpBaseShCssWeb + "openScreen/queryClientUpdateVersion.do";
        homePageQueryWeatherInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "weather/queryWeatherInfo.do";

        feedbackReportBindErrorMsg = SmartHomeConfig.getInstance().httpBaseShCssWeb + "feedback/reportFeedBackQuestion.do";

        QUERY_USER_FEEDBACK = SmartHomeConfig.getInstance().httpBaseShCssWeb + "feedback/queryUserFeedBack.do";

        USER_NOTIFICATION = SmartHomeConfig.getInstance().httpBaseShCssWeb + "feedback/updateQuestionNumber.do";

        UPDATE_VIDEO_PLAY_COUNT = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/increaseVideoPlay.do";

        RN_DOWNLOAD_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "rn/queryShopRNPage.do";

        // TV family-share endpoints all resolve under tv/.
        ADD_MOMENT = SmartHomeConfig.getInstance().httpBaseShCssWeb + "tv/appAddMoment.do";
        GET_FAMILY_SHARE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "tv/getFamilyMoments.do";
        DELETE_FAMILY_SHARE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "tv/deleteMoment.do";

        QUERY_USER_UE_STATUS = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/queryUE.do";
        SAVE_USER_UE_STATUS = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/saveUE.do";
        SET_PUSH_DEVICE_CONFIG = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/setPushDeviceConfig.do";

        queryWonderfulInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "homepage/queryWonderfulInfo.do";

        PUSH_FLOATING_NOTICE = SmartHomeConfig.getInstance().httpBaseShCssWeb + "WindowInform/pushWindowInform.do";
        querySenceNum = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryAllSceneNum.do ";
        REQUEST_WATCH_HOME = SmartHomeConfig.getInstance().httpBaseShCssWeb + "tvMonitor/startWatchHome.do";

        // The three camera fields resolve under camera/, one per query, single clear and clear-all
        // action.
        queryCameraData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "camera/queryCameraData.do";

        clearCameraData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "camera/clearCameraData.do";
        clearAllCameraData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "camera/clearAllCameraData.do";

        // Assigned late in the method but independent of the lines above; it gets
        // scene/queryAllScene.do, unlike sceneQuerySceneList.
        querySceneList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryAllScene.do";
        queryNetHelpList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "question/queryQuestionInfo.do";

        // The last assignment; once the method returns, every field it sets holds base plus path
        // until the next call.
        getFileList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "file/getFileList.do";
    }

}
