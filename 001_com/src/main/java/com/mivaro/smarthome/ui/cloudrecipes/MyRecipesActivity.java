/*
 * Lists the recipes returned by the my-recipes query in a pull-to-refresh list that pages 30 items
 * at a time, and lets a long press remove an entry after a confirmation dialog. Requests go
 * through QueryMyRecipesHandler and UnCollectRecipeHandler, both given mHandler. Their replies
 * come back as Messages, which MyHandler forwards to handleMessage; that updates the adapter, and
 * doViewVisibility then picks between list, empty view and error view. Paging state (mPageIndex,
 * isRefresh, noMoreData) is shared by refresh, loadingMore and the success and failure callbacks.
 * onResume reloads from page one while the network is up, and an EXIT broadcast finishes the
 * activity.
 */
package com.mivaro.smarthome.ui.cloudrecipes;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.cloudrecipes.QueryMyRecipesRespData;
import com.mivaro.smarthome.controler.cloudrecipes.QueryMyRecipesHandler;
import com.mivaro.smarthome.controler.cloudrecipes.UnCollectRecipeHandler;
import com.mivaro.smarthome.ui.fragment.TitleFragment;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 云菜谱我的菜谱
 */
public class MyRecipesActivity extends SmartHomeBaseActivity {
    private static final String TAG = "MyRecipesActivity";

    /**
     * Server page numbering starts at 1. refresh resets mPageIndex to this value, and a failed
     * load never decrements below it.
     */
    private static final int START_PAGE_INDEX = 1;
    /**
     * Page size sent with each query. A reply shorter than this marks the end of the data; for
     * example, 12 items sets noMoreData, so the next pull-up only shows the no-more label.
     */
    private static final int PAGE_COUNT = 30;

    /**
     * Local message code that stops the pull animation, distinct from the result codes 100, 101,
     * 200 and 201 switched on in handleMessage.
     */
    private static final int END_REFRESH_WHAT = -1;
    private View mNetErrorRootView;
    private LoadView mLoadView;
    private LinearLayout mNoDataRootView;
    private Button mNetErrorReloadView;
    private InfoReceiver mInfoReceiver;

    private TitleFragment titleFragment;

    private PullToRefreshListView mMyRecipesListView;
    private MyRecipesListAdapter mMyRecipesListAdapter;

    private String mModelId;
    private String mDeviceId;

    /**
     * Adapter index of the row chosen for deletion. It is set on long press and read when the
     * delete success message arrives, so a second long press before that reply overwrites it.
     */
    private int mDelPosition = 0;

    /**
     * Page last requested. loadingMore increments it before asking, and doMyRecipesFail rolls it
     * back so a failed page is requested again next time.
     */
    private int mPageIndex = START_PAGE_INDEX;
    /**
     * True while a page-one reload is outstanding, so the success path clears the old rows before
     * adding the new ones instead of appending to them.
     */
    private boolean isRefresh = false;
    /**
     * Set when a reply returns fewer than PAGE_COUNT rows and cleared by refresh; while it is set,
     * pull-up sends no request.
     */
    private boolean noMoreData = false;

