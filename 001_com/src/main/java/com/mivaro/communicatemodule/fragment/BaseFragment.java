/*
 * A generic MVP base fragment that registers itself with the default EventBus in onCreate and
 * unregisters in onDestroy. It keeps the network tasks started through executeTask so that
 * onDestroy can cancel them. It can also place no-network and no-data placeholder views into a
 * RelativeLayout supplied by the subclass. Clicking either placeholder calls reRequest, which
 * subclasses override. The show and hide helpers do nothing until initNoDataView has created the
 * matching view.
 */
package com.mivaro.communicatemodule.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mivaro.communicatemodule.R;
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
 * Base fragment with EventBus registration, task tracking and no-data / no-net views.
 */
public class BaseFragment<V extends IBaseView, P extends BasePresenter<V>> extends SmartHomeMVPBaseFragment {
    /**
     * Set in onAttach to the runtime subclass's simple name, so it is null before the fragment is
     * attached.
     */
    public String TAG;
    /**
     * Created lazily by executeTask and reset to null by clearTask; null means no task is tracked.
     */
    private List<SmartHomeBaseJsonTask> taskList;
    public RelativeLayout rootview;
    public View mNoNetView;
    public View mNoDataView;

    public boolean needRefreshAfterReNet = true;

    /**
     * Typed copies filled by initChildPresenter from the superclass fields of the same names,
     * which these fields hide.
     */
    public P basePresenter;
    public V baseView;

    public String str;

    @SuppressLint("ValidFragment")
    public BaseFragment(String str){
        // str is set only by this constructor; the no-argument constructor leaves it null.
        this.str = str;
    }

    public BaseFragment() {
    }

    @Override
    public BasePresenter createPresenter() {
        // Supplies no presenter; createView returns the fragment itself as the view.
        return null;
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    @Override
    public void initChildPresenter() {
        try{
            // Casts to type parameters are unchecked after erasure, so a type mismatch shows up
            // later where the fields are used. Any exception caught here leaves the fields as they
            // were.
            basePresenter = (P)super.basePresenter;
            baseView = (V) super.baseView;
        }catch (Exception e){
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object registers twice, so the check keeps repeated onCreate calls
        // safe.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mView is the root that findViewById searches.
        mView = super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    /**
     * A subscriber for Object receives every posted event on the main thread. It also gives
     * EventBus at least one subscriber method, so register in onCreate succeeds for subclasses
     * that declare none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
    }

    @Override
    public void showView(int type, Object obj) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs after unregistering, so a task finishing during cancellation does not depend on
        // event delivery to this fragment.
        clearTask();
    }

    private void clearTask() {
        if (taskList == null) {
            return;
        }
        // Cancels each tracked task in insertion order.
        for (int i = 0; i < ListUtils.getSize(taskList); i++) {
            taskList.get(i).cancel();
        }
        taskList.clear();
        // Setting the list to null lets a later executeTask start a fresh list.
        taskList = null;
    }

    /**
     * Shows a centered toast with the given text and image resource.
     */
    public void displayToastIOS(String tip, int type) {
        DiyToastUtils diyToastUtils = new DiyToastUtils(getContext(), R.layout.toast_center, tip);
        // The type argument is used directly as an image resource id.
        diyToastUtils.setImageRes(type);
        diyToastUtils.show();
    }

    /**
     * Runs the task and keeps it so it can be cancelled in onDestroy.
     */
    public void executeTask(SmartHomeBaseJsonTask task) {
        if (task == null) {
            return;
        }
        if (taskList == null) {
            taskList = new ArrayList<>();
        }
        // The contains check stops the same task being tracked twice, but execute still runs each
        // time the method is called.
        if (!taskList.contains(task)) {
            taskList.add(task);
        }
        task.execute();
    }

    /**
     * Looks up a view in the fragment's root view.
     */
    public <T extends View> T findViewById(int id) {
        // Unchecked cast to the caller's T; this fails with a NullPointerException if called
        // before onCreateView has set mView.
        return (T) mView.findViewById(id);
    }

    public void initNoDataView(RelativeLayout rootview, String noDataText){
        initNoDataView(rootview, noDataText, "");
    }

    public void initNoDataView(RelativeLayout rootview, String noDataText, String sNetHintMsg){
        // Calling this again adds further views to the layout and replaces the stored references.
        this.rootview = rootview;
        //NoNetView
        mNoNetView = NoDateViewUtils.initNoNetView(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoNetView);
        // Both placeholders start hidden and appear only through the show methods.
        hideNoNetView();

        //NoDateView
        mNoDataView = NoDateViewUtils.initNoCustomView(getContext(), R.drawable.icon_common_no_data, noDataText, sNetHintMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    public void initNoDataView(RelativeLayout rootview, int imageRes, String noDataText){
        initNoDataView(rootview, imageRes, noDataText, "");
    }

    public void initNoDataView(RelativeLayout rootview, int imageRes, String noDataText, String sNetHintMsg){
        // Creates no no-network view, so showNoNetView does nothing unless mNoNetView was set
        // earlier.
        this.rootview = rootview;

        //NoDateView
        mNoDataView = NoDateViewUtils.initNoCustomView(getContext(), imageRes, noDataText, sNetHintMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reRequest();
            }
        });
        this.rootview.addView(mNoDataView);
        hideNoDataView();
    }

    /**
     * Retry hook shared by both placeholder clicks; it is empty here.
     */
    public void reRequest(){
    }

    public void refreshAfterReNet(){

    }

    public void showNoNetView(){
       // The null guard makes the call a no-op before initNoDataView has run.
       if(mNoNetView != null){
           mNoNetView.setVisibility(View.VISIBLE);
       }
    }

    public void hideNoNetView(){
        if(mNoNetView != null){
            mNoNetView.setVisibility(View.GONE);
        }
    }

    public void showNoDataView(){
        if(mNoDataView != null){
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    public void hideNoDataView(){
        if(mNoDataView != null){
            mNoDataView.setVisibility(View.GONE);
        }
    }
}
