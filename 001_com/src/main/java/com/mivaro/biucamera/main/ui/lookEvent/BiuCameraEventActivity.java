/*
 * Shows a camera's recorded events in cloud or memory-card mode, each as two ViewPager tabs, one
 * for detection events and one for cruise events. Pages and the activity talk over the default
 * EventBus. The activity posts sticky edit-mode, refresh, card-state and purchase events, and
 * receives each page's edit availability, the chosen day and the list of selected items. Queries
 * to the device set the cruise-preset, motion-detection, card and event fields, and the
 * cloud-package query sets the static tip fields in BiuCamera. showTipCurrentVideoType and
 * checkTips read those values to decide the warning banner for the current tab.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.mivaro.biucamera.R;
import com.mivaro.biucamera.main.base.BiuCameraBaseActivity;
import com.mivaro.biucamera.main.ui.cloud.BiuCameraCloudServiceActivity;
import com.mivaro.biucamera.main.ui.cloud.task.IsExpiringResultCallback;
import com.mivaro.biucamera.main.ui.cloud.task.IsExpiringTask;
import com.mivaro.biucamera.main.ui.config.BiuCamera;
import com.mivaro.biucamera.main.ui.lookEvent.adapter.FragmentAdapter;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CardStateBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudBuy;
import com.mivaro.biucamera.main.ui.lookEvent.bean.CloudExpiringBean;
import com.mivaro.biucamera.main.ui.lookEvent.bean.Day;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventCardData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventCardPageRefresh;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventDelData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventEditor;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventEditorShow;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventItemData;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventPageRefrsh;
import com.mivaro.biucamera.main.ui.lookEvent.bean.EventSelectDayBean;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCamerEvenClearResultCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardDataTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardStateResultCallback;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraCardStateTask;
import com.mivaro.biucamera.main.ui.lookEvent.task.BiuCameraEventTask;
import com.mivaro.biucamera.main.ui.setting.bean.DataBeanGetOrderNew;
import com.mivaro.biucamera.main.ui.setting.tracking.BiuCameraTrackingAcitvity;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.garlaza.BiuSdkManager;
import com.garlaza.order.motion.MotionDetectCallBack;
import com.garlaza.order.preset.PresetPtzTourCallBack;
import com.garlaza.order.preset.Tour;
import com.garlaza.order.record.RecordEventCallBack;
import com.garlaza.order.storage.StorageInfo;
import com.garlaza.order.storage.StorageInfoCallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @explain:事件
 */
public class BiuCameraEventActivity extends BiuCameraBaseActivity implements View.OnClickListener {

    private final String TAG = BiuCameraEventActivity.class.getSimpleName();
    private static final String USER_TYPE = "1";
    /**
     * Read from the "biucamera_umid" extra in initData. It is passed to the package query, to the
     * calendar as "deviceMac", and to the cloud service screen.
     */
    private String mDeviceId = "";

    /**
     * Set only by the motion-detection callback: 0 gives false and 1 gives true. Any other status
     * leaves the previous value, true at start.
     */
    public boolean isMove = true;//移动侦测
    /**
     * Only the comparison with 0 matters. The tour callback sets 0 for a null or empty preset
     * array and 1 otherwise, and showTipCurrentVideoType warns on 0.
     */
    public int cruisePresetNum = 1;//巡航预设
    private TextView mTvRight;
    private TextView mTvOverdue;
    private LinearLayout mLLClearView;
    private TextView mTvCloud;
    private TextView mTvCard;
    private XTabLayout mXTabLayout;
    private ViewPager mViewPage;
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> mListFragment;
    private List<String> mListTitle;
    /**
     * Holds the selection pages last posted as a List. getSelect replaces it, and delTask reads it
     * and clears it after a successful delete.
     */
    private List<EventItemData> mSelectList = new ArrayList<>();
    /**
     * Flipped by the right-hand button before goEditorOrSave runs. Changing tabs, switching to
     * card mode and a successful delete all reset it to false.
     */
    private volatile boolean mIseditor = false;
    private ImageView mIvCalendar;
    /**
     * Starts as the current month from the card data task and is then overwritten by every
     * EventSelectDayBean. Card page refreshes and the calendar launch both carry it.
     */
    private String mCurrentTimeStr;
    private int mStorageType = 0;//0云存，1卡存
    private LinearLayout mLlOverdueContainer;
    private TextView mGoTvBuy;
    private boolean mIsNeedBuy = false;
    /**
     * Tab position 0 maps to 3 and position 1 maps to 2. Edit-show events, page refreshes and the
     * tip logic are all matched against this value.
     */
    private int mCurrentVideoType = 3; //默认侦测

