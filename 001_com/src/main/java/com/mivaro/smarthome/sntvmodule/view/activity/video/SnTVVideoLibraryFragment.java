/*
 * Shows a filterable, paged grid of videos for one program type, with four horizontal filter rows
 * (order, area, tag, year) in a header that scrolls above the grid. afterAttachView reads the
 * program type id, builds the views, wires listeners and asks the presenter for the filter
 * categories. The presenter answers through showView, whose case 1 fills the filter rows and then
 * requests page one. Picking a filter stores its value and requests page one again, while
 * pull-to-refresh and load-more reuse the same request methods with the stored filters. One status
 * layout follows the category request; the other follows the list area below the header.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoCategoryListBean;
import com.mivaro.smarthome.sntvmodule.model.bean.resBean.video.VideoSecondCategoryBean;
import com.mivaro.smarthome.sntvmodule.presenter.video.VideoLibraryPresenter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SNTVVideoCategoryAdapter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVVideoItemAdapter;
import com.mivaro.smarthome.sntvmodule.view.widget.HeaderRecyclerView;
import com.mivaro.smarthome.sntvmodule.view.widget.RecyclerViewContainer;
import com.mivaro.smarthome.sntvmodule.view.widget.SnTvRecyclerView;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.NetUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.view.SmartHomeRefreshHeader;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.List;

public class SnTVVideoLibraryFragment extends SuningBaseFragment<IBaseView, VideoLibraryPresenter> implements SNTVVideoCategoryAdapter.OnChangeSecondCategoryListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private HeaderRecyclerView mContentRecyclerView;
    /**
     * mStatusSwitchLayout wraps the refresh layout and reflects the category request;
     * mStatusSwitchLayout2 reflects the video list request and is pushed below the header by
     * setStatusSwitchLayoutMarginTop.
     */
    private StatusSwitchLayout mStatusSwitchLayout, mStatusSwitchLayout2;
    private SnTVVideoItemAdapter mAdapter;
    private SnTvRecyclerView mOrderRecyclerView;
    private SnTvRecyclerView mAreaRecyclerView;
    private SnTvRecyclerView mTagRecyclerView;
    private SnTvRecyclerView mYearRecyclerView;
    private View mHeaderView;
    private View mFooterView;
    private Context mContext;
    /**
     * Serves as the requested page size and as the last-page threshold: in showView, a response
     * with fewer than 12 items is treated as the end of the list.
     */
    private static final int PAGE_SIZE = 12;
    /**
     * AdaperItemDecoration hardcodes 3 columns in its modulo, so changing this count also means
     * changing that switch.
     */
    private static final int SPAN_COUNT = 3;
    /**
     * Read from the arguments in initData and passed unchanged into every request; it stays null
     * if the fragment was not built through newInstance.
     */
    private String programTypeId;
    // current filter values of the second categories
    private String mOrderFlag = "1";
    private String mArea = "";
    private String mTag = "";
    private String mYear = "";
    /**
     * Set only together with mYear, when a year filter is picked.
     */
    private String mTimeTypeId = "";
    /**
     * Cached header height in pixels; zero means the header has not been measured yet, and the
     * pre-draw listener retries until it is not.
     */
    private int mHeaderHeight = 0;

    /**
     * Must run before initView, because the inflation there uses mContext.
     */
    private void initData() {
        mContext = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            programTypeId = bundle.getString("programTypeId");
        }
    }

    /**
     * Each filter row gets its own horizontal LinearLayoutManager, because one layout manager
     * cannot be attached to more than one RecyclerView.
     */
    private void initView(View view) {
        mStatusSwitchLayout = (StatusSwitchLayout) view.findViewById(R.id.status_layout);
        mStatusSwitchLayout2 = (StatusSwitchLayout) view.findViewById(R.id.status_layout2);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mContentRecyclerView = (HeaderRecyclerView) view.findViewById(R.id.content_recyclerview);

        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_item_video_library_header, null, false);
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.sntvmodule_item_recycler_no_data, null, false);
        RecyclerViewContainer recyclerViewContainer = (RecyclerViewContainer) mHeaderView.findViewById(R.id.recycler_view_header);
        // The header container receives the host's ViewPager only when the host is a
        // SnTVVideoLibraryActivity; in any other host it gets none.
        if (mContext instanceof SnTVVideoLibraryActivity) {
            recyclerViewContainer.setViewPager(((SnTVVideoLibraryActivity) mContext).getViewPager());
        }
        mOrderRecyclerView = mHeaderView.findViewById(R.id.order_recyclerview);
        mAreaRecyclerView = mHeaderView.findViewById(R.id.area_recyclerview);
        mTagRecyclerView = mHeaderView.findViewById(R.id.tag_recyclerview);
        mYearRecyclerView = mHeaderView.findViewById(R.id.year_recyclerview);
        LinearLayoutManager orderManager = new LinearLayoutManager(getContext());
        orderManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mOrderRecyclerView.setLayoutManager(orderManager);
        LinearLayoutManager areaManager = new LinearLayoutManager(getContext());
        areaManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mAreaRecyclerView.setLayoutManager(areaManager);
        LinearLayoutManager tagManager = new LinearLayoutManager(getContext());
        tagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTagRecyclerView.setLayoutManager(tagManager);
        LinearLayoutManager yearManager = new LinearLayoutManager(getContext());
        yearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mYearRecyclerView.setLayoutManager(yearManager);
        mSmartRefreshLayout.j(new SmartHomeRefreshHeader(getContext()));
        mStatusSwitchLayout.setContentView(mSmartRefreshLayout);
        // The list status layout starts hidden with its no-data text set; it appears only once a
        // list request starts or ends.
        mStatusSwitchLayout2.getNoDataBtn().setText(getString(R.string.sntvmoduleno_no_video_list));
        mStatusSwitchLayout2.dismissAll();
        ClassicsFooter footer = new ClassicsFooter(mContext);
        footer.j(14f);
        mSmartRefreshLayout.A(footer);
        mSmartRefreshLayout.b(false);
        mSmartRefreshLayout.k(true);
        mSmartRefreshLayout.d(false);
        mSmartRefreshLayout.q(true);
        GridLayoutManager gridManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mContentRecyclerView.setLayoutManager(gridManager);
        mContentRecyclerView.addItemDecoration(new AdaperItemDecoration());
        // An adapter this fragment already holds is reused instead of replaced.
        if (mAdapter == null) {
            mAdapter = new SnTVVideoItemAdapter(getContext());
        }
        mContentRecyclerView.setAdapter(mAdapter);
        // The header takes layout position 0, which AdaperItemDecoration skips.
        mContentRecyclerView.addHeaderView(mHeaderView);
    }

    /**
     * Stores the id under the same "programTypeId" key that initData reads back.
     */
    public static SnTVVideoLibraryFragment newInstance(String id) {
        SnTVVideoLibraryFragment fragment = new SnTVVideoLibraryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("programTypeId", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The order matters: initData supplies mContext and programTypeId, initView creates the views
     * that setListener uses, and the category request comes last because its callback fills the
     * header rows.
     */
    @Override
    public void afterAttachView() {
        initData();
        initView(mView);
        setListener();
        requestSecondCategory();
    }

    /**
     * Always asks for page 1 with the current filter fields; the result arrives in showView as
     * case 3 or 4.
     */
    private void requestProgramList() {
        basePresenter.requestVideoList("1", String.valueOf(PAGE_SIZE), programTypeId, mOrderFlag, mArea, mTag, mYear, mTimeTypeId);
    }

    private void requestProgramMoreList() {
        // The next page index comes from the adapter's item count: with 12 items, 12 / 12 + 1 = 2,
        // and with 24 items it is 3. Results arrive as case 5 or 6.
        int pageIndex = (mAdapter.getItemCount() / PAGE_SIZE) + 1;
        basePresenter.requestVideoList(String.valueOf(pageIndex), String.valueOf(PAGE_SIZE), programTypeId, mOrderFlag, mArea, mTag, mYear, mTimeTypeId);
    }

    /**
     * The result arrives as case 1 with the categories or as case 2 on failure.
     */
    private void requestSecondCategory() {
        basePresenter.requestSecondCategory(programTypeId);
    }

    private void setListener() {
        mSmartRefreshLayout.x(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                requestProgramMoreList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestProgramList();
            }
        });
        // Retrying here restarts the whole flow from the category request, because the list
        // request only starts after the categories arrive.
        mStatusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout.showRequestLayout();
                requestSecondCategory();
            }
        });
        // Retrying here only requests page 1 again, since this layout shows a failure only after
        // the categories have loaded.
        mStatusSwitchLayout2.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStatusSwitchLayout2.showRequestLayout();
                requestProgramList();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_fragment_video_library;
    }

    @Override
    public void showView(int callbackType, Object object) {
        // Code 1 delivers the filter categories and 2 reports their failure; 3 and 4 replace the
        // list or report failure; 5 and 6 append to it or report failure.
        switch (callbackType) {
            case 1:
                if (object instanceof VideoCategoryListBean) {
                    VideoCategoryListBean videoCategoryListBean = (VideoCategoryListBean) object;
                    // Each row gets a new adapter whose type number (1 order, 2 area, 3 tag, 4
                    // year) is passed back to onSelectedSecondCategory, so these numbers must
                    // match the switch there.
                    SNTVVideoCategoryAdapter orderAdapter = new SNTVVideoCategoryAdapter(1, SnTVVideoLibraryFragment.this);
                    mOrderRecyclerView.setAdapter(orderAdapter);
                    orderAdapter.setNewData(videoCategoryListBean.getOrderCategoryList());
                    SNTVVideoCategoryAdapter areaAdapter = new SNTVVideoCategoryAdapter(2, SnTVVideoLibraryFragment.this);
                    mAreaRecyclerView.setAdapter(areaAdapter);
                    areaAdapter.setNewData(videoCategoryListBean.getAreaCategoryList());
                    SNTVVideoCategoryAdapter tagAdapter = new SNTVVideoCategoryAdapter(3, SnTVVideoLibraryFragment.this);
                    mTagRecyclerView.setAdapter(tagAdapter);
                    tagAdapter.setNewData(videoCategoryListBean.getTagCategoryList());
                    SNTVVideoCategoryAdapter yearAdapter = new SNTVVideoCategoryAdapter(4, SnTVVideoLibraryFragment.this);
                    mYearRecyclerView.setAdapter(yearAdapter);
                    yearAdapter.setNewData(videoCategoryListBean.getYearCategoryList());
                    // The content is shown, the list area switches to its request state and page 1
                    // is requested with the default filters; the margin listener is attached after
                    // that so it can read the header's measured height.
                    mStatusSwitchLayout.showContentLayout();
                    mStatusSwitchLayout2.showRequestLayout();
                    requestProgramList();
                    setStatusSwitchLayoutMarginTop();
                }
                break;
            case 2:
                showErrorInfo();
                mStatusSwitchLayout.showFailureLayout();
                break;
            case 3:
                if (getActivity() instanceof MyBaseActivity) {
                    ((MyBaseActivity) getActivity()).hideProgressDialog();
                }
                mSmartRefreshLayout.t(10);
                if (object instanceof List) {
                    List videoList = (List) object;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged(videoList);
                    }
                    // A non-empty page hides the list status layout; an empty page shows its
                    // no-data state below the header.
                    if (ListUtils.getSize(videoList) > 0) {
                        mStatusSwitchLayout2.dismissAll();
                        mSmartRefreshLayout.w(true);
                    } else {
                        mStatusSwitchLayout2.showNoDataLayout();
                        mSmartRefreshLayout.w(false);
                    }
                    if (ListUtils.getSize(videoList) < PAGE_SIZE) {
                        // last page: disable load more and show the footer
                        mSmartRefreshLayout.q(false);
                        // The footer is removed before any add so it never appears twice, and on a
                        // first page it is added only when there is at least one item: 5 items
                        // shows the footer, 0 items shows the no-data state without it.
                        mContentRecyclerView.removeFooterView(mFooterView);
                        if (ListUtils.getSize(videoList) > 0) {
                            mContentRecyclerView.addFooterView(mFooterView);
                        }
                    } else {
                        mSmartRefreshLayout.q(true);
                        // A full page of 12 means more may follow, so the footer is taken away.
                        mContentRecyclerView.removeFooterView(mFooterView);
                    }
                }
                break;
            case 4:
                // A list failure clears the grid and shows the failure layout, whose click
                // listener requests page 1 again.
                showErrorInfo();
                if (getActivity() instanceof MyBaseActivity) {
                    ((MyBaseActivity) getActivity()).hideProgressDialog();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged(null);
                }
                mSmartRefreshLayout.t(10);
                mStatusSwitchLayout2.showFailureLayout();
                mSmartRefreshLayout.w(false);
                break;
            case 5:
                mSmartRefreshLayout.f();
                if (object instanceof List) {
                    List videoList = (List) object;
                    if (mAdapter != null) {
                        mAdapter.addMoreData(videoList);
                    }
                    if (ListUtils.getSize(videoList) < PAGE_SIZE) {
                        // last page: disable load more and show the footer
                        mSmartRefreshLayout.q(false);
                        mContentRecyclerView.removeFooterView(mFooterView);
                        // Unlike case 3, the footer is added here even for an empty page, because
                        // earlier pages are already on screen.
                        mContentRecyclerView.addFooterView(mFooterView);
                    } else {
                        mSmartRefreshLayout.q(true);
                        mContentRecyclerView.removeFooterView(mFooterView);
                    }
                }
                break;
            case 6:
                // A load-more failure only shows a toast; the items already loaded stay as they
                // are.
                mSmartRefreshLayout.f();
                showErrorInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public VideoLibraryPresenter createPresenter() {
        return new VideoLibraryPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }

    /**
     * Spaces grid cells by column: layout positions after the header run 1, 2, 3 across the first
     * row, so position % 3 gives 1 for the left column, 2 for the middle and 0 for the right.
     */
    public class AdaperItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read once when the decoration is created, so the fragment must be attached at that
         * point.
         */
        public float density = ScreenUtils.getScreenDensity(getContext());

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int childPosition = parent.getChildLayoutPosition(view);
            // position 0 is the header
            if (childPosition > 0) {
                // At density 2, position 4 is a left cell and gets 32 px on its left, position 5
                // is a middle cell with 16 px on each side, and position 6 is a right cell with 32
                // px on its right; every cell also gets 12 px above and below.
                switch (childPosition % 3) {
                    case 0:
                        outRect.right = (int) ((float) 16 * density);
                        break;
                    case 1:
                        outRect.left = (int) ((float) 16 * density);
                        break;
                    case 2:
                        outRect.left = (int) ((float) 8 * density);
                        outRect.right = (int) ((float) 8 * density);
                        break;
                }
                outRect.top = (int) ((float) 6 * density);
                outRect.bottom = (int) ((float) 6 * density);
            }
        }
    }

    /**
     * Stores the picked mapping value in the field that matches the row's type number, then
     * requests page 1 with all current filters; an unknown type changes no field but still
     * triggers the request.
     */
    @Override
    public void onSelectedSecondCategory(int tagType, VideoSecondCategoryBean videoSecondCategoryBean) {
        switch (tagType) {
            case 1:
                mOrderFlag = videoSecondCategoryBean.getMappingValues();
                break;
            case 2:
                mArea = videoSecondCategoryBean.getMappingValues();
                break;
            case 3:
                mTag = videoSecondCategoryBean.getMappingValues();
                break;
            case 4:
                mYear = videoSecondCategoryBean.getMappingValues();
                // The year row also carries a time type id, which is sent alongside the year.
                mTimeTypeId = videoSecondCategoryBean.getTimeTypeId();
                break;
            default:
                break;
        }
        // If items are already shown, they stay visible behind a progress dialog that case 3 or 4
        // hides; if the grid is empty, the list status layout shows its request state instead.
        boolean contentState = mAdapter != null && mAdapter.getItemCount() > 0;
        if (contentState) {
            if (getActivity() instanceof SnTVVideoLibraryActivity) {
                ((SnTVVideoLibraryActivity) getActivity()).displayProgressDialog("");
            }
        } else {
            mStatusSwitchLayout2.showRequestLayout();
        }

        requestProgramList();
    }

    // places the second status layout below the header once the header height is known
    private void setStatusSwitchLayoutMarginTop() {
        // The listener runs before each draw until the header has been measured, then sets the
        // margin once and removes itself. The cast
        // assumes mStatusSwitchLayout2 sits in a RelativeLayout.
        mHeaderView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A zero height means the header has not been laid out yet, so the check runs
                // again on the next draw; once a height is cached, later calls of this method
                // remove their listener at once and leave the margin as it is.
                if (mHeaderHeight == 0) {
                    mHeaderHeight = mHeaderView.getHeight();
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mStatusSwitchLayout2.getLayoutParams();
                    lp.topMargin = mHeaderHeight;
                    mStatusSwitchLayout2.setLayoutParams(lp);
                }
                if (mHeaderHeight != 0) {
                    mHeaderView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    /**
     * The toast text depends on connectivity: no network gives the network-error string, otherwise
     * the server-error string. mContext is cast to MyBaseActivity, so the host must be one.
     */
    private void showErrorInfo() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            ((MyBaseActivity) mContext).displayToast(R.string.sntvmodule_network_error);
        } else {
            ((MyBaseActivity) mContext).displayToast(R.string.sntvmodule_server_error);
        }
    }
}
