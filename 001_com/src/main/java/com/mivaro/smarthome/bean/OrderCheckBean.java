package com.mivaro.smarthome.bean;

import com.mivaro.smarthome.bean.http.HttpBaseBean;

/**
 * The answer of the installation-order check: its ret ("0" on success) and msg.
 */
public class OrderCheckBean extends HttpBaseBean {
}
