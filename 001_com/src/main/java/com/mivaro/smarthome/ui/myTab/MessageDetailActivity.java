/*
 * Displays one pushed message in full: its title, a reformatted time, HTML body text and an
 * optional image. onCreate reads four string extras from the starting Intent, then initViews looks
 * up the views, and setViews fills them. The keys read here ("push_time", "title", "detail",
 * "imageUrl") must match the Bundle built by MsgCenterActivity.onItemClicker.
 */
package com.mivaro.smarthome.ui.myTab;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.ApplicationUtils;
import com.mivaro.smarthome.SmartHomeBaseActivity;
import com.mivaro.smarthome.utils.DateUtil;

public class MessageDetailActivity extends SmartHomeBaseActivity {
    private String title;
    private String time;
    private String detail;
    private String imageUrl;
    private TextView mMsgTitleTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private ImageView mContentIv;
    private ImageButton mBtnLeft;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_detail);

        // getExtras() must be non-null, so the activity has to be started with a Bundle; a missing
        // key just yields a null string.
        time = getIntent().getExtras().getString("push_time");
        title = getIntent().getExtras().getString("title");
        detail = getIntent().getExtras().getString("detail");
        imageUrl = getIntent().getExtras().getString("imageUrl");

        // initViews must run before setViews, because setViews writes into the view fields that
        // initViews assigns.
        initViews();
        setSubPageTitle("消息详情");

        setViews();
    }

    private void setViews() {
        mMsgTitleTv.setText(title);
        setTimeView(mTimeTv, time);
        if (!TextUtils.isEmpty(detail)) {
            // With null image getter and tag handler, embedded images are not fetched and unknown
            // tags are ignored; an empty detail leaves the layout's default text.
            mContentTv.setText(Html.fromHtml(detail, null, null));
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, mContentIv, ApplicationUtils.getInstance().imageOptions, null);
        }
    }

    /**
     * Expects a non-null time string, because contains is called on it before DateUtil formats it.
     */
    private void setTimeView(TextView view, String timeValue) {
    	if( timeValue.contains(";")){
        	 // 时间中的";"用":"替换
        	timeValue = timeValue.replace(";", ":");
           }
        String time = DateUtil.getMessageTime(timeValue);
        view.setText(time);
    }

    public void initViews() {
        mMsgTitleTv = (TextView) findViewById(R.id.msg_detail_title_tv);
        mTimeTv = (TextView) findViewById(R.id.msg_detail_time_tv);
        mContentTv = (TextView) findViewById(R.id.msg_detail_content_tv);
        mContentIv = (ImageView) findViewById(R.id.msg_detail_content_iv);
        // The image view is resized to the base class's screen width and height before any image
        // is loaded into it.
        ViewGroup.LayoutParams params = mContentIv.getLayoutParams();
        params.width = getScreenWidth();
        params.height = getScreenHeight();
        mContentIv.setLayoutParams(params);

        mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mBtnLeft.setVisibility(View.VISIBLE);
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
