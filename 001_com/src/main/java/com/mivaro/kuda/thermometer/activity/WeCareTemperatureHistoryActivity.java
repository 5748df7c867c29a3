/*
 * Shows one day's temperature history for a family member, loaded page by page from a server, with
 * swipe-to-delete and buttons that step to the previous or next day that has data. Every server
 * call reports to mQueryDataHandler, which hides the loading dialog and dispatches on
 * message.what. Opening the screen or pressing a day button first asks for a valid date in the
 * chosen direction. A returned date becomes mDeviceDttm and triggers queryData. Scrolling to the
 * end loads the next page and appends it, and a footer view stays attached while more pages may
 * exist.
 */
package com.mivaro.kuda.thermometer.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mivaro.kuda.thermometer.adapter.TempretureListAdapter;
import com.mivaro.kuda.thermometer.bean.HisStatus;
import com.mivaro.kuda.thermometer.bean.HisStatusResDel;
import com.mivaro.kuda.thermometer.bean.HisStatusResQuery;
import com.mivaro.kuda.thermometer.bean.HisStatusResQueryValidateDate;
import com.mivaro.kuda.thermometer.constants.ActionConstants;
import com.mivaro.kuda.thermometer.controller.DataDeleteHandler;
import com.mivaro.kuda.thermometer.controller.DataQueryHandler;
import com.mivaro.kuda.thermometer.controller.DataQueryValidateDateHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.DialogUtils;
import com.mivaro.smarthome.utils.ToastUtil;

import java.util.Date;
import java.util.List;

public class WeCareTemperatureHistoryActivity extends SmartHomeBaseActivity implements View.OnClickListener {
    private TempretureListAdapter mTempretureListAdapter;

    /**
     * Zero-based page that queryData requests. It is reset to 0 on a day step and raised by one
     * for each load-more.
     */
    private int mCurrentPage = 0;
    /**
     * Rows per page. A reply with fewer rows than this marks the last page. The delete branch
     * compares against the literal 30, which matches this value.
     */
    private int mPageSize = 30;
    private int mBabyIndex = 0;
    /**
     * Adapter position of the row being deleted, saved so the success message removes that same
     * row.
     */
    private int mDelPosition;
    private int visibleItemCount;

    /**
     * Millisecond time from the "deviceDttm" extra, 0 if the extra is absent; it is formatted to
     * give the starting day.
     */
    private long mTomorrow = 0;
    /**
     * Set in onScroll and compared with the adapter count to detect that the last data row is on
     * screen.
     */
    private int visibleLastIndex = 0;

    /**
     * Current day as text. It is passed to both query calls and replaced by the valid date the
     * server returns.
     */
    private String mDeviceDttm;
    /**
     * Direction of the last day request, "before" or "after". When no valid date comes back, it
     * decides which arrow is greyed out.
     */
    private String beforOfAfter = "";

    private boolean isLastPage = false;
    /**
     * True only for page loads triggered by scrolling. These results are appended, and showDialog
     * skips the loading dialog for them.
     */
    private boolean isLoadMore = false;
    /**
     * Tracks whether mFootView is attached, so the footer is added or removed only on a real
     * change.
     */
    private boolean isAddFootView = true;

    private Context mContext;
    private Dialog mDialog;

    private TextView mDateText;
    private ImageView lastView;
    private ImageView nextView;

    private SwipeMenuListView mHistoryListView;
    private View mFootView;

