/*
 * Shows a list of image or video paths passed in the Intent as a full-screen pager, and can delete
 * the current item after a confirm dialog. After each deletion it posts the remaining paths, and
 * for videos the durations, through EventBus. onCreate runs fullScreen, initData, initView and
 * setListener in that order. initData fills mAllPaths, and the adapter built in initView wraps
 * that same list, so a removal in sendEventBus appears once the adapter is notified. Removing the
 * last item closes the activity. Tapping an image slides the title bar out of view or back in.
 */
package com.mivaro.smarthome.photopicker.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaro.smarthome.GlideApp;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.app.AppInfo;
import com.mivaro.smarthome.event.PhotoPickerEvent;
import com.mivaro.smarthome.photopicker.R;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.mivaro.smarthome.photopicker.variable.Variable;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName   PreviewDeleteImageActivity
 * @Description 删除图片
 */
@Route(path = "/photopicker/PreviewDeleteImageActivity")
public class PreviewDeleteImageActivity extends MyBaseActivity {
    /** 所有图片 */
    private List<String> mAllPaths = new ArrayList<>();
    /** 所有视频时长 */
    private List<String> mAllDurations = new ArrayList<>();
    /** 当前显示位置 */
    private int mCurPos;
    private ViewPager mViewPager;
    private View mDeleteView;
    /** 标题栏 */
    private View mTitleView;
    /**
     * Holds the same list object as mAllPaths, so the pager and the deletion code always see the
     * same items.
     */
    private BigImagesPaperAdapter adapter;
    /** 是否需要有删除按钮 */
    private boolean isNeedDelete;
    /**
     * Read from the "is_video" extra; it picks the video layout for every page and decides whether
     * durations are kept and sent.
     */
    private boolean isVideo;
    private TextView mTitleText;
    private LayoutInflater mInflater;
    /**
     * Defaults to -1 when the extra is absent, and is echoed back unchanged in every
     * PhotoPickerEvent.
     */
    private int requestCode;
    /** 动画 */
    private ObjectAnimator mObjectAnimatorIn;
    private ObjectAnimator mObjectAnimatorOut;
    /** 是否线上视频 */
    private boolean isOnlineVideo;

    /**
     * Copies screen metrics into the static Variable fields, which the adapter later uses as the
     * Glide decode size, then copies the Intent extras into this activity's own lists.
     */
    private void initData() {

        Variable.DESITY = ScreenUtils.getScreenDensity(this);
        Variable.WIDTH = (int) ScreenUtils.getScreenWidth(this);
        Variable.HEIGHT = (int) ScreenUtils.getScreenHeight(this);

        Intent intent = getIntent();
        if (intent != null) {
            requestCode = intent.getIntExtra("request_code", -1);
            isVideo = intent.getBooleanExtra("is_video", false);
            List<String> allPaths = intent.getStringArrayListExtra("photo_paths");
            // Durations are read only for videos; otherwise an empty list stands in so the copy
            // below is skipped.
            List<String> allDurations = isVideo ? intent.getStringArrayListExtra("selected_video_duration") : new ArrayList<>();
            // The start position is not clamped against the list size here.
            mCurPos = intent.getIntExtra("current_position",0);
            isNeedDelete = intent.getBooleanExtra("is_need_delete",true);
            isOnlineVideo = intent.getBooleanExtra("is_online_video",false);
            // A null or empty path list leaves mAllPaths empty, and the pager then has no pages.
            if (!ListUtils.isEmpty(allPaths)) {
                mAllPaths.addAll(allPaths);
            }
            if (isVideo && ListUtils.getSize(allDurations) > 0) {
                mAllDurations.addAll(allDurations);
            }
        }
    }

