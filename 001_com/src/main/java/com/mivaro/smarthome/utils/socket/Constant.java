package com.mivaro.smarthome.utils.socket;

/**
 * ClassName: Constant
 * 
 * @description Socket常量
 */
public class Constant {
	/** 网关socket端口 */
	public static final int PORT = 6221;
}
