package com.mivaro.smarthome.config.minipanel;

/**
 * 首页小程序使用的item类型
 */
public interface MiniPanelCenterItemType {
    int button_type = 1;//开关类型

    int progress_type = 2;//进度类型 円形进度

    int icon_type = 3;//单色图标类型

    int status_icon_type = 4;//xxx状态图标类型(如开关 开显示白底深色的 关显示深底灰色的)

    int status_text_show_enum_type = 5;//文本展示枚举型(只展示文本信息的，通常呈现两行结构，第一行是设备状态信息 如已开/已关时间；第二行是其他内容)

    int status_text_show_range_type = 6;//文本展示范围型

    int javascript_type = 8;//javascript版小程序

    int plus_m_progress_range_type = 9;//plus_m_与加号图标组成的范围调节

    int plus_m_button_enum_type = 10;// plus_m_按钮与加号图标组成的范围调节(一个按钮加一个圆形的加号icon默认样式)

    int group_button_type = 11;//集团定制 可定制 Group

    int long_button_type = 12;//开启 关闭 类型 一个开关按钮与文本按钮组合 才有进度条 显示

    int text_show_2_type = 13;//只展示2行文本外加一个圆形icon 背景有渐变色

    int text_show_3_type = 14;//只展示3行文本外加一个圆形icon 背景有渐变色

    int text_show_4_type = 15;//只展示4行文本外加一个圆形icon 背景有渐变色

    int icon_long_type = 16;//包含点击切换 控制切换长方形icon 背景有渐变色

    int type_18 = 18;//类型18

    int type_19 = 19;//类型19

    int type_20 = 20;//自定义小程序

    /**
     * Lists every item type constant. Values 7 and 17 are not defined, so this is not a contiguous
     * range, and a new constant appears here only if it is added to the array explicitly.
     */
    int[] types = new int[]{button_type, progress_type, icon_type,
            status_icon_type, status_text_show_enum_type, status_text_show_range_type,
            javascript_type, plus_m_progress_range_type, plus_m_button_enum_type, group_button_type, long_button_type, text_show_2_type, text_show_3_type, text_show_4_type, icon_long_type, type_18, type_19, type_20};
}
