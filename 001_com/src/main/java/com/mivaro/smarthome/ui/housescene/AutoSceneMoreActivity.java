/*
 * Shows the full list of automatic scenes passed in through the intent and lets a home
 * administrator open one for editing. initView reads the SceneData extra, fills the swipe list and
 * wires item clicks. A click sends a simple scene to SceneNewModifyActivity for a result and a
 * custom linkage to LinkageEditActivity. RefreshSceneEvent messages from the event bus replace the
 * stored automatic list and the adapter data together. Presenter results reach showView, which
 * turns them into toasts and RefreshEvent posts on the UI thread.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.adapter.AutoSceneMoreAdapter;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.RefreshSceneEvent;
import com.mivaro.smarthome.linkage.activity.LinkageEditActivity;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.presenter.SceneFragmentPresenter;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoSceneMoreActivity extends MyBaseActivity<IBaseView, SceneFragmentPresenter> {

    private SwipeMenuRecyclerView autoMoreRecy;
    private AutoSceneMoreAdapter autoSceneAdapter;
    /**
     * Item clicks read from this list by position, so onEvent swaps its automatic list together
     * with the adapter data to keep each position mapped to the row the user tapped.
     */
    private SceneData sceneData;
    /**
     * Request code used by goModifyScene; the edited result comes back under this value.
     */
    public static final int EDIT_SCENE = 1;
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("自动场景");
        initRightBtn("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.click("001200010001", "", "");
                // Starting a new linkage is left to the presenter; this activity only supplies
                // itself as the activity.
                basePresenter.goNewLinkage(getActivity());
            }
        });
        // The "autoData" extra must be present, since its automatic list is read on the following
        // lines without a null check.
        sceneData = getIntent().getParcelableExtra("autoData");
        autoMoreRecy = findViewById(R.id.mine_scene_list_hand);
        autoMoreRecy.setLayoutManager(new LinearLayoutManager(getActivity()) );
        // When the automatic list is empty, no adapter is attached and the screen shows no rows;
        // later refresh events then update only the stored data (see onEvent).
        if(!ListUtils.isEmpty(sceneData.getAutomaticSceneList())){
            autoSceneAdapter = new AutoSceneMoreAdapter(basePresenter);
            autoMoreRecy.setAdapter(autoSceneAdapter);

            autoSceneAdapter.setNewData(sceneData.getAutomaticSceneList());
            autoSceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the home admin may edit; any other user gets a no-permission toast and
                    // nothing opens.
                    if(!HomeAdminManager.getInstance().isHomeAdmin()){
                        TipToast.shortTip("子用户没有权限");
                        return;
                    }
                    //傻瓜式
                    if(sceneData.getAutomaticSceneList().get(position).getSceneVo() != null){
                        int mType = sceneData.getAutomaticSceneList().get(position).getType();
                        StaticUtils.click("001200020001","","");
                        goModifyScene(mType,sceneData.getAutomaticSceneList().get(position).getSceneVo());
                    }
                    //定制场景
                    if(sceneData.getAutomaticSceneList().get(position).getLinkageConfigDTO() != null){
                        gotoLinkEdit(sceneData.getAutomaticSceneList().get(position).getLinkageConfigDTO());
                    }
                }
            });
        }
    }

    /**
     * Opens SceneNewModifyActivity in modify mode with the scene, its type and its family id;
     * sceneBean must be non-null because getFamilyId is read here.
     */
    public void goModifyScene(int type ,SceneBean sceneBean) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SceneNewModifyActivity.class);
        intent.putExtra("isModifyMode", true);
        intent.putExtra("data", sceneBean);
        intent.putExtra("type", type);
        intent.putExtra("familyId", sceneBean.getFamilyId());
        startActivityForResult(intent, EDIT_SCENE);
    }

    /**
     * Launches LinkageEditActivity with the bean under "model"; unlike goModifyScene it has no
     * request code, so no result returns to this screen.
     */
    public void gotoLinkEdit(LinkageManageConfigListBean bean) {
        Intent intent = new Intent(getActivity(), LinkageEditActivity.class);
        intent.putExtra("model", bean);
        intent.putExtra("titleName", "自动执行场景");
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_hand_scene_more);
        // initView must run after setContentView because it looks up the list view in the inflated
        // layout.
        initView();
    }

    /**
     * Delivered on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshSceneEvent data) {
        if(data.getmData() == null){
            return;
        }
        if(data.getmData() instanceof SceneData){
            SceneData sceneData = (SceneData) data.getmData();
            // The local variable shadows the field, hence this.sceneData; the field is updated
            // before the adapter check so it holds the newest list either way.
            this.sceneData.setAutomaticSceneList(sceneData.getAutomaticSceneList());
            if(autoSceneAdapter == null){
                return;
            }
            // Redraws the rows from the same list the click listener now reads.
            autoSceneAdapter.setNewData(sceneData.getAutomaticSceneList());
            autoSceneAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showView(final int code, Object data) {
        // runOnUiThread runs the body on the main thread whichever thread calls showView, which
        // the toasts need; any exception inside is printed and swallowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int resultCode = code;
                    switch (resultCode) {
                        // Code 6 (delete succeeded) posts a RefreshEvent and a toast, then runs
                        // the case 9 body as well, so one deletion posts two RefreshEvents; code 9
                        // alone posts one, and other codes are ignored.
                        case 6:
                            RefreshEvent deleteRefreshEvent = new RefreshEvent();
                            EventBus.getDefault().post(deleteRefreshEvent);
                            TipToast.shortTip("删除成功");
                            // falls through
                        case 9:
                            RefreshEvent refreshEvent = new RefreshEvent();
                            EventBus.getDefault().post(refreshEvent);
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public SceneFragmentPresenter createPresenter() {
        // Base-class hook that supplies the presenter this screen uses for new linkages and the
        // adapter.
        return new SceneFragmentPresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity acts as its own IBaseView, so showView here is the view callback.
        return this;
    }
}
