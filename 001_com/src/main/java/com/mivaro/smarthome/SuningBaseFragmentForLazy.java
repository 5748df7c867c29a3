/*
 * Defers loading until the fragment has a created view and is also visible to the user, then calls
 * loadData. Both flags are cleared after each load, so it runs again only after the view is
 * recreated and the fragment becomes visible again.
 */
package com.mivaro.smarthome;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

public abstract class SuningBaseFragmentForLazy extends SuningBaseFragment {
    private boolean isViewCreated;
    private boolean isUIVisible;

    abstract public void loadData();

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData();
            isViewCreated=false;
            isUIVisible=false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated=true;
        lazyLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            isUIVisible=true;
            lazyLoad();
        }else {
            isUIVisible=false;
        }
    }
}
