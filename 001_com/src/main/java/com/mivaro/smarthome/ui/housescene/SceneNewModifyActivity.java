/*
 * Lets a user create a new home scene or edit an existing one, showing its name, background image,
 * optional timer and an ordered, draggable list of tasks, and saves them through the Scene
 * controller. onCreate reads the launch intent through initData, builds the views and picks manual
 * or automatic mode from `type` and from whether `mData` is present. Tasks come back from other
 * screens either as ChooseActionEvent posts or as onActivityResult results keyed by request code,
 * and SceneTaskAdapter holds them. Replies to network calls arrive on mHandler as messages 1793,
 * 200 and 1802. doBack tracks unsaved edits and swaps in a save button, and confirm and
 * saveSceneData check the tasks and submit them.
 */
package com.mivaro.smarthome.ui.housescene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.SceneAddedDevBean;
import com.mivaro.smarthome.bean.SceneBean;
import com.mivaro.smarthome.bean.http.HttpCreateSceneBean;
import com.mivaro.smarthome.bean.request.HttpItapigBaseBean;
import com.mivaro.smarthome.bean.scene.SceneDefaultIconData;
import com.mivaro.smarthome.bean.scene.SceneDeleteRes;
import com.mivaro.smarthome.bean.scene.SceneRefreshEvent;
import com.mivaro.smarthome.bean.scene.SceneUpdateReq;
import com.mivaro.smarthome.bean.scene.SceneUpdateRes;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import com.mivaro.smarthome.controler.scene.Scene;
import com.mivaro.smarthome.db.model.SmartDeviceInfo;
import com.mivaro.smarthome.linkage.SceneConstant;
import com.mivaro.smarthome.linkage.activity.LinkageChooseSceneActivity;
import com.mivaro.smarthome.linkage.bean.KeyValueBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageShModelKeyListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.linkage.task.resbean.LinkageShModelKeyModelRes;
import com.mivaro.smarthome.linkage.utils.NameListManager;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.manager.touchhelper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.modulelibrary.SceneModuleManager;
import com.mivaro.smarthome.scenemodule.R;
import com.mivaro.smarthome.urls.SmartHomeUrlsItApig;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DeviceBaseUtils;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.JsonStringUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NameUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TimeUtils;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route.
 */
@Route(path = "/housescene/SceneNewModifyActivity")
public class SceneNewModifyActivity extends MyBaseActivity {
    private static final String TAG = "SceneNewModifyActivity";
    private RelativeLayout rl_dingshi;
    private TextView         tv_add_task;
    // 选择日期、时间的请求码
    private static final int SCENE_SELECT_TIME = 0x1;
    // 修改选择的时间
    private static final int CLICK_SELECT_TIME = 0x2;
    private static int sceneIndex = 0;
    /**
     * Name sent on save, filled by setName or by the name dialog; it starts empty so doBack sees a
     * new scene as unnamed.
     */
    private String mName = "";
    /**
     * Scratch holder for the unbind flag of the task being checked in the save loops; "1" means
     * the task's device is unbound.
     */
    private String isDeleted;
    /**
     * Scene being edited, read from the "data" extra; null means a new scene, and most branches in
     * this class switch on it.
     */
    private SceneBean mData;
    private String mFamilyId;
    private RecyclerView    mTaskListView;
    private ImageButton btn_right;
    private String mSceneIconUrl;
    private String mSmallIconUrl;
    private RelativeLayout  mBgRootView;
    private LinearLayout  mAddTaskRootView;
    /**
     * Timer expression of the form T,hh,mm,days, set only through setTiming and sent with both
     * create and update.
     */
    private String mTimerExpression;
    /**
     * Devices of the logged-in user, used by getSceneContentList to copy each device's category
     * into matching tasks.
     */
    private List<SmartDeviceInfo> mDevices;
    private View                  popView;
    private PopupWindow           mPopWindow;
    private LinearLayout          ll_scene;
    private EditText              name_edit;
    private RelativeLayout        mNameRootView;
    private TextView              mNameView;
    /**
     * Adapter index of the task being edited; item clicks set it, and onEvent and the
     * CLICK_SELECT_TIME result write to the task at this index.
     */
    private int clickPosition;
    private View            mTimingSwitchRootView;



    /**
     * Opens the scene picker without a request code, so its choice does not come back through
     * onActivityResult.
     */
    private void chooseSceneType() {
        Intent intent = new Intent(this, LinkageChooseSceneActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the timing picker under CLICK_SELECT_TIME; that result rewrites the delay task at
     * clickPosition.
     */
    private void chooseTimeType(String timer) {
        ARouter.getInstance().build("/scene/activity/LinkageTimingActivity").withString("timer", timer).navigation(this, CLICK_SELECT_TIME);
    }

    /**
     * Reports RESULT_OK to the launching activity before finishing; used after a save or delete
     * succeeds.
     */
    private void close() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private ArrayList<SceneAddedDevBean> mSceneContentList;
    /**
     * True while the task list is in edit mode after a long press; while it is set, confirm leaves
     * edit mode instead of saving.
     */
    public boolean isEdit = false;

    /**
     * Handed to the adapter; it reads mItemTouchHelper only when a drag starts, and onCreate
     * creates that helper before the adapter is attached.
     */
    public OnStartDragListener mOnStartDragListener = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            // 开始拖拽
            mItemTouchHelper.startDrag(viewHolder);
        }
    };
    /**
     * Mode from the intent: 32 marks a new automatic scene, and for an existing scene 1 is manual
     * and 2 automatic; other values leave the title and rows as the layout sets them.
     */
    private int type;
    /**
     * Timer expression passed in for a new automatic scene; shown by setTiming when type is 32.
     */
    private String timeStr;
    /**
     * Last expression given to setTiming; goTiming prefers it over the stored one, so a time
     * picked earlier in this session reopens in the picker.
     */
    private String mModifyTime = "";
    /**
     * Fallback list for updateData while the adapter holds no data; after the first append it
     * becomes the adapter's list.
     */
    private ArrayList<SceneAddedDevBean> lists = new ArrayList<>();
    /**
     * Created on the thread that builds the activity and receives Scene results; the what codes
     * match those passed in requestBg, deleteScee, confirm and saveSceneData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1793:
                    doAddUpdateScene(message.obj);
                    break;
                case 200:
                    doSceneDel(message.obj);
                    break;
                case 1802: // 查询场景背景接口回调
                    sceneDefaultIconData = (List<SceneDefaultIconData>) message.obj;
                    // Only a new scene takes the first default background; an existing scene keeps
                    // the one set from mData in onCreate, and an empty list changes nothing.
                    if (mData == null) {
                        if (ListUtils.isEmpty(sceneDefaultIconData)) {
                            break;
                        }
                        setBg(sceneDefaultIconData.get(0).getSceneIconUrl(), sceneDefaultIconData.get(0).getSmallIconUrl());
                    }
                    break;
                default:
                    break;
            }
        }
    };
    private TextView mTimingView;
    private TextView mDayView;
    /**
     * Default backgrounds from message 1802, passed on to SceneBgActivity by goSceneBg; null until
     * that reply arrives.
     */
    private List<SceneDefaultIconData> sceneDefaultIconData;
    private ArrayList<String> mSceneNameList;
    private SceneTaskAdapter mTaskAdapter;
    private ImageView mBgView;
    private boolean mIsModifyMode;
    private ItemTouchHelper mItemTouchHelper;
    private ImageView       mTimingSwitchView;
    private String          configName = "";
    /**
     * Kept so that a successful create can dismiss the name dialog opened by showSceneNameDialog.
     */
    private Dialog          mNameDialog;


    /**
     * Reads the launch extras; it must run before any view set-up, since mData, type, timeStr and
     * configName drive the visibility, titles and buttons chosen in onCreate.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mData = intent.getParcelableExtra("data");
            mFamilyId = intent.getStringExtra("familyId");
            mSceneNameList = intent.getStringArrayListExtra("mSceneNameList");
            mIsModifyMode = intent.getBooleanExtra("isModifyMode", false);

            type = intent.getIntExtra("type", 0);
            timeStr = intent.getStringExtra("timeStr");
            configName = intent.getStringExtra("configName");
        }
        // A missing or blank family id becomes "" so that saveSceneData can tell the two add calls
        // apart.
        if (StringUtil.isBlank(mFamilyId)) {
            mFamilyId = "";
        }

        mDevices = getDevices();
    }
    /**
     * 场景操作完成后发送广播
     */
    private void sendOperSceneBroadcast() {
        // Implicit broadcast with this action, sent after both a successful save and a successful
        // delete so receivers can learn that a scene changed.
        Intent intent = new Intent("com.mivaro.smarthome.scene.oper");
        sendBroadcast(intent);
    }

