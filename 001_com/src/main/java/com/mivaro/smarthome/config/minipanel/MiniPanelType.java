package com.mivaro.smarthome.config.minipanel;

/**
 * 首页小程序（卡片）使用的类型
 */
public interface MiniPanelType {

    int camera_type = 8;//摄像头小卡片类型

    /**
     * Negative values mark local plugin and layout entries; 0 and 100 are display states, and 8 is
     * the camera card.
     */
    int simple_type = -1;//简插组件类型

    int simple_type_big = -2;//两个相关组件组成一行 占一格

    int add_device_type = -3;//添加设备插件

    int virtual_device_type = -4;//虚拟设备插件

    int add_device_virtual_device_type = -5;//添加设备、虚拟设备页面同时存在时组件记录

    int mini_panel_type_normal = 0;//一般的展示类型

    int mini_panel_type_default = 100;//出错或者更新数据用的类型
}
