/*
 * Runs the screen for creating or editing a linkage scene. It has a list of start conditions and a
 * list of actions, both reorderable by drag, plus a name row and a time-window row.
 * LinkageEditPresenter holds the data and pushes results back through numbered showView codes.
 * Picks made on other screens arrive either as main-thread EventBus events or as activity results.
 * They are forwarded to the presenter and bring the save button back. Leaving the screen goes
 * through doBack's unsaved-input check or the presenter's updateLinkageBack, depending on mTitle.
 * Most editing entry points first require HomeAdminManager to report a home admin.
 */
package com.mivaro.smarthome.linkage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonactivity.CommonEditNameActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.linkage.R;
import com.mivaro.smarthome.linkage.adapter.LinkageActionListAdapter;
import com.mivaro.smarthome.linkage.adapter.LinkageEditStartingConditionListAdapter;
import com.mivaro.smarthome.linkage.bean.LinkageManageActionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConditionListBean;
import com.mivaro.smarthome.linkage.bean.LinkageManageConfigListBean;
import com.mivaro.smarthome.linkage.eventmodel.ChooseActionEvent;
import com.mivaro.smarthome.linkage.eventmodel.ChooseConditionEvent;
import com.mivaro.smarthome.linkage.eventmodel.FinishEvent;
import com.mivaro.smarthome.linkage.eventmodel.RefreshDataEvent;
import com.mivaro.smarthome.linkage.eventmodel.RefreshEvent;
import com.mivaro.smarthome.linkage.presenter.LinkageEditPresenter;
import com.mivaro.smarthome.linkage.utils.NameListManager;
import com.mivaro.smarthome.linkage.widget.MyTouchHelperCallback;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.manager.touchhelper.OnStartDragListener;
import com.mivaro.smarthome.manager.touchhelper.SimpleItemTouchHelperCallback;
import com.mivaro.smarthome.midea.CustomDialog;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联动管理--新增联动/编辑联动
 */
public class LinkageEditActivity extends MyBaseActivity<IBaseView, LinkageEditPresenter> implements OnRefreshLoadmoreListener {

    /**
     * Request code for CommonEditNameActivity. onActivityResult tests it alongside
     * ActivityRequestCode.CHOOSE_TIME and the literal 400 used by the time row, so all three
     * values must stay distinct.
     */
    private static final int EDIT_NAME = 1000;

    /**
     * 起始条件列表
     */
    public RecyclerView add_starting_conditions_rv;
    /**
     * 任务列表
     */
    public RecyclerView add_task_rv;

    /**
     * Both adapters receive the presenter and their own drag listener. showView codes 2 and 3
     * replace their rows, and doBack reads their data back to decide whether anything is unsaved.
     */
    public LinkageEditStartingConditionListAdapter startConditionsAdapter;
    public LinkageActionListAdapter actionAdapter;

    /**
     * 传入的联动名称列表
     */
    private ArrayList<String> linkageNameList;

    /**
     * Reset to false at the start of every doBack call, then set true by any one of its three
     * input checks.
     */
    private boolean isLinkageSave = false;
    private boolean isLinkageUpdate = false;


    /**
     * 添加场景名称（编辑才可以点击）
     */
    public RelativeLayout name_root_rl;
    public TextView name_tv;
    /**
     * Null for a new linkage; otherwise read from the "model" extra in initData. The 400 result
     * branch overwrites its start and end times, so a later tap on the time row reopens with the
     * latest window.
     */
    public LinkageManageConfigListBean editModel;

    private ImageButton btn_right;
    public ImageButton mBackButton;
    /**
     * One helper per list. The drag listener fields call startDrag on these, so initView must
     * attach them before any row can start a drag.
     */
    private ItemTouchHelper mItemTouchHelper;
    private ItemTouchHelper mItemTouchHelper2;


