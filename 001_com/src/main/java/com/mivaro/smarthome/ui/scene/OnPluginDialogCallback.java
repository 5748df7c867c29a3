package com.mivaro.smarthome.ui.scene;

/**
 * PluginCustomDialog always passes 2 as temp to both methods.
 */
public interface OnPluginDialogCallback {
    /**
     * 点击确定按钮触发的事件
     * @param temp 对话框标识
     * @param value 设定的值
     */
    public void onSure(int temp, String value);
    /**
     * 点击取消触发的事件
     */
    public void onCancel(int temp);
}
