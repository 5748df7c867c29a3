/*
 * Base fragment for MVP views that inflates the subclass's layout and attaches a presenter when
 * the view is created, then detaches the presenter in onDestroy. Subclasses supply the layout
 * through getLayoutId; with the default 0, no view is inflated and no presenter is made. onAttach
 * keeps the host when it is an OnepaperMVPBaseActivity and passes it this fragment's tag.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.smarthome.commonlib.base.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;

/**
 * 基类，其他的Fragment继承基类可以用到MVP中的P和V
 * 不用在开发的过程中写了
 */
public abstract class OnepaperMVPBaseFragment<V extends IBaseView, T extends BasePresenter<V>> extends SuningBaseFragment implements IBaseView, LoadingInterface {

    public String TAG = getClass().getName();
    public T basePresenter;
    OnepaperMVPBaseActivity mBaseActivity;
    View mView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            mView = inflater.inflate(getLayoutId(), null);

            // A new presenter is made on each onCreateView call. attachView receives this fragment
            // through an unchecked cast, so the subclass must implement V.
            basePresenter = createPresenter();
            if (basePresenter != null) {
                basePresenter.attachView((V) this);
            }

            return mView;
        }
        return null;
    }

    protected int getLayoutId(){
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnepaperMVPBaseActivity){
            mBaseActivity = (OnepaperMVPBaseActivity)context;
            mBaseActivity.setFunctionForFragment(getTag());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (basePresenter != null) {
            basePresenter.detachView();
        }
    }

    protected abstract T createPresenter();

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Searches only mView, so it works only after onCreateView has inflated a layout; before that,
     * or with layout id 0, mView is null and the call throws NullPointerException.
     */
    public <T extends View> T findViewById(int id){
        return (T)mView.findViewById(id);
    }


}
