/*
 * String codes for condition value kinds: switch, enumeration and continuous value.
 */
package com.mivaro.smarthome.linkage.presenter.typecode;

public interface LinkageShModelBeanType {
    // 判断条件数组类型：0=开关属性，1=枚举，2=连续值
    String TYPE_SWITCH = "0";
    String TYPE_ENUM = "1";
    String TYPE_CONTINUOUS = "2";
}
