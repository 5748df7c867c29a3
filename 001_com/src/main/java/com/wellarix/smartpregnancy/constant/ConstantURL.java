/*
 * Builds each backend endpoint as a compile-time string by appending a path to one of two base
 * addresses. Classes that use these values see a changed base only after they are recompiled.
 * COMMEN serves the account, tips, custom content, knowledge, label, cloud-computing, version and
 * search paths. Every one of those paths starts with a slash because COMMEN has none at its end.
 * BASECOMMEN feeds BASE_QUERY and BASE_UPLOAD, which end in a slash, so names are added bare:
 * create_user_sleep gives /upload/create_user_sleep. USER_CUSTOM_INFO sits among the upload URLs
 * but is built on COMMEN.
 */
package com.wellarix.smartpregnancy.constant;

/**
 * 接口地址
 */
public class ConstantURL {
    //基础接口地址
  public static final String COMMEN = "https://api.service.example";   //使用域名

    //登陆注册的接口地址

    //获取验证码---注册
    public static final String userRegist_auth = COMMEN + "/api/user/send_verifycode_register";


    //基本信息注册
    public static final String userRegist = COMMEN + "/api/user/basic_register";


    //创建设备信息存储链接
    public static final String commitDeviceInfo = COMMEN + "/api/user/user_device_bind";


    //走第三方登录的链接
    public static final String goThirdLogin = COMMEN + "/api/user/third_party_login";


    /**
     * This is the first step of the find-password flow. It asks for a verification code, and the
     * two constants below handle checking that code and setting the new password.
     */
    public static final String find_password_code = COMMEN + "/api/user/send_verifycode_findpwd";//获取验证码-----找回密码


    /**
     * This is the second find-password step. It checks the code requested through
     * find_password_code before SET_PASSWORD is used.
     */
    public static final String check_password_code = COMMEN + "/api/user/check_verifycode_findpwd";//校验验证码-----找回密码


    /**
     * This is the last find-password step. Its path is set_password, which is different from
     * update_password behind CHANGEPASSWORDREQUEST, the change-password endpoint used while logged
     * in.
     */
    public static final String SET_PASSWORD = COMMEN + "/api/user/set_password";//设置密码-----找回密码

       //查询手机还能否注册的地址
    public static final String userPhoneWetherRegist= COMMEN+"/api/user/check_mobile_number";

    //上传头像的链接
    public static final String upLoadImageRequest = COMMEN+"/api/user/upload_user_portrait";
    //用户信息修改上传的链接
    public static final String userBaseInfoCommitRequest = COMMEN + "/api/user/update_user_basic";
    //根据uid获取用户基本信息的链接
    public static final String getUserinfoRequest = COMMEN + "/api/user/user_basic_byuid";

    /**
     * This endpoint and the two below share the /api/tips/ prefix. A new tips endpoint should
     * follow the same COMMEN plus /api/tips/ pattern.
     */
    public static final String getMeFragmentData = COMMEN+"/api/tips/get_all_tips";//获取我界面大数据


    /**
     * This is the full symptom list, not the user's own symptoms. The user's own symptoms come
     * from GET_USER_HEALTH under /api/label/.
     */
    public static final String getAllHealthList = COMMEN+"/api/tips/all_symptom_list";//获取全体症状列表


    /**
     * The warm-tips data uses the same /api/tips/ prefix as the two lines above.
     */
    public static final String getWarmTipsData =  COMMEN+"/api/tips/get_tips_warm";//温馨提示数据



    //第三方绑定信息
    public static final String thirdPartyBoundInfo = COMMEN + "/api/user/get_third_party";

    //第三方解绑
    public static final String thirdPartyUnbound = COMMEN + "/api/user/third_party_ubind";

    //用户登陆接口
    public static final String userLogin=COMMEN+"/api/user/local_login";

    //意见反馈
    public static final String feedback = COMMEN+"/api/user/up_app_feedback";

