/*
 * Control request bean that adds an isSync field, fixed at "1", to OperReqBean.
 */
package com.mivaro.smarthome.controler.oper;

import java.io.Serializable;

/**
 * Title: OperSyncReqBean
 * 
 * Description: 控制请求bean
 */

public class OperSyncReqBean extends OperReqBean implements Serializable{

	private String isSync ="1";
	
}