    /**
     * 添加时间-可点击编辑
     */
    private RelativeLayout time_root_rl;
    /**
     * Written only by setTiming: mTimingView gets the start-end clock text and mDayView the
     * weekday label.
     */
    private TextView mTimingView;
    private TextView mDayView;
    /**
     * Taken from the "titleName" extra. The back button and the back key compare it with fixed
     * titles to choose between doBack and the presenter's updateLinkageBack.
     */
    public String mTitle;

    /**
     * The order of steps matters. Extras are read first so initData can hand linkageNameList to
     * the presenter. initView must find the views before setListener and initData use them, and
     * getData runs last, after both adapters exist.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(R.color.white);
        setContentView(R.layout.linkage_activity_linkage_edit);
        setSwipeBackEnable(false);

        if (getIntent() != null) {
            mTitle = getIntent().getStringExtra("titleName");
            linkageNameList = getIntent().getStringArrayListExtra("linkageNameList");
            // The title is set only when the caller supplied a non-empty one.
            if (!TextUtils.isEmpty(mTitle)) {
                setSubPageTitle(mTitle);
            }
        }
        initView();
        setListener();
        initData();
        getData();

    }

    /**
     * Requests data from the presenter with the fixed argument "0". The lists themselves are
     * filled only when showView receives codes 2 and 3.
     */
    private void getData() {
        basePresenter.getList("0");
    }

