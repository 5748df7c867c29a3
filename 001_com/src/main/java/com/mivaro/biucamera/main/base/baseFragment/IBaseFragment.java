/*
 * Methods that BaseFragment.onCreateView calls in this order: bindLayout, initView, doBusiness.
 */
package com.mivaro.biucamera.main.base.baseFragment;

import android.view.View;

public interface IBaseFragment {

    /**
     * 绑定布局
     *
     * @return layoutId
     */
    int bindLayout();

    /**
     * 初始化控件
     */
    void initView(View rootView);

    /**
     * 业务处理
     */
    void doBusiness();

}
