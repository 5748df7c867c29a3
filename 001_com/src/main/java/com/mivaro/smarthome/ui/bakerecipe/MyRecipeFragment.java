/*
 * Shows the signed-in user's own recipes in a paged, pull-to-refresh list with a swipe-to-delete
 * action and a long-press menu for delete or publish. Every list load goes through
 * Recipe.queryMyRecipeList, whose reply comes back to mHandler as message 2051. The handler either
 * replaces or extends mMyRecipeBeans, depending on mPageIndex, and then switches the pull mode so
 * that loading more is offered only while full pages keep arriving. Delete and publish both read
 * the target row from mCheckedDevicePosition, so the click code must set that field before calling
 * either request method.
 */
package com.mivaro.smarthome.ui.bakerecipe;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.recipe.RecipeBean;
import com.mivaro.smarthome.controler.recipe.Recipe;
import com.mivaro.smarthome.bean.request.DefaultJSONParser;
import com.mivaro.smarthome.request.recipe.DeleteRecipeRequest;
import com.mivaro.smarthome.request.recipe.PublishRecipeRequest;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.JsonUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.view.MyRecipeLongClickPopUpMenu;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;

public class MyRecipeFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Cast from getActivity() in onCreateView; initView also casts it to BakeRecipeActivity, so
     * this fragment can only be hosted by that activity.
     */
    private SmartHomeBaseActivity mActivity;

    private View mView;

    /**
     * Backing list shared with mAdapter: the handler and the delete callback change it in place
     * and then call notifyDataSetChanged.
     */
    private List<RecipeBean> mMyRecipeBeans = new ArrayList<RecipeBean>();

    private PullToRefreshListView mPullRefreshListView;

    private SwipeMenuListView mActualListView;

    private MyRecipeAdapter mAdapter;

    /**
     * One-based number of the next page to request; the handler increments it after every
     * non-empty reply.
     */
    private int mPageIndex = 1;

    /**
     * Page size sent with each query; a reply shorter than this is taken as the last page.
     */
    private int mPageCount = 10;

    /**
     * True while a next-page request from the end of the list awaits its reply.
     */
    private boolean mLoadingMore = false;

    /**
     * Built anew on every long press, anchored to the pressed row.
     */
    private MyRecipeLongClickPopUpMenu mItemLongClickPopUpMenu;

    /**
     * Index into mMyRecipeBeans of the row a delete or publish acts on. It must be set before the
     * request is sent, and the request methods read it once when sending.
     */
    private int mCheckedDevicePosition;

    public static MyRecipeFragment newInstance() {
        return new MyRecipeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity() is cast without a check, so a host that is not a SmartHomeBaseActivity
        // fails here with a ClassCastException.
        mActivity = (SmartHomeBaseActivity) getActivity();
        mView = inflater.inflate(R.layout.my_recipe_layout, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, because initView looks up its views inside mView.
        initView();
    }

    private void initView() {
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.my_recipe_list_view);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                        // With no network the refresh is ended at once, so the pull indicator does
                        // not spin forever.
                        if (!HttpUtil.isNetworkConnected()) {
                            mPullRefreshListView.onRefreshComplete();
                        } else {
                            // Resetting to page 1 makes the handler clear the list before it adds
                            // the fresh first page.
                            mPageIndex = 1;
                            Recipe.getInstance().queryMyRecipeList(String.valueOf(mPageIndex),
                                    String.valueOf(mPageCount),
                                    mHandler, 2051);
                        }
                    }
                });

        mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Reaching the last item can fire repeatedly while one request is pending; the
                // flag allows only one next-page query until the handler clears it.
                if (mLoadingMore) {
                    return;
                }
                mLoadingMore = true;
                Recipe.getInstance().queryMyRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount),
                        mHandler, 2051);
            }
        });

        // Shown by the pull-to-refresh view in place of the list when the adapter has no rows.
        TextView tv = new TextView(mActivity);
        tv.setGravity(Gravity.CENTER);
        tv.setText("暂无食谱");
        mPullRefreshListView.setEmptyView(tv);

        mActualListView = (SwipeMenuListView) mPullRefreshListView.getRefreshableView();
        registerForContextMenu(mActualListView);
        mActualListView.setOnItemClickListener(this);

        // Lets BakeRecipeActivity ask whether this list is scrolled; the check depends only on the
        // first visible child.
        if (mActivity != null) {
            ((BakeRecipeActivity) mActivity).setScrollPosCallbackSimilarMyRecipe(new BakeRecipeActivity.ScrollPosCallback() {
                // 1 when the list is scrolled away from its top, otherwise 0
                @Override
                public int getScrollFlag() {
                    int scrollFlag = 0;

                    if (mPullRefreshListView != null) {
                        if (mActualListView != null) {
                            // With no children laid out the flag stays 0. With first visible
                            // position 0 and a child top of 0 it is 0; with a top above 0, or a
                            // first visible position of 3, it is 1.
                            if (mActualListView.getChildCount() > 0) {
                                View firstVisibleItem = mActualListView.getChildAt(0);
                                if (mActualListView
                                        .getFirstVisiblePosition() == 0) {
                                    if (firstVisibleItem != null
                                            && firstVisibleItem.getTop() > 0) {
                                        scrollFlag = 1;
                                    } else {
                                        scrollFlag = 0;
                                    }
                                } else if (mActualListView
                                        .getFirstVisiblePosition() > 0) {
                                    scrollFlag = 1;
                                }
                            }
                        }
                    }

                    return scrollFlag;
                }
            });
        }

        // Every row gets one swipe item, 70dp wide, with the delete background; its index 0 is
        // what the click listener below handles.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        mActivity);
                deleteItem.setWidth(dp2px(70));
                deleteItem.setBackground(R.drawable.ic_delete_bg);
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        mActualListView.setMenuCreator(creator);
        // listen for swipe menu item clicks
        mActualListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // delete
                        mCheckedDevicePosition = position;
                        // The position from the swipe listener is stored as given, with no offset,
                        // and then used as an index into mMyRecipeBeans.
                        deleteRecipeRequest();

                        break;
                }
            }
        });

        mActualListView.setOnItemLongClickListener(this);
        // The first page is requested here, and the returned list becomes the adapter's data and
        // the list the handler later clears and appends to.
        mMyRecipeBeans = Recipe.getInstance().queryMyRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount),
                mHandler, 2051);
        mAdapter = new MyRecipeAdapter(mActivity, mMyRecipeBeans);
        mActualListView.setAdapter(mAdapter);

    }

    /**
     * Converts density-independent pixels to pixels and truncates the result; 70dp at a density of
     * 2.0 gives 140px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the fragment; Recipe queries post message 2051 here with a List<RecipeBean> or null
     * in obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 查询我的食谱
                case 2051:
                    // Each reply, whether empty or not, ends both the load-more guard and the
                    // pull-to-refresh animation.
                    mLoadingMore = false;
                    mPullRefreshListView.onRefreshComplete();
                    if (msg.obj != null && ((List<RecipeBean>) msg.obj).size() > 0) {
                        // Page 1 replaces the current rows and any later page appends to them;
                        // mPageIndex moves on only when the reply has items.
                        if (mPageIndex == 1) {
                            mMyRecipeBeans.clear();
                        }
                        mPageIndex++;
                        // With mPageCount 10, a 10-item reply sets BOTH so pulling from the end
                        // loads the next page, while a 7-item reply sets PULL_FROM_START and ends
                        // paging.
                        if (((List<RecipeBean>) msg.obj).size() < mPageCount) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }

                        mMyRecipeBeans.addAll((List<RecipeBean>) msg.obj);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-null empty reply for page 1 empties the list, but a null reply
                        // keeps the rows already shown; either way, loading more is turned off.
                        if (msg.obj != null && mPageIndex == 1) {
                            mMyRecipeBeans.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Position 0 is ignored, so row n maps to index n - 1 in mMyRecipeBeans.
        if (arg2 == 0
                || TextUtils.isEmpty(mMyRecipeBeans.get(arg2 - 1).getRecipeState() + "")) {
            return;
        } else {
            // A state of -1 opens the editor with isPublish set to true; any other state opens the
            // read-only detail screen.
            if (mMyRecipeBeans.get(arg2 - 1).getRecipeState() == -1) {
                Intent intent = new Intent(mActivity, EditRecipeActivity.class);
                intent.putExtra("recipeBean", mMyRecipeBeans.get(arg2 - 1));
                intent.putExtra("isPublish", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, RecipeDetailFirstActivity.class);
                intent.putExtra("recipeBean", mMyRecipeBeans.get(arg2 - 1));
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Position 0 is consumed with no menu; any other row maps to index arg2 - 1, the same
        // offset that onItemClick uses. Returning true also keeps onItemClick from firing after a
        // long press.
        if (arg2 == 0) {
            return true;
        } else {
            mCheckedDevicePosition = arg2 - 1;
            mItemLongClickPopUpMenu = new MyRecipeLongClickPopUpMenu(mActivity, arg1);
            // The first popup entry deletes the row saved in mCheckedDevicePosition.
            mItemLongClickPopUpMenu.addMenuItem("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mItemLongClickPopUpMenu.dismissMenu();
                    deleteRecipeRequest();

                }
            });

            // The second entry sends a publish request only when the row's state is -1; any other
            // state shows a toast saying the recipe cannot be published twice.
            mItemLongClickPopUpMenu.addMenuItem("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mItemLongClickPopUpMenu.dismissMenu();
                    if (mMyRecipeBeans.get(mCheckedDevicePosition).getRecipeState() == -1) {// 0已发布
                                                                                        // -1未发布
                        publishRecipeRequest();
                    } else {
                        Toast.makeText(mActivity, "无法重复发布",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            });

            mItemLongClickPopUpMenu.showPopMenu();
            return true;
        }
    }

    private void publishRecipeRequest() {
        PublishRecipeRequest publishRecipeRequest = new PublishRecipeRequest(mActivity);
        // The bean is captured before sending, so a success reply updates this exact object even
        // if the list has changed meanwhile.
        final RecipeBean publishBean = mMyRecipeBeans.get(mCheckedDevicePosition);
        publishRecipeRequest.setParams(publishBean.getRecipeId());
        publishRecipeRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

            @Override
            protected Object parseResponse(String arg0, boolean arg1) throws Throwable {
                // No parsed object is produced, so onSuccess works only from the raw response
                // string in arg2.
                return null;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, Object arg4) {
                LogX.i("onFailure", "exception===" + arg3);
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, Object arg3) {
                LogX.i("DeleteDeviceRequest---onSuccess", arg2);
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                // If the body is not valid JSON, the stack trace is printed and jsonParcelData
                // stays the empty map created above.
                try {
                    jsonParcelData = JsonUtil.buildJSONMap(arg2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A "ret" value of "0" means success: the state is set to 0 so the row shows as
                // published. Otherwise the server's "msg" is shown, or a generic failure text when
                // it is empty.
                if (JsonUtil.getJSONValue(jsonParcelData, "ret").equals("0")) { // 发布成功
                    publishBean.setRecipeState(0);
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(mActivity, "发布成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String errMsg = JsonUtil.getJSONValue(jsonParcelData, "msg");
                    if (TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(mActivity, "发布失败",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity,
                                JsonUtil.getJSONValue(jsonParcelData, "msg"), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        publishRecipeRequest.sendRequest();
    }

    /**
     * Deletes the recipe at mCheckedDevicePosition. On success that same recipe is removed
     * locally.
     */
    private void deleteRecipeRequest() {
        DeleteRecipeRequest deleteRecipeRequest = new DeleteRecipeRequest(mActivity);
        // The bean is captured at send time so that the success callback removes the recipe that
        // was sent, not whatever sits at that position later.
        final RecipeBean deleteBean = mMyRecipeBeans.get(mCheckedDevicePosition);
        deleteRecipeRequest.setParams(deleteBean.getRecipeId());
        deleteRecipeRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

            @Override
            protected Object parseResponse(String arg0, boolean arg1) throws Throwable {
                return null;
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, Throwable arg2, String arg3, Object arg4) {
                LogX.i("onFailure", "exception===" + arg3);
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, "连接服务器失败，请重试",
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2, Object arg3) {
                LogX.i("DeleteDeviceRequest---onSuccess", arg2);
                Map<String, DefaultJSONParser.JSONDataHolder> jsonParcelData = new HashMap<String, DefaultJSONParser.JSONDataHolder>();
                try {
                    jsonParcelData = JsonUtil.buildJSONMap(arg2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (JsonUtil.getJSONValue(jsonParcelData, "ret").equals("0")) { // 删除成功
                    // Removes the first element equal to deleteBean by equals, not by index, so an
                    // earlier removal or a reload that shifts positions does not remove the wrong
                    // row.
                    mMyRecipeBeans.remove(deleteBean);
                    mAdapter.notifyDataSetChanged();
                    if (mMyRecipeBeans != null && mMyRecipeBeans.size() > 0) {
                    }

                    Toast.makeText(mActivity, "删除成功",
                            Toast.LENGTH_SHORT).show();
                } else {
                    String errMsg = JsonUtil.getJSONValue(jsonParcelData, "msg");
                    if (TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(mActivity, "删除失败",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity,
                                JsonUtil.getJSONValue(jsonParcelData, "msg"), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
        deleteRecipeRequest.sendRequest();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The shared flag is used up once: it is cleared and page 1 is queried again, so later
        // resumes do not reload until the flag is set again.
        if (ApplicationUtils.getInstance().mRefreshFlag) {
            ApplicationUtils.getInstance().mRefreshFlag = false;
            mPageIndex = 1;
            Recipe.getInstance().queryMyRecipeList(String.valueOf(mPageIndex), String.valueOf(mPageCount),
                    mHandler, 2051);
        }
    }
}
