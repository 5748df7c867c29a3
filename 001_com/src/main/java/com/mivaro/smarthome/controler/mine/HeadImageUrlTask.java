/*
 * Builds a request to the head-picture query path for the customer number given at construction.
 * The overrides return method code 1, the URL made of httpBaseV2 from SmartHomeConfig plus the
 * path, and a body holding one custNum pair. A response is wrapped unparsed in a successful
 * SmartBasicNetResult, while a network error is logged with its type and status code and turned
 * into a failed result.
 */
package com.mivaro.smarthome.controler.mine;

import com.mivaro.mobile.ebuy.snsdk.net.message.BasicNameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.message.NameValuePair;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetError;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.commonlib.task.SmartBasicNetResult;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 苏宁会员头像查询
 * 
 */
public class HeadImageUrlTask extends SmartHomeBaseJsonTask {
  private static final String LOG_TAG = HeadImageUrlTask.class.getName();
  private String custNum;

  public HeadImageUrlTask(String custNum) {
    this.custNum = custNum;
  }

  @Override
  public int getMethod() {
    return 1;
  }

  @Override
  public String getUrl() {
    return SmartHomeConfig.getInstance().httpBaseV2 + "user/queryUserHeadPic";
  }

  @Override
  public List<NameValuePair> getRequestBody() {
    List<NameValuePair> requestBody = new ArrayList<>();
    requestBody.add(new BasicNameValuePair("custNum", custNum));
    return requestBody;
  }

  @Override
  public SuningNetResult onNetResponse(JSONObject jsonObject) {
    LogX.d(LOG_TAG, "onNetResponse jsonObject:" + jsonObject);
    // Success here means a response arrived at all: the JSON is not inspected, so judging its
    // contents is left to whoever reads the result.
    return new SmartBasicNetResult(true, jsonObject);
  }

  @Override
  public SuningNetResult onNetErrorResponse(SuningNetError error) {
    LogX.d(LOG_TAG, "onNetErrorResponse error.errorType:" + error.errorType);
    LogX.d(LOG_TAG, "onNetErrorResponse error.statusCode:" + error.statusCode);
    return new SmartBasicNetResult(false);
  }

}
