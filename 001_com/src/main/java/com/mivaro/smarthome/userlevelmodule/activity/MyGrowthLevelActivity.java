/*
 * Shows the user's growth level (name, icon, points and a progress bar toward the next level)
 * above a task list split into three groups, with three tabs that track and jump to those groups.
 * initdata asks MyGrowthLevelPresenter for the user level, and results come back through showView
 * keyed by an action code. Each code fills the header, builds the task list, raises a level-up
 * popup or switches placeholder views. setTaskType records where the groups begin; the tab clicks
 * and the scroll listener both use those positions, and TaskTag keeps the listener from overriding
 * a tab choice while a tab-driven scroll runs. Header taps open the growth history screen or a
 * rules page in a web view.
 */
package com.mivaro.smarthome.userlevelmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.appbar.AppBarLayout;
import com.mivaro.behaviorutil.hexutil.StringUtils;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.userlevelmodule.R;
import com.mivaro.smarthome.userlevelmodule.adapter.TaskAdapter;
import com.mivaro.smarthome.userlevelmodule.bean.GetUserLevelBean;
import com.mivaro.smarthome.userlevelmodule.bean.TaskByTypeBean;
import com.mivaro.smarthome.userlevelmodule.presenter.MyGrowthLevelPresenter;
import com.mivaro.smarthome.utils.DensityUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;
import java.util.Locale;

@Route(path = "/userlevelmodule/activity/MyGrowthLevelActivity")
public class MyGrowthLevelActivity extends MyBaseActivity<IBaseView, MyGrowthLevelPresenter> implements View.OnClickListener {
    public RecyclerView taskRecycler;
    private TextView levelRule,levelName,levelMax,progressCurrent,totalExps,levelNeed;
    private ImageView levelIcon;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout coordinatorLayout;
    private ConstraintLayout taskChooseLayout;
    private LinearLayoutManager layoutManager;
    private TextView taskNormal,taskNewUser,taskAdvanced,rectangleNormal,rectangleNewUser,rectangleAdvanced;
    /**
     * Index of the last header row whose task level is "0", set by setTaskType; the new-user tab
     * scrolls here. Stays 0 until a task list arrives.
     */
    private int TaskNewTag=0;
    /**
     * Index of the last header row whose task level is "2"; the advanced tab scrolls here and rows
     * from it on count as the advanced group.
     */
    private int TaskAdvanceTag = 0;
    /**
     * Set to 1 by a tab click so onScrolled leaves the highlight alone during the smooth scroll,
     * and back to 0 when scrolling stops.
     */
    private int TaskTag = 0;
    private RelativeLayout rootView;

    /**
     * Rules page opened when the launching intent has no non-empty detailsUrl extra.
     */
    private static final String LEVEL_RLIES_URL = "https://pages.example/smarthome/0000000200050000/0/index.html#/dengji";

    /**
     * Both snap preferences return -1, LinearSmoothScroller.SNAP_TO_START, so the target row ends
     * at the top edge instead of merely scrolling into view.
     */
    public static class TopSmoothScoller extends LinearSmoothScroller {
        public TopSmoothScoller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return -1;
        }

