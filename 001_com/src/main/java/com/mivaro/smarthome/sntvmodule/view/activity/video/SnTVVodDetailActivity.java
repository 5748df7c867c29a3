/*
 * Shows the detail page of one video program, loaded by id, and lets the user push the program or
 * one of its episodes to a TV device. onCreate reads the id, device id and nickname, binds views
 * and listeners, then initData asks the presenter for the detail; results come back through
 * showView, where code 1 fills the page via updateView, which may request episodes that code 3
 * turns into the series preview. Play taps, series item taps and PushProgramToTvEvent messages
 * carrying this screen's mMsgId all end in pushToTvPlay, whose outcome arrives as code 5 or 6. The
 * pay button runs a camera permission check and a first-time prompt before opening the scanner.
 * mSeriesList, mActorList, mContent, mProgram and mProgramType are set on load and read later by
 * the click handlers.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivaro.smarthome.behavior.UserActiveReport;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.manager.HomeAdminManager;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.manager.DeviceInfoManager;
import com.mivaro.smarthome.sntvmodule.model.bean.ActorDirector;
import com.mivaro.smarthome.sntvmodule.model.bean.SeriesBean;
import com.mivaro.smarthome.sntvmodule.model.bean.VodProgramBean;
import com.mivaro.smarthome.sntvmodule.model.bean.VodSimpleProgramBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.SeriesResp;
import com.mivaro.smarthome.sntvmodule.model.event.PushProgramToTvEvent;
import com.mivaro.smarthome.sntvmodule.presenter.video.SnTVVodDetailPresenter;
import com.mivaro.smarthome.sntvmodule.view.activity.SnTVBaseActivity;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVActorAdapter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVRecommendAdapter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVSeriesAdapter;
import com.mivaro.smarthome.sntvmodule.view.dialog.ActorDialog;
import com.mivaro.smarthome.sntvmodule.view.dialog.DescDialog;
import com.mivaro.smarthome.sntvmodule.view.dialog.SeriesDialog;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.utils.TipToast;
import com.mivaro.smarthome.view.StatusSwitchLayout;
import com.mivaro.smarthome.view.dialog.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 影视-详情
 */
public class SnTVVodDetailActivity extends SnTVBaseActivity<IBaseView, SnTVVodDetailPresenter> implements View.OnClickListener {

    /**
     * Intent extra key under which start() stores the program id and initIntentData reads it back.
     */
    private static final String EXTRA_PROGRAM_ID = "programId";
    /**
     * Fragment tags for the description, series and actor dialogs shown from onClick.
     */
    private static final String DIALOG_TAG_DESC = "desc";
    private static final String DIALOG_TAG_SERIES = "series";
    private static final String DIALOG_TAG_ACTOR = "actor";

    /**
     * Request code passed to requestPermission for the camera and matched again in
     * permissionRefused and permissinSucceed.
     */
    private static final int CAMERA_TO_PAY = 2730;

    /**
     * Inline series preview size when mProgramType is 2 or 210784; these types use a 6-column
     * grid, so the preview fills one row.
     */
    private static final int SERIES_DEFAULT_COUNT = 6;
    /**
     * Inline series preview size for every other program type, shown in a vertical list.
     */
    private static final int SERIES_VARIETY_COUNT = 2;
    /**
     * Only this first page is requested here; mIsRefresh tells SeriesDialog whether the response
     * reported more pages.
     */
    private static final int SERIES_PAGE_DEFAULT = 1;
    /**
     * Actors previewed inline, laid out as a 5-column grid so the preview is one row; a longer
     * list shows the "more" link.
     */
    private static final int ACTOR_TABLE_COUNT = 5;
    /**
     * Recommendation cap; with the 3-column grid in initRecommendList, six items make two rows.
     */
    private static final int RECOMMEND_COUNT = 6;

