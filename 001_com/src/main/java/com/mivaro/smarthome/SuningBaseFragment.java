/*
 * Base fragment for the MVP layer that registers itself on the default EventBus in onCreate and
 * unregisters in onDestroy. It keeps every task started through executeTask so onDestroy can
 * cancel them. It can also build no-network and no-data overlays inside a RelativeLayout the
 * caller supplies. The overlays start hidden, subclasses toggle them with the show and hide
 * methods, and a tap on either overlay calls reRequest, which subclasses override.
 */
package com.mivaro.smarthome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.mvpview.SmartHomeMVPBaseFragment;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.DiyToastUtils;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NoDateViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * P and V are the typed presenter and view that initChildPresenter copies from the superclass.
 */
public class SuningBaseFragment<V extends IBaseView, P extends BasePresenter<V>> extends SmartHomeMVPBaseFragment {
    public P basePresenter;
    public V baseView;
    public RelativeLayout rootview;
    /**
     * Created on the first executeTask call and set back to null by clearTask, so it is null both
     * before any task runs and after destruction.
     */
    private List<SmartHomeBaseJsonTask> taskList;
    public String str;
    public View mNoNetView;
    public View mNoDataView;
    public String TAG;
    public boolean needRefreshAfterReNet = true;

    @SuppressLint("ValidFragment")
    public SuningBaseFragment(String str) {
        this.str = str;
    }

    public SuningBaseFragment() {
    }

    @Override
    public IBaseView createView() {
        // The fragment acts as its own view.
        return this;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter; a subclass overrides this to supply one.
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // TAG is the simple name of the runtime subclass, so it is null until the fragment is
        // attached.
        TAG = getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same object is registered twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after unregistering, so outstanding tasks are cancelled once events can no longer
        // reach the fragment.
        clearTask();
    }

    private void clearTask() {
        if (taskList == null) {
            return;
        }
        // Cancels each tracked task, then empties and drops the list so a later executeTask starts
        // a new one.
        for (int i = 0; i < ListUtils.getSize(taskList); i++) {
            taskList.get(i).cancel();
        }
        taskList.clear();
        taskList = null;
    }

    public void displayToastIOS(String info, int iconResID) {
        DiyToastUtils toastUtils = new DiyToastUtils(getContext(), com.mivaro.smarthome.commonlib.R.layout.toast_center, info);
        toastUtils.setImageRes(iconResID);
        toastUtils.show();
    }

    public void executeTask(SmartHomeBaseJsonTask task) {
        if (task == null) {
            return;
        }
        if (taskList == null) {
            taskList = new ArrayList<SmartHomeBaseJsonTask>();
        }

        // A task instance is listed once even when executed again, but it is executed every time.
        if (!taskList.contains(task)) {
            taskList.add(task);
        }
        task.execute();
    }

    public <T extends View> T findViewById(int id) {
        // Reads from mView, which onCreateView assigns. The cast is unchecked, so a wrong T fails
        // with ClassCastException in the caller.
        return (T) mView.findViewById(id);
    }

    public void hideNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    public void hideNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initChildPresenter() {
        try {
            // Copies the superclass presenter and view into the typed fields. Any exception is
            // swallowed and leaves the fields as they were.
            basePresenter = (P) super.basePresenter;
            baseView = (V) super.baseView;
        } catch (Exception e) {
        }
    }

    public void initNoDataView(RelativeLayout root, String msg) {
        // Same as the three-argument form with empty tips.
        initNoDataView(root, msg, "");
    }

    /**
     * Builds both overlays with the default no-data icon. Each overlay is added to root and hidden
     * at once, so neither shows until showNoNetView or showNoDataView is called.
     */
    public void initNoDataView(RelativeLayout root, String msg, String tips) {
        rootview = root;
        mNoNetView = NoDateViewUtils.initNoNetView(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        rootview.addView(mNoNetView);
        hideNoNetView();

        mNoDataView = NoDateViewUtils.initNoCustomView(getContext(), com.mivaro.smarthome.commonlib.R.drawable.icon_common_no_data, msg, tips,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reRequest();
                    }
                });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    public void initNoDataView(RelativeLayout root, int iconId, String msg) {
        initNoDataView(root, iconId, msg, "");
    }

    /**
     * Builds only the no-data overlay, so mNoNetView is not set here and showNoNetView does
     * nothing unless it was set earlier.
     */
    public void initNoDataView(RelativeLayout root, int iconId, String msg, String tips) {
        rootview = root;
        mNoDataView = NoDateViewUtils.initNoCustomView(getContext(), iconId, msg, tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * Hook called when either overlay is tapped; empty by default.
     */
    public void reRequest() {

    }

    public void refreshAfterReNet() {
    }

    public void showNoDataView() {
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    public void showNoNetView() {
        if (mNoNetView != null) {
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Accepts any posted event on the main thread. It also gives the class a subscriber method,
     * which EventBus.register requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
    }

    @Override
    public void showView(int pageState, Object data) {
    }
}
