package com.mivaro.smarthome.commonlib.base;

import android.os.Bundle;
import android.view.View;

/**
 * A page that loads its data only once its view exists and it is shown (the message pages of a
 * view pager), in either order; both flags are then cleared, so it loads again only after both
 * happen again.
 */
public abstract class SuningBaseFragmentForLazy extends SuningBaseFragment {
    private boolean isViewCreated;
    private boolean isUIVisible;

    protected abstract void loadData();

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData();
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUIVisible = isVisibleToUser;
        lazyLoad();
    }
}
