/*
 * Shows the explanation for one appointment service type passed in the order_type extra: the title
 * is the type plus a fixed suffix, and the body is picked by matching the type against the service
 * type string resources.
 */
package com.mivaro.afterservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * 预约页面的说明页面
 */
public class AsCleanExplainActivity extends Activity {

	private TextView mTitleTextView;
	private TextView mContentTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_clean_info);
		mTitleTextView = (TextView) findViewById(R.id.as_order_tip_title);
		mContentTextView = (TextView) findViewById(R.id.as_order_tip_content);
		// Without the extra, both text views keep their layout contents; a type matching none of
		// the resources sets only the title.
		if (getIntent().hasExtra("order_type")) {
			String orderTip = getIntent().getStringExtra("order_type");
			// Example: a type equal to as_cleaner_type gets that text plus the suffix as title and
			// as_order_clean_detail as body.
			mTitleTextView.setText(orderTip + "说明");// title
			if (orderTip.equals(getString(R.string.as_cleaner_type))) {
				mContentTextView
						.setText(getString(R.string.as_order_clean_detail));
			} else if (orderTip.equals(getString(R.string.as_maintain_type))) {
				mContentTextView
						.setText(getString(R.string.as_order_maintenance_detail));
			} else if (orderTip.equals(getString(R.string.as_easy_build_type))) {
				mContentTextView
						.setText(getString(R.string.as_order_repair_detail));
			} else if (orderTip.equals(getString(R.string.as_easy_build_type))) {
				mContentTextView
						.setText(getString(R.string.as_order_repair_detail));
			} else if (orderTip.equals(getString(R.string.as_install_type))) {
				mContentTextView
						.setText(getString(R.string.as_order_install_detail));
			} else if (orderTip.equals(getString(R.string.as_disassemable_type))) {
				mContentTextView
						.setText(getString(R.string.as_order_remove_detail));
			}
		}
		// 设置返回逻辑
		findViewById(R.id.as_order_btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AsCleanExplainActivity.this.finish();
					}
				});
	}
}
