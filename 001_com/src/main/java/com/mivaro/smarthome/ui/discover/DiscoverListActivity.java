/*
 * Shows a paged list of topics for the category passed in the launching Intent as "data",
 * requesting five topics per page. onCreate reads the category, sets up the pull-to-refresh list
 * and requests page 1. Pull-down reloads page 1, and pull-up asks for the next page while
 * currentPage stays within totalPage. Each response is parsed with Gson in the request callback
 * and posted to mHandler as message 4098 (topic data, delayed 500 ms) or 4099 (error text). The
 * handler either appends to the adapter or builds a new one and recomputes the page count. The
 * page counters and the isLoadMore and isRefresh flags are shared by the listeners, the callbacks
 * and the handler.
 */
package com.mivaro.smarthome.ui.discover;

import android.widget.ListView;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.TopicBean;
import com.mivaro.smarthome.bean.TopicCategoryBean;
import com.mivaro.smarthome.bean.TopicListBean;
import com.mivaro.smarthome.request.afterserver.GetTopicListRequest;
import com.mivaro.smarthome.ui.scene.SceneConstants;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.HttpResponseContextValidator;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshListView;

import org.apache.http.Header;

/**
 * TOPIC话题列表
 *
 */
public class DiscoverListActivity extends SmartHomeBaseActivity{

	private PullToRefreshListView mTypeListView;
	/**
	 * Static, so one value is shared by every instance of this activity; it is rewritten from each
	 * response handled outside load-more mode.
	 */
	public static int totalCount = 1;
	/**
	 * 1-based index of the page last requested; load-more advances it and failures roll it back.
	 */
	public int currentPage = 1;
	/**
	 * Page count derived from totalCount with five topics per page, rounded up.
	 */
	public int totalPage = 1;
	/**
	 * Set by pull-up and cleared only by pull-down; while it is set, a successful response is
	 * appended instead of replacing the list.
	 */
	boolean isLoadMore = false;
	boolean isRefresh = false;
	
