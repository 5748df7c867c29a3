/*
 * Displays the detail page of one video whose id comes in the launching intent: initData requests
 * the details, and mDetailHandler fills the header, the two tab fragments and the follow button
 * when the result arrives, or shows an error view. The follow button toggles a record in
 * PptvDbSingleton, and playback writes a history record before opening PlayerControlActivity. When
 * no default playback device is set, a device popup opens instead, and after a pick
 * startPlayFromPop replays the request from the saved mSeq, mVarietyId and mTitle. A receiver
 * registered in onStart and removed in onStop refreshes the popup's device list.
 */
package com.mivaro.pptv.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.pptv.adapter.DetailTabViewPagerAdapter;
import com.mivaro.pptv.bean.DataBean;
import com.mivaro.pptv.bean.DetailBean;
import com.mivaro.pptv.bean.DeviceBean;
import com.mivaro.pptv.controller.DetailsResponseHandler;
import com.mivaro.pptv.db.PptvDbSingleton;
import com.mivaro.pptv.db.dao.MyDramaInfo;
import com.mivaro.pptv.db.dao.MyHistroyInfo;
import com.mivaro.pptv.fragment.DetailDescFragment;
import com.mivaro.pptv.fragment.DetailSelectionFragment;
import com.mivaro.pptv.uimanager.DeviceManager;
import com.mivaro.pptv.uimanager.PlayControlManager;
import com.mivaro.pptv.view.DevicePopListManager;
import com.mivaro.pptv.ppcontroller.PopupWindowManager;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.utils.ViewUtils;
import com.mivaro.smarthome.view.ControlScrollViewPager;

import java.util.List;

/**
 * Tab clicks drive both the pager and the tab highlight, because the page change callbacks below
 * are empty and swiping is turned off in initTabView.
 */
public class DetailActivity extends SmartHomeBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener
{

    /**
     * These values serve both as ViewPager item indexes and as setTabStatus cases, so a change to
     * one must be matched in the other.
     */
    private static final int TAB_INDEX_1 = 0;// 选集
    private static final int TAB_INDEX_2 = 1;// 详情

    private DeviceManager mDevicemanager;// 获取设备id

    private DetailBean mDetailBean;// 视屏详情bean

    private ControlScrollViewPager mViewPager;// pager

    private TextView          mChooseBtn; // 选集按钮
    private TextView          mDescBtn; // 详情按钮
    private View              mIndexBgView1;// 选集索引view
    private View              mIndexBgView2;// 详情索引view
    private LinearLayout      mDetailTopView;// top view
    private LinearLayout      mTabView;// tab view
    private ImageView         mDetailPic;// 上方大图
    private TextView          mDetailTitle;// 标题
    private TextView          mDetailFrom;// 标题下方文字描述：第一行
    private TextView          mDetailActor;// 标题下方文字描述：第二行
    private TextView          mDetailDirector;// 标题下方文字描述：第三行
    private TextView          mAddDramaBtn; // 追剧
    private DetailSelectionFragment mDetailSelectionFragment = null;// 选集Fragment
    private DetailDescFragment      mDetailDescFragment      = null;// 详情Fragemnt

    private DevicePopListManager mDevicePopListManager;
    private TextView              mTVName;
    private View                  mNetErrorView;// 无网络错误界面

    private Dialog                mProgressDialog;
    private List<DeviceBean>      mDevices;                         // 设备的集合
    /**
     * Registered in onStart and unregistered in onStop, so popup refreshes arrive only between
     * those two calls.
     */
    DeviceRefreshBroadCast        dbc                      = new DeviceRefreshBroadCast();

    /**
     * Saved by startPlayBySeq and startPlayByType before the device check, so startPlayFromPop can
     * replay the same request after the user picks a device; all start empty.
     */
    private String                mSeq                     = "";
    private String                mVarietyId               = "";
    private String                mTitle                   = "";
    /**
     * Uuid of the last device picked in the popup, also copied into PlayControlManager and
     * mDevicemanager.
     */
    private String                deviceId                 = "";


