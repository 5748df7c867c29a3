package com.mivaro.smarthome.bean;

import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;

/** The answer to a rename: responseCode "0" when the new name was taken. */
public class ModifyNameRes extends HttpItapigBaseBean<Object> {
}
