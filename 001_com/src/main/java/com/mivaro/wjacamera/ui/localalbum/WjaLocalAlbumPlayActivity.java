/*
 * Shows the album list shared through WjaCacheSession as swipeable full-screen pages. It opens at
 * the index passed in the "currentIndex" extra. onCreate calls initData, initView and setListener
 * in that order, because the start index must be read before the title and the pager are set up.
 * Each page loads the item's file path through Glide into a zoomable PhotoView, and shows a play
 * button for videos that opens RecordPlayActivity. Both delete routes go through
 * removeCurrentFile: the confirmed delete button and a delete result returned by the player.
 */
package com.mivaro.wjacamera.ui.localalbum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.mivaro.smarthome.GlideApp;
import com.mivaro.smarthome.utils.FileHelper;
import com.mivaro.smarthome.utils.ScreenUtils;
import com.mivaro.smarthome.view.commonDialog.CommonDialog;
import com.mivaro.smarthome.view.commonDialog.DialogInterface;
import com.mivaro.wjacamera.R;
import com.mivaro.wjacamera.ui.base.RootActivity;
import com.mivaro.wjacamera.util.WjaCacheSession;
import com.mivaro.wjacamera.util.WjaCameraUtils;
import com.mivaro.wjacamera.util.toast.WjaToastUtil;
import com.mivaro.wjacamera.view.photoview.PhotoView;

import java.io.File;

/**
 * 相册列表的播放界面
 */