    //检测升级
    public static final String UPDATE_CHECK=COMMEN+"/api/version/get_version_android";

    //读取日志存储链接
    public static final String commitLog=COMMEN+"/api/version/add_print_log";

    //首页获取自定义信息
    public static final String GET_CUSTOM_MESSAGE =COMMEN+"/api/custom/get_custom_message";

    //自定义广告链接地址
    public static final String GET_CUSTOM_PUBLIC =COMMEN+"/api/custom/get_custom_public";
    //自定义广告点击数
    public static final String ADD_CUSTOM_PUBLIC =COMMEN+"/api/custom/add_custom_public";

   //广告链接
    public static final String GET_CUSTOM_ADVERT =COMMEN+"/api/custom/get_custom_advert";
    //广告链接点击量
    public static final String GET_CUSTOM_ADVERT_OPENURL =COMMEN+"/api/custom/set_custom_advert_clicks_no";

    /**
     * 微店地址链接
     */
    public static final String GET_WELLARIX_WEI_SHOP = COMMEN+"/api/custom/get_about_shop_url";


    /**
     * The collection endpoints share the /api/knowledge/ prefix with the knowledge-base endpoints
     * further down. In the paths, create and delete mark adding and removing a saved item.
     */
    public static final String commitUserCollection = COMMEN + "/api/knowledge/knowledge_create_ct";  //添加收藏

    /**
     * This reads the saved list back and pairs with commitUserCollection and
     * commitUserUnCollection around it.
     */
    public static final String getUserCollection = COMMEN + "/api/knowledge/get_knowledge_ct";  //获取收藏列表

    /**
     * This removes a saved item. Its path ends in delete_ct, while the add path ends in create_ct.
     */
    public static final String commitUserUnCollection = COMMEN + "/api/knowledge/knowledge_delete_ct";  //删除收藏

    /**
     * This and the line below handle user-defined categories. Their paths end in classct, not ct,
     * which is how they differ from the item endpoints above.
     */
    public static final String commitUserknowledgeCategory = COMMEN + "/api/knowledge/knowledge_create_classct";  //添加自定义类别

    /**
     * This reads back the user-defined categories added through commitUserknowledgeCategory.
     */
    public static final String getUserknowledgeCategory = COMMEN + "/api/knowledge/get_knowledge_classct";  //获取自定义类别

    //修改密码
    public static final String CHANGEPASSWORDREQUEST  = COMMEN+"/api/user/update_password";



    /****  获取日历数据标签****/
    /**
     * 获取当前用户生理期
     */
    public static final String GET_USER_LOCK_CYCLE_LIST = COMMEN+"/api/label/get_user_lock_cycle_list";

    /**
     * 获取用户所选标签
     */
    public static final String GET_USER_LABEL = COMMEN+"/api/label/get_user_label";
    /**
     * 添加用户标签
     */
    public static final String EDIT_USER_LABEL = COMMEN+"/api/label/edit_user_label";
    /**
     *删除月经周期
     */
    public static final String DEL_USER_LOCK_CYCLE = COMMEN+"/api/label/del_user_lock_cycle";
    /**
     *添加月经周期
     */
    public static final String EDIT_USER_LOCK_CYCLE = COMMEN+"/api/label/edit_user_lock_cycle";

    /**
     *获取用户症状
     */
    public static final String GET_USER_HEALTH = COMMEN+"/api/label/get_user_health";

    /**
     *用户选择症状上传
     */
    public static final String EDIT_USER_HEALTH = COMMEN+"/api/label/edit_user_health";

    /**
     *获取用户症状列表
     */
    public static final String GET_USER_HEALTH_LIST = COMMEN+"/api/label/get_user_health_list";

    /**
     * This entry has no doc comment, unlike its neighbours. It shares the /api/label/ prefix and
     * the COMMEN base with the calendar label endpoints around it.
     */
    public static final String GET_LABEL_LIST = COMMEN+"/api/label/get_label_list";

