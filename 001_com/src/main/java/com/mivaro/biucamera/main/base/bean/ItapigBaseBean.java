package com.mivaro.biucamera.main.base.bean;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

/**
 * The camera platform's answer envelope (responseCode "0" is success, responseMsg the server's text).
 */
public class ItapigBaseBean extends HttpItapigBaseBean<Object> {
}
