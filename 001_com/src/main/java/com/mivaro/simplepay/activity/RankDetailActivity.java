/*
 * Shows the detail page for one returned yun-zuan (云钻) amount. The header is filled from the
 * "addAmt", "billDate" and "drillDate" strings in the dashGouInfo map of the ServiceDataBean
 * passed as the "item" extra. The activity asks RankDetailQueryHandler for that bill month's
 * orders. The reply arrives in mRankDetailQueryHandler, which turns each Rank into one group label
 * (date plus order number) and one child list of goods, then fills and expands the
 * ExpandableListView. When there is no network at start, an error panel with a retry button
 * replaces the query, and the query runs only once a retry finds a connection.
 */
package com.mivaro.simplepay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.simplepay.adapter.RankDetailAdapter;
import com.mivaro.simplepay.model.Rank;
import com.mivaro.simplepay.model.RankGood;
import com.mivaro.simplepay.model.RankList;
import com.mivaro.simplepay.net.RankDetailQueryHandler;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.ServiceDataBean;
import com.mivaro.smarthome.utils.CommonUtils;
import com.mivaro.smarthome.utils.DateUtil;
import com.mivaro.smarthome.utils.FunctionUtils;
import com.mivaro.smarthome.utils.LoadView;
import com.mivaro.smarthome.utils.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 返还云钻详情
 */
public class RankDetailActivity extends SmartHomeBaseActivity implements View.OnClickListener{
	
