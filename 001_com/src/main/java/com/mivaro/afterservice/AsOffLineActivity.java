/*
 * Shows an offline-status explanation whose title and body come from the TITLE_KEY and CONTENT_KEY
 * string extras, with a fixed suffix added to the title.
 */
package com.mivaro.afterservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivaro.smarthome.R;

/**
 * 离线状态说明页面
 */
public class AsOffLineActivity extends Activity {

	public static final String TITLE_KEY = "title_key";
	public static final String CONTENT_KEY = "content_key";
	private TextView mTitleTv;
	private TextView mContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.as_off_info);
		findViewById(R.id.as_offline_btn_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AsOffLineActivity.this.finish();
					}
				});
		mTitleTv = (TextView) findViewById(R.id.as_off_line_title);
		mContentTv = (TextView) findViewById(R.id.as_off_line_content);
		getIntentData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			String title = intent.getStringExtra(TITLE_KEY);
			String content = intent.getStringExtra(CONTENT_KEY);
			// A missing extra is null, and string concatenation turns it into the text null on
			// screen.
			mTitleTv.setText(title + "相关离线说明");
			mContentTv.setText("" + content);
		}
	}

}
