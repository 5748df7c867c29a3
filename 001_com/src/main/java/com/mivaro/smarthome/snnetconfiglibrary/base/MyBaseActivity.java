/*
 * Base activity that, after the parent's onCreate, copies the parent's presenter and view into
 * fields typed by the subclass's generic parameters. If the copy throws, the exception is ignored
 * and the fields keep their prior values.
 */
package com.mivaro.smarthome.snnetconfiglibrary.base;

import android.os.Bundle;

import com.mivaro.smarthome.SnBaseActivity;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;

public class MyBaseActivity<V extends IBaseView, P extends BasePresenter<V>> extends SnBaseActivity {

    public P basePresenter;
    public V baseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            basePresenter = (P) super.basePresenter;
            baseView = (V) super.baseView;
        }catch (Exception e){

        }
    }


}
