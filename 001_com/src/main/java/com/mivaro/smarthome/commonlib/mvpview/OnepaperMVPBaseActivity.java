/*
 * Base activity for MVP views. onCreate asks the subclass for a presenter and attaches this
 * activity as its view, while onDestroy detaches the presenter and then calls the removeInterface
 * hook. A null presenter is allowed and skips both presenter steps. The loading callbacks do
 * nothing unless a subclass overrides them.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.swipeback.SwipeBackActivity;

/**
 * 基类，MVP 中的V
 * 提供了MVP的方法绑定
 * 不用在开发的过程中写了
 */
public abstract class OnepaperMVPBaseActivity<V extends IBaseView, T extends BasePresenter<V>> extends SwipeBackActivity implements IBaseView, LoadingInterface {

    /**
     * Uses the runtime class, so each subclass gets its own full class name.
     */
    public String TAG = getClass().getName();
    public T basePresenter;

    public Activity getActivity(){
        return this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        basePresenter = createPresenter();
        if (basePresenter != null) {
            // Unchecked cast: the subclass must itself implement V.
            basePresenter.attachView((V) this);
        }
    }

    protected abstract T createPresenter();

    @Override
    public abstract void showView(int code, Object object);

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) {
            basePresenter.detachView();
        }
        removeInterface();
    }

    /**
     * OnepaperMVPBaseFragment.onAttach calls this with the attaching fragment's tag.
     */
    public void setFunctionForFragment(String fragmentTag){
        OnepaperMVPBaseFragment fragment = (OnepaperMVPBaseFragment)(Object)getSupportFragmentManager().findFragmentByTag(fragmentTag);
    }

    protected void removeInterface(){

    }
}
