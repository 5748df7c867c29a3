/*
 * Displays the detail entries of one self-check item, received as a CheckSelfDataBean under
 * EXCLEAN_KEY, in an expandable list with the group indicator and all dividers removed.
 */
package com.mivaro.afterservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.mivaro.afterservice.adapter.AsCleanExplainAdapter;
import com.mivaro.afterservice.model.check.CheckDetail;
import com.mivaro.afterservice.model.check.CheckSelfDataBean;
import com.mivaro.smarthome.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 暖心提示的页面
 */
public class AsCozyPromptActivity extends Activity {

	public static final String EXCLEAN_KEY = "exclean_key";// 页面接收传递的key
	private List<CheckDetail> mDetailBeans = new ArrayList<CheckDetail>();

	private ExpandableListView mExpanlistView;
	private AsCleanExplainAdapter mAsCleanExplainAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_cozy);
		// initView must run before getIntentData, because getIntentData feeds the adapter that
		// initView creates.
		initView();
		initData();
		getIntentData();
	}

	private void initData() {
	}

	private void initView() {
		findViewById(R.id.as_cozy_btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AsCozyPromptActivity.this.finish();
					}
				});
		mExpanlistView = (ExpandableListView) findViewById(R.id.as_cozy_expand_listview);
		mExpanlistView.setGroupIndicator(null);
		mExpanlistView.setDivider(null);
		mExpanlistView.setChildDivider(null);
		mExpanlistView.setDividerHeight(0);

		mAsCleanExplainAdapter = new AsCleanExplainAdapter(this);
		mExpanlistView.setAdapter(mAsCleanExplainAdapter);
	}

	private void getIntentData() {
		if (getIntent() != null) {
			Serializable mServiceData = getIntent().getSerializableExtra(
					EXCLEAN_KEY);
			// Any other extra type, or none, leaves the list empty.
			if (mServiceData instanceof CheckSelfDataBean) {
				List<CheckDetail> info = ((CheckSelfDataBean) mServiceData)
						.getInfoList();
				// A null or empty detail list leaves the adapter untouched; otherwise the local
				// list is replaced and handed to the adapter.
				if (info != null && !info.isEmpty()) {
					mDetailBeans.clear();
					mDetailBeans.addAll(info);
					mAsCleanExplainAdapter.addCheckDetailData(mDetailBeans);
					mAsCleanExplainAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