	private Context mContext;
	private LoadView mLoadView;
	/**
	 * Holds the header built from the intent data plus one group per returned order; each group's
	 * children are that order's goods.
	 */
	private ExpandableListView mRankDetailList;
	/**
	 * Filled only from mRankDetailQueryHandler after a successful reply; until then the list shows
	 * only the header.
	 */
	private RankDetailAdapter mRankDetailAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplepay_rank_detail);
		mContext = this;
		mLoadView = new LoadView(this, (RelativeLayout) findViewById(R.id.load_parent));
		
		Intent mIntent = getIntent();
		ServiceDataBean serviceDataBean = null;
		String addAmt = null;
		String billDate = null;
		String drillDate = null;
		if(mIntent != null) {
			Serializable serializable = mIntent.getSerializableExtra("item");
			// instanceof is already false for null, so a missing or differently typed extra leaves
			// all three values null.
			if(serializable != null && serializable instanceof ServiceDataBean) {
				serviceDataBean = (ServiceDataBean) serializable;
				if(serviceDataBean != null) {
					Map<String, Object> dashGouInfo = serviceDataBean.getDashGouInfo();
					if(dashGouInfo != null) {
						// A key is used only when its value is a String; a missing key, a null
						// value or any other type leaves that field null.
						if (dashGouInfo.containsKey("addAmt")) {
							Object addAmtObj = dashGouInfo.get("addAmt");
							if(addAmtObj != null && (addAmtObj instanceof String)) {
								addAmt = (String) addAmtObj;
							}
						}
						if (dashGouInfo.containsKey("billDate")) {
							Object billDateObj = dashGouInfo.get("billDate");
							if(billDateObj != null && (billDateObj instanceof String)) {
								billDate = (String) billDateObj;
							}
						}
						if (dashGouInfo.containsKey("drillDate")) {
							Object drillDateObj = dashGouInfo.get("drillDate");
							if(drillDateObj != null && (drillDateObj instanceof String)) {
								drillDate = (String) drillDateObj;
							}
						}
					}
				}
			}
		}
		
		// Null or empty values become "" so the formatting and string concatenation below never
		// receive null.
		if(TextUtils.isEmpty(addAmt)) {
			addAmt = "";
		}
		if(TextUtils.isEmpty(billDate)) {
			billDate = "";
		}
		if(TextUtils.isEmpty(drillDate)) {
			drillDate = "";
		}
		
		RelativeLayout serviceHeader = (RelativeLayout) findViewById(R.id.serviceheader);
		serviceHeader.setBackgroundColor(getResources().getColor(R.color.color_00b4fa));
		setSubPageTitle("返还云钻详情");
        displayBackBtn(this);
		
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View headView = mLayoutInflater.inflate(R.layout.view_simplepay_rank_detail_head, null);
        TextView rankNum = (TextView)headView.findViewById(R.id.rank_num);
        rankNum.setText(CommonUtils.subZeroAndDot(addAmt));
        TextView billDateText = (TextView)headView.findViewById(R.id.bill_date);
        // DateUtil converts the "yyyy-MM" bill month into the Chinese year-month pattern shown
        // after the "账单月" label.
        String billDateStr = DateUtil.format(billDate, "yyyy-MM", "yyyy年MM月");
        billDateText.setText("账单月：" + billDateStr);
        TextView drillDateText = (TextView)headView.findViewById(R.id.drill_date);
        drillDate = DateUtil.format(drillDate, "yyyy-MM-dd", "yyyy年MM月dd日");
        drillDateText.setText("返还日：" + drillDate);

        mRankDetailList = (ExpandableListView) findViewById(R.id.rank_detail_list);
		// With no indicator and a group click handler that returns true, groups cannot be
		// collapsed by tapping, so the expanded state set after loading stays fixed.
		mRankDetailList.setGroupIndicator(null);
		// The header is added before setAdapter below, an order that older platform versions
		// require for list headers.
		mRankDetailList.addHeaderView(headView);
		mRankDetailList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					return true;
				}
			});
		
		mRankDetailAdapter = new RankDetailAdapter(mContext);
		mRankDetailList.setAdapter(mRankDetailAdapter);
		if (!UIHelper.isNetworkConnected(mContext)) {
			final RelativeLayout moreView = (RelativeLayout) findViewById(R.id.error_net);
			moreView.setVisibility(View.VISIBLE);
			// billDate is reassigned above, so the anonymous listener captures this final copy
			// instead.
			final String finalBillDate = billDate;
			Button noNetRefresh = (Button) moreView.findViewById(R.id.no_net_resend);
			noNetRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 无网络连接的状况
					if (!UIHelper.isNetworkConnected(mContext)) {
						moreView.setVisibility(View.VISIBLE);
					} else {
						moreView.setVisibility(View.GONE);
						mLoadView.displayLoadView();
						// Each retry creates a new query object, but all replies are delivered to
						// the same mRankDetailQueryHandler.
						RankDetailQueryHandler queryHandler = new RankDetailQueryHandler(mRankDetailQueryHandler);
						queryHandler.queryRankDetail(finalBillDate);
					}
				}
			});
		} else {
			mLoadView.displayLoadView();
			RankDetailQueryHandler queryHandler = new RankDetailQueryHandler(mRankDetailQueryHandler);
			queryHandler.queryRankDetail(billDate);
		}
	}

	@Override
	public void onClick(View view) {
		
	}
	
    /**
     * Created while the activity is being constructed on the main thread, so handleMessage runs on
     * the UI thread and may touch views.
     */
    private Handler mRankDetailQueryHandler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {
            // The loading view is hidden for every message, including failures and null results.
            mLoadView.hideLoadView();
            // Only what == 0 carries a RankList; any other value just ends the loading state.
            if(msg.what == 0) {//返回成功
            	RankList list = (RankList) msg.obj;
            	if(list == null) {
            		return;
            	}
        		// A code of "0" means success; any other code shows the server's message as a
        		// toast, if one is present.
        		if ("0".equals((list.getCode()))) {//成功
        			List<Rank> rankList = list.getData();
        			if(rankList != null && rankList.size() > 0) {
        				List<String> groupList = new ArrayList<String>();
        				List<List<RankGood>> childList = new ArrayList<List<RankGood>>();
        				for(int i=0; i<rankList.size(); i++) {
        					Rank rank = rankList.get(i);
        					if(rank != null) {
        						String orderTime = rank.getOrderTime();
        						if(TextUtils.isEmpty(orderTime)) {
        							orderTime = "";
        						}
        						String orderId = rank.getOrderId();
        						if(TextUtils.isEmpty(orderId)) {
        							orderId = "";
        						}
        						// Empty order times stay "" and empty order ids give a label
        						// ending in "订单编号：".
        						orderTime = FunctionUtils.parseDate(orderTime, "yyyy-MM-dd");
        						orderTime = FunctionUtils.parseDate(orderTime, "yyyy-MM-dd");
        						groupList.add(orderTime + "  订单编号：" + orderId );
        						List<RankGood> good = rank.getGoodsList();
        						// A rank with null or empty goods still adds a group label but no
        						// child list, which makes the two lists differ in length.
        						if(good != null && good.size() > 0) {
        							childList.add(good);
        						}
        					}
        				}
        				// The adapter is filled only when every group has a matching child list;
        				// otherwise nothing is added and only the header stays visible.
        				if(groupList.size() == childList.size()) {
        		    		mRankDetailAdapter.addGroupList(groupList);
        		    		mRankDetailAdapter.addChildList(childList);
        		    		mRankDetailAdapter.notifyDataSetChanged();
        		    		//默认展开分组
        		    		int groupCont=mRankDetailAdapter.getGroupCount();
        					for(int i=0; i<groupCont; i++){
        						mRankDetailList.expandGroup(i);
        					}
        				}
        			}
    				
        		} else {
        			String msgStr = list.getMsg();
        			if(!TextUtils.isEmpty(msgStr)) {
        				Toast.makeText(mContext, msgStr, Toast.LENGTH_SHORT).show();
        			}
        		}
            }
        } 
    }; 

}
