/*
 * Base fragment that registers with the default EventBus when created and unregisters when
 * destroyed. It shows an image toast and manages two overlay views, one for an empty state and one
 * for no network. initNoDataView must run before any show or hide method, since those dereference
 * mNoDataView and mNoNetView. Subclasses replace onCreateView, whose default only shows the title,
 * and reRequest, which runs when the empty-state view is tapped.
 */
package com.mivaro.smarthome.commonlib.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.commonlib.R;
import com.mivaro.smarthome.utils.DiyToastUtils;
import com.mivaro.smarthome.utils.NoDateViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuningBaseFragment extends Fragment {
    String title;
    protected View mNoDataView;
    protected View mNoNetView;
    protected RelativeLayout rootview;

    /**
     * The title lives only in a field, so a fragment the system recreates through the no-argument
     * constructor has a null title.
     */
    @SuppressLint("ValidFragment")
    public SuningBaseFragment(String title) {
        this.title = title;
    }

    public SuningBaseFragment() {
    }

    public void displayToastIOS(final String msg, final int resourceId) {
        DiyToastUtils toast = new DiyToastUtils(getContext(), R.layout.toast_center, msg);
        toast.setImageRes(resourceId);
        toast.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a subscriber with no @Subscribe method; onEvent below provides one so
        // this registration succeeds.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TextView textView = new TextView(getActivity());
        textView.setText(title + "");
        // Concatenating with an empty string shows the text "null" when no title was given,
        // instead of failing.
        return textView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so destruction still works when the fragment is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Declared for Object, so it receives every event posted on the default bus, on the main
     * thread; subclasses may override it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object s) {

    }

    public void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
    }

    public void hideNoDataView() {
        mNoDataView.setVisibility(View.GONE);
    }

    public void showNoNetView() {
        mNoNetView.setVisibility(View.VISIBLE);
    }

    public void hideNoNetView() {
        mNoNetView.setVisibility(View.GONE);
    }

    public void initNoDataView(RelativeLayout rootView, String noDataStr) {
        initNoDataView(rootView, noDataStr, "");
    }

    public void initNoDataView(RelativeLayout rootView, String noDataStr, String noDataDetailStr) {
        rootview = rootView;
        // Tapping the no-network view does nothing; only the empty-state view calls reRequest.
        mNoNetView = NoDateViewUtils.initNoNetView(getContext(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        // Views are added in order, so the empty-state view, added later, is drawn above this one
        // if both are visible.
        rootview.addView(mNoNetView);
        // Both overlays start hidden, and callers reveal them through the show methods.
        hideNoNetView();
        mNoDataView = NoDateViewUtils.initNoCustomView(getContext(), R.drawable.lion_wrong, noDataStr, noDataDetailStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    protected void reRequest() {
    }
}
