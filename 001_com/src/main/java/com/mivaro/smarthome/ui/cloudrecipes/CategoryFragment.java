/*
 * Shows one recipe label's recipes in a pull-to-refresh grid, fetched 30 at a time. Arguments from
 * the pager supply the label, the model id and the device id. Once the view exists, it checks the
 * network and calls refresh, which starts over at page 1. Pull-down calls refresh and pull-up
 * calls loadingMore; both go through getRecipes, whose QueryRecipesHandler posts the reply to
 * mHandler. Code 200 goes to doGetRecipesSuccess and code 201 to doGetRecipesFail, and both end
 * the pull animation and pick the visible view.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.cloudrecipes.QueryLabelRespData;
import com.mivaro.smarthome.bean.cloudrecipes.QueryRecipesRespData;
import com.mivaro.smarthome.controler.cloudrecipes.QueryRecipesHandler;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;

import java.util.List;

public class CategoryFragment extends Fragment {

    private static final String TAG = "CategoryFragment";
    /**
     * Pages count from 1: refresh resets mPageIndex to this value, and a failed request never
     * moves it below this.
     */
    private static final int START_PAGE_INDEX = 1;
    /**
     * Page size sent with every query; any reply shorter than this marks the end of the data.
     */
    private static final int PAGE_COUNT = 30;
    /**
     * Local code that only ends the pull animation; it differs from the reply codes 200 and 201,
     * so the handler can tell them apart.
     */
    private static final int END_REFRESH_WHAT = -1;
    private CloudRecipesActivity mCloudRecipesActivity;
    private PullToRefreshGridView mCategoryListView;
    private CategoryListAdapter mCategoryListAdapter;
    private LinearLayout mNoDataRootView;
    private View mNetErrorRootView;
    private Button mNetErrorReloadView;
    private RelativeLayout mView;
    private LoadView mLoadView;
    private RelativeLayout mCategoryListRootView;
    private int mPosition;
    private QueryLabelRespData mData;
    private int mLabelId;
    private int mPageIndex = START_PAGE_INDEX;
    /**
     * Set by refresh so that the next successful reply replaces the list instead of being appended
     * to it.
     */
    private boolean isRefresh = false;
    /**
     * Set when a page comes back short or null; loadingMore then sends no more queries and shows
     * the no-more footer.
     */
    private boolean noMoreData = false;
    private String mModelId;
    private String mDeviceId;
    /**
     * Made without a Looper argument, so it uses the Looper of the thread that creates the
     * fragment, and replies posted by QueryRecipesHandler run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 200:
                // The recipe list for the page is in obj; a null list is treated as an empty last
                // page.
                doGetRecipesSuccess((List<QueryRecipesRespData>)msg.obj);
                break;

            case 201:
                // obj holds the error text, which may be empty.
                doGetRecipesFail((String)msg.obj);
                break;
            case END_REFRESH_WHAT:
                endRefresh();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogX.d(TAG, "onCreate");

        // Arguments are read here, before any view exists, so the label and ids are set when
        // onViewCreated sends the first query.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogX.d(TAG, "onCreateView");
        // Inflated with no parent, so the layout params of the XML root are not applied; mView is
        // kept for the lookups in initView.
        mView = (RelativeLayout) inflater.inflate(R.layout.fragment_recipes_category, null);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogX.d(TAG, "onViewCreated");
        initView();

        // When offline, only the error view with its reload button is shown and no query is sent;
        // otherwise the load view stays up until the first reply.
        if (!UIHelper.isNetworkConnected(mCloudRecipesActivity)) {
            Toast.makeText(mCloudRecipesActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            showNetErrorView();
        } else {
            showLoadView();
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogX.d(TAG, "onDestroy");
    }

    private void initData() {
        // Requires the host to be a CloudRecipesActivity; with any other activity this cast
        // throws.
        mCloudRecipesActivity = (CloudRecipesActivity) getActivity();
        Bundle args = getArguments();
        if (args != null) {
            mPosition = args.getInt("position", 0);
            mData = (QueryLabelRespData) args.getSerializable("data");
            // Without label data, mLabelId stays 0 and queries are sent with label "0".
            if (mData != null) {
                mLabelId = mData.getLabelId();
            }
            mModelId = args.getString("modelId");
            mDeviceId = args.getString("deviceId");
        }
        LogX.d(TAG, "initData:position=" + mPosition);
    }

    private void initView() {
        mNoDataRootView = (LinearLayout) mView.findViewById(R.id.no_data_root);
        mNetErrorRootView = mView.findViewById(R.id.error_net);
        mNetErrorReloadView = (Button) mView.findViewById(R.id.no_net_resend);
        mNetErrorReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        mLoadView = new LoadView(mCloudRecipesActivity, (ViewGroup) mView.findViewById(R.id.root));
        mCategoryListRootView = (RelativeLayout) mView.findViewById(R.id.categroy_list_root);
        mCategoryListView = (PullToRefreshGridView) mView.findViewById(R.id.categroy_list);
        // Gives the footer its loading look before the first pull-up.
        updateFooterView(true);
        // BOTH turns on pull-down, which refreshes, and pull-up, which loads the next page, as
        // wired in the listener below.
        mCategoryListView.setMode(PullToRefreshBase.Mode.BOTH);
        mCategoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadingMore();
            }
        });
        mCategoryListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogX.d(TAG, "OnItemClickListener:position=" + position);
                // Positions outside the current list open nothing.
                if (position < mCategoryListAdapter.getCount() && position >= 0) {
                    QueryRecipesRespData item = (QueryRecipesRespData) mCategoryListAdapter.getItem(position);
                    goRecipesDetail(item);
                } 
            }
        });
        // The adapter is set after the listeners; the click handler only reads it when a click
        // arrives, and by then it exists.
        mCategoryListAdapter = new CategoryListAdapter(mCloudRecipesActivity);
        mCategoryListView.setAdapter(mCategoryListAdapter);
    }

    private void refresh() {
        if (!UIHelper.isNetworkConnected(mCloudRecipesActivity)) {
            Toast.makeText(mCloudRecipesActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            // When offline, only the animation is stopped; the page index and list stay as they
            // were. The message runs endRefresh on a later turn of the handler loop instead of
            // inside this call.
            mHandler.sendEmptyMessage(END_REFRESH_WHAT);
        } else {
            // Resets paging: the footer goes back to loading, the end flag is cleared, isRefresh
            // is set, and the page goes to 1. For example, after pages 1 to 3, mPageIndex goes
            // from 3 to 1.
            updateFooterView(true);
            noMoreData = false;
            mPageIndex = START_PAGE_INDEX;
            isRefresh = true;
            getRecipes(mPageIndex);
        }
    }

    private void loadingMore() {
        if (!UIHelper.isNetworkConnected(mCloudRecipesActivity)) {
            Toast.makeText(mCloudRecipesActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(END_REFRESH_WHAT);
        } else {
            // Once a short page has arrived, no query is sent; the footer switches to the no-more
            // text and the pull ends.
            if (noMoreData) {
                updateFooterView(false);
                mHandler.sendEmptyMessage(END_REFRESH_WHAT);
            } else {
                // The index is raised before the query. For example, from page 2 a pull-up asks
                // for page 3; if that fails, mPageIndex goes back to 2.
                mPageIndex++;
                getRecipes(mPageIndex);
            }
        }
    }

    private void getRecipes(int pageIndex) { 
        // Each call builds a new QueryRecipesHandler that reports to mHandler; label, page and
        // size go as strings, so page 2 of label 5 sends "5", "2", "30".
        QueryRecipesHandler queryRecipesHandler = new QueryRecipesHandler(mHandler);
        queryRecipesHandler.queryRecipes(mModelId, String.valueOf(mLabelId), String.valueOf(pageIndex), String.valueOf(PAGE_COUNT));
    }
    
    private void doGetRecipesSuccess(List<QueryRecipesRespData> list) { 
        // The pull animation stops first, whatever the list holds.
        endRefresh();
        if (list != null) {
            int count = list.size();
            // A short page marks the end: 12 items set noMoreData, but exactly 30 leave it false,
            // so one more request is sent and ends it by returning fewer.
            if (count < PAGE_COUNT) {
                noMoreData = true;
            }
        }  else {
            noMoreData = true;
        }
        // Only the first success after a refresh clears the list; later pages are appended to it.
        if (isRefresh) {
            isRefresh = false;
            mCategoryListAdapter.clear();
        }
        // add ignores null, so a null page adds nothing, yet the views are still updated.
        mCategoryListAdapter.add(list);
        mCategoryListAdapter.notifyDataSetChanged();
        doViewVisibility();
    }
    
    /**
     * When the reply carries no text, the generic fail text is shown. isRefresh is left set, so
     * the next success still replaces the list. A failed next page is asked for again on the next
     * pull-up.
     */
    private void doGetRecipesFail(String failString) { 
        endRefresh();
        // After a failed first page, the index stays at 1.
        if (mPageIndex > START_PAGE_INDEX) {
            mPageIndex--;
        }
        if (TextUtils.isEmpty(failString)) {
            failString = getResources().getString(R.string.get_data_fail);
        }
        Toast.makeText(mCloudRecipesActivity, failString, Toast.LENGTH_SHORT).show();
        // The list is not touched, so a failed refresh keeps the old recipes on screen, and an
        // empty list brings up the no-data view.
        doViewVisibility();
    }


    private void endRefresh() {
        mCategoryListView.onRefreshComplete();
    }

    private void showNetErrorView() {
        mNetErrorRootView.setVisibility(View.VISIBLE);
    }

    private void hideNetErrorView() {
        mNetErrorRootView.setVisibility(View.GONE);
    }

    private void showLoadView() {
        mLoadView.displayLoadView();
    }

    private void hideLoadView() {
        mLoadView.hideLoadView();
    }

    private void showNoDataView() {
        mNoDataRootView.setVisibility(View.VISIBLE);
    }

    private void hideNoDataView() {
        mNoDataRootView.setVisibility(View.GONE);
    }

    private void showCategoryListView() {
        mCategoryListRootView.setVisibility(View.VISIBLE);
    }

    private void hideCategoryListView() {
        mCategoryListRootView.setVisibility(View.GONE);
    }

    private void reload() {
        refresh();
    }

    private void doViewVisibility() {
        // When offline, only a toast is shown, and every view keeps its visibility, including the
        // load view.
        if (!UIHelper.isNetworkConnected(mCloudRecipesActivity)) {
            Toast.makeText(mCloudRecipesActivity, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
        } else {
            int count = mCategoryListAdapter.getCount();
            // The load and error views are hidden either way; the adapter count alone decides
            // between the list and the no-data view.
            if (count > 0) {
                hideLoadView();
                hideNetErrorView();
                hideNoDataView();
                showCategoryListView();
            } else { 
                hideLoadView();
                hideNetErrorView();
                hideCategoryListView();
                showNoDataView();
            }
        }

    }
    /**
     * 更新列表尾
     * 
     * @param more
     *            切换箭头或菊花
     */
    private void updateFooterView(boolean more) {
        // The arguments false, true pick only the pull-up end layout, so the pull-down labels stay
        // untouched.
        ILoadingLayout endLabels = mCategoryListView.getLoadingLayoutProxy(false, true);
        String label;
        // true sets the refreshing text and the spinner icon for all three states; false sets the
        // no-more text with no icon, so a pull-up shows only that text.
        if (more) {
            label = mCloudRecipesActivity.getResources().getString(R.string.pull_to_refresh_refreshing_label);
            endLabels.setPullLabel(label);
            endLabels.setRefreshingLabel(label);
            endLabels.setReleaseLabel(label);
            endLabels.setLoadingDrawable(mCloudRecipesActivity.getResources().getDrawable(R.drawable.loading_icon));
        } else {
            label = mCloudRecipesActivity.getResources().getString(R.string.txt_no_more);
            endLabels.setPullLabel(label);
            endLabels.setRefreshingLabel(label);
            endLabels.setReleaseLabel(label);
            endLabels.setLoadingDrawable(null);
        }
    }
    
    private void goRecipesDetail(QueryRecipesRespData item) {
        // A null item opens nothing.
        if (item == null) {
            return;
        }
        Intent intent=new Intent(mCloudRecipesActivity, RecipeDetailActivity.class);
        // The recipe id is sent as a string extra, along with the name, the image and this
        // fragment's model and device ids.
        intent.putExtra("recipeId", String.valueOf(item.getRecipeId()));
        intent.putExtra("recipeName", item.getRecipeName());
        intent.putExtra("img", item.getImg());
        intent.putExtra("modelId", mModelId);
        intent.putExtra("deviceId", mDeviceId);
        startActivity(intent);
    }
}