public class WjaLocalAlbumPlayActivity extends RootActivity {
    /**
     * onActivityResult acts only on results that come back with this request code and RESULT_OK.
     */
    private static final int REQUEST_RECORDPLAY_CODE = 0x1a;
    private ViewPager mViewPager;
    private View mDeleteView;
    //当前位置
    private int mCurPos;
    //适配器
    private WjaLocalAlbumPlayAdapter wjaLocalAlbumPlayAdapter;
    /**
     * Set in initView before the adapter is attached, because the adapter's instantiateItem
     * inflates every page with it.
     */
    private LayoutInflater mInflater;
    //显示图片的宽度
    private int mImageWidth;
    //显示图片的高度
    private int mImageHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wja_activity_localalbum_play);
        initData();
        initView();
        setListener();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to 0 when the extra is absent, and the value is not checked against the
            // list size.
            mCurPos = intent.getIntExtra("currentIndex", 0);
        }
    }

    private void initView() {
        mInflater = (LayoutInflater) (mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        //字符串拼接位置
        setSubPageTitle((mCurPos + 1) + "/" + WjaCacheSession.getInstance().albumInfoList.size());
        displayBackBtn(this);
        mDeleteView = findViewById(R.id.delete_tv);
        mViewPager = (ViewPager) findViewById(R.id.wjaVP);
        //16:9
        mImageWidth = (int) ScreenUtils.getScreenWidth(mContext);
        // Height is 9/16 of the screen width, truncated: 1080 px gives 607 px. Both values are
        // passed to Glide's override so images are decoded at this size.
        mImageHeight = (int) (mImageWidth * (9f / 16f));
        wjaLocalAlbumPlayAdapter = new WjaLocalAlbumPlayAdapter();
        mViewPager.setAdapter(wjaLocalAlbumPlayAdapter);
        //定位在选中的位置
        mViewPager.setCurrentItem(mCurPos);
    }

    private void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the counter in step with swipes, using the same 1-based format as
                // initView.
                setSubPageTitle((position + 1) + "/" + WjaCacheSession.getInstance().albumInfoList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean comes from the pager's current item, not mCurPos, because mCurPos is
                // only the starting index and is never updated on swipe.
                WjaLocalAlbumBean wjaLocalAlbumBean = WjaCacheSession.getInstance().albumInfoList.get(mViewPager.getCurrentItem());
                if (null == wjaLocalAlbumBean) {
                    return;
                }
                int confirmId;
                // Picks the confirmation text by media type.
                if (wjaLocalAlbumBean.isVideo()) {
                    confirmId = R.string.wja_confirm_delete_video;
                } else {
                    confirmId = R.string.wja_confirm_delete_image;
                }
                // The first callback (cancel) does nothing; only the second (delete) removes the
                // file.
                CommonDialog.showDialog(getActivity(), getResources().getString(confirmId), "", "", "取消", "删除", new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {

                    }
                }, new DialogInterface() {
                    @Override
                    public void invoke(Object... objects) {
                        removeCurrentFile(wjaLocalAlbumBean);
                    }
                });

            }
        });
    }

    private void removeCurrentFile(WjaLocalAlbumBean wjaLocalAlbumBean) {
        // Returns when the shared list is null or empty, so the size and index logic below always
        // has items.
        if (null == WjaCacheSession.getInstance().albumInfoList || WjaCacheSession.getInstance().albumInfoList.isEmpty()) {
            return;
        }
        // The size is captured before removal; it decides whether the deleted item was the last
        // one.
        int size = WjaCacheSession.getInstance().albumInfoList.size();
        String path = wjaLocalAlbumBean.getPath();
        boolean deleteRet = FileHelper.deleteFile(path);
        if (deleteRet) {
            //通知系统扫描
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(new File(path));
            intent.setData(uri);
            sendBroadcast(intent);
            WjaToastUtil.showToastShort("删除成功");
            // When the last remaining item is deleted, the list is cleared and the activity closes
            // instead of showing an empty pager.
            if (1 == size) {
                WjaCacheSession.getInstance().albumInfoList.clear();
                finish();
            } else {
                // notifyDataSetChanged rebuilds every page, because getItemPosition returns
                // POSITION_NONE, so the removed item's page disappears.
                WjaCacheSession.getInstance().albumInfoList.remove(wjaLocalAlbumBean);
                wjaLocalAlbumPlayAdapter.notifyDataSetChanged();
                // Recomputed after the refresh, from the pager's current item and the reduced
                // size.
                setSubPageTitle((mViewPager.getCurrentItem() + 1) + "/" + WjaCacheSession.getInstance().albumInfoList.size());
            }
        } else {
            // On failure the list and the pages are left unchanged.
            WjaToastUtil.showToastShort("删除失败,请稍后重试");
        }

    }

    /**
     * The page count and page contents read the shared list directly, so any change to that list
     * must be followed by notifyDataSetChanged.
     */
    public class WjaLocalAlbumPlayAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return WjaCacheSession.getInstance().albumInfoList == null ? 0 : WjaCacheSession.getInstance().albumInfoList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object arg1) {
            // instantiateItem returns the page view itself as the key object, so the key and the
            // view are compared by identity.
            return view == arg1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every existing page as stale, forcing the pager to destroy and
            // recreate them after a deletion instead of keeping views for removed items.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without a parent; the view is attached to the container further down.
            View view = mInflater.inflate(R.layout.wja_adapter_localalbum_image_video, null);
            ImageButton mPlayVideoButton = view.findViewById(R.id.record_play_loading_play_btn);
            final PhotoView mPhotoView = view.findViewById(R.id.pvImage);
            final ProgressBar mProgressBar = view.findViewById(R.id.progressBar);
            mPhotoView.setMaxScale(3.0f);
            final WjaLocalAlbumBean albumBean = WjaCacheSession.getInstance().albumInfoList.get(position);
            final boolean isVideo = albumBean.isVideo();
            String path = albumBean.getPath();
            // Hands the bean to the player. If the player deletes it, the result comes back
            // through onActivityResult.
            mPlayVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RecordPlayActivity.class);
                    intent.putExtra("albumBean", albumBean);
                    startActivityForResult(intent, REQUEST_RECORDPLAY_CODE);
                }
            });
            // No disk caching, so every page load reads the file again. A transparent placeholder
            // is shown while loading and a fail picture on error.
            RequestOptions options = (RequestOptions) new RequestOptions().override(mImageWidth, mImageHeight).
                    diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.NORMAL).error(R.drawable.event_list_fail_pic).placeholder(R.drawable.transparence);
            // Both callbacks hide the progress bar, show the image and show the play button only
            // for videos. Returning false lets Glide put the loaded or error drawable into the
            // view itself.
            Glide.with(mContext).load(path).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mPhotoView.setVisibility(View.VISIBLE);
                    if (isVideo) {
                        mPlayVideoButton.setVisibility(View.VISIBLE);
                    } else {
                        mPlayVideoButton.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    mProgressBar.setVisibility(View.GONE);
                    mPhotoView.setVisibility(View.VISIBLE);
                    if (isVideo) {
                        mPlayVideoButton.setVisibility(View.VISIBLE);
                    } else {
                        mPlayVideoButton.setVisibility(View.GONE);
                    }
                    return false;
                }
            }).into(mPhotoView);
            container.addView(view, 0);
            return view;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases Glide's in-memory bitmaps held for the full-size pages.
        GlideApp.get(mContext).clearMemory();
        // Restores the navigation bar when the screen goes away.
        WjaCameraUtils.setNavigationBarVisibility(this, true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The player reports a deletion by returning RESULT_OK with the bean in "delete_album". It
        // is removed through the same path as the delete button.
        if (RESULT_OK == resultCode && REQUEST_RECORDPLAY_CODE == requestCode) {// 删除文件
            if (null != data) {
                WjaLocalAlbumBean wjaLocalAlbumBean = data.getParcelableExtra("delete_album");
                removeCurrentFile(wjaLocalAlbumBean);
            }
        }
    }

}
