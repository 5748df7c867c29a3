/*
 * String keys naming the calculation models a mini panel's data can use.
 */
package com.mivaro.smarthome.config.minipanel;

public interface MiniPanelModelType {

    //计算模型 在使用时需要rn端进行数据解析计算
    String common = "common";

    String flow = "flow";

    //转发模型 仅对数据进行类型转换
    String simple = "simple";
}