    @Override
    public LinkageEditPresenter createPresenter() {
        return new LinkageEditPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * The presence of the "model" extra picks the mode. With it, the time row is shown and the
     * right icon opens scene settings. Without it, the name row is hidden and the right button
     * saves through rightClick. editModel is assigned below these listeners, which works because
     * they read it only when clicked.
     */
    private void initData() {
        if (getIntent().hasExtra("model")) {
            time_root_rl.setVisibility(View.VISIBLE);
            initRightIV(R.drawable.icon_more_black, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sub-users get a toast and nothing happens; the name row and time row use the
                    // same guard.
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.shortTip("子用户没有权限");
                        return;
                    }
                    ModuleManager.gotoSceneSettingActivity(editModel.getConfigName(), editModel.getId());

                }
            });
        } else {
            name_root_rl.setVisibility(View.GONE);
            initRightBtn("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.shortTip("子用户没有权限");
                        return;
                    }
                    basePresenter.rightClick();
                }
            });
        }

        // editModel is null for a new linkage. In that case setTiming is skipped and the presenter
        // receives null along with the name list.
        editModel = getIntent().getParcelableExtra("model");
        if (editModel != null) {
            setTiming(editModel.getStartTime(), editModel.getEndTime());
        }
        ((LinkageEditPresenter) basePresenter).setData(editModel, linkageNameList);
    }

    private void initView() {
        btn_right = findViewById(R.id.btn_right);
        mBackButton = findViewById(R.id.btn_left);

        add_starting_conditions_rv = findViewById(R.id.add_starting_conditions_rv);
        add_starting_conditions_rv.setLayoutManager(new LinearLayoutManager(this));
        // mOnStartDragListener1 is a field initializer, so it already exists when passed here. The
        // mItemTouchHelper it calls is assigned on the next lines, before any touch can reach it.
        startConditionsAdapter = new LinkageEditStartingConditionListAdapter(basePresenter, mOnStartDragListener1);
        MyTouchHelperCallback callback = new MyTouchHelperCallback(startConditionsAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(add_starting_conditions_rv);
        add_starting_conditions_rv.setAdapter(startConditionsAdapter);
        // Both drag callbacks are empty, so nothing is sent to the presenter from here when a drag
        // begins or ends.
        startConditionsAdapter.setOnItemDragListener(new LinkageEditStartingConditionListAdapter.OnItemDragListener() {
            @Override
            public void onDragBegin() {

            }

            @Override
            public void onDragEnd(List<LinkageManageConditionListBean> data) {

            }
        });

        add_task_rv = findViewById(R.id.add_task_rv);
        add_task_rv.setLayoutManager(new LinearLayoutManager(this));
        // Wired the same way as the condition list, but with SimpleItemTouchHelperCallback,
        // mOnStartDragListener2 and mItemTouchHelper2.
        actionAdapter = new LinkageActionListAdapter(basePresenter, mOnStartDragListener2);
        SimpleItemTouchHelperCallback callback2 = new SimpleItemTouchHelperCallback(actionAdapter);
        mItemTouchHelper2 = new ItemTouchHelper(callback2);
        mItemTouchHelper2.attachToRecyclerView(add_task_rv);
        add_task_rv.setAdapter(actionAdapter);
        actionAdapter.setOnItemDragListener(new LinkageActionListAdapter.OnItemDragListener() {
            @Override
            public void onDragBegin() {

            }

            @Override
            public void onDragEnd(List<LinkageManageActionListBean> data) {

            }
        });

        name_tv = findViewById(R.id.name_tv);
        name_root_rl = findViewById(R.id.name_root_rl);

        time_root_rl = findViewById(R.id.time_root_rl);
        time_root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                // Defaults used when there is no editModel. Each has the four comma-separated
                // fields setTiming expects, and the last field 255 becomes binary 11111111, which
                // getDays turns into the every-day label.
                String startTime = "T,00,01,255";
                String endTime = "T,00,01,255";
                if (editModel != null) {
                    startTime = editModel.getStartTime();
                    endTime = editModel.getEndTime();
                }

                // The request code 400 is matched in onActivityResult, which shows and stores the
                // returned window.
                ModuleManager.gotoSceneTimeActivity(LinkageEditActivity.this, 400, startTime, endTime);

            }
        });
        mTimingView = (TextView) findViewById(R.id.time_tv);
        mDayView = (TextView) findViewById(R.id.day_tv);
    }

    private void setListener() {
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fixed new-scene title gets doBack's local unsaved-input check. Any
                // other title, including an edit, goes to the presenter with editModel,
                // isLinkageUpdate and the current name text.
                if (!TextUtils.isEmpty(mTitle) && "新建自动执行场景".equals(mTitle)) {
                    doBack("");
                } else {
                    basePresenter.updateLinkageBack(editModel,
                            isLinkageUpdate, name_tv.getText().toString());
                }
            }
        });

        name_root_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                    TipToast.shortTip("子用户没有权限");
                    return;
                }
                Intent intent = new Intent(LinkageEditActivity.this, CommonEditNameActivity.class);
                String name = name_tv.getText().toString();
                // The hint text is also what name_tv shows as a placeholder, so it is blanked
                // before being passed to the editor; doBack makes the same comparison.
                intent.putExtra("name", "请输入场景名称".equals(name) ? "" : name);
                intent.putExtra("title", "场景名称");
                intent.putExtra("hint", "请输入场景名称");
                startActivityForResult(intent, EDIT_NAME);
            }
        });
    }

    /**
     * Each code from the presenter selects one UI update, and runOnUiThread keeps all view changes
     * on the main thread. hideLoading runs before the switch, so the loading indicator is cleared
     * even for a null payload or an unlisted code.
     */
    @Override
    public void showView(int code, Object data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                switch (code) {
                    case 2:
                        // A null list is ignored and the adapter keeps its current rows; code 3
                        // behaves the same.
                        if (data == null) {
                            return;
                        }
                        List<LinkageManageConditionListBean> conditions = (List<LinkageManageConditionListBean>) data;
                        startConditionsAdapter.setNewData(conditions);
                        break;
                    case 3:
                        if (data == null) {
                            return;
                        }
                        List<LinkageManageActionListBean> actions = (List<LinkageManageActionListBean>) data;
                        actionAdapter.setNewData(actions);
                        break;
                    // Code 4 does nothing beyond its null check.
                    case 4:
                        if (data == null) {
                            return;
                        }
                        break;
                    // Code 10 installs a confirm handler that calls rightClick and then hides
                    // btn_right. Code 11 does the same with the save label and also calls editOK
                    // on both adapters.
                    case 10:
                        initRightBtn("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                basePresenter.rightClick();
                            }
                        });
                        btn_right.setVisibility(View.GONE);
                        break;
                    case 11:
                        initRightBtn("保存", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                basePresenter.rightClick();
                            }
                        });
                        startConditionsAdapter.editOK();
                        actionAdapter.editOK();
                        btn_right.setVisibility(View.GONE);
                        break;
                    case 12:
                        // The payload is cast to String, and StringUtil.getNotNullStr guards a
                        // null name before it is displayed.
                        String name = (String) data;
                        name_tv.setText(StringUtil.getNotNullStr(name));
                        break;
                    case 13:
                        time_root_rl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }



    /**
     * 起始条件列表拖动事件回调
     */
    public OnStartDragListener mOnStartDragListener1 = new OnStartDragListener() {
        // Forwards a drag request from the condition adapter to mItemTouchHelper.
        // mOnStartDragListener2 does the same for the action list with mItemTouchHelper2.
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            mItemTouchHelper.startDrag(viewHolder);
        }
    };

    /**
     * 执行任务列表拖动事件回调
     */
    public OnStartDragListener mOnStartDragListener2 = new OnStartDragListener() {
        @Override
        public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
            mItemTouchHelper2.startDrag(viewHolder);
        }
    };

    /**
     * Subscribers run on the main thread, so they can touch views directly. This one brings back
     * the save handler, hides btn_right and passes the chosen condition to the presenter; the
     * ChooseActionEvent handler does the same for an action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseConditionEvent event) {
        initRightBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.rightClick();
            }
        });
        btn_right.setVisibility(View.GONE);

        basePresenter.addOneCondition(event.getmLinkageManageConditionListBean());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseActionEvent event) {
        initRightBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                basePresenter.rightClick();
            }
        });
        btn_right.setVisibility(View.GONE);

        basePresenter.addOneAction(event.getModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshDataEvent event) {
        // First posts a RefreshEvent to any other subscriber, then passes the new name to the
        // presenter, and closes this screen last.
        RefreshEvent refreshEvent = new RefreshEvent();
        EventBus.getDefault().post(refreshEvent);
        basePresenter.setConfigName(event.getName());

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishEvent event) {
        finish();
    }

    /**
     * Checks three sources of input, then either leaves or brings back the save handler. Example:
     * name still the placeholder, no conditions and one action leave isLinkageSave false, so type
     * "" finishes at once; with two actions the exit dialog appears instead. A non-empty type, "1"
     * from the time results, never closes the screen.
     */
    private void doBack(String type) {
        isLinkageSave = false;
        String name = name_tv.getText().toString();
        if (!TextUtils.isEmpty(name) && !"请输入场景名称".equals(name)) {
            isLinkageSave = true;
        }

        List<LinkageManageConditionListBean> data = startConditionsAdapter.getData();
        // Only the first condition is looked at, and it counts only when its device name is
        // non-null.
        if (data != null && data.size() > 0 && data.get(0).getDeviceName() != null) {
            isLinkageSave = true;
        }

        // The check is for more than one action, so a list holding a single entry does not count
        // as unsaved input.
        if (actionAdapter.getData() != null && actionAdapter.getData().size() > 1) {
            isLinkageSave = true;
        }
        if (type.equals("")) {
            if (isLinkageSave) {
                showExitView();
            } else {
                finish();
            }
        } else {
            initRightBtn("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!HomeAdminManager.getInstance().isHomeAdmin()) {
                        TipToast.shortTip("子用户没有权限");
                        return;
                    }
                    basePresenter.rightClick();
                }
            });
            btn_right.setVisibility(View.GONE);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key compares mTitle with its own fixed title, which differs from the one the
            // on-screen back button checks.
            if (!TextUtils.isEmpty(mTitle) && "添加场景".equals(mTitle)) {
                doBack("");
            } else {
                basePresenter.updateLinkageBack(editModel, isLinkageUpdate, name_tv.getText().toString());
            }
            // A new linkage (no editModel) is left to the presenter's early return, so the key
            // still reaches the superclass and closes the screen, as do other key events.
            if (editModel != null || "添加场景".equals(mTitle)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 确定退出场景编辑界面
     */
    private void showExitView() {
        // Exit finishes the activity. The cancel handler is empty, so the editor stays open with
        // its input kept.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        CustomDialog dialog = builder.setTitleVisible(false)
                .setMessage("场景尚未保存,确定退出吗？")
                .setPositiveButton(R.string.exit_button_txt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton(R.string.cancel_button_txt,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The single "timer" string goes to the presenter, and doBack("1") brings back the save
        // handler. This branch does not redraw the time row.
        if (requestCode == ActivityRequestCode.CHOOSE_TIME) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String timing = data.getStringExtra("timer");
                    basePresenter.setTiming(timing);
                    doBack("1");
                }
            }
        } else if (requestCode == EDIT_NAME) {//EDIT_NAME
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String backEditName = data.getStringExtra("back_edit_name");
                    // A name already in NameListManager's list is rejected with a toast and never
                    // reaches the presenter. Because this check runs first, even the current name
                    // is rejected if it is in that list.
                    if (NameListManager.getInstance().nameList.contains(backEditName)) {
                        TipToast.shortTip("名称不能重复");
                        return;
                    }
                    // The save handler is brought back only when the name differs from name_tv.
                    // setConfigName runs either way, and this branch leaves name_tv itself
                    // unchanged; showView code 12 is the path that writes it.
                    if (!backEditName.equals(name_tv.getText().toString())) {
                        //有修改
                        initRightBtn("保存", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                basePresenter.rightClick();
                            }
                        });
                        btn_right.setVisibility(View.GONE);
                    }

                    basePresenter.setConfigName(backEditName);

                }
            }
        } else if (requestCode == 400) {
            // The returned start and end are displayed, sent to the presenter and copied into
            // editModel, so the next tap on the time row starts from them rather than the old
            // values.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String timerS = data.getStringExtra("timerS");
                    String timerE = data.getStringExtra("timerE");
                    setTiming(timerS, timerE);
                    basePresenter.setTimeSE(timerS, timerE);
                    if (editModel != null) {
                        editModel.setStartTime(timerS);
                        editModel.setEndTime(timerE);
                    }

                    doBack("1");
                }
            }
        }

    }

    /**
     * Each string is split on commas and must have exactly four fields: hour in the second, minute
     * in the third, day mask in the fourth. Example: "T,08,30,159" and "T,18,00,159" give
     * "08:30-18:00" and the workday label. Any other field count leaves hour and minute empty, so
     * the row shows just ":".
     */
    private void setTiming(String startTime, String endTime) {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(startTime)) {
            String[] split = startTime.split(",");
            String hour = "";
            String minute = "";
            String days = "";
            if (split != null && split.length == 4) {
                hour = split[1];
                minute = split[2];
                days = getDays(split[3]);
            }
            stringBuffer.append(hour).append(":").append(minute);
            mTimingView.setText(stringBuffer);
            mDayView.setText(days);
            time_root_rl.setVisibility(View.VISIBLE);
        } else {
            mTimingView.setText("");
            mDayView.setText("");
        }
        if (!TextUtils.isEmpty(endTime)) {
            String[] split = endTime.split(",");
            String hour = "";
            String minute = "";
            String days = "";
            if (split != null && split.length == 4) {
                hour = split[1];
                minute = split[2];
                days = getDays(split[3]);
            }
            // The end part goes into the same buffer, so the row reads start-end. mDayView is
            // overwritten with the end string's days. With an empty start, the text begins with
            // "-".
            stringBuffer.append("-").append(hour).append(":").append(minute);
            mTimingView.setText(stringBuffer);
            mDayView.setText(days);
            time_root_rl.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(startTime)) {
            mTimingView.setText("");
            mDayView.setText("");
        }
    }


    /**
     * 00011111 代表周五周四周三周二周一
     */
    private String getDays(String days) {
        // The mask is converted to binary and must come out as exactly 8 digits, i.e. 128 to 255.
        // The top digit is dropped and the other seven are matched against the every-day, workday
        // and weekend patterns, e.g. 159 is 10011111, giving "0011111" and the workday label. An
        // empty, unparsable or shorter mask yields no text.
        StringBuilder sb;
        if (!TextUtils.isEmpty(days)) {
            try {
                days = Integer.toBinaryString(CommonUtils.string2Int(days));
            } catch (Exception e) {
                LogX.e(TAG, "getDays:e=" + e);
                days = "";
            }
        } else {
            days = "";
        }
        LogX.d(TAG, "getDays:days=" + days);
        sb = new StringBuilder();
        if (!TextUtils.isEmpty(days) && days.length() == 8) {
            String daysTemp = days.substring(1);
            if ("1111111".equals(daysTemp)) {
                sb.append("每天");
            } else if ("0011111".equals(daysTemp)) {
                sb.append("工作日");
            } else if ("1100000".equals(daysTemp)) {
                sb.append("周末");
            } else {
                // After reversing, index i holds bit i of the mask, from 0 for Monday up to 6 for
                // Sunday, and the loop runs from Monday. The first set day gets the full "周"
                // prefix and later ones only their day character. Example: 133 is 10000101,
                // daysTemp "0000101", reversed "1010000", giving "周一、三、".
                StringBuffer stringBuffer = new StringBuffer(daysTemp);
                String reverse = stringBuffer.reverse().toString();
                boolean isSeries = false;
                for (int i = 0; i < reverse.length(); i++) {
                    String substring = reverse.substring(i, i + 1);

                    if ("1".equals(substring) && i == 6) {
                        if(isSeries){
                            sb.append("日、");
                        }else{
                            sb.append("周日、");
                        }
                        isSeries = true;
                    }

                    if ("1".equals(substring) && i == 5) {
                        if(isSeries){
                            sb.append("六、");
                        }else{
                            sb.append("周六、");
                        }
                        isSeries = true;
                    }

                    if ("1".equals(substring) && i == 4) {
                        if(isSeries){
                            sb.append("五、");
                        }else{
                            sb.append("周五、");
                        }
                        isSeries = true;
                    }
                    if ("1".equals(substring) && i == 3) {
                        if(isSeries){
                            sb.append("四、");
                        }else{
                            sb.append("周四、");
                        }
                        isSeries = true;
                    }
                    if ("1".equals(substring) && i == 2) {
                        if(isSeries){
                            sb.append("三、");
                        }else{
                            sb.append("周三、");
                        }
                        isSeries = true;
                    }
                    if ("1".equals(substring) && i == 1) {
                        if(isSeries){
                            sb.append("二、");
                        }else{
                            sb.append("周二、");
                        }
                        isSeries = true;
                    }
                    if ("1".equals(substring) && i == 0) {
                        sb.append("周一、");
                        isSeries = true;
                    }
                }

            }
        }

        // Removes the separator left after the last day, e.g. "周一、三、" becomes "周一、三".
        if (!TextUtils.isEmpty(sb) && sb.lastIndexOf("、") == (sb.length() - 1)) {
            sb.delete(sb.length() - 1, sb.length());
        }
        String s = sb.toString();
        // An empty result, which covers every mask whose binary form is not 8 digits, becomes
        // "永不".
        if (TextUtils.isEmpty(s)) {
            s = "永不";
        }
        return s;
    }

    /**
     * Both OnRefreshLoadmoreListener callbacks do nothing on this screen.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

}
