/*
 * Shows the SKUs of one category, taken from the "categoryId" intent extra, in a pull-to-refresh
 * grid that switches between a one-column list and a two-column grid. Both adapters share one data
 * list, so switching changes only how rows are drawn and needs no reload. Loading runs through
 * handler messages: 2015 resets the page index and posts 2017, 2017 calls getCategory, and the
 * network callback posts 2016 with the JSON string or null. 2016 parses the page, appends it, and
 * recomputes the next page index. Tapping an item's icon or info layout needs a logged-in user,
 * then copies the SKU fields into a QueryTopModelListData and starts the network configuration
 * flow.
 */
package com.mivaro.smarthome.ui.findDevices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryCategorySkuListData;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QueryTopModelListData;
import com.mivaro.smarthome.bean.http.HttpBaseBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.HttpQueryDevAddSpecificCategotyBean;
import com.mivaro.smarthome.http.task.QueryMcCategoryModelsTask;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.snnetconfiglibrary.base.DeviceUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.NoDateViewUtils;
import com.mivaro.smarthome.utils.UIHelper;
import com.mivaro.smarthome.view.pulltorefresh.ILoadingLayout;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshBase;
import com.mivaro.smarthome.view.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已弃用
 * 添加设备点击子类 展示的列表页面
 *
 */
