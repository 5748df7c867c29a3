package com.mivaro.biucamera.main.ui.cloud.bean;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

/**
 * The answer to a submitted cloud-service order: responseData is the order string handed to the chosen pay SDK.
 */
public class BiuCloudSubmitOrderResponse extends HttpItapigBaseBean<String> {
}