    /**
     * 查询场景背景列表
     */
    private void requestBg() {
        // Asynchronous; the result comes back as message 1802, which caches the list and may set
        // the default background.
        Scene.getInstance().querySceneBgList(mHandler, 1802);
    }

    /**
     * 新建或修改场景的结果处理
     */
    private void doAddUpdateScene(Object obj) {
        // Handles replies to create and update alike; the progress dialog is hidden first so every
        // branch, failure included, clears it.
        hideProgressDialog();
        if (obj == null) {
            displayToast("操作失败");
            return;
        }
        String code = "";
        String errorMessage = "";
        // Create and update replies are different types; any other object leaves code empty and
        // falls through to the generic failure toast.
        if (obj instanceof HttpCreateSceneBean) {
            HttpCreateSceneBean createRes = (HttpCreateSceneBean) obj;
            code = createRes.getCode();
            errorMessage = createRes.getErrorMessage();
        } else if (obj instanceof SceneUpdateRes) {
            SceneUpdateRes updateRes = (SceneUpdateRes) obj;
            code = updateRes.getCode();
            errorMessage = updateRes.getErrorMessage();
        }
        // Code "0" is success, and the toast picks update or create by mData. On success the
        // screen sends two EventBus events and a broadcast, then closes with RESULT_OK.
        if ("0".equals(code)) {
            if (mData != null) {
                displayToast(R.string.scene_update_ok_txt);
            } else {
                displayToast(R.string.scene_create_ok_txt);
            }
            UserActiveReport.userActiveReport("createScene");
            if (mNameDialog != null && mNameDialog.isShowing()) {
                mNameDialog.dismiss();
            }
            EventBus.getDefault().post(new RefreshEvent());
            sendOperSceneBroadcast();
            EventBus.getDefault().post(new SceneRefreshEvent());
            close();
        } else if ("2001".equals(code)) {
            displayToast("场景名称不可重复");
        } else if ("2105".equals(code)) {
            displayToast(errorMessage);
        } else {
            displayToast("操作失败");
        }
    }

    /**
     * 删除场景的结果处理
     */
    private void doSceneDel(Object obj) {
        hideProgressDialog();
        // Anything other than a SceneDeleteRes with code "0", null included, ends in the failure
        // toast below.
        if (obj instanceof SceneDeleteRes) {
            if ("0".equals(((SceneDeleteRes) obj).getCode())) {
                displayToast("操作成功");
                EventBus.getDefault().post(new RefreshEvent());
                sendOperSceneBroadcast();
                EventBus.getDefault().post(new SceneRefreshEvent());
                close();
                return;
            }
        }
        displayToast("操作失败");
    }

    /**
     * 删除当前场景
     */
    public void deleteScee() {
        // Scenes of sceneType 1 are refused before the network check; mData must be non-null here,
        // so this only applies while editing.
        if (mData.getSceneType() == 1) {
            displayToast("默认场景不可删除");
            return;
        }
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            return;
        }
        // The progress dialog is cleared in doSceneDel once message 200 arrives.
        displayProgressDialog(R.string.saving_txt);
        ArrayList<SceneBean> list = new ArrayList<>();
        list.add(mData);
        Scene.getInstance().deleteScene(list, mHandler, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.activity_house_scene_new_modify);
        // initData comes before any view logic because mData, type and timeStr decide visibility,
        // titles and the right button below.
        initData();


        // The toolbar back button runs the same unsaved-change check as the hardware back key in
        // onKeyDown.
        displayBackBtn(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack("");
            }
        });
        setHouseBackBG();

        rl_dingshi = findViewById(R.id.rl_dingshi);
        // 编辑名称
        mNameRootView = findViewById(R.id.name_root);
        mNameRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only home admins may rename; the name editor returns under request code 400.
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                ModuleManager.gotoCommonEditNameActivity(SceneNewModifyActivity.this, 400, mNameView.getText().toString(), "场景名称", "请输入场景名称");
            }
        });
        tv_add_task = findViewById(R.id.tv_add_task);
        mNameView = findViewById(R.id.name);
        // The name row appears only for an existing scene; a new scene gets its name from the
        // dialog that confirm opens.
        if (mData != null) {
            String name = mData.getSceneName();
            setName(name);
            mNameRootView.setVisibility(View.VISIBLE);
        } else {
            mNameRootView.setVisibility(View.GONE);
        }

        // 背景图
        mBgRootView = findViewById(R.id.bg_root);
        mBgRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSceneBg();
            }
        });
        mBgView = findViewById(R.id.bg);
        // 查询背景列表
        requestBg();
        // The background query is asynchronous; an existing scene's own background is set right
        // away, and the 1802 handler leaves it alone because mData is not null.
        if (mData != null) {
            setBg(mData.getSceneIconUrl(), mData.getSmallIconUrl());
        }

        // 执行任务列表
        mTaskListView = findViewById(R.id.task_list);
        // 1、设置布局管理器
        mTaskListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        /**
         * 为RecyclerView添加item侧滑监听
         */
        setSwipeMenu();

        // 2、设置Adapter
        mTaskAdapter = new SceneTaskAdapter(this,mOnStartDragListener);
        // Tapping a task reopens the editor that matches its actionType: "5" delay, "2" device
        // command, "3" scene; a null or other type does nothing.
        mTaskAdapter.setOnItemClickListener(new SceneTaskAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(SceneTaskAdapter.ViewHolder holder, int position) {

                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }

                // Flag set before any editor opens; the linkage screens read it through
                // SceneConstant.
                SceneConstant.setIsFromSceneModule(true);
                SceneAddedDevBean item = mTaskAdapter.getDataByPosition(position);
                if (null != item) {
                    String actionType = item.getActionType();
                    if (actionType == null) {
                        return;
                    }
                    // A delay task's cmd holds a count of seconds; a cmd that is not a number
                    // becomes 0. The timer handed to the picker has the form F,h,m,s,0,0.
                    if ("5".equals(actionType)) {
                        clickPosition = position;
                        int time = 0;
                        try {
                            time = Integer.parseInt(item.getCmd());
                        } catch (Exception ignored) {
                        }
                        int hour = TimeUtils.getHour(time);
                        int min = TimeUtils.getMin(time);
                        int second = TimeUtils.getSecond(time);
                        String timer = "F," + hour + "," + min + "," + second + "," + 0 + "," + 0;
                        chooseTimeType(timer);
                    } else if ("2".equals(actionType)) {
                        // isTaskClick makes the ChooseActionEvent that follows overwrite the task
                        // at clickPosition instead of appending a new one.
                        isTaskClick = true;
                        clickPosition = position;
                        String cmd = item.getCmd();

                        //{\"power\":\"on\"}
                        String key = "";
                        try {
                            // The key is the text before the first colon, without the JSON
                            // object's brace and quotes. A null cmd is caught here and leaves the
                            // key empty.
                            key = cmd.split(":")[0].replace("{", "").replace("\"", "").trim();
                        } catch (Exception e) {
                        }

                        // Asks the server for the command options of this device property with
                        // type "1"; the reply is routed on in goToActionActivity.
                        querySpecifyCmd(item, item.getMcId(), "1", key);

                    } else if ("3".equals(actionType)) {
                        // Scene tasks reopen the scene picker, and its ChooseActionEvent then
                        // replaces the task at clickPosition.
                        isTaskClick = true;
                        clickPosition = position;
                        chooseSceneType();
                    }
                }
            }

            @Override
            public void onDel(SceneTaskAdapter.ViewHolder holder) {
                // 1、从集合中获取数据(注意集合数据的动态效果)
                int position = holder.getAdapterPosition();
                // 2、移除当前项的数据
                mTaskAdapter.delDataByPosition(position);
                // 3、通知刷新
                mTaskAdapter.notifyItemRemoved(position);
                // Refreshes the add button label, which reverts to the first-task wording once the
                // list is empty.
                setAddTaskText();
            }
        });
        mTaskAdapter.setOnLongClickListener(new SceneTaskAdapter.OnLongClickListener() {
            @Override
            public void onLongClick() {
                //是否是管理员的判断
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                isEdit = true;
                mTaskAdapter.isEdit = true;
                mTaskAdapter.notifyDataSetChanged();
                doBack("1");
                setAddTaskText();
            }
        });
        mTaskAdapter.setOnItemDragListener(new SceneTaskAdapter.OnItemDragListener() {
            @Override
            public void onDragBegin() {

            }

            @Override
            public void onDragEnd(List<SceneAddedDevBean> list) {

            }
        });
        // The touch helper wraps the adapter's callback and is attached before the adapter is set,
        // so dragging works from the first bind.
        SimpleItemTouchHelperCallback mCallback = new SimpleItemTouchHelperCallback(mTaskAdapter);
        mItemTouchHelper = new ItemTouchHelper(mCallback);
        mItemTouchHelper.attachToRecyclerView(mTaskListView);
        mTaskListView.setAdapter(mTaskAdapter);
        // Stored tasks load after the adapter is attached; setTask also makes mSceneContentList
        // the list given to the adapter.
        if (mData != null) {
            ArrayList<SceneAddedDevBean> task = mData.getSceneContentList();
            setTask(task);
        }

        //添加执行任务
        mAddTaskRootView = findViewById(R.id.add_task_root);
        mAddTaskRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否是管理员的判断
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                // The popup is anchored to the window's decor view, so it fills the screen and
                // shows from the bottom.
                showSelectSceneType(getWindow().getDecorView());// 获取PopupWindow依附的View 从而获取根View
            }
        });
        mTimingSwitchRootView = findViewById(R.id.timing_switch_root);
        // 定时
        mTimingSwitchRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTiming();
            }
        });
        if (mData == null) {
            // For a new scene, type 32 builds an automatic scene with the timing row shown and the
            // manual row hidden; any other type builds a manual one. The right button starts with
            // empty text and calls confirm.
            if (type == 32) {
                rl_dingshi.setVisibility(View.GONE);
                mTimingSwitchRootView.setVisibility(View.VISIBLE);
                setSubPageTitle("新建自动执行场景");
            } else {
                rl_dingshi.setVisibility(View.VISIBLE);
                mTimingSwitchRootView.setVisibility(View.GONE);
                setSubPageTitle("新建手动执行场景");
            }
            initRightBtn("", R.color.app_main_color, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirm();
                }
            });
        } else {
            // For an existing scene, type 1 is titled manual and type 2 automatic; other values
            // set no title.
            if (type == 1) {
                setSubPageTitle("手动执行场景");
            } else if (type == 2) {
                setSubPageTitle("自动执行场景");
            }


            // An existing scene gets a more icon instead, which opens the settings screen for
            // admins; its result is handled under request code 500.
            initRightIV(R.drawable.icon_more_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.shortTip("子用户没有权限");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(SceneNewModifyActivity.this, SceneSettingActivity.class);
                    intent.putExtra("data", mData);
                    startActivityForResult(intent, 500);
                }
            });
        }

        if (mData != null) {
            // Row visibility for an existing scene follows the same manual/automatic split as the
            // titles above.
            if (type == 1) {
                rl_dingshi.setVisibility(View.VISIBLE);
                mTimingSwitchRootView.setVisibility(View.GONE);
            } else if (type == 2) {
                rl_dingshi.setVisibility(View.GONE);
                mTimingSwitchRootView.setVisibility(View.VISIBLE);
            }


        }