@Deprecated
public class DeviceAddCategoryActivity extends SmartHomeBaseActivity
        implements
            Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

  /** LOG TAG. */
  private static final String LOG_TAG = DeviceAddCategoryActivity.class.getSimpleName();

  /** the handler. */
  private Handler mHandler = new Handler(this);

  /** default page num. */
  private static final int DEFAULT_PAGE_NUM = 100;

  /** page num. */
  private int mPageNum;

  /** current page index. */
  private int mCurPageIndex;

  /** the adapters' data resource. */
  private List<QueryCategorySkuListData> mDevAddCategoryBeanList =
      new ArrayList<QueryCategorySkuListData>();

  /** PullToRefreshGridView. */
  private PullToRefreshGridView mPullToRefreshGridView;

  /** mGridView. */
  private GridView mGridView;

  /** mRootView. */
  private View mRootView;

  /** back btn. */
  private ImageButton mBackImageButton;

  /** list <-> grid switch button. */
  private ImageButton mSwicthButton;

  /** list type, 1: list 2: grid. */
  private int mListShowType;

  /** column num. */
  private int mColumNum;

  /** loading view. */
  private View mLoadingView;

  /** view show no data. */
  private View mNoDataView;

  /** view show no net. */
  private View mNoNetView;

  /** categoryID. */
  private String mCategoryID;

  /** add device number list adapter. */
  private DevAddSpecificCategoryAdapter mDevAddListAdapter;

  /** add device number grid adapter. */
  private DevAddSpecificCategoryAdapter mDevAddGridAdapter;

  /** the position which clicked. */
  private int mClickPosition;


  /** flag whether had got all data. */
  private boolean mAllDataGotten;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_device_category_grid_layout);

    // initValues must run before initWidgets, because initWidgets puts mDevAddListAdapter on the
    // grid view and the adapters are only created in initValues.
    initValues();
    initWidgets();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * init Values.
   */
  private void initValues() {
    Intent intent = getIntent();
    if (null != intent) {
      mCategoryID = intent.getStringExtra("categoryId");
    }
    // list type init
    mListShowType = 1;
    mPageNum = DEFAULT_PAGE_NUM;
    mCurPageIndex = 1;

    // Both adapters get the same mDevAddCategoryBeanList object, so rows appended in handleMessage
    // reach whichever one is active. The constructor gets 2 for the grid adapter and 1 for the
    // list adapter, the same values mListShowType uses.
    mDevAddGridAdapter = new DevAddSpecificCategoryAdapter(
        mContext, 2);
    mDevAddGridAdapter.setData(mDevAddCategoryBeanList);
    mDevAddGridAdapter.setOnClickListener(this);

    mDevAddListAdapter = new DevAddSpecificCategoryAdapter(
        mContext, 1);
    mDevAddListAdapter.setData(mDevAddCategoryBeanList);
    mDevAddListAdapter.setOnClickListener(this);
  }

  /**
   * set list show type.
   *
   * @param type list show type
   */
  private void setGridType(int type) {
    // The getter and setter both lock on the activity instance, so reads and writes of the show
    // type use one monitor.
    synchronized (this) {
      mListShowType = type;
    }
  }

  /**
   * get list show type.
   *
   * @return list show type
   */
  private int getGridType() {
    synchronized (this) {
      return mListShowType;
    }
  }

  /**
   * handle switch btn.
   */
  private void handleSwitch() {
    // Any type other than 1 switches back to 1. For example, from type 1 the new type is 2, which
    // sets 2 columns and the grid adapter; from 2 it sets 1 column and the list adapter.
    int type = 1;
    if (1 == getGridType()) {
      type = 2;
    }
    setGridType(type);
    mColumNum = 2 == type ? 2 : 1;
    mGridView.setNumColumns(mColumNum);
    mGridView.setAdapter(2 == type
        ? mDevAddGridAdapter : mDevAddListAdapter);
    int resID = R.drawable.title_left_btn;
    mSwicthButton.setImageResource(resID);

    // Only the adapter now attached is notified, so it redraws the shared rows in its own layout.
    if (1 == getGridType()) {
      mDevAddListAdapter.notifyDataSetChanged();
    } else {
      mDevAddGridAdapter.notifyDataSetChanged();
    }
  }

  /**
   * initialize Widgets.
   */
  private void initWidgets() {
    mRootView = findViewById(R.id.root_r_layout);

    mPullToRefreshGridView = (PullToRefreshGridView)
        findViewById(R.id.specific_category_gridview);
    // disable the pull from start
    mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    // The view starts as a one-column list with the list adapter, matching mListShowType = 1 set
    // in initValues.
    mGridView = mPullToRefreshGridView.getRefreshableView();
    mGridView.setAdapter(mDevAddListAdapter);
    mGridView.setNumColumns(1);

    mBackImageButton = (ImageButton) findViewById(R.id.btn_left);
    mSwicthButton = (ImageButton) findViewById(R.id.btn_list_grid_switch);
    mBackImageButton.setOnClickListener(this);
    mSwicthButton.setOnClickListener(this);

    // get category name
    Intent intent = getIntent();
    if (null != intent) {
      setSubPageTitle(intent.getStringExtra("categoryName"));
    } else {
      setSubPageTitle(R.string.device_add_str);
    }

    mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

      @Override
      public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Resets to page 1 and drops any queued 1990 message. When offline, a toast is shown and
        // the refresh indicator is closed at once, so it does not keep spinning.
        mCurPageIndex = 1; // to reload
        if (mHandler.hasMessages(1990)) {
          mHandler.removeMessages(1990);
        }
        if (isToNoticeNoNet()) {
          mPullToRefreshGridView.onRefreshComplete();
          return;
        }
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // Pull-up cancels queued 1990 messages, and without network it stops there. Otherwise 2017
        // requests page mCurPageIndex, which handleMessage set after the last result.
        if (mHandler.hasMessages(1990)) {
          mHandler.removeMessages(1990);
        }

        if (isToNoticeNoNet()) {
          mPullToRefreshGridView.onRefreshComplete();
          return;
        }

        // load the next page
        mHandler.sendEmptyMessage(2017);
      }
    });

    // 0: loading view, 2: no network view
    showEmptyView(UIHelper.isNetworkConnected(mContext)
        ? 0
            : 2, null);

    boolean head = mPullToRefreshGridView.isScrollingWhileRefreshingEnabled();
    mPullToRefreshGridView.setScrollingWhileRefreshingEnabled(!head);

    mGridView.setOnItemClickListener(this);

    // load the first page once the layout is done
    mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener removes itself first, so later layout passes, such as adapter updates, do
        // not post 2015 again and reload from page 1.
        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mHandler.sendEmptyMessage(2015);
      }
    });

    mGridView.setHorizontalSpacing(0);
    mGridView.setVerticalSpacing(0);
    // With column width equal to the window width and no spacing, each list-mode cell spans the
    // full screen.
    mGridView.setColumnWidth(mWinWidth);
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      // First load: forces page 1, then goes through the same 2017 path that pull-up uses.
      case 2015: {
        mCurPageIndex = 1; // to reload
        mHandler.sendEmptyMessage(2017);
        break;
      }

      case 2017: {
        // Requests mPageNum (100) items per page. The result comes back asynchronously as message
        // 2016 on this handler.
        getCategory(mHandler, 2016,
                mCurPageIndex, mPageNum);
        break;
      }

      case 2016: {
        // The refresh indicator is closed before parsing, so it also stops when the response is
        // null or cannot be parsed.
        mPullToRefreshGridView.onRefreshComplete(); // stop the refreshing indicator

        if (null != msg.obj) {
          String jsonStr = (String) msg.obj;
          HttpQueryDevAddSpecificCategotyBean queryDevAddCategotyBean = null;
          Gson gson = new Gson();

          try {
            // The callback has already checked the code field with HttpBaseBean. Here the same
            // string is parsed again into the bean that carries the SKU list.
            queryDevAddCategotyBean = gson.fromJson(
                jsonStr, HttpQueryDevAddSpecificCategotyBean.class);
          } catch (JsonSyntaxException e) {
            LogX.e(LOG_TAG, "handleMsg exception = " + e.toString());
            queryDevAddCategotyBean = null;
          }

          if (null == queryDevAddCategotyBean) {
            // Returning early on a parse failure leaves mCurPageIndex unchanged, so the next
            // pull-up asks for the same page again.
            return true;
          }

          List<QueryCategorySkuListData> list =
              queryDevAddCategotyBean.getData();
          if (null != list && false == list.isEmpty()) {
            // Inserting at index size() appends the page after the rows already loaded.
            int index = mDevAddCategoryBeanList.size();
            mDevAddCategoryBeanList.addAll(index, list);

            if (1 == getGridType()) {
              mDevAddListAdapter.notifyDataSetChanged();
            } else {
              mDevAddGridAdapter.notifyDataSetChanged();
            }
          } else if (null != list && list.isEmpty()) {
            // An empty page marks the list as fully loaded and sets the no-data empty view. The
            // grid shows that view only when it has no rows.
            showLoadOver();
            showEmptyView(1,
                getResources().getString(R.string.txt_no_data));
          } else {
            showLoadOver();
          }
          // The next page index comes from the number of rows held. For example, 100 rows give
          // page 1 and then 2; 150 rows give 2 and then 3; 0 rows give 0 and then 1, so page 1 is
          // asked for again.
          adjustPageIndex(mDevAddCategoryBeanList.size());
          ++mCurPageIndex;
        } else {
          // A null obj means the request failed or the code was not "0". The page index is left
          // unchanged.
          showEmptyView(1, getResources().getString(R.string.txt_no_data));
        }
        break;
      }

      default:
        break;
    }
    // Handled messages return false, except the parse-failure path above, which returns true.
    return false;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_left:
        finish();
        break;

      case R.id.btn_list_grid_switch:
        handleSwitch();
        break;

      // Both item layouts in a cell lead to the same action.
      case R.id.category_icon_layout: // fall through
      case R.id.category_info_layout: {
        if (null == ApplicationUtils.getInstance().getUserBean()) {
          // Without a logged-in user, nothing is started except the login screen, called with 1.
          toLoginActivity(1);
        } else {
          // get the category bean
          mClickPosition= DeviceAddConstants.valueOf((String)view.getTag());
          if (-1 == mClickPosition || mClickPosition >= mDevAddCategoryBeanList.size()) {
            return;
          }
          QueryCategorySkuListData item = mDevAddCategoryBeanList.get(mClickPosition);
          if (null != item) {
            // The SKU name and icon go into the model name and icon fields, and the SKU code
            // becomes a one-element SKU code list.
            QueryTopModelListData topModelData = new QueryTopModelListData();
            QueryCategorySkuListData catData = item;
            topModelData.setBindType(catData.getBindType());
            topModelData.setConnectionType(catData.getConnectionType());
            topModelData.setModelId(catData.getModelId());
            topModelData.setModelName(catData.getSkuName());
            topModelData.setModelIconUrl(catData.getSkuIconUrl());
            topModelData.setSkuNum(catData.getSkuNum());
            List<String> skuList = new ArrayList<String>();
            skuList.add(catData.getSkuCode());
            topModelData.setSkuCodeList(skuList);

            // start the add pages
            DeviceUtils.goDistributionNetwork1(this, topModelData);
          }
        }
      }
      // This break ends the outer switch for both item-layout cases.
      break;

      default:
        break;
    }
  }

  /**
   * show the list has been loaded over.
   */
  private void showLoadOver() {
    // already has been loaded all items
    if (false == mAllDataGotten) {
      // The flag lets this run once. The proxy covers only the end (pull-up) loading layout: its
      // labels all become the "no more" text and its spinner drawable is removed.
      ILoadingLayout proxy = mPullToRefreshGridView.getLoadingLayoutProxy(false, true);
      String label = getResources().getString(R.string.txt_no_more);
      proxy.setPullLabel(label);
      proxy.setRefreshingLabel(label);
      proxy.setReleaseLabel(label);
      proxy.setLoadingDrawable(null);
      mAllDataGotten = true; // set get all data over
    }
  }

  /**
   * notice no net work, show a toast and return true, if network is connected, return false.
   *
   * @return true if no network
   */
  private boolean isToNoticeNoNet() {
    if (!UIHelper.isNetworkConnected(mContext)) {
      // Shows the toast for code -1 and reports true, so callers skip their request.
      DeviceAddConstants.showToast(mContext, -1);
      return true;
    }
    return false;
  }

  /**
   * show the empty view.
   *
   * @param state list state
   * 0: loading
   * 1: no list data
   * 2: no network
   *
   * @param info info
   */
  private void showEmptyView(int state, String info) {

    // Each empty view is built on first use and then reused. A state outside 0 to 2 leaves the
    // current empty view in place.
    View showView = null;
    switch (state) {
      case 0: {
        if (null == mLoadingView) {
          mLoadingView = NoDateViewUtils.initLoadView(this);
        }
        showView = mLoadingView;
      }
      break;

      case 1: {
        if (null == mNoDataView) {
          mNoDataView = initNoDataView(this, info);
        } else {
          // The no-data view already exists, so only its message text is replaced with info.
          TextView tv = (TextView) mNoDataView.findViewById(R.id.helpless_tv);
          if (null != tv) {
            tv.setText(info);
          }
        }
        showView = mNoDataView;
      }
      break;

      case 2: {
        if (null == mNoNetView) {
          // The retry click on the no-network view only checks the network and shows the toast if
          // it is still offline.
          mNoNetView = NoDateViewUtils.initNoNetView(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              if (isToNoticeNoNet()) {
                return;
              }
            }
          });
        }
        showView = mNoNetView;
      }
      break;

      default:
        break;
    }
    if (null != showView) {
      mPullToRefreshGridView.setEmptyView(showView);
    }
  }

  /**
   * adjust the Page Index.
   *
   * @param dataSize dataSize
   */
  private void adjustPageIndex(int dataSize) {
    // This is a ceiling division of the row count by the page size. For example, 250 rows with
    // mPageNum 100 give page 2 with remainder 50, so the result is 3; exactly 200 rows give 2.
    int page = dataSize / mPageNum;
    int remainder = dataSize % mPageNum;
    mCurPageIndex = (0 == remainder) ? page : (page + 1);
  }

  /**
   * get category.
   *
   * @param handler handler
   * @param msgID msg id
   * @param pageIndex page index
   * @param pageCount page count
   */
  private void getCategory(Handler handler, final Integer msgID,
                           int pageIndex, int pageCount) {
    // The map holds the request parameters. clientType is always 1 and versionCode is the
    // installed app version from CommonUtils.
    Map<String, String> reqContent = new HashMap<String, String>();
    reqContent.put("categoryId", mCategoryID);
    reqContent.put("pageIndex", String.valueOf(pageIndex));
    reqContent.put("pageCount", String.valueOf(pageCount));
    reqContent.put("clientType", String.valueOf(1));
    reqContent.put("versionCode", String.valueOf(CommonUtils.getVersionCode(this)));

    QueryMcCategoryModelsTask queryCategoryTask = new QueryMcCategoryModelsTask(reqContent);
    queryCategoryTask.setHeadersTypeAndParamBody(
        3, "");

    queryCategoryTask.setOnResultListener(new SuningNetTask.OnResultListener() {
      @Override
      public <T> void onResult(SuningNetTask<T> task, SuningNetResult data) {
        // A null result is dropped, and no message is posted for this request.
        if (null == data) {
          return;
        }

        // The boxed message id is unboxed here so each branch can set it as msg.what.
        int mID = msgID;
        if (data.isSuccess()) {
          String jsonStr = (String) data.getData();

          HttpBaseBean baseBean = null;
          Gson gson = new Gson();
          try {
            // Only the common base fields are parsed here, to read the result code. Any exception,
            // not just a JSON syntax error, is logged and treated as a failure.
            baseBean = gson.fromJson(jsonStr, HttpBaseBean.class);
          } catch (Exception e) {
            LogX.e(LOG_TAG, "getCategory:e=" + e);
            baseBean = null;
          }

          // "0" is the success code
          if (null == baseBean || null == baseBean.getCode()
              || !baseBean.getCode().equals("0")) {
            // A failed parse, a missing code or a code other than "0" all post the message with a
            // null obj. handleMessage treats that as no data.
            Message msg = mHandler.obtainMessage();
            msg.what = mID;
            msg.obj = null;
            mHandler.sendMessage(msg);
          } else {
            Message msg = mHandler.obtainMessage();
            msg.what = mID;
            // On success the raw JSON string is passed on, and handleMessage parses it into the
            // category bean.
            msg.obj = jsonStr;
            mHandler.sendMessage(msg);
          }
        } else {
          Message msg = mHandler.obtainMessage();
          msg.what = mID;
          msg.obj = null;
          mHandler.sendMessage(msg);
        }
      }
    });
    queryCategoryTask.execute();
  }
}