    private IsExpiringTask mIsExpiringTask; // 获取套餐状态
    private BiuCameraCardDataTask mBiuCameraCardDataTask;
    private BiuCameraCardStateTask mBiuCameraCardStateTask;

    /**
     * Filled in delTask as parallel lists: index i of each comes from the same selected item.
     */
    public List<String> eventIdList;
    public List<String> rowKeyList;
    private ImageView delX;
    private BiuCameraEventTask mBiuCameraEventTask;
    private EventCardData mCardData;

    private boolean isCard = false;   //是否卡存
    /**
     * Set by queryCardStatus: false only when the first storage entry reports part number 2.
     */
    public boolean isNoCard = true;   //是否无卡
    public boolean isEvent = false;   //是否存在侦测或巡航事件


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biucamera_activity_event_layout);

        // initData has to run first, because initView calls mBiuCameraCardDataTask.getNowMonth()
        // and that task is created in initData. initAndSetTab then needs the pager and tab views
        // that initView looks up.
        initData();
        initView();
        initAndSetTab();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens here but removal only in onDestroy, so after a stop the activity is
        // still registered when onStart runs again. The check stops EventBus from rejecting a
        // second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void initData() {
        //获取巡航预设
        getCruisePreset();
        //获取移动侦测
        getMotionDetect();
        // Each of the three device queries above returns early with a toast when not connected.
        // Otherwise its callback fills isMove or cruisePresetNum once the device answers.
        mDeviceId = getIntent().getStringExtra("biucamera_umid");
        if (null == mIsExpiringTask) {
            mIsExpiringTask = new IsExpiringTask();
        }
        if (null == mBiuCameraEventTask) {
            mBiuCameraEventTask = new BiuCameraEventTask(mContext);
        }
        if (null == mBiuCameraCardDataTask) {
            mBiuCameraCardDataTask = new BiuCameraCardDataTask();
        }
        if (null == mBiuCameraCardStateTask) {
            mBiuCameraCardStateTask = new BiuCameraCardStateTask();
        }
        // BiuCamera.tipFlag is static, so its value carries over from earlier screens. The package
        // query only runs while it is false, and its result sets the flag again.
        if (!BiuCamera.tipFlag) {
            //没有提示显示的时候
            doQueryProduct();
        }

        doCardState();
        queryCardStatus();
        //获取是否存在事件：侦测/巡航
        getSaveContent();
    }

    /**
     * 获取保存在设备的内容
     */
    private void getSaveContent() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().storageGetRecordEvent(new RecordEventCallBack() {
            @Override
            public void onEvent(String s) {
                // An empty response shows a toast and still hides the progress dialog, so the
                // dialog is hidden on every reply.
                if (TextUtils.isEmpty(s)) {
                    TipToast.tip("获取存储内容失败，请检查网络连接");
                    hideProgressDialog();
                    return;
                }

                // 只有这两种事件类型算作存在事件
                switch (s) {
                    case "0x00000006":
                        isEvent = true;
                        break;
                    case "0x00000007":
                        isEvent = true;
                        break;
                    default:
                }
                hideProgressDialog();
            }
        });
    }


    public void initView() {
        mTvOverdue = (TextView) this.findViewById(R.id.biucamera_tv_overdue);
        mGoTvBuy = (TextView) this.findViewById(R.id.biucamera_tv_bug);
        mLlOverdueContainer = (LinearLayout) this.findViewById(R.id.biucamera_ll_overdue_container);
        delX = (ImageView) this.findViewById(R.id.imgX);
        delX.setOnClickListener(this);

        mLLClearView = (LinearLayout) this.findViewById(R.id.biucamera_ll_event_delet);
        mTvCloud = (TextView) this.findViewById(R.id.biucamera_tv_cloud);
        mTvCard = (TextView) this.findViewById(R.id.biucamera_tv_card);
        // Cloud mode is selected at start to match mStorageType 0.
        mTvCloud.setSelected(true);
        mTvRight = (TextView) this.findViewById(R.id.btn_right_tv);
        mIvCalendar = (ImageView) this.findViewById(R.id.add_device);
        mIvCalendar.setImageResource(R.drawable.biucamera_calendar);
        mXTabLayout = (XTabLayout) this.findViewById(R.id.biucamera_xtab_event_tab);
        mViewPage = (ViewPager) this.findViewById(R.id.biucamera_vp_event_container);
        mTvRight.setText("编辑");
        // The edit button stays hidden until a page reports through EventEditorShow that it has
        // items to edit.
        mTvRight.setVisibility(View.GONE);
        mTvRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mTvRight.setTextColor(getResources().getColor(R.color.mainColor));
        mTvRight.setOnClickListener(this);
        mIvCalendar.setOnClickListener(this);
        displayBackBtn(this);
        setSubPageTitle("事件");
        mCurrentTimeStr = mBiuCameraCardDataTask.getNowMonth();
    }

    public void onCloudClick(View view) {
        // Cloud pages can be edited, so the edit button shows and the calendar hides. The type is
        // reset to 3 before initAndSetTab so the first refresh goes to the detection tab, which is
        // position 0.
        mTvRight.setVisibility(View.VISIBLE);
        mIvCalendar.setVisibility(View.GONE);
        mTvCloud.setSelected(true);
        mTvCard.setSelected(false);
        mStorageType = 0;
        mCurrentVideoType = 3; //默认侦测
        if (BiuCamera.tipFlag) {
            showTipCurrentVideoType();
        }
        initAndSetTab();
        isCard = false;
    }

    public void onCardClick(View view) {
        // Card mode has no editing: the delete bar and edit button are hidden, edit mode is
        // cleared, and a sticky EventEditor(false) makes pages created later start outside edit
        // mode too.
        mLLClearView.setVisibility(View.GONE);
        mTvRight.setText("编辑");
        mTvRight.setVisibility(View.GONE);
        mIvCalendar.setVisibility(View.VISIBLE);
        mTvCloud.setSelected(false);
        mTvCard.setSelected(true);
        mIseditor = false;
        EventBus.getDefault().postSticky(new EventEditor(false));
        // Sends the day for the stored time string to the pages now registered. It is a plain
        // post, so pages created later by initAndSetTab do not receive it.
        Day day = mBiuCameraCardDataTask.getDay(mCurrentTimeStr);
        EventBus.getDefault().post(new EventSelectDayBean(day, mCurrentTimeStr));
        mStorageType = 1;
        mCurrentVideoType = 3;
        if (BiuCamera.tipFlag) {
            showTipCurrentVideoType();
        }
        initAndSetTab();
        isCard = true;
    }

    private void initAndSetTab() {
        // The two lists are created once and then cleared and refilled on every mode switch.
        if (null == mListFragment) {
            mListFragment = new ArrayList<>();
        }
        if (null == mListTitle) {
            mListTitle = new ArrayList<>();
        }
        mListFragment.clear();
        mListTitle.clear();
        // The order differs by mode: cloud pages are built as types 3 then 2, and card pages as 2
        // then 3. The listener below relies on this when it maps positions to types.
        if (mStorageType == 0) {
            mListFragment.add(new EventCloudVideoFragment().newInstance(3, mStorageType));
            mListFragment.add(new EventCloudVideoFragment().newInstance(2, mStorageType));
        }
        if (mStorageType == 1) {
            mListFragment.add(new EventCardVideoFragment().newInstance(2, mStorageType));
            mListFragment.add(new EventCardVideoFragment().newInstance(3, mStorageType));
        }

        mListTitle.add("侦测事件");
        mListTitle.add("巡航事件");
        // The adapter is only constructed on the first call. Later calls reuse it and attach it to
        // the pager again.
        if (null == mFragmentAdapter) {
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mListFragment, mListTitle);
        }
        mViewPage.setAdapter(mFragmentAdapter);
        // With only two pages, a limit of 1 keeps both pages alive while either one is on screen.
        mViewPage.setOffscreenPageLimit(1);
        mXTabLayout.setupWithViewPager(mViewPage);
        // Sticky, so the pages, which register once the pager creates them, get this first refresh.
        EventBus.getDefault().postSticky(new EventPageRefrsh(mCurrentVideoType));
        if (mStorageType == 1) { // the card pages' own refresh, for the first of them
            EventBus.getDefault().postSticky(new EventCardPageRefresh(true, 2, mCurrentTimeStr));
        }

        // The tip is only evaluated while the static flag is set, and then only if the package is
        // valid (tipNum 0), a card is present or an event exists. These fields hold whatever the
        // device callbacks have set so far, otherwise their defaults.
        if (BiuCamera.tipFlag) {
            if (BiuCamera.tipNum == 0 || !isNoCard || isEvent) {
                showTipCurrentVideoType();
            }
        }
        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // In cloud mode a tab change always leaves edit mode, so a selection made on one
                // tab cannot be deleted from the other. The refresh is not sticky because both
                // pages already exist.
                if (mStorageType == 0) {
                    updataCurrentType(position);
                    mLLClearView.setVisibility(View.GONE);
                    mTvRight.setText("编辑");
                    mIseditor = false;
                    EventBus.getDefault().postSticky(new EventEditor(false));
                    EventBus.getDefault().post(new EventPageRefrsh(mCurrentVideoType));

                } else {
                    LogX.i("AA", "----------------onRefreshDat=onPageSelected");
                    // Position 0 is type 3 and position 1 is type 2, the same mapping as
                    // updataCurrentType. The card pages are built as types 2 and 3, so the sticky
                    // refresh, with the selected date, goes to the picked page's own type.
                    if (position == 0) {
                        mCurrentVideoType = 3;
                    } else {
                        mCurrentVideoType = 2;
                    }
                    EventBus.getDefault().postSticky(new EventCardPageRefresh(true, position + 2, mCurrentTimeStr));
                }
                // The same tip condition as in initAndSetTab is checked again for the newly
                // selected tab's type.
                if (BiuCamera.tipFlag) {
                    if (BiuCamera.tipNum == 0 || !isNoCard || isEvent) {
                        showTipCurrentVideoType();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Example: selecting position 1 sets type 2, the cruise tab. Every position other than 0 gives
     * 2.
     */
    private void updataCurrentType(int position) {
        if (position == 0) {
            mCurrentVideoType = 3;
        } else {
            mCurrentVideoType = 2;
        }
    }

    public void onDeletClcik(View view) {
        // The delete request goes out before the check. Main-thread subscribers are called at once
        // when a post comes from the main thread, so a list posted in reply from there is already
        // in mSelectList. An empty selection shows a hint instead of the dialog.
        EventBus.getDefault().post(new EventDelData(true));
        if (mSelectList.isEmpty()) {
            TipToast.shortTip("至少选择一个事件");
        } else {
            showDelDialog();
        }

    }

    public void delTask() {
        // Nothing happens for an empty selection. Otherwise the IDs and row keys are collected in
        // selection order and sent in one call.
        if (!mSelectList.isEmpty()) {
            eventIdList = new ArrayList<>();
            rowKeyList = new ArrayList<>();
            for (int i = 0; i < mSelectList.size(); i++) {
                eventIdList.add(mSelectList.get(i).getEventId());
                rowKeyList.add(mSelectList.get(i).getRowKey());
            }
            mBiuCameraEventTask.clearCameraData(eventIdList, rowKeyList, new BiuCamerEvenClearResultCallback() {
                @Override
                public void eventClearEorre(Object o) {
                    // On failure only a toast is shown: the selection and edit mode stay, so the
                    // user can try again.
                    ToastUtil.showToast(mContext, "删除失败", Toast.LENGTH_SHORT);
                }

                @Override
                public void eventClearSuccess(Object o) {
                    ToastUtil.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
                    // On success the activity leaves edit mode the same way a tab change does,
                    // then refreshes the page of the current type so it reloads its list.
                    mSelectList.clear();
                    mLLClearView.setVisibility(View.GONE);
                    mTvRight.setText("编辑");
                    mIseditor = false;
                    EventBus.getDefault().postSticky(new EventEditor(false));
                    EventBus.getDefault().post(new EventPageRefrsh(mCurrentVideoType));
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventEditorShow(EventEditorShow eventEditorShow) {
        // Events for a type other than the current tab are ignored. Because this subscriber is
        // sticky, it also receives the last such event when it registers. In card mode the button
        // is never shown, but it can still be hidden.
        if (eventEditorShow.isEditor() && eventEditorShow.getVideoType() == mCurrentVideoType) {
            if (mTvRight != null) {
                if (!isCard) {
                    mTvRight.setVisibility(View.VISIBLE);
                }
            }
        }
        if (!eventEditorShow.isEditor() && eventEditorShow.getVideoType() == mCurrentVideoType) {
            if (mTvRight != null) {
                mTvRight.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventSelectDay(EventSelectDayBean eventEditorShow) {
        // This writes the type of the card page on screen into the received event, which is the
        // same object EventBus keeps as the sticky event. The card pages are built as types 2 and 3.
        eventEditorShow.setType(mViewPage.getCurrentItem() + 2);
        // Later card refreshes and the calendar launch carry this time string.
        mCurrentTimeStr = eventEditorShow.getTimeStr();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getSelect(List<EventItemData> list) {
        // Each delivery replaces the current selection. As a sticky subscriber it also
        // receives the last posted list when it registers.
        mSelectList.clear();
        mSelectList.addAll(list);
    }


    @Override
    public void finish() {
        // Whenever finish runs, the caller gets RESULT_OK with an empty intent.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. The three IDs below are then checked
        // independently.
        super.onClick(view);
        if (view.getId() == R.id.btn_right_tv) {
            // The flag is flipped before goEditorOrSave, which then acts on the new state: true
            // enters edit mode and false leaves it.
            mIseditor = !mIseditor;
            goEditorOrSave();
        }
        if (view.getId() == R.id.add_device) {
            goIntent();
        }
        if (view.getId() == R.id.imgX) {
            checkTips();
        }
    }

    private void goEditorOrSave() {
        if (mIseditor) {
            mTvRight.setText("完成");
            mLLClearView.setVisibility(View.VISIBLE);
            // Posted sticky so that pages created after this still start in the current edit mode.
            EventBus.getDefault().postSticky(new EventEditor(true));
        } else {
            mLLClearView.setVisibility(View.GONE);
            mTvRight.setText("编辑");
            EventBus.getDefault().postSticky(new EventEditor(false));
        }
    }

    private void goIntent() {
        Intent intent = new Intent(mContext, BiuCameraEventCalendarActivity.class);
        intent.putExtra("deviceMac", mDeviceId);
        intent.putExtra("currentDate", mCurrentTimeStr);
        // The calendar is offered in card mode only, so it gets the card page's type.
        intent.putExtra("videoType", mViewPage.getCurrentItem() + 2);
        startActivity(intent);

    }

    private void doQueryProduct() {
        mIsExpiringTask.doQueryProduct1(mDeviceId, new IsExpiringResultCallback() {
            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> orderBeans, CloudExpiringBean cloudExpiringBean) {
                // A successful query switches the buy button to "continue buying". The result then
                // splits three ways: an expiring package, a valid package, or no package bean at
                // all.
                mIsNeedBuy = false;
                mGoTvBuy.setText("继续购买");
                mGoTvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGoByCloudClcik(mGoTvBuy);
                    }
                });
                if (cloudExpiringBean != null) {
                    if (cloudExpiringBean.isExpiring()) {
                        mLlOverdueContainer.setVisibility(View.VISIBLE);
                        mTvOverdue.setText("告警服务将于" + cloudExpiringBean.getTimeStr() + "后过期");
                        mIsNeedBuy = false;
                        // Expiring branch: the banner shows the remaining time, tipNum becomes 5,
                        // and tipFlag is cleared so checkTips can dismiss it later.
                        EventBus.getDefault().postSticky(new CloudBuy(mIsNeedBuy));

                        //即将过期
                        BiuCamera.tipFlag = false;
                        BiuCamera.tipNum = 5;
                    } else {
                        mLlOverdueContainer.setVisibility(View.GONE);
                        EventBus.getDefault().postSticky(new CloudBuy(mIsNeedBuy));

                        //没过期
                        BiuCamera.tipFlag = true;
                        BiuCamera.tipNum = 0;
                        showTipCurrentVideoType();
                    }
                } else {
                    // A null bean is handled as expired: purchase is needed, the banner is shown,
                    // and tipNum becomes 6. Neither showTipCurrentVideoType nor checkTips ever
                    // puts up a tab tip over it.
                    mIsNeedBuy = true;
                    EventBus.getDefault().postSticky(new CloudBuy(mIsNeedBuy));
                    mLlOverdueContainer.setVisibility(View.VISIBLE);
                    mTvOverdue.setText("告警服务已过期");

                    //过期
                    BiuCamera.tipFlag = false;
                    BiuCamera.tipNum = 6;
                }

            }

            @Override
            public void queryProductResult(String nullCloudInfo) {
                // No cloud service: purchase is needed and the texts are prepared, but the banner
                // container is hidden. The static tip fields are left untouched here.
                mIsNeedBuy = true;
                mLlOverdueContainer.setVisibility(View.GONE);
                mTvOverdue.setText("未购买云服务");
                mGoTvBuy.setText("立即购买");
                mGoTvBuy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGoByCloudClcik(mGoTvBuy);
                    }
                });
                EventBus.getDefault().postSticky(new CloudBuy(mIsNeedBuy));
            }

            @Override
            public void onMainServicesFail() {
                // On failure only a toast appears: the banner, the purchase state and the static
                // tip fields are not changed.
                TipToast.shortTip("获取套餐失败");
            }
        });


    }

    private void doCardState() {
        mBiuCameraCardStateTask.queryCardStatus(new BiuCameraCardStateResultCallback() {
            @Override
            public void use(int used) {
                // Posted sticky so that card pages created later still receive the last reported
                // usage.
                EventBus.getDefault().postSticky(new CardStateBean(used));
            }
        });
    }

    public void onGoByCloudClcik(View view) {
        Intent intent = new Intent(this, BiuCameraCloudServiceActivity.class);
        intent.putExtra("biucamera_umid", mDeviceId);
        // Request code 100. onActivityResult ignores the code and runs checkTips for any return.
        startActivityForResult(intent, 100);
        //已经跳转到购买套餐页面
        BiuCamera.tipFlag = true;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the purchase screen (100) and the tracking settings screen (120) come back here.
        // The request code and result are not checked.
        checkTips();
    }

    public void checkTips() {
        //如果已经存在了过期的提示，或者之前存在过
        if (!BiuCamera.tipFlag) {

            //没有提示显示的时候，更新tab去显示提示，同时把提示关掉
            if (BiuCamera.tipNum == 5) {
                showTipCurrentVideoType();
                BiuCamera.tipFlag = true;

            } else if (BiuCamera.tipNum == 6) {
                BiuCamera.tipFlag = true;

            } else {
                if (BiuCamera.tipNum == 0 || !isNoCard || isEvent) {
                    showTipCurrentVideoType();
                }
            }
        } else {
            // With the flag set, this works as a one-time dismissal per tab. Example: on the
            // cruise tab with no presets, tipFlagXh becomes true first, so showTipCurrentVideoType
            // then takes its hidden branch and the warning disappears. tipNum 6 just hides the
            // banner.
            if (BiuCamera.tipNum != 6) {
                //更新不同tab时出现特定的提示
                if (mCurrentVideoType == 2 && !BiuCamera.tipFlagXh) {
                    BiuCamera.tipFlagXh = true;
                    showTipCurrentVideoType();
                } else if (mCurrentVideoType == 3 && !BiuCamera.tipFlagZc) {
                    BiuCamera.tipFlagZc = true;
                    showTipCurrentVideoType();
                }
            } else {
                mLlOverdueContainer.setVisibility(View.GONE);
            }
        }
    }

    public void showTipCurrentVideoType() {
        // The expired state (tipNum 6) keeps whatever banner is showing, so an expiry notice is
        // never replaced by a tab tip.
        if (BiuCamera.tipNum == 6) {
            return;
        }
        if (mCurrentVideoType == 2) {
            // Cruise tab: warn only when no presets exist and the warning has not been dismissed.
            // The buy button is hidden because this warning has no action.
            if (cruisePresetNum == 0) {
                if (!BiuCamera.tipFlagXh) {
                    mLlOverdueContainer.setVisibility(View.VISIBLE);
                    mTvOverdue.setText("还未设置巡航，无法录制巡航事件");
                    mGoTvBuy.setVisibility(View.GONE);
                } else {
                    mLlOverdueContainer.setVisibility(View.GONE);
                }
            } else {
                mLlOverdueContainer.setVisibility(View.GONE);
            }
        } else {
            // Any type other than 2 is treated as the detection tab. When motion detection is off
            // and the warning was not dismissed, the button opens the tracking settings with
            // request code 120, so checkTips runs again on return.
            if (!isMove) {
                if (!BiuCamera.tipFlagZc) {
                    mLlOverdueContainer.setVisibility(View.VISIBLE);
                    mTvOverdue.setText("移动侦测已关闭，无法录制侦测事件");
                    mGoTvBuy.setText("去开启");
                    mGoTvBuy.setVisibility(View.VISIBLE);
                    mGoTvBuy.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BiuCameraEventActivity.this, BiuCameraTrackingAcitvity.class);
                            startActivityForResult(intent, 120);

                        }
                    });

                } else {
                    mLlOverdueContainer.setVisibility(View.GONE);
                }
            } else {
                mLlOverdueContainer.setVisibility(View.GONE);
            }
        }
    }

    //获取巡航预设
    private void getCruisePreset() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().tourGetPresetPosition(new PresetPtzTourCallBack() {
            @Override
            public void onPresetPtzTour(Tour[] tours) {
                // A null array counts the same as an empty one: no presets.
                if (tours == null || tours.length == 0) {
                    cruisePresetNum = 0;
                    LogX.e(TAG, "获取巡航位置: 未设置");
                } else {
                    cruisePresetNum = 1;
                }
                hideProgressDialog();
            }
        });
    }

    //获取移动侦测是否开启
    private void getMotionDetect() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().detectionGetMotionDetect(new MotionDetectCallBack() {
            @Override
            public void onStatus(int type) {
                switch (type) {
                    case 0:
                        isMove = false;
                        LogX.e(TAG, "移动侦测关闭");
                        break;
                    case 1:
                        isMove = true;
                        LogX.e(TAG, "移动侦测打开");
                        break;
                    default:
                        LogX.e(TAG, "移动侦测获取失败");
                }
            }
        });
    }

    private void queryCardStatus() {
        if (!isConnected()) {
            TipToast.tip(getResources().getString(R.string.biucamera_not_connected));
            return;
        }
        BiuSdkManager.getInstance().storageGetStorageCapacity(new StorageInfoCallBack() {
            @Override
            public void onStorageInfo(StorageInfo[] storage) {
                // Only the first storage entry is read. Part number 2 means a card is present, and
                // 0 or any other value means no card. A null first entry leaves isNoCard
                // unchanged, and a null or empty array only shows a toast.
                if (storage != null && storage.length > 0) {
                    if (storage[0] != null) {
                        int type = storage[0].getPartNumber();
                        switch (type) {
                            case 0:
                                isNoCard = true;
                                break;
                            case 2:
                                isNoCard = false;
                                break;
                            default:
                                isNoCard = true;
                                break;
                        }
                    }
                } else {
                    TipToast.tip("获取存储卡状态失败，请检查网络连接");
                }

            }
        });
    }

    public void showDelDialog() {
        // The cancel callback does nothing. Only the confirm callback starts the delete.
        CommonDialog.showDialog(getActivity(), "确定删除录像", "", "", "取消",
                "确定", new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... params) {
                        delTask();
                    }
                });
    }

}
