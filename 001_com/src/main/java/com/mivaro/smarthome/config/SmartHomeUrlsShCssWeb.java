/*
 * Builds the full request addresses for one backend by joining a shared base string, read from the
 * SmartHomeConfig singleton, with a fixed path for each endpoint, and keeps each result in a
 * static field. All fields are set once, in textual order, when the JVM first initializes the
 * class, so the base must already hold its final value by then. A later change to httpBaseShCssWeb
 * does not reach the strings already stored here. Callers read the fields directly; most are
 * non-final statics that any code can reassign, while the bp group at the end is final.
 */
package com.mivaro.smarthome.config;

/**
 * 获取url统一入口
 */
@SuppressWarnings("WeakerAccess")
public class SmartHomeUrlsShCssWeb {


    /**
     * Each field is plain concatenation with no separator added: if the base were "B/", this one
     * becomes "B/newQz/attentUser.do". No path starts with a slash, so the base itself has to end
     * with one, and a null base would yield a string starting with "null", since Java string
     * concatenation renders null that way.
     */
    public static String newQzAttentUser = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/attentUser.do";//新圈子_关注用户
    public static String newQzCreateTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/createTopic.do";//新圈子_发帖
    /**
     * Comment, delete and modify actions appear both under the newQz prefix here and under the qz
     * prefix a few lines down; the field name's prefix matches its path prefix, so the field name
     * is what picks the family.
     */
    public static String newQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/comment.do";     //评论回复
    public static String newQzDeleteComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/deleteComment.do";//删除评论回复
    public static String newQzDeleteTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/deleteTopic.do";//删除帖子
    public static String newQzModifyTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/modifyTopic.do";//修改帖子
    public static String newQzPraiseComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/praiseComment.do";//评论点赞
    public static String qzCommentPraise = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/commentPraise.do";     //评论回复点赞
    public static String qzDeleteComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/deleteComment.do";    //删除评论回复
    public static String qzDeleteTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/deleteTopic.do";          //删除帖子
    public static String qzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/comment.do";                  //评论回复
    /**
     * Marked deprecated, so code that reads this field gets a compiler deprecation warning, but
     * the address is still built at class initialization and works like the others.
     */
    @Deprecated
    public static String qzModifyTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/modifyTopic.do";        //ugc修改帖子
    /**
     * This is the only address in the class that already carries a query string with a fixed key,
     * so any parameter a caller appends must start with "&" rather than "?".
     */
    public static String configGetConfigValue = SmartHomeConfig.getInstance().httpBaseShCssWeb + "config/getConfigValue.do?key=test";//zk结构验证
    /**
     * Also deprecated; newQzCreateTopic above builds the address with the same final segment,
     * createTopic.do, under the newQz prefix.
     */
    @Deprecated
    public static String qzCreateTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/createTopic.do";//发帖ugc自己加
    /**
     * Praising a post and praising a comment are separate qz addresses: this one ends in
     * praise.do, while comment praise uses qz/commentPraise.do above.
     */
    public static String qzPraise = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/praise.do";
    public static String categoryQuerySRCategoryList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/querySRCategoryList.do";  //查询返修一级分类
    public static String categoryQueryCategoryList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "category/queryCategoryList.do";//获取分类信息
    public static String productQueryTopModelList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryTopModelList.do";//获取热搜型号
    public static String productQueryCategorySkuList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryCategorySkuList.do";//根据小类获取型号列表
    public static String productQueryAllSkuList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryAllSkuList.do";//切换型号查询
    public static String findQueryFindTopList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "find/queryFindTopList.do";//发现
    public static String productQueryPluginInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPluginInfo.do";//获取云服务插件信息
    public static String contentServiceList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceList.do";//内容服务列表
    public static String productGetWidgetSnKey = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/getWidgetSnKey.do";//获取启动小组件地址sn等信息
    public static String sceneQuerySceneList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneList.do";//按房间查询场景列表
    /**
     * The health group through deleteOfflineData all share the health/ prefix; offline data has
     * three distinct addresses, one each to query, upload and delete, rather than one address with
     * a mode parameter.
     */
    public static String healthDataReport = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/dataReport.do";//体重秤数据上报
    public static String healthQueryLastestData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryLastestData.do";//体重秤查询最新测量结果
    public static String healthQueryHistoryData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryHistoryData.do";//体重秤查询历史数据
    public static String healthQueryHistoryTrend = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryHistoryTrend.do";//体重秤查询历史趋势数据
    public static String healthDataClaim = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/dataClaim.do";//体重秤存量数据认领
    public static String healthQueryOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/queryOfflineData.do";//体重秤查询离线数据
    public static String healthUploadOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/uploadOfflineData.do";//体重秤上传离线数据
    public static String healthDeleteOfflineData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "health/deleteOfflineData.do";//体重秤删除离线数据
    public static String productQueryMappingModelById = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryMappingModelById.do";//根据sku获取型号关联子设备
    public static String contentServiceDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "contentService/contentServiceDetail.do";//内容服务详情
    public static String newQzPraiseTopic = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/praiseTopic.do"; //点赞帖子


