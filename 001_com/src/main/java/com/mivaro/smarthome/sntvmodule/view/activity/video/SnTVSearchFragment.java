/*
 * Shows search results for a keyword and program type in a three-column grid and pages more
 * results in, PAGE_SIZE at a time. afterAttachView reads the arguments that newInstance stored,
 * builds the refresh layout and grid, then asks the presenter for page 1. Loading more asks the
 * presenter for a page number derived from how many items the adapter already holds. Results come
 * back through showView keyed by request type: type 5 replaces the grid's data and type 9 appends
 * to it. Tapping a cell opens the detail activity for that item's id.
 */
package com.mivaro.smarthome.sntvmodule.view.activity.video;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.mivaro.smarthome.SuningBaseFragment;
import com.mivaro.smarthome.commonlib.mvpview.IBaseView;
import com.mivaro.smarthome.sntvmodule.R;
import com.mivaro.smarthome.sntvmodule.model.bean.SearchDataBean;
import com.mivaro.smarthome.sntvmodule.presenter.video.SnTVSearchPresenter;
import com.mivaro.smarthome.sntvmodule.view.adapter.video.SnTVSearchDataAdapter;
import com.mivaro.smarthome.sntvmodule.view.widget.RecyclerViewSpacesItemDecoration;
import com.mivaro.smarthome.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索结果Fragment
 *
 */
public class SnTVSearchFragment extends SuningBaseFragment<IBaseView, SnTVSearchPresenter> implements OnRefreshLoadmoreListener {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView search_result_con;
    /**
     * Start empty and are filled by initData from the arguments; both go unchanged with every
     * presenter request, first page and later pages alike.
     */
    private String programType = "";
    private String keyword = "";
    private static final int SPAN_COUNT = 3;
    /**
     * Serves twice: as the full-page size that decides the flag passed to q after each load, and
     * as the divisor that turns the adapter's item count into the next page number.
     */
    private static final int PAGE_SIZE = 12;
    private SnTVSearchDataAdapter dataAdapter;

    private static final String EXTRA_PROGRAM_ID="programTypeId";
    private static final String EXTRA_KEYWORD="keyword";

    /**
     * Always requests page 1, so the first load never depends on what the adapter holds.
     */
    private void getSearchData() {
        basePresenter.getSearchList(keyword,programType,1);
    }

    /**
     * 获取传递过来的搜索项
     */
    private void initData() {
        // Arguments come from newInstance; if there are none, keyword and programType keep their
        // empty defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            programType = bundle.getString(EXTRA_PROGRAM_ID);
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
    }

    private void initView(View view) {
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        search_result_con = (RecyclerView) view.findViewById(R.id.search_result_con);

        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        classicsFooter.j(14);
        mRefreshLayout.w(false);

        mRefreshLayout.A(classicsFooter);
        mRefreshLayout.b(true);//刷新
        mRefreshLayout.k(true);//加载开关
        mRefreshLayout.q(true);//加载结尾
        mRefreshLayout.d(false);//初始刷新提示
        mRefreshLayout.x(this);//刷新事件监听

        // All four entries get the same value, 8, so every cell gets the same spacing on each
        // side.
        HashMap<String, Integer> decorationMap = new HashMap<>();
        Integer spot = 8;
        decorationMap.put("top_decoration", spot);
        decorationMap.put("right_decoration", spot);
        decorationMap.put("left_decoration", spot);
        decorationMap.put("bottom_decoration", spot);
        search_result_con.addItemDecoration(new RecyclerViewSpacesItemDecoration(decorationMap));
        search_result_con.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));

        dataAdapter = new SnTVSearchDataAdapter();

        search_result_con.setAdapter(dataAdapter);

        dataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data list, which holds the first page
                // plus every appended page; the id is concatenated with "" to get the String the
                // detail activity takes.
                SnTVVodDetailActivity.start(getActivity(), dataAdapter.getData().get(position).getId() + "");
            }
        });

    }

    /**
     * Passing the values as fragment arguments rather than fields lets Android restore them when
     * it re-creates the fragment.
     */
    public static SnTVSearchFragment newInstance(String keyword,String programTypeId) {

        SnTVSearchFragment searchFragment = new SnTVSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEYWORD, keyword);
        bundle.putString(EXTRA_PROGRAM_ID, programTypeId);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    /**
     * Replaces the grid's contents with the first page. An empty list_video or a null video_result
     * clears the grid through setNewData(null). The results are copied into a new list before they
     * are handed to the adapter.
     */
    private void updateData(Object model) {
        if (model instanceof SearchDataBean) {
            SearchDataBean bean = (SearchDataBean) model;
            List<SearchDataBean.VideoResultBean.ListVideoBean> videoList = new ArrayList<>();
            if (bean.getVideo_result() != null) {
                if (bean.getVideo_result().getList_video() != null) {
                    if (bean.getVideo_result().getList_video().size() > 0) {
                        videoList.addAll(bean.getVideo_result().getList_video());
                        dataAdapter.setNewData(videoList);
                        // For example, 7 results (fewer than 12) pass false to q, while a full
                        // page of 12 passes true.
                        if(videoList.size()< PAGE_SIZE){
                            mRefreshLayout.q(false);
                        }else {
                            mRefreshLayout.q(true);
                        }
                    } else {
                        dataAdapter.setNewData(null);
                    }
                }
            } else {
                dataAdapter.setNewData(null);
            }
        }
    }

    @Override
    public void afterAttachView() {
        // Order matters: the arguments must be read before the request uses keyword, and the
        // adapter must exist before any result reaches updateData.
        initData();
        initView(mView);
        getSearchData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.sntvmodule_fragment_search_result;
    }

    /**
     * Appends a later page to the grid. An empty or missing result list leaves both the adapter
     * and the refresh layout untouched, so the previous q setting stays.
     */
    private void updateMore(Object o) {
        if (o instanceof SearchDataBean) {
            SearchDataBean result =(SearchDataBean)o;

            List<SearchDataBean.VideoResultBean.ListVideoBean> videoList = new ArrayList<>();

            if (result.getVideo_result() != null) {
                if (result.getVideo_result().getList_video() != null) {
                    if (result.getVideo_result().getList_video().size() > 0) {
                        videoList.addAll(result.getVideo_result().getList_video());
                        if (dataAdapter != null) {
                            dataAdapter.addData(videoList);
                        }
                        if(ListUtils.getSize(videoList)<PAGE_SIZE){
                            mRefreshLayout.q(false);
                        }else {
                            mRefreshLayout.q(true);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // The next page number comes from the items already shown: 12 items gives 12/12+1 = 2 and
        // 24 gives 3. A partial last page of 7 with 12 items before it gives 19/12+1 = 2.
        int page=(dataAdapter.getItemCount())/PAGE_SIZE+1;
         basePresenter.getSearchMoreList(keyword,programType,page);
    }

    @Override
    public void showView(int requestType, Object object) {
        // Types 5 and 9 call the refresh layout and then pass the data on to updateData or
        // updateMore. Types 6 and 10 only call the refresh layout and leave the grid as it is. Any
        // other type is ignored.
        switch (requestType){
            case 5:
                mRefreshLayout.p();
                updateData(object);
                break;
            case 6:
                mRefreshLayout.p();
                break;
            case 9:
                mRefreshLayout.f();
                updateMore(object);
                break;
            case 10:
                mRefreshLayout.f();
                break;
        }
    }

    @Override
    public SnTVSearchPresenter createPresenter() {
        return new SnTVSearchPresenter();
    }

    @Override
    public IBaseView createView() {
        return this;
    }
}
