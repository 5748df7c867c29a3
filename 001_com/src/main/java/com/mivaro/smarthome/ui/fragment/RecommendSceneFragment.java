/*
 * Shows recommended scenes in a vertical RecyclerView wrapped by a StatusSwitchLayout, which
 * switches between the list and an empty-state view. onCreateView inflates the layout and
 * onViewCreated builds the list, adapter and status layout, so the host's calls to updateUi must
 * come after onViewCreated. Tapping a row records a click event with the scene id and opens
 * SceneDetailActivity for that scene.
 */
package com.mivaro.smarthome.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.adapter.RecommendSceneAdapter;
import com.mivaro.smarthome.bean.scenebean.RecommendScene;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.ui.housescene.SceneDetailActivity;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

public class RecommendSceneFragment extends SuningBaseFragment {
    /**
     * Backing list handed to the adapter; updateUi clears and refills it.
     */
    private ArrayList<RecommendScene> list = new ArrayList<>();

    private View mView;
    private RecyclerView recyclerView;
    private RecommendSceneAdapter sceneAdapter;

    /**
     * Assigned only in initView, so it stays null until the view has been created.
     */
    public StatusSwitchLayout mDeviceSwitchLayout;

    private void initView() {
        recyclerView = mView.findViewById(R.id.recommend_scene_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        sceneAdapter = new RecommendSceneAdapter();
        recyclerView.setAdapter(sceneAdapter);
        sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped scene is looked up in the adapter's current data by position; its id
                // is turned into a string and passed through StringUtil.getNotNullStr before
                // logging.
                StaticUtils.click("000100070004","slot_number",StringUtil.getNotNullStr(String.valueOf(sceneAdapter.getData().get(position).getId())));
                SceneDetailActivity.start(getActivity(),sceneAdapter.getData().get(position));

            }
        });
        mDeviceSwitchLayout = mView.findViewById(R.id.status_layout);
        // Registering the RecyclerView as content lets showContentLayout and showNoDataLayout
        // toggle between it and the empty-state button; dismissAll leaves no state shown until
        // updateUi runs.
        mDeviceSwitchLayout.setContentView(recyclerView);
        mDeviceSwitchLayout.getNoDataBtn().setText("暂无推荐的场景哦~");
        mDeviceSwitchLayout.dismissAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.e(TAG, "onCreateView");
        mView = inflater.inflate(R.layout.recommend_scene_list, container, false);
        return mView;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.e(TAG, "onViewCreated");
        initView();

    }

    public void updateUi(SceneData sceneData){
        // A null argument returns before the list is cleared, so earlier rows stay in the adapter
        // behind the no-data view.
        if(sceneData == null){
            mDeviceSwitchLayout.showNoDataLayout();
            return;
        }
        list.clear();
        if(sceneData != null && sceneData.getRecommendSceneInfo() != null){
            List<RecommendScene> _list = sceneData.getRecommendSceneInfo();
            // An empty list still notifies the adapter so the cleared rows disappear, then shows
            // the no-data view.
            if(ListUtils.isEmpty(_list)){
                sceneAdapter.notifyDataSetChanged();
                mDeviceSwitchLayout.showNoDataLayout();
                return;
            }
            mDeviceSwitchLayout.showContentLayout();
            list.addAll(_list);
            sceneAdapter.setNewData(list);

        } else {
            sceneAdapter.notifyDataSetChanged();
            mDeviceSwitchLayout.showNoDataLayout();
        }
    }
}
