/*
 * Shows a five-page vertical help guide, each page a full-size image loaded through ImageLoader,
 * and animates a "next" arrow on the page being viewed. initViews inflates the pages, sets their
 * images and adds them to the sliding view in order, so page indexes 0 to 4 map to help_layout1 to
 * help_layout5. MyPageScrollListener starts the arrow of the new page and stops the arrows of its
 * neighbours. Page one's arrow is started from onWindowFocusChanged, only once, guarded by
 * mIsFirst.
 */
package com.mivaro.smarthome.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.view.verticalscroll.VerticalSlidingView;

public class HelpActivity extends MenuBaseActivity {

	private ImageView mHelpIv1,mHelpIv2,mHelpIv3, mHelpIv4,mHelpIv5;

	/**
	 * There are four arrows for five pages; the last page has none.
	 */
	private ImageView mHelpNextIv1,mHelpNextIv2,mHelpNextIv3, mHelpNextIv4;

	private VerticalSlidingView mSlideView;

	/**
	 * True until the first window-focus change starts page one's arrow. Later focus changes leave
	 * the arrows alone.
	 */
	private boolean mIsFirst = true;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		initViews();
		setTitlebarTile(getResources().getString(R.string.help_title_txt));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initViews() {
		mSlideView = (VerticalSlidingView) findViewById(R.id.vertical_sliding_view);
		mSlideView.setOnPageScrollListener(new MyPageScrollListener());
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout1 = inflater.inflate(R.layout.help_layout1, null);
		mHelpIv1 = (ImageView) layout1.findViewById(R.id.help_imageview1);

		mHelpNextIv1 = (ImageView) layout1.findViewById(R.id.help_next1);

		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.help_join_home, mHelpIv1,
				ApplicationUtils.getInstance().imageOptions, null);
		
		View layout2 = inflater.inflate(R.layout.help_layout2, null);
		mHelpIv2 = (ImageView) layout2.findViewById(R.id.help_imageview2);

		mHelpNextIv2 = (ImageView) layout2.findViewById(R.id.help_next2);

		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.help_zxing, mHelpIv2,
				ApplicationUtils.getInstance().imageOptions, null);
		
		View layout3 = inflater.inflate(R.layout.help_layout3, null);
		mHelpIv3 = (ImageView) layout3.findViewById(R.id.help_imageview3);
		
		mHelpNextIv3 = (ImageView) layout3.findViewById(R.id.help_next3);

		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.help_chioce, mHelpIv3,
				ApplicationUtils.getInstance().imageOptions, null);

		View layout4 = inflater.inflate(R.layout.help_layout4, null);
		mHelpIv4 = (ImageView) layout4.findViewById(R.id.help_imageview4);
		mHelpNextIv4 = (ImageView) layout4.findViewById(R.id.help_next4);

		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.help_transmission, mHelpIv4,
				ApplicationUtils.getInstance().imageOptions, null);

		View layout5 = inflater.inflate(R.layout.help_layout5, null);
		mHelpIv5 = (ImageView) layout5.findViewById(R.id.help_imageview5);

		ImageLoader.getInstance().displayImage("drawable://"+R.drawable.help_over, mHelpIv5,
				ApplicationUtils.getInstance().imageOptions, null);

		// One MATCH_PARENT params object is shared by all pages. The order of the addView calls
		// fixes each page's index.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mSlideView.addView(layout1, lp);
		mSlideView.addView(layout2, lp);
		mSlideView.addView(layout3, lp);
		mSlideView.addView(layout4, lp);
		mSlideView.addView(layout5, lp);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Each start method clears only the arrows of the pages directly before and after it, which
	 * are the ones a one-page move leaves running.
	 */
	private void layout4AnimStart(){
		mHelpNextIv4.startAnimation(AnimationUtils.loadAnimation(this,R.anim.next_anim));
		mHelpNextIv3.clearAnimation();
	}
	private void layout3AnimStart(){
		mHelpNextIv3.startAnimation(AnimationUtils.loadAnimation(this,R.anim.next_anim));
		mHelpNextIv2.clearAnimation();
		mHelpNextIv4.clearAnimation();
	}
	private void layout2AnimStart(){
		mHelpNextIv2.startAnimation(AnimationUtils.loadAnimation(this,R.anim.next_anim));
		mHelpNextIv1.clearAnimation();
		mHelpNextIv3.clearAnimation();
	}
	private void layout1AnimStart(){
		mHelpNextIv1.startAnimation(AnimationUtils.loadAnimation(this,R.anim.next_anim));
		mHelpNextIv2.clearAnimation();
	}


	class MyPageScrollListener implements VerticalSlidingView.OnPageScrollListener {

		@Override
		public void onPageChanged(int index) {
			switch (index) {
			case 0:
				layout1AnimStart();
				break;
			case 1:
				layout2AnimStart();
				break;
			case 2:
				layout3AnimStart();
				break;
			case 3:
				layout4AnimStart();
				break;
			case 4:
				// The last page has no arrow of its own, so on reaching it only page four's arrow
				// is stopped.
				mHelpNextIv4.clearAnimation();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mIsFirst) {
			layout1AnimStart();
			mIsFirst = false;
		}
	}
}