    /**
     * Holds only a weak reference to this activity, so pending messages do not keep a finished
     * activity alive; a message arriving after the activity is collected is dropped.
     */
    private Handler mHandler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recipes);

        // Either extra may be null. mModelId is sent as the query's first argument, and both
        // values are forwarded to the detail screen.
        Intent intent = getIntent();
        if (intent != null) {
            mModelId = intent.getStringExtra("modelId");
            mDeviceId = intent.getStringExtra("deviceId");
        }

        setTitle();

        initView();

        // Registered here and unregistered in onDestroy, so the EXIT broadcast can close this
        // screen for as long as it exists, even when it is not in front.
        mInfoReceiver = new InfoReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.mivaro.smarthome.recipe.intent.action.EXIT");
        registerReceiver(mInfoReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mInfoReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen, for example coming back from the detail screen, so
        // the list is rebuilt from page one.
        if (UIHelper.isNetworkConnected(this)) {
            showLoadView();
            refresh();
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            showNetErrorView();
        }
    }

    private void setTitle() {
        titleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);

        titleFragment.setTitleBackgroud(R.color.color_F35935);
        titleFragment.setTitle(getResources().getString(R.string.my_recipe));
        titleFragment.setMoreInVisibility();
    }

    private void refresh() {
        if (UIHelper.isNetworkConnected(this)) {
            // Restores the normal pull-up labels, which loadingMore may have switched to the
            // no-more text.
            updateFooterView(true);
            noMoreData = false;
            mPageIndex = START_PAGE_INDEX;
            isRefresh = true;
            getMyRecipes(mPageIndex);
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            // Stops the pull animation through the same message path that the server results use.
            mHandler.sendEmptyMessage(END_REFRESH_WHAT);
        }
    }

    private void loadingMore() {
        if (UIHelper.isNetworkConnected(this)) {
            // Once the end was reached, no request is made: the footer switches to the no-more
            // label and the animation is ended.
            if (noMoreData) {
                updateFooterView(false);
                mHandler.sendEmptyMessage(END_REFRESH_WHAT);
            } else {
                // Pre-increment; doMyRecipesFail undoes it. For example, if page 3 fails,
                // mPageIndex is left at 2, so the next pull-up asks for page 3 again.
                getMyRecipes(++mPageIndex);
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.network_withoutnet), Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessage(END_REFRESH_WHAT);
        }
    }

    private void getMyRecipes(int index) {
        // A new query handler is built for each request and posts its result to mHandler. Nothing
        // cancels an earlier request, so replies are handled in the order they arrive.
        QueryMyRecipesHandler queryMyRecipesHandler = new QueryMyRecipesHandler(mHandler);
        String userId = mModelId;
        String pageIndex = String.valueOf(index);
        String pageCount = String.valueOf(PAGE_COUNT);

        queryMyRecipesHandler.queryMyRecipes(userId, pageIndex, pageCount);
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; it forwards a
     * message only while the activity is still reachable.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<MyRecipesActivity> mActivityReference;

        public MyHandler(MyRecipesActivity activity) {
            mActivityReference = new WeakReference<MyRecipesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyRecipesActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void handleMessage(Message msg) {
        // obj is cast without checks: to a recipe list for 100, and to error text for 101 and 201.
        // Any other code is ignored.
        switch (msg.what) {
            // 结束刷新
            case END_REFRESH_WHAT:
                endRefresh();
                break;

            // 获取到数据
            case 100:
                doMyRecipesSuccess((List<QueryMyRecipesRespData>) msg.obj);
                break;

            // 获取数据失败
            case 101:
                doMyRecipesFail((String) msg.obj);
                break;

            // 删除菜谱成功
            case 200:
                doDelMyRecipesSuccess();
                break;

            // 删除菜谱失败
            case 201:
                doDelMyRecipesFail((String) msg.obj);
                break;

            default:
                break;
        }
    }

    private void endRefresh() {
        mMyRecipesListView.onRefreshComplete();
    }

    private void doMyRecipesSuccess(List<QueryMyRecipesRespData> data) {
        endRefresh();

        // A null list counts as zero rows, so it also marks the end of the data and adds nothing.
        int dataSize = data != null ? data.size() : 0;
        if (dataSize < PAGE_COUNT) {
            noMoreData = true;
        }

        // Clearing waits until the page-one reply arrives, so the old rows stay visible during a
        // reload.
        if (isRefresh) {
            isRefresh = false;
            mMyRecipesListAdapter.clear();
        }

        mMyRecipesListAdapter.add(data);

        mMyRecipesListAdapter.notifyDataSetChanged();

        doViewVisibility();
    }

    private void doMyRecipesFail(String errMsg) {
        endRefresh();
        // Rolls back the pre-increment from loadingMore; on page one there is nothing to undo.
        // isRefresh is left set, so a later successful reply still replaces the list.
        if (mPageIndex > START_PAGE_INDEX) {
            mPageIndex--;
        }
        // Falls back to the generic failure text when the server message is null or empty.
        String ErrMsg =
                TextUtils.isEmpty(errMsg) ? this.getResources().getString(R.string.get_data_fail) : errMsg;
        Toast.makeText(this, ErrMsg, Toast.LENGTH_SHORT).show();

        doViewVisibility();
    }

    /**
     * Called after every result. The load and error views are always hidden, and the empty view
     * appears only when the adapter has no rows.
     */
    private void doViewVisibility() {
        if (mMyRecipesListAdapter.getCount() > 0) {
            hideLoadView();
            hideNetErrorView();
            hideNoDataView();
        } else {
            hideLoadView();
            hideNetErrorView();
            showNoDataView();
        }
    }

    @Override
    public void showNoDataView() {
        mNoDataRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoDataView() {
        mNoDataRootView.setVisibility(View.GONE);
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

    private void initView() {
        mNoDataRootView = (LinearLayout) findViewById(R.id.no_data_root);

        mNetErrorRootView = findViewById(R.id.error_net);
        mNetErrorReloadView = (Button) findViewById(R.id.no_net_resend);
        mNetErrorReloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reload();
            }

        });

        // Loading overlay attached to the root layout. It is shown before a reload and before a
        // delete, and hidden by doViewVisibility.
        mLoadView = new LoadView(MyRecipesActivity.this, (ViewGroup) findViewById(R.id.my_recipes_root));

        mMyRecipesListView = (PullToRefreshListView) findViewById(R.id.my_recipes_list);
        // 设置刷新文字提示
        updateFooterView(true);

        // BOTH enables pull-down to reload page one and pull-up to fetch the next page.
        mMyRecipesListView.setMode(PullToRefreshBase.Mode.BOTH);
        mMyRecipesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadingMore();
            }
        });
        mMyRecipesListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogX.d(TAG, "OnItemClickListener:position=" + position + ";headerViewsCount="
                        + ((ListView) mMyRecipesListView.getRefreshableView()).getHeaderViewsCount());
                // List positions count header rows, so the header count is subtracted to get the
                // adapter index. For example, with one header a tap at position 3 selects item 2;
                // indexes outside the adapter are ignored.
                position -= ((ListView) mMyRecipesListView.getRefreshableView()).getHeaderViewsCount();
                if (position >= mMyRecipesListAdapter.getCount() || position < 0) {
                    return;
                }

                QueryMyRecipesRespData item = (QueryMyRecipesRespData) mMyRecipesListAdapter.getItem(position);
                goRecipesDetail(item);
            }
        });
        mMyRecipesListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LogX.d(TAG, "OnItemLongClickListener:position=" + position + ";headerViewsCount="
                        + ((ListView) mMyRecipesListView.getRefreshableView()).getHeaderViewsCount());
                // Same header adjustment as the tap handler. Returning true consumes the long
                // press, so no tap fires after it.
                position -= ((ListView) mMyRecipesListView.getRefreshableView()).getHeaderViewsCount();
                if (position >= mMyRecipesListAdapter.getCount() || position < 0) {
                    return true;
                }

                // The delete success path reads the index from this field, not from the reply
                // message.
                mDelPosition = position;
                QueryMyRecipesRespData item = (QueryMyRecipesRespData) mMyRecipesListAdapter.getItem(position);
                delRecipes(String.valueOf(item.getRecipeId()));
                return true;
            }
        });

        mMyRecipesListAdapter = new MyRecipesListAdapter(this);
        mMyRecipesListView.setAdapter(mMyRecipesListAdapter);

    }

    private void updateFooterView(boolean flag) {
        // Proxy for the end (pull-up) loading layout only, so only the load-more labels change.
        ILoadingLayout startLabelse = this.mMyRecipesListView.getLoadingLayoutProxy(false, true);
        // true restores the loading text and the spinner icon; false shows the no-more text with
        // no icon, for all three pull states.
        if (flag) {
            String label = getResources().getString(R.string.pull_to_refresh_refreshing_label);

            startLabelse.setPullLabel(label);// 刚下拉时。显示的提示
            startLabelse.setRefreshingLabel(label);// 刷新时
            startLabelse.setReleaseLabel(label);// 下来达到一定距离时，显示的提示

            startLabelse.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.loading_icon));// 显示刷新的图标
        } else {
            String label = getResources().getString(R.string.txt_no_more);

            startLabelse.setPullLabel(label);// 刚下拉时。显示的提示
            startLabelse.setRefreshingLabel(label);// 刷新时
            startLabelse.setReleaseLabel(label);// 下来达到一定距离时，显示的提示

            startLabelse.setLoadingDrawable(null);// 不显示刷新的图标
        }

    }

    private void goRecipesDetail(QueryMyRecipesRespData item) {
        Intent intent = new Intent();
        String recipeId = String.valueOf(item.getRecipeId());
        intent.putExtra("recipeId", recipeId);
        intent.putExtra("recipeName", item.getRecipeName());
        intent.putExtra("img", item.getImg());
        intent.putExtra("modelId", mModelId);
        intent.putExtra("deviceId", mDeviceId);
        intent.setClass(this, RecipeDetailActivity.class);
        startActivity(intent);
    }

    private void delRecipes(final String recipesId) {
        // The recipe id is captured in the dialog's listener, so OK deletes the recipe chosen at
        // long-press time.
        final Dialog dialog = new Dialog(this, R.style.selector_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View messageWindow = inflater.inflate(R.layout.delete_device_dialog_layout, null);
        TextView msg = (TextView) messageWindow.findViewById(R.id.delete_dialog_msg);
        msg.setGravity(Gravity.CENTER);
        msg.setText(R.string.are_you_sure_delete_recipe);

        TextView cancelTxt = (TextView) messageWindow.findViewById(R.id.delete_device_dialog_cancle);
        TextView okBtn = (TextView) messageWindow.findViewById(R.id.delete_device_dialog_ok_btn);

        cancelTxt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // The overlay stays up until the delete reply reaches doViewVisibility.
                showLoadView();
                delMyRecipes(recipesId);
            }
        });
        dialog.setContentView(messageWindow);
        dialog.show();
    }

    private void delMyRecipes(String recipesId) {
        UnCollectRecipeHandler unCollectRecipeHandler = new UnCollectRecipeHandler(mHandler);
        unCollectRecipeHandler.unCollectRecipe(recipesId);
    }

    private void doDelMyRecipesSuccess() {
        // Removes the row locally instead of reloading; del ignores an out-of-range index.
        mMyRecipesListAdapter.del(mDelPosition);
        mMyRecipesListAdapter.notifyDataSetChanged();
        doViewVisibility();
    }

    private void doDelMyRecipesFail(String errMsg) {
        errMsg = TextUtils.isEmpty(errMsg) ? this.getResources().getString(R.string.food_delete_fail)
                : errMsg;
        Toast.makeText(MyRecipesActivity.this, errMsg, Toast.LENGTH_SHORT).show();
        // Hides the overlay shown before the delete and leaves the list unchanged.
        doViewVisibility();
    }

    private void reload() {
        refresh();
    }

    /**
     * Private constructor: only this activity creates it, as a receiver registered at runtime.
     */
    public class InfoReceiver extends BroadcastReceiver {
        private InfoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action again, although the filter lists only this action.
            if (intent != null
                    && "com.mivaro.smarthome.recipe.intent.action.EXIT".equals(intent.getAction())) {
                finish();
            }
        }
    }
}