	public static final String KEY_DATA = "topicList";
	private ImageButton backButton;
	private TextView mTitle;
	private TopicListAdapter adapter;
	TopicCategoryBean bean;
	private String type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_list);
		// When no category arrives, type stays null and the request is still sent with a null
		// category id.
		bean = (TopicCategoryBean)getIntent().getSerializableExtra("data");
		mTypeListView = (PullToRefreshListView) findViewById(R.id.discover_list_view);
		initList();
		backButton = (ImageButton) findViewById(R.id.btn_left);
		mTitle = (TextView) findViewById(R.id.title);
		backButton.setVisibility(View.VISIBLE);
		if(bean != null){
			mTitle.setText(bean.getCategoryName());
			type = bean.getCategoryId();
			StaticUtils.statistics(this,"发现-"+bean.getCategoryName());
		}
		
		getTopicByType(type, currentPage, 5);
		setUiClick();
	}


	public void initList(){
		mTypeListView.setMode(PullToRefreshBase.Mode.BOTH);

		ILoadingLayout startLabels = mTypeListView
		.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚开始显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		// 设置下拉刷新的提示
		ILoadingLayout endLabels = mTypeListView
		.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚开始显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		// Not a no-data case: the empty view is the loading view when online and the no-network
		// view otherwise.
		setEmptyView(false);
	}

	 /**
	  * The no-network view's click handler reloads page 1. With isNoData true, that view becomes
	  * the empty view whatever the connection state.
	  */
	 public void setEmptyView(boolean isNoData){
		 View View =NoDateViewUtils.initNoNetView(this,  new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					currentPage = 1;
					getTopicByType(type, currentPage, 5);
				
				}
					});
			 View loadView;
			 if (!UIHelper.isNetworkConnected(DiscoverListActivity.this)) {
					 loadView = View;
			}else{
					 loadView = NoDateViewUtils.initLoadView(this);
			};
			 
	        if(isNoData){
	        	// Detaches the current empty view before the no-data view is attached.
	        	mTypeListView.setEmptyView(null);
	        	 loadView = View;
	        	mTypeListView.setEmptyView(loadView);
	        }else{
	        	mTypeListView.setEmptyView(loadView);
	        }
	 }
	
	public void setUiClick() {
		mTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TopicBean bean = (TopicBean)parent.getItemAtPosition(position);
				Intent intent = new Intent(DiscoverListActivity.this,DiscoverDetailActivity.class);
				intent.putExtra("data", bean);
				startActivity(intent);
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mTypeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				isLoadMore = false;
				isRefresh = true;
				currentPage = 1;
				getTopicByType(type, currentPage, 5);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advance first, then roll back when past the last page, so the next pull-up asks
				// for the same page again; the pull then ends.
				currentPage ++;
				LogX.d("onLoadMore", "currentPage="+currentPage+"\n totalPage="+totalPage);
				if(currentPage<=totalPage){
					isLoadMore = true;
					getTopicByType(type, currentPage, 5);
				}else{
					Toast.makeText(DiscoverListActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
					currentPage--;
					mTypeListView.onRefreshComplete();
				}
			}
		});	
	}
	
	public void getTopicByType(String categoryId,int pageIndex,int pageCount) {
		// Offline: a load-more rolls its page advance back so the same page is asked for next
		// time, and the pull spinner is stopped.
		if (!UIHelper.isNetworkConnected(this)) {
			Toast.makeText(this, R.string.network_withoutnet, Toast.LENGTH_SHORT).show();
			if (isLoadMore && currentPage > 1) currentPage--;
			mTypeListView.onRefreshComplete();
		} else {
			// The progress dialog is shown only outside pull gestures. isRefresh is never cleared,
			// so no request after the first pull-down shows it.
			if (!isLoadMore && !isRefresh) {
				displayProgressDialog("获取列表...");
			}
			GetTopicListRequest topicListRequest = new GetTopicListRequest(this);
			topicListRequest.setParams(categoryId,String.valueOf(pageIndex),String.valueOf(pageCount));
			topicListRequest.setResponseHandler(new BaseJsonHttpResponseHandler() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, String rawData, Object errorResponse) {
					hideProgressDialog();
					// Same rollback as the offline case, so a failed page can be requested again.
					if (isLoadMore && currentPage > 1) currentPage--;
					mTypeListView.onRefreshComplete();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String rawResponse, Object response) {
					hideProgressDialog();
					LogX.i("onSuccess", rawResponse);
					Message msg = mHandler.obtainMessage();
					// A body that is not JSON is reported with the generic network-error text
					// through message 4099.
					if (!HttpResponseContextValidator.isJson(rawResponse)) {
						msg.what = 4099;
						msg.obj = "网络错误";
						mHandler.sendMessage(msg);
					} else {
						try {
							if (!TextUtils.isEmpty(rawResponse)) {
								Gson gson = new Gson();
								TopicListBean bean = gson.fromJson(rawResponse, TopicListBean.class);
								if(bean != null){
									// Only a ret of "0" counts as success. Any other ret sends the
									// server's msg text as the error toast.
									if(bean.getRet().equals("0")){
										msg.what = 4098;
										Bundle bundle = new Bundle();
										bundle.putSerializable(KEY_DATA, bean);
										msg.setData(bundle);
										// Delivered 500 ms later; the handler, not this callback,
										// closes the pull spinner.
										mHandler.sendMessageDelayed(msg, 500);
									}else{
										msg.what = 4099;
										msg.obj = bean.getMsg();
										mHandler.sendMessage(msg);
									}
								}						
							}
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
							msg.what = 4099;
							msg.obj = "网络错误";
							mHandler.sendMessage(msg);
						} 
					}
				}

				// Returning null means the response argument of onSuccess is always null, so only
				// rawResponse is parsed.
				@Override
				protected Object parseResponse(String arg0, boolean arg1)
						throws Throwable {
					return null;
				}
			});
			topicListRequest.sendRequest();
		}
	}


/**
 * Created on the thread that builds the activity, so handleMessage runs on the UI thread and can
 * touch views.
 */
private Handler mHandler = new Handler() {

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

		case 4098:
			hideProgressDialog();
			mTypeListView.onRefreshComplete();
			Bundle bb = msg.getData();
			if (bb != null) {
				TopicListBean ttb = (TopicListBean) bb.getSerializable(KEY_DATA);
					if (ttb != null) {
						// Load-more appends the page to the existing adapter. An empty page only
						// shows a toast, and nothing happens if no adapter exists yet.
						if (isLoadMore) {
							if (null != adapter) {
								if(ttb.getData()!=null && ttb.getData().size()>0){
									adapter.addItem(ttb.getData());
								}else{
									Toast.makeText(DiscoverListActivity.this, "没有更多了",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
								// Replaces the whole list and recomputes paging. For example,
								// totalCount 12 gives 12/5 = 2 with remainder 2, so totalPage
								// becomes 3.
								totalCount = CommonUtils.parseIntByString(ttb.getTotalCount());
								int b = totalCount%5;
								totalPage = totalCount/5;
								if(b>0) totalPage++;
								adapter = new TopicListAdapter(DiscoverListActivity.this, ttb.getData(), false);
								mTypeListView.setAdapter(adapter);
								// An empty first page swaps in the no-data view, which offers a
								// reload of page 1.
								if (ttb.getData() == null || ttb.getData().size() == 0) {
									setEmptyView(true);
								}
						}
					} else {
						SceneConstants.sceneShowToast(context, 0);
						setEmptyView(true);
					}
				}

			break;
		// msg.obj is always a String here, either the network-error text or the server's msg.
		case 4099:
			hideProgressDialog();
			mTypeListView.onRefreshComplete();
			String mess = (String) msg.obj;
			Toast.makeText(DiscoverListActivity.this, mess,
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
};

}
