package com.mivaro.smarthome.reactnativelibrary.utils;

/**
 * @desc 自定义view常量
 */

public class CustomViewConstant {

    /**
     * PickerViewManager
     */
    public interface PickerManager {
        /**
         * Event name strings. The view's dispatch and its manager's export must use the identical
         * string, or the JS handler never fires.
         */
        String onChangeName = "NewWheelViewChange";
    }

    /**
     * PickerViewManager
     */
    public interface ReactPickerManager {
        /**
         * Kept distinct from PickerManager.onChangeName so the two picker views' events do not
         * collide.
         */
        String onChangeName = "PickerViewChange";
    }

    /**
     * TitleView 的返回事件
     */

    public interface TitleViewManager {

        /**
         * Exported by TitleViewManager as the direct event mapped to JS "onBack". Changing this
         * string changes the event name TitleView must dispatch.
         */
        String onBack = "TitleViewBack";
    }


    /**
     * ColorTempSlider 色温滑动条
     * color color.nativeEvent.color
     * start start.nativeEvent.start
     * end end.nativeEvent.end
     */

    public interface ColorTempViewManager {

        String value = "ColorTempSliderChange";
    }

    /**
     * RnColorPickerView 彩光圆环 事件DispatchType
     * color color.此环色值
     * tab (pick-2.半径50的圆 pick-1.半径为20的圆 start-开始 end-结束)
     * saturation 饱和度
     * outColor outColor.最外环颜色
     * lineColor lineColor.中间线颜色
     * selectColor selectColor.白色小圆圈里面的颜色
     * pick 小圆 的位置 当中为：50，50 左边为：27，50 右边为：73，50 越过中心线 圆心位置会覆盖到对面的 白色小圆圈范围 所以居中也是可以的
     * removeCornerRadius 设置是否移除左上边框圆角
     * removeAllCornerRadius 设置是否移除所有圆角
     * removeBottomCornerRadius 设置是带底部删除左下和右下拐角半径
     */
    public interface RnColorPickerViewManager {

        String value = "ColorPickerViewChange";
    }

    /**
     * SNCircleSeekViewManager  方圆弧度
     * progress  当前位置 最小值 -~+ 最大值
     * pro  当前点所在自定义表示
     * tab (pick-2.半径50的圆 pick-1.半径为20的圆 start-开始 end-结束)
     * fg  BasePoint 用于设置滑块绘制中心点 0.0-1
     * strokeColor 设置滑块绘制几何形状颜色 Number16进制;
     * indicatorColor 设置滑块绘制指示器颜色 Number16进制
     * progressColor 设置滑块绘制进度条颜色 Number16进制
     * removeCornerRadius 设置是否移除左上边框圆角
     * removeAllCornerRadius 设置是否移除所有圆角
     * removeBottomCornerRadius 设置是带底部删除左下和右下拐角半径 boolean
     */
    public interface SNCircleSeekViewManager {
        /**
         * The field is named duration but holds an event name, as in the interfaces that follow.
         */
        String duration = "SNCircleSeekViewChange";
    }

    /**
     * FanCircleSeekViewManager  风扇圆形
     * progress (当前位置) 不带自定义
     * tab (pick-2.半径50的圆 pick-1.半径为20的圆 start-开始 end-结束)
     * fg  BasePoint 用于设置滑块绘制中心点 0.0-1
     * changeBtn 换气
     * timed 定时
     * contentLen 设置滑块绘制文本宽度的十种长度设置（0-250）
     */
    public interface FanCircleSeekViewManager {
        String duration = "FanCircleSeekViewChange";
    }

    /**
     * CircleSeekViewManager 空调方圆弧度
     * progress  当前位置 最小值 -~+ 最大值
     * pro  当前点所在自定义表示
     * tab  num洗衣机风速 num num1 elect用电量 time时间
     * fg  BasePoint 用于设置滑块绘制中心点 0.0-1
     * contentLen 设置滑块绘制文本宽度的十种长度设置（0-250）
     * fanSize 设置滑块绘制扇区大小（ 0-100 ）
     * strokeColor 设置滑块绘制几何形状颜色 Number16进制;
     * indicatorColor 设置滑块绘制指示器颜色 Number16进制
     * strokeRadius 设置滑块绘制圆环半径大小  Number
     * progressColor 设置滑块绘制进度条颜色 Number16进制
     * removeCornerRadius 设置是否移除左上边框圆角
     * removeAllCornerRadius 设置是否移除所有圆角
     * removeBottomCornerRadius 设置是带底部删除左下拐角半径
     */
    public interface CircleSeekViewManager {
        String duration = "CircleSeekViewChange";
    }

    /**
     * LampCircleSeekViewManager 灯光圆弧度 改名为 AtmosphereCircleView
     * progress  当前位置角度
     * tab now 模式 * this.getSeekBarNumberType().color 16进制（#000000） hour 小时color.16进制（#000000）
     * minutes 分钟color.16进制（#000000） ampm 上午下午color.16进制（#000000） title标题color.16进制（#000000）
     * caption 注释颜色color.16进制（#000000） timer 倒计时center.16进制（#000000） second秒.16进制（#000000）
     * devBg color.16进制（#000000） inBg color.16进制（#000000） secBg color.16进制（#000000） onOff开关 this.getSeekBarNumberType().changeBtn
     * setBtn设置 this.getSeekBarNumberType().changeBtn  rgb workTime 时间 prprty 数据 timed 定时
     */

    public interface LampCircleSeekViewManager {

        /**
         * The string uses AtmosphereCircleView, the component's new name per the Javadoc, while
         * the interface keeps the LampCircleSeekViewManager name.
         */
        String duration = "AtmosphereCircleViewChange";
    }

    /**
     * NativeTextInputManage
     * value 当前文本框输入值
     * inputId 焦点位置区分id
     */
    public interface NativeTextInputManage {
        /**
         * The event name is the same string as the interface name.
         */
        String duration = "NativeTextInputManage";
    }

}
