/*
 * Shows a camera's event recordings in two tabs, detection and cruise, and talks to the page
 * fragments only through EventBus events. onCreate runs initData (device id, task objects, service
 * check), then initView (binds views, posts the current month as a sticky day selection), then
 * initAndSetTab, which builds the fragments for the current storage type and posts a sticky
 * refresh for the current video type. The right-hand button toggles edit mode and broadcasts
 * EventEditor; fragments send their selection back through getSelect, and confirmed deletion runs
 * delTask, which then leaves edit mode and posts a refresh. Subscriptions start in onStart and end
 * in onDestroy, so sticky events posted during onCreate are delivered on registration.
 */
package com.mivaro.biucamera.main.ui.lookEvent;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.utils.ToastUtil;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ARouter registers the activity under this path so it can be opened by path string.
 */
@Route(path = "/biucamera/ui/BiuCameraOnlineEventActivity")
public class BiuCameraOnlineEventActivity extends BiuCameraBaseActivity implements View.OnClickListener {

    private static final String USER_TYPE = "1";
    private final String TAG = BiuCameraEventActivity.class.getSimpleName();
    /**
     * Stays empty until initData reads the "biucamera_umid" extra; it is then sent to the service
     * query, the cloud service screen and, as "deviceMac", the calendar screen.
     */
    private String mDeviceId = "";

    private XTabLayout mXTabLayout;
    private List<String> mListTitle;
    private List<Fragment> mListFragment;

    private ViewPager mViewPage;
    private FragmentAdapter mFragmentAdapter;

    private TextView mTvOverdue;
    private TextView mGoTvBuy;
    private LinearLayout mLlOverdueContainer;
    private ImageView delX;

    private LinearLayout mLLClearView;
    private TextView mTvCloud;
    private TextView mTvCard;

    private TextView mTvRight;
    private ImageView mIvCalendar;

