/*
 * Shows a help screen with an optional video at the top, a list of help question titles, and a
 * bottom line whose last words open the feedback screen through ARouter. Loading is chained:
 * onCreate starts movieUrlRequest, and that request's callback then calls httpRequest for the
 * fixed question type "2". The video callback sets movieSuc, and the list callbacks read it to
 * decide whether to hide the player or its container. List titles go to a HelpAdapter, whose rows
 * open HelpInfoActivity. Lifecycle overrides pass pause, resume, back and destroy on to the Jzvd
 * player.
 */
package com.mivaro.smarthome.snnetconfiglibrary.finddevices;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mivaro.behaviorutil.utils.StaticUtils;
import com.mivaro.smarthome.commonlib.task.DoNetInterFace;
import com.mivaro.smarthome.commonlib.task.MyNetWorkWithJsonParamsTask;
import cn.jzvd.JZDataSource;
import com.mivaro.smarthome.jzvd.JZUtils;
import cn.jzvd.Jzvd;
import com.mivaro.smarthome.snnetconfiglibrary.R;
import com.mivaro.smarthome.snnetconfiglibrary.base.FindDeviceBaseActivity;
import com.mivaro.smarthome.snnetconfiglibrary.base.JzvdNetHelp;
import com.mivaro.smarthome.snnetconfiglibrary.bean.MovieDataBean;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QuestionTitle;
import com.mivaro.smarthome.snnetconfiglibrary.bean.QuestionTitleData;
import com.mivaro.smarthome.urls.SmartHomeUrlsShCssWeb;
import com.mivaro.smarthome.utils.GsonUtils;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/sndistributionbusinesslibrary/findDevices/QuestionHelperActivity")
public class QuestionHelperActivity extends FindDeviceBaseActivity
{
    private StatusSwitchLayout statusSwitchLayout;
    private RecyclerView helpRecyclerView;
    private TextView bottomText;
    /**
     * Passed both to the list request and to the adapter, so tapping a title opens
     * HelpInfoActivity with this same type.
     */
    private final String questionType = "2";
    /**
     * Becomes true only after a video response with code "0" and at least one file. A failed video
     * request leaves it at its previous value.
     */
    private boolean movieSuc;
    /**
     * Replaced by the parsed list on each successful list response; initRecycler hands that object
     * to a new adapter.
     */
    private List<QuestionTitleData> helpList = new ArrayList<>();
    private ImageButton backButton;
    private JzvdNetHelp player;
    private String movieUrl = null;
    private String videoImgUrl = null;
    private LinearLayout playerContainer;
    /**
     * File category sent to the video list request, both on create and on retry.
     */
    private final String fileCategory = "1";

