/*
 * Lists the manual scenes passed in through the intent and lets a home administrator open any of
 * them in SceneNewModifyActivity for editing. initView reads the SceneData extra, fills the swipe
 * list and wires clicks, while the title-bar button asks the presenter to start a new scene.
 * RefreshSceneEvent messages replace the manual list in both the stored SceneData and the adapter,
 * keeping click positions in line with the rows shown. showView turns presenter result codes into
 * toasts and RefreshEvent posts on the UI thread.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.adapter.HandSceneMoreAdapter;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scenebean.SceneData;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.event.RefreshSceneEvent;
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

public class HandSceneMoreActivity extends MyBaseActivity<IBaseView, SceneFragmentPresenter> {

    private SwipeMenuRecyclerView handMoreRecy;
    private HandSceneMoreAdapter handSceneAdapter;
    /**
     * Item clicks read the clicked entry from this list by position; onEvent swaps its manual list
     * together with the adapter data.
     */
    private SceneData sceneData;
    /**
     * Request code passed to startActivityForResult when a scene is opened for editing.
     */
    public static final int EDIT_SCENE = 1;
    private void initView() {
        displayBackBtn(this);
        setSubPageTitle("手动场景");
        initRightBtn("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticUtils.click("001200010001", "", "");
                // The explicit outer-class reference is needed because a plain this here would be
                // the click listener.
                basePresenter.goNewScene(HandSceneMoreActivity.this);
            }
        });
        // Requires the "handData" extra, since its manual list is read next without a null check.
        sceneData = getIntent().getParcelableExtra("handData");
        handMoreRecy = findViewById(R.id.mine_scene_list_hand);
        handMoreRecy.setLayoutManager(new LinearLayoutManager(getActivity()) );
        // With an empty manual list no adapter is attached, and onEvent later updates only the
        // stored data.
        if(!ListUtils.isEmpty(sceneData.getManualSceneList())){
            handSceneAdapter = new HandSceneMoreAdapter(basePresenter);
            handMoreRecy.setAdapter(handSceneAdapter);

            handSceneAdapter.setNewData(sceneData.getManualSceneList());
            handSceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Any user who is not the home admin only sees a no-permission toast.
                    if(!HomeAdminManager.getInstance().isHomeAdmin()){
                        TipToast.shortTip("子用户没有权限");
                        return;
                    }
                    // Every manual item is treated as a scene. Its SceneVo goes straight to
                    // goModifyScene, which reads its family id, so it must be non-null.
                    int type = sceneData.getManualSceneList().get(position).getType();
                    StaticUtils.click("001200020001","","");
                    goModifyScene(type,sceneData.getManualSceneList().get(position).getSceneVo());
                }
            });
        }
    }

    /**
     * Builds the same extras as AutoSceneMoreActivity.goModifyScene: modify mode, the scene, its
     * type and its family id.
     */
    public void goModifyScene(int type ,SceneBean sceneBean) {
        Intent sc_intent = new Intent();
        sc_intent.setClass(getActivity(), SceneNewModifyActivity.class);
        sc_intent.putExtra("isModifyMode", true);
        sc_intent.putExtra("data", sceneBean);
        sc_intent.putExtra("type", type);
        sc_intent.putExtra("familyId", sceneBean.getFamilyId());
        startActivityForResult(sc_intent, EDIT_SCENE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_hand_scene_more);
        // initView runs after setContentView because it finds the list view in the inflated
        // layout.
        initView();
    }

    /**
     * Runs on the main thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshSceneEvent data) {
        if(data.getmData() == null){
            return;
        }
        if(data.getmData() instanceof SceneData){
            SceneData sceneData = (SceneData) data.getmData();
            // this. is needed because the local sceneData hides the field; the field is refreshed
            // even when no adapter was created.
            this.sceneData.setManualSceneList(sceneData.getManualSceneList());
            if(handSceneAdapter != null){
                handSceneAdapter.setNewData(sceneData.getManualSceneList());
                handSceneAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showView(final int code, Object data) {
        // runOnUiThread makes the toasts and posts run on the main thread whatever thread calls
        // showView.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int resultCode = code;
                    // Codes 4 and 5 report execution success or failure. Code 6 posts a
                    // RefreshEvent and then toasts; code 9 (a pin changed) posts one. Any other
                    // code does nothing.
                    switch (resultCode) {
                        case 4:
                            TipToast.shortTip("执行成功");
                            break;
                        case 6:
                            RefreshEvent refreshEvent6 = new RefreshEvent();
                            EventBus.getDefault().post(refreshEvent6);
                            TipToast.shortTip("删除成功");
                            break;
                        case 5:
                            TipToast.shortTip("执行失败");
                            break;
                        case 9:
                            EventBus.getDefault().post(new RefreshEvent());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Exceptions from toasts or posting are only printed, so the runnable never
                    // throws.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public SceneFragmentPresenter createPresenter() {
        // Base-class hook that supplies the presenter used for new scenes and by the adapter.
        return new SceneFragmentPresenter();
    }

    @Override
    public IBaseView createView() {
        // The activity serves as its own IBaseView, so presenter results arrive in showView above.
        return this;
    }
}
