/*
 * Full-screen detail page for a home banner, opened with a HomeAdBean and a KeyParm describing
 * where the banner image sat on the previous screen. onCreate reads the extras, binds the views
 * and fills in the header image, title, instruction, optional link button and a column of article
 * images. The article image comes from a cache or is loaded with Glide, then is cut into slices at
 * most 4000 pixels tall, scaled to screen width and stacked vertically. On first window focus a
 * shared-element style enter animation runs from positions stored in the intent, and back or close
 * plays it in reverse before finishing.
 */
package com.mivaro.base.hometabmodule.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.base.hometabmodule.R;
import com.mivaro.base.hometabmodule.utils.HomeBannerManager;
import com.mivaro.base.hometabmodule.utils.UIUtil;
import com.mivaro.base.hometabmodule.view.cornerlayout.CornerLayout;
import com.mivaro.base.hometabmodule.view.cornerlayout.KeyParm;
import com.mivaro.base.hometabmodule.view.cornerlayout.ShareAnim;
import com.mivaro.base.hometabmodule.view.cornerlayout.SimpleAnimLis;
import com.mivaro.smarthome.MyBaseActivity;
import com.mivaro.smarthome.bean.HomeAdBean;
import com.mivaro.smarthome.http.behaviorreport.BehaviorReportUtil;
import com.mivaro.smarthome.modulelibrary.ModuleManager;
import com.mivaro.smarthome.utils.BitmapUtil;
import com.mivaro.smarthome.utils.ClickUtils;
import com.mivaro.smarthome.utils.HttpUtil;
import com.mivaro.smarthome.utils.ImageLoaderUtil;
import com.mivaro.smarthome.utils.ListUtils;
import com.mivaro.smarthome.utils.LogX;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.utils.StringUtil;
import com.mivaro.smarthome.view.RoundAngleImageView;

import java.util.ArrayList;

/**
 * Homepage banner详情页
 *
 */

public class BannerDetailsActivity extends MyBaseActivity implements View.OnClickListener {


    /**
     * The article column moves by this fraction of the header image's vertical translation during
     * enter and exit animations, so it trails the image slightly.
     */
    private final float mAnimScale = 0.95f;
    private Intent intent;
    private KeyParm mKeyParam;
    private HomeAdBean mData;
    private Bitmap mBitmap;

    /**
     * Ensures the enter animation runs only on the first time the window gains focus.
     */
    private boolean isFirstFocus = true;
    /**
     * Holds the currently running enter or exit animation; back presses are ignored while it runs.
     */
    private Animator anim_2;

    private CornerLayout csLayout;
    private ImageView imageClose;
    private RoundAngleImageView mImage;
    private LinearLayout linearImages;
    private TextView textTitle;
    private TextView textInstruction;
    private Button btnHref;
    /**
     * Link type and target taken from the banner when it has a href, and passed to the ad switcher
     * on button click.
     */
    private int mLinkType;
    private String mHrefUrl;

    /**
     * Replaces the article column with one full-screen-width ImageView per slice from
     * resizeBitmapList. A null bitmap, or a layout that was never bound, leaves the column
     * unchanged.
     */
    private void displayBitmapToImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (linearImages == null) {
            return;
        }
        linearImages.removeAllViews();
        ArrayList<Bitmap> items = resizeBitmapList(bitmap);
        if (ListUtils.getSize(items) > 0) {
            for (int i = 0; i < items.size(); i++) {
                Bitmap bit = items.get(i);
                ImageView m = new ImageView(mContext);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(UIUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
                m.setLayoutParams(param);
                m.setImageBitmap(bit);
                linearImages.addView(m);
            }
        }
    }


