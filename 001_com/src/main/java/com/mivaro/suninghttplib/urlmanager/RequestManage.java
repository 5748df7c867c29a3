/*
 * Turns an environment choice into full service addresses. initEnv stores the environment in the
 * static mEnv and sets itapigUrl to the matching gateway base; each getter then appends one
 * RequestDomain path to that base. The single lazily created instance holds itapigUrl, so initEnv
 * has to run before the getters return usable addresses.
 */
package com.mivaro.suninghttplib.urlmanager;

import com.mivaro.biucommonlib.config.BiuCameraEnvConfig;

//各环境的url进行统一的管理
public class RequestManage {

	/**
	 * Created on the first getInstance call and returned unchanged afterwards.
	 */
	private static RequestManage instance;

	//不同的环境
	public static BiuCameraEnvConfig.Env mEnv;

	//itapig层的环境
	private String itapigUrl;

	public static RequestManage getInstance() {
		if (instance == null) {
			instance = new RequestManage();
		}
		return instance;
	}

	private RequestManage() {
	}


	//根据环境初始化URL
	public void initEnv(BiuCameraEnvConfig.Env env) {
		// Stored in a static field, so every reader of mEnv sees the last environment passed here.
		mEnv = env;
		// Must come after the assignment above, because getRootUrl reads mEnv, not the parameter.
		getRootUrl();
	}

	//确定env环境的时候,确定各个url
	private void getRootUrl() {
		// An environment matched by no branch leaves itapigUrl unchanged: still null if no earlier
		// call matched, otherwise the previous base.
		if (mEnv == BiuCameraEnvConfig.Env.PRD) {

			//PRD
			itapigUrl = RequestDomain.ITAPIG_PRD;
		} else if (mEnv == BiuCameraEnvConfig.Env.XZPRE) {

			//PRE
			itapigUrl = RequestDomain.ITAPIG_PRE;
		} else if (mEnv == BiuCameraEnvConfig.Env.SIT) {

			//SIT
			itapigUrl = RequestDomain.ITAPIG_SIT;
		}else if (mEnv == BiuCameraEnvConfig.Env.XGPRE) {

			//PREXG
			itapigUrl = RequestDomain.ITAPIG_PREXG;
		}
	}


	//任务地址接收
	public String receiveTasks() {
		// While itapigUrl is null, string concatenation yields the text null followed by the path.
		return itapigUrl + RequestDomain.PATH_RECEIVE_TASKS;
	}

	//新版工单查询地址
	public String getProject() {
		return itapigUrl + RequestDomain.PATH_GET_PROJECTS;
	}

	//旧版已领取采点待提交工单列表查询地址
	public String getOldCollectProject() {
		return itapigUrl + RequestDomain.PATH_GET_COLLECT_PROJECT;
	}

	//无线网采点VERIFY提交平台
	public String netWork() {
		// Because this path ends in '?', an encoded string such as RequestParams.getUrlParamString
		// can be appended directly.
		return itapigUrl + RequestDomain.PATH_NETWORK;
	}

	//门店任务列表查询地址
	public String getPvCheckInfoList() {
		return itapigUrl + RequestDomain.PATH_GET_PV_CHECKINFOLIST;
	}

	//外网新增网关及列表查询地址
	public String getPvConfigInfoList() {
		return itapigUrl + RequestDomain.PATH_GET_PV_CONFIGINFOLIST;
	}

	//子设备查询地址
	public String getSubList() {
		return itapigUrl + RequestDomain.PATH_GET_SUB_LIST;
	}

	//绑定方法帮助页面接口
	public String getBindHelp() {
		return itapigUrl + RequestDomain.PATH_GET_BIND_HELP;
	}

	//网关删除接口
	public String delDevice() {
		return itapigUrl + RequestDomain.PATH_DEL_DEVICE;
	}

	//网关添加及更新接口
	public String addOrUpdatePVGateway() {
		return itapigUrl + RequestDomain.PATH_ADD_UPDATE_GATE;
	}

	//测点更新接口
	public String changeNew() {
		return itapigUrl + RequestDomain.PATH_CHANGE_NEW;
	}

	//设备换位接口
	public String changePlace() {
		return itapigUrl + RequestDomain.PATH_CHANGE_PLACE;
	}

	//设备添加接口
	public String addDevice() {
		return itapigUrl + RequestDomain.PATH_ADD_DEVICE;
	}

	//查询任务列表参数接口
	public String getTaskSearchParams() {
		return itapigUrl + RequestDomain.PATH_GET_SEARCH_PARAMS;
	}

	//结果提交接口
	public String submitResult() {
		return itapigUrl + RequestDomain.PATH_RESULT_SUBMIT;
	}

	//查询任务名称接口
	public String queryGateWay() {
		return itapigUrl + RequestDomain.PATH_RESULT_QUERY;
	}

	//版本更新的路径
	public String queryVersion(){
		return itapigUrl + RequestDomain.PATH_VERSION_UPDATE;
	}

	//删除任务
	public String getDeleteTask(){
		return itapigUrl + RequestDomain.PATH_DELETE_TASKS;
	}

	//部署任务接口
	public String hrsTaskDeployed(){
		return itapigUrl + RequestDomain.PATH_HRS_DEPLOYED;
	}

	//单个场景执行接口
	public String sceneExecu(){
		return itapigUrl + RequestDomain.PATH_SCENE_EXECUT;
	}

	//单个场景提交接口
	public String sceneSubmit(){
		// Like every getter here, this reads itapigUrl at call time, so a later initEnv changes
		// the address it returns.
		return itapigUrl + RequestDomain.PATH_SCENE_SUBMIT;
	}

}
