/*
 * Shows the current family's scenes in a two-column grid where a card opens for editing, the add
 * row creates a scene, and a long-press drag reorders the cards and saves the order. onCreate
 * calls retry for the first load. A house user with no stored family id first runs
 * requestFamilyList, which posts the chosen id as message 300; doFamily stores it and calls
 * requestScene. Everyone else goes straight to requestScene. Network replies come back through
 * mHandler under what codes 1792, 100, 200 and 300, so their results are applied on the thread
 * that built the activity. An OK result from the new or modify screen reloads the list.
 */
package com.mivaro.smarthome.ui.housescene;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneDeleteRes;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.bean.scene.UpdateSceneOrderReq;
import com.mivaro.smarthome.bean.scene.UpdateSceneOrderReqData;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.homemanagermodule.ui.homemaneger.bean.HomeBean;
import com.mivaro.smarthome.ui.homemaneger.bean.HomeListBean;
import com.mivaro.smarthome.ui.homemaneger.tesk.GetFamilyListTask;
import com.mivaro.smarthome.ui.scene.SceneExecuteHistoryActivity;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.LogX;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 类说明：场景-管理页面
 */
public class SceneManagerActivity extends SmartHomeBaseActivity {

    private static final String TAG = "SceneManagerActivity";
    private View mErrorRootView;

    private LinearLayout mAddSceneRootView;
    private SwipeMenuRecyclerView mSceneListView;
    private SceneAdapter mSceneAdapter;
    /**
     * Set only when a move changes position, so that the idle-state listener knows an order save
     * is due. It is cleared before the request goes out, so one drag sends one request.
     */
    private boolean isDrag = false;
    /**
     * Set when a newly created scene comes back OK, so that the next doScene scrolls the grid to
     * the top once.
     */
    private boolean isNewScene = false;

    private Button mRetryView;
    /**
     * Never null after initData; "" means no family is known, and requestScene then queries
     * without a family.
     */
    private String mFamilyId;

