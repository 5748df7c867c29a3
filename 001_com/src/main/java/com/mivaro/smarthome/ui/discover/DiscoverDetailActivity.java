/*
 * Shows one topic that the launching Intent passes under the "data" extra. onCreate reads the bean
 * and builds the image options before initView binds the views and initData fills them. initData
 * has to run after both, because createImageView relies on imageOptions and the picture container
 * being set. Each picture URL becomes its own inflated item view, appended to a LinearLayout in
 * list order.
 */
package com.mivaro.smarthome.ui.discover;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.bean.TopicBean;
import com.mivaro.smarthome.utils.CommonUtils;

import java.util.List;

public class DiscoverDetailActivity extends SmartHomeBaseActivity {
	private TopicBean bean;
	private ImageButton backButton;
	private TextView mTopicTitle, mTopicSendTime, mTopicSource,
			mTopicDetailContent, mTitle;
	private LinearLayout mTopicDetailLayout;
	private DisplayImageOptions imageOptions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the extra is missing this is null, and initData then leaves every view as the layout
		// defined it.
		bean = (TopicBean) getIntent().getSerializableExtra("data");
		setContentView(R.layout.activity_discover_detail);
		// Images are cached in memory and on disc, and are decoded as RGB_565, which uses two
		// bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		initView();
		initData();
	}

	public void initView() {
		mTopicTitle = (TextView) findViewById(R.id.topic_detail_title);
		mTopicSendTime=(TextView) findViewById(R.id.topic_detail_send_time);
		mTopicSource=(TextView) findViewById(R.id.topic_detail_source);
		mTopicDetailContent = (TextView) findViewById(R.id.topic_detail_content);
		mTopicDetailLayout = (LinearLayout) findViewById(R.id.topic_detail_img_layout);
		backButton = (ImageButton) findViewById(R.id.btn_left);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText("详情");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {
		if (bean != null) {
			mTopicTitle.setText(bean.getTopicTiltle());
			long severTime = CommonUtils.parseLongByString(bean.getCreateTime());
			mTopicSendTime.setText(CommonUtils.getFormateDate(severTime));
			String source=bean.getTopicSource();
			// With no source, the source TextView keeps the layout's text instead of showing a
			// bare label.
			if(!TextUtils.isEmpty(source)){
			mTopicSource.setText(getResources().getString(R.string.source)+source);
			}
			// The content is rendered as HTML markup, not as plain text.
			mTopicDetailContent.setText(Html.fromHtml(bean.getTopicCotent()));
			List<TopicBean.Picture> pics = bean.getImages();
			if (pics != null && pics.size() > 0) {
				for (int i = 0; i < pics.size(); i++) {
					TopicBean.Picture pic = pics.get(i);
					// Null entries and empty URLs are skipped, so fewer image views can be added
					// than the list holds.
					if (pic != null && !TextUtils.isEmpty(pic.getImageUrl())) {
						createImageView(mTopicDetailLayout, pic.getImageUrl());
					}
				}
			}
		}

	}

	/**
	 * The item is inflated with a null parent, so its root layout attributes are dropped and
	 * addView applies default LinearLayout params.
	 */
	public void createImageView(LinearLayout lay, String url) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_topic_detail_picture, null);
		ImageView img = (ImageView) view
				.findViewById(R.id.topic_detail_pic_icon);
		if (!TextUtils.isEmpty(url)) {
			ImageLoader.getInstance().displayImage(url, img,
					imageOptions, null);
		}
		lay.addView(view);
	}

}