        @Override
        public int getVerticalSnapPreference() {
            return -1;
        }
    }

    /**
     * Each flag sets its own tab: true gives the darker text color and shows its indicator, false
     * gives the lighter color and hides it. Every caller passes exactly one true flag, so one tab
     * is highlighted.
     */
    private void dealTask(boolean taskNormalbl,boolean taskNewUserbl,boolean taskAdvancedbl){
        if (taskNormalbl){
            taskNormal.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rectangleNormal.setVisibility(View.VISIBLE);
        }else {
            taskNormal.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            rectangleNormal.setVisibility(View.GONE);
        }
        if (taskNewUserbl){
            taskNewUser.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rectangleNewUser.setVisibility(View.VISIBLE);
        }else {
            taskNewUser.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            rectangleNewUser.setVisibility(View.GONE);
        }
        if (taskAdvancedbl){
            taskAdvanced.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            rectangleAdvanced.setVisibility(View.VISIBLE);
        }else {
            taskAdvanced.setTextColor(getActivity().getResources().getColor(R.color.color_666666));
            rectangleAdvanced.setVisibility(View.GONE);
        }
    }

    private void initview(){
        displayBackBtn(this);
        setSubPageTitle("成长等级");
        levelRule = (TextView)findViewById(R.id.level_introduction);
        totalExps = (TextView)findViewById(R.id.level_current);
        levelName = (TextView)findViewById(R.id.level_chinese);
        levelMax = (TextView)findViewById(R.id.level_up);
        levelNeed = (TextView)findViewById(R.id.level_minus);
        levelIcon = (ImageView)findViewById(R.id.level_medal);
        progressCurrent = (TextView)findViewById(R.id.level_progress_current);
        coordinatorLayout=findViewById(R.id.coordinatorlayout);
        taskChooseLayout=findViewById(R.id.task_choose_layout);
        appBarLayout=findViewById(R.id.growth_appbarlayout);
        taskRecycler=findViewById(R.id.task_recycleview);

        taskNormal = ((TextView)findViewById(R.id.task_normal));
        taskNewUser = ((TextView)findViewById(R.id.task_newuser));
        taskAdvanced = ((TextView)findViewById(R.id.task_advanced));


            rectangleNormal=(TextView)findViewById(R.id.rectangle_normal);
            rectangleNewUser=(TextView)findViewById(R.id.rectangle_newuser);
            rectangleAdvanced=(TextView)findViewById(R.id.rectangle_advanced);


        rootView=(RelativeLayout)findViewById(R.id.growth_rootview);
        levelMax.setOnClickListener(this);
        levelRule.setOnClickListener(this);
        taskAdvanced.setOnClickListener(this);
        taskNewUser.setOnClickListener(this);
        taskNormal.setOnClickListener(this);
        taskRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE; once any scroll settles, including a
                // tab-driven one, scrolling may update the tabs again.
                if (newState==0){
                    TaskTag=0;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // layoutManager is the field assigned together with the adapter in showView's
                // task-list case.
                int firstItemPosition=layoutManager.findFirstVisibleItemPosition();
                if (TaskTag==0) {
                    // Picks the tab from the first visible row: with TaskNewTag 4 and
                    // TaskAdvanceTag 9, row 2 selects normal, row 6 new-user, and row 9 or later
                    // advanced.
                    if (firstItemPosition < TaskNewTag) {
                        dealTask(true, false, false);
                    } else if (firstItemPosition >= TaskNewTag && firstItemPosition < TaskAdvanceTag) {
                        dealTask(false, true, false);
                    } else {
                        dealTask(false, false, true);
                    }
                }
            }
        });
        initNoNetView(rootView, R.drawable.user_level_no_net, "暂无网络，加载失败", "重新加载");

    }


    @Override
    public void hideNoDataView() {
        // Undoes showNoDataView, which hides the tab row and the task list.
        taskChooseLayout.setVisibility(View.VISIBLE);
        taskRecycler.setVisibility(View.VISIBLE);
        super.hideNoDataView();
    }

    @Override
    public void hideNoNetView() {
        // The no-network state hides the whole coordinator layout, the level header included.
        coordinatorLayout.setVisibility(View.VISIBLE);
        super.hideNoNetView();
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_growth_level);
        fullScreen(this);
        initview();
        // Starts in the no-data state so the tabs and list stay hidden until the task list arrives
        // and hideNoDataView runs.
        showNoDataView();
        initdata();
    }

    @Override
    public MyGrowthLevelPresenter createPresenter() {
        return new MyGrowthLevelPresenter();
    }


    @Override
    public void reRequest() {
        initdata();
    }


    /**
     * View-type values for the task list; setTaskType compares recyclerType with the literal 0,
     * which equals HEAD_ITEM.
     */
    public interface UserLevelConstant{
        int HEAD_ITEM = 0;
        int CONTENT_ITEM = 1;
        int FOOT_ITEM = 2;
    }


    public void initdata(){
        basePresenter.getUserLevel();
    }


    /**
     * Each case wraps its work in try/catch, so a bad cast or failed view update is only printed.
     * Codes not listed do nothing beyond the base class call.
     */
    @Override
    public void showView(int action, Object bean) {
        super.showView(action, bean);
        switch (action){
            // Action 2 carries a GetUserLevelBean for the header. A null bean leaves the header
            // unchanged but still removes the no-network view.
            case 2:
                try {
                    hideNoNetView();
                    if (bean!=null){
                        GetUserLevelBean userLevelBean = (GetUserLevelBean) bean;
                        setUserLevel(userLevelBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Action 3 carries the task list. Group starts are computed first, then a new layout
            // manager and adapter replace any earlier ones, and the layoutManager field is updated
            // so onScrolled reads the current one.
            case 3:
                try {
                    hideNoNetView();
                    hideNoDataView();
                    List<TaskByTypeBean> taskList = (List<TaskByTypeBean>) bean;
                    setTaskType(taskList);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    this.layoutManager=layoutManager;
                    taskRecycler.setLayoutManager(layoutManager);
                    TaskAdapter taskAdapter = new TaskAdapter(getActivity(), taskList);
                    taskRecycler.setAdapter(taskAdapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Action 4 fills the header like action 2, then shows the level-up popup with the new
            // level's name and icon.
            case 4:
                try {
                    if (bean!=null){
                        GetUserLevelBean userLevelBean = (GetUserLevelBean) bean;
                        setUserLevel(userLevelBean);
                        popReward("1",(((GetUserLevelBean) bean).getLevelName()),
                                ((GetUserLevelBean) bean).getLevelIcon());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Action 5 resets the header to empty texts, a zero-width bar and the default icon.
            case 5:
                try {
                    setUserLevel(null);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            // Action 6 hides the tabs and list; action 1 below hides the whole coordinator layout.
            case 6:
                try {
                    showNoDataView();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    showNoNetView();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Scans for header rows (recyclerType 0) and records the index of each one whose task level is
     * "0" or "2". Because of &&, getTaskBean is read only for headers. If a level appears twice
     * the last index wins, and if it is missing the tag keeps its old value. Headers at 0, 4
     * (level "0") and 9 (level "2") give TaskNewTag 4 and TaskAdvanceTag 9.
     */
    private void setTaskType(List<TaskByTypeBean> taskList) {
        for (int i =0; i<taskList.size();i++){
            if (taskList.get(i).getRecyclerType()==0 && StringUtil.equals(taskList.get(i).getTaskBean().getTaskLevel(),"0")){
                TaskNewTag = i;
            }
            if (taskList.get(i).getRecyclerType()==0 && StringUtil.equals(taskList.get(i).getTaskBean().getTaskLevel(),"2")){
                TaskAdvanceTag = i;
            }
        }
    }

    private void setUserLevel(GetUserLevelBean userLevelBean) {
        // The null case clears every header field and requests layout so the zero bar width takes
        // effect.
        if (userLevelBean == null) {
            levelName.setText("");
            levelMax.setText("");
            totalExps.setText("");
            levelNeed.setText("");
            progressCurrent.getLayoutParams().width = 0;
            progressCurrent.requestLayout();
            levelIcon.setImageResource(R.drawable.icon_defualt_load);
            return;
        }
        levelName.setText(userLevelBean.getLevelName());
        // The target shown is levelMax + 1 with grouping separators: levelMax 999 shows 1,000, and
        // with totalExps 300 the line below reports 700 still needed.
        levelMax.setText(String.format(Locale.CHINA,"/ %,d成长值", userLevelBean.getLevelMax() + 1));
        totalExps.setText(String.valueOf(userLevelBean.getTotalExps()));
        levelNeed.setText(String.format(Locale.CHINA,"还差%,d成长值升级", (userLevelBean.getLevelMax() + 1) - userLevelBean.getTotalExps()));
        // Bar width is the earned share of the current level's span, scaled to 170 dp, truncated,
        // then converted to pixels. levelMin 100, levelMax 499 and totalExps 300 give 200 / 400 *
        // 170 = 85 dp. The float cast on the numerator keeps the division from truncating to 0.
        progressCurrent.getLayoutParams().width = ViewUtils.Dp2Px((int)((float)(userLevelBean.getTotalExps() - userLevelBean.getLevelMin()) /(userLevelBean.getLevelMax() + 1 - userLevelBean.getLevelMin()) * 170));
        String url = userLevelBean.getLevelIcon();
        // The default drawable serves as both the placeholder and the error image for the level
        // icon.
        ImageLoaderUtil.getInstance().displayImage(mContext,R.drawable.icon_defualt_load, R.drawable.icon_defualt_load, ImageLoaderUtil.mDiskCacheStrategy, url, levelIcon);
    }

    @Override
    public void showNoDataView() {
        // Only the tab row and list are hidden; the level header stays visible.
        taskChooseLayout.setVisibility(View.GONE);
        taskRecycler.setVisibility(View.GONE);
        super.showNoDataView();
    }

    @Override
    public void showNoNetView() {
        coordinatorLayout.setVisibility(View.GONE);
        super.showNoNetView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The three tab branches differ only in target row: 0, TaskNewTag or TaskAdvanceTag. Each
        // collapses the app bar, highlights its tab directly and sets TaskTag so the scroll it
        // starts cannot switch the highlight on the way.
        if (id == R.id.task_normal) {
                StaticUtils.click("000400060001", "", "");

                RecyclerView.SmoothScroller scoller = new TopSmoothScoller(getActivity());
                scoller.setTargetPosition(0);
                taskRecycler.getLayoutManager().startSmoothScroll(scoller);
                appBarLayout.setExpanded(false);
                dealTask(true, false, false);
                TaskTag =1;
        } else if (id == R.id.task_newuser) {
                StaticUtils.click("000400060001", "", "");
                RecyclerView.SmoothScroller scoller1 = new TopSmoothScoller(getActivity());
                scoller1.setTargetPosition(TaskNewTag);
                taskRecycler.getLayoutManager().startSmoothScroll(scoller1);
                appBarLayout.setExpanded(false);
                dealTask(false, true, false);
                TaskTag =1;
        } else if (id == R.id.task_advanced) {
                StaticUtils.click("000400060001", "", "");
                RecyclerView.SmoothScroller scoller2 = new TopSmoothScoller(getActivity());
                scoller2.setTargetPosition(TaskAdvanceTag);
                taskRecycler.getLayoutManager().startSmoothScroll(scoller2);
                appBarLayout.setExpanded(false);
                dealTask(false, false, true);
                TaskTag =1;
        } else if (id == R.id.level_up) {
                StaticUtils.click("000400060003", "", "");
                // The progress target text opens the growth history list.
                startActivity(new Intent(this,MyGrowthHistoryActivity.class));
        } else if (id == R.id.level_introduction) {
                StaticUtils.click("000400060002", "", "");
                // A non-empty detailsUrl extra from the launching intent overrides the built-in
                // rules page.
                String detailUrl = getIntent().getStringExtra("detailsUrl");
                if (StringUtils.isEmpty(detailUrl)) {
                    detailUrl = LEVEL_RLIES_URL;
                }
                ModuleManager.goToWebviewCommonActivity(mContext, detailUrl,true);
        }
    }


    /**
     * Shows a full-screen, dimmed level-up popup naming the new level. The popup is displayed
     * first and its views are filled afterwards. Tapping re3 or the close image dismisses it.
     */
    public void popReward(String type,String levelName,String imgUrl){
        View inflate = getLayoutInflater().inflate(R.layout.hometab_popwindow_tips,null);
        PopupWindow pop = new PopupWindow(inflate,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Disabled clipping lets the window extend past the screen bounds. Focusable plus
        // outside-touchable lets the back key and outside taps close it as well.
        pop.setClippingEnabled(false);
        pop.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8d000000")));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        pop.showAtLocation(inflate,Gravity.NO_GRAVITY,0,0);
        ImageView imgBg2 = inflate.findViewById(R.id.img_bg2);
        ImageView imgBg = inflate.findViewById(R.id.img_bg);
        // The background image is center-cropped and given 10 dp rounded corners.
        Glide.with(getActivity())
                .asBitmap()
                .load(R.drawable.poptipsbg)
                .transform(new CenterCrop(),new RoundedCorners(DensityUtils.dip2px(10)))
                .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                .into(imgBg);
        // The level icon is loaded only when a URL is given.
        if (imgUrl!=null) {
            Glide.with(getActivity())
                    .asBitmap()
                    .load(imgUrl)
                    .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                    .into(imgBg2);
        }
        TextView txt1 = inflate.findViewById(R.id.txt1);
        TextView txtName = inflate.findViewById(R.id.txt_name);
        TextView txt3 = inflate.findViewById(R.id.txt3);
        TextView lookBtn = inflate.findViewById(R.id.look_btn);
        String txtRes1 = "恭喜升级到 ";
        txt1.setText(txtRes1);
        txtName.setText(levelName);
        txt3.setText(" 等级");
        lookBtn.setText("好，知道啦~");
        RelativeLayout re3 = inflate.findViewById(R.id.re3);
        re3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        ImageView closedAd
                = inflate.findViewById(R.id.closed_ad);
        closedAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
    }

}