    /**
     * Routes replies by what code: 1792 is a scene list, 200 a delete result, 100 an order update
     * and 300 the family id from requestFamilyList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // obj is cast to ArrayList<SceneBean> in doScene, so the sender must post that
                // type or null.
                case 1792:
                    doScene(msg.obj);
                    break;
                case 200:
                    doSceneDel(msg.obj);
                    break;
                case 100:
                    doSceneOrder(msg.obj);
                    break;
                case 300:
                    doFamily(msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene_manager);

        // Runs before retry at the end of onCreate, so mFamilyId is already set when retry chooses
        // between the family request and the scene request.
        initData();

        setSubPageTitle("场景管理");
        displayBackBtn(this);
        setHouseBackBG();
        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);

        initRightBtn("执行记录", R.color.color_30abef, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goExcuteHistory();
            }
        });

        mErrorRootView = findViewById(R.id.error_root);
        mRetryView = (Button) findViewById(R.id.retry);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        mSceneListView = (SwipeMenuRecyclerView) findViewById(R.id.scene_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,
                2);//创建布局管理
        mSceneListView.setLayoutManager(gridLayoutManager);// 布局管理器。
        mSceneListView.setLongPressDragEnabled(true);

        mSceneListView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                goModifyScene(mSceneAdapter.getDataByPosition(position));
            }
        });

        mSceneListView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {

                // Refusing the move while offline keeps the visible order equal to the saved one,
                // because the order save at drag end needs the network.
                if (!ApplicationUtils.getInstance().isNetworkConnected()) {
                    displayToast(getString(R.string.network_withoutnet));
                    return false;
                }

                // 不同的ViewType不能交换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType())
                    return false;

                // 得到当拖拽的viewHolder的Position
                int fromPosition = srcHolder.getAdapterPosition() - mSceneListView.getHeaderItemCount();
                // 拿到当前拖拽到的item的Position
                int toPosition = targetHolder.getAdapterPosition() - mSceneListView.getHeaderItemCount();

                // Hovering back over the start slot gives equal positions, and that step alone
                // does not mark the order as changed.
                if (fromPosition != toPosition) {
                    isDrag = true;
                }

                // Remove-then-insert shifts the items in between: with [A,B,C], a move from 0 to 2
                // gives [B,C] and then [B,C,A].
                SceneBean prev = mSceneAdapter.getDatas().get(fromPosition);
                mSceneAdapter.getDatas().remove(fromPosition);
                mSceneAdapter.getDatas().add(toPosition, prev);
                mSceneAdapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        mSceneListView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // 0: 拖拽结束（空闲状态），保存新的排序
                if (actionState == 0) {
                    if (isDrag) {
                        isDrag = false;
                        displayProgressDialog(R.string.saving_txt);
                        UpdateSceneOrderReq req = new UpdateSceneOrderReq();
                        List<UpdateSceneOrderReqData> orderList = new ArrayList<>();
                        List<SceneBean> mydatas = mSceneAdapter.getDatas();
                        if (null != mydatas && mydatas.size() > 0) {
                            for (int i = 0; i < mydatas.size(); i++) {
                                UpdateSceneOrderReqData data = new UpdateSceneOrderReqData();
                                data.setSceneId(mydatas.get(i).getSceneId());
                                // Order numbers count down from the list size. For three items the
                                // first gets 3 and the last gets 1, so a higher number means
                                // nearer the top.
                                data.setOrderNo(mydatas.size() - i);
                                orderList.add(data);
                            }
                        }
                        req.setSceneOrderList(orderList);
                        // The reply arrives as message 100 and is handled by doSceneOrder, which
                        // hides the progress dialog shown above.
                        Scene.getInstance().updateSceneOrder(req, mHandler, 100);
                    }
                }
            }
        });

        mSceneAdapter = new SceneAdapter(this);
        mSceneListView.setAdapter(mSceneAdapter);

        mAddSceneRootView = (LinearLayout) findViewById(R.id.add_scene_root);

        mAddSceneRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNewScene();
            }
        });

        // The same entry point as the retry button, so the first load and a retry follow the same
        // family-then-scene decision.
        retry();
    }

    private void initData() {
        // A null or empty id is normalised to "", so later checks only need TextUtils.isEmpty and
        // never see null.
        mFamilyId = ApplicationUtils.getInstance().getmCurrentFamilyId();
        if (TextUtils.isEmpty(mFamilyId)) {
            mFamilyId = "";
        }
    }

    private void requestFamilyList() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            hideListView();
            showErrorView();
            return;
        }
        GetFamilyListTask task = new GetFamilyListTask();
        task.setHeadersTypeAndParamBody(6, "");
        task.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Stays "" when the request fails, the reply can't be parsed, or no family is
                // flagged. The scene request still follows, but without a family.
                String currentId = "";
                if (null != result && result.isSuccess()) {
                    String data = result.getData().toString();
                    HomeListBean dataBean = null;
                    try {
                        dataBean = new Gson().fromJson(data, HomeListBean.class);
                    } catch (Exception e) {
                        LogX.e(TAG, "e=" + e);
                    }
                    // An unparsable reply or an empty family list leaves currentId as "", so the
                    // scene request still follows.
                    List<HomeBean> list = null == dataBean ? null : dataBean.getFamilys();
                    if (null != list) {
                        for (HomeBean homeBean : list) {
                            // The first family whose flag is "1" wins, and any later flagged
                            // families are ignored.
                            if ("1".equals(homeBean.getCurrentFlag())) {
                                currentId = String.valueOf(homeBean.getFamilyId());
                                break;
                            }
                        }
                    }
                }

                // Posting to mHandler makes doFamily, and the scene request it starts, run on the
                // handler's thread, whatever thread delivers this callback.
                Message msg = mHandler.obtainMessage();
                msg.what = 300;
                msg.obj = currentId;
                mHandler.sendMessage(msg);
            }
        });
        task.execute();
    }

    private void goExcuteHistory() {
        Intent intent = new Intent();
        intent.setClass(this, SceneExecuteHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Only a house user without a family id asks for the family list. If doFamily stores "", the
     * next retry for such a user asks for the family list again.
     */
    private void retry() {
        if (ApplicationUtils.getInstance().isHouseUser()
                && TextUtils.isEmpty(mFamilyId)) {
            requestFamilyList();
        } else {
            requestScene();
        }
    }

