/*
 * Fragment for the house tab that inflates R.layout.fragment_house_tab and gets a new
 * HouseTabFragmentPresenter from createPresenter. The base class, through its type parameters,
 * links the two, and presenter results arrive at showView as a uiCode and a payload.
 */
package com.mivaro.smarthome.ui.housetab;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.mvpview.OnepaperMVPBaseFragment;
import com.mivaro.smarthome.ui.SmartHomeTabActivity;

/**
 * Function : 智家tab页面<br/>
 * <p>
 */
public class HouseTabFragmentMVP extends OnepaperMVPBaseFragment<IBaseView, HouseTabFragmentPresenter<IBaseView>> {
    private SmartHomeTabActivity mActivity;

    /**
     * Builds the fragment with no argument bundle, so it needs no setup data.
     */
    public static HouseTabFragmentMVP newInstance() {
        HouseTabFragmentMVP houseTabFragmentMVP = new HouseTabFragmentMVP();
        return houseTabFragmentMVP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_house_tab;
    }

    @Override
    protected HouseTabFragmentPresenter<IBaseView> createPresenter() {
        return new HouseTabFragmentPresenter<IBaseView>();
    }

    @Override
    public void showView(int uiCode, Object object) {

    }
}
