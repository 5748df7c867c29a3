/*
 * Shows the user's manual and automatic scenes in two SwipeMenuRecyclerViews, each with a header
 * title and a footer. Both lists sit inside a StatusSwitchLayout that switches between the lists
 * and a no-data message. onCreateView inflates the layout and builds these views, so updateUi,
 * which receives each SceneData with its presenter, must be called after it. Each list shows at
 * most five entries, and a footer can open an activity with the whole SceneData. Tapping an entry
 * opens the scene editor for result or, for automatic entries with a linkage config, the linkage
 * editor.
 */
package com.mivaro.smarthome.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.adapter.AutoSceneAdapter;
import com.mivaro.smarthome.adapter.HandSceneAdapter;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scenebean.AutomaticScene;
import com.mivaro.smarthome.bean.scenebean.ManualSceneListBean;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.ui.housescene.AutoSceneMoreActivity;
import com.mivaro.smarthome.ui.housescene.HandSceneMoreActivity;
import com.mivaro.smarthome.ui.housescene.SceneNewModifyActivity;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MineSceneFragment extends SuningBaseFragment {
    private View mView;
    /**
     * Request code that goModifyScene passes when starting the editor.
     */
    public static final int EDIT_SCENE = 1;
    public static final int ADD_SCENE = 0;
    private SwipeMenuRecyclerView rv_hand;
    private View headView;
    private View handFootView;
    private HandSceneAdapter handSceneAdapter;
    public StatusSwitchLayout mDeviceSwitchLayout;
    public NestedScrollView nested_scroll_view;
    private View autoView;
    private SwipeMenuRecyclerView rv_auto;
    private AutoSceneAdapter autoSceneAdapter;
    private View autoFootView;

    /**
     * Inflates the header and footer views with no parent and attaches them to both lists before
     * setting the layout managers; swipe is disabled on both. The auto footer starts with an empty
     * click listener that updateUi replaces. The status layout starts with every state dismissed
     * until updateUi picks content or no data.
     */
    private void initView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_scene_rv_head_view, null);
        handFootView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_scene_rv_foot_hand_view, null);
        TextView footTextView = (TextView) handFootView.findViewById(R.id.tv_type_more);
        footTextView.setText("查看全部手动场景");
        rv_hand = (SwipeMenuRecyclerView) mView.findViewById(R.id.mine_scene_list_hand);
        rv_hand.setItemViewSwipeEnabled(false);
        rv_hand.addHeaderView(headView);
        rv_hand.addFooterView(handFootView);
        rv_hand.setLayoutManager(new LinearLayoutManager(getActivity()));
        autoView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_scene_rv_head_view_auto, null);
        rv_auto = (SwipeMenuRecyclerView) mView.findViewById(R.id.mine_scene_list_auto);
        autoFootView = LayoutInflater.from(getActivity()).inflate(R.layout.mine_scene_rv_foot_hand_view, null);
        TextView autoFootTextView = (TextView) autoFootView.findViewById(R.id.tv_type_more);
        autoFootTextView.setText("查看全部自动场景");
        rv_auto.setItemViewSwipeEnabled(false);
        rv_auto.addHeaderView(autoView);
        rv_auto.addFooterView(autoFootView);
        rv_auto.setLayoutManager(new LinearLayoutManager(getActivity()));
        autoFootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        nested_scroll_view = (NestedScrollView) mView.findViewById(R.id.nested_scroll_view);
        mDeviceSwitchLayout = (StatusSwitchLayout) mView.findViewById(R.id.status_layout);
        mDeviceSwitchLayout.setContentView(nested_scroll_view);
        mDeviceSwitchLayout.getNoDataBtn().setText("您暂无可使用的场景哦~");
        mDeviceSwitchLayout.dismissAll();
    }

    /**
     * The scene must not be null, since its familyId is read. The editor opens in modify mode with
     * the scene, its type and familyId, and is started from this fragment with request code
     * EDIT_SCENE.
     */
    public void goModifyScene(int type, SceneBean scene) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SceneNewModifyActivity.class);
        intent.putExtra("isModifyMode", true);
        intent.putExtra("data", scene);
        intent.putExtra("type", type);
        intent.putExtra("familyId", scene.getFamilyId());
        startActivityForResult(intent, EDIT_SCENE);

    }

    /**
     * Started through the host activity without a request code, so no result is delivered back to
     * this fragment.
     */
    public void gotoLinkEdit(LinkageManageConfigListBean configDTO) {
        Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
        intent.putExtra("model", configDTO);
        intent.putExtra("titleName", "自动执行场景");
        getActivity().startActivity(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.e(TAG, "onCreateView");
        // Inflated without attaching to the container, as onCreateView requires. initView runs
        // next and depends on mView being set.
        mView = inflater.inflate(R.layout.mine_scene_list, container, false);
        initView();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.e(TAG, "onViewCreated");
    }

    public void updateUi(final SceneData sceneDataBean, final SceneFragmentPresenter presenter) {
        // Null shows the no-data layout and leaves the lists' adapters as they were.
        if (null == sceneDataBean) {
            mDeviceSwitchLayout.showNoDataLayout();
        } else {
            mDeviceSwitchLayout.showContentLayout();
            List<SceneBean> sceneDatas = new ArrayList<>();
            if (!ListUtils.isEmpty(sceneDataBean.getManualSceneList())) {
                List<ManualSceneListBean> manualSceneListBean = sceneDataBean.getManualSceneList();
                List<ManualSceneListBean> hand;
                // More than five manual scenes shows only the first five, taken as a subList view
                // of the original list, and makes the footer text visible and the footer
                // clickable. For example, seven scenes show five rows, and the footer opens
                // HandSceneMoreActivity with the full SceneData.
                if (manualSceneListBean.size() > 5) {
                    handFootView.findViewById(R.id.foot_tv).setVisibility(View.VISIBLE);
                    hand = manualSceneListBean.subList(0, 5);
                    handFootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), HandSceneMoreActivity.class);
                            intent.putExtra("handData", sceneDataBean);
                            StaticUtils.click("000100070013", "", "");
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    hand = manualSceneListBean;
                    handFootView.findViewById(R.id.foot_tv).setVisibility(View.GONE);
                    handFootView.setOnClickListener(null);
                }
                // A new adapter is created and set on every update, so the item listener below
                // always reads the sceneDataBean of the latest call.
                handSceneAdapter = new HandSceneAdapter(presenter);
                rv_hand.setAdapter(handSceneAdapter);
                handSceneAdapter.setNewData(hand);
                handSceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position is reduced by one and used on the full manual list. Since
                        // the rows are that list's first entries, position 3 reads entry 2.
                        List<ManualSceneListBean> handSceneDTOS = sceneDataBean.getManualSceneList();
                        int type = handSceneDTOS.get(position - 1).getType();
                        StaticUtils.click("000100070012", "", "");
                        goModifyScene(type, sceneDataBean.getManualSceneList().get(position - 1).getSceneVo());
                    }
                });
                // Null entries are skipped, so sceneDatas can end up shorter than the manual list.
                for (int i = 0; i < sceneDataBean.getManualSceneList().size(); i++) {
                    if (sceneDataBean.getManualSceneList().get(i) != null) {
                        sceneDatas.add(sceneDataBean.getManualSceneList().get(i).getSceneVo());
                    }
                }
               headView.findViewById(R.id.head_tv).setVisibility(View.VISIBLE);
            }else {
                // With no manual scenes, an existing adapter is emptied rather than replaced. The
                // header title, the footer text and the footer click are all removed.
                if(handSceneAdapter != null){
                    handSceneAdapter.setNewData(new ArrayList<>());
                }
                headView.findViewById(R.id.head_tv).setVisibility(View.GONE);
                handFootView.findViewById(R.id.foot_tv).setVisibility(View.GONE);
                handFootView.setOnClickListener(null);
            }
            if (!ListUtils.isEmpty(sceneDataBean.getAutomaticSceneList())){
                List<AutomaticScene> autoSceneDTOList = sceneDataBean.getAutomaticSceneList();
                List<AutomaticScene> auto;
                // Same five-entry cap as the manual list: a list of five or fewer shows every
                // entry with the footer text hidden.
                if (autoSceneDTOList.size() > 5) {
                    autoFootView.findViewById(R.id.foot_tv).setVisibility(View.VISIBLE);
                    auto = autoSceneDTOList.subList(0, 5);
                } else {
                    auto = autoSceneDTOList;
                    autoFootView.findViewById(R.id.foot_tv).setVisibility(View.GONE);
                }
                // Unlike the manual footer, this listener is set for any non-empty list, so the
                // footer stays clickable even when its text is hidden.
                autoFootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AutoSceneMoreActivity.class);
                        intent.putExtra("autoData", sceneDataBean);
                        StaticUtils.click("000100070018", "", "");
                        getActivity().startActivity(intent);
                    }
                });
                autoSceneAdapter = new AutoSceneAdapter(presenter);
                rv_auto.setAdapter(autoSceneAdapter);
                autoSceneAdapter.setNewData(auto);
                autoSceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The two checks are independent. An entry with a scene object opens the
                        // scene editor, and an entry with a linkage config opens the linkage
                        // editor, so an entry with both starts both screens.
                        List<AutomaticScene> autoSceneDTOList = sceneDataBean.getAutomaticSceneList();
                        if (autoSceneDTOList.get(position - 1).getSceneVo() != null) {
                            int type = autoSceneDTOList.get(position - 1).getType();
                            StaticUtils.click("000100070012", "", "");
                            goModifyScene(type, sceneDataBean.getAutomaticSceneList().get(position - 1).getSceneVo());
                        }
                        if (autoSceneDTOList.get(position - 1).getLinkageConfigDTO() != null) {
                            gotoLinkEdit(sceneDataBean.getAutomaticSceneList().get(position - 1).getLinkageConfigDTO());
                        }
                    }
                });
                autoView.findViewById(R.id.head_tv).setVisibility(View.VISIBLE);
            } else {
                // With no automatic scenes, any existing adapter is emptied and the header title
                // and footer text are hidden.
                if(autoSceneAdapter != null){
                    autoSceneAdapter.setNewData(new ArrayList<>());
                }
                autoView.findViewById(R.id.head_tv).setVisibility(View.GONE);
                autoFootView.findViewById(R.id.foot_tv).setVisibility(View.GONE);
            }

        }
    }
}