    /**
     * Bound to the looper of the thread that creates the activity; only message code 0, the code
     * given to DetailsResponseHandler in initData, is acted on. A null bean shows the failure
     * view; otherwise the error view is hidden and, when the bean has data, the header, both
     * fragments and the follow button are refreshed in that order.
     */
    private Handler mDetailHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                hideProgressView();
                // Kept in the field so the click handler and play methods can read the loaded
                // details later; it stays null until a load succeeds, and those methods check for
                // that.
                mDetailBean = (DetailBean) msg.obj;
                if (mDetailBean == null) {
                    showNoData();
                    break;
                }
                hideError();
                DataBean data = mDetailBean.getData();
                // When data is null the content views are already visible but stay unfilled, since
                // no branch shows an error for this case.
                if (data != null) {
                    notifyDetailTopView(data);
                    notifyDetailDescFragment((data.getDescription() == null) ? "" : data.getDescription());
                    notifyDetailSelectionFragment(mDetailBean);
                    notifyAddDramaStatus();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView needs the layout from setContentView, and initTabView must run before initData
        // because showProgressView touches mViewPager; mDevicemanager must exist before
        // isShowDeviceName reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pptv_detail_layout);
        mDevicemanager = new DeviceManager(this);
        initNetError();
        initView();
        initTabView();
        initData();
        StaticUtils.statistics(this, "视频列表_视频详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 获取视频类型中文
    private String getVideoType(String type) {
        // Maps a VIDEOTYPE code to its label; null or an unknown code such as "7" returns the
        // empty string, so callers can concatenate the result directly.
        String strType = "";
        if (VIDEOTYPE.FILM_TYPE.equals(type)) {
            strType = getResources().getString(R.string.pptv_film_str);
        } else if (VIDEOTYPE.DRAMA_TYPE.equals(type)) {
            strType = getResources().getString(R.string.pptv_drama_str);
        } else if (VIDEOTYPE.VARIETY_TYPE.equals(type)) {
            strType = getResources().getString(R.string.pptv_variety_str);
        } else if (VIDEOTYPE.SPORT_TYPE.equals(type)) {
            strType = getResources().getString(R.string.pptv_sport_str);
        } else if (VIDEOTYPE.SHORT_TYPE.equals(type)) {
            strType = getResources().getString(R.string.pptv_short_str);
        } else if (VIDEOTYPE.ANIME_TYPE.equals(type)) {
            strType = getResources().getString(R.string.pptv_anime_str);
        }

        return strType;
    }


    /**
     * Looks up the title bar, tab and header views and routes their clicks to onClick; the right
     * title bar view opens the device popup, and mTVName inside it shows the chosen device's name.
     */
    private void initView() {
        initNetError();
        RelativeLayout backView = (RelativeLayout) findViewById(R.id.titlebar_back_view);
        LinearLayout rightView = (LinearLayout) findViewById(R.id.titlebar_right_view);
        ((TextView) findViewById(R.id.title_name)).setText(getResources().getString(R.string.pptv_detail));
        ImageView icon = (ImageView) findViewById(R.id.right_view_icon);
        mTVName = (TextView) findViewById(R.id.right_view_desc);
        icon.setBackgroundResource(R.drawable.pptv_video_icon);

        mTabView = (LinearLayout) findViewById(R.id.tab_view);
        mTabView.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
        mIndexBgView1 = findViewById(R.id.index1_color_view);// 索引view
        mIndexBgView2 = findViewById(R.id.index2_color_view);// 索引view
        mChooseBtn = (TextView) findViewById(R.id.tab_1);// 选集按钮
        mChooseBtn.setText(getResources().getString(R.string.pptv_detail_choose));
        mDescBtn = (TextView) findViewById(R.id.tab_2);
        mDescBtn.setText(getResources().getString(R.string.pptv_detail_desc));
        mDetailTopView = (LinearLayout) findViewById(R.id.detail_top_view);
        mDetailPic = (ImageView) findViewById(R.id.detail_pic);
        mDetailTitle = (TextView) findViewById(R.id.detail_title);
        mDetailFrom = (TextView) findViewById(R.id.detail_from);
        mDetailActor = (TextView) findViewById(R.id.detail_actor);
        mDetailDirector = (TextView) findViewById(R.id.detail_director);
        mAddDramaBtn = (TextView) findViewById(R.id.add_drama_btn);

        mChooseBtn.setOnClickListener(this);
        mDescBtn.setOnClickListener(this);
        backView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        mAddDramaBtn.setOnClickListener(this);

    }

    /**
     * 通知选集fragment改变状态
     * 
     */
    private void notifyDetailSelectionFragment(DetailBean detailBean) {
        // The fragment is created in initTabView, so this must not be called before that; the
        // whole bean is handed over.
        mDetailSelectionFragment.notifyFragment(detailBean);
    }


    /**
     * 通知详情头部信息
     * 
     */
    private void notifyDetailTopView(DataBean data) {
        // The image is loaded through the shared Universal Image Loader options, while the text
        // lines below depend on the video type.
        ImageLoader.getInstance().displayImage(data.getImage(), mDetailPic,
                ApplicationUtils.getInstance().imageOptions, null);

        // 综艺、体育显示地区/报道/类型，其余类型显示年份/演员/导演
        if (!VIDEOTYPE.VARIETY_TYPE.equals(data.getType()) && !VIDEOTYPE.SPORT_TYPE.equals(data.getType())) {
            mDetailTitle.setText((data.getTitle() == null) ? "" : data.getTitle());
            // Only the first four characters of pubdate are shown; a shorter pubdate shows nothing.
            // For example, pubdate "2014-05-01", area "内地" and type "1" give "2014 | 内地 | "
            // followed by the film label.
            mDetailFrom.setText(((data.getPubdate() == null || data.getPubdate().length() < 4) ? "" : (String) data.getPubdate().subSequence(0, 4))
                    + " | " + ((data.getArea() == null) ? "" : data.getArea()) + " | " + getVideoType(data.getType()));
            mDetailActor.setText(getResources().getString(R.string.pptv_top_actor) + " "
                    + ((data.getActors() == null) ? "" : data.getActors()));
            mDetailDirector.setText(getResources().getString(R.string.pptv_top_director) + " "
                    + ((data.getDirectors() == null) ? "" : data.getDirectors()));

        } else {
            // For variety and sport the labels change: the first line shows the area, the second
            // only the year taken from pubdate, and the third the type label, which is empty for a
            // null type.
            mDetailTitle.setText((data.getTitle() == null) ? "" : data.getTitle());
            mDetailFrom.setText(getResources().getString(R.string.pptv_top_area) + " "
                    + ((data.getArea() == null) ? "" : data.getArea()));
            mDetailActor.setText(getResources().getString(R.string.pptv_top_report) + " "
                    + ((data.getPubdate() == null || data.getPubdate().length() < 4) ? "" : (String) data.getPubdate().subSequence(0, 4)));
            mDetailDirector.setText(getResources().getString(R.string.pptv_top_type) + " "
                    + ((data.getType() == null) ? "" : getVideoType(data.getType())));
        }
    }

    /**
     * 通知DetailDesc Fragment改变detaildesc文字描述
     * 
     */
    private void notifyDetailDescFragment(String detailDesc) {
        mDetailDescFragment.notifyFragment(detailDesc);
    }

    /**
     * 网络请求数据
     */
    private void initData() {
        // 请求数据
        showProgressView();
        // Without a network the error view replaces the progress dialog and no request is made;
        // the retry button set up in initNetError calls this method again.
        if (UIHelper.isNetworkConnected(this)) {
            Intent intent = getIntent();
            // The id extra is sent as given; a missing extra yields null from getStringExtra.
            String id = intent.getStringExtra(ActivityParamKey.ID);
            DetailsResponseHandler detailsResponseHandler = new DetailsResponseHandler(mDetailHandler, 0);
            detailsResponseHandler.sendHomeRequest(id);
            // Shows the saved device's name at once, whatever the outcome of the request.
            isShowDeviceName();
        } else {
            showNetError();
            // showProgressView has already shown the dialog, so it is dismissed directly here
            // rather than through hideProgressView, which would reveal the empty content views
            // again.
            if (mProgressDialog != null && !isFinishing()) {
                mProgressDialog.dismiss();
            }

        }

    }

    /**
     * 初始化tab view
     */
    private void initTabView() {
        mDetailSelectionFragment = new DetailSelectionFragment();
        mDetailDescFragment = new DetailDescFragment();
        mViewPager = (ControlScrollViewPager) findViewById(R.id.pager);
        // With swiping off, pages change only through the tab clicks handled in onClick.
        mViewPager.setScrollable(false);// 设置无法滑动
        DetailTabViewPagerAdapter mTabViewPagerAdapter = new DetailTabViewPagerAdapter(getSupportFragmentManager(),
                mDetailSelectionFragment, mDetailDescFragment);
        mViewPager.setAdapter(mTabViewPagerAdapter);
        mViewPager.setOnPageChangeListener(this);
        // Starts on the selection tab, matching the pager's initial item 0.
        setTabStatus(TAB_INDEX_1);
    }

    /**
     * The active tab gets the highlight color and its underline view; the other is dimmed and its
     * underline hidden with INVISIBLE, which keeps its layout space. Any other position leaves
     * both tabs unchanged.
     */
    private void setTabStatus(int position) {
        switch (position) {
        case TAB_INDEX_1:
            mChooseBtn.setTextColor(getResources().getColor(R.color.color_18b4EF));
            mDescBtn.setTextColor(getResources().getColor(R.color.color_333333));
            mIndexBgView1.setVisibility(View.VISIBLE);
            mIndexBgView2.setVisibility(View.INVISIBLE);
            break;
        case TAB_INDEX_2:
            mChooseBtn.setTextColor(getResources().getColor(R.color.color_333333));
            mDescBtn.setTextColor(getResources().getColor(R.color.color_18b4EF));
            mIndexBgView1.setVisibility(View.INVISIBLE);
            mIndexBgView2.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_drama_btn: // 追剧按钮
            // Each click reports its own element number to StaticUtils before acting.
            StaticUtils.setElementNo("011008003");
            // Toggles the follow record: with no record for this id one is inserted, otherwise the
            // record is deleted, and notifyAddDramaStatus redraws the button. After an insert it
            // also rewrites the new record through updateMyDramaInfo. Nothing happens before the
            // details have loaded.
            if (mDetailBean != null && mDetailBean.getData() != null) {
                if (!PptvDbSingleton.getSingleton().isHaveMyDramaByDramaId(
                        (mDetailBean.getData().getId() == null) ? "" : mDetailBean.getData().getId())) {// add
                    insertMyDramaInfo();
                    notifyAddDramaStatus();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.pptv_add_drama_success),
                            Toast.LENGTH_SHORT).show();
                } else {// del
                    PptvDbSingleton.getSingleton().delMyDramaByDramaId(mDetailBean.getData().getId());
                    notifyAddDramaStatus();
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.pptv_add_drama_fail),
                            Toast.LENGTH_SHORT).show();
                }
            }