    /**
     * Loads an article image into the column. A blank URL shows only the given drawable resource,
     * in a single screen-width view. Otherwise Glide loads the image and the result goes through
     * displayBitmapToImage, with the resource used as placeholder and on error. Nothing happens if
     * the context is null or a destroyed Activity.
     */
    private void displayImageBitmap(final Context context, int resId, String imageUrl) {
        if (context == null)
            return;
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed())
                return;
        }
        if (StringUtil.isBlank(imageUrl)) {
            if (linearImages != null) {
                linearImages.removeAllViews();
                ImageView m = new ImageView(mContext);
                ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(UIUtil.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
                m.setLayoutParams(param);
                ImageLoaderUtil.getInstance().displayImage(mContext, resId, "", m);
                linearImages.addView(m);
            }
            return;
        }
        imageUrl = HttpUtil.convertHttp(imageUrl);
        try {
            RequestOptions requestOptions = new RequestOptions()
                    .dontAnimate()
                    .fitCenter()
                    .diskCacheStrategy(ImageLoaderUtil.mDiskCacheStrategy)
                    .priority(Priority.NORMAL)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            requestOptions.placeholder(resId).error(resId);

            Glide.with(context).load(imageUrl)
                    .apply(requestOptions)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The drawable is turned into a Bitmap because slicing needs pixel
                            // access.
                            Bitmap b = BitmapUtil.drawableToBitmap(resource);
                            displayBitmapToImage(b);
                        }
                    });
        } catch (Exception e) {
            Log.e("XXX", "hanmo--bug：" + e.getMessage());
        }
    }


    /**
     * Reads the banner bean and the image KeyParm from the intent and tries to get the header
     * bitmap from the banner cache. Returns null when either extra is missing; onCreate then skips
     * view setup.
     */
    private Intent getIntentData() {
        intent = getIntent();
        if (intent != null) {
            mData = (HomeAdBean) intent.getSerializableExtra("BANNER_DATA");
            mKeyParam = intent.getParcelableExtra("BANNER_IMAGE_PAIR_0XAAA");
            LogX.e(BannerDetailsActivity.class.getSimpleName(), "mKeyParam:" + mKeyParam);
        } else {
            return intent;
        }

        try {
            // Any exception here is swallowed, including one caused by a missing bean, so the null
            // check below alone decides the result.
            mBitmap = HomeBannerManager.getInstance().getBitmapByUrl(mData.getImageUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mData == null || mKeyParam == null) {
            return null;
        }
        return intent;
    }


    //内容初始化

    private void initData() {
        //首图
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // The header keeps the aspect ratio of the source rectangle across the display width; e.g.
        // a 1080-px-wide display and a 300×150 rect give a height of 1080 × 150/300 = 540.
        int imageHeight = (int) (point.x * (1f * mKeyParam.rect.height() / mKeyParam.rect.width()));
        int screenWidth = UIUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams lp = mImage.getLayoutParams();
        lp.height = imageHeight;
        lp.width = screenWidth;
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setLayoutParams(lp);

        // A cached bitmap is shown at once, which keeps the enter animation from starting on an
        // empty view; without one the image loader fetches the URL.
        if (mBitmap != null) {
            mImage.setImageBitmap(mBitmap);
        } else {
            ImageLoaderUtil.getInstance().displayImage(this,
                    R.drawable.bg_community_topic,
                    mData.getImageUrl(),
                    mImage);
        }

        //文章
        String imageUrl = mData.getExtraImageUrl();
        if (!StringUtil.isBlank(imageUrl)) {
            LogX.d("XXX", "url - > " + imageUrl);
            // A cached large bitmap is shown directly; otherwise it is loaded by URL, and if that
            // call throws, the fallback drawable is shown.
            Bitmap bm = HomeBannerManager.getInstance().getBigImageBitmap(imageUrl);
            if (bm != null) {
                displayBitmapToImage(bm);
            } else {
                try {
                    displayImageBitmap(mContext, R.drawable.bg_community_topic, imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                    displayImageBitmap(mContext, R.drawable.hometabmodule_banner_detail1, "");
                }
            }

        } else {
            displayImageBitmap(mContext, R.drawable.hometabmodule_banner_detail1, "");
        }

        //底部按钮
        mHrefUrl = mData.getHref();
        // The link button appears only when the banner has a href; link type, label and click
        // handler are set only in that case.
        if (StringUtil.isBlank(mHrefUrl)) {
            btnHref.setVisibility(View.GONE);
        } else {
            btnHref.setVisibility(View.VISIBLE);
            mLinkType = mData.getLinkType();
            btnHref.setText(StringUtil.isBlank(mData.getEntryName()) ? "" : mData.getEntryName());
            btnHref.setOnClickListener(this);
        }

        //文字
        textTitle.setText(StringUtil.isBlank(mData.getTitle()) ? "" : mData.getTitle());
        textInstruction.setText(StringUtil.isBlank(mData.getInstruction()) ? "" : mData.getInstruction());

    }

    /**
     * Binds the views and keeps the content layout invisible until the enter animation makes it
     * visible in onWindowFocusChanged.
     */
    private void initView() {
        csLayout = (CornerLayout) findViewById(R.id.csLayout);
        csLayout.setVisibility(View.INVISIBLE);

        imageClose = (ImageView) findViewById(R.id.image_close);
        imageClose.setOnClickListener(this);
        mImage = (RoundAngleImageView) findViewById(R.id.image);
        btnHref = (Button) findViewById(R.id.btn_href);
        linearImages = (LinearLayout) findViewById(R.id.view_images);
        textTitle = (TextView) findViewById(R.id.text_title);
        textInstruction = (TextView) findViewById(R.id.text_instruction);
    }


    /**
     * 按4000像素高度切分长图
     */
    private ArrayList<Bitmap> resizeBitmapList(Bitmap src) {
        // Slices taller than 4000 px are cut out so that no single bitmap exceeds that height.
        // Each slice is scaled to screen width with filtering.
        ArrayList<Bitmap> items = new ArrayList<Bitmap>();
        //  源图片的高度和宽度
        int srcHeight = src.getHeight();
        int srcWidth = src.getWidth();
        // 计算出这次要截取的图片的高度
        //源图片的高度 /4000 ，如果不能整除的话，然后再加1
        int fullMunNumber = 4000;
        int newHeight;
        int count;
        if ((srcHeight % fullMunNumber) == 0) {
            newHeight = fullMunNumber;
            count = srcHeight / fullMunNumber;
        } else {
            newHeight = fullMunNumber;
            // Count is the height divided by 4000, rounded up; e.g. 9000 px gives 9000/4000 + 1 =
            // 3 slices. Both branches use the same 4000-px slice height.
            count = (srcHeight / fullMunNumber) + 1;
        }
        float precent = 1.0f;//缩放比例
        // Uniform scale that maps the source width to the screen width; e.g. a 720-px-wide source
        // on a 1080-px screen gives 1.5.
        precent = 1f * ScreenUtils.getScreenWidth(mContext) / srcWidth;
        Matrix m = new Matrix();
        m.postScale(precent, precent);

        // Images of 4000 px or less are returned whole and unscaled; their ImageView is still
        // given screen width.
        if (srcHeight > fullMunNumber) {
            for (int i = 0; i < count; i++) {  // 每页展示的内容
                // 如果图片的高度 > newHeight
                if ((newHeight * (i + 1)) <= srcHeight) {
                    // Full slices start at i × 4000. With 9000 px, slices 0 and 1 cover rows
                    // 0–4000 and 4000–8000.
                    Bitmap item = Bitmap.createBitmap(src, 0, i * newHeight, srcWidth, newHeight, m, true);
                    items.add(item);
                } else {
                    // The last, shorter slice takes the remaining rows; with 9000 px that is 9000
                    // − 8000 = 1000 rows starting at 8000.
                    Bitmap b = Bitmap.createBitmap(src, 0, i * newHeight,
                            srcWidth, srcHeight - (i * newHeight), m, true);
                    items.add(b);
                }
            }
        } else {
            items.add(src);
        }

        return items;
    }

    @Override
    public void onBackPressed() {
        // Back presses during a running enter or exit animation are ignored, so two animations
        // never overlap.
        if (anim_2 != null && anim_2.isRunning()) {
            return;
        }

        // The false flag builds the reverse, exit direction from the same intent keys used by the
        // enter animation.
        ValueAnimator val0 = (ValueAnimator) ShareAnim.createAnimator(false, intent, "BANNER_IMAGE_PAIR_0XAAA", mImage);
        //内部有图
        val0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The article column follows the header image on each frame, damped vertically by
                // mAnimScale.
                linearImages.setTranslationY(mImage.getTranslationY() * mAnimScale);
                linearImages.setTranslationX(mImage.getTranslationX());
            }
        });

        anim_2 = ShareAnim.startShareAnim(new Animator[]{val0,
                        ShareAnim.createAnimator(false, intent, "BANNER_TEXT_PAIR_0XAAA", textTitle),
                        ShareAnim.createAnimator(false, intent, "BANNER_TEXT_PAIR_0XBBB", textInstruction),
                        ShareAnim.createAnimator(false, intent, "BANNER_LAYOUT_PAIR_0XCCC", csLayout),},
                new SimpleAnimLis() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The activity finishes only after the exit animation ends, then fades out
                        // instead of using the default transition.
                        finish();
                        overridePendingTransition(0, R.anim.hometabmodule_exit_fade);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_close) {
            // The close icon takes the same animated exit path as the back button.
            onBackPressed();
        } else if (v.getId() == R.id.btn_href) {
            // Repeat taps inside the interval passed to isFastClick are dropped, so one tap opens
            // the target only once.
            if (ClickUtils.isFastClick(1000)) {
                return;
            }
            if (StringUtil.isBlank(mHrefUrl)) {
                return;
            }
            ModuleManager.gotoAdSwitcher(this, mLinkType, mHrefUrl);
            // Reports the link click with fixed behaviour codes after the navigation.
            BehaviorReportUtil.behaviourReport("3", "00700101", "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        setContentView(R.layout.hometabmodule_activity_banner_details);

        // When the extras are missing the views are neither bound nor filled, and the focus
        // handler below bails out because csLayout stays null.
        if (getIntentData() != null) {
            initView();
            initData();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing listeners keeps a pending end callback from calling finish after the activity
        // is destroyed.
        if (anim_2 != null) {
            anim_2.removeAllListeners();
            anim_2 = null;
        }
        mData = null;
        intent = null;
        mKeyParam = null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Skips everything when the extras were missing and the views were never bound.
        if (intent == null || csLayout == null) {
            return;
        }
        if (isFirstFocus && hasFocus) {
            // The layout is made visible just before animating, so it is not seen in its final
            // position first.
            csLayout.setVisibility(View.VISIBLE);
            ValueAnimator val0 = (ValueAnimator) ShareAnim.createAnimator(true, intent, "BANNER_IMAGE_PAIR_0XAAA", mImage);

            //得加一个监听器
            val0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    linearImages.setTranslationY(mImage.getTranslationY() * mAnimScale);
                    linearImages.setTranslationX(mImage.getTranslationX());
                }
            });

            anim_2 = ShareAnim.startShareAnim(new Animator[]{val0,
                            ShareAnim.createAnimator(true, intent, "BANNER_TEXT_PAIR_0XAAA", textTitle),
                            ShareAnim.createAnimator(true, intent, "BANNER_TEXT_PAIR_0XBBB", textInstruction),
                            ShareAnim.createAnimator(true, intent, "BANNER_LAYOUT_PAIR_0XCCC", csLayout),

                    },
                    new SimpleAnimLis());
            // Cleared after starting, so later focus changes, such as returning from another
            // screen, do not replay the enter animation.
            isFirstFocus = false;
        }
    }

}