    /**
     * Several newQz queries insert an extra gateway/ segment (this one, queryQzComment,
     * queryTopicDetail, queryUserData and the banner and list queries further down), while others
     * such as queryAttentionList and queryDynamicList do not, so the path cannot be derived from
     * the field name alone.
     */
    public static String newQzQueryAllQzList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryAllQzList.do"; //查询全部帖子
    public static String newQzQueryAttentionList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryAttentionList.do"; //查询关注帖子
    public static String newQzQueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzComment.do";         //查询评论详情
    /**
     * The qz/h5 paths (here, queryQzContentDetail and queryQzNew) sit one segment deeper than the
     * plain qz paths; this field and qzQueryQzComment on the next line differ only by that h5
     * segment.
     */
    public static String qzH5QueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzComment.do";
    public static String qzQueryQzComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/queryQzComment.do";
    public static String qzH5QueryQzContentDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzContentDetail.do";//h5查询帖子详情
    public static String newQzQueryDynamicList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryDynamicList.do";          //查询我的动态帖子
    public static String newQzQueryFansList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/queryFansList.do";               //查询我的粉丝列表
    /**
     * The cloudRecipe group spreads across the class, here, below at the execute and collect
     * fields, and again further down, all under the cloudRecipe/ prefix.
     */
    public static String cloudRecipeQueryLabelListByModel = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryLabelListByModel.do"; //byModelCode查询标签列表接口
    public static String productQueryModelBindHelp = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryModelBindHelp.do"; //查询联网帮助类视频详情
    public static String cloudRecipeQueryMyRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryMyRecipe.do"; //我的云食谱
    public static String voiceMatchCategory = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/matchCategory.do"; //根据小类模糊匹配
    public static String productQueryProductModelInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelInfo.do";//产品型号下信息
    public static String productQueryProductModelImg = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductModelImg.do";//产品型号图片
    public static String productQueryProductPro = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryProductPro.do";//产品规格
    public static String productQueryPurchaseModelList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryPurchaseModelList.do";//互联选购
    public static String cloudRecipeQueryRecipeByLabel = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryRecipeByLabel.do";  //推荐食谱
    public static String productQueryGatewaySubList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "product/queryGatewaySubList.do"; //获取网关子设备
    public static String panelQueryTemplate = SmartHomeConfig.getInstance().httpBaseShCssWeb + "panel/queryTemplate.do"; //查询面板模版
    public static String newQzQueryTopicDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryTopicDetail.do"; //查询帖子详情
    public static String newQzQueryUserData = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryUserData.do";//查询别人用户数据

    /**
     * collectRecipe and unCollectRecipe drop the cloudRecipe prefix from their field names, but
     * their paths still begin with cloudRecipe/.
     */
    public static String cloudRecipeExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/execute.do"; //执行食谱
    public static String collectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/collectRecipe.do";  //收藏食谱
    public static String unCollectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/unCollectRecipe.do"; //取消收藏食谱

    //云食谱详情
    public static String cloudRecipequeryRecipeDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/queryRecipeDetail.do";

    /**
     * Replying to a comment exists in both families: this field uses newQz/, the next one qz/.
     */
    public static String newQzReplyComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/replyComment.do"; //新圈子回复评论
    public static String qzReplyComment = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/replyComment.do"; //ugc圈子回复评论