    private Handler mQueryDataHandler = new Handler() {
        public void handleMessage(Message message) {
            hideDialog();
            switch (message.what) {
                // 连接服务失败
                case -1:
                    Toast.makeText(mContext, "调用接口超时", Toast.LENGTH_SHORT).show();
                    break;
                // 查询
                case 2306:
                    HisStatusResQuery hisStatusResQuery = (HisStatusResQuery) message.obj;
                    if (null != hisStatusResQuery) {
                        List<HisStatus> hisStatustList = hisStatusResQuery.getHisStatus();
                        if (hisStatustList != null && hisStatustList.size() > 0) {
                            // A short page ends paging and detaches the footer. A full page keeps
                            // paging open and reattaches the footer if an earlier short page
                            // removed it. For example, 12 rows against a page size of 30 counts as
                            // the last page.
                            if (hisStatustList.size() < mPageSize) { // 即最后一页
                                isLastPage = true;
                                if (isAddFootView) {
                                    mHistoryListView.removeFooterView(mFootView);
                                    isAddFootView = false;
                                }
                            } else {
                                isLastPage = false;
                                if (!isAddFootView) {
                                    mHistoryListView.addFooterView(mFootView);
                                    isAddFootView = true;
                                }
                            }
                            // A fresh day query replaces the rows, while a load-more appends to
                            // them.
                            if (!isLoadMore) {
                                mTempretureListAdapter.clear();
                            }
                            mTempretureListAdapter.add(hisStatustList);
                            mTempretureListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty reply during load-more means the previous page was the last
                            // one; otherwise it means the day has no readings.
                            if (isLoadMore) {
                                isLastPage = true;
                                ToastUtil.showToast(mContext, "已是最后一页", Toast.LENGTH_SHORT);
                            } else {
                                Toast.makeText(mContext, "没有该天的温度哦~", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case 2307:
                    hisStatusResQuery = (HisStatusResQuery) message.obj;
                    // The server's description is shown when present. A null result or an empty
                    // description falls back to the fixed failure text; the two branches below
                    // follow the same pattern.
                    String msg = "查询失败";
                    if (null != hisStatusResQuery) {
                        msg = hisStatusResQuery.getDesc();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "查询失败";
                        }
                    }
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    break;
                case 2336:
                    ToastUtil.showToast(mContext, "删除成功", Toast.LENGTH_SHORT);
                    if (mTempretureListAdapter != null) {
                        // Removes the row recorded by delData. When fewer than 30 rows remain, the
                        // footer is detached, just as after a short page.
                        mTempretureListAdapter.removeObj(mDelPosition);

                        if (isAddFootView && mTempretureListAdapter.getCount() < 30) {
                            mHistoryListView.removeFooterView(mFootView);
                            isAddFootView = false;
                        }
                    }
                    break;
                case 2337:
                    HisStatusResDel hisStatusResDel = (HisStatusResDel) message.obj;
                    msg = "删除失败";
                    if (null != hisStatusResDel) {
                        msg = hisStatusResDel.getDesc();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "删除失败";
                        }
                    }
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    break;
                case 2342:
                    HisStatusResQueryValidateDate hisStatusResQueryValidateDate = (HisStatusResQueryValidateDate) message.obj;
                    msg = "查询失败";
                    if (null != hisStatusResQueryValidateDate) {
                        msg = hisStatusResQueryValidateDate.getDesc();
                        if (TextUtils.isEmpty(msg)) {
                            msg = "查询失败";
                        }
                    }
                    ToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
                    break;
                case 2341:
                    HisStatusResQueryValidateDate hisStatusResQueryValidateDate1 = (HisStatusResQueryValidateDate) message.obj;
                    if (null != hisStatusResQueryValidateDate1) {
                        String lastValidDate = hisStatusResQueryValidateDate1.getLastValidDate();
                        // No valid date exists in the requested direction. The matching arrow is
                        // greyed out, and the shown day and rows stay unchanged.
                        if (TextUtils.isEmpty(lastValidDate)) {
                            if ("before".equals(beforOfAfter)) {
                                lastView.setImageResource(R.drawable.wecare_temp_his_last_disable);
                            } else if ("after".equals(beforOfAfter)) {
                                nextView.setImageResource(R.drawable.wecare_temp_his_next_disable);
                            }
                        } else {
                            // The valid date becomes the current day, its rows are queried, and
                            // both arrows return to their enabled images. The page is 0 here,
                            // because onClick resets mCurrentPage and onCreate starts from 0.
                            mDeviceDttm = lastValidDate;
                            mDateText.setText(mDeviceDttm);
                            queryData();
                            lastView.setImageResource(R.drawable.wecare_temp_his_last);
                            nextView.setImageResource(R.drawable.wecare_temp_his_next);
                        }
                    }
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    public void onClick(View v) {
        // A day step always starts a fresh, replacing load. Load-more state and the page are reset
        // before asking for the next valid date.
        isLoadMore = false;
        isLastPage = false;
        if (R.id.last == v.getId()) {
            showDialog();
            beforOfAfter = "before";
        } else if (R.id.next == v.getId()) {
            showDialog();
            beforOfAfter = "after";
        }

        mCurrentPage = 0;
        queryValideteData(beforOfAfter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wecare_temperature_history);
        mContext = this;

        ((RelativeLayout) findViewById(R.id.serviceheader)).setBackgroundResource(R.color.temp_bg_color);
        ImageButton leftButton = (ImageButton) findViewById(R.id.btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("历史体温");

        View headView = LayoutInflater.from(mContext).inflate(R.layout.wecare_temperature_history_head, null);
        mFootView = getLayoutInflater().inflate(R.layout.load_more_view, null);

        mDateText = (TextView) headView.findViewById(R.id.date);
        lastView = (ImageView) headView.findViewById(R.id.last);
        lastView.setOnClickListener(this);
        nextView = (ImageView) headView.findViewById(R.id.next);
        nextView.setOnClickListener(this);

        mHistoryListView = (SwipeMenuListView) findViewById(R.id.history_list);

        mTempretureListAdapter = new TempretureListAdapter(mContext, false);
        mHistoryListView.setAdapter(mTempretureListAdapter);
        mHistoryListView.setAdapter(mTempretureListAdapter);
        mHistoryListView.addHeaderView(headView);
        mHistoryListView.addFooterView(mFootView);

        Intent intent = getIntent();
        if (null != intent) {
            // Without these extras, the day is built from time 0 and member index 0.
            mTomorrow = intent.getLongExtra("deviceDttm", mTomorrow);
            mBabyIndex = intent.getIntExtra("babyIndex", mBabyIndex);
            mDeviceDttm = DateUtil.toYearMonthDay(new Date(mTomorrow));
            mDateText.setText(mDeviceDttm);
        }

        // The dialog must exist before the first query, because showDialog and hideDialog do
        // nothing while it is null.
        mDialog = DialogUtils.getLoadingDialog(mContext, false);
        mDialog.show();
        // The first load asks for a valid date in the "before" direction from the starting day.
        // The handler then runs queryData with the date that comes back.
        beforOfAfter = "before";
        isLoadMore = false;
        queryValideteData(beforOfAfter);

        setListSwipeMenu();
        setUiClickListener();
    }

    /**
     * Shows the loading dialog only for requests that are not load-more, and only while the
     * activity is not finishing.
     */
    void showDialog() {
        if (!isLoadMore) {
            if (!isFinishing() && mDialog != null) {
                mDialog.show();
            }
        }

    }

    /**
     * Gives every row a single red delete item in its swipe menu.
     */
    void setListSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem mDeleteItem = new SwipeMenuItem(mContext);
                mDeleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                mDeleteItem.setWidth(120);
                mDeleteItem.setTitle("删除");
                mDeleteItem.setTitleSize(15);
                mDeleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(mDeleteItem);
            }
        };

        mHistoryListView.setMenuCreator(creator);
    }

    /**
     * Dismisses the dialog only if it is showing and the activity is not finishing.
     */
    void hideDialog() {
        if (!isFinishing() && mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Requests page mCurrentPage of mPageSize rows for mDeviceDttm. The user key joins
     * ActionConstants.USER_ID and the member index with "-", so member 2 gives USER_ID + "-2".
     * Exceptions are printed and not rethrown.
     */
    void queryData() {
        showDialog();
        DataQueryHandler q = new DataQueryHandler(this, mQueryDataHandler);
        try {
            q.queryData(ActionConstants.USER_ID + "-" + mBabyIndex, mDeviceDttm, String.valueOf(mCurrentPage), String.valueOf(mPageSize), "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a valid date relative to mDeviceDttm in the given direction, using the same user
     * key as queryData. The answer arrives in mQueryDataHandler.
     */
    void queryValideteData(String before) {
        showDialog();
        DataQueryValidateDateHandler q = new DataQueryValidateDateHandler(this, mQueryDataHandler);
        try {
            q.QueryData(ActionConstants.USER_ID + "-" + mBabyIndex, mDeviceDttm, before);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the position and sends a delete for the item's status index. The row itself is
     * removed only when the success message arrives. An empty adapter returns before any request
     * is sent.
     */
    void delData(int postion) {
        showDialog();
        if (mTempretureListAdapter == null || mTempretureListAdapter.getCount() <= 0) {
            return;
        }
        mDelPosition = postion;
        HisStatus info = mTempretureListAdapter.getItem(postion);
        if (info != null) {
            try {
                DataDeleteHandler q = new DataDeleteHandler(this, mQueryDataHandler);
                q.DelData(info.getStatusIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void setUiClickListener() {
        mHistoryListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (mTempretureListAdapter != null) {
                    if (mTempretureListAdapter.getHisStatusListCount() > 0) {
                        delData(position);
                    } else {
                        ToastUtil.showToast(mContext, "已无数据", Toast.LENGTH_SHORT);
                    }
                }
            }
        });

        mHistoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // lastIndex equals the adapter's row count. onScroll subtracts 1 to get the last
                // visible list position and 1 more for the header row, so the two values match
                // when the last data row is visible. For example, 30 rows with a header and
                // footer, first visible 20 and 12 visible gives 20 + 12 - 2 = 30.
                int itemsLastIndex = mTempretureListAdapter.getCount() - 1;
                int lastIndex = itemsLastIndex + 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == lastIndex) {
                    // The page number is raised before the query, so queryData fetches the next
                    // page, and isLoadMore makes the handler append it.
                    if (!isLastPage) {
                        mCurrentPage++;
                        isLoadMore = true;
                        queryData();
                    } else {
                        ToastUtil.showToast(mContext, "已是最后一页", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                WeCareTemperatureHistoryActivity.this.visibleItemCount = visibleItemCount;
                // firstVisibleItem + visibleItemCount - 1 is the last visible list position, and
                // the extra -1 offsets the header view.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 2;
            }
        });
    }

}
