package com.mivaro.bluetooth.wellarix.widget;

/**
 * Called after OK with the non-null array from getSelectedParams.
 */
public interface IPopWindowListener {
    /**
     * 选择好后触发的回调
     *
     * @param selectedParams 需要获取的参数可以是多个，具体由子类决定，参数 由 { @WellarixPopWindowManager } 中 getSelectedParams() 决定
     */
    public void paramsSelected(Object[] selectedParams);
}
