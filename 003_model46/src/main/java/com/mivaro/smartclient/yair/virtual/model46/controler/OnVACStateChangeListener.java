/*
 * Contract for air-conditioner control actions: each method stands for one user action, carrying
 * the index or value picked in the UI. VACCommandManger implements it by building and broadcasting
 * one command per call.
 */
package com.mivaro.smartclient.yair.virtual.model46.controler;

public interface OnVACStateChangeListener {

    // 开关
    public void power();

    // 模式
    public void model(int modeIndex);

    // 温度设置
    public void tempSet(int tempValue);

    // 风速
    public void windSpeed(int speedIndex);

    // 水平风向
    public void leftRightWind(int windIndex);

    // 竖直风向
    public void upDownWind(int windIndex);

    // 定时
    public void timing(String time);

    // 睡眠
    public void sleep(int timeIndex);

    // 节能
    public void eco(int ecoValue);
    
    //Key26
    public void key26();
}
