/*
 * Base screen for the module: it gives the MVP parent no presenter or view and routes the loading
 * indicator to LoadingUtil. Every network task started through executeTask is kept in taskList.
 * The activity registers itself on EventBus in onCreate; in onDestroy it unregisters, then cancels
 * every tracked task and empties the list.
 */
package com.mivaro.communicatemodule.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.mivaro.communicatemodule.util.LoadingUtil;
import com.mivaro.smarthome.commonlib.mvppresenter.BasePresenter;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.commonlib.mvpview.SmartHomeMVPBaseActivity;
import com.mivaro.smarthome.commonlib.task.SmartHomeBaseJsonTask;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.SnStatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends SmartHomeMVPBaseActivity {

    /**
     * Created lazily by the first executeTask; until then it is null, which clearTask treats as
     * nothing to cancel.
     */
    public List<SmartHomeBaseJsonTask> taskList;

    private void clearTask() {
        if (taskList == null) {
            return;
        }
        for (int i = 0; i < ListUtils.getSize(taskList); i++) {
            SmartHomeBaseJsonTask task = taskList.get(i);
            task.cancel();
        }
        // Clearing after cancelling drops the references, so a destroyed screen keeps no tasks.
        taskList.clear();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public IBaseView createView() {
        return null;
    }

    public void executeTask(SmartHomeBaseJsonTask task) {
        if (task == null) {
            return;
        }
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        taskList.add(task);
        task.execute();
    }

    @Override
    public void hideLoading() {
        LoadingUtil.getInstance().hideLoading();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        clearTask();
    }

    /**
     * Catch-all subscriber on the main thread that ignores every event. It gives each subclass at
     * least one subscribe method, which EventBus requires for the register call in onCreate to
     * succeed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {

    }

    public void setStatusBar(int color) {
        SnStatusBarUtils.setStatusBar(this, color);
    }

    @Override
    public void showLoading() {
        LoadingUtil.getInstance().showLoading(this);
    }

    @Override
    public void showView(int type, Object successBean) {
    }

}