    private static final String TAG = "QuestionHelperActivity";

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, QuestionHelperActivity.class);
        context.startActivity(intent);
    }

    /**
     * Declared as an inner class of the activity; its onClick opens the feedback route whatever
     * text it holds.
     */
    public class MyClickableSpan extends ClickableSpan
    {
        public String text;

        public MyClickableSpan(String text)
        {
            this.text = StringUtil.getNotNullStr(text);
        }

        @Override
        public void onClick(View widget) {
            ARouter.getInstance().build("/mytabmodule/app/FeedbackActivity").navigation();
        }

        /**
         * Does not call super, so the span is drawn only in this opaque blue, with no default link
         * color or underline.
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setARGB(255, 70, 120, 255);
        }
    }

    /**
     * On failure, or on any non-null response, this request then calls httpRequest, so the list
     * loads after the video step. A null body ends the chain here, and neither the player nor the
     * status layout changes.
     */
    private void movieUrlRequest(String fileCategory)
    {

        if (fileCategory == null)
        {
            return;
        }

        String url = SmartHomeUrlsShCssWeb.getFileList + "?fileCategory=" + fileCategory;

        DoNetInterFace doNetInterFace = new DoNetInterFace()
        {
            @Override
            public void getFail(int executeCode, String object)
            {
                httpRequest(questionType);
            }

            @Override
            public void getSuccess(String retObj)
            {
                if (retObj == null)
                {
                    return;
                }
                LogX.d(TAG, retObj);
                MovieDataBean dataBean = GsonUtils.fromJson(retObj, MovieDataBean.class);
                if (dataBean != null && "0".equals(dataBean.getCode()))
                {
                    List<MovieDataBean.DataBean> videoUrl = dataBean.getData();
                    if (!ListUtils.isEmpty(videoUrl))
                    {
                        // Only the first file is used: its url sets up the player, and its cover
                        // image url decides how the thumbnail is loaded.
                        movieUrl = videoUrl.get(0).getFileUrl();
                        videoImgUrl = videoUrl.get(0).getVideoImg();
                        initMovieView(movieUrl);
                        // movieSuc is set before httpRequest below, so the list callbacks see this
                        // response's result.
                        movieSuc = true;
                    }
                    else
                    {
                        movieSuc = false;
                    }
                }
                else
                {
                    movieSuc = false;
                }
                // Runs after every branch that parsed the body, so the list request follows any
                // non-null video response.
                httpRequest(questionType);
            }
        };
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 7, "", true, doNetInterFace) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        executeTask(task);
    }

    private void httpRequest(String type)
    {
        if (type == null)
        {
            return;
        }

        // For type "2" the query becomes "?questionType=2".
        final String url = SmartHomeUrlsShCssWeb.queryNetHelpList + "?questionType=" + type;
        DoNetInterFace doNetInterFace = new DoNetInterFace()
        {
            @Override
            public void getFail(int executeCode, String object)
            {
                // On failure or no data, only the player view is hidden when no video loaded. The
                // branch that does find items hides the whole playerContainer instead.
                if (!movieSuc)
                {
                    player.setVisibility(View.GONE);
                }
                statusSwitchLayout.showFailureLayout();
            }

            @Override
            public void getSuccess(String retObj)
            {
                if (retObj == null)
                {
                    return;
                }
                String retJson = retObj;
                QuestionTitle questionTitle = GsonUtils.fromJson(retJson, QuestionTitle.class);
                if (questionTitle != null && "0".equals(questionTitle.getCode()))
                {
                    helpList = questionTitle.getTitleDataList();
                    if (!ListUtils.isEmpty(helpList))
                    {
                        if (!movieSuc)
                        {
                            playerContainer.setVisibility(View.GONE);
                        }
                        statusSwitchLayout.showContentLayout();
                        // initRecycler builds a new adapter from helpList each time, so a
                        // successful retry replaces the old rows.
                        initRecycler();
                    }
                    else
                    {
                        if (!movieSuc)
                        {
                            player.setVisibility(View.GONE);
                        }
                        statusSwitchLayout.showNoDataLayout();
                    }
                }
                else
                {
                    if (!movieSuc)
                    {
                        player.setVisibility(View.GONE);
                    }
                    statusSwitchLayout.showNoDataLayout();
                }
            }
        };
        MyNetWorkWithJsonParamsTask task = new MyNetWorkWithJsonParamsTask(url, null, 7, "", true, doNetInterFace) {
            @Override
            public int getMethod() {
                return 0;
            }
        };
        executeTask(task);
    }

    private void initEvent()
    {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Retry makes both player views visible again and restarts from the video request, so both
        // requests run again. movieSuc changes only if the video request returns a non-null body.
        statusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.setVisibility(View.VISIBLE);
                playerContainer.setVisibility(View.VISIBLE);
                movieUrlRequest(fileCategory);

            }
        });
    }

    private void initMovieView(final String url)
    {
        JZDataSource jzDataSource = new JZDataSource(url);
        player.setUp(jzDataSource, 0);
        // The thumbnail comes from videoImgUrl when it is present; otherwise JZUtils loads one
        // from the video url itself. video_default_image is passed in both cases.
        if(!TextUtils.isEmpty(videoImgUrl)){

            ImageLoaderUtil.getInstance().displayImage(mContext , R.drawable.video_default_image , videoImgUrl , player.thumbImageView);
        }else {
            JZUtils.loadVideoImage(mContext, R.drawable.video_default_image, url, player.thumbImageView, 1000);
        }
        player.setOnPlayStateListener(new JzvdNetHelp.OnPlayStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // When playback stops and a player is current, the thumbnail is loaded again with
                // the same choice made at setup.
                if (Jzvd.CURRENT_JZVD != null)
                {
                    if(!TextUtils.isEmpty(videoImgUrl)){

                        ImageLoaderUtil.getInstance().displayImage(mContext , R.drawable.video_default_image , videoImgUrl , player.thumbImageView);
                    }else {
                        JZUtils.loadVideoImage(mContext, R.drawable.video_default_image, url, player.thumbImageView, 1000);
                    }
                }
            }
        });
    }

    private void initRecycler()
    {
        HelpAdapter adapter = new HelpAdapter(helpList);
        adapter.setQuestionType(questionType);
        helpRecyclerView.setAdapter(adapter);
    }

    private void initSpText()
    {
        String text = "没找到你的问题，请进行问题反馈";
        SpannableString msp = new SpannableString(text);
        // Indexes 11 to 15 cover the last four characters of the 15-character text.
        // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join it, but not text
        // inserted at its end.
        msp.setSpan(new MyClickableSpan(text), 11, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        bottomText.setText(msp);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        bottomText.setMovementMethod(LinkMovementMethod.getInstance());
        //设置不显示选中效果
        bottomText.setHighlightColor(Color.TRANSPARENT);
    }

    private void initView()
    {
        helpRecyclerView = findViewById(R.id.help_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        helpRecyclerView.setLayoutManager(linearLayoutManager);
        helpRecyclerView.setHasFixedSize(true);
        helpRecyclerView.setNestedScrollingEnabled(false);
        statusSwitchLayout = findViewById(R.id.question_status_layout);
        // The status layout swaps only the RecyclerView with its no-data and failure views; the
        // request callbacks show or hide the player on their own.
        statusSwitchLayout.setContentView(helpRecyclerView);
        statusSwitchLayout.getNoDataBtn().setText("暂时无数据");
        bottomText = findViewById(R.id.bottom_tips);
        backButton = findViewById(R.id.btn_left_helper);
        playerContainer = findViewById(R.id.player_container);
        // Both player views start visible; the list callbacks may hide them, and retry makes them
        // visible again.
        playerContainer.setVisibility(View.VISIBLE);
        player = findViewById(R.id.net_help_player);
        player.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_helper);
        setStatusBar(R.color.white);

        initView();
        initSpText();
        initEvent();
        // The list request is not started here; it follows from this request's callback.
        movieUrlRequest(fileCategory);
        StaticUtils.click("000100050003","","");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the current Jzvd player's screen mode is 1, the back key goes to Jzvd.backPress
        // instead of the activity, so this press does not finish the screen.
        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
            Jzvd.backPress();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener before reset drops the player's link to this activity's anonymous
        // callback.
        player.setOnPlayStateListener(null);
        player.reset();
    }
}