            break;
        case R.id.tab_1:
            // 选集
            StaticUtils.setElementNo("011008001");
            // Both calls are needed because onPageSelected does nothing, so the highlight is not
            // updated by the pager itself.
            mViewPager.setCurrentItem(TAB_INDEX_1);
            setTabStatus(TAB_INDEX_1);
            break;
        case R.id.tab_2:
            // 详情
            StaticUtils.setElementNo("011008002");
            mViewPager.setCurrentItem(TAB_INDEX_2);
            setTabStatus(TAB_INDEX_2);
            break;
        case R.id.titlebar_back_view:
            finish();
            break;
        case R.id.titlebar_right_view:
            StaticUtils.setElementNo("011008004");
            showDevicePopwindow(false);
            break;

        }
    }

    /**
     * 显示设备选择弹窗，isPlay为true时选中设备后开始播放
     */
    private void showDevicePopwindow(boolean isPlay) {
        // Reads the current device list from PlayControlManager's callback and refreshes the title
        // label, then builds a new popup on every call.
        mDevices = PlayControlManager.getmCallback().mDmrList;
        isShowDeviceName();
        mDevicePopListManager = new DevicePopListManager(this, mDevices, -1, new PopupWindowManager.OnItemClicker() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against an empty list; the chosen uuid is stored in mDevicemanager among
                // others, which is where the default device checks in the play methods read it.
                if (parent.getCount() > 0) {
                    DeviceBean d = (DeviceBean) parent.getItemAtPosition(position);
                    deviceId = d.getUuid();// 获取id相关的信息保存
                    PlayControlManager.setDeviceId(d.getUuid());
                    mTVName.setText(d.getName());
                    mDevicemanager.setDeviceId(deviceId);
                    mDevicemanager.setDeviceName(d.getName());
                    // isPlay is true only when a play method opened the popup for lack of a
                    // device, so playback resumes from the saved fields; the title bar entry
                    // passes false and only changes the device.
                    if (isPlay) {
                        startPlayFromPop();
                    }
                }
            }
        }, new DevicePopListManager.ReloadListener() {

            @Override
            public void clickReloadBtn() {
                // Passes 1 to switchProgressStatus and asks for a fresh device search; 0 is passed
                // back either by DeviceRefreshBroadCast or by the timer started in
                // delayOneMinuteHideWait.
                mDevicePopListManager.switchProgressStatus(1);
                PlayControlManager.getmDmc().RefreshDeviceList();
                delayOneMinuteHideWait();
            }
        });
        // The pager view serves as the anchor for the popup.
        mDevicePopListManager.showPop(findViewById(R.id.pager));

    }

    /**
     * 根据是否已追剧刷新追剧按钮状态
     */
    private void notifyAddDramaStatus() {
        // Requires loaded details with an id; a followed video gets the selected style and its
        // stored record is refreshed from the new details, an unfollowed one gets the normal
        // style.
        if (mDetailBean != null && mDetailBean.getData() != null && mDetailBean.getData().getId() != null) {
            if (PptvDbSingleton.getSingleton().isHaveMyDramaByDramaId(mDetailBean.getData().getId())) {
                mAddDramaBtn.setBackgroundResource(R.drawable.pptv_add_drama_select);
                mAddDramaBtn.setTextColor(getResources().getColor(R.color.color_999999));
                updateMyDramaInfo();
            } else {
                mAddDramaBtn.setBackgroundResource(R.drawable.pptv_add_drama_normal);
                mAddDramaBtn.setTextColor(getResources().getColor(R.color.color_18B4ED));
            }

        }
    }

    /**
     * startPlayFromPop(从选择视频popwindow开始播放)
     */
    private void startPlayFromPop() {
        // Chooses the path by type: variety replays startPlayByType with the saved id and title,
        // every other type replays startPlayBySeq with the saved seq.
        if (mDetailBean != null) {
            if (VIDEOTYPE.VARIETY_TYPE.equals(mDetailBean.getData().getType())) {
                startPlayByType(mVarietyId, mTitle);
            } else {
                startPlayBySeq(mSeq);
            }
        }

    }

    /**
     * Plays the loaded video by episode number. Requires id, type and title, otherwise nothing
     * happens, though seq is still saved. Drama and anime pass seq to the player and the history,
     * so seq "3" gives a history title ending in " 第3集"; other types pass an empty seq. Without a
     * default device the popup opens with isPlay true.
     */
    public void startPlayBySeq(String seq) {
        this.mSeq = seq;
        if (mDetailBean != null && mDetailBean.getData() != null && mDetailBean.getData().getId() != null
                && mDetailBean.getData().getType() != null && mDetailBean.getData().getTitle() != null) {
            if (PlayControlManager.isHasDefaultDevice(mDevicemanager.getDeiviceId())) {// 判断是否有默认设备
                if (VIDEOTYPE.DRAMA_TYPE.equals(mDetailBean.getData().getType())
                        || VIDEOTYPE.ANIME_TYPE.equals(mDetailBean.getData().getType())) {
                    insertMyHistroyInfo(mDetailBean.getData().getType(), mDetailBean.getData().getId(),
                            mDetailBean.getData().getTitle(), seq);
                    Intent intent = new Intent(DetailActivity.this, PlayerControlActivity.class);
                    intent.putExtra(ActivityParamKey.VD_TYPE, mDetailBean.getData().getType());
                    intent.putExtra(ActivityParamKey.PARENT_ID, mDetailBean.getData().getId());
                    intent.putExtra(ActivityParamKey.SEQ, seq);
                    intent.putExtra(ActivityParamKey.TITLE, mDetailBean.getData().getTitle());
                    LogX.d("startPlayBySeq", "type=" + mDetailBean.getData().getType() + "   id="
                            + mDetailBean.getData().getId() + "   seq=" + seq + "   title="
                            + mDetailBean.getData().getTitle());
                    startActivity(intent);
                } else {
                    insertMyHistroyInfo(mDetailBean.getData().getType(), mDetailBean.getData().getId(),
                            mDetailBean.getData().getTitle(), "");
                    Intent intent = new Intent(DetailActivity.this, PlayerControlActivity.class);
                    intent.putExtra(ActivityParamKey.VD_TYPE, mDetailBean.getData().getType());
                    intent.putExtra(ActivityParamKey.PARENT_ID, mDetailBean.getData().getId());
                    intent.putExtra(ActivityParamKey.SEQ, "");
                    intent.putExtra(ActivityParamKey.TITLE, mDetailBean.getData().getTitle());
                    LogX.d("startPlayBySeq", "type=" + mDetailBean.getData().getType() + "   id="
                            + mDetailBean.getData().getId() + "   title=" + mDetailBean.getData().getTitle());
                    startActivity(intent);
                }
            } else {
                showDevicePopwindow(true);
            }
        }

    }

    /**
     * Plays one variety item by its own id and title. Only the variety type acts; for other types
     * just the log line runs. As in startPlayBySeq, the arguments are saved first so the device
     * popup can replay them.
     */
    public void startPlayByType(String varietyId, String title) {
        this.mVarietyId = varietyId;
        this.mTitle = title;
        if (mDetailBean != null && mDetailBean.getData() != null && mDetailBean.getData().getId() != null
                && mDetailBean.getData().getType() != null) {
            if (VIDEOTYPE.VARIETY_TYPE.equals(mDetailBean.getData().getType())) {
                if (PlayControlManager.isHasDefaultDevice(mDevicemanager.getDeiviceId())) {// 判断是否有默认设备
                    // For variety the history record is keyed by varietyId, not by the show's id,
                    // and the seq is empty.
                    insertMyHistroyInfo(mDetailBean.getData().getType(), varietyId, title, "");
                    Intent intent = new Intent(DetailActivity.this, PlayerControlActivity.class);
                    intent.putExtra(ActivityParamKey.VD_TYPE, mDetailBean.getData().getType());
                    intent.putExtra(ActivityParamKey.PARENT_ID, varietyId);
                    intent.putExtra(ActivityParamKey.TITLE, title);
                    intent.putExtra(ActivityParamKey.SEQ, "");
                    startActivity(intent);
                } else {
                    showDevicePopwindow(true);
                }
            }
            LogX.d("startPlayByType", "type=" + mDetailBean.getData().getType() + "   id=" + varietyId + "   title="
                    + title);
        }
    }

    /**
     * insertMyDramaInfo(插入追剧信息)
     */
    private void insertMyDramaInfo() {
        // Builds a follow record from the loaded details; the caller has already checked
        // mDetailBean and its data.
        MyDramaInfo myDramaInfo = new MyDramaInfo();
        myDramaInfo.setDramaId((mDetailBean.getData().getId() == null) ? "" : mDetailBean.getData().getId());
        String picUrl = "";
        // Prefers image2, falls back to image3, else leaves the empty string: with image2 null and
        // image3 "b.jpg" the record gets "b.jpg".
        if (mDetailBean.getData().getImage2() == null) {
            if (mDetailBean.getData().getImage3() == null) {
                // 小图不存在图不显示
            } else {
                picUrl = mDetailBean.getData().getImage3();
            }
        } else {
            picUrl = mDetailBean.getData().getImage2();
        }
        myDramaInfo.setPicUrl(picUrl);
        myDramaInfo.setTitle((mDetailBean.getData().getTitle() == null) ? "" : mDetailBean.getData().getTitle());
        // Missing counts default to a total of "1" and an updated count of "0"; every count is
        // stored as a string.
        myDramaInfo.setTotalNum((mDetailBean.getData().getEpisodesCount() == null) ? "1" : mDetailBean.getData()
                .getEpisodesCount());
        // 新加入追剧，默认看了0集
        myDramaInfo.setWatchNum("0");
        myDramaInfo.setUpdateNum((mDetailBean.getData().getEpisodesUpdatedCount() == null) ? "0" : mDetailBean
                .getData().getEpisodesUpdatedCount());
        PptvDbSingleton.getSingleton().insertMyDrama(myDramaInfo);

    }

    /**
     * updateMyDramaInfo(更新追剧信息)
     */
    private void updateMyDramaInfo() {
        // Rewrites the stored record with fresh details while keeping its row id and watched
        // count. It is called only from notifyAddDramaStatus after the record was found, so both
        // queries below are expected to return it.
        MyDramaInfo myDramaInfo = new MyDramaInfo();
        // The row id is copied from the stored record so the update refers to the same entry.
        myDramaInfo.setId(PptvDbSingleton.getSingleton().queryMyDramaByDramaId(mDetailBean.getData().getId()).getId());
        myDramaInfo.setDramaId((mDetailBean.getData().getId() == null) ? "" : mDetailBean.getData().getId());
        String picUrl = "";
        // Same image choice as in insertMyDramaInfo: image2 first, then image3, else empty.
        if (mDetailBean.getData().getImage2() == null) {
            if (mDetailBean.getData().getImage3() == null) {
                // 小图不存在图不显示
            } else {
                picUrl = mDetailBean.getData().getImage3();
            }
        } else {
            picUrl = mDetailBean.getData().getImage2();
        }
        myDramaInfo.setPicUrl(picUrl);
        myDramaInfo.setTitle((mDetailBean.getData().getTitle() == null) ? "" : mDetailBean.getData().getTitle());
        myDramaInfo.setTotalNum((mDetailBean.getData().getEpisodesCount() == null) ? "1" : mDetailBean.getData()
                .getEpisodesCount());
        // 保留数据库中已观看的集数
        myDramaInfo.setWatchNum(PptvDbSingleton.getSingleton().queryMyDramaByDramaId(mDetailBean.getData().getId())
                .getWatchNum());
        myDramaInfo.setUpdateNum((mDetailBean.getData().getEpisodesUpdatedCount() == null) ? "0" : mDetailBean
                .getData().getEpisodesUpdatedCount());
        PptvDbSingleton.getSingleton().updateMyDrama(myDramaInfo);

    }

    /**
     * insertMyHistroyInfo(插入播放历史信息)
     * 
     * @param playVdType
     * @param parentId
     * @param playTitle
     * @param playSeq
     */
    private void insertMyHistroyInfo(String playVdType, String parentId, String playTitle, String playSeq) {
        // Builds a history entry whose drama id and play parent id are both parentId, with total
        // and watch time set to "-1".
        MyHistroyInfo myHistroyInfo = new MyHistroyInfo();
        myHistroyInfo.setDramaId(parentId);
        String picUrl = "";
        // Same image choice as the follow records: image2 first, then image3, else empty.
        if (mDetailBean.getData().getImage2() == null) {
            if (mDetailBean.getData().getImage3() == null) {
                // 小图不存在图不显示
            } else {
                picUrl = mDetailBean.getData().getImage3();
            }
        } else {
            picUrl = mDetailBean.getData().getImage2();
        }
        myHistroyInfo.setPicUrl(picUrl);
        // A null or empty seq keeps the bare title; seq "12" with title "A" gives "A 第12集".
        if (!TextUtils.isEmpty(playSeq)) {
            myHistroyInfo.setTitle(playTitle + " 第" + playSeq + "集");
        } else {
            myHistroyInfo.setTitle(playTitle);
        }
        myHistroyInfo.setTotalTime("-1");
        myHistroyInfo.setWatchTime("-1");
        myHistroyInfo.setPlayVdType(playVdType);
        myHistroyInfo.setPlayParentId(parentId);
        myHistroyInfo.setPlayTitle(playTitle);
        myHistroyInfo.setPlaySeq(playSeq);
        // The insert runs only when delMyHistroyByDramaId returns true for parentId; if it returns
        // false, no history is written.
        if (PptvDbSingleton.getSingleton().delMyHistroyByDramaId(parentId)) {
            PptvDbSingleton.getSingleton().insertMyHistroy(myHistroyInfo);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop; the receiver listens for the device_add action.
        registerReceiver(dbc, new IntentFilter("device_add"));

    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(dbc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // 页面间传递参数的key值
    public interface ActivityParamKey
    {
        /**
         * ID is read in initData; the other keys are filled into the intent for
         * PlayerControlActivity.
         */
        public static final String ID        = "id";
        public static final String PARENT_ID = "parentId";
        public static final String TITLE     = "title";
        public static final String SEQ       = "seq";
        public static final String VD_TYPE   = "vdType";
    }

    public interface FragmentArgmentKey
    {
        public static final String SELECTION_FRAGMENT_LISTVIEW_DATA            = "LISTVIEW_DATA";
        public static final String SELECTION_FRAGMENT_GRIDVIEW_NUM_COUNT       = "NUM_COUNT";
        public static final String SELECTION_FRAGMENT_GRIDVIEW_PAGE_NUM        = "PAGE_NUM";
        public static final String SELECTION_FRAGMENT_GRIDVIEW_SEQLIST         = "SEQ_LIST";
    }

    public interface VIDEOTYPE
    {
        /**
         * Compared with equals against DataBean.getType(); getVideoType maps each code to a label,
         * and the play methods branch on DRAMA, ANIME and VARIETY.
         */
        public static final String FILM_TYPE        = "1";// 电影
        public static final String DRAMA_TYPE       = "2";// 剧
        public static final String VARIETY_TYPE     = "3";// 综艺
        public static final String SPORT_TYPE       = "4";// 体育
        public static final String SHORT_TYPE       = "5";// 片花
        public static final String ANIME_TYPE       = "6";// 动漫
    }

    // 一些列表参数
    public interface FragmentParam
    {
        public static final int GRIDVIEW_COUNT             = 30;
    }

    /**
     * 绑定设备成功广播
     */
    public class DeviceRefreshBroadCast extends BroadcastReceiver
    {
        /**
         * Does nothing until a popup has been built. Then it passes 0 to switchProgressStatus and
         * reloads the list from PlayControlManager only while the popup is showing.
         */
        @Override
        public void onReceive(Context c, Intent intent) {
            if (mDevicePopListManager != null) {
                mDevicePopListManager.switchProgressStatus(0);
                if (mDevicePopListManager.isShowing()) {
                    mDevices = PlayControlManager.getmCallback().mDmrList;
                    mDevicePopListManager.refreshList(mDevices);
                }

            }
        }
    };

    /**
     * Hides content with INVISIBLE while the request runs; the dialog is created once and reused
     * on retries, and it is not shown while the activity is finishing.
     */
    private void showProgressView() {
        hideError();
        if (mProgressDialog == null) {
            mProgressDialog = DialogUtils.getCommunityDialog(this);
        }
        if (!isFinishing()) {
            mProgressDialog.show();
        }
        mDetailTopView.setVisibility(View.INVISIBLE);
        mTabView.setVisibility(View.INVISIBLE);
        mViewPager.setVisibility(View.INVISIBLE);

    }

    /**
     * Undoes showProgressView; it runs before the result is checked, so content becomes visible
     * even when showNoData then hides it again with GONE.
     */
    private void hideProgressView() {
        if (mProgressDialog != null && !isFinishing()) {
            mProgressDialog.dismiss();
        }
        mDetailTopView.setVisibility(View.VISIBLE);
        mTabView.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
    }

    /**
     * The retry button calls initData, which shows the progress view again and repeats the request
     * with the same intent id.
     */
    private void initNetError() {
        mNetErrorView = findViewById(R.id.error_net);
        Button retryBtn = (Button) mNetErrorView.findViewById(R.id.no_net_resend);
        retryBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    /**
     * The no-network and no-data views share one layout and differ only in the icon; content views
     * are set GONE here rather than INVISIBLE.
     */
    private void showNetError() {
        ImageView errorImg = (ImageView) mNetErrorView.findViewById(R.id.no_net_icon);
        errorImg.setImageResource(R.drawable.no_net);
        ViewUtils.setVisibility(mNetErrorView, View.VISIBLE);
        mDetailTopView.setVisibility(View.GONE);
        mTabView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    private void showNoData() {
        ImageView errorImg = (ImageView) mNetErrorView.findViewById(R.id.no_net_icon);
        errorImg.setImageResource(R.drawable.icon_get_fail);
        ViewUtils.setVisibility(mNetErrorView, View.VISIBLE);
        mDetailTopView.setVisibility(View.GONE);
        mTabView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
    }

    private void hideError() {
        ViewUtils.setVisibility(mNetErrorView, View.GONE);
    }

    /**
     * Runs 20 * 1000 ms, that is 20 seconds, later and passes 0 to the popup's
     * switchProgressStatus even if the broadcast already did; each reload click posts another
     * timer.
     */
    void delayOneMinuteHideWait() {
        Handler oneMinuteHandler = new Handler();
        oneMinuteHandler.postDelayed(new Runnable()
        {
            @Override
            public void run() {
                mDevicePopListManager.switchProgressStatus(0);
            }
        }, 20 * 1000);
    }

    /**
     * Sets the title bar label to the name of the first device whose uuid equals the saved id;
     * with an empty id, an empty list or no match the label is left as it is. It also refreshes
     * mDevices from the callback list.
     */
    public void isShowDeviceName() {
        if (PlayControlManager.getmCallback().mDmrList != null) {
            mDevices = PlayControlManager.getmCallback().mDmrList;
            String id = mDevicemanager.getDeiviceId();
            if (TextUtils.isEmpty(id) || mDevices == null || mDevices.size() <= 0) { return; }
            for (int i = 0; i < mDevices.size(); i++) {
                DeviceBean d = mDevices.get(i);

                if (id.equals(d.getUuid())) {
                    mTVName.setText(d.getName());
                    return;
                }
            }
        }

        return;
    }


}