    /**
     *根据当天月经期，获取匹配mode
     */
    public static final String GET_USER_MATCH_MODEL = COMMEN+"/api/cloud_computing/get_user_match_model";

    /**
     * 计算用户月经期及模型
     */
    public static final String COMPUTING_USER_MATCH_MODEL = COMMEN+"/api/cloud_computing/computing_user_match_model";

    /**
     * 获取日历标记
     */
    public static final String GET_CALENDAR_TAG_URL = COMMEN+"/api/cloud_computing/get_calendar_tag";

    /**
     * 获取蓝牙升级地址接口
     */
    public static final String OTA_UPDATE_CHECK = COMMEN+"/api/version/get_version_device";

    /**
     * 获取安身库和宜养库接口
     */
    public static final String GET_INDEX_CALENDAR_HEALTHY = COMMEN+"/api/cloud_computing/get_index_calendar_healthy";

    /**
     * 知识搜索接口
     */
    public static final String searchKnowledgeList = COMMEN+"/api/search/list";
    /**
     * 知识搜索热词接口
     */
    public static final String searchHotWords = COMMEN+"/api/search/key_word";

    //-----------------------------------------知识库

    /*知识库分类标签接口*/
    public static final  String knowledgeCategoryRequest = COMMEN+"/api/knowledge/all_classify_list";
    /*知识库列表接口*/
    public static final  String knowledgeListRequest = COMMEN+"/api/knowledge/knowledge_classid_list";
    /*知识库访问量登记接口*/
    public static final  String knowledgeCheckRequest = COMMEN+"/api/knowledge/knowledge_update_clicks";
    /*知识库条文列表接口*/
    public static final  String knowledgeSearchRequest = COMMEN+"/api/knowledge/knowledge_search_list";
    //----------------------数据处理的接口地址----------------------------//

    //基地址
    public static final String HOST = "http://203.0.113.57:8080";//集群开发环境
    public static final String HOST1 = "http://192.168.0.15:8080";//个人开发环境

    //数据处理基础地址
    public static final String BASECOMMEN = "https://cloud.service.example";

    //基础查询地址
    public static final String BASE_QUERY = BASECOMMEN +"/query/";
    //基础数据上传地址
    public static final String BASE_UPLOAD = BASECOMMEN +"/upload/";

    //上传sleep的接口地址
    public static final String UPLOAD_SLEEP_INFO = BASE_UPLOAD + "create_user_sleep";

    //上传用户基本生理期信息数据地址
    public static final String UPLOAD_USER_BASE_INFO = BASE_UPLOAD + "create_user_custom";

    //用户行为信息上传接口
    public static final String USER_CUSTOM_INFO = COMMEN + "/api/user/up_user_behavior";

    //上传生理期信息数据地址
    public static final String UPLOAD_CALENDER_INFO = BASE_UPLOAD + "create_user_calendar";

    //上传用户一天基础体温地址
    public static final String UPLOAD_USER_DAY_BBT = BASE_UPLOAD + "create_user_day_temperature";
    //上传用户每分钟基础体温地址
    public static final String UPLOAD_MIN_TEMPRATURE = BASE_UPLOAD + "create_user_minute_temperature";

    //查询用户基础信息地址
    public static final String QUERY_USER_BASE_INFO = BASE_QUERY + "get_user_last_custom";

    //查询用户某一天睡眠信息地址
    public static final String QUERY_USER_SLEEP_DATA = BASE_QUERY + "get_user_sleep";

    //查询日历数据的地址
    public static final String QUERY_USER_CALENDER_DATA = BASE_QUERY + "get_user_calendar";

    //查询某一天用户基础体温地址
    public static final String QUERY_USER_DAY_BBT_INFO = BASE_QUERY + "get_user_base_temperature";

    //查询一小时用户分钟体温信息
    public static final String QUERY_MIN_TEMPRATURE = BASE_QUERY + "get_user_minute_temperature";

}
