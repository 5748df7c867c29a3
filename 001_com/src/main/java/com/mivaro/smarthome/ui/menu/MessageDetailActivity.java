/*
 * Shows one push message in full, using the extras title, push_time, detail and imageUrl that
 * MessageCenterActivity puts in its bundle. The screen shows the title, a formatted time, the
 * detail rendered as HTML, and an image loaded through the shared ImageLoader when a URL is
 * present.
 */
package com.mivaro.smarthome.ui.menu;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mivaro.smarthome.R;
import com.mivaro.smarthome.SmartHomeApplication;
import com.mivaro.smarthome.utils.DateUtil;

public class MessageDetailActivity extends MenuBaseActivity {

    private String time;
    private String title;
    private String detail;
    private String imageUrl;

    private TextView mMsgTitleTv;
    private TextView mTimeTv;
    private TextView mContentTv;
    private ImageView mContentIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        // getExtras() is read directly, so this screen must be started with the bundle.
        time = getIntent().getExtras().getString("push_time");
        title = getIntent().getExtras().getString("title");
        detail = getIntent().getExtras().getString("detail");
        imageUrl = getIntent().getExtras().getString("imageUrl");

        setTitlebarTile("消息详情");
        // initViews must run before setViews, which writes into the views that initViews finds.
        initViews();
        setViews();
    }

    private void setViews() {
        mMsgTitleTv.setText(title);
        setTimeView(mTimeTv,time);
        mContentTv.setText(Html.fromHtml(detail, null, null));
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.getInstance().displayImage(imageUrl, mContentIv, com.mivaro.smarthome.utils.ApplicationUtils.getInstance().imageOptions, null);
        }
    }

    private void setTimeView(TextView msgTimeTv, String pushTime) {
        // Semicolons become colons before DateUtil formats the time, as in the list rows.
        msgTimeTv.setText(DateUtil.getMessageTime(pushTime.contains(";") ? pushTime.replace(";", ":") : pushTime));
    }

    @Override
    public void initViews() {
        mMsgTitleTv = (TextView) findViewById(R.id.msg_detail_title_tv);
        mTimeTv = (TextView) findViewById(R.id.msg_detail_time_tv);
        mContentTv = (TextView) findViewById(R.id.msg_detail_content_tv);
        mContentIv = (ImageView) findViewById(R.id.msg_detail_content_iv);

    }

}
