/*
 * Shows a fixed list of four tips, each with a header row that expands or collapses its text when
 * tapped. onCreate inflates the layout and then calls initView, which sets up the title bar (its
 * back action finishes the screen), looks up each tip's row, arrow and text, and registers the
 * activity as the click listener for the rows. onClick picks the tip by the clicked row's id,
 * flips its text between shown and gone, and swaps the arrow to match.
 */
package com.mivaro.bluetooth.commonfatscale.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.bluetooth.senssunfatscale2.fragment.TitleFragment;
import com.mivaro.smarthome.R;

/**
 * 小贴士
 *
 */
public class FatscaleHelpTipsActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Title bar fragment declared in the layout; initView finds it by id, so the layout must
     * already be inflated.
     */
    private TitleFragment fragmentTitle;
    /**
     * Each numbered group pairs a clickable header row with an arrow icon and the content text
     * that the row expands or collapses; onClick reaches them through the row's view id.
     */
    private ImageView imgArrow1;
    private TextView txtContent1;
    private RelativeLayout rlayoutTip1;

    private ImageView imgArrow2;
    private TextView txtContent2;
    private RelativeLayout rlayoutTip2;

    private ImageView imgArrow3;
    private TextView txtContent3;
    private RelativeLayout rlayoutTip3;

    private ImageView imgArrow4;
    private TextView txtContent4;
    private RelativeLayout rlayoutTip4;


    private void initView() {
        fragmentTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_title);
        fragmentTitle.setTitle("小贴士");
        fragmentTitle.setTitleBackgroud(getResources().getColor(R.color.fat_scale_main_color));
        fragmentTitle.setRightInVisible();
        fragmentTitle.setOnBackListener(new TitleFragment.OnBackListener() {
            @Override
            public void onBackListener() {
                // The back action in the title bar closes only this screen.
                FatscaleHelpTipsActivity.this.finish();
            }
        });


        rlayoutTip1 = (RelativeLayout) findViewById(R.id.rlayout_tip_1);
        // All four rows share this activity as their click listener, so onClick needs a case for
        // each registered row id.
        rlayoutTip1.setOnClickListener(this);
        imgArrow1 = (ImageView) findViewById(R.id.img_arrow1);
        txtContent1 = (TextView) findViewById(R.id.txt_content_1);

        rlayoutTip2 = (RelativeLayout) findViewById(R.id.rlayout_tip_2);
        rlayoutTip2.setOnClickListener(this);
        imgArrow2 = (ImageView) findViewById(R.id.img_arrow2);
        txtContent2 = (TextView) findViewById(R.id.txt_content_2);

        rlayoutTip3 = (RelativeLayout) findViewById(R.id.rlayout_tip_3);
        imgArrow3 = (ImageView) findViewById(R.id.img_arrow3);
        txtContent3 = (TextView) findViewById(R.id.txt_content_3);
        rlayoutTip3.setOnClickListener(this);

        rlayoutTip4 = (RelativeLayout) findViewById(R.id.rlayout_tip_4);
        imgArrow4 = (ImageView) findViewById(R.id.img_arrow4);
        txtContent4 = (TextView) findViewById(R.id.txt_content_4);
        rlayoutTip4.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatscale_tips);
        // initView looks up views and the title fragment, so it must run after setContentView.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_tip_1:
                // The text's visibility is the only record of whether a tip is open. An open tip
                // is hidden with GONE, which frees its space, and gets the down arrow; a closed
                // tip is shown and gets the up arrow.
                if (txtContent1.getVisibility() == View.VISIBLE) {
                    imgArrow1.setImageResource(R.drawable.icon_tips_down);
                    txtContent1.setVisibility(View.GONE);
                } else {
                    imgArrow1.setImageResource(R.drawable.icon_tips_up);
                    txtContent1.setVisibility(View.VISIBLE);
                }
                break;
            // Tips 2 to 4 repeat the same toggle with their own views.
            case R.id.rlayout_tip_2:
                if (txtContent2.getVisibility() == View.VISIBLE) {
                    imgArrow2.setImageResource(R.drawable.icon_tips_down);
                    txtContent2.setVisibility(View.GONE);
                } else {
                    imgArrow2.setImageResource(R.drawable.icon_tips_up);
                    txtContent2.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.rlayout_tip_3:
                if (txtContent3.getVisibility() == View.VISIBLE) {
                    imgArrow3.setImageResource(R.drawable.icon_tips_down);
                    txtContent3.setVisibility(View.GONE);
                } else {
                    imgArrow3.setImageResource(R.drawable.icon_tips_up);
                    txtContent3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rlayout_tip_4:
                if (txtContent4.getVisibility() == View.VISIBLE) {
                    imgArrow4.setImageResource(R.drawable.icon_tips_down);
                    txtContent4.setVisibility(View.GONE);
                } else {
                    imgArrow4.setImageResource(R.drawable.icon_tips_up);
                    txtContent4.setVisibility(View.VISIBLE);
                }


                break;
        }
    }
}