// 编辑定时
        mTimingView = findViewById(R.id.timing);
        mDayView = findViewById(R.id.day);
        // A new automatic scene shows the timeStr extra if one was given; otherwise an existing
        // scene shows its stored expression. setTiming also sets mTimerExpression, which doBack
        // compares and save sends.
        if (type == 32) {
            if (timeStr != null) {
                setTiming(timeStr);
            }
        } else {
            if (mData != null) {
                setTiming(mData.getTimerExpression());
            }
        }
        setConfirmView();
        // Looked up after the right button is set up; doBack hides it once an edit is made and
        // reads its visibility to decide whether leaving needs confirmation.
        btn_right = findViewById(R.id.btn_right);
        // A non-blank configName extra overrides the name taken from mData.
        if (StringUtil.isNotBlank(configName)) {
            setName(configName);
        }
    }

    private void setConfirmView() {
    }

    /**
     * 获取手机连接的设备
     *
     * @return
     */
    private List<SmartDeviceInfo> getDevices() {
        // Starts as an empty list, which is what comes back when no user bean is present.
        List<SmartDeviceInfo> deviceList = new ArrayList<SmartDeviceInfo>();
        if (ApplicationUtils.getInstance().getUserBean() != null) {
            deviceList = DeviceBaseUtils.getDeviceList(ApplicationUtils.getInstance().getUserBean().userId);
        }
        return deviceList;
    }

    /**
     * 获取场景任务列表
     *
     * @param list
     * @return
     */
    private ArrayList<SceneAddedDevBean> getSceneContentList(List<SceneAddedDevBean> list) {
        // Builds a new list from the given tasks and fills each task's modelId with the category
        // of the device whose id equals its mcId. The beans are changed in place; a task with a
        // blank mcId or no matching device keeps its modelId but is still included. Null or empty
        // input gives an empty list.
        ArrayList<SceneAddedDevBean> taskList = new ArrayList<SceneAddedDevBean>();
        if (list != null && list.size() > 0) {
            for (SceneAddedDevBean devBean : list) {
                if (mDevices != null && mDevices.size() > 0) {
                    for (SmartDeviceInfo deviceBean : mDevices) {
                        String mcId = devBean.getMcId();
                        if (StringUtil.isNotBlank(mcId) && mcId.equals(deviceBean.getDeviceId())) {
                            devBean.setModelId(deviceBean.getDeviceCategory());
                            break;
                        }
                    }
                }
                taskList.add(devBean);
            }
        }
        return taskList;
    }

    /**
     * 去场景背景列表界面
     */
    private void goSceneBg() {
        // Passes the current background and the list cached from message 1802, which is null until
        // that query returns; the choice comes back under request code 100.
        Intent intent = new Intent();
        intent.putExtra("data", mSceneIconUrl);
        intent.putExtra("sceneDefaultIconData", (Serializable) sceneDefaultIconData);
        intent.setClass(this, SceneBgActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * 去定时设置
     */
    private void goTiming() {
        Intent intent = new Intent();
        // Default when no scene exists: hour 00, minute 01, day mask 255, which getDays shows as
        // every day. mModifyTime wins when it is not empty.
        String timerExpression = "T,00,01,255";
        if (mData != null) {
            timerExpression = mData.getTimerExpression();
        }
        intent.putExtra("timer", !mModifyTime.equals("")?mModifyTime: timerExpression);
        intent.setClass(this, SceneTimingActivity.class);
        startActivityForResult(intent, 300);

    }

    /**
     * Decides how onEvent treats the next ChooseActionEvent: true edits the task at clickPosition,
     * false appends one. Item clicks on types 2 and 3 set it; the popup's device and scene options
     * clear it.
     */
    private boolean isTaskClick;

    /**
     * 选择动作后的 EventBus 回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseActionEvent event) {

       // Runs on the main thread. An early return skips the doBack("1") at the end, while an
       // exception is logged and still reaches it.
       try {
           if (isTaskClick) {
               if(mTaskAdapter==null||mTaskAdapter.getDatas()==null){
                   return;
               }
               if(mTaskAdapter.getDatas().get(clickPosition)==null){
                   return;
               }
               if (event.getModel() == null) {
                   return;
               }
               // The description is replaced before actionData is checked, so a blank actionData
               // returns with only the description changed.
               mTaskAdapter.getDatas().get(clickPosition).setCmdDesc(event.getModel().getActionDesc());
               String actionData = event.getModel().getActionData();
               if (StringUtil.isBlank(actionData)) {
                   return;
               }
               actionData = JsonStringUtil.getJsonString(actionData);
               mTaskAdapter.getDatas().get(clickPosition).setCmd(actionData);
               mTaskAdapter.getDatas().get(clickPosition).setMcName(event.getModel().getName());

               mTaskAdapter.getDatas().get(clickPosition).setCmdShowType(event.getModel().getCmdShowType());
               // A model with actionType 1 becomes a scene task: actionType "3", mcId set to the
               // model's actionDesc, description "启动" and show type "0".
               if (String.valueOf(event.getModel().getActionType()).equals("1")) {
                   mTaskAdapter.getDatas().get(clickPosition).setActionType("3");
                   mTaskAdapter.getDatas().get(clickPosition).setMcId(event.getModel().getActionDesc());
                   mTaskAdapter.getDatas().get(clickPosition).setCmdDesc("启动");
                   mTaskAdapter.getDatas().get(clickPosition).setCmdShowType("0");
               }

               mTaskAdapter.notifyDataSetChanged();
               setAddTaskText();
           } else {

               // Append path: a new task is built from the chosen model and added at the end of
               // the list.
               SceneAddedDevBean devBean = new SceneAddedDevBean();
               if(event==null){
                   return;
               }
               if (event.getModel() != null) {
                   devBean.setCmdDesc(event.getModel().getActionDesc());
                   String actionData = event.getModel().getActionData();
                   if (StringUtil.isBlank(actionData)) {
                       return;
                   }
                   actionData = JsonStringUtil.getJsonString(actionData);
                   devBean.setCmd(actionData);
                   devBean.setMcId(event.getModel().getDeviceId());
                   devBean.setMcName(event.getModel().getName());
                   // A deviceStatus of 0 stores isDeleted "1", the unbound marker that
                   // saveSceneData refuses to submit.
                   devBean.setIsDeleted(String.valueOf(event.getModel().getDeviceStatus() == 0 ? 1 : 0));

                   devBean.setMcIcon(event.getModel().getIconUrl());
                   devBean.setCmdShowType(String.valueOf(event.getModel().getCmdShowType()));
                   if (String.valueOf(event.getModel().getActionType()).equals("1")) {
                       devBean.setActionType("3");
                       devBean.setMcId(event.getModel().getActionDesc());
                       devBean.setCmdDesc("启动");
                       devBean.setCmdShowType("0");
                   } else {
                       // Other action types are copied as their string form.
                       devBean.setActionType(String.valueOf(event.getModel().getActionType()));
                   }
                   devBean.setRoomName(event.getModel().getGroupName());

                   // Appends at the end and refreshes the label; setConfirmView has an empty body.
                   updateData(devBean, clickPosition);
                   setConfirmView();
               }
           }

       }catch (Exception e){
           LogX.e(TAG,e.getMessage(),e);
       }

        doBack("1");
    }

    /**
     * 更新数据
     *
     * @param devBean 新数据
     */

    private void updateData(SceneAddedDevBean devBean, int clickPosition) {
        // 更新数据源
        if(mTaskAdapter==null){
            return;
        }
        // When the adapter has no data, the field lists becomes its data source; otherwise the
        // task goes onto the adapter's own list. Either way the new task ends up last.
        List<SceneAddedDevBean> datalist = mTaskAdapter.getDatas();

        if (ListUtils.isEmpty(datalist)) {
            lists.add(devBean);
            mTaskAdapter.setData(lists);

        } else {
            datalist.add(devBean);
            mTaskAdapter.setData(datalist);

        }
        // 更新Item
        mTaskAdapter.notifyDataSetChanged();

        setAddTaskText();

    }

    private void setAddTaskText() {
        // The label reads "继续添加" while at least one task exists and "添加执行任务" when none exist.
        if (!ListUtils.isEmpty(mTaskAdapter.getDatas())) {
            tv_add_task.setText("继续添加");
        } else {
            tv_add_task.setText("添加执行任务");
        }
    }
    /**
     * 保存
     */
    private void saveSceneData() {
        // Used only for new scenes, from the name dialog's OK button, after confirm has filled
        // mSceneContentList from the adapter.
        SceneBean bean = new SceneBean();
        bean.setSceneName(mName);
        bean.setSceneIconUrl(mSceneIconUrl);
        bean.setSmallIconUrl(mSmallIconUrl);
        bean.setSceneContentList(mSceneContentList);
        bean.setTimerExpression(mTimerExpression);
        bean.setFamilyId(mFamilyId);

        if (ListUtils.isEmpty(mSceneContentList)) {
            TipToast.tip("请添加执行任务");
            hideProgressDialog();
            return;
        }


        // Collects the names of unbound tasks, each followed by "、"; the last separator is cut
        // before the toast. With tasks A and B unbound the toast reads "A、B已被解绑，请检查" and nothing
        // is sent.
        StringBuffer titles = new StringBuffer();
        if (mSceneContentList != null && mSceneContentList.size() > 0) {
            for (int i = 0; i < mSceneContentList.size(); i++) {
                isDeleted = mSceneContentList.get(i).getIsDeleted();
                if (StringUtil.isNotBlank(isDeleted) && "1".equals(isDeleted)) {
                    if (mSceneContentList.get(i).getMcName() != null) {
                        titles.append(mSceneContentList.get(i).getMcName() + "、");
                    }
                }
            }
        }
        if (StringUtil.isNotBlank(titles.toString())) {
            ToastUtil.showToast(this, titles.toString().substring(0, titles.toString().length() - 1) + "已被解绑，请检查", Toast.LENGTH_SHORT);

            hideProgressDialog();
            return;
        }
        // initData turned a missing family id into "", so blank means addScene and otherwise
        // addSceneByHouse; both report on message 1793.
        if (StringUtil.isBlank(mFamilyId)) {
            // 添加场景
            Scene.getInstance().addScene(bean, mHandler, 1793);
        } else {
            // 按家庭添加场景
            Scene.getInstance().addSceneByHouse(bean, mHandler, 1793, mFamilyId);
        }


    }

    /**
     * 保存
     */
    private void confirm() {

         // In edit mode a press only leaves edit mode and refreshes the list; the next press
         // saves.
         if (isEdit) {
            //完成点击事件
            isEdit = false;
            mTaskAdapter.isEdit = false;
            mTaskAdapter.notifyDataSetChanged();
             setAddTaskText();
            return;
        }


        // Without a network the method stops before showing the progress dialog.
        if (!ApplicationUtils.getInstance().isNetworkConnected()) {
            displayToast(getString(R.string.network_withoutnet));
            return;
        }
        displayProgressDialog(R.string.saving_txt);
        // An existing scene is sent as an update request straight away; a new scene hides the
        // progress dialog again and hands over to the name dialog, where saveSceneData does the
        // submit.
        if (mData != null) {
            SceneUpdateReq sceneReq = new SceneUpdateReq();
            sceneReq.setSceneId(mData.getSceneId());
            sceneReq.setSceneName(mName);
            sceneReq.setSceneIconUrl(mSceneIconUrl);
            sceneReq.setSmallIconUrl(mSmallIconUrl);
            // Rebuilds the task list from the adapter, copying device categories into modelId, and
            // keeps it in mSceneContentList, the field that doBack compares.
            mSceneContentList = getSceneContentList(mTaskAdapter.getDatas());
            sceneReq.setSceneContentList(mSceneContentList);
            sceneReq.setTimerExpression(mTimerExpression);
            sceneReq.setFamilyId(mFamilyId);

            if (ListUtils.isEmpty(mSceneContentList)) {
                TipToast.tip("请添加执行任务");
                hideProgressDialog();
                return;
            }

            // 检查原任务中已被解绑的设备
            ArrayList<SceneAddedDevBean> tasks = mData.getSceneContentList();
            StringBuffer titles = new StringBuffer();
            if (tasks != null && tasks.size() > 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    isDeleted = tasks.get(i).getIsDeleted();
                    if (StringUtil.isNotBlank(isDeleted) && "1".equals(isDeleted)) {
                        if (tasks.get(i).getMcName() != null) {
                            titles.append(tasks.get(i).getMcName() + "、");
                        }
                    }
                }
            }

            if (StringUtil.isNotBlank(titles.toString())) {
                ToastUtil.showToast(this, titles.toString().substring(0, titles.toString().length() - 1) + "已被解绑，请检查", Toast.LENGTH_SHORT);
                hideProgressDialog();
                return;
            }
            Scene.getInstance().updateScene(sceneReq, mHandler, 1793);

        } else {
            mSceneContentList = getSceneContentList(mTaskAdapter.getDatas());
            if (ListUtils.isEmpty(mSceneContentList)) {
                TipToast.tip("请添加执行任务");
                hideProgressDialog();
                return;
            }
            hideProgressDialog();
            showSceneNameDialog(mSceneContentList);
        }


    }

    private void showSceneNameDialog(ArrayList<SceneAddedDevBean> contents) {
        // Kept in mNameDialog so a successful create can dismiss it.
        final Dialog mDialog = new Dialog(this, R.style.versionDialog);
        mNameDialog = mDialog;
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.scene_name_input_dialog, null);
        TextView btn_cancle = (TextView) v.findViewById(R.id.rename_dialog_cancle);// 取消按钮
        name_edit = (EditText) v.findViewById(R.id.name_edit);
        name_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //限制表情的输入
                try {
                    CommonUtils.delEditTextEmoji(s, name_edit);
                } catch (Exception e) {
                    e.printStackTrace();


                }

                LogX.e("onTextChanged", s + "");
                // 名称长度限制为32（非ASCII字符计2）
                int i;
                int count1 = 0;
                for (i = 0; i < s.length(); i++) {
                    if (s.charAt(i) < 128) {
                        count1 = count1 + 1;
                    } else {
                        count1 = count1 + 2;
                    }
                    if (count1 > 32) {
                        CharSequence c = s.subSequence(0, i);
                        name_edit.setText(c);
                        int len = name_edit.getText().length();
                        name_edit.setSelection(len);
                        break;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextView btn_ok = (TextView) v.findViewById(R.id.rename_dialog_ok_btn);// 确定按钮
        // The suggested name comes from dealWithName on the first task and is passed with the
        // existing scene names to NameUtil.getName before being shown.
        if (!ListUtils.isEmpty(contents)) {
            String name = dealWithName(contents);
            name_edit.setText(NameUtil.getName(mSceneNameList, name));
        }
        //点击取消按钮
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open after OK; doAddUpdateScene dismisses it only on success,
                // so a failed save can be retried with another name.
                mName = name_edit.getText().toString().trim();
                //保存场景
                saveSceneData();
            }
        });
        mDialog.setContentView(v);
        // Tapping outside does not close the dialog; only cancel or a successful save does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Builds a default name from the first task only. Automatic scenes (type 32) get the prefix
     * "定时-": a delay gives "定时-延时执行", a device task the device name plus command text, a scene
     * task its mcId plus text. Manual scenes cover delay and device tasks only, so a first scene
     * task there yields "".
     */
    private String dealWithName(ArrayList<SceneAddedDevBean> contents) {
        //设备设置   广播设置  定时延时
        String text = "";
        if (!ListUtils.isEmpty(contents)) {
            SceneAddedDevBean devBean = new SceneAddedDevBean();
            devBean = contents.get(0);
            if (type == 32) {
                if (devBean.getActionType().equals("5")) {
                    text = "定时-延时执行";
                }
                if (devBean.getActionType().equals("2")) {
                    text = "定时-" + devBean.getMcName() + devBean.getCmdDesc();
                }
                if (devBean.getActionType().equals("3")) {
                    text = "定时-" + devBean.getMcId() + devBean.getCmdDesc();
                }
            } else {
                //手动场景
                if (devBean.getActionType().equals("5")) {
                    text = "延时执行";
                }
                if (devBean.getActionType().equals("2")) {
                    text = devBean.getMcName() + devBean.getCmdDesc();
                }

            }
        } else {
            text = "请输入场景名称";
        }

        return text;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes set by this activity: 100 background, 200 device task, 300 scene timer,
        // 400 name, 500 settings, 1 new delay task, CLICK_SELECT_TIME edited delay task.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) { //更换背景图
            // 回调
            if ((resultCode == Activity.RESULT_OK) && data != null) {
                SceneDefaultIconData back = (SceneDefaultIconData) data.getSerializableExtra("data");
                if (back != null) {
                    // Stores both URLs through setBg, so doBack sees the change and save sends it.
                    setBg(back.getSceneIconUrl(), back.getSmallIconUrl());
                    setConfirmView();
                }
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The returned task is merged by the adapter's updateData, then the list and its
                // label are refreshed.
                SceneAddedDevBean deviceWidget = (SceneAddedDevBean) data.getExtras().get("op_transfer_parcelable");
                if (deviceWidget != null) {
                    mTaskAdapter.updateData(deviceWidget);
                    mTaskAdapter.notifyDataSetChanged();
                    setAddTaskText();
                }

            }
        } else if (requestCode == 300) {

            // 选择日期和时间回调
            if ((resultCode == Activity.RESULT_OK) && data != null) {
                // Stores and shows the new timer, and doBack("1") swaps in the save button.
                String ss = data.getStringExtra("timer");
                setTiming(ss);
                doBack("1");

            }
        } else if (requestCode == 400) { //编辑名称
            // 回调

            if (resultCode == Activity.RESULT_OK) {
                // An OK result without data only recomputes the change state; flag "2" neither
                // exits nor changes the button.
                if (data == null) {
                    doBack("2");
                    return;
                }
                String ss = data.getStringExtra("back_edit_name");
                // A name already in NameListManager's list is refused and the old name stays.
                if (NameListManager.getInstance().nameList.contains(ss)) {
                    TipToast.shortTip("名称不能重复");
                    return;
                }
                setName(ss);

                setConfirmView();
                doBack("1");

            }
        } else if (requestCode == 500) {
            //设置
            if (resultCode != Activity.RESULT_OK) {
                // Any non-OK result from settings leaves the screen unchanged.
                doBack("2");
                return;
            }

            if (data != null) {
                // A "back" extra closes this screen without setting a result; otherwise the
                // returned name is applied and marked as an edit.
                if (data.hasExtra("back")) {
                    finish();
                } else {
                    String ss = data.getStringExtra("back_edit_name");
                    setName(ss);
                    setConfirmView();
                    doBack("1");
                }
            }
        } else if (requestCode == 1) {//添加延时任务
            // 回调
            if ((resultCode == Activity.RESULT_OK) && data != null) {
                // Marks the screen as edited before the new delay task is built.
                doBack("1");
                String ss = data.getStringExtra("timer");
                LogX.i(TAG, "timer=" + ss);
                operateTimer(ss);
            }
        } else if (requestCode == CLICK_SELECT_TIME) { //点击列表中
            // 回调
            if ((resultCode == Activity.RESULT_OK) && data != null) {
                doBack("1");
                String ss = data.getStringExtra("timer");
                // Same parsing as operateTimer: five fields, minutes at index 2 and seconds at
                // index 3. Here the result overwrites the cmd and description of the task at
                // clickPosition instead of adding one.
                int totalTime = 0;
                StringBuffer sb = new StringBuffer();
                if (StringUtil.isNotBlank(ss)) {
                    String hour = "";
                    String min = "";
                    String second = "";
                    String d = "";
                    String[] times = ss.split(",");
                    if (times != null && times.length == 5) {
                        hour = times[1];
                        min = times[2];
                        second = times[3];
                        d = getDays(times[4]);
                    }
                    sb.append(min);
                    sb.append("分钟");
                    sb.append(second);
                    sb.append("秒");
                    totalTime += Integer.valueOf(min) * 60 + Integer.valueOf(second);


                }
                mTaskAdapter.getDatas().get(clickPosition).setCmdDesc("延时 " + sb.toString());
                mTaskAdapter.getDatas().get(clickPosition).setCmd( totalTime + "");
                mTaskAdapter.notifyDataSetChanged();
                setAddTaskText();
                setConfirmView();

            }
        }
    }

    /**
     * Turns a picker result into a new delay task (actionType "5") appended to the list. For
     * "F,0,2,30,0" it shows "延时 2分钟30秒" and stores cmd "150", that is 2*60+30 seconds; the hour
     * field is read but not added. A blank result gives the description "延时 " and cmd "0".
     */
    private void operateTimer(String ss) {
        int totalTime = 0;
        StringBuffer sb = new StringBuffer();
        if (StringUtil.isNotBlank(ss)) {
            String hour = "";
            String min = "";
            String second = "";
            String d = "";
            String[] times = ss.split(",");
            if (times != null && times.length == 5) {
                hour = times[1];
                min = times[2];
                second = times[3];
                d = getDays(times[4]);
            }
            sb.append(min);
            sb.append("分钟");
            sb.append(second);
            sb.append("秒");
            totalTime += Integer.valueOf(min) * 60 + Integer.valueOf(second);

        }
        SceneAddedDevBean devBean = new SceneAddedDevBean();
        devBean.setActionType("5");
        devBean.setCmdDesc("延时 " + sb.toString());
        devBean.setCmd(totalTime + "");
        updateData(devBean, clickPosition);
        setConfirmView();
    }

    /**
     * Turns a day mask into text. Its binary form must have exactly 8 digits, values 128 to 255;
     * the leading bit is dropped, and the other seven, read right to left, stand for Monday to
     * Sunday. "1111111" is every day, "0011111" workdays, "1100000" the weekend.
     */
    private String getDays(String string) {
        String days = "";
        if (StringUtil.isNotBlank(string)) {
            try {
                days = Integer.toBinaryString(CommonUtils.string2Int(string));
            } catch (Exception e) {
                LogX.e(TAG, "getDays:" + "e=" + e);
            }
        }
        LogX.d(TAG, "getDays:" + "days=" + days);
        StringBuffer sb = new StringBuffer();
        if (StringUtil.isNotBlank(days) && days.length() == 8) {
            days = days.substring(1);
            if ("1111111".equals(days)) {
                sb.append("每天");
            } else if ("0011111".equals(days)) {
                sb.append("工作日");
            } else if ("1100000".equals(days)) {
                sb.append("周末");
            } else {
                // Example: 133 is 10000101, leaving 0000101; reversed that is 1010000, marking
                // Monday and Wednesday, which gives "周一、三" once the trailing separator is removed.
                // The first day found gets the "周" prefix and later ones only the numeral.
                String days_1 = new StringBuffer(days).reverse().toString();
                boolean containDay = false;
                for (int i = 0; i < days_1.length(); i++) {
                    String day = days_1.substring(i, i + 1);
                    if ("1".equals(day) && i == 6) {
                        if (containDay) {
                            sb.append("日" + "、");
                        } else {
                            sb.append("周日" + "、");
                        }
                        containDay = true;
                    }
                    if ("1".equals(day) && i == 5) {
                        if (containDay) {
                            sb.append("六" + "、");
                        } else {
                            sb.append("周六" + "、");
                        }
                        containDay = true;
                    }
                    if ("1".equals(day) && i == 4) {
                        if (containDay) {
                            sb.append("五" + "、");
                        } else {
                            sb.append("周五" + "、");
                        }
                        containDay = true;
                    }
                    if ("1".equals(day) && i == 3) {
                        if (containDay) {
                            sb.append("四" + "、");
                        } else {
                            sb.append("周四" + "、");
                        }
                        containDay = true;
                    }
                    if ("1".equals(day) && i == 2) {
                        if (containDay) {
                            sb.append("三" + "、");
                        } else {
                            sb.append("周三" + "、");
                        }
                        containDay = true;
                    }
                    if ("1".equals(day) && i == 1) {
                        if (containDay) {
                            sb.append("二" + "、");
                        } else {
                            sb.append("周二" + "、");
                        }
                        containDay = true;
                    }
                    if ("1".equals(day) && i == 0) {
                        sb.append("周一" + "、");
                        containDay = true;
                    }
                }
            }
        }
        // Drops the separator left after the last day.
        if (StringUtil.isNotBlank(sb) && sb.lastIndexOf("、") == sb.length() - 1) {
            sb.delete(sb.length() - 1, sb.length());
        }
        days = sb.toString();
        // A mask with no readable day, such as a value below 128 or a string that does not parse,
        // is shown as "永不".
        if (StringUtil.isBlank(days)) {
            days = "永不";
        }
        return days;
    }

    private void setName(String name) {
        // Keeps mName and the label in step; mName is what doBack compares and what save sends.
        mName = name;
        mNameView.setText(name);
    }

    private void setBg(String url, String smallUrl) {
        mSceneIconUrl = url;
        mSmallIconUrl = smallUrl;
        // The values "{}1", "{}2" and "{}3" select bundled drawables; anything else loads
        // mSmallIconUrl with a placeholder. Both URLs are stored for saving and for doBack.
        if ("{}1".equals(mSceneIconUrl)) {
            mBgView.setImageResource(R.drawable.bg_scene_go_home);
        } else if ("{}2".equals(mSceneIconUrl)) {
            mBgView.setImageResource(R.drawable.bg_scene_leave_home);
        } else if ("{}3".equals(mSceneIconUrl)) {
            mBgView.setImageResource(R.drawable.bg_scene_sleep);
        } else {
            ImageLoaderUtil.getInstance().displayImage(mContext, R.drawable.icon_defualt_load, mSmallIconUrl, mBgView);
        }
    }

    private void setTask(ArrayList<SceneAddedDevBean> task) {
        // mSceneContentList becomes the list given to the adapter, and the label is refreshed for
        // the loaded tasks.
        mSceneContentList = task;
        mTaskAdapter.setData(mSceneContentList);
        mTaskAdapter.notifyDataSetChanged();
        setAddTaskText();
    }

    private void setTiming(String timerExpression) {
        // Both fields get the expression, so save sends it and goTiming reopens it. Example:
        // "T,07,30,159" shows "定时 07:30" with "工作日", since 159 is 10011111.
        mTimerExpression = timerExpression;
        mModifyTime = timerExpression;
        // T,hh,mm,days
        String timing = "";
        String day = "";
        if (StringUtil.isNotBlank(timerExpression)) {
            String[] vs = timerExpression.split(",");
            StringBuffer st = new StringBuffer();
            StringBuffer day_week = new StringBuffer();
            String hour = "";
            String min = "";
            // With other than four fields, hour and minute stay empty and the day text is not
            // computed, so the views show "定时 :" and an empty day line.
            if (vs != null && vs.length == 4) {
                hour = vs[1];
                min = vs[2];
                day = vs[3];
                day = getDays(day);
            }
            st.append("定时").append(" ").append(hour).append(":").append(min);
            day_week.append(day);
            mTimingView.setText(st);
            mDayView.setText(day_week);
        } else {
            // A blank expression clears both views.
            mTimingView.setText(timing);
            mDayView.setText(day);
        }

    }

    private void showExitView() {
        // Cancel keeps the screen; "退出" finishes without setting a result, dropping the edits.
        CommonDialog.showDialog(getActivity(), "尚未保存,确定退出？", "", "", "取消", "退出", new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
            }
        }, new DialogInterface() {
            @Override
            public void invoke(Object... objects) {
                finish();
            }
        });
    }

    /**
     * 退出时判断是否有未保存的内容
     */

    private void doBack(String flag) {
        // Compares the current state with mData, or with an empty scene when creating, to decide
        // whether anything changed. Flag "" is a back press; flag "1" marks an edit; other flags
        // only compute the result.
        boolean hase_changed = false;

        if (mData != null) {
            String oName = mData.getSceneName();
            String oBg = mData.getSceneIconUrl();
            ArrayList<SceneAddedDevBean> oTask = mData.getSceneContentList();
            String oTiming = mData.getTimerExpression();
            if (StringUtil.isNotBlank(mName) && !mName.equals(oName)) {
                hase_changed = true;
            }
            if (StringUtil.isNotBlank(mSceneIconUrl) && !mSceneIconUrl.equals(oBg)) {
                hase_changed = true;
            }
            // List.equals checks element equality in order against the scene's original task list.
            if (mSceneContentList != null && !mSceneContentList.equals(oTask)) {
                hase_changed = true;
            }
            if (StringUtil.isNotBlank(mTimerExpression) && !mTimerExpression.equals(oTiming)) {
                hase_changed = true;
            }
        } else {
            if (StringUtil.isNotBlank(mName)) {
                hase_changed = true;
            }
            if (StringUtil.isNotBlank(mSceneIconUrl)) {
                hase_changed = true;
            }
            List<SceneAddedDevBean> oTask = mTaskAdapter.getDatas();
            if (oTask != null && oTask.size() > 0) {
                hase_changed = true;
            }
            if (StringUtil.isNotBlank(mTimerExpression)) {
                hase_changed = true;
            }
        }
        // A back press finishes at once only if nothing changed and btn_right is still visible;
        // otherwise it asks first.
        if (flag.equals("")) {
            if (!hase_changed && (btn_right.getVisibility() != View.GONE)) {
                finish();
            } else {
                showExitView();
            }
        } else {
            if (flag.equals("1")) {
                // Flag "1" installs the save button and hides btn_right, so every later back press
                // asks before leaving. The save button checks admin rights, reports a click code
                // chosen by automatic or manual mode, then runs confirm.
                initRightBtn("保存", R.color.app_main_color, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //是否是管理员的判断
                        if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                            TipToast.shortTip("子用户没有权限");
                            return;
                        }

                        // type == 32代表的自动执行场景
                        //mTimingSwitchRootView显示代表的定时
                        if (type == 32 || mTimingSwitchRootView.getVisibility() == View.VISIBLE) {
                            StaticUtils.click("001100020001","","");
                        } else {
                            StaticUtils.click("001000020001","","");
                        }

                        confirm();

                    }
                });
                btn_right.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 点击弹窗事件
     *
     * @param parent
     */
    private void showSelectSceneType(View parent) {
        //视图
        popView = LayoutInflater.from(this).inflate(R.layout.scene_select_action_type, null);
        // Full-screen popup over a translucent backdrop; it is focusable and outside touches
        // dismiss it.
        mPopWindow = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // 初始化控件和相关事件
        TextView device_control_type_tv = (TextView) popView.findViewById(R.id.device_control_type_tv);
        TextView time_type_tv = (TextView) popView.findViewById(R.id.time_type_tv);
        RelativeLayout root_view = (RelativeLayout) popView.findViewById(R.id.root_view);
        ll_scene = (LinearLayout) popView.findViewById(R.id.ll_scene);
        // The scene option is offered only for automatic scenes, either type 32 or an existing
        // scene whose timing row is visible.
        if (type == 32 || mTimingSwitchRootView.getVisibility() == View.VISIBLE) {
            ll_scene.setVisibility(View.VISIBLE);
        }

        TextView tv_cancel = (TextView) popView.findViewById(R.id.tv_cancel);
        ColorDrawable cd = new ColorDrawable(0x57000000);
        mPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopWindow.setBackgroundDrawable(cd);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 控制单个控制类型
        device_control_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                    // Clearing isTaskClick makes the next ChooseActionEvent append a new task
                    // rather than edit one.
                    isTaskClick = false;
                    SceneConstant.setIsFromSceneModule(true);
                    if (type == 32 || mTimingSwitchRootView.getVisibility() == View.VISIBLE) {
                        StaticUtils.click("001100010001","","");
                    } else {
                        StaticUtils.click("001000010001","","");
                    }
                    SceneModuleManager.gotoLinkageDevicesActionActivity();
                }
            }
        });
        time_type_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                    // Starts the timing picker at all zeros under request code 1, whose result
                    // operateTimer turns into a delay task.
                    String timer = "F" + "," + "0" + "," + "0" + "," + "0" + "," + "0" + "," + "0";
                    // The click code is chosen by whether the scene option is hidden, the same
                    // manual/automatic split used above.
                    if (ll_scene.getVisibility() == View.GONE) {
                        StaticUtils.click("001000010002","","");
                    } else {
                        StaticUtils.click("001100010002","","");
                    }
                    SceneModuleManager.gotoLinkageTimingActivity(SceneNewModifyActivity.this, timer, 1);
                }
            }
        });
        //选择场景
        ll_scene.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                    // Clears isTaskClick so the picked scene is appended as a new task.
                    isTaskClick = false;
                    StaticUtils.click("001100010003","","");
                    chooseSceneType();


                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });
        // Tapping the backdrop dismisses the popup like cancel.
        root_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Drops handler messages already queued, so Scene results waiting in the queue are not
            // handled after the activity is destroyed.
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and goes through the unsaved-change check instead of closing
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack("");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建侧滑菜单（未绑定到列表）
     */
    private void setSwipeMenu() {
        // creator
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // One red delete item, 65 dp wide, in the right-hand menu.
                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext) //设置侧滑view
                        .setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ed5a38))//设置背景
                        .setText("删除")//设置文字
                        .setTextSize(15)//设置字体大小
                        .setTextColor(ContextCompat.getColor(mContext, R.color.white))//设置字体颜色
                        .setTextTypeface(Typeface.DEFAULT_BOLD)
                        .setHeight(-1)  //高
                        .setWidth(ViewUtils.Dp2Px(65)); //宽
                rightMenu.addMenuItem(deleteItem);
            }
        };
    }


    /**
     * 查询设备指定属性的可选指令
     *
     * @param item
     * @param controllerDeviceId 控制设备的id
     * @param deviceReel         查询类型
     * @param key                属性id
     */
    public void querySpecifyCmd(final SceneAddedDevBean item, String controllerDeviceId, String deviceReel, String key) {
        // Sends a JSON body with deviceId, type and snPropertyId to the linkage command query URL;
        // a null response or a failure callback both show "查询失败！".
        Map map = new HashMap<String, String>();
        map.put("deviceId", controllerDeviceId);
        map.put("type", deviceReel);
        map.put("snPropertyId", key);
        String mParms = GsonUtils.toJson(map);
        MyNetWorkWithJsonParamsTask netWorkWithJsonParamsTask = new MyNetWorkWithJsonParamsTask(SmartHomeUrlsItApig.linkageQuerySpecifyCmd, 10, mParms, true, new DoNetInterFace() {

            @Override
            public void getSuccess(String responseObj) {

                if (responseObj != null) {
                    goToActionActivity(responseObj, item);
                } else {
                    ToastUtil.showToast("查询失败！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void getFail(int type, String msg) {
                ToastUtil.showToast("查询失败！", Toast.LENGTH_SHORT);
            }
        });
        netWorkWithJsonParamsTask.execute();

    }
    /**
     * 动作列表联动跳到动作页面
     */
    private void goToActionActivity(String responseObj, SceneAddedDevBean item) {

        // 根据modelId获取相关联动控制信息
        HttpItapigBaseBean mHttpBaseResponse = null;
        LinkageShModelKeyModelRes mLinkageTaskInfoRes;
        try {
            // The reply is parsed as LinkageShModelKeyModelRes; a parse error shows a toast and
            // leaves mHttpBaseResponse null, so nothing else happens. Only responseCode "0" goes
            // on.
            mHttpBaseResponse = (HttpItapigBaseBean) GsonUtils.fromJsonObject(responseObj, LinkageShModelKeyModelRes.class);

        } catch (Exception e) {
            ToastUtil.showToast(this, "数据解析异常！", Toast.LENGTH_SHORT);
        }
        if (mHttpBaseResponse != null && "0".equals(mHttpBaseResponse.getResponseCode())) {
            try {
                mLinkageTaskInfoRes = (LinkageShModelKeyModelRes) mHttpBaseResponse.getResponseData();
                //得到的数据有null的时候
                if (mLinkageTaskInfoRes == null) {
                    return;
                }
                List<LinkageShModelKeyListBean> list = mLinkageTaskInfoRes.getShModelKey();
                String mScript = mLinkageTaskInfoRes.getScript();
                String mScriptTime = mLinkageTaskInfoRes.getScriptTime();
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                if (item == null) {
                    return;
                }
                //判断是否已被解绑
                if ("1".equals(item.getIsDeleted())) {
                    ToastUtil.showToast(this, "“" + item.getMcName() + "”已被解绑，请检查！", 1000);
                    return;
                }
                //判断CmdShowType
                if (item.getCmdShowType() == null) {
                    ToastUtil.showToast(this, "该任务无法编辑，请左划删除后重新添加", Toast.LENGTH_SHORT);
                    return;
                }

                LinkageManageActionListBean actionListBean = new LinkageManageActionListBean();
                //对任务设置属性
                actionListBean.setDeviceId(StringUtil.getNotNullStr(item.getMcId()));
                actionListBean.setIconUrl(StringUtil.getNotNullStr(item.getIconUrl()));
                actionListBean.setName(StringUtil.getNotNullStr(item.getMcName()));
                actionListBean.setGroupName(StringUtil.getNotNullStr(item.getRoomName()));
                actionListBean.setModelId(StringUtil.getNotNullStr(item.getModelId()));
                actionListBean.setCmdShowType(StringUtil.getNotNullStr(item.getCmdShowType()));
                actionListBean.setActionData(StringUtil.getNotNullStr(item.getCmdDesc()));

                // cmdShowType picks the page: "2" the key-value list (0), "0" a single property
                // chosen by the cmd key (1), "1" the multi-command page (2); any other value
                // returns.
                int responseCode = -1;
                switch (item.getCmdShowType()) {
                    case "2":
                        responseCode = 0;
                        break;
                    case "0":
                        responseCode = 1;
                        break;
                    case "1":
                        responseCode = 2;
                        break;
                }

                switch (responseCode) {
                    case 0://跳有key value的page 如空调下的
                        //定义一个集合用来装转化过的k、V
                        ArrayList<KeyValueBean> valueList = new ArrayList<>();

                        //判断响应的shModelKey和cmd
                        String controllerName = "";
                        // Builds one KeyValueBean for every value of every property; k is read at
                        // the same index as v, and the value equal to the task's cmdDesc is
                        // checked. A null entry or a null cmdDesc ends without opening anything.
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i) == null) {
                                return;
                            }
                            List<String> k = list.get(i).getK();
                            List<String> v = list.get(i).getV();
                            controllerName = list.get(i).getName();
                            String type = list.get(i).getType();
                            //定义属性记录得到的K、V对应的属性
                            String propertyId = list.get(i).getKey();
                            for (int j = 0; j < v.size(); j++) {
                                KeyValueBean bean = new KeyValueBean();
                                //设置K
                                if (!ListUtils.isEmpty(k)) {
                                    bean.setK(StringUtil.getNotNullStr(k.get(j)));
                                }
                                //判断选中
                                if (!ListUtils.isEmpty(v)) {
                                    bean.setV(StringUtil.getNotNullStr(v.get(j)));
                                    if (item.getCmdDesc() == null) {
                                        return;
                                    }
                                    if (item.getCmdDesc().equals(StringUtil.getNotNullStr(v.get(j)))) {
                                        bean.setChecked(true);
                                    } else {
                                        bean.setChecked(false);
                                    }
                                }

                                bean.setPropertyId(StringUtil.getNotNullStr(propertyId));

                                bean.setName(StringUtil.getNotNullStr(controllerName));
                                bean.setType(StringUtil.getNotNullStr(type));
                                valueList.add(bean);
                            }
                        }
                        //如果valueList的大小为1
                        if (valueList.size() == 1) {
                            return;
                        }

                        /**
                         * 得到propertyId进行跳转
                         */
                        ARouter.getInstance().build("/scene/activity/LinkageDeviceActionCommandActivity")
                                .withString("deviceName", StringUtil.getNotNullStr(item.getMcName()))
                                .withString("controllerName", StringUtil.getNotNullStr(item.getMcName()))
                                .withParcelable("actionListBean", actionListBean)
                                .withSerializable("valueList", valueList).navigation();
                        break;
                    case 1://字符串对比
                        try {
                            //判断响应的shModelKey和cmd
                            if  (item.getCmd() == null) {
                                return;
                            }
                            // cmd is parsed as a JSON object and its first key picks the property;
                            // for example {"power":"on"} gives power. Only the list entry with
                            // that key is used.
                            Map tempMap = (Map) JSON.parse(item.getCmd());
                            Set<String> set = tempMap.keySet();
                            Iterator<String> iterator = set.iterator();
                            //设置keyProperty为cmd的K值
                            String keyProperty = "";
                            if (iterator.hasNext()) {
                                keyProperty = iterator.next();
                            }

                            //定义一个集合用来装转化过的K、V
                            ArrayList<KeyValueBean> valueList2 = new ArrayList<>();
                            String controllerName2 = "";
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i) == null) {
                                    continue;
                                }
                                List<String> k = list.get(i).getK();
                                List<String> v = list.get(i).getV();
                                String name = list.get(i).getName();
                                String type = list.get(i).getType();
                                String propertyId = list.get(i).getKey();
                                if (keyProperty == null) {
                                    return;
                                }
                                //如果propertyId与keyProperty相同 跳转到单选页面
                                if (keyProperty.equals(propertyId)) {
                                    if (v != null) {
                                        for (int j = 0; j < v.size(); j++) {
                                            KeyValueBean bean = new KeyValueBean();
                                            //设置K
                                            if (!ListUtils.isEmpty(k)) {
                                                bean.setK(StringUtil.getNotNullStr(k.get(j)));
                                            }
                                            //判断选中
                                            if (!ListUtils.isEmpty(v)) {
                                                bean.setV(StringUtil.getNotNullStr(v.get(j)));
                                                if (item.getCmdDesc() == null) {
                                                    return;
                                                }
                                                if (item.getCmdDesc().equals(StringUtil.getNotNullStr(v.get(j)))) {
                                                    bean.setChecked(true);
                                                } else {
                                                    bean.setChecked(false);
                                                }
                                            }

                                            bean.setPropertyId(StringUtil.getNotNullStr(propertyId));

                                            bean.setName(StringUtil.getNotNullStr(name));
                                            bean.setType(StringUtil.getNotNullStr(type));
                                            valueList2.add(bean);
                                        }
                                    }

                                    //判断type即propertyId的属性
                                    if (StringUtil.isNotBlank(type) && "2".equals(type)) {
                                        //数字输入
                                        actionListBean.setPropertyId(propertyId);
                                        KeyValueBean bean = new KeyValueBean();
                                        bean.setMin(StringUtil.getNotNullStr(list.get(i).getMin()));
                                        bean.setMax(StringUtil.getNotNullStr(list.get(i).getMax()));
                                        bean.setSymbol(StringUtil.getNotNullStr(list.get(i).getSymbol()));
                                        bean.setPropertyId(list.get(i).getKey());
                                        /**
                                         * 进行跳转
                                         */
                                        ARouter.getInstance().build("/scene/activity/LinkageDeviceActionPickerActivity")
                                                .withString("unit", StringUtil.getNotNullStr(list.get(i).getUnit()))
                                                .withString("controllerName", StringUtil.getNotNullStr(list.get(i).getName()))
                                                .withSerializable("keyValueBean", bean)
                                                .withParcelable("actionListBean", actionListBean).navigation();
                                        return;

                                    }
                                    // The list page is titled with the matched property's name.
                                    controllerName2 = name;
                                }

                            }
                            // 如果valueList2的大小为1
                            if (valueList2.size() == 1) {
                                return;
                            }
                            /**
                             * 得到propertyId进行跳转
                             */
                            ARouter.getInstance().build("/scene/activity/LinkageDeviceActionCommandActivity")
                                    .withString("deviceName", StringUtil.getNotNullStr(item.getMcName()))
                                    .withString("controllerName", StringUtil.getNotNullStr(controllerName2))
                                    .withParcelable("actionListBean", actionListBean)
                                    .withSerializable("valueList", valueList2).navigation();
                        } catch (Exception e) {
                            // Parse or lookup errors are logged and nothing opens.
                            LogX.e("SceneNewModifyActivity", e.getMessage(), e);
                            return;
                        }
                        break;
                    // Passes the device id, its script and script time, the current cmd, the
                    // modelId and the whole property list to the multi-command page.
                    case 2:    //多功能界面
                        //多功能界面跳转逻辑
                        ARouter.getInstance().build("/scene/activity/LinkageMutiCommandActivity")
                                .withString("deviceId", StringUtil.getNotNullStr(item.getMcId()))
                                .withString("mScript", StringUtil.getNotNullStr(mScript))
                                .withString("actionData", StringUtil.getNotNullStr(item.getCmd()))
                                .withString("mScriptTime",StringUtil.getNotNullStr(mScriptTime))

                                .withString("modelId", StringUtil.getNotNullStr(item.getModelId()))

                                .withSerializable("shModelKeyList", (Serializable) list)
                                .withParcelable("actionListBean", actionListBean).navigation();


                        break;
                    case -1:
                        return;
                }

            } catch (Exception e) {
                // Any other error in building the page is printed and nothing opens.
                e.printStackTrace();
            }

        }
    }

}