    /**
     * The scene fields through querySceneRecord all use the scene/ prefix, with the single
     * exception of imgUpload.
     */
    public static String sceneCreateScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/createScene.do"; //创建场景
    public static String sceneQueryHomePageList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryHomePageList.do"; //查询首页首页展示列表
    public static String sceneImmediateExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/immediateExecute.do"; //立即执行场景
    public static String sceneDeleteScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/deleteScene.do"; //删除场景
    public static String sceneUpdateScene = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateScene.do"; //更新场景
    /**
     * Deprecated like the two qz fields above; reading it triggers a deprecation warning, though
     * the string is still built during class initialization.
     */
    @Deprecated
    public static String sceneCleanUSByUnbindMc = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/cleanUSByUnbindMc.do"; // 解绑网关后清除场景数据
    public static String sceneQueryDefaultIconList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/queryDefaultIconList.do"; // 查询默认的场景图标
    public static String sceneUpdateSceneOrder = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/updateSceneOrder.do"; // 更改场景排序
    public static String sceneSetHomePageList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/setHomePageList.do"; //设置首页展示列表
    /**
     * Sits among the scene addresses but builds its path under img/, not scene/.
     */
    public static String imgUpload = SmartHomeConfig.getInstance().httpBaseShCssWeb + "img/upload.do"; // 图片上传
    public static String sceneClearSceneRecord = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/clearSceneRecord.do";// 清除最近执行记录
    public static String sceneQuerySceneRecord = SmartHomeConfig.getInstance().httpBaseShCssWeb + "scene/querySceneRecord.do"; // 查询最近执行记录
    // 推送相关
    public static String pushSub = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/sub.do";
    /**
     * Subscription has two addresses under push/: pushSub above and this one, whose path marks the
     * not-logged-in case.
     */
    public static String pushUnloginSub = SmartHomeConfig.getInstance().httpBaseShCssWeb + "push/unloginSub.do";

    /**
     * These newQz fields continue the family above; queryBanner, queryQzDetail and queryQzList
     * include the gateway/ segment, attentCategory does not.
     */
    public static String newQzAttentCategory = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/attentCategory.do";//关注分类
    public static String newQzQueryBanner = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryBanner.do";//查询轮播图
    public static String newQzQueryQzDetail = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzDetail.do";//查询圈子分类
    public static String newQzQueryQzList = SmartHomeConfig.getInstance().httpBaseShCssWeb + "newQz/gateway/queryQzList.do";  //查询圈子分类帖子列表
    public static String qzH5queryQzNew = SmartHomeConfig.getInstance().httpBaseShCssWeb + "qz/h5/queryQzNew.do";  //  h5查询最新

    /**
     * Builds exactly the same string as unCollectRecipe above, because base and path are
     * identical, so either field yields the same address.
     */
    public static String cloudRecipeUnCollectRecipe = SmartHomeConfig.getInstance().httpBaseShCssWeb + "cloudRecipe/unCollectRecipe.do"; //取消收藏食谱
    public static String memberSaveMemberBaseInfo = SmartHomeConfig.getInstance().httpBaseShCssWeb + "member/saveMemberBaseInfo.do"; //保存用户基本信息
    /**
     * The field name copies the path segment exexuteVoiceCmd exactly as spelled; renaming the
     * field leaves the address alone, while editing the path text changes the address itself.
     */
    public static String voiceExexuteVoiceCmd = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/exexuteVoiceCmd.do"; //语音指令执行
    public static String voiceSceneExecute = SmartHomeConfig.getInstance().httpBaseShCssWeb + "voice/sceneExecute.do"; //执行语音匹配场景


    /**
     * From here the fields are static final, so they cannot be reassigned after class
     * initialization. Because their initializer calls getInstance(), they are not compile-time
     * constants: other classes read them at run time instead of inlining the text, and they still
     * hold the base value read when this class was initialized.
     */
    public static final String BP_HISTORY_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPHistory.do";
    public static final String BP_DELETE_DATA_RECORD_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/deleteBPRecord.do";
    /**
     * Same bp/ prefix as its neighbours; query history, delete a record, remark a record and query
     * the trend each get their own address.
     */
    public static final String BP_REMARK_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/remarkBPRecord.do";
    public static final String BP_TREND_DATA_URL = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPTrend.do";
    //设置子设备控制指令
    public static final String UPDATE_DEVICE_MUTI_COMMAND = SmartHomeConfig.getInstance().httpBaseShCssWeb + "bp/queryBPTrend.do";

}
