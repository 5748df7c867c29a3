/*
 * Category picker shown in a window without a title bar: it requests the category list, fills the
 * list when the response arrives and returns the tapped TopicCategory to the caller. Choosing a
 * row puts it under "topicCategory" with RESULT_OK and finishes; tapping the surrounding area
 * finishes without setting a result. onPause also finishes the picker, so it closes whenever it
 * loses the foreground, and both ways out turn off the transition animation.
 */
package com.mivaro.smarthome.ui.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.bean.community.TopicCategory;
import com.mivaro.smarthome.config.SmartHomeConfig;
import com.mivaro.smarthome.controler.community.TopicCategoryListHandler;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StaticUtils;
import com.mivaro.smarthome.utils.ViewUtils;

import java.util.List;

/**
 * <p class="note">社区话题目录页面</p>
 */
public class CommunityTopicCategoryActivity extends Activity implements View.OnClickListener{
	/** 日志打印TAG */
	private final static String LOG_TAG = CommunityTopicCategoryActivity.class.getSimpleName();
	/** 上下文对象 */
	private Context mContext;
	/** 社区话题目录信息列表 */
	private ListView mCategoryListView;
	/** 社区话题目录信息列表Adapter */
	private CommunityTopicCategoryAdapter mCategoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_community_topic_catogery);
		
		init();
	}

	private void init() {
		mContext = this;
		// The reference screen size is set before the ViewUtils sizing calls that follow.
		ViewUtils.setScreenWidth(750.0f);
		ViewUtils.setScreenHeight(1334.0f);
		// 点击空白区域返回上一页面
		LinearLayout topicCategoryParent = (LinearLayout) this.findViewById(R.id.topic_category_parent);
		topicCategoryParent.setOnClickListener(this);
	    // 设置内容位置大小
		LinearLayout topic_category_listview_parent = (LinearLayout) this.findViewById(R.id.topic_category_listview_parent);
		// The container gets 206 × 247 design units against the list's 200 × 240 below.
		ViewUtils.setViewSize(this, 206, 247, topic_category_listview_parent);
		ViewUtils.setViewPadding(this, 0, 0, 6 , 7, topic_category_listview_parent);
		mCategoryListView = (ListView) this.findViewById(R.id.topic_category_listview);
		
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mCategoryListView.getLayoutParams();
    	p.width = ViewUtils.getWidthSize(this, 200);
    	p.height = ViewUtils.getHightSize(this, 240);
		mCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            		// 将所选话题目录返回给调用页面
 					Intent data = new Intent();
 					// Rows exist only after the handler has set mCategoryAdapter, so the adapter
 					// is assigned by the time a click arrives.
 					data.putExtra("topicCategory", mCategoryAdapter.getItem(position));
 					setResult(RESULT_OK, data);
 					// Row 0 is logged under the all-topics statistic and every other row under the
 					// single-topic one.
 					if(position == 0){
 						StaticUtils.setElementNo("008001002");
 						StaticUtils.statistics(CommunityTopicCategoryActivity.this,"话题列表-全部话题");
 					}else{
 						StaticUtils.setElementNo("008001003");
 						StaticUtils.statistics(CommunityTopicCategoryActivity.this,"话题列表-话题");
 					}
 					finish();
 					overridePendingTransition(0, 0);
             }
     	});
		// 请求话题目录详情
		getTopicCategoryList();
	}
	
	/**
      * <p>
      * class 获取社区话题目录详情列表参数
      * </p>
      */
     private Handler mTopicCategoryListHandler = new Handler() {
           @SuppressWarnings("unchecked")
           @Override
           public void handleMessage(Message msg) {
                switch (msg.what) {
                    // what 0 carries the category list; each success builds a new adapter instead
                    // of updating the old one.
                    case 0:
                    	// 社区话题目录详情列表
                        List<TopicCategory> topicCategoryList = (List<TopicCategory>) msg.obj;
                		mCategoryAdapter = new CommunityTopicCategoryAdapter(mContext, topicCategoryList);
                		mCategoryListView.setAdapter(mCategoryAdapter);
                        break;
                   // -1 is only logged, so the list stays empty.
                   case -1:
                        LogX.d(LOG_TAG, "获取社区顶级目录异常");
                        break;
                   default:
                        break;
                }
           }
     };

     /**
	 * <p>获取社区话题目录列表</p>
	 */
	private void getTopicCategoryList() {
		// The request is sent with no parameters.
		RequestParams requestParams = new RequestParams();
        String url = SmartHomeConfig.getInstance().httpBaseV2
                + "topic/queryTopicCategory";  //地址拼装
        LogX.d(LOG_TAG, "topicCategoryList url===" + url);
        LogX.d(LOG_TAG, "topicCategoryList requestParams===" + requestParams);
        HttpUtil.post(url, requestParams, new TopicCategoryListHandler(mTopicCategoryListHandler));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_category_parent:
			StaticUtils.setElementNo("008001001");
			finish();
			overridePendingTransition(0, 0);
			break;
		
		default:
			break;
		}
	}
	/**
	 * Finishing on pause closes the picker whenever another screen or the home screen takes over,
	 * so it is never resumed later.
	 */
	@Override
    protected void onPause() {
         super.onPause();
         finish();
    }
}
