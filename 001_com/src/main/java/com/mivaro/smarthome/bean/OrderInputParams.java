/*
 * Plain holder of public string fields for user, app, device, order and signature values, with no
 * methods or checks.
 */
package com.mivaro.smarthome.bean;

public class OrderInputParams {

    public String user_id;
    public String user_name;
    public String app_version;
    public String app_channel;
    public String mobile_id;

    public String mc_id;
    public String model_id;
    public String service_order_id;
    public String sign;


}