    /**
     * Replaced on every getSelect delivery, read by onDeletClcik and delTask, and cleared after a
     * successful delete.
     */
    private List<EventItemData> mSelectList = new ArrayList<>();
    /**
     * Rebuilt in each delTask run, index-aligned with rowKeyList: entry i of both comes from the
     * same selected item.
     */
    public List<String> eventIdList;
    public List<String> rowKeyList;
    private BiuCameraEventTask mBiuCameraEventTask;
    private IsExpiringTask mIsExpiringTask;
    /**
     * Edit-mode flag: flipped by the right button, and forced false on a cloud page change,
     * onCardClick and a successful delete.
     */
    private volatile boolean mIseditor = false;
    /**
     * 0 builds EventCloudVideoFragment pages and 1 builds EventCardVideoFragment pages; any other
     * value builds none.
     */
    private int mStorageType = 0;
    private boolean mIsNeedBuy = false;
    private String mCurrentTimeStr;
    private BiuCameraCardDataTask mBiuCameraCardDataTask;
    /**
     * Type of the visible tab. In cloud mode tab 0 is 3 and tab 1 is 2; in card mode tab 0 is 2
     * and tab 1 is 3, matching the fragment order in initAndSetTab.
     */
    private int mCurrentVideoType = 1;
    private BiuCameraCardStateTask mBiuCameraCardStateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.biucamera_activity_event_layout);
        initData();
        initView();
        mStorageType = 0;
        mCurrentVideoType = 3;
        initAndSetTab();
    }

    private void initAndSetTab() {
        if (mListFragment == null) {
            mListFragment = new ArrayList<>();
        }
        if (mListTitle == null) {
            mListTitle = new ArrayList<>();
        }

        // The lists are cleared in place rather than replaced, so the references handed to the
        // adapter on the first build are the ones being refilled on later builds.
        mListFragment.clear();
        mListTitle.clear();

        // Cloud pages are ordered type 3 then 2, card pages type 2 then 3.
        if (mStorageType == 0) {
            mListFragment.add(new EventCloudVideoFragment().newInstance(3, mStorageType));
            mListFragment.add(new EventCloudVideoFragment().newInstance(2, mStorageType));
        }
        if (mStorageType == 1) {
            mListFragment.add(new EventCardVideoFragment().newInstance(2, mStorageType));
            mListFragment.add(new EventCardVideoFragment().newInstance(3, mStorageType));
        }

        // Both titles are added whatever the storage type, so they line up with the two fragments
        // built for type 0 or 1.
        mListTitle.add("侦测事件");
        mListTitle.add("巡航事件");

        if (mFragmentAdapter == null) {
            mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mListFragment, mListTitle);
        }
        mViewPage.setAdapter(mFragmentAdapter);
        // With two pages, a limit of 1 keeps the page not on screen alive as well.
        mViewPage.setOffscreenPageLimit(1);
        mXTabLayout.setupWithViewPager(mViewPage);
        // Posted sticky so a fragment that subscribes later still receives the current type.
        EventBus.getDefault().postSticky(new EventPageRefrsh(mCurrentVideoType));
        // setOnPageChangeListener keeps a single listener, so rebuilding the tabs replaces the
        // previous listener instead of stacking another.
        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mStorageType != 0) {
                    // Card pages: position 0 gives type 2 and position 1 gives type 3. Edit mode
                    // is left alone because onCardClick already turned it off.
                    mCurrentVideoType = position + 2;
                    EventBus.getDefault().postSticky(new EventCardPageRefresh(true, mCurrentVideoType));
                } else {
                    // Cloud pages: leaving a page also leaves edit mode, and EventEditor(false)
                    // lets the fragments drop their selection state before the new page is
                    // refreshed.
                    updataCurrentType(position);

                    mLLClearView.setVisibility(View.GONE);
                    mTvRight.setText("编辑");
                    mIseditor = false;

                    EventBus.getDefault().post(new EventEditor(false));
                    EventBus.getDefault().postSticky(new EventPageRefrsh(mCurrentVideoType));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void updataCurrentType(int position) {
        // Example: position 0 gives 3 and position 1 gives 2, matching the cloud fragment order.
        if (position == 0) {
            mCurrentVideoType = 3;
        } else {
            mCurrentVideoType = 2;
        }
    }

    public void initData() {
        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("biucamera_umid");

        // Each task is created only when null, so a repeated initData call reuses the existing
        // objects.
        if (mIsExpiringTask == null) {
            mIsExpiringTask = new IsExpiringTask();
        }
        if (mBiuCameraEventTask == null) {
            mBiuCameraEventTask = new BiuCameraEventTask(mContext);
        }
        if (mBiuCameraCardDataTask == null) {
            mBiuCameraCardDataTask = new BiuCameraCardDataTask();
        }

        if (mBiuCameraCardStateTask == null) {
            mBiuCameraCardStateTask = new BiuCameraCardStateTask();
        }


        // BiuCamera.tipFlag is static and is set by checkTips and onGoByCloudClcik, so once the
        // banner is dismissed or the purchase screen has been opened, later instances in the same
        // process skip the query.
        if (!BiuCamera.tipFlag) {
            doQueryProduct();
        }
    }

    private void doQueryProduct() {
        mIsExpiringTask.doQueryProduct1(mDeviceId, new IsExpiringResultCallback() {
            @Override
            public void onMainServicesFail() {
                TipToast.shortTip("获取套餐失败");
            }

            @Override
            public void queryProductMainSuccess(List<DataBeanGetOrderNew> resultBeanList, CloudExpiringBean mCloudExpiringBean) {
                // A service exists. If it is expiring, the banner shows the remaining time; if
                // not, the banner is hidden; a null bean is shown as expired.
                mIsNeedBuy = false;
                if (mCloudExpiringBean != null) {

                    if (mCloudExpiringBean.isExpiring()) {
                        mLlOverdueContainer.setVisibility(View.VISIBLE);
                        mTvOverdue.setText("告警服务将于" + mCloudExpiringBean.getTimeStr() + "后过期");
                    } else {
                        mLlOverdueContainer.setVisibility(View.GONE);
                    }

                } else {
                    mLlOverdueContainer.setVisibility(View.VISIBLE);
                    mTvOverdue.setText("告警服务已过期");
                }
                mGoTvBuy.setText("继续购买");

            }

            @Override
            public void queryProductResult(String errorCode) {
                // No service bought: the banner asks to buy now, and the sticky CloudBuy(true)
                // tells fragments, including ones that subscribe later.
                mIsNeedBuy = true;
                mLlOverdueContainer.setVisibility(View.VISIBLE);
                mTvOverdue.setText("未购买云服务");
                mGoTvBuy.setText("立即购买");
                EventBus.getDefault().postSticky(new CloudBuy(mIsNeedBuy));
            }
        });
    }

    public void initView() {
        mTvOverdue = (TextView) findViewById(R.id.biucamera_tv_overdue);
        mGoTvBuy = (TextView) findViewById(R.id.biucamera_tv_bug);
        mLlOverdueContainer = (LinearLayout) findViewById(R.id.biucamera_ll_overdue_container);
        delX = (ImageView) findViewById(R.id.imgX);
        delX.setOnClickListener(this);

        mLLClearView = (LinearLayout) findViewById(R.id.biucamera_ll_event_delet);
        mTvCloud = (TextView) findViewById(R.id.biucamera_tv_cloud);
        mTvCard = (TextView) findViewById(R.id.biucamera_tv_card);

        // Cloud starts selected, matching the storage type 0 set in onCreate.
        mTvCloud.setSelected(true);
        mTvRight = (TextView) findViewById(R.id.btn_right_tv);
        mIvCalendar = (ImageView) findViewById(R.id.add_device);
        mIvCalendar.setImageResource(R.drawable.biucamera_calendar);
        mXTabLayout = (XTabLayout) findViewById(R.id.biucamera_xtab_event_tab);
        mViewPage = (ViewPager) findViewById(R.id.biucamera_vp_event_container);


        mTvRight.setText("编辑");
        mTvRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Hidden until getEventEditorShow reports that the visible type can be edited.
        mTvRight.setVisibility(View.GONE);

        mTvRight.setTextColor(getResources().getColor(R.color.mainColor));


        mTvRight.setOnClickListener(this);
        mIvCalendar.setOnClickListener(this);
        displayBackBtn(this);

        setSubPageTitle("事件");
        findViewById(R.id.biucamera_ll_toptab_Container).setVisibility(View.GONE);

        // The month string becomes the default selection. The sticky post is stored before this
        // activity registers and comes back through getEventSelectDay when onStart registers it.
        mCurrentTimeStr = mBiuCameraCardDataTask.getNowMonth();

        Day day = mBiuCameraCardDataTask.getDay(mCurrentTimeStr);
        EventBus.getDefault().postSticky(new EventSelectDayBean(day, mCurrentTimeStr));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning result hides the banner; the request code, result code and data are
        // ignored.
        checkTips();
    }

    public void checkTips() {
        // Setting the static flag keeps later instances from querying and showing the banner
        // again.
        BiuCamera.tipFlag = true;
        mLlOverdueContainer.setVisibility(View.GONE);


    }


    @Override
    public void onDestroy() {
        // Registration happens in onStart, so the check avoids unregistering a subscriber that was
        // never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Result -1 equals Activity.RESULT_OK. finish hands the result over, so it is set here.
        setResult(-1, new Intent());
        super.finish();
    }

    public void onDeletClcik(View view) {
        // EventDelData is posted before the emptiness check. Main-thread subscribers run during
        // the post, so a selection sent back through getSelect while handling it is already in
        // mSelectList when checked.
        EventBus.getDefault().postSticky(new EventDelData(true));
        if (mSelectList.isEmpty()) {
            TipToast.shortTip("至少选择一个事件");
        } else {
            showDelDialog();
        }
    }

    public void onCloudClick(View view) {
        // Cloud mode shows the edit button and hides the calendar, then rebuilds the tabs starting
        // at type 3. Edit mode is not reset on this path.
        mTvRight.setVisibility(View.VISIBLE);
        mIvCalendar.setVisibility(View.GONE);
        mTvCloud.setSelected(true);
        mTvCard.setSelected(false);

        mStorageType = 0;
        mCurrentVideoType = 3;
        initAndSetTab();

    }

    //点击sd视频
    public void onCardClick(View view) {
        // Card mode hides the delete bar and edit button, leaves edit mode and notifies the
        // fragments, then rebuilds the tabs starting at type 2.
        mLLClearView.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        mIvCalendar.setVisibility(View.VISIBLE);
        mTvCloud.setSelected(false);
        mTvCard.setSelected(true);

        mTvRight.setText("编辑");
        mIseditor = false;
        EventBus.getDefault().post(new EventEditor(false));

        mStorageType = 1;
        mCurrentVideoType = 2;
        initAndSetTab();
    }


    public void onGoByCloudClcik(View view) {
        Intent intent = new Intent(BiuCameraOnlineEventActivity.this, BiuCameraCloudServiceActivity.class);
        intent.putExtra("biucamera_umid", mDeviceId);
        // Request code 100. The flag is set at once, and onActivityResult hides the banner when
        // this screen returns.
        startActivityForResult(intent, 100);
        BiuCamera.tipFlag = true;
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; displayBackBtn(this) routes the back button
        // to this listener. Each id below is then checked on its own.
        super.onClick(v);
        if (v.getId() == R.id.btn_right_tv) {
            // The toggle comes first because goEditorOrSave reads the new value.
            mIseditor = !mIseditor;
            goEditorOrSave();
        }
        if (v.getId() == R.id.add_device) {
            goIntent();
        }

        if (v.getId() == R.id.imgX) {
            checkTips();
        }
    }

    private void goEditorOrSave() {
        LogX.e("AA", "编辑--------》" + mIseditor);
        // EventEditor is posted non-sticky, so only fragments registered at this moment receive
        // it.
        if (mIseditor) {
            mTvRight.setText("完成");
            mLLClearView.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new EventEditor(true));
        } else {
            mLLClearView.setVisibility(View.GONE);
            mTvRight.setText("编辑");
            EventBus.getDefault().post(new EventEditor(false));
        }
    }

    private void goIntent() {
        // Passes the device id, the current time string and the visible video type, so the
        // calendar opens on the same day and tab type.
        Intent intent = new Intent(mContext, BiuCameraEventCalendarActivity.class);
        intent.putExtra("deviceMac", mDeviceId);
        intent.putExtra("currentDate", mCurrentTimeStr);
        intent.putExtra("videoType", mCurrentVideoType);
        startActivity(intent);
    }

    /**
     * Each delivery replaces the current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getSelect(List<EventItemData> mList) {
        // Copying into the activity's own list lets the sender keep changing its list. A null
        // delivery would throw at addAll.
        mSelectList.clear();
        mSelectList.addAll(mList);
    }

    public void showDelDialog() {
        // The cancel callback does nothing; only the confirm button leads to delTask.
        CommonDialog.showDialog(getActivity(), "确定删除录像?", "", "",
                "取消", "确定", new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        delTask();
                    }
                });
    }

    public void delTask() {
        // Example: selected items A and B give eventIdList [A id, B id] and rowKeyList [A rowKey,
        // B rowKey]; an empty selection sends no request.
        if (mSelectList.isEmpty())
            return;
        eventIdList = new ArrayList<>();
        rowKeyList = new ArrayList<>();
        for (int i = 0; i < mSelectList.size(); i++) {
            eventIdList.add(mSelectList.get(i).getEventId());
            rowKeyList.add(mSelectList.get(i).getRowKey());
        }

        mBiuCameraEventTask.clearCameraData(eventIdList, rowKeyList, new BiuCamerEvenClearResultCallback() {
            @Override
            public void eventClearEorre(Object o) {
                // On failure the selection and edit mode stay as they are, so the user can retry.
                ToastUtil.showToast(mContext, "删除失败", 0);
            }

            @Override
            public void eventClearSuccess(Object o) {
                ToastUtil.showToast(mContext, "删除成功", 0);
                // On success the selection is cleared, edit mode ends, and a sticky refresh for
                // the current type makes the visible page reload.
                mSelectList.clear();
                mLLClearView.setVisibility(View.GONE);
                mTvRight.setText("编辑");
                mIseditor = false;

                EventBus.getDefault().post(new EventEditor(false));
                EventBus.getDefault().postSticky(new EventPageRefrsh(mCurrentVideoType));
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventSelectDay(EventSelectDayBean eventSelectDayBean) {
        // The shared event object is stamped with the current type, and its time string becomes
        // the date passed to the calendar.
        eventSelectDayBean.setType(mCurrentVideoType);
        mCurrentTimeStr = eventSelectDayBean.getTimeStr();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEventEditorShow(EventEditorShow mEventEditorShow) {
        // Reports for any other video type are ignored. Example: with type 3 showing, a report for
        // type 2 leaves the button unchanged.
        if (mEventEditorShow.isEditor() && mEventEditorShow.getVideoType() == mCurrentVideoType) {
            mTvRight.setVisibility(View.VISIBLE);
        }
        if (!mEventEditorShow.isEditor() && mEventEditorShow.getVideoType() == mCurrentVideoType) {
            mTvRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On registration, EventBus delivers the latest sticky event for each subscribed type,
        // such as the day selection posted in initView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    private void doCardState() {
        // The card state from the query is re-posted sticky as a CardStateBean for fragments to
        // read.
        mBiuCameraCardStateTask.queryCardStatus(new BiuCameraCardStateResultCallback() {
            @Override
            public void use(int cardState) {
                EventBus.getDefault().postSticky(new CardStateBean(cardState));
            }
        });
    }
}
