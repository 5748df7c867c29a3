/*
 * Gives the activity two empty-state screens, one for no data and one for no network.
 * initNoDataView builds both views, adds them to the given root layout and hides them; the show
 * and hide methods then only switch their visibility. The show and hide methods use the two view
 * fields directly, so initNoDataView must run before any of them. Tapping the no-data view calls
 * reRequest only when a click text was given, and reRequest here just shows a short toast.
 */
package com.mivaro.smarthome;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.StringUtil;

public class SuningBaseActivity extends SmartHomeBaseActivity {

    protected RelativeLayout rootview;
    protected View mNoDataView;
    protected View mNoNetView;

    @Override
    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    @Override
    public void initNoDataView(RelativeLayout rootview,
                               final String text) {
        // The two-argument form passes an empty click text, so its no-data view skips reRequest
        // whenever StringUtil.isBlank reports that text blank.
        initNoDataView(rootview, text,"");
    }

    @Override
    public void initNoDataView(RelativeLayout rootview,
                               final String text,final String click) {
        this.rootview = rootview;
        mNoNetView = NoDateViewUtils.initNoNetView(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        this.rootview.addView(mNoNetView);
        // Both views start hidden, so nothing shows until a show method is called.
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoCustomView(this,
                R.drawable.lion_wrong,
                text, click,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(StringUtil.isBlank(click)){
                            return;
                        }
                        reRequest();
                    }
                });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    @Override
    public void reRequest() {
        // Subclasses override this to reload; the base version only shows a short toast.
        Toast.makeText(SuningBaseActivity.this, "加载数据", Toast.LENGTH_SHORT).show();
    }
}