    /**
     * 删除当前项并发送EventBus事件通知
     */
    private void sendEventBus() {

        // Deletes the item at the page now shown. With paths [a,b,c] on page 1, b is removed, and
        // for videos duration 1 is removed too, so the two lists stay index-aligned.
        int position = mViewPager.getCurrentItem();

        // If the index is out of range, nothing is removed but the event below is still posted.
        if (ListUtils.getSize(mAllPaths) > position) {
            mAllPaths.remove(position);
        }
        if (isVideo && ListUtils.getSize(mAllDurations) > position) {
            mAllDurations.remove(position);
        }

        // Because getItemPosition returns POSITION_NONE, this refresh rebuilds every page rather
        // than only the removed one.
        if(adapter != null){
            adapter.notifyDataSetChanged(this.mAllPaths);
        }
        // Reads the pager's index after the refresh. Deleting index 1 of [a,b,c] leaves the pager
        // on index 1 showing c, with title "2/2".
        mTitleText.setText((mViewPager.getCurrentItem() + 1) + "/" + ListUtils.getSize(mAllPaths));

        PhotoPickerEvent event = new PhotoPickerEvent();
        event.setRequestCode(requestCode);
        event.setImagePathList(mAllPaths);
        if (isVideo) {
            event.setDurationList(mAllDurations);
        }
        // Posting happens before the empty check, so a receiver also gets the final empty list
        // before the screen closes.
        EventBus.getDefault().post(event);
        if(ListUtils.isEmpty(mAllPaths)){
            finish();
        }
    }


    @Override
    public void finish() {
        // The back button, the left title button and deleting the last item all end here, so each
        // exit clears Glide's memory cache and plays the scale-fade exit animation.
        super.finish();
        GlideApp.get(mContext).clearMemory();
        overridePendingTransition(R.anim.slide_null,R.anim.activity_scale_fade_out);
    }

