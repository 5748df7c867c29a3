package com.mivaro.smarthome.behavior;

import android.text.TextUtils;

import com.mivaro.smarthome.utils.LogX;

/**
 * 行为上报通道管理
 *
 */
public class SnOldBehaviorReportManager {

	/**
	 * These codes are sent as actionCode through behaviourReport.
	 */
	public static final String appClickNum="3";//app点击行为编号
	public static final String appViewPageNum="4";//页面渲染成功编号
	
	public SnOldBehaviorReport mSnOldBehaviorReport;

	/**
	 * The instance is built on the first getInstance call. JVM class initialization makes that
	 * creation happen only once across threads.
	 */
	public static class InnerClass {
		private static SnOldBehaviorReportManager ReportManager = new SnOldBehaviorReportManager();

		private InnerClass() {}
	}

	public static SnOldBehaviorReportManager getInstance() {
		return InnerClass.ReportManager;
	}

	/**
	 * Until a reporter is set, every report call does nothing. Calling this again replaces the
	 * reporter.
	 */
	public void initSnOldBehavior(SnOldBehaviorReport snOldBehaviorReport) {
		this.mSnOldBehaviorReport = snOldBehaviorReport;
	}

	/**
	 * 用户行为上报
     */
	public void behaviourReport(String actionCode, String param1, String param2) {
		if (mSnOldBehaviorReport != null) {
			mSnOldBehaviorReport.behaviourReport(actionCode, param1, param2);
		}
	}


	/**设备绑定上报
	 *@param bindType 绑定类型
	 *@param mDeviceId 设备Id
	 *@param mDeviceName 设备Name
	 *@param mDeviceModelId 设备模型id
	 *@param mDeviceSkuNum 设备sku
	 *@param mFamilyId 家庭id
	 *@param loginUserId 当前登录用户id
	 *@param loginUserName 当前登录用户nickName
	 *@param bindTime 绑定时间
	 *@param result 绑定结果
	 */
	public void devBindReport(String bindType, String mDeviceId, String mDeviceName, String mDeviceModelId,
							  String mDeviceSkuNum, String mFamilyId, String loginUserId, String loginUserName,
							  String bindTime, String result, String errorMsg) {
		if (mSnOldBehaviorReport != null) {
			mSnOldBehaviorReport.devBindReport(bindType, mDeviceId, mDeviceName,mDeviceModelId,mDeviceSkuNum,
					mFamilyId,loginUserId, loginUserName, bindTime, result,errorMsg);
		}
	}
	
	/**
	 * 上报 elementNo 点击行为，为空时不上报
	 */
	public static void setElementNo(String elementNo){
	    // Null or empty element numbers are dropped before logging and reporting.
	    if(TextUtils.isEmpty(elementNo)){
	        return;
	    }
	    LogX.i("zhsq", "setElementNo: "+elementNo);
	    SnOldBehaviorReportManager.getInstance().behaviourReport(appClickNum,elementNo,"");
	}
	
	/**
	 * 上报 pageNo 页面渲染行为
	 */
	public static void setPageNo(String pageNo){
	    // Unlike setElementNo, an empty or null pageNo is still reported. The page number is sent
	    // as both parameters.
	    LogX.i("zhsq", "setPageNo: "+pageNo);
	    SnOldBehaviorReportManager.getInstance().behaviourReport(appViewPageNum,pageNo,pageNo);
	}


}
