package com.mivaro.biucamera.main.base.Ice;

/**
 * Lce 个View显示状态
 *
 */
public interface ILceView {

    /**
     * 显示错误
     */
    void showLceError();

    /**
     * 显示内容
     */
    void showLceContent();

    /**
     * 显示加载进度
     *
     * @param pullToRefresh 为 true 时不显示加载View
     */
    void showLceLoading(boolean pullToRefresh);

    /**
     * 显示空数据
     */
    void showLceEmpty();
}