    private void showErrorView() {
        mErrorRootView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        // INVISIBLE rather than GONE keeps the view's layout space.
        mErrorRootView.setVisibility(View.INVISIBLE);
    }

    private void showListView() {
        mSceneListView.setVisibility(View.VISIBLE);
    }

    private void hideListView() {
        mSceneListView.setVisibility(View.INVISIBLE);
    }

    private void requestScene() {
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            hideListView();
            showErrorView();
            return;
        }

        displayProgressDialog(R.string.loading_data);
        // An empty family id uses the unfiltered scene query. Otherwise the list is limited to
        // that house. Both replies come back as 1792.
        if (TextUtils.isEmpty(mFamilyId)) {
            Scene.getInstance().querySceneList(mHandler, 1792);
        } else {
            Scene.getInstance().querySceneListByHouse(mHandler, 1792, mFamilyId);
        }
    }

    /**
     * Success means a SceneUpdateRes with code "0". A null obj, another type or any other code
     * shows the failure toast.
     */
    private void doSceneOrder(Object obj) {
        hideProgressDialog();
        String code = "";
        if (obj != null) {
            if (obj instanceof SceneUpdateRes) {
                code = ((SceneUpdateRes) obj).getCode();
            }
        }
        if ("0".equals(code)) {
            displayToast("操作成功");
            // The broadcast goes out only after a confirmed save, so listeners elsewhere refresh
            // only on a real change.
            sendOperSceneBroadcast();
        } else {
            displayToast("操作失败");
        }
    }

    /**
     * Same rule as doSceneOrder but for SceneDeleteRes: only code "0" counts as success and sends
     * the broadcast.
     */
    private void doSceneDel(Object obj) {
        hideProgressDialog();
        String code = "";
        if (obj != null) {
            if (obj instanceof SceneDeleteRes) {
                code = ((SceneDeleteRes) obj).getCode();
            }
        }

        if ("0".equals(code)) {
            displayToast("操作成功");
            sendOperSceneBroadcast();
        } else {
            displayToast("操作失败");
        }
    }

    /**
     * Unchecked cast of the 1792 reply. A non-empty list gets one extra SceneBean with sceneId -1
     * appended in place, so three scenes become four items. An empty or null list gets nothing
     * added.
     */
    private void doScene(Object obj) {
        hideProgressDialog();
        ArrayList<SceneBean> list = (ArrayList<SceneBean>) obj;
        if (null != list && list.size() > 0) {
            SceneBean addbean = new SceneBean();
            addbean.setSceneId(-1L);
            list.add(addbean);
        }
        mSceneAdapter.setData(list);
        mSceneAdapter.notifyDataSetChanged();
        // Consumed on the first list result after a create, so later reloads keep the scroll
        // position.
        if (isNewScene) {
            isNewScene = false;
            mSceneListView.scrollToPosition(0);
        }

        // A null or empty result shows the error view with its retry button instead of an empty
        // grid.
        if (list == null || list.size() == 0) {
            showErrorView();
            hideListView();
        } else {
            hideErrorView();
            showListView();
        }
    }

    /**
     * obj is the id string posted by requestFamilyList and may be "". It replaces mFamilyId before
     * requestScene reads it.
     */
    private void doFamily(Object obj) {
        mFamilyId = (String) obj;
        requestScene();
    }

    /**
     * Request code 100 marks a create and 101 marks a modify, and onActivityResult uses them to
     * decide whether to scroll to the top after reloading.
     */
    private void goNewScene() {
        Intent intent = new Intent();
        intent.putExtra("familyId", mFamilyId);
        intent.putExtra("isModifyMode", false);
        intent.setClass(this, SceneNewModifyActivity.class);
        startActivityForResult(intent, 100);
    }

    private void goModifyScene(SceneBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, SceneNewModifyActivity.class);
        intent.putExtra("isModifyMode", true);
        intent.putExtra("data", bean);
        // For a modify, the family id comes from the scene itself rather than from mFamilyId.
        intent.putExtra("familyId", bean.getFamilyId());
        startActivityForResult(intent, 101);
    }

    private void sendOperSceneBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.mivaro.smarthome.scene.oper");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads, so cancelling the new or modify screen leaves the list as it is.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                requestScene();
                isNewScene = true;
            }
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                requestScene();
            }
        }
    }
}
