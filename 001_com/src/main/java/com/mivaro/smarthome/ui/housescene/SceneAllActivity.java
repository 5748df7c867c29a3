/*
 * Lets the user choose which scenes appear on the home page and in what order. Scenes are fetched
 * through Scene and split by homePageFlag into a draggable two-column selected grid and an
 * unselected grid. Tapping an item moves it to the end of the other list, and dragging reorders
 * the selected one. Saving sends the selected scene ids in order, and both the load reply and the
 * save reply come back through mHandler. A successful save returns RESULT_OK and closes the
 * screen.
 */
package com.mivaro.smarthome.ui.housescene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.bean.scene.SetHomePageListReq;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.ui.homemaneger.helper.OnStartDragListener;
import com.mivaro.smarthome.ui.homemaneger.helper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SceneAllActivity extends SmartHomeBaseActivity implements OnStartDragListener{
    /**
     * Compared against getHomePageFlag in doScene. Only "1" counts as a home page scene, and any
     * other value goes to the unselected list.
     */
    public static final String FLAG_IS_NOT_SHOW_HOME_PAGE = "0";
    public static final String FLAG_IS_SHOW_HOME_PAGE = "1";
    private static final String TAG = "SceneManagerActivity";
    private boolean isNewScene = false;// 是否新加场景

    private SwipeMenuRecyclerView mSceneUnSelectListView;//未选场景列表
    private LinearLayout mAddSceneRootView;
    private RecyclerView mSceneSelectListView;
    private View mErrorRootView;
    private Button mRetryView;

    private SceneSelectAdapter mSceneSelectAdapter;
    private List<SceneBean>  mSelectBeans;

    private SceneUnSelectAdapter mSceneUnSelectAdapter;
    private List<SceneBean>  mUnSelectBeans;

    private Vibrator mVibrator;// 获得一个振动器系统服务
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Empty means no house was given, and requestScene then queries the plain scene list.
     */
    private String mFamilyId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_scene_all);
        // Must run before retry() further down, because requestScene chooses its query by
        // mFamilyId.
        initData();
        setSubPageTitle("全部场景");
        displayBackBtn(this);
        setHouseBackBG();

        setTitleBarColor(R.color.transparent);
        setTitleColor(R.color.color_333333);
        initRightBtn("保存", R.color.color_30abef, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveHomepageScene();
            }
        });

        mErrorRootView = (View) findViewById(R.id.error_root);
        mRetryView = (Button) findViewById(R.id.retry);
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        mSceneSelectListView = (RecyclerView) findViewById(R.id.select_recycle_list);
        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        mSceneSelectListView.setLayoutManager(linearLayoutManager);

        // This activity is passed as the second argument. As an OnStartDragListener, it forwards
        // onStartDrag calls to mItemTouchHelper.
        mSceneSelectAdapter = new SceneSelectAdapter(this, this);
        mSceneSelectAdapter.setOnItemDragListener(new SceneSelectAdapter.OnItemDragListener() {
            @Override public void onDragBegin() {
                mVibrator.vibrate(300);
            }

            // Keeps the dragged order so that saveHomepageScene sends scene ids in the order
            // shown.
            @Override public void onDragEnd(List<SceneBean> sceneBeans) {
                sceneSort(sceneBeans);
            }
        });
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mSceneSelectAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mSceneSelectListView);
        mSceneSelectListView.setAdapter(mSceneSelectAdapter);
        mSceneSelectAdapter.setOnItemClickListener(new SceneSelectAdapter.OnItemClickListener() {
            @Override public void onItemClickListener(SceneSelectAdapter.ViewHolder holder, int position) {
                // Blocks moving the last selected scene, because saving needs at least one.
                // mSelectBeans is set by doScene before any item exists to click.
                if(mSelectBeans.size() == 1){
                    displayToast(getString(R.string.txt_scene_keep_one));
                }else {
                    // Reads the item before removing it, since removal shifts positions. The
                    // insert position is taken from the size of the activity's own unselected
                    // list, aiming at its end.
                    mSceneUnSelectAdapter.addItem(mSceneSelectAdapter.getDataByPosition(position),mUnSelectBeans.size());
                    mSceneSelectAdapter.removeItem(position);
                }
            }
        });


        mSceneUnSelectListView = (SwipeMenuRecyclerView) findViewById(R.id.un_select_recycle_list);

        androidx.recyclerview.widget.GridLayoutManager linearLayoutManager2 = new androidx.recyclerview.widget.GridLayoutManager(this, 2);
        mSceneUnSelectListView.setLayoutManager(linearLayoutManager2);


        mSceneUnSelectAdapter = new SceneUnSelectAdapter(this);
        mSceneUnSelectListView.setAdapter(mSceneUnSelectAdapter);
        mSceneUnSelectAdapter.setOnItemClickListener(new SceneUnSelectAdapter.OnItemClickListener() {
            @Override public void onItemClickListener(SceneUnSelectAdapter.ViewHolder holder, int position) {
                // No minimum applies in this direction, and the scene is appended after the
                // current selected scenes.
                mSceneSelectAdapter.addItem(mSceneUnSelectAdapter.getDataByPosition(position),mSelectBeans.size());
                mSceneUnSelectAdapter.removeItem(position);
            }
        });

        mAddSceneRootView = (LinearLayout) findViewById(R.id.add_scene_root);
        mAddSceneRootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                goNewScene();

            }
        });


        // Starts the first load. mVibrator is assigned right after, still inside onCreate, so it
        // is set before any drag can begin.
        retry();
        // 获取系统振动服务
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Stops any vibration still running from a drag start.
        mVibrator.cancel();
    }

    private void sceneSort(List<SceneBean> sceneBeans){
        mSelectBeans = sceneBeans;

    }

    private void initData() {
        mFamilyId = getIntent().getStringExtra("familyId");
        // Turns a missing extra into the empty string, so later checks and the save request never
        // see null.
        if(TextUtils.isEmpty(mFamilyId)) {
            mFamilyId = "";
        }
    }

    /**
     * 常用场景保存
     * */
    private void saveHomepageScene(){
        // Example: selected scenes with ids 12 then 7 produce sceneIdList [12, 7]. An empty or
        // not-yet-loaded selection only shows the keep-one toast.
        if(mSelectBeans != null && mSelectBeans.size() > 0) {
            SetHomePageListReq  setHomePageListBody = new SetHomePageListReq();
            List<Long> longs = new ArrayList<>();
            for(int i = 0; i < mSelectBeans.size(); i++){
                longs.add(mSelectBeans.get(i).getSceneId());
            }
            setHomePageListBody.setSceneIdList(longs);
            setHomePageListBody.setFamilyId(mFamilyId);
            // The reply arrives on mHandler as CODE_SET_HOMEPAGE_LIST and is handled by doSenen.
            Scene.getInstance().setHomePageList(setHomePageListBody,mHandler,CODE_SET_HOMEPAGE_LIST);
        }else {
            displayToast(getString(R.string.txt_scene_keep_one));
        }
    }

    private void retry() {

        requestScene();
    }

    private void showErrorView() {
        mErrorRootView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        // Uses INVISIBLE rather than GONE, so the error view keeps its layout space.
        mErrorRootView.setVisibility(View.INVISIBLE);
    }


    private void showListView() {
        mSceneSelectListView.setVisibility(View.VISIBLE);
        mSceneUnSelectListView.setVisibility(View.VISIBLE);
    }

    private void hideListView() {
        mSceneSelectListView.setVisibility(View.INVISIBLE);
        mSceneUnSelectListView.setVisibility(View.INVISIBLE);
    }


    private void requestScene() {
        // Without a network no request is made, and the error view with its retry button is shown
        // instead.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            hideListView();
            showErrorView();
            return;
        }

        // The dialog is closed in doScene when the reply arrives.
        displayProgressDialog(R.string.loading_data);
        if(TextUtils.isEmpty(mFamilyId)) {
            Scene.getInstance().querySceneList(mHandler, 1792);
        }else {
            Scene.getInstance().querySceneListByHouse(mHandler, 1792,mFamilyId);
        }

    }

    private void doScene(Object o) {
        hideProgressDialog();
        List<SceneBean> beans = (ArrayList<SceneBean>) o;
        // New lists are built on each reply, so a repeated load replaces the earlier contents
        // rather than adding to them.
        mSelectBeans = new ArrayList<>();
        mUnSelectBeans = new ArrayList<>();
        if (beans != null && beans.size() > 0) {
            for(int i = 0 ; i < beans.size(); i++){
                SceneBean sceneBean = beans.get(i);
                if(FLAG_IS_SHOW_HOME_PAGE.equals(sceneBean.getHomePageFlag())){
                    mSelectBeans.add(sceneBean);
                }else {
                    mUnSelectBeans.add(sceneBean);
                }
            }
            // Sorts selected scenes by ascending homePageOrder, so orders 3, 1, 2 become 1, 2, 3.
            // Unselected scenes keep the order of the reply.
            Collections.sort(mSelectBeans, new Comparator<SceneBean>() {
                @Override public int compare(SceneBean sceneBean0, SceneBean sceneBean1) {
                    return sceneBean0.getHomePageOrder() - sceneBean1.getHomePageOrder();
                }
            });

            mSceneSelectAdapter.setData(mSelectBeans);
            mSceneSelectAdapter.notifyDataSetChanged();

            mSceneUnSelectAdapter.setData(mUnSelectBeans);
            mSceneUnSelectAdapter.notifyDataSetChanged();
        }

        // An empty or null reply leaves the adapters with their previous data but hides both lists
        // behind the error view.
        if (beans == null || beans.size() == 0) {
            showErrorView();
            hideListView();
        } else {
            hideErrorView();
            showListView();
        }
    }
    void doSenen(Object o){
        SceneUpdateRes res = (SceneUpdateRes) o;
        // A null reply is ignored. A code other than "0" keeps the screen open so the user can try
        // saving again.
        if(res != null ){
            if("0".equals(res.getCode())) {
                displayToast("操作成功");
                Intent i = new Intent();
                i.putExtra("result", Activity.RESULT_OK);
                // The caller gets RESULT_OK both as the result code and as the "result" extra.
                setResult(Activity.RESULT_OK, i);
                finish();
            }else {
                displayToast("操作失败");
            }
        }
    }
    private void goNewScene() {
        Intent intent = new Intent();
        intent.putExtra("familyId", mFamilyId);
        intent.setClass(this, SceneNewModifyActivity.class);
        // onActivityResult matches request code 100 and reloads the scenes when the editor returns
        // RESULT_OK.
        startActivityForResult(intent, 100);
    }

    private void sendOperSceneBroadcast() {
        Intent intent = new Intent("com.mivaro.smarthome.scene.oper");
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {// 刷新场景列表
            if (resultCode == Activity.RESULT_OK) {
                requestScene();
                isNewScene = true;
            }
        } else if (requestCode == 101) {// 刷新场景列表
            if (resultCode == Activity.RESULT_OK) {

                requestScene();
            }
        }
    }

    /**
     * Hands the view holder to mItemTouchHelper, which is attached only to the selected list.
     */
    @Override public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }


    private static final int CODE_SET_HOMEPAGE_LIST = 0x98;
    /**
     * Created without an explicit Looper, so it uses the thread that builds the activity, the main
     * thread. That lets doScene and doSenen update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case CODE_SET_HOMEPAGE_LIST:
                    doSenen(msg.obj);
                    break;
                // Must match the code passed in requestScene.
                case 1792:
                    doScene(msg.obj);
                    break;
            }
        }
    };


}
