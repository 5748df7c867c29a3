/*
 * Holds the gateway base addresses for the sit, pre, production and prexg environments, plus the
 * relative path of each service. RequestManage picks one base by environment and appends one of
 * these paths to build each full address. PATH_NETWORK alone ends in '?', so a query string can
 * follow it directly.
 */
package com.mivaro.suninghttplib.urlmanager;

/**
 *各个接口地址
 */

public class RequestDomain {
    /**
     * Each base ends with '/' and no path starts with one, so plain concatenation joins them with
     * exactly one slash. RequestManage selects this base for Env.SIT.
     */
    public static final String ITAPIG_SIT = "http://gateway-sit.example/";//sit
    /**
     * Selected by RequestManage for Env.XZPRE.
     */
    public static final String ITAPIG_PRE = "http://gateway-pre.example/";//预发布
    /**
     * Selected by RequestManage for Env.PRD.
     */
    public static final String ITAPIG_PRD = "http://gateway.example/";//正式环境
    /**
     * Selected by RequestManage for Env.XGPRE.
     */
    public static final String ITAPIG_PREXG="http://gateway-prexg.example/";


    //接收任务
    public static final String PATH_RECEIVE_TASKS = "api/trade/open/hrsReceiveTask";

    //新版工单查询
    public static final String PATH_GET_PROJECTS = "api/trade/open/hrsQueryProject";

    //旧版已领取采点待提交工单列表查询
    public static final String PATH_GET_COLLECT_PROJECT = "api/trade/open/hrsGetCollectedProjectInfo";

    //无线网采点verify提交接口
    public static final String PATH_NETWORK = "api/trade/shsys/eappSyncOper?";

    //门店任务列表查询
    public static final String PATH_GET_PV_CHECKINFOLIST = "api/trade/shcss/queryPVCheckInfoList";

    //外网新增网关及列表查询
    public static final String PATH_GET_PV_CONFIGINFOLIST = "api/trade/shcss/queryPVConfigInfoList";

    //子设备查询接口
    public static final String PATH_GET_SUB_LIST = "api/trade/shcss/queryPVGatewaySubList";

    //帮助页面接口
    public static final String PATH_GET_BIND_HELP = "api/trade/shcss/queryModelBindHelp.do";

    //网关删除接口
    public static final String PATH_DEL_DEVICE = "api/trade/shcss/deletePVDevice";

    //网关添加及修改接口
    public static final String PATH_ADD_UPDATE_GATE = "api/trade/shcss/addOrUpdatePVGateway";

    //测点更新接口
    public static final String PATH_CHANGE_NEW = "api/trade/shcss/updatePVDevice";

    //设备换位接口
    public static final String PATH_CHANGE_PLACE = "api/trade/shcss/exchangePVDevice";

    //设备添加接口
    public static final  String PATH_ADD_DEVICE = "api/trade/shcss/addPVDevice";

    //任务列表筛选参数接口
    public static final String PATH_GET_SEARCH_PARAMS = "api/trade/open/hrsGetProjectSelection";

    //已领取采点待提交工单、场景重采、门店工单结果提交接口
    public static final String PATH_RESULT_SUBMIT = "api/trade/open/hrsSubmitAcceptance";

    //查询任务名称接口
    public static final String PATH_RESULT_QUERY = "api/trade/shcss/queryPVTaskName";

    //VERSION_UPDATE版本更新地址
    public static final String PATH_VERSION_UPDATE = "api/trade/shcss/queryApkUpdateVersion";

    //删除任务接口路径
    public static final String PATH_DELETE_TASKS = "api/trade/open/hrsDeleteTask";

    //任务部署接口路径
    public static final String PATH_HRS_DEPLOYED ="api/trade/open/hrsTaskDeployed";

    //单个场景执行接口路径
    public static final String PATH_SCENE_EXECUT ="api/trade/shcss/executePVScene";

    //单个场景提交接口路径
    public static final String PATH_SCENE_SUBMIT ="api/trade/shcss/submitPVScene";

}