    /** 状态栏填充全屏 */
    @Override
    public void fullScreen(Activity activity){
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT>= 23) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }else{
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if(Build.VERSION.SDK_INT >= 23){
            window.setStatusBarColor(this.getResources().getColor(R.color.white20,null));
        }else{
            window.setStatusBarColor(Color.parseColor("#66999999"));
        }
    }

    /**
     * Finds the views, attaches the adapter and jumps to the start page. Opening at position 0 of
     * 3 paths shows the title "1/3".
     */
    public void initView() {
        View statusBarView = findViewById(R.id.status_bar_view);
        mViewPager = (ViewPager) findViewById(R.id.vp);
        mDeleteView = findViewById(R.id.delete);
        mTitleView = findViewById(R.id.layout_title);
        mTitleText = findViewById(R.id.title);

        adapter = new BigImagesPaperAdapter(mAllPaths);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(mCurPos);
        mTitleText.setText((mCurPos + 1) + "/" + ListUtils.getSize(mAllPaths));
        // The delete button stays visible unless the caller passes is_need_delete=false.
        if (!isNeedDelete) {
            mDeleteView.setVisibility(View.GONE);
        }

        // Uses the cached AppInfo.statusBarHeight when it is non-zero, and measures the height
        // otherwise.
        int statusBarHeight = AppInfo.statusBarHeight != 0 ? AppInfo.statusBarHeight : ScreenUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        setSwipeBackEnable(false);
    }

    @Override
    public void onBackPressed() {
        // Goes straight to finish so back presses get the same exit animation and cache clearing.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the entry animation; the matching exit animation is set in finish.
        overridePendingTransition(R.anim.activity_scale_fade_in,R.anim.slide_null);
        setContentView(R.layout.activity_preview_delete_image);
        mInflater = getLayoutInflater();
        fullScreen(this);
        // initData must run before initView, because the adapter wraps mAllPaths and the title
        // uses mCurPos. setListener comes last because it needs the views found in initView.
        this.initData();
        this.initView();
        this.setListener();
    }

    public void setListener() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the "n/total" title in step with swipes, using the current list size.
                mTitleText.setText((position + 1) + "/" + ListUtils.getSize(mAllPaths));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first callback, for cancel, does nothing; the second, for confirm, removes
                // the current item and posts the event.
                CommonDialog.showDialog(getActivity(),getResources().getString(R.string.confirm_delete_this_photo), "", "", "取消", "删除", new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        sendEventBus();
                    }
                });
            }
        });

        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds a fresh page view for every position, either a zoomable PhotoView for images or a
     * thumbnail, play button and VideoView for videos.
     */
    public class BigImagesPaperAdapter extends PagerAdapter {
        private List<String> imgs;

        private BigImagesPaperAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        /**
         * Swaps in the given list, which here is the same mAllPaths, then asks the pager to
         * refresh.
         */
        private void notifyDataSetChanged(List<String> newImgs) {
            this.imgs = newImgs;
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return imgs == null ? 0 : imgs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            // Inflates without a parent; the view is attached to the container at the end of this
            // method.
            View vChild = mInflater.inflate(R.layout.pp_big_image_item, null);
            final PhotoView photoView = vChild.findViewById(R.id.image);
            final VideoView videoView = vChild.findViewById(R.id.video);
            final RelativeLayout videoContainer = vChild.findViewById(R.id.video_container);
            final ImageView playIv = vChild.findViewById(R.id.video_start_iv);
            final ImageView videoImg = vChild.findViewById(R.id.video_thumb);
            final ProgressBar progressBar = vChild.findViewById(R.id.progressBar);

            String imgPath = imgs.get(position);

            // Decodes at full screen size with no disk cache, using a transparent placeholder and
            // a failure image on error.
            RequestOptions options = new RequestOptions().override(Variable.WIDTH,Variable.HEIGHT).diskCacheStrategy(DiskCacheStrategy.NONE)
                    .priority(Priority.NORMAL).placeholder(R.drawable.transparence).error(R.drawable.pp_failure_image);
            if (isVideo) {
                videoContainer.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);

                // The video thumbnail is loaded from the URI for an online video, otherwise as a
                // local File.
                if (isOnlineVideo) {
                    GlideApp.with(mContext).load(imgPath).apply(options).into(videoImg);
                } else {
                    ImageLoaderUtil.getInstance().displayImage(mContext,options,new File(imgs.get(position)),videoImg);
                }

                // Each video page gets its own controller, attached to the VideoView only when
                // play is tapped.
                final MediaController controller = new MediaController(PreviewDeleteImageActivity.this);
                if (isOnlineVideo) {
                    videoView.setVideoURI(Uri.parse(imgPath));
                } else {
                    videoView.setVideoPath(imgPath);
                }
                videoView.requestFocus();

                videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });

                // The play button is made clickable once the media is prepared.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playIv.setClickable(true);
                    }
                });

                playIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controller.setAnchorView(videoView);
                        videoView.setMediaController(controller);
                        videoView.start();

                        // After play starts, the thumbnail and play button stay hidden for as long
                        // as this page view exists.
                        videoImg.setVisibility(View.GONE);
                        playIv.setVisibility(View.GONE);
                    }
                });
            }else{
                videoContainer.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                // The progress bar is hidden on both success and failure. Returning false lets
                // Glide set the loaded image or the error drawable itself.
                ImageLoaderUtil.getInstance().displayImage2(mContext, R.drawable.transparence, R.drawable.pp_failure_image, Variable.WIDTH, Variable.HEIGHT, DiskCacheStrategy.NONE, imgPath, photoView, new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                });

                // Toggles the title bar. Any non-zero offset slides it back to 0, and an offset of
                // 0 slides it up by its own height, each over 200 ms with linear timing.
                photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                    @Override
                    public void onViewTap(View view, float x, float y) {
                        if(mTitleView.getTranslationY() != 0){
                            // The in-animator is built on the first show, from the offset at that
                            // moment. After a first hide to -h, it animates from -h back to 0.
                            if(mObjectAnimatorIn == null) {
                                mObjectAnimatorIn = ObjectAnimator.ofFloat(mTitleView,"translationY",mTitleView.getTranslationY(),0f);
                                mObjectAnimatorIn.setDuration(200);
                                mObjectAnimatorIn.setInterpolator(AnimationUtils.loadInterpolator(mContext,android.R.interpolator.linear));
                            }
                            mObjectAnimatorIn.start();
                        }else{
                            if(mObjectAnimatorOut == null){
                                mObjectAnimatorOut = ObjectAnimator.ofFloat(mTitleView,"translationY",mTitleView.getTranslationY(),-mTitleView.getHeight());
                                mObjectAnimatorOut.setDuration(200);
                                mObjectAnimatorOut.setInterpolator(AnimationUtils.loadInterpolator(mContext,android.R.interpolator.linear));
                            }
                            mObjectAnimatorOut.start();
                        }
                    }
                });
            }

            container.addView(vChild, 0);
            return vChild;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager destroy and rebuild every page on notify.
            // Without it, a deleted item's page could stay on screen, since the list object itself
            // never changes.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaches the page view when the pager drops it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
