/*
 * An abstract base fragment that mirrors the activity's MVP wiring. It keeps the inflated root in
 * mView, reuses it whenever the view is created again, and builds a new presenter each time. It
 * records the host when that host is a SmartHomeMVPBaseActivity. The presenter is detached only
 * when a new one replaces it or in onDestroy, not when the view alone is destroyed.
 */
package com.mivaro.smarthome.commonlib.mvpview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;

public abstract class SmartHomeMVPBaseFragment<V extends IBaseView,T extends BasePresenter<V>> extends Fragment implements IBaseView {
    public V baseView;
    public T basePresenter;
    public String TAG = this.getClass().getSimpleName();
    public SmartHomeMVPBaseActivity mBaseActivity;
    public View mView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mBaseActivity stays null when the host is some other activity type.
        if (context instanceof SmartHomeMVPBaseActivity) {
            mBaseActivity = (SmartHomeMVPBaseActivity) context;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * smartHomeMVPBaseFragment里面的子类Fragment需要做自己的初始化表示类的话就重写这个方法来初始化
     */
    public void initChildPresenter() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getLayoutId() != 0) {
            // mView is inflated only once and reused afterwards. It is removed from its old parent
            // first, because adding a view that already has a parent throws IllegalStateException.
            if (mView == null){
                mView = inflater.inflate(getLayoutId(),container,false);
            }
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null){
                parent.removeView(mView);
            }

            // A new presenter is made each time the view is created, and the earlier one is
            // detached first.
            if (basePresenter != null){
                basePresenter.detachView();
            }
            basePresenter = createPresenter();
            baseView = createView();
            if (basePresenter != null && baseView != null){
                basePresenter.attachView(baseView);
            }

            // Both hooks run after the new presenter is attached, with initChildPresenter first.
            initChildPresenter();
            afterAttachView();
            return mView;
        }
        // With no layout id, the fragment has no view, and no presenter is created.
        return null;
    }

    public void afterAttachView() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here clears the view reference the presenter holds, so late presenter
        // callbacks have no fragment to reach.
        if (basePresenter != null){
            basePresenter.detachView();
        }
    }

    public abstract T createPresenter();
    public abstract V createView();

    public int getLayoutId(){
        return 0;
    }


}
