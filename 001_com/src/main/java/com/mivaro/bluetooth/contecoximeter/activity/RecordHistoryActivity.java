/*
 * Shows one month of history records in a swipe-to-delete list, loading them page by page from the
 * server and batching deletions until the user leaves or changes month. initData loads the current
 * month up to now. The arrows in onClick move mChoosedCalendar by one month and reload, and the
 * scroll listener asks for the next page. Each query result is parsed in the task callback and
 * posted as a what-code (0 success, -1 bad reply, -2 failed request) to
 * mQueryRecordsHistoryHanlder, which updates the rows, isLoading and isNeedLoadMore. Swiped-out
 * rows wait in mDeletedRecordList until requestDeleteRecords sends them in one request and
 * broadcasts ACTION_UPDATE_RECORDS.
 */
package com.mivaro.bluetooth.contecoximeter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivaro.bluetooth.commonfatscale.constants.ActionConstants;
import com.mivaro.bluetooth.commonfatscale.httptask.DelStatusRecordTask;
import com.mivaro.bluetooth.commonfatscale.httptask.QueryStatusHistoryTask;
import com.mivaro.bluetooth.commonnetwork.beans.CommonResultBean;
import com.mivaro.bluetooth.contecoximeter.Constants;
import com.mivaro.bluetooth.contecoximeter.adapter.SlideListAdapter;
import com.mivaro.bluetooth.contecoximeter.fragment.TitleFragment;
import com.mivaro.bluetooth.contecoximeter.widget.DelSlideListView;
import com.mivaro.bluetooth.contecoximeter.widget.ListViewonSingleTapUpListenner;
import com.mivaro.bluetooth.contecihealth.view.LoadingDialog;
import com.mivaro.bluetooth.contecoximeter.widget.OnDeleteListioner;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryData;
import com.mivaro.bluetooth.icomeonfatscale.bean.HistoryList;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.LogX;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordHistoryActivity extends FragmentActivity implements 
											View.OnClickListener,ListViewonSingleTapUpListenner,OnDeleteListioner{
	private String TAG = "RecordHistoryActivity";

	private TitleFragment mTitleFragment;	//标题条UI对象
	
	private ImageView mImgLeft;
	private TextView mTxtTime;
	private ImageView mImgRight;
	private LinearLayout mLLayoutWithRecords;
	private RelativeLayout mRlayoutNoRecords;
	private DelSlideListView mSlideListView;
	private SlideListAdapter mSlideListAdapter;
	
	private String mMacId;
	private List<HistoryData> mRecordsList = new ArrayList<HistoryData>();
	/**
	 * Filled by onDelete and emptied by requestDeleteRecords once the delete task has started;
	 * rows here have already been removed from mRecordsList.
	 */
	private List<HistoryData> mDeletedRecordList = new ArrayList<HistoryData>();	//点击删除按钮后要删除的在网络请求时要处理
	
	/**
	 * Only its year and month are read; it starts at now, the arrow buttons move it, and scroll
	 * paging rebuilds the month range from it.
	 */
	private Calendar mChoosedCalendar; //当前所选时间（主要用于点击左右箭头时改变月）
	/**
	 * Scroll paging starts only when the list holds at least this many rows; queryStatusHistory
	 * sends the same size as the literal "20".
	 */
	private static final int RECORDS_PAGE_SIZE = 20;    //每次请求记录数，用于判断是否需要加载更多
	/**
	 * 1-based page within the chosen month: reset to 1 on a month change and incremented by the
	 * scroll listener before each next-page query; the handler clears the list only when it is 1.
	 */
	private int pageIndex = 1;
	/**
	 * Set true by a successful page-1 result and false when a page comes back empty, so paging
	 * stops after the last page.
	 */
	private boolean isNeedLoadMore = false;
	/**
	 * Set when a query is sent and cleared when the handler gets code 0, -1 or -2, so only one
	 * next-page request is pending at a time.
	 */
	private boolean isLoading = false;						//网络请求数据是否完成
	/**
	 * Set on each task and checked in its callback, so a listener handles only its own task's
	 * result.
	 */
	protected static final int QueryStatusHistoryTaskID = 1000;
	protected static final int DelStatusRecordTaskID = 1001;
	/**
	 * Inflated once in initView, then attached while a next page loads and removed when any result
	 * arrives.
	 */
	private View mFooterView;	//查询历史记录-加载更多footView
	
	private LoadingDialog loadingDialog;//进度加载框
	
	/**
	 * Built on the main thread, so delete results posted from the task callback show their toast
	 * there; code 0 comes from a server code "0" and -2 from a failed request.
	 */
	private Handler deleteHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(RecordHistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				break;
			case -2:
				Toast.makeText(RecordHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oximeter_record);
		
		// Order matters: initData sets mTxtTime and starts the first query, which needs the views
		// and adapter that initView creates.
		initTitleView();	//初始化标题
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending result messages so that neither handler touches this activity's views
		// after it is destroyed.
		deleteHandler.removeCallbacksAndMessages(null);
		mQueryRecordsHistoryHanlder.removeCallbacksAndMessages(null);
	}
	
	private void initTitleView() {
		mTitleFragment = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title);//设置头布局
		/* 背景色 */
		mTitleFragment.setTitleBackgroud(0xff16c1c1);
		/* 标题 */
		mTitleFragment.setTitle(getString(R.string.history_records));
		/* 右侧文案/按钮，不需要 */
		mTitleFragment.setRightInVisible();
		
		// The title bar's back action flushes pending deletions, as onBackPressed does.
		mTitleFragment.setOnBackListener(new TitleFragment.OnBackListener() {
			@Override
			public void onBackListener() {
				requestDeleteRecords();
			}
		});
	    
	}

	private void initView() {
		// Inflated without a parent; it is attached only through addFooterView during paging.
		mFooterView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_footer, null);
		
		mImgLeft = (ImageView) findViewById(R.id.img_left);
		mImgLeft.setOnClickListener(this);
		mTxtTime = (TextView) findViewById(R.id.txt_time);
		mImgRight = (ImageView) findViewById(R.id.img_right);
		mImgRight.setOnClickListener(this);

		mLLayoutWithRecords = (LinearLayout) findViewById(R.id.llayout_history_records);
		mRlayoutNoRecords = (RelativeLayout) findViewById(R.id.rlayout_no_records);
		
		mSlideListView = (DelSlideListView) findViewById(R.id.slideListView);

		// The adapter is given mRecordsList itself, so the removals in onDelete and the additions
		// in the handler show after notifyDataSetChanged.
		mSlideListAdapter = new SlideListAdapter(this, mRecordsList);
		mSlideListView.setAdapter(mSlideListAdapter);
		
		mSlideListAdapter.setOnDeleteListioner(this);
		// This activity is the delete listener for both the adapter and the list: isCandelete
		// allows every row, and onDelete moves the row out.
		mSlideListView.setDeleteListioner(this);
		mSlideListView.setSingleTapUpListenner(this);
		mSlideListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {}
			@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					System.out.println("firstVisibleItem="+firstVisibleItem);
					System.out.println("visibleItemCount="+visibleItemCount);
					System.out.println("totalItemCount="+totalItemCount);
					System.out.println("listView.getLastVisiblePosition()="+view.getLastVisiblePosition());
					// Triggers when the last row is visible and at least one full page is loaded;
					// for example, with 20 rows and row 19 visible, page 2 of the same month is
					// requested.
					if (view.getLastVisiblePosition() == (totalItemCount - 1)
							& (totalItemCount >= RECORDS_PAGE_SIZE)) {
						if (isNeedLoadMore) {//有数据才需加载更多
							if (mFooterView != null && mSlideListView.getFooterViewsCount() != 0) { //防止重复添加footerview
								mSlideListView.removeFooterView(mFooterView);
							}
							if (mFooterView != null && !isLoading) {//异步数据加载没完成状态下，不再次加载分页数据
								mSlideListView.addFooterView(mFooterView);//加载列表控件底部  
								String start = getFirstDayOfMonth(mChoosedCalendar);
								String end = getLastDayOfMonth(mChoosedCalendar);
								// pageIndex is incremented before the call, so the handler's
								// pageIndex == 1 check fails and the new rows are appended instead
								// of replacing the list.
								queryStatusHistory(start, end, ++pageIndex);
								isLoading = true;//设置加载状态
							}
						}
					}
				}
			});
		
	}
	
	/**
	 * Builds the JSON body from mMacId, the time range and the page, then runs the task. Its
	 * parameter shadows the pageIndex field, which is left unchanged. A successful body goes to
	 * parseQueryStatusHistoryResp and a failed request is posted as -2, so both paths end in
	 * mQueryRecordsHistoryHanlder.
	 */
	private void queryStatusHistory(String start, String end,int pageIndex) {
		
		Map<String,String> map = new HashMap<String,String>();
		map.put("mcId", mMacId);
		map.put("startTimeStr", start);
		map.put("endTimeStr", end);
		map.put("pageIndex", ""+pageIndex);
		map.put("size", "20");
		Gson gson = new Gson();
		final String json = gson.toJson(map);
		
		QueryStatusHistoryTask reportTask = new QueryStatusHistoryTask();
		reportTask.setId(QueryStatusHistoryTaskID);
		reportTask.setHeadersTypeAndParamBody(2, json);
		reportTask.setOnResultListener(new SuningNetTask.OnResultListener() {
			@Override
			public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
				// Results carrying any other task id are ignored.
				if (QueryStatusHistoryTaskID == task.getId()) {
					if (result.isSuccess()) {
						String response = (String) result.getData();
						parseQueryStatusHistoryResp(response);
					} else {
						LogX.d(TAG, "----result.getErrorCode()="+result.getErrorCode()+",----result.getErrorMessage()="+result.getErrorMessage());
						
						sendMsg(result.getErrorMessage(), -2);
					}
				}
			}
		});
		reportTask.execute();
	}
	
	/**
	 * Code "0" posts the HistoryList as what 0, any other code posts the server message as -1, and
	 * a null parse result posts -1 with no object.
	 */
	private void parseQueryStatusHistoryResp(String response) {
		Gson gson = new Gson();
		HistoryList historyList = gson.fromJson(response, HistoryList.class);
		if (historyList != null) {
			if ("0".equals(historyList.getCode())) {
				sendMsg(historyList, 0);
			} else {
				sendMsg(historyList.getMsg(), -1);
			}
		} else {
			sendMsg(null, -1);
		}
	}
	
	/**
	 * Handling goes through the handler, so list and view updates run on its main thread whatever
	 * thread the task callback runs on.
	 */
	protected void sendMsg(Object obj, int what) {
		Message msg = mQueryRecordsHistoryHanlder.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		mQueryRecordsHistoryHanlder.sendMessage(msg);
	}
	
	private void initData() {

		// Device id from the launching intent, sent as mcId in every query.
		mMacId = getIntent().getStringExtra("macId");
		
		// The first load covers the first day of the current month at 00:00:00 up to the present
		// moment, not to the month's end.
		Calendar currentDate = Calendar.getInstance();
		mChoosedCalendar = Calendar.getInstance();
		mTxtTime.setText(DateUtil.format(mChoosedCalendar.getTime(), "yyyy年MM月"));
		//显示本月历史记录(获取本月开始与截止时间)
		currentDate.set(Calendar.DAY_OF_MONTH, 1); //本月第一天
		currentDate.set(Calendar.HOUR_OF_DAY, 0); 
		currentDate.set(Calendar.MINUTE, 0); 
		currentDate.set(Calendar.SECOND, 0); 
		String start = DateUtil.format(currentDate.getTime(), "yyyy-MM-dd HH:mm:ss");
		String end = DateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss");
		requestHistoryRecords(start, end);
		isLoading = true;//本次请求用于刷新列表
		
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.img_right) {
			// Resetting to page 1 before the request makes the handler drop the old month's rows
			// and enable paging again.
			pageIndex = 1;
			mSlideListView.reset();
			isNeedLoadMore = false;
			//右边向下翻页,如果传入的参数超过一年或者十二个月，则自动把年份增加，月份把超出部分计算进去
			mChoosedCalendar.add(Calendar.MONTH, 1);
			mTxtTime.setText(DateUtil.format(mChoosedCalendar.getTime(), "yyyy年MM月"));
			//到达当前月份则隐藏右侧按钮
			Calendar curCalendar = Calendar.getInstance();
			// Hides the right arrow when the chosen month is the current month, or later, in the
			// current year.
			if (mChoosedCalendar.get(Calendar.YEAR) == curCalendar.get(Calendar.YEAR)
					&& mChoosedCalendar.get(Calendar.MONTH) >= curCalendar.get(Calendar.MONTH)) {
				mImgRight.setVisibility(View.INVISIBLE);
			}
			String start_add = getFirstDayOfMonth(mChoosedCalendar);
			String end_add = getLastDayOfMonth(mChoosedCalendar);
			requestHistoryRecords(start_add, end_add);
			// Pending deletions are flushed on every month change, after the new query has
			// started.
			requestDeleteRecords();
			isLoading = true;//本次请求用于刷新列表
			
		} else if (id == R.id.img_left) {
			pageIndex = 1;
			mSlideListView.reset();
			isNeedLoadMore = false;
			//向上翻算减少一个月
			mChoosedCalendar.add(Calendar.MONTH, -1);
			mTxtTime.setText(DateUtil.format(mChoosedCalendar.getTime(), "yyyy年MM月"));
			// After moving back a month a later month always exists, so the right arrow is shown
			// again.
			mImgRight.setVisibility(View.VISIBLE);
			String start_reduce = getFirstDayOfMonth(mChoosedCalendar);
			String end_reduce = getLastDayOfMonth(mChoosedCalendar);
			requestHistoryRecords(start_reduce, end_reduce);
			requestDeleteRecords();
			isLoading = true;//本次请求用于刷新列表
		}
		
	}

	@Override
	public void onSingleTapUp() {}
	
	@Override
	public boolean isCandelete(int position) {
		return true;
	}
	/**
	 * Removes the row locally and queues it; nothing reaches the server until requestDeleteRecords
	 * runs on back or on a month change.
	 */
	@Override
	public void onDelete(int position) {
		HistoryData oximeterRecord = mRecordsList.get(position);
		mRecordsList.remove(position);
		mDeletedRecordList.add(oximeterRecord); //转移到删除列表
		mSlideListView.deleteItem();
		mSlideListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBack() {}
	
	@Override
	public void onBackPressed() {
		// Deletions are sent before the activity finishes.
		requestDeleteRecords();
		super.onBackPressed();
	}
	
	/**
	 * 更新记录到服务端
	 */
	private void requestDeleteRecords() {
		// Joins the queued ids with commas; for example, ids 12 and 15 give "12,15" once the
		// trailing comma is cut, and the size check guarantees that a comma exists to cut.
		if (mDeletedRecordList != null && mDeletedRecordList.size() > 0) {
			StringBuilder sbBuilder = new StringBuilder();
			for (int i = 0; i < mDeletedRecordList.size(); i++) {
				sbBuilder.append(mDeletedRecordList.get(i).getId());
				sbBuilder.append(",");
			}
			sbBuilder.deleteCharAt(sbBuilder.length()-1); //删除最后一个","逗号
			String idListString = sbBuilder.toString();
			
			DelStatusRecordTask reportTask = new DelStatusRecordTask();
			reportTask.setId(DelStatusRecordTaskID);
			// The body is the id list followed directly by ActionConstants.MAC_ID.
			reportTask.setHeadersTypeAndParamBody(2, idListString+ActionConstants.MAC_ID);
			reportTask.setOnResultListener(new SuningNetTask.OnResultListener() {
				@Override
				public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
					if (DelStatusRecordTaskID == task.getId()) {
						if (result.isSuccess()) {
							String response = (String) result.getData();
							parseDelStatusRecordResp(response);
						} else {
							LogX.d(TAG, "----result.getErrorCode()="+result.getErrorCode()+",----result.getErrorMessage()="+result.getErrorMessage());
							
							sendMsgDelRecord(result.getErrorMessage(), -2);
						}
					}
				}
			});
			reportTask.execute();
			
			//通知主页面更新数据
			Intent refreshIntent = new Intent(Constants.ACTION_UPDATE_RECORDS);
			sendBroadcast(refreshIntent);
			mDeletedRecordList.clear();
			
		}
	}
	
	/**
	 * Follows the pattern of parseQueryStatusHistoryResp: code "0" posts the bean as 0, other
	 * codes post its description as -1, and a null parse posts -1, all to deleteHandler.
	 */
	private void parseDelStatusRecordResp(String response) {
		Gson gson = new Gson();
		CommonResultBean resultBean = gson.fromJson(response, CommonResultBean.class);
		if (resultBean != null) {
			if ("0".equals(resultBean.getCode())) {
				sendMsgDelRecord(resultBean, 0);
			} else {
				sendMsgDelRecord(resultBean.getDesc(), -1);
			}
		} else {
			sendMsgDelRecord(null, -1);
		}
	}
	
	protected void sendMsgDelRecord(Object obj, int what) {
		Message msg = deleteHandler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		deleteHandler.sendMessage(msg);
	}
	
	
	/**
	 * Applies query results on the main thread. Code 0 adds the rows; -1 and -2 show a network
	 * toast. Each of these clears isLoading, removes the footer and dismisses the loading dialog.
	 */
	private Handler mQueryRecordsHistoryHanlder  = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isLoading = false;
				// A page-1 result replaces the rows and turns paging on; later pages are appended
				// to the existing rows.
				if(pageIndex == 1){
					isNeedLoadMore = true;
					mRecordsList.clear();
				}
				LogX.d(TAG, "handleMessage success");
				if (mFooterView != null && mSlideListView.getFooterViewsCount() != 0) { //防止重复添加footerview
					mSlideListView.removeFooterView(mFooterView);
				}
				dismissLoadingDialog();
				HistoryList historyList = (HistoryList) msg.obj;
				if (historyList != null) {
					List<HistoryData> data = historyList.getData();
					// An empty page ends paging; for example, if page 3 returns no rows, pages 1
					// and 2 stay and isNeedLoadMore becomes false.
					if (data==null || data.size()==0) {
						isNeedLoadMore = false;
					}
					if (data != null) {
						mRecordsList.addAll(data);
					}
				}
				// Shows either the list or the empty-state layout, depending on whether any rows
				// exist after this page.
				if (mRecordsList == null || mRecordsList.size() == 0) {
					mLLayoutWithRecords.setVisibility(View.GONE);
					mRlayoutNoRecords.setVisibility(View.VISIBLE);
				} else {
					mLLayoutWithRecords.setVisibility(View.VISIBLE);
					mRlayoutNoRecords.setVisibility(View.GONE);
					mSlideListAdapter.setRecordsList(mRecordsList);
					mSlideListAdapter.notifyDataSetChanged();
				}
				break;

			case -1:
			case -2:
				isLoading = false;
				if (mFooterView != null && mSlideListView.getFooterViewsCount() != 0) { //防止重复添加footerview
					mSlideListView.removeFooterView(mFooterView);
				}
				dismissLoadingDialog();
				LogX.e(TAG, "handleMessage error");
				Toast.makeText(RecordHistoryActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
				break;

			default:
				dismissLoadingDialog();
				LogX.e(TAG, "handleMessage error");
				break;
			}
		}

	};
	
	/**
	 * Queries the current pageIndex only when the network is connected, otherwise it shows a
	 * toast; the loading dialog stays up until the handler dismisses it.
	 */
	private void requestHistoryRecords(String start, String end) {
		if (ApplicationUtils.getInstance().isNetworkConnected()) {
			queryStatusHistory(start, end, pageIndex);
			isLoading = true;//本次请求用于刷新列表
			showLoadingDialog();
		} else {
			Toast.makeText(RecordHistoryActivity.this, "网络异常，稍后再试", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取某个时间某个月第一天开始时间
	 */
	private String getFirstDayOfMonth(Calendar calendar) {
		// Copies only the year and month onto a fresh Calendar and sets day 1 at 00:00:00; for
		// example, month 6 gives "yyyy-06-01 00:00:00".
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		cal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0); 
		cal.set(Calendar.MINUTE, 0); 
		cal.set(Calendar.SECOND, 0); 
		return DateUtil.format(cal.getTime(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 *  最后一天结束时间
	 */
	private String getLastDayOfMonth(Calendar calendar) {
		Calendar cal = Calendar.getInstance();
		// Day 1 is set before the year and month, so a day such as today's 31 cannot spill past a
		// shorter target month. getActualMaximum then gives the month's real length, e.g. 29 for
		// February in a leap year, and the time is set to 23:59:59.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		cal.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 23); 
		cal.set(Calendar.MINUTE, 59); 
		cal.set(Calendar.SECOND, 59); 
		return DateUtil.format(cal.getTime(), "yyyy-MM-dd HH:mm:ss");
	}
	
	private void showLoadingDialog() {
		// A dialog is created and shown only when none exists; dismissLoadingDialog sets the field
		// to null, so the next request shows a new dialog.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setResId(R.string.contec_loading_datas);
			loadingDialog.setCanceledOnTouchOutside(false);// 禁止点击屏幕取消加载框显示
			loadingDialog.show();
		}
	}

	private void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * True only while a dialog exists and is on screen.
	 */
	public boolean isShowLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			return true;
		}
		return false;
	}
}
