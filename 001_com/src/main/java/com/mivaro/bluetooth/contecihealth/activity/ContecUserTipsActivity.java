/*
 * Shows a tips screen of up to five collapsible sections; tapping a header row toggles that
 * section's content and swaps its arrow between the up and down icons. The "isFrom" intent extra
 * picks the title background color and decides whether the fifth section is shown at all. The
 * "isArrhythmia" extra starts the fifth section expanded. Each section keeps its expanded state in
 * its own boolean, which onClick flips before setting the icon and visibility from the new value,
 * so the two stay in step. If reading the extras throws, the activity finishes before any views
 * are set up.
 */
package com.mivaro.bluetooth.contecihealth.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.smarthome.R;
import com.mivaro.smarthome.utils.LogX;

public class ContecUserTipsActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "ContecUserTipsActivity";
	private String isFromType;
	private ImageView mBtnBack, mUserTipsArrow00, mUserTipsArrow01, mUserTipsArrow02, mUserTipsArrow03, mUserTipsArrow04;
	private RelativeLayout mUserTipsRLayout00, mUserTipsRLayout01, mUserTipsRLayout02, mUserTipsRLayout03, mUserTipsRLayout04, mTipsTitleRLayout;
	private LinearLayout mUserTipsTable;
	private TextView mUserTipsTv01, mUserTipsTv02, mUserTipsTv03, mUserTipsTv04;
	/**
	 * One flag per section, in order, where true means expanded; the fifth flag can be preset from
	 * the intent.
	 */
	private boolean isFirstItemClicked, isSecondItemClicked, isThirdItemClicked, isFourthItemClicked, isFiveItemClicked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All sections start collapsed, so only the isArrhythmia extra can open one at creation.
		isFirstItemClicked = false;
		isSecondItemClicked = false;
		isThirdItemClicked = false;
		isFourthItemClicked = false;
		isFiveItemClicked = false;
		setContentView(R.layout.activity_contec_user_tips);
		Intent intent = getIntent();
		if (intent != null) {
			try {
				isFromType = intent.getStringExtra("isFrom");
				isFiveItemClicked = intent.getBooleanExtra("isArrhythmia", false);
			} catch (Exception e) {
				LogX.d(TAG, e.toString());
				// The return skips initView and the view setup below, because the views would not
				// be looked up.
				finish();
				return;
			}
		}
		initView();
		// Only the exact value "Scian" shows the fifth row with color_29CCCC. A null or any other
		// value hides that row with GONE and uses color_30b698.
		if ("Scian".equals(isFromType) && !TextUtils.isEmpty(isFromType)) {
			mTipsTitleRLayout.setBackgroundResource(R.color.color_29CCCC);
			mUserTipsRLayout04.setVisibility(View.VISIBLE);
		} else {
			mTipsTitleRLayout.setBackgroundResource(R.color.color_30b698);
			mUserTipsRLayout04.setVisibility(View.GONE);
		}

		// Applies the preset expanded state of the fifth section, whether or not its row is
		// visible.
		if (isFiveItemClicked) {
			mUserTipsArrow04.setImageResource(R.drawable.icon_tips_up);
			mUserTipsTv04.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		mTipsTitleRLayout = (RelativeLayout) findViewById(R.id.contec_tips_title_rlayout);
		mBtnBack = (ImageView) findViewById(R.id.contec_btn_back);
		mBtnBack.setOnClickListener(this);

		mUserTipsRLayout00 = (RelativeLayout) findViewById(R.id.user_tips_rLayout00);
		mUserTipsRLayout01 = (RelativeLayout) findViewById(R.id.user_tips_rLayout01);
		mUserTipsRLayout02 = (RelativeLayout) findViewById(R.id.user_tips_rLayout02);
		mUserTipsRLayout03 = (RelativeLayout) findViewById(R.id.user_tips_rLayout03);
		mUserTipsRLayout04 = (RelativeLayout) findViewById(R.id.user_tips_rLayout04);

		mUserTipsRLayout00.setOnClickListener(this);
		mUserTipsRLayout01.setOnClickListener(this);
		mUserTipsRLayout02.setOnClickListener(this);
		mUserTipsRLayout03.setOnClickListener(this);
		mUserTipsRLayout04.setOnClickListener(this);

		mUserTipsArrow00 = (ImageView) findViewById(R.id.user_tips_arrow00);
		mUserTipsArrow01 = (ImageView) findViewById(R.id.user_tips_arrow01);
		mUserTipsArrow02 = (ImageView) findViewById(R.id.user_tips_arrow02);
		mUserTipsArrow03 = (ImageView) findViewById(R.id.user_tips_arrow03);
		mUserTipsArrow04 = (ImageView) findViewById(R.id.user_tips_arrow04);

		// The first section expands this table rather than a text view, which is why there is no
		// text view numbered 00.
		mUserTipsTable = (LinearLayout) findViewById(R.id.user_tips_table);

		mUserTipsTv01 = (TextView) findViewById(R.id.user_tips_tv01);
		mUserTipsTv02 = (TextView) findViewById(R.id.user_tips_tv02);
		mUserTipsTv03 = (TextView) findViewById(R.id.user_tips_tv03);
		mUserTipsTv04 = (TextView) findViewById(R.id.user_tips_tv04);
	}

	@Override
	public void onClick(View view) {
		// Each row branch inverts its flag and then shows or hides its content. For example, a
		// first tap on rLayout01 sets isSecondItemClicked to true, showing tv01 with the up arrow,
		// and a second tap hides it again with the down arrow.
		int id = view.getId();
		if (id == R.id.contec_btn_back) {
			finish();
		} else if (id == R.id.user_tips_rLayout00) {
			isFirstItemClicked = !isFirstItemClicked;
			if (isFirstItemClicked) {
				mUserTipsArrow00.setImageResource(R.drawable.icon_tips_up);
				mUserTipsTable.setVisibility(View.VISIBLE);
			} else {
				mUserTipsArrow00.setImageResource(R.drawable.icon_tips_down);
				mUserTipsTable.setVisibility(View.GONE);
			}
		} else if (id == R.id.user_tips_rLayout01) {
			isSecondItemClicked = !isSecondItemClicked;
			if (isSecondItemClicked) {
				mUserTipsArrow01.setImageResource(R.drawable.icon_tips_up);
				mUserTipsTv01.setVisibility(View.VISIBLE);
			} else {
				mUserTipsArrow01.setImageResource(R.drawable.icon_tips_down);
				mUserTipsTv01.setVisibility(View.GONE);
			}
		} else if (id == R.id.user_tips_rLayout02) {
			isThirdItemClicked = !isThirdItemClicked;
			if (isThirdItemClicked) {
				mUserTipsArrow02.setImageResource(R.drawable.icon_tips_up);
				mUserTipsTv02.setVisibility(View.VISIBLE);
			} else {
				mUserTipsArrow02.setImageResource(R.drawable.icon_tips_down);
				mUserTipsTv02.setVisibility(View.GONE);
			}
		} else if (id == R.id.user_tips_rLayout03) {
			isFourthItemClicked = !isFourthItemClicked;
			if (isFourthItemClicked) {
				mUserTipsArrow03.setImageResource(R.drawable.icon_tips_up);
				mUserTipsTv03.setVisibility(View.VISIBLE);
			} else {
				mUserTipsArrow03.setImageResource(R.drawable.icon_tips_down);
				mUserTipsTv03.setVisibility(View.GONE);
			}
		} else if (id == R.id.user_tips_rLayout04) {
			// If the section was opened from the intent, the first tap here sets the flag to false
			// and collapses it.
			isFiveItemClicked = !isFiveItemClicked;
			if (isFiveItemClicked) {
				mUserTipsArrow04.setImageResource(R.drawable.icon_tips_up);
				mUserTipsTv04.setVisibility(View.VISIBLE);
			} else {
				mUserTipsArrow04.setImageResource(R.drawable.icon_tips_down);
				mUserTipsTv04.setVisibility(View.GONE);
			}
		}
	}
}