    /**
     * Read from the launch intent; null or blank makes initData show the no-details state instead
     * of requesting.
     */
    private String mProgramId;
    private String mDeviceId;
    private String mUserName;
    /**
     * Full description text, kept so the "more" link can open it in DescDialog.
     */
    private String mContent;
    /**
     * Loaded detail; stays null until showView code 1 delivers a VodProgramBean, and the play
     * button falls back to it when no episodes are loaded.
     */
    private VodProgramBean mProgram;
    /**
     * Whole first page of episodes from showView code 3; only the first seriesCount items are
     * shown inline, while the play button takes element 0 and SeriesDialog receives the whole
     * list.
     */
    private List<SeriesBean> mSeriesList;
    private List<ActorDirector> mActorList;
    /**
     * True when the series response reports more than one page; passed on to SeriesDialog.
     */
    private boolean mIsRefresh;
    /**
     * Program type from the detail; chooses grid or list layout and the preview size for episodes.
     */
    private int mProgramType;
    /**
     * Creation time in milliseconds, used as this screen's message id: it is handed to
     * SeriesDialog and pushEvent only acts on events carrying the same value, so events tagged for
     * another screen are ignored.
     */
    private long mMsgId;

    private StatusSwitchLayout statusLayout;
    private ImageView imageMark;
    private ImageView imageCorner1;
    private ImageView imageCorner2;
    private TextView textProgramTitle;
    private View viewVodDirector;
    private TextView textVodDirector;
    private View viewVodActor;
    private TextView textVodActor;
    private View viewVodType;
    private TextView textVodType;
    private View viewVodArea;
    private TextView textVodArea;
    private View viewVodYear;
    private TextView textVodYear;
    private Button btnPayScan;
    private View viewVodDesc;
    private TextView textDescMore;
    private TextView textVodDesc;
    private View viewSeries;
    private TextView textSeriesMore;
    private RecyclerView rvSeries;
    private View viewActor;
    private TextView textActorMore;
    private RecyclerView rvActor;
    private View viewRecommendRoot;
    private RecyclerView rvRecommend;

    /**
     * Opens a detail screen for the given id through an explicit intent; recommended items also
     * call this, stacking a new detail screen over the current one.
     */
    public static void start(Context context, String programId) {
        Intent intent = new Intent(context, SnTVVodDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_PROGRAM_ID, programId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_activity_sn_tv_vod_detail;
    }

    @Override
    public SnTVVodDetailPresenter createPresenter() {
        return new SnTVVodDetailPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * Order matters: initIntentData must run before initData, which checks mProgramId, and
     * initView must run before initListener, which attaches to the views it found; mMsgId is fixed
     * once here for the life of the screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setStatusBar(R.color.white);
        super.onCreate(savedInstanceState);
        mMsgId = System.currentTimeMillis();
        initIntentData();
        initView();
        initListener();
        initData();
    }

    @Override
    public void permissionFailing(int requestCode) {
    }

    @Override
    public void permissionRefused(int requestCode) {
        // Only the camera request made by scanToPay is handled; the alert explains that paying
        // needs the camera.
        if (requestCode == CAMERA_TO_PAY) {
            displayAlertDialog2 (R.string.pay_camera_permission_message, R.string.go_setting_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void permissinSucceed(int requestCode) {
        super.permissinSucceed(requestCode);
        // Granting the camera opens the scanner straight away and clears the isBiuTvPay flag, so
        // later taps in scanToPay skip the explanation dialog.
        if (requestCode == CAMERA_TO_PAY) {
            ModuleManager.gotoScanActivity(getString(R.string.sntvmodule_scan_tv_qrcode_to_pay), true);
            ApplicationUtils.getInstance().savePreferencesBoolean("isBiuTvPay", false);
        }
    }

    private void initIntentData() {
        mProgramId = getIntent().getStringExtra(EXTRA_PROGRAM_ID);
        // Device id is captured once at creation, so every push from this screen targets the
        // device known at that moment.
        SnTVVodDetailActivity.this.mDeviceId = DeviceInfoManager.getInstance().getDeviceId();
        // The nickname defaults to null when absent from preferences; pushToTvPlay appends "_" to
        // it before sending.
        mUserName = ApplicationUtils.getInstance().readPreferencesString("usrNickName", null);
        LogX.w("XXX", "programId = " + mProgramId + ", deviceId = " + mDeviceId + ", userName = " + mUserName);
    }

    private void initView() {
        setSubPageTitle(getString(R.string.sntvmodule_video));
        displayBackBtn(this);
        statusLayout = findViewById(R.id.status_layout);
        View contentView = findViewById(R.id.view_content);
        // The status layout wraps the content view so it can switch between request, failure,
        // no-data and content states.
        statusLayout.setContentView(contentView);
        imageMark = findViewById(R.id.image_mark);
        // Poster is 30% of screen width with height 1.33 times that; for a 1080 px screen that
        // gives 324 px wide and (int)(324 × 1.33) = 430 px tall.
        int screenWidth = (int) (ScreenUtils.getScreenWidth(mContext) * 0.3f);
        ViewGroup.LayoutParams layoutParams = imageMark.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * 1.33f);
        imageMark.setLayoutParams(layoutParams);
        imageCorner1 = findViewById(R.id.image_corner1);
        imageCorner2 = findViewById(R.id.image_corner2);
        textProgramTitle = findViewById(R.id.text_program_title);
        viewVodDirector = findViewById(R.id.view_vod_director);
        textVodDirector = findViewById(R.id.text_vod_director);
        viewVodActor = findViewById(R.id.view_vod_actor);
        textVodActor = findViewById(R.id.text_vod_actor);
        viewVodType = findViewById(R.id.view_vod_type);
        textVodType = findViewById(R.id.text_vod_type);
        viewVodArea = findViewById(R.id.view_vod_area);
        textVodArea = findViewById(R.id.text_vod_area);
        viewVodYear = findViewById(R.id.view_vod_year);
        textVodYear = findViewById(R.id.text_vod_year);
        btnPayScan = findViewById(R.id.btn_pay_scan);
        // Non-admins get INVISIBLE rather than GONE, so the button keeps its space; onClick also
        // ignores taps unless it is VISIBLE.
        if(!HomeAdminManager.getInstance().isHomeAdmin()){
            btnPayScan.setVisibility(View.INVISIBLE);
        }else{
            btnPayScan.setVisibility(View.VISIBLE);
        }
        viewVodDesc = findViewById(R.id.view_vod_desc);
        textDescMore = findViewById(R.id.text_desc_more);
        textVodDesc = findViewById(R.id.text_vod_desc);
        viewSeries = findViewById(R.id.view_series);
        textSeriesMore = findViewById(R.id.text_series_more);
        rvSeries = findViewById(R.id.recycler_view_series);
        viewActor = findViewById(R.id.view_actor);
        textActorMore = findViewById(R.id.text_actor_more);
        rvActor = findViewById(R.id.recycler_view_actor);
        viewRecommendRoot = findViewById(R.id.view_recommend_root);
        rvRecommend = findViewById(R.id.recycler_view_recommend);
    }

    private void initListener() {
        findViewById(R.id.btn_play_tv).setOnClickListener(this);
        btnPayScan.setOnClickListener(this);
        textDescMore.setOnClickListener(this);
        textSeriesMore.setOnClickListener(this);
        textActorMore.setOnClickListener(this);
        // Tapping the failure layout retries the whole load, throttled by isFastClick so rapid
        // taps send one request.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                initData();
            }
        });
    }

    /**
     * Checks run in order: no network shows the failure layout, a blank id shows no-data,
     * otherwise the loading state shows and the presenter fetches; the answer arrives as showView
     * code 1 or 2.
     */
    private void initData() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            statusLayout.showFailureLayout();
            return;
        }
        if (StringUtil.isBlank(mProgramId)) {
            statusLayout.getNoDataBtn().setText(getString(R.string.sntvmodule_no_details));
            statusLayout.showNoDataLayout();
            return;
        }
        statusLayout.showRequestLayout();
        getPresenter().getProgramDetail(mProgramId);
    }

    private void updateView(Object data) {
        // Anything that isn't a VodProgramBean, null included, falls to the else branch and shows
        // the "obtain failed" no-data state.
        if (data instanceof VodProgramBean) {
            mProgram = (VodProgramBean) data;
            mProgramType = mProgram.getProgram_type();
            ImageLoaderUtil.getInstance().displayCircleImage(mContext, R.drawable.default_load_image,
                    mProgram.getImageUrl(false), imageMark, 5);
            displayCorner(mProgram.getCornerMark());
            String title = mProgram.getTitle();
            textProgramTitle.setText(StringUtil.getNotNullStr(title));
            List<ActorDirector> list_director = mProgram.getList_director();
            // Names are joined with a trailing comma which the substring removes; ["A","B"] builds
            // "A,B," and becomes "A,B". The size check guarantees at least one comma, so the cut
            // never runs on an empty string.
            if (ListUtils.getSize(list_director) > 0) {
                viewVodDirector.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                for (ActorDirector director : list_director) {
                    stringBuilder.append(director.getName()).append(",");
                }
                String directorString = stringBuilder.toString();
                directorString = directorString.substring(0, directorString.length() - 1);
                textVodDirector.setText(directorString);
            } else {
                viewVodDirector.setVisibility(View.GONE);
            }
            List<ActorDirector> list_actor = mProgram.getList_actor();
            // Same comma join as the directors, for the actor names shown in the header row.
            if (ListUtils.getSize(list_actor) > 0) {
                viewVodActor.setVisibility(View.VISIBLE);
                StringBuilder stringBuilder = new StringBuilder();
                for (ActorDirector director : list_actor) {
                    stringBuilder.append(director.getName()).append(",");
                }
                String actorString = stringBuilder.toString();
                actorString = actorString.substring(0, actorString.length() - 1);
                textVodActor.setText(actorString);
            } else {
                viewVodActor.setVisibility(View.GONE);
            }
            // Tags, area and year each hide their whole row when blank, so no empty label is left
            // on screen.
            String tags = mProgram.getTags();
            if (StringUtil.isBlank(tags)) {
                viewVodType.setVisibility(View.GONE);
            } else {
                viewVodType.setVisibility(View.VISIBLE);
                textVodType.setText(tags);
            }
            String area = mProgram.getArea();
            if (StringUtil.isBlank(area)) {
                viewVodArea.setVisibility(View.GONE);
            } else {
                viewVodArea.setVisibility(View.VISIBLE);
                textVodArea.setText(area);
            }
            String year = mProgram.getYear();
            if (StringUtil.isBlank(year)) {
                viewVodYear.setVisibility(View.GONE);
            } else {
                viewVodYear.setVisibility(View.VISIBLE);
                textVodYear.setText(year);
            }
            mContent = mProgram.getContent();
            if (StringUtil.isBlank(mContent)) {
                viewVodDesc.setVisibility(View.GONE);
            } else {
                viewVodDesc.setVisibility(View.VISIBLE);
                textVodDesc.setText(mContent);
                // The "more" link appears when the text, measured with the view's own paint, is
                // wider than two lines of screen width minus 30 dp; at 1080 px and density 3 that
                // limit is (1080 − 90) × 2 = 1980 px. INVISIBLE keeps the link's space when it
                // isn't needed.
                Paint paint = textVodDesc.getPaint();
                float textWidth = paint.measureText(mContent);
                float twoLineWidth = (ScreenUtils.getScreenWidth(mContext) - 30 * ScreenUtils.getScreenDensity(mContext)) * 2;
                if (textWidth > twoLineWidth) {
                    textDescMore.setVisibility(View.VISIBLE);
                } else {
                    textDescMore.setVisibility(View.INVISIBLE);
                }
            }
            // Episodes are fetched only when vt is 2 or 3; otherwise mSeriesList stays empty and
            // the play button pushes the program itself.
            if (mProgram.getVt() == 2 || mProgram.getVt() == 3) {
                getPresenter().getProgramSeries(mProgramId, SERIES_PAGE_DEFAULT);
            }
            // The full actor list is kept for ActorDialog, while initActorTable only shows the
            // first ACTOR_TABLE_COUNT.
            mActorList = mProgram.getList_actor();
            initActorTable(mActorList);
            initRecommendList(mProgram.getList_relative_program());
        } else {
            statusLayout.getNoDataBtn().setText(getString(R.string.sntvmodule_obtain_fail));
            statusLayout.showNoDataLayout();
        }
    }

    /**
     * Shows up to two corner badges. A list of two fills both, a list of one fills the first and
     * hides the second, and any other size (null, empty, three or more) hides both; a blank entry
     * hides its own badge.
     */
    private void displayCorner(List<String> cornerList) {
        if (ListUtils.getSize(cornerList) == 2) {
            String corner1 = cornerList.get(0);
            if (!StringUtil.isBlank(corner1)) {
                imageCorner1.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayCircleImage(mContext, 0, corner1, imageCorner1, 2);
            } else {
                imageCorner1.setVisibility(View.GONE);
            }
            String corner2 = cornerList.get(1);
            if (!StringUtil.isBlank(corner2)) {
                imageCorner2.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayCircleImage(mContext, 0, corner2, imageCorner2, 2);
            } else {
                imageCorner2.setVisibility(View.GONE);
            }
        } else if (ListUtils.getSize(cornerList) == 1) {
            String corner1 = cornerList.get(0);
            if (!StringUtil.isBlank(corner1)) {
                imageCorner1.setVisibility(View.VISIBLE);
                ImageLoaderUtil.getInstance().displayCircleImage(mContext, 0, corner1, imageCorner1, 2);
            } else {
                imageCorner1.setVisibility(View.GONE);
            }
            imageCorner2.setVisibility(View.GONE);
        } else {
            imageCorner1.setVisibility(View.GONE);
            imageCorner2.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the inline episode preview. With type 2 or 210784 and 10 episodes, the first 6 go
     * into a 6-column grid and the "more" link shows; with another type and 3 episodes, the first
     * 2 go into a vertical list, again with "more". An empty or null list hides the section.
     */
    private void initSeries(List<SeriesBean> seriesList) {
        RecyclerView.LayoutManager layoutManager;
        if (ListUtils.getSize(seriesList) > 0) {
            viewSeries.setVisibility(View.VISIBLE);
            int seriesCount;
            if (mProgramType == 2 || mProgramType == 210784) {
                seriesCount = SERIES_DEFAULT_COUNT;
            } else {
                seriesCount = SERIES_VARIETY_COUNT;
            }
            if (ListUtils.getSize(seriesList) > seriesCount) {
                textSeriesMore.setVisibility(View.VISIBLE);
            } else {
                textSeriesMore.setVisibility(View.INVISIBLE);
            }
            final List<SeriesBean> list = new ArrayList<>();
            if (mProgramType == 2 || mProgramType == 210784) {
                layoutManager = new GridLayoutManager(mContext, SERIES_DEFAULT_COUNT);
            } else {
                layoutManager = new LinearLayoutManager(mContext);
            }
            rvSeries.setNestedScrollingEnabled(false);
            rvSeries.setHasFixedSize(true);
            // Copies items until the preview holds seriesCount, giving the same result as taking
            // the first seriesCount elements.
            if (seriesList.size() > seriesCount) {
                for (int i = 0; i < seriesList.size(); i++) {
                    list.add(seriesList.get(i));
                    if (list.size() == seriesCount) {
                        break;
                    }
                }
            } else {
                list.addAll(seriesList);
            }
            rvSeries.setLayoutManager(layoutManager);
            // Every call builds a new adapter and layout manager, replacing whatever the
            // RecyclerView held before.
            final BaseQuickAdapter<SeriesBean, BaseViewHolder> adapter = new SnTVSeriesAdapter(list, mProgramType, false);
            rvSeries.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterView, View view, int position) {
                    // Position indexes the trimmed preview list, which matches the adapter's
                    // items, so the tapped episode is the one pushed.
                    SeriesBean item = list.get(position);
                    if (item != null) {
                        pushToTvPlay(null, item);
                    }
                }
            });
        } else {
            viewSeries.setVisibility(View.GONE);
        }
    }

    /**
     * Same preview pattern as initSeries for actors: up to five in a single-row grid, "more" when
     * the list is longer, section hidden when empty; items here have no click handler.
     */
    private void initActorTable(List<ActorDirector> actorList) {
        if (ListUtils.getSize(actorList) > 0) {
            viewActor.setVisibility(View.VISIBLE);
            if (ListUtils.getSize(actorList) > ACTOR_TABLE_COUNT) {
                textActorMore.setVisibility(View.VISIBLE);
            } else {
                textActorMore.setVisibility(View.INVISIBLE);
            }
            List<ActorDirector> list = new ArrayList<>();
            if (actorList.size() > ACTOR_TABLE_COUNT) {
                for (int i = 0; i < actorList.size(); i++) {
                    list.add(actorList.get(i));
                    if (list.size() == ACTOR_TABLE_COUNT) {
                        break;
                    }
                }
            } else {
                list.addAll(actorList);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(this, ACTOR_TABLE_COUNT);
            rvActor.setLayoutManager(layoutManager);
            rvActor.setNestedScrollingEnabled(false);
            rvActor.setHasFixedSize(true);
            SnTVActorAdapter actorAdapter = new SnTVActorAdapter(list);
            rvActor.setAdapter(actorAdapter);
        } else {
            viewActor.setVisibility(View.GONE);
        }
    }

    /**
     * Shows at most six related programs in a 3-column grid and hides the section when the list is
     * null or empty.
     */
    private void initRecommendList(List<VodSimpleProgramBean> recommendList) {
        if (ListUtils.getSize(recommendList) > 0) {
            viewRecommendRoot.setVisibility(View.VISIBLE);
            List<VodSimpleProgramBean> list = new ArrayList<>();
            if (recommendList.size() > RECOMMEND_COUNT) {
                for (int i = 0; i < recommendList.size(); i++) {
                    list.add(recommendList.get(i));
                    if (list.size() == RECOMMEND_COUNT) {
                        break;
                    }
                }
            } else {
                list.addAll(recommendList);
            }
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            rvRecommend.setLayoutManager(layoutManager);
            rvRecommend.setNestedScrollingEnabled(false);
            rvRecommend.setHasFixedSize(true);
            SnTVRecommendAdapter recommendAdapter = new SnTVRecommendAdapter(list);
            rvRecommend.setAdapter(recommendAdapter);
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Tapping a recommendation is throttled, then reads the item from the
                    // adapter's data; a blank id only shows a tip, otherwise another detail screen
                    // opens for that id.
                    if (ClickUtils.isFastClick()) {
                        return;
                    }
                    List<VodSimpleProgramBean> data = recommendAdapter.getData();
                    if (ListUtils.getSize(data) > 0) {
                        VodSimpleProgramBean bean = data.get(position);
                        if (bean != null) {
                            String id = bean.getId();
                            if (StringUtil.isBlank(id)) {
                                TipToast.tip(getString(R.string.sntvmodule_invalid_resource));
                            } else {
                                SnTVVodDetailActivity.start(mContext, id);
                            }
                        }
                    }
                }
            });
        } else {
            viewRecommendRoot.setVisibility(View.GONE);
        }
    }

    /**
     * The episode wins when both are given. From an episode it sends the episode id as cid plus
     * its third-party and program ids; from a program it sends the program id as both thirdId and
     * programId with cid left empty. With neither, as when play is tapped before the detail loads,
     * it shows a tip and sends nothing.
     */
    private void pushToTvPlay(@Nullable VodProgramBean program, @Nullable SeriesBean series) {
        String cid = "";
        String thirdId = "";
        String programId = "";
        String title = "";
        if (series != null) {
            cid = series.getId();
            thirdId = series.getThird_id();
            programId = series.getProgram_id();
            title = series.getTitle();
        } else if (program != null) {
            thirdId = program.getId();
            programId = program.getId();
            title = program.getTitle();
        } else {
            TipToast.tip("请选择要推送在电视上播放的内容");
            return;
        }
        String userName = SnTVVodDetailActivity.this.mUserName + "_";
        // The presenter sends the command; success or failure comes back as showView code 5 or 6.
        getPresenter().sendCommandToTvRequest(mDeviceId, thirdId, programId, cid, userName, title);
    }

    @Override
    public void onClick(View v) {
        // One throttle covers all buttons and links handled below.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_play_tv) {
            // Play pushes the first loaded episode if there is one, else the program; before the
            // detail loads both are null and pushToTvPlay only shows a tip.
            if (ListUtils.getSize(mSeriesList) > 0) {
                pushToTvPlay(null, mSeriesList.get(0));
            } else {
                pushToTvPlay(mProgram, null);
            }
        } else if (v.getId() == R.id.btn_pay_scan) {
            if (btnPayScan.getVisibility() != View.VISIBLE) {
                return;
            }
            scanToPay();
        } else if (v.getId() == R.id.text_desc_more) {
            // Each "more" link acts only while it is VISIBLE, because the preview methods mark it
            // INVISIBLE when there is nothing more to show.
            if (textDescMore.getVisibility() != View.VISIBLE) {
                return;
            }
            if (!StringUtil.isBlank(mContent)) {
                DescDialog.newInstance(mContent).show(getSupportFragmentManager(), DIALOG_TAG_DESC);
            } else {
                TipToast.tip(getString(R.string.sntvmodule_no_more_desc));
            }
        } else if (v.getId() == R.id.text_series_more) {
            if (textSeriesMore.getVisibility() != View.VISIBLE) {
                return;
            }
            if (ListUtils.getSize(mSeriesList) > 0) {
                // The dialog gets the full episode list, the type, the more-pages flag and mMsgId,
                // so a push started from it can be matched in pushEvent.
                SeriesDialog.newInstance(mSeriesList, mProgramType, mIsRefresh, mMsgId).show(getSupportFragmentManager(), DIALOG_TAG_SERIES);
            } else {
                TipToast.tip(getString(R.string.sntvmodule_no_more_series));
            }
        } else if (v.getId() == R.id.text_actor_more) {
            if (textActorMore.getVisibility() != View.VISIBLE) {
                return;
            }
            if (ListUtils.getSize(mActorList) > 0) {
                ActorDialog.newInstance(mActorList).show(getSupportFragmentManager(), DIALOG_TAG_ACTOR);
            } else {
                TipToast.tip(getString(R.string.sntvmodule_no_more_actor));
            }
        }
    }

    /**
     * Bus subscriber: a null event or one without an episode is dropped, and an episode is pushed
     * only when the event's msgId equals this screen's mMsgId.
     */
    @Subscribe
    public void pushEvent(PushProgramToTvEvent event) {
        if (event == null) {
            return;
        }
        SeriesBean series = event.getSeries();
        if (series == null) {
            return;
        }
        if (mMsgId == event.getMsgId()) {
            LogX.i("MSG", "Receive push to TV event message, msgId = " + mMsgId);
            pushToTvPlay(null, series);
        }
    }

    /**
     * Without camera permission it asks for it and the result comes back through the permission
     * callbacks. With permission, while isBiuTvPay is still true (its default), an explanation
     * dialog shows first; once the flag is cleared, the scanner opens directly.
     */
    private void scanToPay() {
        if(checkPermissions(new String[]{ Manifest.permission.CAMERA })){
            if (ApplicationUtils.getInstance().readPreferencesBoolean("isBiuTvPay", true)) {
                String content = mContext.getResources().getString(R.string.scan_to_pay_content);
                requestPermissionDialog(content );
            } else {
                ModuleManager.gotoScanActivity(getString(R.string.sntvmodule_scan_tv_qrcode_to_pay), true);
            }
        }else{
            requestPermission(this,new String[]{ Manifest.permission.CAMERA },CAMERA_TO_PAY);
        }


    }

    /**
     * Only a confirm with a non-null dialog opens the scanner, clears isBiuTvPay so the dialog
     * won't show again, and dismisses itself; cancelling returns without doing anything.
     */
    private void requestPermissionDialog(String content) {
        final PermissionDialog permissionDialog = new PermissionDialog(this, R.style.versionDialog,
                new PermissionDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (!confirm) {
                            return;
                        }
                        if (dialog != null) {
                            ModuleManager.gotoScanActivity(getString(R.string.sntvmodule_scan_tv_qrcode_to_pay), true);
                            ApplicationUtils.getInstance().savePreferencesBoolean("isBiuTvPay", false);
                            dialog.dismiss();
                        }
                    }
                });
        permissionDialog.setTitle(mContext.getResources().getString(R.string.update_info_title))
                .setContent(content).show();
    }

    @Override
    public void showView(int which, Object data) {
        // Results arriving after the screen starts finishing are dropped, so no view is touched on
        // a closing activity.
        if (isFinishing()) {
            return;
        }
        // Result codes: 1 detail loaded, 2 detail failed, 3 series page, 5 push succeeded, 6 push
        // failed; any other code, 4 included, is ignored.
        switch (which) {
            case 1:
                statusLayout.showContentLayout();
                updateView(data);
                break;
            case 2:
                statusLayout.showFailureLayout();
                break;
            case 3:
                if (data instanceof SeriesResp) {
                    SeriesResp seriesResp = (SeriesResp) data;
                    // One page or fewer means there is nothing more to fetch; total_pages of 3
                    // sets mIsRefresh to true.
                    if (seriesResp.getTotal_pages() <= 1) {
                        mIsRefresh = false;
                    } else {
                        mIsRefresh = true;
                    }
                    // A response without data leaves the earlier mSeriesList and its inline
                    // section unchanged.
                    if (seriesResp.getData() != null) {
                        mSeriesList = seriesResp.getData().getList_series();
                        initSeries(mSeriesList);
                    }
                }
                break;
            case 5:
                // A successful push is reported as "videoPlay" activity before the tip is shown.
                UserActiveReport.userActiveReport("videoPlay");
                TipToast.tip(getString(R.string.sntvmodule_pushed));
                break;
            case 6:
                TipToast.tip(getString(R.string.sntvmodule_push_fail));
                break;
            default:
                break;
        }
    }

}
